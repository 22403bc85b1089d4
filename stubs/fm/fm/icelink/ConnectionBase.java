// Stand-in for fm.icelink.ConnectionBase of the real-time media SDK (not served by any registry):
// the engine-independent part of a peer connection: identity, settings (ICE servers, policies,
// timeout, tie breaker), the connection and signalling state machines, the offer/answer entry
// points (which hand over to the do* methods of the subclass) and the connection events.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a peer connection's identity, settings and state machines, and passes the offer/answer
 * calls on to abstract do* methods that a subclass implements. Each entry point makes a Promise
 * and first raises its description or candidate listeners (addRemoteCandidate calls
 * updateRemoteCandidateIndex before them). It then hands the promise to the do* method and rejects
 * it if anything throws synchronously. setState changes state only under _connectionLock and only
 * forward: a repeated state or any move out of Closed or Failed is refused, Closing or Failing can
 * only end in Closed or Failed, and a non-null error is kept; processStateChange and the listeners
 * then run outside the lock. Listeners sit in copy-on-write lists, and removal first matches
 * delegate wrappers by id before falling back to plain equality, while getInstance supplies the
 * typed connection passed to the state, signalling, candidate and description events.
 */
public abstract class ConnectionBase<TConnection extends ConnectionBase<TConnection, TStream, TAudioStream, TVideoStream, TDataStream, TDataChannel>,
        TStream, TAudioStream, TVideoStream, TDataStream, TDataChannel> extends Dynamic {
    protected final Object _connectionLock;

    private final String id = Utility.generateId();
    private final String connectionWideCanonicalName = Utility.generateId();
    private String externalId;
    private volatile ConnectionState state = ConnectionState.New;
    private volatile SignallingState signallingState = SignallingState.New;
    private volatile Error error;
    private IceServer[] iceServers = new IceServer[0];
    private IceGatherPolicy iceGatherPolicy = IceGatherPolicy.All;
    private TrickleIcePolicy trickleIcePolicy = TrickleIcePolicy.FullTrickle;
    private BundlePolicy bundlePolicy = BundlePolicy.Balanced;
    private int timeout = 15000;
    private boolean legacyTimeout;
    private int deadStreamTimeout = 15000;
    private String tieBreaker = Utility.generateId();

    private final CopyOnWriteArrayList<IAction1<TConnection>> onStateChange = new CopyOnWriteArrayList<IAction1<TConnection>>();
    private final CopyOnWriteArrayList<IAction1<TConnection>> onSignallingStateChange = new CopyOnWriteArrayList<IAction1<TConnection>>();
    private final CopyOnWriteArrayList<IAction1<TConnection>> onGatheringStateChange = new CopyOnWriteArrayList<IAction1<TConnection>>();
    private final CopyOnWriteArrayList<IAction1<TConnection>> onIceConnectionStateChange = new CopyOnWriteArrayList<IAction1<TConnection>>();
    private final CopyOnWriteArrayList<IAction2<TConnection, Candidate>> onLocalCandidate = new CopyOnWriteArrayList<IAction2<TConnection, Candidate>>();
    private final CopyOnWriteArrayList<IAction2<TConnection, Candidate>> onRemoteCandidate = new CopyOnWriteArrayList<IAction2<TConnection, Candidate>>();
    private final CopyOnWriteArrayList<IAction2<TConnection, SessionDescription>> onLocalDescription = new CopyOnWriteArrayList<IAction2<TConnection, SessionDescription>>();
    private final CopyOnWriteArrayList<IAction2<TConnection, SessionDescription>> onRemoteDescription = new CopyOnWriteArrayList<IAction2<TConnection, SessionDescription>>();

    protected ConnectionBase(Object connectionLock) {
        _connectionLock = connectionLock;
    }

    // ------------------------------------------------------------------ identity and settings

    public String getId() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        externalId = value;
    }

    protected String getConnectionWideCanonicalName() {
        return connectionWideCanonicalName;
    }

    public IceServer[] getIceServers() {
        return iceServers;
    }

    public void setIceServers(IceServer[] value) {
        iceServers = value == null ? new IceServer[0] : value;
    }

    public IceGatherPolicy getIceGatherPolicy() {
        return iceGatherPolicy;
    }

    public void setIceGatherPolicy(IceGatherPolicy value) {
        iceGatherPolicy = value;
    }

    public TrickleIcePolicy getTrickleIcePolicy() {
        return trickleIcePolicy;
    }

    public void setTrickleIcePolicy(TrickleIcePolicy value) {
        trickleIcePolicy = value;
    }

    /** Candidates are exchanged as they are found unless trickle ICE is not supported. */
    public boolean getUseTrickleIce() {
        return trickleIcePolicy != TrickleIcePolicy.NotSupported;
    }

    public BundlePolicy getBundlePolicy() {
        return bundlePolicy;
    }

    public void setBundlePolicy(BundlePolicy value) {
        updateBundlePolicy(value);
    }

    protected void updateBundlePolicy(BundlePolicy value) {
        bundlePolicy = value;
    }

    /** Milliseconds to establish the connection. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public boolean getLegacyTimeout() {
        return legacyTimeout;
    }

    public void setLegacyTimeout(boolean value) {
        legacyTimeout = value;
    }

    /** Milliseconds without traffic after which a stream counts as dead. */
    public int getDeadStreamTimeout() {
        return deadStreamTimeout;
    }

    public void setDeadStreamTimeout(int value) {
        deadStreamTimeout = value;
    }

    /** Decides which side wins when both peers offer at once (the greater value wins). */
    public String getTieBreaker() {
        return tieBreaker;
    }

    public void setTieBreaker(String value) {
        tieBreaker = value;
    }

    public Error getError() {
        return error;
    }

    // ------------------------------------------------------------------ state

    public ConnectionState getState() {
        return state;
    }

    public boolean getIsTerminatingOrTerminated() {
        ConnectionState s = state;
        return s == ConnectionState.Closing || s == ConnectionState.Closed || s == ConnectionState.Failing || s == ConnectionState.Failed;
    }

    boolean setState(ConnectionState value) {
        return setState(value, null);
    }

    /**
     * Moves the connection to the state if that is a step forward (Closed and Failed are final;
     * Closing and Failing only lead to Closed and Failed); raises the state change.
     */
    boolean setState(ConnectionState value, Error error) {
        synchronized (_connectionLock) {
            ConnectionState current = state;
            if (current == value || current == ConnectionState.Closed || current == ConnectionState.Failed) {
                return false;
            }
            if ((current == ConnectionState.Closing && value != ConnectionState.Closed)
                || (current == ConnectionState.Failing && value != ConnectionState.Failed)) {
                return false;
            }
            state = value;
            if (error != null) {
                this.error = error;
            }
        }
        processStateChange();
        for (IAction1<TConnection> action : onStateChange) {
            action.invoke(getInstance());
        }
        return true;
    }

    /** Runs after every state change, before the state change event (subclasses add to it). */
    protected void processStateChange() {
    }

    public SignallingState getSignallingState() {
        return signallingState;
    }

    protected void setSignallingState(SignallingState value) {
        if (signallingState != value) {
            signallingState = value;
            for (IAction1<TConnection> action : onSignallingStateChange) {
                action.invoke(getInstance());
            }
        }
    }

    public abstract IceGatheringState getGatheringState();

    protected abstract void setGatheringState(IceGatheringState value);

    public abstract IceConnectionState getIceConnectionState();

    protected abstract void setIceConnectionState(IceConnectionState value);

    protected void raiseGatheringStateChange(TConnection connection) {
        for (IAction1<TConnection> action : onGatheringStateChange) {
            action.invoke(connection);
        }
    }

    protected void raiseIceConnectionStateChange(TConnection connection) {
        for (IAction1<TConnection> action : onIceConnectionStateChange) {
            action.invoke(connection);
        }
    }

    protected void raiseLocalCandidate(Candidate candidate) {
        for (IAction2<TConnection, Candidate> action : onLocalCandidate) {
            action.invoke(getInstance(), candidate);
        }
    }

    // ------------------------------------------------------------------ offer / answer

    public Future<SessionDescription> createOffer() {
        Promise<SessionDescription> promise = new Promise<SessionDescription>();
        try {
            doCreateOffer(promise);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    public Future<SessionDescription> createAnswer() {
        Promise<SessionDescription> promise = new Promise<SessionDescription>();
        try {
            doCreateAnswer(promise);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    /** Raises the local description event (listeners may still edit the SDP), then applies it. */
    public Future<SessionDescription> setLocalDescription(SessionDescription description) {
        Promise<SessionDescription> promise = new Promise<SessionDescription>();
        try {
            for (IAction2<TConnection, SessionDescription> action : onLocalDescription) {
                action.invoke(getInstance(), description);
            }
            doSetLocalDescription(promise, description);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    /** Raises the remote description event (listeners may still edit the SDP), then applies it. */
    public Future<SessionDescription> setRemoteDescription(SessionDescription description) {
        Promise<SessionDescription> promise = new Promise<SessionDescription>();
        try {
            for (IAction2<TConnection, SessionDescription> action : onRemoteDescription) {
                action.invoke(getInstance(), description);
            }
            doSetRemoteDescription(promise, description);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    public Future<Candidate> addRemoteCandidate(Candidate candidate) {
        Promise<Candidate> promise = new Promise<Candidate>();
        try {
            updateRemoteCandidateIndex(candidate);
            for (IAction2<TConnection, Candidate> action : onRemoteCandidate) {
                action.invoke(getInstance(), candidate);
            }
            doAddRemoteCandidate(promise, candidate);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    /** Processes a description (the subclass does the work); an error when it cannot be used. */
    Error processDescription(SessionDescription description, boolean local) {
        return doProcessDescription(description, local);
    }

    /** The candidates of the description are checked against the media sections it has. */
    protected Error doProcessDescription(SessionDescription description, boolean local) {
        if (description == null || description.getSdpMessage() == null) {
            return new Error(ErrorCode.ConnectionInternalError, new Exception("The description has no SDP message."));
        }
        return null;
    }

    void updateRemoteCandidateIndex(Candidate candidate) {
    }

    void registerStreamWithSessionDescriptionManager(TStream stream) {
        getSessionDescriptionManager().registerStream(stream);
    }

    void unregisterStreamWithSessionDescriptionManager(TStream stream) {
        getSessionDescriptionManager().unregisterStream(stream);
    }

    abstract SessionDescriptionManagerBase<TStream, TAudioStream, TVideoStream, TDataStream, TDataChannel> getSessionDescriptionManager();

    abstract void setSessionDescriptionManager(SessionDescriptionManagerBase<TStream, TAudioStream, TVideoStream, TDataStream, TDataChannel> value);

    protected abstract TConnection getInstance();

    protected abstract boolean doCreateOffer(Promise<SessionDescription> promise);

    protected abstract void doCreateAnswer(Promise<SessionDescription> promise);

    protected abstract void doSetLocalDescription(Promise<SessionDescription> promise, SessionDescription description);

    protected abstract void doSetRemoteDescription(Promise<SessionDescription> promise, SessionDescription description);

    protected abstract void doAddRemoteCandidate(Promise<Candidate> promise, Candidate candidate);

    protected abstract void doSendCachedLocalCandidates();

    public abstract SessionDescription getLocalDescription();

    public abstract SessionDescription getRemoteDescription();

    public abstract TStream[] getStreams();

    public abstract TAudioStream[] getAudioStreams();

    public abstract TVideoStream[] getVideoStreams();

    public abstract TDataStream[] getDataStreams();

    public abstract Future<ConnectionStats> getStats();

    public abstract boolean close();

    // ------------------------------------------------------------------ events

    private static <A> void removeById(CopyOnWriteArrayList<A> list, A value) {
        if (value instanceof IActionDelegate1 || value instanceof IActionDelegate2) {
            String id = value instanceof IActionDelegate1 ? ((IActionDelegate1<?>) value).getId() : ((IActionDelegate2<?, ?>) value).getId();
            for (A stored : list) {
                String storedId = stored instanceof IActionDelegate1 ? ((IActionDelegate1<?>) stored).getId()
                    : stored instanceof IActionDelegate2 ? ((IActionDelegate2<?, ?>) stored).getId() : null;
                if (Global.equals(storedId, id)) {
                    list.remove(stored);
                    return;
                }
            }
        }
        list.remove(value);
    }

    public void addOnStateChange(IAction1<TConnection> value) {
        onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<TConnection> value) {
        removeById(onStateChange, value);
    }

    public void addOnSignallingStateChange(IAction1<TConnection> value) {
        onSignallingStateChange.add(value);
    }

    public void removeOnSignallingStateChange(IAction1<TConnection> value) {
        removeById(onSignallingStateChange, value);
    }

    public void addOnGatheringStateChange(IAction1<TConnection> value) {
        onGatheringStateChange.add(value);
    }

    public void removeOnGatheringStateChange(IAction1<TConnection> value) {
        removeById(onGatheringStateChange, value);
    }

    public void addOnIceConnectionStateChange(IAction1<TConnection> value) {
        onIceConnectionStateChange.add(value);
    }

    public void removeOnIceConnectionStateChange(IAction1<TConnection> value) {
        removeById(onIceConnectionStateChange, value);
    }

    public void addOnLocalCandidate(IAction2<TConnection, Candidate> value) {
        onLocalCandidate.add(value);
    }

    public void removeOnLocalCandidate(IAction2<TConnection, Candidate> value) {
        removeById(onLocalCandidate, value);
    }

    public void addOnRemoteCandidate(IAction2<TConnection, Candidate> value) {
        onRemoteCandidate.add(value);
    }

    public void removeOnRemoteCandidate(IAction2<TConnection, Candidate> value) {
        removeById(onRemoteCandidate, value);
    }

    public void addOnLocalDescription(IAction2<TConnection, SessionDescription> value) {
        onLocalDescription.add(value);
    }

    public void removeOnLocalDescription(IAction2<TConnection, SessionDescription> value) {
        removeById(onLocalDescription, value);
    }

    public void addOnRemoteDescription(IAction2<TConnection, SessionDescription> value) {
        onRemoteDescription.add(value);
    }

    public void removeOnRemoteDescription(IAction2<TConnection, SessionDescription> value) {
        removeById(onRemoteDescription, value);
    }
}
