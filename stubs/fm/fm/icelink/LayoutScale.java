// Stand-in for fm.icelink.LayoutScale of the real-time media SDK (not served by any registry): how
// a video view fills its container.
package fm.icelink;

public enum LayoutScale {
    Contain,
    Cover,
    Stretch
}
