/*
 * Holds an optional ConnectionType; the int constructor first maps a numeric code to its constant
 * through ConnectionType.getByAssignedValue.
 */
package fm.websync;

import fm.Nullable;

public class NullableConnectionType extends Nullable<ConnectionType>
{
	public NullableConnectionType()
	{
	}

	public NullableConnectionType(int assignedValue)
	{
		super(ConnectionType.getByAssignedValue(assignedValue));
	}

	public NullableConnectionType(ConnectionType value)
	{
		super(value);
	}
	
	public ConnectionType getValue()
	{
		return value;
	}
	
	public void setValue(ConnectionType value)
	{
		this.value = value;
	}
	
}
