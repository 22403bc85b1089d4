/*
 * Names the two subscription changes, each tied to a fixed integer, and maps integers back to
 * constants.
 */
package fm.websync.subscribers;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the type of subscription change that occurred.
 */
public enum SubscriberChangeType {
    Subscribe(1),
    Unsubscribe(2);

    private static final Map<Integer, SubscriberChangeType> lookup = new HashMap<Integer, SubscriberChangeType>();

    static {
        // Fills the reverse map once, when the enum loads.
        for (SubscriberChangeType s : EnumSet.allOf(SubscriberChangeType.class))
            lookup.put(s.getAssignedValue(), s);
    }

    public static SubscriberChangeType getByAssignedValue(int index)
    {
        // Any value other than 1 or 2 returns null.
        return lookup.get(index);
    }

    private final int value;

    SubscriberChangeType(int value) {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }
}
