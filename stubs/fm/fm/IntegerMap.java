// Stand-in for fm.IntegerMap of the real-time media SDK: a string-keyed map of int counters.
package fm;

import java.util.HashMap;

public class IntegerMap extends HashMap<String, Integer> {
}
