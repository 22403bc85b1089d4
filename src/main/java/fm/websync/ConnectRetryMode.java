/*
 * Maps each connect retry mode to an integer and back through a lookup table that is filled when
 * the class loads.
 */
package fm.websync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectRetryMode {
	Aggressive(1),
	Intelligent(2),
	None(3),
	Default(2);
	
	private final int value;
	private static final Map<Integer, ConnectRetryMode> lookup
		= new HashMap<Integer, ConnectRetryMode>();

	static {
		// Default shares the value 2 with Intelligent and is inserted last, so
		// getByAssignedValue(2) returns Default rather than Intelligent.
		for (ConnectRetryMode s : EnumSet.allOf(ConnectRetryMode.class))
	         lookup.put(s.getAssignedValue(), s);
	}

	private ConnectRetryMode(int assignedValue) {
		this.value = assignedValue;
	}

	public static ConnectRetryMode getByAssignedValue(int assignedValue) 
	{
	     // Returns null for any value that is not in the table, such as 0 or 4.
	     return lookup.get(assignedValue);
	}
	
	public int getAssignedValue() {
		return value;
	}
}
