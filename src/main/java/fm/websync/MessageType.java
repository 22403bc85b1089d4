/*
 * Pairs each message kind with a fixed integer code, and builds a reverse table from code to
 * constant once at class load so lookups by code are quick.
 */
package fm.websync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MessageType
{
	Connect(1),
	Disconnect(2),
	Bind(3),
	Unbind(4),
	Subscribe(5),
	Unsubscribe(6),
	Publish(7),
	Notify(8),
	Service(9),
	Stream(10),
	Unknown(11);
	
	private static final Map<Integer, MessageType> lookup = new HashMap<Integer, MessageType>();
	static {
		for (MessageType e : EnumSet.allOf(MessageType.class))
		{
			lookup.put(e.getAssignedValue(), e);
		}
	}
	private final int value;
	
	private MessageType(int value) {
        this.value = value;
    }
	
	public static MessageType getByAssignedValue(int value) {
        // A code with no matching constant, such as 0 or 12, returns null rather than Unknown.
        return lookup.get(value);
    }
	
	public int getAssignedValue() {
		return value;
	}
}
