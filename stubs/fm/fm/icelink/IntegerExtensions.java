// Stand-in for fm.icelink.IntegerExtensions of the real-time media SDK: the helpers of fm.IntegerExtensions.
package fm.icelink;

public class IntegerExtensions extends fm.IntegerExtensions {
}
