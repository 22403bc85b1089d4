// Stand-in for fm.icelink.ArrayListExtensions of the real-time media SDK (.NET-style list helpers).
package fm.icelink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ArrayListExtensions {
    public static <T> int getCount(ArrayList<T> list) {
        return list.size();
    }

    public static <T> ArrayList<T> getItem(ArrayList<T> list) {
        return list;
    }

    public static <T> void addRange(ArrayList<T> list, Collection<? extends T> items) {
        list.addAll(items);
    }

    public static <T> void addRange(ArrayList<T> list, T[] items) {
        list.addAll(Arrays.asList(items));
    }

    public static <T> ArrayList<T> createArray(T[] items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> void removeAt(ArrayList<T> list, int index) {
        list.remove(index);
    }

    public static <T> ArrayList<T> getRange(ArrayList<T> list, int index, int count) {
        return new ArrayList<T>(list.subList(index, index + count));
    }
}
