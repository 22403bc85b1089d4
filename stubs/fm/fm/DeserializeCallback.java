// Stand-in for fm.DeserializeCallback of the real-time media SDK: applies one JSON property (name
// and raw JSON value) to an instance.
package fm;

public class DeserializeCallback<T> extends BaseDelegate<DeserializeCallback<T>> {
    public void invoke(T instance, String name, String valueJson) {
        for (DeserializeCallback<T> d : getDelegates()) {
            d.invoke(instance, name, valueJson);
        }
    }

    public DeserializeCallback<T> newInstance() {
        return new DeserializeCallback<T>();
    }

    public DeserializeCallback<T> self() {
        return this;
    }
}
