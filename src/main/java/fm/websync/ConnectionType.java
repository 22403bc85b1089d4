/*
 * Maps each connection type to an integer and back through a lookup table that is filled when the
 * class loads.
 */
package fm.websync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectionType {
	WebSocket(1),
	LongPolling(2),
	CallbackPolling(3),
	IFrame(4),
	Flash(5),
	Unknown(99);
	
	private final int value;
	private static final Map<Integer, ConnectionType> lookup
		= new HashMap<Integer, ConnectionType>();

	static {
		// Every constant has a distinct value, so each key in the table maps to exactly one
		// constant, and 99 gives Unknown.
		for (ConnectionType s : EnumSet.allOf(ConnectionType.class))
	         lookup.put(s.getAssignedValue(), s);
	}

	private ConnectionType(int assignedValue) {
		this.value = assignedValue;
	}

	public static ConnectionType getByAssignedValue(int assignedValue) 
	{
	     // Returns null for any value that has no constant, such as 6, rather than returning
	     // Unknown.
	     return lookup.get(assignedValue);
	}
	
	public int getAssignedValue() {
		return value;
	}
}
