// Stand-in for fm.icelink.LongExtensions of the real-time media SDK: the helpers of fm.LongExtensions.
package fm.icelink;

public class LongExtensions extends fm.LongExtensions {
}
