// Stand-in for fm.icelink.HashMapExtensions of the real-time media SDK: the helpers of fm.HashMapExtensions.
package fm.icelink;

public class HashMapExtensions extends fm.HashMapExtensions {
}
