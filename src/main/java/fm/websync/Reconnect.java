package fm.websync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the way a client should attempt a reconnection.
 */
public enum Reconnect
{
	/**
	 * The client should retry a connection.
	 */
	Retry(1),
	/**
	 * The client should complete a handshake, but not necessarily a connect, then retry a connection.
	 */
	Handshake(2),
	/**
	 * The client should abort reconnection attempts.
	 */
	None(3);
    
    private final int value;
    private Reconnect(int value) {
       this.value = value;
    }
      
    /**
     * Filled once in the static block; every enum constant must keep a distinct assigned value or
     * later ones overwrite earlier entries.
     */
    private static final Map<Integer, Reconnect> lookup = new HashMap<Integer, Reconnect>();

    static
    {
    	for(Reconnect d : EnumSet.allOf(Reconnect.class))
    	{
            lookup.put(d.getAssignedValue(), d);
    	}
    }

    public int getAssignedValue() { return value; }

    public static Reconnect getByAssignedValue(int value)
    {
    	// Returns null for any value other than 1, 2 or 3.
    	return lookup.get(value);
    }
}
