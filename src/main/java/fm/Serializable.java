package fm;

/**
 * Base type that caches its serialized text; dirty and serialized are kept as separate flags.
 */
public abstract class Serializable
{
    private String __serialized;

    private boolean _isDirty;

    private boolean _isSerialized;

    protected Serializable() {
        setIsSerialized(false);
        setIsDirty(false);
    }

    protected boolean getIsDirty() {
        return _isDirty;
    }

    boolean getIsSerialized() {
        return _isSerialized;
    }

    String getSerialized() {
        return __serialized;
    }

    /**
     * Sets a value indicating whether this instance is dirty.
     * @param value A value indicating whether this instance is dirty.
     */
    protected void setIsDirty(boolean value) {
        _isDirty = value;
    }

    /**
     * Sets a value indicating whether this instance is serialized.
     * @param value A value indicating whether this instance is serialized.
     */
    void setIsSerialized(boolean value) {
        _isSerialized = value;
    }

    /**
     * Sets the serialized value returned.
     * @param value The value returned in serialized.
     */
    void setSerialized(String value) {
        __serialized = value;
        // Storing text marks the instance serialized and clean; the order of these two calls does
        // not matter since both only set flags.
        setIsSerialized(true);
        setIsDirty(false);
    }
}
