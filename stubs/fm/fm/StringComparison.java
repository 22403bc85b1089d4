// Stand-in for fm.StringComparison of the real-time media SDK.
package fm;

public enum StringComparison {
    Ordinal,
    OrdinalIgnoreCase
}
