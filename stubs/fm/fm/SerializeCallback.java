// Stand-in for fm.SerializeCallback of the real-time media SDK: fills a JSON object (property name
// to raw JSON value) from an instance.
package fm;

import java.util.HashMap;

public class SerializeCallback<T> extends BaseDelegate<SerializeCallback<T>> {
    public void invoke(T instance, HashMap<String, String> jsonObject) {
        for (SerializeCallback<T> d : getDelegates()) {
            d.invoke(instance, jsonObject);
        }
    }

    public SerializeCallback<T> newInstance() {
        return new SerializeCallback<T>();
    }

    public SerializeCallback<T> self() {
        return this;
    }
}
