// Stand-in for fm.Guid of the real-time media SDK: a globally unique id, held as a java.util.UUID.
package fm;

import java.util.UUID;

public class Guid {
    public static final Guid empty = new Guid(new UUID(0L, 0L));

    private final UUID uuid;

    public Guid(UUID uuid) {
        this.uuid = uuid;
    }

    public Guid(String s) {
        this.uuid = UUID.fromString(s.trim());
    }

    public static Guid newGuid() {
        return new Guid(UUID.randomUUID());
    }

    public static String toString(Guid guid) {
        return guid == null ? null : guid.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Guid && ((Guid) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
