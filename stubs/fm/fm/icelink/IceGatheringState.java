// Stand-in for fm.icelink.IceGatheringState of the real-time media SDK (not served by any registry): the ICE gathering states.
package fm.icelink;

public enum IceGatheringState {
    New,
    Gathering,
    Complete,
    Closing,
    Closed,
    Failed
}
