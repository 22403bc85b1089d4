// Stand-in for fm.icelink.FutureState of the real-time media SDK (not served by any registry).
package fm.icelink;

public enum FutureState {
    Pending,
    Resolved,
    Rejected
}
