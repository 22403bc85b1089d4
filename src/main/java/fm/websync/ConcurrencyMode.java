/*
 * Maps each concurrency mode to an integer and back by means of a lookup table filled once when
 * the class loads.
 */
package fm.websync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConcurrencyMode {
	Low(1),
	High(2),
	Default(1);
	
	private final int value;
	private static final Map<Integer, ConcurrencyMode> lookup
		= new HashMap<Integer, ConcurrencyMode>();

	static {
		// EnumSet iterates in declaration order, so Default is put after Low for key 1 and
		// replaces it. As a result, getByAssignedValue(1) returns Default.
		for (ConcurrencyMode s : EnumSet.allOf(ConcurrencyMode.class))
	         lookup.put(s.getAssignedValue(), s);
	}

	private ConcurrencyMode(int assignedValue) {
		this.value = assignedValue;
	}

	public static ConcurrencyMode getByAssignedValue(int assignedValue) 
	{
	     // Returns null for any unmapped value, such as 3.
	     return lookup.get(assignedValue);
	}
	
	public int getAssignedValue() {
		return value;
	}
}
