/*
 * Holds an optional Reconnect; the int constructor first maps a numeric code to its constant
 * through Reconnect.getByAssignedValue.
 */
package fm.websync;

import fm.Nullable;

public class NullableReconnect extends Nullable<Reconnect>
{
	public NullableReconnect()
	{
	}

	public NullableReconnect(int assignedValue)
	{
		super(Reconnect.getByAssignedValue(assignedValue));
	}

	public NullableReconnect(Reconnect value)
	{
		super(value);
	}
	
	public Reconnect getValue()
	{
		return value;
	}
	
	public void setValue(Reconnect value)
	{
		this.value = value;
	}
	
}
