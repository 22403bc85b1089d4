// Stand-in for fm.icelink.websync4.State of the real-time media SDK (not served by any registry):
// what a client keeps for one conference it joined: the peer connections and the unlink options.
package fm.icelink.websync4;

class State {
    private ConnectionCollection connections;
    private boolean unlinkAllOnLeaveSuccess;
    private boolean unlinkExistingOnUserJoin;
    private boolean unlinkOnUserLeave;

    public ConnectionCollection getConnections() {
        return connections;
    }

    public void setConnections(ConnectionCollection value) {
        connections = value;
    }

    public boolean getUnlinkAllOnLeaveSuccess() {
        return unlinkAllOnLeaveSuccess;
    }

    public void setUnlinkAllOnLeaveSuccess(boolean value) {
        unlinkAllOnLeaveSuccess = value;
    }

    public boolean getUnlinkExistingOnUserJoin() {
        return unlinkExistingOnUserJoin;
    }

    public void setUnlinkExistingOnUserJoin(boolean value) {
        unlinkExistingOnUserJoin = value;
    }

    public boolean getUnlinkOnUserLeave() {
        return unlinkOnUserLeave;
    }

    public void setUnlinkOnUserLeave(boolean value) {
        unlinkOnUserLeave = value;
    }
}
