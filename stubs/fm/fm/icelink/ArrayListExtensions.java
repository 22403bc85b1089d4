// Stand-in for fm.icelink.ArrayListExtensions of the real-time media SDK: the helpers of fm.ArrayListExtensions.
package fm.icelink;

public class ArrayListExtensions extends fm.ArrayListExtensions {
}
