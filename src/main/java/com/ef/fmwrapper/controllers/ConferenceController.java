/*
 * Runs one media conference, either the main one or a named sub-conference, over a WebSync client
 * and IceLink connections. startConference starts local media through MediaController, then
 * connects the WebSync client and subscribes to the sync and user-group channels, then binds user
 * metadata and joins the conference channel. Each remote peer gets its own Connection. The
 * connection state handlers, the sync channel and a main-thread remote-offer timer each either
 * rejoin or ask the listener for a new state, and they coordinate through the shared flags linkUp,
 * streamFailed, stateInProgress, destroyed and recreatingState. destroy leaves, disconnects and
 * drops every reference, so startConference can run again once that cleanup has finished.
 */
package com.ef.fmwrapper.controllers;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ef.fmwrapper.listeners.ConferenceListener;
import com.ef.fmwrapper.listeners.MediaStatsCallback;
import com.ef.fmwrapper.logger.EvcLogger;
import com.ef.fmwrapper.model.MediaState;
import com.ef.fmwrapper.model.MediaStats;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fm.SingleAction;
import fm.icelink.Candidate;
import fm.icelink.Connection;
import fm.icelink.ConnectionCollection;
import fm.icelink.ConnectionStats;
import fm.icelink.Future;
import fm.icelink.FutureState;
import fm.icelink.IAction1;
import fm.icelink.IAction2;
import fm.icelink.IFunction1;
import fm.icelink.IceConnectionState;
import fm.icelink.IceGatherPolicy;
import fm.icelink.IceGatheringState;
import fm.icelink.JsonSerializer;
import fm.icelink.MediaReceiverStats;
import fm.icelink.MediaSenderStats;
import fm.icelink.Promise;
import fm.icelink.PromiseBase;
import fm.icelink.SessionDescription;
import fm.icelink.SessionDescriptionType;
import fm.icelink.TrickleIcePolicy;
import fm.icelink.websync4.ClientExtensions;
import fm.icelink.websync4.JoinConferenceArgs;
import fm.icelink.websync4.JoinConferenceFailureArgs;
import fm.icelink.websync4.JoinConferenceSuccessArgs;
import fm.icelink.websync4.LeaveConferenceArgs;
import fm.icelink.websync4.LeaveConferenceFailureArgs;
import fm.icelink.websync4.LeaveConferenceSuccessArgs;
import fm.icelink.websync4.PeerClient;
import fm.websync.BackoffArgs;
import fm.websync.BindArgs;
import fm.websync.BindFailureArgs;
import fm.websync.BindSuccessArgs;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.ConnectFailureArgs;
import fm.websync.ConnectSuccessArgs;
import fm.websync.DisconnectArgs;
import fm.websync.DisconnectCompleteArgs;
import fm.websync.NotifyReceiveArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.Record;
import fm.websync.RetryBackoffCallback;
import fm.websync.StreamFailureArgs;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;
import fm.websync.UnbindFailureArgs;
import fm.websync.UnsubscribeFailureArgs;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Calls are expected in the order startConference, then setEffects or getMediaStats while running,
 * then destroy. The package-private constructors mean instances are made only from within this
 * package.
 */
public class ConferenceController {

    /**
     * Each constructor rewrites the tag to "ConferenceController(<name>)", so log lines from
     * several controllers can be told apart.
     */
    private String tag = "ConferenceController";
    private EvcLogger.ILogger logger = EvcLogger.getLogger();

    private final String subConferenceName;
    /**
     * Bound to the main looper. Only scheduleRemoteOfferTimer posts to it, so clearing every
     * pending callback on it clears just the remote-offer timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Passed to MediaController.createMediaStream for every new connection, so the main and
     * sub-conference streams are built differently there.
     */
    private boolean isMainConference = false;
    /**
     * linkUp follows Connected and Closing. streamFailed is set by a WebSync stream failure and
     * cleared on connect success, and it makes link-down rejoin. stateInProgress runs from
     * startConference until a join result and suppresses link-down handling and rejoin. destroyed
     * suppresses listener link-down and all recovery. recreatingState is set by requestNewState
     * and cleared by the next join result.
     */
    private boolean linkUp, streamFailed, stateInProgress, destroyed, recreatingState;
    /**
     * External id of the newest connection. Closing or Failing events from any connection with a
     * different id are ignored.
     */
    private String connectionExternalId;
    /**
     * Sent as the client-type metadata record. A change through setClientType takes effect at the
     * next bindUserMetadata.
     */
    private String clientType = "EVC_SDK Android FM3";

    private Client webSyncClient;
    /**
     * A new collection is created by each createWebSyncClient and set to null by destroy's
     * cleanup, so it is only valid between those two points.
     */
    private ConnectionCollection connections;
    private MediaState mediaState;
    private ConferenceListener listener;
    /**
     * The most recently created connection. It is replaced by createConnection, and cleared when
     * that connection reaches Failed or Closed or when destroy cleans up.
     */
    private Connection connection;

