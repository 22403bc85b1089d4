// Stand-in for fm.icelink.ArrayExtensions of the real-time media SDK: the helpers of fm.ArrayExtensions.
package fm.icelink;

public class ArrayExtensions extends fm.ArrayExtensions {
}