    /**
     * Builds the controller for the main conference, named "Main", whose media stream is created
     * with the main flag set.
     */
    ConferenceController() {
        this.subConferenceName = "Main";
        isMainConference = true;
        tag = MessageFormat.format("{0}({1})", tag, subConferenceName);
        logger.i(tag, "Construct conference controller " + System.identityHashCode(this));
    }

    /**
     * Builds a sub-conference controller. The name is required and a null name throws immediately.
     */
    ConferenceController(String subConferenceName) {
        if (subConferenceName == null) throw new RuntimeException("subConferenceName is required!");
        this.subConferenceName = subConferenceName;
        isMainConference = false;
        tag = MessageFormat.format("{0}({1})", tag, subConferenceName);
        logger.i(tag, MessageFormat.format("Construct conference controller [{0}], HashCode: {1}", this.subConferenceName, System.identityHashCode(this)));
    }

    /*------------------------------------------------- observe WebSyncClient -------------------------------------------------*/

    private Future<Object> subscribeSyncChannel() {
        // The promise resolves on subscribe success, rejects on failure, and also rejects if
        // subscribe throws synchronously. The receive handler stays active for the life of the
        // subscription and handles server instructions.
        final Promise<Object> promise = new Promise<>();

        try {
            SubscribeArgs subscribeSyncChannelArgs = new SubscribeArgs(mediaState.syncChannel);
            subscribeSyncChannelArgs.setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                public void invoke(SubscribeSuccessArgs args) {
                    logger.i(tag, "WebSyncClient Subscribe SyncChannel Success");
                    promise.resolve(null);
                }
            });
            subscribeSyncChannelArgs.setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                public void invoke(SubscribeFailureArgs a) {
                    logger.i(tag, "WebSyncClient Subscribe SyncChannel Failure " + a.getException().getMessage());
                    // A failure can arrive after the promise has already settled, so it is
                    // rejected only while still pending.
                    if (promise.getState() == FutureState.Pending) {
                        promise.reject(a.getException());
                    }
                }
            });
            subscribeSyncChannelArgs.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                public void invoke(SubscribeReceiveArgs a) {
                    logger.i(tag, "WebSyncClient SyncChannel Subscribe OnReceive " + a.getDataJson());

                    // Gson maps JSON numbers in an Object map to Double, so messageCode comes back
                    // as text such as "0.0". Float.valueOf parses both "0" and "0.0" to 0.0F. A
                    // missing messageCode makes toString throw a NullPointerException, which the
                    // generic catch below logs.
                    Map<String, Object> data = gson.fromJson(a.getDataJson(), new TypeToken<HashMap<String, Object>>(){}.getType());

                    try {
                        float messageCode = Float.valueOf(data.get("messageCode").toString());
                        // message code 0: recreate server state
                        if (messageCode == 0.0F) {
                            logger.w(tag, "WebSyncClient SyncChannel Received recreate server state instruction. Requesting new state...");

                            // requestNewState sets recreatingState first, so the Closing event
                            // caused by connection.close() returns early instead of triggering a
                            // rejoin or a second state request.
                            requestNewState(null);

                            // force connection to go down due to a request to recreate server state
                            if (null != connection) {
                                logger.w(tag, "WebSyncClient SyncChannel Close connection due to recreate state");
                                connection.close();
                            }
                        } else {
                            logger.w(tag, "WebSyncClient SyncChannel Received unknown message code " + data.get("messageCode"));
                        }
                    } catch (NumberFormatException e) {
                        logger.e(tag, "WebSyncClient SyncChannel Received unknown message code " + data.get("messageCode"), e);
                    } catch (Exception e) {
                        logger.e(tag, "WebSyncClient SyncChannel OnReceive callback got another exception", e);
                    }
                }
            });
            webSyncClient.subscribe(subscribeSyncChannelArgs);
        } catch (Exception e) {
            promise.reject(e);
        }

        return promise;
    }

    /**
     * This promise resolves in every case: with no channel configured, on subscribe failure, and
     * on a synchronous exception. A user-group problem therefore never fails the startup chain in
     * connectAndSubscribe.
     */
    private Future<Object> subscribeUserGroupChannel() {
        final Promise<Object> promise = new Promise<>();
        try {
            if (null == mediaState.userGroupChannel) {
                promise.resolve(null);
                return promise;
            }

            SubscribeArgs subscribeUserGroupArgs = new SubscribeArgs(mediaState.userGroupChannel);

            subscribeUserGroupArgs.setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                public void invoke(SubscribeSuccessArgs a) {
                    logger.i(tag, "WebSyncClient Subscribe UserGroupChannel Success");
                    promise.resolve(null);
                }
            });

            subscribeUserGroupArgs.setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                public void invoke(SubscribeFailureArgs a) {
                    logger.e(tag, "WebSyncClient Subscribe UserGroupChannel Failure " + a.getException().getMessage());
                    // we're fine even if it fails!
                    promise.resolve(null);
                }
            });

            subscribeUserGroupArgs.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                public void invoke(SubscribeReceiveArgs a) {
                    logger.i(tag, "UserGroupChannel OnReceive " + a.getDataJson());
                    Map<String, Object> data = gson.fromJson(a.getDataJson(), new TypeToken<HashMap<String, Object>>(){}.getType());

                    try {
                        float messageCode = Float.valueOf(data.get("messageCode").toString());
                        // message code 2: user group media message
                        if (messageCode == 2.0F) {
                            // The listener receives the whole parsed message map, not just the
                            // code.
                            listener.onUserGroupMediaMessage(subConferenceName, data);
                        }
                    } catch (Exception e) {
                        logger.e(tag, "UserGroupChannel OnReceive callback got another exception", e);
                    }
                }
            });

            webSyncClient.subscribe(subscribeUserGroupArgs);
        } catch (Exception e) {
            logger.e(tag, "UserGroupChannel Subscribe UserGroupChannel Exception " + e.getMessage());
            promise.resolve(null);
        }

        return promise;
    }

    /**
     * Any configured timeout at or below 2000 ms is replaced by 10000 ms. For example, 1500 gives
     * a 10000 ms delay and 5000 stays 5000 ms. When the timer fires on the main thread it requests
     * a new state. An offer description in either direction, a successful leave, or destroy
     * cancels it first.
     */
    private void scheduleRemoteOfferTimer() {
        logger.i(tag, "scheduleRemoteOfferTimer on " + Thread.currentThread());
        long delay = mediaState.remoteOfferTimeoutMs;
        if (delay <= 2000) delay = 10000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logger.i(tag, "scheduleRemoteOfferTimer Waiting for remote offer timeout, request for a new state");
                requestNewState("Waiting for remote offer timeout, request for a new state");
            }
        }, delay);
    }

    private void cancelRemoteOfferTimer() {
        // A null token removes every pending callback and message on this handler, not only the
        // latest timer.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * joinId is random and appears only in logs, to match each join with its callbacks. On success
     * both in-progress flags are cleared before the listener is notified, and the remote-offer
     * timer starts only after the promise resolves.
     */
    private Future<Object> joinConference() {
        Promise<Object> promise = new Promise<>();
        final String joinId = UUID.randomUUID().toString();
        logger.i(tag, "joinConference " + joinId);

        JoinConferenceArgs joinConferenceArgs = new JoinConferenceArgs(mediaState.conferenceChannel);
        joinConferenceArgs.setOnSuccess(new IAction1<JoinConferenceSuccessArgs>() {
            public void invoke(JoinConferenceSuccessArgs args) {
                logger.i(tag, "JoinConference Success " + joinId);
                stateInProgress = false;
                recreatingState = false;

                listener.onJoinSuccess(subConferenceName);

                promise.resolve(null);

                scheduleRemoteOfferTimer();
            }
        });

        joinConferenceArgs.setOnFailure(new IAction1<JoinConferenceFailureArgs>() {
            public void invoke(JoinConferenceFailureArgs a) {
                logger.e(tag, "JoinConference Failure " + joinId, a.getException());
                stateInProgress = false;
                recreatingState = false;

                // notify media
                listener.onJoinFailure(subConferenceName, a.getException().getMessage());

                // The promise is rejected only while still pending, so a late failure after
                // success cannot change the result.
                if (promise.getState() == FutureState.Pending) {
                    promise.reject(a.getException());
                }
            }
        });

        // Called once per remote peer. createConnection overwrites connection and
        // connectionExternalId, so only the newest peer connection drives the link-down logic.
        joinConferenceArgs.setOnRemoteClient(new IFunction1<PeerClient, fm.icelink.Connection>() {
            public fm.icelink.Connection invoke(PeerClient a) {
                logger.i(tag, "JoinConference OnRemoteClient " + joinId);
                logger.i(tag, String.format("setStateInProgress = %b, recreatingState = %b, remoteClient.instanceId = %s",
                        stateInProgress, recreatingState, a.getInstanceId()));

                Connection connection = createConnection(a);
                connections.add(connection);
                return connection;
            }
        });

        ClientExtensions.joinConference(webSyncClient, joinConferenceArgs);

        return promise;
    }

    /**
     * Sends all six metadata records in a single bind. Each value is JSON-serialized as a string.
     * The promise rejects on bind failure or on an exception while building the records, which
     * makes rejoinConference skip the join.
     */
    private Future<Object> bindUserMetadata() {
        Promise<Object> promise = new Promise<>();
        try {
            logger.i(tag, "bindUserMetadataAsync userName: " + mediaState.userName);
            Record[] records = new Record[]{
                    new Record(mediaState.clientTypeKey, JsonSerializer.serializeString(clientType)),
                    new Record(mediaState.userNameKey, JsonSerializer.serializeString(mediaState.userName)),
                    new Record(mediaState.userGroupNameKey, JsonSerializer.serializeString(mediaState.groupName)),
                    new Record(mediaState.tokenKey, JsonSerializer.serializeString(mediaState.tokenValue)),
                    new Record(mediaState.effectsKey, JsonSerializer.serializeString(mediaState.effectsValue)),
                    new Record(mediaState.rolesKey, JsonSerializer.serializeString(mediaState.rolesValue)),
            };

            BindArgs bindMetaDataArgs = new BindArgs(records);
            bindMetaDataArgs.setOnSuccess(new SingleAction<BindSuccessArgs>() {
                public void invoke(BindSuccessArgs a) {
                    logger.i(tag, "bindUserMetadata success!");
                    promise.resolve(null);
                }
            });
            bindMetaDataArgs.setOnFailure(new SingleAction<BindFailureArgs>() {
                public void invoke(BindFailureArgs a) {
                    logger.e(tag, "bindUserMetadata failure: ", a.getException());
                    promise.reject(a.getException());
                }
            });

            webSyncClient.bind(bindMetaDataArgs);
        } catch (Exception e) {
            logger.e(tag, e.getMessage(), e);
            promise.reject(e);
        }
        return promise;
    }

    /**
     * With no client there is nothing to disconnect, so this resolves immediately. Otherwise it
     * resolves when the disconnect completes and rejects only if disconnect throws.
     */
    private Future<Object> disconnectWebSync() {
        logger.i(tag, "Disconnect websync client");
        if (webSyncClient == null) {
            return PromiseBase.resolveNow();
        }
        final Promise<Object> promise = new Promise<>();

        DisconnectArgs disconnectArgs = new DisconnectArgs();
        disconnectArgs.setOnComplete(new SingleAction<DisconnectCompleteArgs>() {
            public void invoke(DisconnectCompleteArgs a) {
                promise.resolve(null);
            }
        });
        try {
            webSyncClient.disconnect(disconnectArgs);
        } catch (Exception e) {
            promise.reject(e);
        }

        return promise;
    }

    /**
     * Resolves immediately when the client is missing or not connected, so destroy and rejoin can
     * continue without a round trip. A failure resolves during destroy so cleanup still runs, and
     * rejects otherwise.
     */
    private Future<Object> leaveConference() {
        logger.i(tag, "leaveConference");
        final Promise<Object> promise = new Promise<>();
        if (webSyncClient == null || !webSyncClient.getIsConnected()) {
            logger.i(tag, "Web sync client is not connected.");
            promise.resolve(null);
            return promise;
        }
        LeaveConferenceArgs args = new LeaveConferenceArgs(mediaState.conferenceChannel);

        args.setOnFailure(new IAction1<LeaveConferenceFailureArgs>() {
            public void invoke(LeaveConferenceFailureArgs a) {
                logger.e(tag, "LeaveConference failure ", a.getException());
                // still resolve if we are destroying the controller
                if (destroyed) {
                    promise.resolve(null);
                } else {
                    promise.reject(a.getException());
                }
            }
        });
        args.setOnSuccess(new IAction1<LeaveConferenceSuccessArgs>() {
            public void invoke(LeaveConferenceSuccessArgs a) {
                logger.i(tag, "LeaveConference Successful");
                // A successful leave cancels the remote offer timer (destroy cancels it before
                // leaving), so it cannot fire after the client has left.
                cancelRemoteOfferTimer();
                promise.resolve(null);
            }
        });

        logger.i(tag, "Start leaving conference.");
        ClientExtensions.leaveConference(webSyncClient, args);

        return promise;
    }

    private void closeConnections() {
        if (null == connections) {
            return;
        }
        // getValues is a snapshot array, so removing entries from the collection inside the loop
        // does not disturb the iteration.
        Connection[] values = connections.getValues();
        for (Connection connection: values) {
            logger.w(tag, "Close connection id=" + connection.getId() + ", externalId=" + connection.getExternalId());
            // Each connection is removed before it is closed. The Closed handler's contains check
            // then finds it gone and does not remove it a second time.
            connections.remove(connection);
            connection.close();
        }
    }

    /*------------------------------------------------- observe Connection -------------------------------------------------*/

    private Connection createConnection(PeerClient remoteClient) {
        // Builds and wires one connection for a remote peer and makes it the current connection.
        // Every event handler attached here closes over this connection's own flags and SdpFixer.
        logger.i(tag, "createConnection, remoteClient.instanceId = " + remoteClient.getInstanceId());

        Connection connection = new Connection(MediaController.getInstance().createMediaStream(isMainConference, mediaState.streamDirection));
        this.connection = connection;
        connection.setIceServers(mediaState.getIceServerInfo());
        connection.setTimeout(mediaState.conferenceTimeoutMs);
        connection.setExternalId(UUID.randomUUID().toString());
        connectionExternalId = connection.getExternalId();
        // forceTurn restricts gathering to relay candidates only. Otherwise every candidate type
        // is gathered.
        connection.setIceGatherPolicy(mediaState.forceTurn ? IceGatherPolicy.Relay : IceGatherPolicy.All);
        // A positive early-candidates timeout disables trickle ICE, and 0 or a negative value
        // enables full trickle. For example, 3000 gives NotSupported and 0 gives FullTrickle.
        connection.setTrickleIcePolicy(mediaState.conferenceEarlyCandidatesTimeoutMs > 0 ? TrickleIcePolicy.NotSupported : TrickleIcePolicy.FullTrickle);

        // One SdpFixer is shared by every local and remote description on this connection.
        final SdpFixer sdpFixer = new SdpFixer(mediaState);

        // These are single-element arrays so the anonymous state handler can change them. They
        // persist across this connection's state events, which lets Failing set shouldRejoin
        // before the Closing logic reads it.
        final boolean[] shouldRejoin = new boolean[]{false};
        final boolean[] shouldRequestNewState = new boolean[]{false};

        connection.addOnStateChange(new IAction1<Connection>() {
            @Override
            public void invoke(final Connection c) {
                switch (c.getState()) {
                    case Initializing:
                        logger.i(tag, String.format("Connection %s LinkInit", c.getId()));
                        // The time the link started initializing is stored on the connection
                        // itself.
                        c.setDynamicValue("linkInitTime", new Date());
                        listener.onLinkInit(subConferenceName);
                        break;
                    case Connected:
                        logger.i(tag, String.format("Connection %s LinkUp", c.getId()));
                        listener.onLinkUp(subConferenceName);
                        linkUp = true;
                        // The remote view is added on link up and removed in the Closing branch,
                        // which keeps the two calls paired for the current connection.
                        MediaController.getInstance().addRemoteView();
                        break;
                    case Failing:
                        logger.e(tag, String.format("Connection %s Failing, errorCode=%s", c.getId(), c.getError().getErrorCode()));
                        // There is no break here. Execution falls into Closing with shouldRejoin
                        // already set.
                        shouldRejoin[0] = true;
                        // fall through: a failing connection is handled like a closing one
                    case Closing:
                        logger.e(tag, String.format("Connection %s Closing", c.getId()));

                        // During the initial join or a state recreation, link-down is expected and
                        // is not acted on.
                        if (recreatingState || stateInProgress) {
                            return;
                        }

                        // An event from an older connection is ignored, so only the current peer
                        // connection can report link-down or trigger recovery.
                        if (!c.getExternalId().contentEquals(connectionExternalId)) {
                            return;
                        }

                        if (!destroyed) {
                            listener.onLinkDown(subConferenceName, false, null);
                        }
                        MediaController.getInstance().removeRemoteView();
                        linkUp = false;
                        // Rejoin happens if the stream failed or this connection went through
                        // Failing. Otherwise a new state is requested, and destroy suppresses
                        // both. For example, a plain Closing with streamFailed false requests a
                        // new state, while Failing leads to leave-then-rejoin with no state
                        // request.
                        shouldRejoin[0] = streamFailed || shouldRejoin[0];
                        shouldRequestNewState[0] = !shouldRejoin[0];
                        if (destroyed) {
                            shouldRejoin[0] = false;
                            shouldRequestNewState[0] = false;
                        }
                        logger.i(tag, "shouldRejoin=" + shouldRejoin[0] + ", shouldRequestNewState=" + shouldRequestNewState[0] + ", isDestroyed=" + destroyed);
                        logger.i(tag, "Attempt rejoining the conference? shouldRejoin = " + shouldRejoin[0]);
                        if (shouldRejoin[0]) {
                            logger.i(tag, "Leave conference due to link down");
                            // The rejoin runs whether the leave succeeds or fails, so a failed
                            // leave never blocks recovery.
                            Runnable runnable = () -> rejoin();

                            leaveConference().then(new IAction1<Object>() {
                                @Override
                                public void invoke(Object unused) {
                                    runnable.run();
                                }
                            }, new IAction1<Exception>() {
                                @Override
                                public void invoke(Exception e) {
                                    logger.e(tag, "leave conference failure, but still do joinConference", e);
                                    runnable.run();
                                }
                            });
                        }

                        if (shouldRequestNewState[0]) {
                            logger.i(tag, "Going to request a new state, because other side does not seem to be coming back...");
                            requestNewState(null);
                        } else {
                            logger.i(tag, "Not going to request a new state");
                        }
                        break;
                    case Failed:
                    case Closed:
                        // Terminal cleanup applies only to the current connection. Clearing the
                        // field afterwards makes getMediaStats report null until a new connection
                        // is created.
                        if (c == ConferenceController.this.connection) {
                            logger.i(tag, "Try to remove connection from connectionCollection");
                            if (connections.contains(c)) {
                                connections.remove(c);
                                logger.i(tag, "Removed connection " + c.getId());
                            }
                            c.close();
                            logger.i(tag, "connection closed!");
                            ConferenceController.this.connection = null;
                        }
                        break;
                }
            }

            // While startConference's chain is still joining, a second join is not started.
            private void rejoin() {
                if (stateInProgress) {
                    logger.i(tag, "Set state is already in progress. Waiting for conference rejoin.");
                    return;
                }
                logger.i(tag, "Rejoin conference due to link down");
                rejoinConference();
            }
        });

        connection.addOnLocalCandidate(new IAction2<Connection,Candidate>() {
            @Override
            public void invoke(Connection c, Candidate e) {
                logger.i(tag, String.format("Connection %s OnLocalCandidate %s", c.getId(), e.toJson()));
            }
        });

        connection.addOnRemoteCandidate(new IAction2<Connection,Candidate>() {
            @Override
            public void invoke(Connection c, Candidate e) {
                logger.i(tag, String.format("Connection %s OnRemoteCandidate %s", c.getId(), e.toJson()));
            }
        });

        connection.addOnLocalDescription(new IAction2<Connection,SessionDescription>() {
            @Override
            public void invoke(Connection c, SessionDescription e) {
                logger.i(tag, String.format("Connection %s OnLocalDescription %s", c.getId(), e.toJson()));

                // Receiving or sending an offer proves negotiation has started, so the
                // remote-offer timer is no longer needed.
                if (e.getType() == SessionDescriptionType.Offer) {
                    cancelRemoteOfferTimer();
                }

                // Each local description is passed to this connection's SdpFixer after it has been
                // logged.
                sdpFixer.fixupSdp(e);
            }
        });

        connection.addOnRemoteDescription(new IAction2<Connection, SessionDescription>() {
            @Override
            public void invoke(Connection c, SessionDescription e) {
                logger.i(tag, String.format("Connection %s OnRemoteDescription %s", c.getId(), e.toJson()));

                if (e.getType() == SessionDescriptionType.Offer) {
                    cancelRemoteOfferTimer();
                }

                sdpFixer.fixupSdp(e);
            }
        });

        connection.addOnGatheringStateChange(new IAction1<Connection>() {
            @Override
            public void invoke(Connection c) {
                logger.i(tag, String.format("Connection %s OnGatheringStateChange %s", c.getId(), gson.toJson(c.getGatheringState())));
                // Gathering failure is only logged. Recovery comes from the state handler above.
                if (c.getGatheringState() == IceGatheringState.Failed) {
                    fm.icelink.Error error = c.getError();
                    logger.e(tag, "Fail in gathering. errorCode=" + error.getErrorCode(), error.getException());
                }
            }
        });

        connection.addOnIceConnectionStateChange(new IAction1<Connection>() {
            @Override
            public void invoke(Connection c) {
                logger.i(tag, String.format("Connection %s OnIceConnectionStateChange %s", c.getId(), gson.toJson(c.getIceConnectionState())));
                if (c.getIceConnectionState() == IceConnectionState.Failed) {
                    fm.icelink.Error error = c.getError();
                    logger.e(tag, "Fail in ICE connection. errorCode=" + error.getErrorCode(), error.getException());
                }
            }
        });

        return connection;
    }

    /**
     * Binds one record whose value is JSON-serialized as a string. Failures, including synchronous
     * exceptions, are reported only through the returned promise and are never thrown to the
     * caller.
     */
    private Future<Object> bindRecord(final String name, final String value) {
        Promise<Object> promise = new Promise<>();
        try {
            BindArgs bindArgs = new BindArgs(new Record(name, JsonSerializer.serializeString(value)));
            bindArgs.setOnSuccess(new SingleAction<BindSuccessArgs>() {
                public void invoke(BindSuccessArgs a) {
                    logger.i(tag, "Bind success: " + name);
                    promise.resolve(null);
                }
            });
            bindArgs.setOnFailure(new SingleAction<BindFailureArgs>() {
                public void invoke(BindFailureArgs a) {
                    logger.e(tag, "Bind failure", a.getException());
                    promise.reject(a.getException());
                }
            });

            webSyncClient.bind(bindArgs);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    /**
     * Reads the sender and receiver stats of both the audio and video streams. The eight values
     * are passed in this order: round-trip time, packets sent, packets received and packets lost,
     * first for audio and then for video.
     */
    private static void reportStats(MediaStatsCallback callback, ConnectionStats stats) {
        MediaSenderStats senderAudioStats = stats.getAudioStream().getSender();
        MediaReceiverStats receiverAudioStats = stats.getAudioStream().getReceiver();
        int rttAudio = senderAudioStats.getRoundTripTime();
        long sentAudio = senderAudioStats.getPacketsSent();
        long recvAudio = receiverAudioStats.getPacketsReceived();
        long lostAudio = receiverAudioStats.getPacketsLost();

        MediaSenderStats senderVideoStats = stats.getVideoStream().getSender();
        MediaReceiverStats receiverVideoStats = stats.getVideoStream().getReceiver();
        int rttVideo = senderVideoStats.getRoundTripTime();
        long sentVideo = senderVideoStats.getPacketsSent();
        long recvVideo = receiverVideoStats.getPacketsReceived();
        long lostVideo = receiverVideoStats.getPacketsLost();

        callback.invoke(new MediaStats(
                rttAudio, sentAudio, recvAudio, lostAudio,
                rttVideo, sentVideo, recvVideo, lostVideo
        ));
    }

    /*------------------------------------------------- ConferenceController -------------------------------------------------*/

    // connect to websync, subscribe to sync / user group channels
    private Future<Object> connectAndSubscribe() {
        // The steps run strictly in sequence. A connect or sync-channel failure rejects the chain,
        // while the user-group step never does.
        return connectWebSync()
            .then(new IFunction1<Object, Future<Object>>() {
                @Override
                public Future<Object> invoke(Object ignore) {
                    return subscribeSyncChannel();
                }
            })
            .then(new IFunction1<Object, Future<Object>>() {
                @Override
                public Future<Object> invoke(Object ignore) {
                    return subscribeUserGroupChannel();
                }
            });
    }

    /*
     * request a new state from media
     */
    private void requestNewState(String reason) {
        // recreatingState stays true until the next join result, so link-down events in between
        // are ignored. With a null reason the listener gets a default text.
        recreatingState = true;
        listener.onLinkDown(subConferenceName, true, reason == null ? "Request for a new state" : reason);
    }

    /*
     * rejoin conference
     */
    private Future<Object> rejoinConference() {
        // Metadata is bound before the join, and a bind failure skips the join. The failure is
        // logged here.
        return bindUserMetadata()
            .then(new IFunction1<Object, Future<Object>>() {
                @Override
                public Future<Object> invoke(Object ignore) {
                    return joinConference();
                }
            })
            .fail(new IAction1<Exception>() {
                @Override
                public void invoke(Exception e) {
                    logger.i(tag, "bindUserMetadataAsync / joinConferenceAsync failed. " + e.getMessage());
                }
            });
    }

    private void createWebSyncClient() throws Exception {
        logger.i(tag, "createWebSyncClient");
        // A new collection is created with each client, so connections from a previous run are
        // never mixed in.
        connections = new ConnectionCollection();

        this.webSyncClient = new Client(mediaState.webSyncUrl);
        this.webSyncClient.setRequestTimeout(mediaState.webSyncTimeoutMs);
        this.webSyncClient.setDisableWebSockets(mediaState.disableWebSockets);

        // Stream failure only sets the flag. The next link-down of the current connection then
        // rejoins instead of requesting a new state.
        webSyncClient.addOnStreamFailure(new SingleAction<StreamFailureArgs>() {
            @Override
            public void invoke(StreamFailureArgs args) {
                logger.w(tag, "WebSyncClient OnStreamFailure " + args.getException().getMessage());
                streamFailed = true;
            }
        });
        webSyncClient.addOnConnectSuccess(new SingleAction<ConnectSuccessArgs>() {
            @Override
            public void invoke(ConnectSuccessArgs args) {
                logger.i(tag, "WebSyncClient OnConnectSuccess. isReconnect = " + args.getIsReconnect());
                // A successful connect, including a reconnect, clears the flag. Later link-downs
                // then fall back to requesting a new state.
                streamFailed = false;
                if (args.getIsReconnect()) {
                    logger.w(tag, "media websync reconnected");
                }
            }
        });
        webSyncClient.addOnDisconnectComplete(new SingleAction<DisconnectCompleteArgs>() {
            @Override
            public void invoke(DisconnectCompleteArgs args) {
                logger.i(tag, "WebSyncClient OnDisconnectComplete");
            }
        });
        webSyncClient.addOnPublishFailure(new SingleAction<PublishFailureArgs>() {
            @Override
            public void invoke(PublishFailureArgs args) {
                logger.i(tag, "WebSyncClient OnPublishFailure " + args.getException().getMessage());
            }
        });
        webSyncClient.addOnUnbindFailure(new SingleAction<UnbindFailureArgs>() {
            @Override
            public void invoke(UnbindFailureArgs args) {
                logger.i(tag, "WebSyncClient OnUnbindFailure " + args.getException().getMessage());
            }
        });
        webSyncClient.addOnUnsubscribeFailure(new SingleAction<UnsubscribeFailureArgs>() {
            @Override
            public void invoke(UnsubscribeFailureArgs args) {
                logger.i(tag, "WebSyncClient OnUnsubscribeFailure " + args.getException().getMessage());
            }
        });
        webSyncClient.addOnNotify(new SingleAction<NotifyReceiveArgs>() {
            @Override
            public void invoke(NotifyReceiveArgs args) {
                logger.i(tag, "WebSyncClient OnNotify " + args.getDataJson());
            }
        });
    }

    private Future<Object> connectWebSync() {
        final Promise<Object> promise = new Promise<>();

        ConnectArgs connectArgs = new ConnectArgs();
        // The backoff is the retry index times 1000 ms, capped at 10000. For example, index 3
        // gives 3000 ms and index 15 gives 10000 ms.
        connectArgs.setRetryBackoff(new RetryBackoffCallback() {
            @Override
            public Integer invoke(BackoffArgs args) {
                logger.i(tag, "WebSyncClient retryBackoff, numberOfTimesCalled=" + args.getIndex());
                final int stepMs = 1000;
                int backoffMs = args.getIndex() * stepMs;
                logger.i(tag, "backoff: " + Math.min(backoffMs, (int) 10000));
                return Math.min(backoffMs, (int) 10000);
            }
        });
        connectArgs.setOnSuccess(new SingleAction<ConnectSuccessArgs>() {
            public void invoke(ConnectSuccessArgs a) {
                logger.i(tag, "WebSyncClient Connect OnSuccess, isReconnect: " + a.getIsReconnect());
                logger.i(tag, String.format("clientId = %s, sessionId = %s", webSyncClient.getClientId(), webSyncClient.getSessionId()));
                promise.resolve(null);
            }
        });
        connectArgs.setOnFailure(new SingleAction<ConnectFailureArgs>() {
            public void invoke(ConnectFailureArgs a) {
                logger.e(tag, "WebSyncClient Connect OnFailure ", a.getException());
                // Only the first failure rejects the startup promise. setRetry(true) keeps the
                // client retrying, and the listener is told of every failed attempt.
                if (promise.getState() == FutureState.Pending)
                    promise.reject(a.getException());
                a.setRetry(true);
                listener.onJoinFailure(subConferenceName, a.getException().getMessage());
            }
        });
        try {
            webSyncClient.connect(connectArgs);
        } catch (Exception e) {
            promise.reject(e);
        }

        return promise;
    }

    /*
     * destroy this controller
     */
    Future<Object> destroy() {
        // destroyed is set first so that a leave failure resolves and link-down callbacks skip
        // recovery. The timer is cancelled before leaving. The sequence is leave, then disconnect,
        // then destroyAction, which closes connections and nulls references so startConference can
        // run again. The error branch disconnects and then runs the same cleanup.
        logger.i(tag, "Destroy");
        destroyed = true;
        cancelRemoteOfferTimer();
        final Runnable destroyAction = new Runnable() {
            @Override
            public void run() {
                logger.i(tag, "destroy completion");
                closeConnections();
                connections = null;
                connection = null;
                webSyncClient = null;
            }
        };

        return leaveConference()
                .then(new IFunction1<Object, Future<Object>>() {
                    @Override
                    public Future<Object> invoke(Object input) {
                        return disconnectWebSync();
                    }
                }, new IAction1<Exception>() {
                    @Override
                    public void invoke(Exception e) {
                        logger.e(tag, "leaveConference exception: ", e);
                        disconnectWebSync().then(new IAction1<Object>() {
                            @Override
                            public void invoke(Object unused) {
                                destroyAction.run();
                            }
                        });
                    }
                }
                      )
                .then(new IAction1<Object>() {
                    @Override
                    public void invoke(Object unused) {
                      destroyAction.run();
                    }
                }
                      );
    }

    /*
     * get media webrtc stats, connection is required
     */
    void getMediaStats(final @NonNull MediaStatsCallback callback) {
        // A local copy is taken because the Closed handler can set connection to null between the
        // check and the stats call. With no connection the callback receives null.
        Connection current = connection;
        if (null == current) {
            callback.invoke(null);
            return;
        }
        current.getStats().then(stats -> {
            reportStats(callback, stats);
        });
    }

    /*
     * start this controller
     */
    void startConference(final @NonNull MediaState mediaState, final ConferenceListener listener) {
        // If called from another thread, the call is re-posted to the main looper. State setup and
        // the remote-offer timer therefore always start on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startConference(mediaState, listener);
                }
            });
            return;
        }
        logger.i(tag, "initialize: start conference");

        // An existing client means a run is active. destroy's cleanup sets it to null, which
        // allows starting again.
        if (this.webSyncClient != null) {
            logger.e(tag, "conference already started, should stop it before calling this method");
            return;
        }

        this.mediaState = mediaState;
        this.listener = listener;

        destroyed = false;
        // Set to true before anything starts so link-down events are ignored until the first join
        // result clears it.
        stateInProgress = true;
        streamFailed = false;
        recreatingState = false;
        connectionExternalId = null;

        try {
            createWebSyncClient();
        } catch (Exception e) {
            logger.e(tag, "failed to create websync client", e);
            listener.onJoinFailure(subConferenceName, "failed to create websync client");
            return;
        }

        // Local media starts, then WebSync connects and subscribes, then metadata is bound and the
        // conference joined. Any rejection reports onJoinFailure with the exception message.
        MediaController.getInstance()
          .startLocalMedia(mediaState)
          .then(new IFunction1<MediaController, Future<Object>>() {
                @Override
                public Future<Object> invoke(MediaController ignore) {
                    listener.onStartLocalMediaSuccess(subConferenceName);
                    return connectAndSubscribe();
                }
            })
          .then(new IFunction1<Object, Future<Object>>() {
                @Override
                public Future<Object> invoke(Object ignore) {
                    return rejoinConference();
                }
            })
          .fail(new IAction1<Exception>() {
                  public void invoke(Exception e) {
                      listener.onJoinFailure(subConferenceName, e.getMessage());
                  }
              }
         );
    }

    /*
     * update effects and bind to websync
     */
    boolean setEffects(String effectsValue) {
        // Returns false only when no conference has been started. true means the bind was issued.
        // A bind failure arrives later through the promise, where it is only logged.
        if (mediaState == null) {
            logger.e(tag, "cannot setEffects, mediaState is null");
            return false;
        }

        try {
            bindRecord(mediaState.effectsKey, effectsValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The new value is used at the next bindUserMetadata, either on startup or on a rejoin.
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
