/*
 * Runs a client session against a Bayeux-style server. A connect sends /meta/handshake straight to
 * the transfer. Its callback records the ids, negotiates a connection type and replays cached
 * binds and subscriptions. It then starts a loop of /meta/connect stream requests, over long
 * polling or a WebSocket transfer, whose replies reach the notify, custom and subscription
 * handlers. Bind, subscribe, publish, notify, service, unbind, unsubscribe and disconnect each
 * build one message that waits in a request queue, which is flushed only after the stream is
 * activated and while no batch is open. Replies are matched to requests by message id, and each
 * callback raises the static Request, Response and End hooks around the instance Success, Failure
 * and Complete actions, retrying when a failure handler asks; bound records, subscribed channels,
 * receive handlers and reconnect caches are shared across these paths, each behind its own lock
 * object.
 */
package fm.websync;

import fm.ArrayExtensions;
import fm.ArrayListExtensions;
import fm.AsyncException;
import fm.DateExtensions;
import fm.Deferrer;
import fm.Delegate;
import fm.DoubleAction;
import fm.Global;
import fm.Guid;
import fm.HashMapExtensions;
import fm.Holder;
import fm.HttpRequestCreatedArgs;
import fm.HttpResponseReceivedArgs;
import fm.HttpTransfer;
import fm.HttpWebRequestTransfer;
import fm.IntegerExtensions;
import fm.IntegerMap;
import fm.Log;
import fm.LongExtensions;
import fm.ManagedThread;
import fm.NullableBoolean;
import fm.NullableDate;
import fm.NullableGuid;
import fm.NullableInteger;
import fm.ParseAssistant;
import fm.SingleAction;
import fm.SingleFunction;
import fm.StringExtensions;
import fm.WebSocketOpenFailureArgs;
import fm.WebSocketOpenSuccessArgs;
import fm.WebSocketStreamFailureArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

	/**
	 * Manages a WebSync connection.
	 */
	public class Client extends BaseClient
	{
		/**
		 * Key under which each perform method stores its method args in the request's dynamic
		 * values. sendCallback copies the request's dynamic properties into the ClientResponseArgs
		 * it builds, so the matching callback reads the same args object back with this key.
		 */
		private static String _argsKey = "fm.args";
		private static String _bayeuxMinimumVersion = "1.0";
		private static String _bayeuxVersion = "1.0";
		/**
		 * Static hooks are shared by every Client instance and fire with the raising client as
		 * first argument. Request hooks run before a message is built, Response hooks as soon as a
		 * reply or failure is known, and End hooks after the Success or Failure and Complete
		 * actions have run.
		 */
		private static DoubleAction<Client, ClientBindEndArgs> _onBindEnd;
		private static DoubleAction<Client, ClientBindRequestArgs> _onBindRequest;
		private static DoubleAction<Client, ClientBindResponseArgs> _onBindResponse;
		private static DoubleAction<Client, ClientConnectEndArgs> _onConnectEnd;
		private static DoubleAction<Client, ClientConnectRequestArgs> _onConnectRequest;
		private static DoubleAction<Client, ClientConnectResponseArgs> _onConnectResponse;
		private static DoubleAction<Client, ClientDisconnectEndArgs> _onDisconnectEnd;
		private static DoubleAction<Client, ClientDisconnectRequestArgs> _onDisconnectRequest;
		private static DoubleAction<Client, ClientDisconnectResponseArgs> _onDisconnectResponse;
		private static DoubleAction<Client, ClientNotifyEndArgs> _onNotifyEnd;
		private static DoubleAction<Client, ClientNotifyRequestArgs> _onNotifyRequest;
		private static DoubleAction<Client, ClientNotifyResponseArgs> _onNotifyResponse;
		private static DoubleAction<Client, ClientPublishEndArgs> _onPublishEnd;
		private static DoubleAction<Client, ClientPublishRequestArgs> _onPublishRequest;
		private static DoubleAction<Client, ClientPublishResponseArgs> _onPublishResponse;
		private static DoubleAction<Client, ClientServiceEndArgs> _onServiceEnd;
		private static DoubleAction<Client, ClientServiceRequestArgs> _onServiceRequest;
		private static DoubleAction<Client, ClientServiceResponseArgs> _onServiceResponse;
		private static DoubleAction<Client, ClientSubscribeEndArgs> _onSubscribeEnd;
		private static DoubleAction<Client, ClientSubscribeRequestArgs> _onSubscribeRequest;
		private static DoubleAction<Client, ClientSubscribeResponseArgs> _onSubscribeResponse;
		private static DoubleAction<Client, ClientUnbindEndArgs> _onUnbindEnd;
		private static DoubleAction<Client, ClientUnbindRequestArgs> _onUnbindRequest;
		private static DoubleAction<Client, ClientUnbindResponseArgs> _onUnbindResponse;
		private static DoubleAction<Client, ClientUnsubscribeEndArgs> _onUnsubscribeEnd;
		private static DoubleAction<Client, ClientUnsubscribeRequestArgs> _onUnsubscribeRequest;
		private static DoubleAction<Client, ClientUnsubscribeResponseArgs> _onUnsubscribeResponse;
		/**
		 * Key under which sendMany attaches its ClientSendState to the transfer's request args;
		 * sendCallback reads it back and unsets it, so each send state is consumed once.
		 */
		private static String _stateKey = "fm.state";
		/**
		 * Static, so shared by all instances in the process. It maps a base request URL to the URL
		 * with the query parameters that processRequestUrl appends, and it is read or written only
		 * in High concurrency mode.
		 */
		private static HashMap<String, String> _requestUrlCache = new HashMap<String, String>();
		private static Object _requestUrlCacheLock = new Object();
		/**
		 * Stream URL after wildcard replacement; /meta/connect requests and the WebSocket transfer
		 * both target it.
		 */
		private String __streamRequestUrl;
		/**
		 * Assigned from the handshake reply. Once it differs from Guid.empty, sendMany stamps it
		 * and the session id onto every outgoing message whose isConnect() is false.
		 */
		private Guid _clientId;
		private boolean _disableWebSockets;
		private Guid _instanceId;
		/**
		 * Connection state flags. Connect, disconnect and their callbacks change them while
		 * holding _stateLock, and streamCallback reads them to decide whether the stream loop goes
		 * on.
		 */
		private boolean _isConnected;
		private boolean _isConnecting;
		private boolean _isDisconnecting;
		/**
		 * Per-instance actions, built up with Delegate.combine. Each raise method calls the
		 * client-wide action first and then the matching per-call action taken from the method
		 * args.
		 */
		private SingleAction<BindCompleteArgs> _onBindComplete;
		private SingleAction<BindFailureArgs> _onBindFailure;
		private SingleAction<BindSuccessArgs> _onBindSuccess;
		private SingleAction<ConnectCompleteArgs> _onConnectComplete;
		private SingleAction<ConnectFailureArgs> _onConnectFailure;
		private SingleAction<ConnectSuccessArgs> _onConnectSuccess;
		private SingleAction<DisconnectCompleteArgs> _onDisconnectComplete;
		private SingleAction<NotifyReceiveArgs> _onNotify;
		private SingleAction<NotifyCompleteArgs> _onNotifyComplete;
		private SingleAction<NotifyFailureArgs> _onNotifyFailure;
		private SingleAction<NotifySuccessArgs> _onNotifySuccess;
		private SingleAction<PublishCompleteArgs> _onPublishComplete;
		private SingleAction<PublishFailureArgs> _onPublishFailure;
		private SingleAction<PublishSuccessArgs> _onPublishSuccess;
		private SingleAction<ServerBindArgs> _onServerBind;
		/**
		 * Unlike the neighbouring fields this is a function. The receive handler it returns
		 * becomes the handler for channels the server subscribes this client to, and a null result
		 * makes processServerAction throw.
		 */
		private SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>> _onServerSubscribe;
		private SingleAction<ServerUnbindArgs> _onServerUnbind;
		private SingleAction<ServerUnsubscribeArgs> _onServerUnsubscribe;
		private SingleAction<ServiceCompleteArgs> _onServiceComplete;
		private SingleAction<ServiceFailureArgs> _onServiceFailure;
		private SingleAction<ServiceSuccessArgs> _onServiceSuccess;
		private SingleAction<StateRestoredArgs> _onStateRestored;
		private SingleAction<StreamFailureArgs> _onStreamFailure;
		private SingleAction<SubscribeCompleteArgs> _onSubscribeComplete;
		private SingleAction<SubscribeFailureArgs> _onSubscribeFailure;
		private SingleAction<SubscribeSuccessArgs> _onSubscribeSuccess;
		private SingleAction<UnbindCompleteArgs> _onUnbindComplete;
		private SingleAction<UnbindFailureArgs> _onUnbindFailure;
		private SingleAction<UnbindSuccessArgs> _onUnbindSuccess;
		private SingleAction<UnsubscribeCompleteArgs> _onUnsubscribeComplete;
		private SingleAction<UnsubscribeFailureArgs> _onUnsubscribeFailure;
		private SingleAction<UnsubscribeSuccessArgs> _onUnsubscribeSuccess;
		/**
		 * Server timeout taken from the handshake reply, 25000 when the reply has none. It is 0
		 * before the first handshake, and getStreamRequestTimeout adds it to the base request
		 * timeout.
		 */
		private int _serverTimeout;
		private Guid _sessionId;
		/**
		 * Transfer for /meta/connect stream requests. doLongPolling installs an HTTP transfer here
		 * and tryWebSocket a WebSocket transfer; the disconnect callback shuts it down.
		 */
		private MessageTransfer _streamRequestTransfer;
		/**
		 * Appended as the "token" query parameter when processRequestUrl builds a request URL.
		 */
		private String _token;
		/**
		 * Negotiated transport. It selects which advice section sendCallback applies, is sent on
		 * each /meta/connect, and is reported in connect success and receive event args.
		 */
		private ConnectionType _connectionType;
		/**
		 * Last reconnect advice received. After a failed stream request, streamCallback keeps
		 * streaming without reconnecting only when replies still arrived and this holds
		 * Reconnect.Retry.
		 */
		private NullableReconnect _lastReconnect;
		/**
		 * Args of the latest connect attempt. activateStream raises the connect events from it,
		 * and maybeRaiseStateRestored reads it once the last rebind or resubscribe finishes.
		 */
		private ConnectArgs _connectArgs;
		/**
		 * Handshake reply kept for activateStream, which may run later from the WebSocket open
		 * callback, and for webSocketStreamFailure, which copies its dynamic properties.
		 */
		private ClientResponseArgs _responseArgs;
		private Object _reconnectCacheLock;
		/**
		 * Bind and subscribe args flagged for automatic restore. performConnectCallback drains
		 * this list after each successful handshake and replays every entry. It is guarded by
		 * _reconnectCacheLock together with the two maps below.
		 */
		private ArrayList<Extensible> _reconnectCache;
		/**
		 * Maps each bound record key to the BindArgs cached for it, so an unbind can trim that
		 * args object and drop it from the reconnect list once no key refers to it.
		 */
		private HashMap<String, BindArgs> _rebindCache;
		/**
		 * Maps a key from getSubscribeKey to the SubscribeArgs cached for it; the unsubscribe
		 * callback trims and drops entries the same way the unbind callback does.
		 */
		private HashMap<String, SubscribeArgs> _resubscribeCache;
		private Object _boundRecordsLock;
		/**
		 * Records currently bound, keyed by record key. Disconnect and reconnect first raise a
		 * forced unbind event for each entry, then clear the map.
		 */
		private HashMap<String, Record> _boundRecords;
		private Object _subscribedChannelsLock;
		/**
		 * Maps a tag to its set of subscribed channel names. The values are placeholder objects
		 * and only the keys are read.
		 */
		private HashMap<String, HashMap<String, Object>> _subscribedChannels;
		private Object _subscribedOnReceivesLock;
		/**
		 * Maps a tag to a channel to its receive handler, for channels subscribed by this client
		 * or by the server.
		 */
		private HashMap<String, HashMap<String, SingleAction<SubscribeReceiveArgs>>> _subscribedOnReceives;
		/**
		 * Dynamic properties per subscribe key, passed along to receive handlers. It has no lock
		 * of its own: every access shown holds _subscribedOnReceivesLock.
		 */
		private HashMap<String, HashMap<String, Object>> _subscribedDynamicProperties;
		/**
		 * Messages that arrived for a channel with no handler, keyed by channel, kept until a
		 * handler is registered. It is also guarded by _subscribedOnReceivesLock.
		 */
		private HashMap<String, ArrayList<Message>> _pendingReceives;
		private Object _customOnReceivesLock;
		/**
		 * Maps a tag to a channel to a handler set through setCustomOnReceiveWithTag. For every
		 * non-notify message these handlers are collected before subscription handlers.
		 */
		private HashMap<String, HashMap<String, SingleAction<SubscribeReceiveArgs>>> _customOnReceives;
		/**
		 * Client-wide default used by checkSynchronous when a call's args leave synchronous unset.
		 */
		private NullableBoolean _synchronous;
		/**
		 * Set by disconnect and cleared by a fresh user connect. streamCallback reads it without
		 * taking _stateLock.
		 */
		private volatile boolean _disconnectCalled;
		/**
		 * Source of message ids. It is incremented under _counterLock, so each message sent by one
		 * client gets a distinct id that sendCallback uses to route the reply.
		 */
		private int _counter;
		/**
		 * Delay from the previous backoff call, passed to the next call as its last timeout. A
		 * successful handshake resets it to 0.
		 */
		private int _lastBackoffTimeout;
		/**
		 * Index of the previous backoff attempt. It starts at -1, so the first backoff call
		 * receives index 0.
		 */
		private int _lastBackoffIndex;
		/**
		 * Per-thread nesting depth of raised handlers. preRaise and postRaise adjust it, and
		 * inCallback reads it for the current thread.
		 */
		private IntegerMap _threadCounters;
		private Object _threadCountersLock;
		/**
		 * Interval from the latest advice. In Low concurrency mode, restream waits at least this
		 * long before sending the next stream request.
		 */
		private int _lastInterval;
		/**
		 * Guards the connecting, connected and disconnecting transitions and the checks of
		 * _disconnectCalled made with them.
		 */
		private Object _stateLock;
		private Object _queueLock;
		/**
		 * False until activateStream forces processQueue; while false, every queued request stays
		 * in _requestQueue. Disconnect and reconnect set it back to false.
		 */
		private boolean _queueActivated;
		/**
		 * Pending requests grouped by a key that addToQueue builds from timeout, synchronous flag
		 * and URL, so each group goes out as one transfer call.
		 */
		private HashMap<String, ArrayList<ClientRequest>> _requestQueue;
		/**
		 * Connection types offered in the handshake, in preference order. The negotiated type is
		 * the earliest entry that the server also lists.
		 */
		private ConnectionType[] _supportedConnectionTypes;
		/**
		 * Nesting depth of startBatch calls. processQueue sends nothing while it is above zero.
		 */
		private int _batchCounter;
		private Object _batchCounterLock;
		/**
		 * Rebinds and resubscribes still outstanding after a reconnect; the state-restored event
		 * fires when this reaches zero.
		 */
		private int _pendingRestoreStateCalls;
		private Object _pendingRestoreStateCallsLock;
		/**
		 * Set once a WebSocket opens. It decides whether a later open failure retries WebSocket or
		 * falls back to long polling, and the disconnect callback clears it.
		 */
		private boolean _webSocketOpened;
		private Object _counterLock;
		/**
		 * HTTP transfer used for every non-stream request, including the handshake.
		 */
		private MessageTransfer _requestTransfer;

		/**
		 * Initializes a new instance of the Client class.
		 */
		private Client()
		{
			// Reached only through the public constructors, which set the request URLs after it
			// returns.
			_connectionType = ConnectionType.LongPolling;
			_lastReconnect = new NullableReconnect(null);
			_disconnectCalled = false;
			_counter = 0;
			_lastBackoffTimeout = 0;
			_lastBackoffIndex = -1;
			_threadCounters = new IntegerMap();
			_threadCountersLock = new Object();
			_lastInterval = 0;
			_connectArgs = null;
			_responseArgs = null;
			_reconnectCacheLock = new Object();
			_reconnectCache = new ArrayList<Extensible>();
			_rebindCache = new HashMap<String, BindArgs>();
			_resubscribeCache = new HashMap<String, SubscribeArgs>();
			_boundRecordsLock = new Object();
			_boundRecords = new HashMap<String, Record>();
			_subscribedChannelsLock = new Object();
			_subscribedChannels = new HashMap<String, HashMap<String, Object>>();
			_subscribedOnReceivesLock = new Object();
			_subscribedOnReceives = new HashMap<String, HashMap<String, SingleAction<SubscribeReceiveArgs>>>();
			_subscribedDynamicProperties = new HashMap<String, HashMap<String, Object>>();
			_pendingReceives = new HashMap<String, ArrayList<Message>>();
			_customOnReceivesLock = new Object();
			_customOnReceives = new HashMap<String, HashMap<String, SingleAction<SubscribeReceiveArgs>>>();
			_stateLock = new Object();
			_queueLock = new Object();
			_queueActivated = false;
			_requestQueue = new HashMap<String, ArrayList<ClientRequest>>();
			// Stays empty until performConnect fills it from the WebSockets setting.
			_supportedConnectionTypes = new ConnectionType[0];
			_connectionType = ConnectionType.LongPolling;
			_batchCounter = 0;
			_batchCounterLock = new Object();
			_pendingRestoreStateCalls = 0;
			_pendingRestoreStateCallsLock = new Object();
			_webSocketOpened = false;
			_counterLock = new Object();
			// Defaults: requests are asynchronous, the token comes from the clock, the instance id
			// is fresh, and WebSockets are off, so the handshake offers only long polling until
			// setDisableWebSockets(false) is called.
			this.setSynchronous(new NullableBoolean(false));
			this.setToken(Client.generateToken());
			this.setInstanceId(Guid.newGuid());
			this.setDisableWebSockets(true);
			// The stream transfer is left null here; it is chosen only after a handshake succeeds.
			_requestTransfer = MessageTransferFactory.getHttpMessageTransfer();
		}

		/**
		 * Initializes a new instance of the Client class with the specified request URL.
		 *
		 * @param serverUrl The WebSync server URL.
		 */
		public Client(String serverUrl) throws Exception
		{
			// One URL serves both ordinary requests and the stream requests.
			this(serverUrl, serverUrl);
		}

		/**
		 * Initializes a new instance of the Client class with the specified request and stream request URL.
		 *
		 * @param requestUrl The WebSync request URL.
		 * @param streamRequestUrl The WebSync stream request URL.
		 */
		public Client(String requestUrl, String streamRequestUrl) throws Exception
		{
			// Runs first so that all fields and defaults exist before the URLs are assigned;
			// setStreamRequestUrl throws on a null URL.
			this();
			super.setRequestUrl(requestUrl);
			this.setStreamRequestUrl(streamRequestUrl);
		}

		private void activateStream(ConnectArgs args, ClientResponseArgs e) throws Exception
		{
			// Runs once the stream transport is ready, either from doLongPolling or from the
			// WebSocket open callback. Success and Complete are raised from the stored connect
			// args and handshake reply, while the End event uses the args and reply passed in.
			this.raiseConnectSuccess(_connectArgs, _responseArgs);
			this.raiseConnectComplete(_connectArgs, _responseArgs);
			ClientConnectEndArgs endArgs = new ClientConnectEndArgs();
			endArgs.setMethodArgs(args);
			this.raiseCompleteEvent(_onConnectEnd, (ClientConnectEndArgs)endArgs, "OnConnectEnd", e);
			// Forcing activation releases every request queued while connecting, including the
			// rebinds and resubscribes that the handshake callback replayed.
			this.processQueue(true);
			// Starts the stream loop. False means this first /meta/connect acknowledges no earlier
			// delivery.
			this.stream(_connectArgs, false);
		}

		private void addBoundRecords(Record[] records)
		{
			synchronized (_boundRecordsLock)
			{
				for (Record record : records)
				{
					// A record whose key is already tracked replaces the earlier record.
					HashMapExtensions.getItem(_boundRecords).put(record.getKey(), record);
				}
			}
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientBindEndArgs> addOnBindEnd(DoubleAction<Client, ClientBindEndArgs> action)
		{
			// The combined delegate replaces the static field, and the action is returned so the
			// caller can keep it for removeOnBindEnd.
			_onBindEnd = (DoubleAction<Client, ClientBindEndArgs>)Delegate.combine(_onBindEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientBindRequestArgs> addOnBindRequest(DoubleAction<Client, ClientBindRequestArgs> action)
		{
			// A request hook can cancel the call. raiseRequestEvent returns false when the event
			// args report cancel, and the perform method then builds no message and raises no
			// further events.
			_onBindRequest = (DoubleAction<Client, ClientBindRequestArgs>)Delegate.combine(_onBindRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientBindResponseArgs> addOnBindResponse(DoubleAction<Client, ClientBindResponseArgs> action)
		{
			// Response hooks see the reply or the failure before any Success, Failure or Complete
			// action runs.
			_onBindResponse = (DoubleAction<Client, ClientBindResponseArgs>)Delegate.combine(_onBindResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientConnectEndArgs> addOnConnectEnd(DoubleAction<Client, ClientConnectEndArgs> action)
		{
			// Besides the handshake callback, activateStream raises this hook after connect
			// success, and performConnect raises it for a connect that it rejects locally.
			_onConnectEnd = (DoubleAction<Client, ClientConnectEndArgs>)Delegate.combine(_onConnectEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientConnectRequestArgs> addOnConnectRequest(DoubleAction<Client, ClientConnectRequestArgs> action)
		{
			// The cancel check runs before _stateLock is taken, so a cancelled connect leaves the
			// connection flags and _disconnectCalled as they were.
			_onConnectRequest = (DoubleAction<Client, ClientConnectRequestArgs>)Delegate.combine(_onConnectRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientConnectResponseArgs> addOnConnectResponse(DoubleAction<Client, ClientConnectResponseArgs> action)
		{
			_onConnectResponse = (DoubleAction<Client, ClientConnectResponseArgs>)Delegate.combine(_onConnectResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientDisconnectEndArgs> addOnDisconnectEnd(DoubleAction<Client, ClientDisconnectEndArgs> action)
		{
			_onDisconnectEnd = (DoubleAction<Client, ClientDisconnectEndArgs>)Delegate.combine(_onDisconnectEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientDisconnectRequestArgs> addOnDisconnectRequest(DoubleAction<Client, ClientDisconnectRequestArgs> action)
		{
			// A cancelled disconnect never sets _disconnectCalled, so a connect in progress or a
			// running stream loop carries on.
			_onDisconnectRequest = (DoubleAction<Client, ClientDisconnectRequestArgs>)Delegate.combine(_onDisconnectRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientDisconnectResponseArgs> addOnDisconnectResponse(DoubleAction<Client, ClientDisconnectResponseArgs> action)
		{
			_onDisconnectResponse = (DoubleAction<Client, ClientDisconnectResponseArgs>)Delegate.combine(_onDisconnectResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientNotifyEndArgs> addOnNotifyEnd(DoubleAction<Client, ClientNotifyEndArgs> action)
		{
			_onNotifyEnd = (DoubleAction<Client, ClientNotifyEndArgs>)Delegate.combine(_onNotifyEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientNotifyRequestArgs> addOnNotifyRequest(DoubleAction<Client, ClientNotifyRequestArgs> action)
		{
			_onNotifyRequest = (DoubleAction<Client, ClientNotifyRequestArgs>)Delegate.combine(_onNotifyRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientNotifyResponseArgs> addOnNotifyResponse(DoubleAction<Client, ClientNotifyResponseArgs> action)
		{
			_onNotifyResponse = (DoubleAction<Client, ClientNotifyResponseArgs>)Delegate.combine(_onNotifyResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientPublishEndArgs> addOnPublishEnd(DoubleAction<Client, ClientPublishEndArgs> action)
		{
			_onPublishEnd = (DoubleAction<Client, ClientPublishEndArgs>)Delegate.combine(_onPublishEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientPublishRequestArgs> addOnPublishRequest(DoubleAction<Client, ClientPublishRequestArgs> action)
		{
			_onPublishRequest = (DoubleAction<Client, ClientPublishRequestArgs>)Delegate.combine(_onPublishRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientPublishResponseArgs> addOnPublishResponse(DoubleAction<Client, ClientPublishResponseArgs> action)
		{
			_onPublishResponse = (DoubleAction<Client, ClientPublishResponseArgs>)Delegate.combine(_onPublishResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientServiceEndArgs> addOnServiceEnd(DoubleAction<Client, ClientServiceEndArgs> action)
		{
			_onServiceEnd = (DoubleAction<Client, ClientServiceEndArgs>)Delegate.combine(_onServiceEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientServiceRequestArgs> addOnServiceRequest(DoubleAction<Client, ClientServiceRequestArgs> action)
		{
			_onServiceRequest = (DoubleAction<Client, ClientServiceRequestArgs>)Delegate.combine(_onServiceRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientServiceResponseArgs> addOnServiceResponse(DoubleAction<Client, ClientServiceResponseArgs> action)
		{
			_onServiceResponse = (DoubleAction<Client, ClientServiceResponseArgs>)Delegate.combine(_onServiceResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientSubscribeEndArgs> addOnSubscribeEnd(DoubleAction<Client, ClientSubscribeEndArgs> action)
		{
			_onSubscribeEnd = (DoubleAction<Client, ClientSubscribeEndArgs>)Delegate.combine(_onSubscribeEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientSubscribeRequestArgs> addOnSubscribeRequest(DoubleAction<Client, ClientSubscribeRequestArgs> action)
		{
			// By the time this hook runs, performSubscribe has already defaulted AutoResubscribe
			// from inCallback.
			_onSubscribeRequest = (DoubleAction<Client, ClientSubscribeRequestArgs>)Delegate.combine(_onSubscribeRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientSubscribeResponseArgs> addOnSubscribeResponse(DoubleAction<Client, ClientSubscribeResponseArgs> action)
		{
			_onSubscribeResponse = (DoubleAction<Client, ClientSubscribeResponseArgs>)Delegate.combine(_onSubscribeResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnbindEndArgs> addOnUnbindEnd(DoubleAction<Client, ClientUnbindEndArgs> action)
		{
			_onUnbindEnd = (DoubleAction<Client, ClientUnbindEndArgs>)Delegate.combine(_onUnbindEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnbindRequestArgs> addOnUnbindRequest(DoubleAction<Client, ClientUnbindRequestArgs> action)
		{
			_onUnbindRequest = (DoubleAction<Client, ClientUnbindRequestArgs>)Delegate.combine(_onUnbindRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnbindResponseArgs> addOnUnbindResponse(DoubleAction<Client, ClientUnbindResponseArgs> action)
		{
			_onUnbindResponse = (DoubleAction<Client, ClientUnbindResponseArgs>)Delegate.combine(_onUnbindResponse, action);
			return action;
		}

		/**
		 * Add an action to be called when a client end call completes.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnsubscribeEndArgs> addOnUnsubscribeEnd(DoubleAction<Client, ClientUnsubscribeEndArgs> action)
		{
			_onUnsubscribeEnd = (DoubleAction<Client, ClientUnsubscribeEndArgs>)Delegate.combine(_onUnsubscribeEnd, action);
			return action;
		}

		/**
		 * Add an action to be called when a client request call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnsubscribeRequestArgs> addOnUnsubscribeRequest(DoubleAction<Client, ClientUnsubscribeRequestArgs> action)
		{
			_onUnsubscribeRequest = (DoubleAction<Client, ClientUnsubscribeRequestArgs>)Delegate.combine(_onUnsubscribeRequest, action);
			return action;
		}

		/**
		 * Add an action to be called when a client response call is made.
		 *
		 * @param action Action to add.
		 */
		public static DoubleAction<Client, ClientUnsubscribeResponseArgs> addOnUnsubscribeResponse(DoubleAction<Client, ClientUnsubscribeResponseArgs> action)
		{
			_onUnsubscribeResponse = (DoubleAction<Client, ClientUnsubscribeResponseArgs>)Delegate.combine(_onUnsubscribeResponse, action);
			return action;
		}

		private void addSubscribedChannels(String tag, String[] channels)
		{
			// Creates the tag's channel set on first use; channels already present are left as
			// they are.
			synchronized (_subscribedChannelsLock)
			{
				Holder<HashMap<String, Object>> h;
				h = new Holder<HashMap<String, Object>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_subscribedChannels, tag, h);
				HashMap<String, Object> subscribed = h.getValue();
				if (!ready)
				{
					subscribed = new HashMap<String, Object>();
					HashMapExtensions.getItem(_subscribedChannels).put(tag, subscribed);
				}
				for (String channel : channels)
				{
					if (!subscribed.containsKey(channel))
					{
						HashMapExtensions.getItem(subscribed).put(channel, new Object());
					}
				}
			}
		}

		private int addSubscribedOnReceive(String tag, String[] channels, SingleAction<SubscribeReceiveArgs> onReceive, HashMap<String, Object> dynamicProperties, int lastInterval) throws Exception
		{
			// The newest handler for a channel under a tag replaces any earlier one, and the
			// dynamic properties are stored per subscribe key. Parked messages for these channels
			// are then delivered, and the interval they leave is returned.
			synchronized (_subscribedOnReceivesLock)
			{
				Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>> h;
				h = new Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_subscribedOnReceives, tag, h);
				HashMap<String, SingleAction<SubscribeReceiveArgs>> receives = h.getValue();
				if (!ready)
				{
					receives = new HashMap<String, SingleAction<SubscribeReceiveArgs>>();
					HashMapExtensions.getItem(_subscribedOnReceives).put(tag, receives);
				}
				for (String channel : channels)
				{
					HashMapExtensions.getItem(receives).put(channel, onReceive);
					HashMapExtensions.getItem(_subscribedDynamicProperties).put(Client.getSubscribeKey(channel, tag), dynamicProperties);
				}
				// processPendingReceives takes the same lock again, which Java monitors allow for
				// the thread that already owns it.
				return this.processPendingReceives(channels, lastInterval);
			}
		}

		private void addToQueue(ClientRequest request, String requestUrl, boolean synchronous, int requestTimeout)
		{
			// A null URL is replaced by the base request URL here, so the key always holds a
			// concrete URL.
			String s = (requestUrl == null ? super.getRequestUrl() : requestUrl);
			String key = StringExtensions.format("{0}|{1}{2}", IntegerExtensions.toString(requestTimeout), synchronous ? "1" : "0", s);
			synchronized (_queueLock)
			{
				// Requests that share a key keep their call order in one list and are sent
				// together.
				if (!_requestQueue.containsKey(key))
				{
					HashMapExtensions.getItem(_requestQueue).put(key, new ArrayList<ClientRequest>());
				}
				HashMapExtensions.getItem(_requestQueue).get(key).add(request);
			}
		}

		private void clearBoundRecords()
		{
			synchronized (_boundRecordsLock)
			{
				_boundRecords.clear();
			}
		}

		private void clearSubscribedChannels()
		{
			// The two locks are taken one after the other and never held together.
			synchronized (_subscribedChannelsLock)
			{
				_subscribedChannels.clear();
			}
			synchronized (_subscribedOnReceivesLock)
			{
				_subscribedOnReceives.clear();
				_subscribedDynamicProperties.clear();
			}
		}

		private int decrementPendingRestoreStateCalls()
		{
			synchronized (_pendingRestoreStateCallsLock)
			{
				// Pre-decrement under the lock, so concurrent callers each receive a different
				// value and no two of them both see zero.
				return --_pendingRestoreStateCalls;
			}
		}

		private void doLongPolling() throws Exception
		{
			// Default path and fallback alike: installs a fresh HTTP transfer for the stream and
			// activates it right away.
			_connectionType = ConnectionType.LongPolling;
			_streamRequestTransfer = MessageTransferFactory.getHttpMessageTransfer();
			this.activateStream(_connectArgs, _responseArgs);
		}

		/**
		 * Generates a token for this client from the current time.
		 */
		public static String generateToken()
		{
			// Takes eight characters starting twelve from the end of the tick count, which drops
			// the last four digits. Example: ticks "635123456789012345" give "45678901".
			String token = LongExtensions.toString(DateExtensions.getTicks(DateExtensions.getUtcNow()));
			return StringExtensions.substring(token, StringExtensions.getLength(token) - 12, 8);
		}

		private static String getChannelForPublish(Message message, PublishArgs args)
		{
			// Prefers the channel from the server's reply. It falls back to the call's args when
			// there is no reply, as after a transport failure, or when the reply omits the field.
			// The other field helpers below follow the same rule.
			if (message == null)
			{
				return args.__channel;
			}
			if (message.getChannel() == null)
			{
				return args.__channel;
			}
			return message.getChannel();
		}

		private static String getChannelForService(Message message, ServiceArgs args)
		{
			if (message == null)
			{
				return args.__channel;
			}
			if (message.getChannel() == null)
			{
				return args.__channel;
			}
			return message.getChannel();
		}

		private static String[] getChannelsForSubscribe(Message message, SubscribeArgs args)
		{
			if (message == null)
			{
				return args.__channels;
			}
			if (message.getChannels() == null)
			{
				return args.__channels;
			}
			return message.getChannels();
		}

		private static String[] getChannelsForUnsubscribe(Message message, UnsubscribeArgs args)
		{
			if (message == null)
			{
				return args.__channels;
			}
			if (message.getChannels() == null)
			{
				return args.__channels;
			}
			return message.getChannels();
		}

		private static byte[] getDataBytesForNotify(Message message, NotifyArgs args)
		{
			if (message == null)
			{
				return args.__dataBytes;
			}
			if (message.getDataBytes() == null)
			{
				return args.__dataBytes;
			}
			return message.getDataBytes();
		}

		private static byte[] getDataBytesForPublish(Message message, PublishArgs args)
		{
			if (message == null)
			{
				return args.__dataBytes;
			}
			if (message.getDataBytes() == null)
			{
				return args.__dataBytes;
			}
			return message.getDataBytes();
		}

		private static byte[] getDataBytesForService(Message message, ServiceArgs args)
		{
			if (message == null)
			{
				return args.__dataBytes;
			}
			if (message.getDataBytes() == null)
			{
				return args.__dataBytes;
			}
			return message.getDataBytes();
		}

		private static String getDataJsonForNotify(Message message, NotifyArgs args)
		{
			if (message == null)
			{
				return args.__dataJson;
			}
			if (message.getDataJson() == null)
			{
				return args.__dataJson;
			}
			return message.getDataJson();
		}

		private static String getDataJsonForPublish(Message message, PublishArgs args)
		{
			if (message == null)
			{
				return args.__dataJson;
			}
			if (message.getDataJson() == null)
			{
				return args.__dataJson;
			}
			return message.getDataJson();
		}

		private static String getDataJsonForService(Message message, ServiceArgs args)
		{
			if (message == null)
			{
				return args.__dataJson;
			}
			if (message.getDataJson() == null)
			{
				return args.__dataJson;
			}
			return message.getDataJson();
		}

		private static Extensions getExtensions(Message message, Extensible extensible)
		{
			// Unlike the field helpers, any reply wins here even if its extensions are null; the
			// args' extensions are used only when there is no reply at all.
			if (message != null)
			{
				return message.getExtensions();
			}
			return extensible.getExtensions();
		}

		private static Record[] getRecordsForBind(Message message, BindArgs args)
		{
			if (message == null)
			{
				return args.__records;
			}
			if (message.getRecords() == null)
			{
				return args.__records;
			}
			return message.getRecords();
		}

		private static Record[] getRecordsForUnbind(Message message, UnbindArgs args)
		{
			if (message == null)
			{
				return args.__records;
			}
			if (message.getRecords() == null)
			{
				return args.__records;
			}
			return message.getRecords();
		}

		private static String getSubscribeKey(String channel, String tag)
		{
			// The tag-length prefix keeps keys unambiguous: tag "ab" on "/x" gives "2|ab/x", while
			// tag "a" on "b/x" gives "1|ab/x". A null tag maps to "-1|" followed by the channel.
			if (tag == null)
			{
				return StringExtensions.format("-1|{0}", channel);
			}
			return StringExtensions.format("{0}|{1}{2}", IntegerExtensions.toString(StringExtensions.getLength(tag)), tag, channel);
		}

		private String getThreadId()
		{
			return ManagedThread.currentThreadId();
		}

		private static NullableDate getTimestamp(Message message)
		{
			// A missing reply yields an empty NullableDate rather than null, so event args always
			// receive an object.
			if (message != null)
			{
				return message.getTimestamp();
			}
			return new NullableDate(null);
		}

		private boolean inCallback()
		{
			// True while the calling thread is inside a handler raised through preRaise. An entry
			// of 0, which postRaise leaves in High concurrency mode, counts as outside.
			String threadId = this.getThreadId();
			synchronized (_threadCountersLock)
			{
				return (_threadCounters.containsKey(threadId) && HashMapExtensions.getItem(_threadCounters).get(threadId) > 0);
			}
		}

		private void maybeRaiseStateRestored()
		{
			// Called once per finished rebind or resubscribe. Only the call that brings the count
			// to zero raises the event, and only when connect args are known.
			if (this.decrementPendingRestoreStateCalls() == 0)
			{
				ConnectArgs connectArgs = _connectArgs;
				if (connectArgs != null)
				{
					this.raiseStateRestored(connectArgs);
				}
			}
		}

		private void performBind(BindArgs args) throws Exception
		{
			// If the caller did not choose, a bind made from inside a client callback is not
			// auto-restored after a reconnect, while a bind made elsewhere is.
			if (!args.getAutoRebind().getHasValue())
			{
				args.setAutoRebind(new NullableBoolean(!this.inCallback()));
			}
			ClientBindRequestArgs requestArgs = new ClientBindRequestArgs();
			requestArgs.setMethodArgs(args);
			// Cancelled binds return here without queuing anything.
			if (this.raiseRequestEvent(_onBindRequest, (ClientBindRequestArgs)requestArgs, "OnBindRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/bind");
				message.setValidate(false);
				message.setRecords(args.getRecords());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							// Any exception thrown by performBindCallback is caught and dropped by
							// this wrapper; the same wrapper shape is used for every callback in
							// this class.
							client.performBindCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				// Stored on the request so the callback can recover these args after sendCallback
				// copies the request's dynamic properties into the response args.
				request.setDynamicValue(_argsKey, args);
				// An unset request timeout becomes 0, which sendMany replaces with the base
				// request timeout.
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				// Sends only if the stream is active and no batch is open; otherwise the request
				// stays queued.
				this.processQueue(false);
			}
		}

		private void performBindCallback(ClientResponseArgs e) throws Exception
		{
			// Reached from sendCallback with the server's reply, or from raiseSendException with
			// only an exception and no reply.
			BindArgs args = (BindArgs)e.getDynamicValue(_argsKey);
			ClientBindResponseArgs responseArgs = new ClientBindResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onBindResponse, (ClientBindResponseArgs)responseArgs, "OnBindResponse", e);
			if (e.getException() == null)
			{
				// Auto-rebind args go into the reconnect cache, and each record key the server
				// returned points back to them so a later unbind can trim them.
				if (args.getAutoRebind().hasValue() && args.getAutoRebind().getValue())
				{
					synchronized (_reconnectCacheLock)
					{
						_reconnectCache.add(args);
						for (Record record : e.getResponse().getRecords())
						{
							HashMapExtensions.getItem(_rebindCache).put(record.getKey(), args);
						}
					}
				}
				// The tracked records come from the server's reply, not from the args.
				this.addBoundRecords(e.getResponse().getRecords());
				this.raiseBindSuccess(args, e);
				this.raiseBindComplete(args, e);
				ClientBindEndArgs endArgs = new ClientBindEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onBindEnd, (ClientBindEndArgs)endArgs, "OnBindEnd", e);
				// A successful rebind counts toward the state-restored event.
				if (args.getIsRebind())
				{
					this.maybeRaiseStateRestored();
				}
			}
			else
			{
				// The default here is no retry; only the per-call failure action can turn it on
				// through raiseRetriable.
				boolean shouldRetry = this.raiseBindFailure(args, e, false);
				this.raiseBindComplete(args, e);
				ClientBindEndArgs endArgs = new ClientBindEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onBindEnd, (ClientBindEndArgs)endArgs, "OnBindEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					// A retry re-enters bind with IsRetry set, so the validation in bind runs
					// again.
					this.bind(args);
				}
				else
				{
					// A rebind that is given up counts toward the state-restored event; a retried
					// one counts only when its final attempt ends.
					if (args.getIsRebind())
					{
						this.maybeRaiseStateRestored();
					}
				}
			}
		}

		private void performConnect(ConnectArgs args) throws Exception
		{
			ClientConnectRequestArgs requestArgs = new ClientConnectRequestArgs();
			requestArgs.setMethodArgs(args);
			// Handles user connects, retries and reconnects through the same path.
			if (this.raiseRequestEvent(_onConnectRequest, (ClientConnectRequestArgs)requestArgs, "OnConnectRequest"))
			{
				boolean synchronous;
				synchronized (_stateLock)
				{
					// Once disconnect has been called, retry and reconnect attempts stop silently
					// here; a fresh user connect goes on and clears the flag on the next line.
					if (_disconnectCalled && (args.getIsRetry() || args.getIsReconnect()))
					{
						return;
					}
					_disconnectCalled = false;
					// A second connect while one is pending or established is answered locally
					// with a failed handshake message. Nothing is sent, and the handlers run while
					// _stateLock is held.
					if (this.getIsConnecting() || this.getIsConnected())
					{
						String error;
						if (this.getIsConnecting())
						{
							error = "Client is already connecting.";
						}
						else
						{
							error = "Client is already connected.";
						}
						ClientResponseArgs responseArgs = new ClientResponseArgs();
						responseArgs.setDynamicProperties(args.getDynamicProperties());
						Message message = new Message("/meta/handshake");
						message.setExtensions(args.getExtensions());
						message.setTimestamp(new NullableDate(DateExtensions.getUtcNow()));
						message.setSuccessful(false);
						message.setError(error);
						responseArgs.setResponse(message);
						responseArgs.setException(new Exception(error));
						ClientConnectResponseArgs methodResponseArgs = new ClientConnectResponseArgs();
						methodResponseArgs.setMethodArgs(args);
						this.raiseResponseEvent(_onConnectResponse, (ClientConnectResponseArgs)methodResponseArgs, "OnConnectResponse", responseArgs);
						this.raiseConnectFailure(args, responseArgs, false);
						this.raiseConnectComplete(args, responseArgs);
						ClientConnectEndArgs endArgs = new ClientConnectEndArgs();
						endArgs.setMethodArgs(args);
						this.raiseCompleteEvent(_onConnectEnd, (ClientConnectEndArgs)endArgs, "OnConnectEnd", responseArgs);
						return;
					}
					// Set under the lock, so a concurrent connect sees it and is rejected.
					this.setIsConnecting(true);
				}
				_connectArgs = args;
				// The order sets the preference: WebSocket first when enabled, then long polling.
				ArrayList<ConnectionType> types = new ArrayList<ConnectionType>();
				if (!this.getDisableWebSockets())
				{
					types.add(ConnectionType.WebSocket);
				}
				types.add(ConnectionType.LongPolling);
				_supportedConnectionTypes = types.toArray(new ConnectionType[0]);
				synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/handshake");
				message.setVersion(_bayeuxVersion);
				message.setMinimumVersion(_bayeuxMinimumVersion);
				message.setSupportedConnectionTypes(_supportedConnectionTypes);
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performConnectCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				// The previous ids are sent only when both are known, which reconnect arranges.
				if (args.getLastClientId().getHasValue() && args.getLastSessionId().getHasValue())
				{
					request.getMessage().setLastClientId(args.getLastClientId());
					request.getMessage().setLastSessionId(args.getLastSessionId());
				}
				request.setDynamicValue(_argsKey, args);
				// Sent directly rather than queued: the queue flushes only after activateStream,
				// which itself waits on this handshake.
				this.send(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
			}
		}

		private void performConnectCallback(ClientResponseArgs e) throws Exception
		{
			// Processes the handshake reply. On success it records the ids, negotiates the
			// transport, restores cached state and starts the stream; on failure it reports and
			// may retry with backoff.
			ConnectArgs args = (ConnectArgs)e.getDynamicValue(_argsKey);
			ClientConnectResponseArgs responseArgs = new ClientConnectResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onConnectResponse, (ClientConnectResponseArgs)responseArgs, "OnConnectResponse", e);
			if (e.getException() == null)
			{
				this.setClientId(e.getResponse().getClientId().getValue());
				NullableGuid sessionId = e.getResponse().getSessionId();
				if (sessionId.getHasValue())
				{
					this.setSessionId(sessionId.getValue());
				}
				NullableInteger serverTimeout = e.getResponse().getServerTimeout();
				// Falls back to 25000 when the server sends no timeout.
				this.setServerTimeout((serverTimeout.getHasValue() ? serverTimeout.getValue() : 25000));
				// Picks the lowest position in the client's list among the types the server lists.
				// Example: client [WebSocket, LongPolling] and server [LongPolling, WebSocket]
				// give index 0, so WebSocket. With no common type the index stays
				// Integer.MAX_VALUE and the reply becomes a failure.
				int index = Integer.MAX_VALUE;
				for (ConnectionType type : e.getResponse().getSupportedConnectionTypes())
				{
					for (int j = 0; j < ArrayExtensions.getLength(_supportedConnectionTypes); j++)
					{
						if (Global.equals(_supportedConnectionTypes[j], type))
						{
							if (j < index)
							{
								index = j;
							}
							break;
						}
					}
				}
				if (index < 0 || index > ArrayExtensions.getLength(_supportedConnectionTypes))
				{
					e.setException(new Exception("Could not negotiate a connection type with the server."));
				}
				else
				{
					_connectionType = _supportedConnectionTypes[index];
				}
			}
			if (e.getException() == null)
			{
				// A successful handshake restarts the backoff sequence from index 0.
				_lastBackoffIndex = -1;
				_lastBackoffTimeout = 0;
				// The cache is copied and emptied under the lock, then replayed outside it. Each
				// replayed call puts its args back into the cache if it succeeds with auto-restore
				// on.
				ArrayList<Extensible> reconnect = new ArrayList<Extensible>();
				synchronized (_reconnectCacheLock)
				{
					ArrayListExtensions.addRange(reconnect, _reconnectCache);
					_reconnectCache.clear();
					_rebindCache.clear();
					_resubscribeCache.clear();
				}
				// One pending count per replayed call. With an empty cache it is set to 0 and no
				// call here decrements it.
				_pendingRestoreStateCalls = ArrayListExtensions.getCount(reconnect);
				for (Extensible extensible : reconnect)
				{
					BindArgs bindArgs = Global.tryCast(extensible, BindArgs.class);
					if (bindArgs != null)
					{
						// Marked as rebind rather than retry, so its callback counts toward state
						// restore. The bind waits in the queue until the stream is active.
						bindArgs.setIsRetry(false);
						bindArgs.setIsRebind(true);
						this.bind(bindArgs);
						continue;
					}
					SubscribeArgs subscribeArgs = Global.tryCast(extensible, SubscribeArgs.class);
					if (subscribeArgs != null)
					{
						subscribeArgs.setIsRetry(false);
						// Same for subscriptions; the stored channels and handler are reused as
						// they are.
						subscribeArgs.setIsResubscribe(true);
						this.subscribe(subscribeArgs);
					}
				}
				synchronized (_stateLock)
				{
					// Connected is set before the disconnect check, so a disconnect that arrived
					// during the handshake sees a connected client and queues a /meta/disconnect.
					this.setIsConnecting(false);
					this.setIsConnected(true);
					if (_disconnectCalled)
					{
						this.disconnect();
						// Only a user-initiated connect reports this as a failure; retries and
						// reconnects end quietly.
						if (!args.getIsRetry() && !args.getIsReconnect())
						{
							ClientResponseArgs responseArgs2 = new ClientResponseArgs();
							responseArgs2.setDynamicProperties(args.getDynamicProperties());
							Message message = new Message("/meta/handshake");
							message.setExtensions(args.getExtensions());
							message.setTimestamp(new NullableDate(DateExtensions.getUtcNow()));
							message.setSuccessful(false);
							message.setError("Client was disconnected while connecting.");
							responseArgs2.setResponse(message);
							responseArgs2.setException(new Exception("Client was disconnected while connecting."));
							ClientConnectResponseArgs methodResponseArgs = new ClientConnectResponseArgs();
							methodResponseArgs.setMethodArgs(args);
							this.raiseResponseEvent(_onConnectResponse, (ClientConnectResponseArgs)methodResponseArgs, "OnConnectResponse", responseArgs2);
							this.raiseConnectFailure(args, responseArgs2, false);
							this.raiseConnectComplete(args, responseArgs2);
							ClientConnectEndArgs endArgs = new ClientConnectEndArgs();
							endArgs.setMethodArgs(args);
							this.raiseCompleteEvent(_onConnectEnd, (ClientConnectEndArgs)endArgs, "OnConnectEnd", responseArgs2);
						}
						return;
					}
				}
				// Kept for activateStream, which may run later from the WebSocket open callback.
				_responseArgs = e;
				// Long polling is used when WebSocket was not negotiated, is disabled, or the
				// transfer could not be set up. After a successful tryWebSocket, the stream is
				// activated later from the open callback.
				if (!Global.equals(_connectionType, ConnectionType.WebSocket) || this.getDisableWebSockets() || !this.tryWebSocket())
				{
					this.doLongPolling();
				}
			}
			else
			{
				synchronized (_stateLock)
				{
					this.setIsConnecting(false);
					// After a disconnect, a failed retry or reconnect ends here without any
					// events.
					if (_disconnectCalled && (args.getIsRetry() || args.getIsReconnect()))
					{
						return;
					}
				}
				ConnectRetryMode retryMode = args.getRetryMode();
				// Default retry: Aggressive always, Intelligent unless the error code is in
				// 800..899, anything else never; the per-call failure action may override it.
				// Example: Intelligent with code 801 gives false, with 500 gives true.
				boolean shouldRetry = this.raiseConnectFailure(args, e, 
					(retryMode == ConnectRetryMode.Aggressive ? true : (retryMode == ConnectRetryMode.Intelligent ? (e.getErrorCode() < 800 || e.getErrorCode() > 899) : false)));
				this.raiseConnectComplete(args, e);
				ClientConnectEndArgs endArgs = new ClientConnectEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onConnectEnd, (ClientConnectEndArgs)endArgs, "OnConnectEnd", e);
				if (shouldRetry)
				{
					int backoffTimeout = 0;
					// Without a backoff function the delay stays 0 and the retry is immediate.
					if (args.getRetryBackoff() != null)
					{
						BackoffArgs backoffArgs = new BackoffArgs();
						// Index and last timeout let the backoff grow. After a first delay of
						// 1000, the next failure calls it with index 1 and last timeout 1000.
						backoffArgs.setIndex(_lastBackoffIndex + 1);
						backoffArgs.setLastTimeout(_lastBackoffTimeout);
						backoffTimeout = args.getRetryBackoff().invoke(backoffArgs);
					}
					// A positive delay defers the retry through Deferrer, passing the args in a
					// state object; zero or a negative value retries at once.
					if (backoffTimeout > 0)
					{
						DeferredRetryConnectState state = new DeferredRetryConnectState();
						state.setConnectArgs(args);
						state.setBackoffTimeout(backoffTimeout);
						final Client client = this;
						Deferrer.defer(new SingleAction<Object>()
						{
							public void invoke(Object state)
							{
								try
								{
									client.retryConnectDeferred(state);
								}
								catch (Exception e)
								{
								}
							}

						}, (int)backoffTimeout, (DeferredRetryConnectState)state);
					}
					else
					{
						this.retryConnect(args, backoffTimeout);
					}
				}
			}
		}

		private void performDisconnect(DisconnectArgs args) throws Exception
		{
			ClientDisconnectRequestArgs requestArgs = new ClientDisconnectRequestArgs();
			requestArgs.setMethodArgs(args);
			// Local shortcuts answer any disconnect that needs no server round trip.
			if (this.raiseRequestEvent(_onDisconnectRequest, (ClientDisconnectRequestArgs)requestArgs, "OnDisconnectRequest"))
			{
				synchronized (_stateLock)
				{
					// Set before any check, so a handshake or stream callback still in flight sees
					// it and stops.
					_disconnectCalled = true;
					// If the client is not connected, or is still connecting, the disconnect is
					// reported as an immediate success and no request is sent. A connect in
					// progress is stopped later when its callback sees _disconnectCalled.
					if (!this.getIsConnected() || this.getIsConnecting())
					{
						ClientResponseArgs responseArgs = new ClientResponseArgs();
						responseArgs.setDynamicProperties(args.getDynamicProperties());
						Message message = new Message("/meta/handshake");
						message.setExtensions(args.getExtensions());
						message.setTimestamp(new NullableDate(DateExtensions.getUtcNow()));
						message.setSuccessful(true);
						responseArgs.setResponse(message);
						ClientDisconnectResponseArgs methodResponseArgs = new ClientDisconnectResponseArgs();
						methodResponseArgs.setMethodArgs(args);
						this.raiseResponseEvent(_onDisconnectResponse, (ClientDisconnectResponseArgs)methodResponseArgs, "OnDisconnectResponse", responseArgs);
						this.raiseDisconnectComplete(args, responseArgs);
						ClientDisconnectEndArgs endArgs = new ClientDisconnectEndArgs();
						endArgs.setMethodArgs(args);
						this.raiseCompleteEvent(_onDisconnectEnd, (ClientDisconnectEndArgs)endArgs, "OnDisconnectEnd", responseArgs);
						return;
					}
					else if (this.getIsDisconnecting())
					{
						// A second disconnect while one is pending fails locally.
						ClientResponseArgs responseArgs = new ClientResponseArgs();
						responseArgs.setDynamicProperties(args.getDynamicProperties());
						Message message = new Message("/meta/handshake");
						message.setExtensions(args.getExtensions());
						message.setTimestamp(new NullableDate(DateExtensions.getUtcNow()));
						message.setSuccessful(false);
						message.setError("Client is already disconnecting.");
						responseArgs.setResponse(message);
						responseArgs.setException(new Exception("Client is already disconnecting."));
						ClientDisconnectResponseArgs methodResponseArgs = new ClientDisconnectResponseArgs();
						methodResponseArgs.setMethodArgs(args);
						this.raiseResponseEvent(_onDisconnectResponse, (ClientDisconnectResponseArgs)methodResponseArgs, "OnDisconnectResponse", responseArgs);
						this.raiseDisconnectComplete(args, responseArgs);
						ClientDisconnectEndArgs endArgs = new ClientDisconnectEndArgs();
						endArgs.setMethodArgs(args);
						this.raiseCompleteEvent(_onDisconnectEnd, (ClientDisconnectEndArgs)endArgs, "OnDisconnectEnd", responseArgs);
						return;
					}
					this.setIsDisconnecting(true);
				}
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/disconnect");
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performDisconnectCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				// Goes through the queue like other requests, so it waits for an active stream and
				// for any open batch to end.
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performDisconnectCallback(ClientResponseArgs e) throws Exception
		{
			// Runs whether or not the server reported success. There is no failure branch: local
			// state is torn down in every case.
			DisconnectArgs args = (DisconnectArgs)e.getDynamicValue(_argsKey);
			ClientDisconnectResponseArgs responseArgs = new ClientDisconnectResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onDisconnectResponse, (ClientDisconnectResponseArgs)responseArgs, "OnDisconnectResponse", e);
			// Forced events are built from the tracked state, so they must run before the state is
			// cleared below.
			this.raiseForcedUnsubscribes(args, e);
			this.raiseForcedUnbinds(args, e);
			synchronized (_stateLock)
			{
				this.clearBoundRecords();
				this.clearSubscribedChannels();
				this.setIsDisconnecting(false);
				this.setIsConnected(false);
				_webSocketOpened = false;
			}
			// Exceptions from shutdown are ignored so the completion events still fire.
			try
			{
				if (_requestTransfer != null)
				{
					_requestTransfer.shutdown();
				}
				if (_streamRequestTransfer != null)
				{
					_streamRequestTransfer.shutdown();
				}
			}
			catch (Exception exception)
			{
			}
			this.raiseDisconnectComplete(args, e);
			// Requests made from now on stay queued until a new connect activates the stream
			// again.
			synchronized (_queueLock)
			{
				_queueActivated = false;
			}
			ClientDisconnectEndArgs endArgs = new ClientDisconnectEndArgs();
			endArgs.setMethodArgs(args);
			this.raiseCompleteEvent(_onDisconnectEnd, (ClientDisconnectEndArgs)endArgs, "OnDisconnectEnd", e);
		}

		private void performNotify(NotifyArgs args) throws Exception
		{
			ClientNotifyRequestArgs requestArgs = new ClientNotifyRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onNotifyRequest, (ClientNotifyRequestArgs)requestArgs, "OnNotifyRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				// Notifications use the /meta/notify meta channel, and only the JSON data is
				// placed on the message.
				Message message = new Message("/meta/notify");
				message.setValidate(false);
				message.setDataJson(args.getDataJson());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performNotifyCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performNotifyCallback(ClientResponseArgs e) throws Exception
		{
			NotifyArgs args = (NotifyArgs)e.getDynamicValue(_argsKey);
			ClientNotifyResponseArgs responseArgs = new ClientNotifyResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onNotifyResponse, (ClientNotifyResponseArgs)responseArgs, "OnNotifyResponse", e);
			if (e.getException() == null)
			{
				this.raiseNotifySuccess(args, e);
				this.raiseNotifyComplete(args, e);
				ClientNotifyEndArgs endArgs = new ClientNotifyEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onNotifyEnd, (ClientNotifyEndArgs)endArgs, "OnNotifyEnd", e);
			}
			else
			{
				// Same failure pattern as the other calls: no retry by default, End raised before
				// any retry is started.
				boolean shouldRetry = this.raiseNotifyFailure(args, e, false);
				this.raiseNotifyComplete(args, e);
				ClientNotifyEndArgs endArgs = new ClientNotifyEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onNotifyEnd, (ClientNotifyEndArgs)endArgs, "OnNotifyEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.notify(args);
				}
			}
		}

		private void performPublish(PublishArgs args) throws Exception
		{
			ClientPublishRequestArgs requestArgs = new ClientPublishRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onPublishRequest, (ClientPublishRequestArgs)requestArgs, "OnPublishRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				// A publish uses the target channel itself as the message channel, with the JSON
				// data as payload.
				Message message = new Message(args.getChannel());
				message.setValidate(false);
				message.setDataJson(args.getDataJson());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performPublishCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performPublishCallback(ClientResponseArgs e) throws Exception
		{
			PublishArgs args = (PublishArgs)e.getDynamicValue(_argsKey);
			ClientPublishResponseArgs responseArgs = new ClientPublishResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onPublishResponse, (ClientPublishResponseArgs)responseArgs, "OnPublishResponse", e);
			if (e.getException() == null)
			{
				this.raisePublishSuccess(args, e);
				this.raisePublishComplete(args, e);
				ClientPublishEndArgs endArgs = new ClientPublishEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onPublishEnd, (ClientPublishEndArgs)endArgs, "OnPublishEnd", e);
			}
			else
			{
				boolean shouldRetry = this.raisePublishFailure(args, e, false);
				this.raisePublishComplete(args, e);
				ClientPublishEndArgs endArgs = new ClientPublishEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onPublishEnd, (ClientPublishEndArgs)endArgs, "OnPublishEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.publish(args);
				}
			}
		}

		private void performService(ServiceArgs args) throws Exception
		{
			ClientServiceRequestArgs requestArgs = new ClientServiceRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onServiceRequest, (ClientServiceRequestArgs)requestArgs, "OnServiceRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				// The channel is converted through MetaChannels.convertChannelToServiced before
				// sending.
				Message message = new Message(MetaChannels.convertChannelToServiced(args.getChannel()));
				message.setValidate(false);
				message.setDataJson(args.getDataJson());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performServiceCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performServiceCallback(ClientResponseArgs e) throws Exception
		{
			ServiceArgs args = (ServiceArgs)e.getDynamicValue(_argsKey);
			ClientServiceResponseArgs responseArgs = new ClientServiceResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onServiceResponse, (ClientServiceResponseArgs)responseArgs, "OnServiceResponse", e);
			if (e.getException() == null)
			{
				this.raiseServiceSuccess(args, e);
				this.raiseServiceComplete(args, e);
				ClientServiceEndArgs endArgs = new ClientServiceEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onServiceEnd, (ClientServiceEndArgs)endArgs, "OnServiceEnd", e);
			}
			else
			{
				boolean shouldRetry = this.raiseServiceFailure(args, e, false);
				this.raiseServiceComplete(args, e);
				ClientServiceEndArgs endArgs = new ClientServiceEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onServiceEnd, (ClientServiceEndArgs)endArgs, "OnServiceEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.service(args);
				}
			}
		}

		private void performSubscribe(SubscribeArgs args) throws Exception
		{
			// Same default as bind: a subscription made inside a client callback is not restored
			// after a reconnect unless the caller asks for it.
			if (!args.getAutoResubscribe().getHasValue())
			{
				args.setAutoResubscribe(new NullableBoolean(!this.inCallback()));
			}
			ClientSubscribeRequestArgs requestArgs = new ClientSubscribeRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onSubscribeRequest, (ClientSubscribeRequestArgs)requestArgs, "OnSubscribeRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/subscribe");
				message.setValidate(false);
				message.setChannels(args.getChannels());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performSubscribeCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performSubscribeCallback(ClientResponseArgs e) throws Exception
		{
			SubscribeArgs args = (SubscribeArgs)e.getDynamicValue(_argsKey);
			ClientSubscribeResponseArgs responseArgs = new ClientSubscribeResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onSubscribeResponse, (ClientSubscribeResponseArgs)responseArgs, "OnSubscribeResponse", e);
			if (e.getException() == null)
			{
				// Cached under every channel the server confirmed, keyed with the tag from the
				// call's args.
				if (args.getAutoResubscribe().hasValue() && args.getAutoResubscribe().getValue())
				{
					synchronized (_reconnectCacheLock)
					{
						_reconnectCache.add(args);
						for (String channel : e.getResponse().getChannels())
						{
							HashMapExtensions.getItem(_resubscribeCache).put(Client.getSubscribeKey(channel, args.getTag()), args);
						}
					}
				}
				// Dynamic properties are stored before the handler exists, so deliveries routed
				// from here on can find them.
				synchronized (_subscribedOnReceivesLock)
				{
					for (String channel : e.getResponse().getChannels())
					{
						HashMapExtensions.getItem(_subscribedDynamicProperties).put(Client.getSubscribeKey(channel, args.getTag()), args.getDynamicProperties());
					}
				}
				// Tracking uses the tag from the server's reply, while the cache keys above use
				// the tag from the args.
				this.addSubscribedChannels(e.getResponse().getTag(), e.getResponse().getChannels());
				this.raiseSubscribeSuccess(args, e);
				this.raiseSubscribeComplete(args, e);
				// The handler is registered only after Success and Complete have run, so parked
				// messages for these channels are delivered after those events. The interval this
				// returns is not used.
				this.addSubscribedOnReceive(e.getResponse().getTag(), e.getResponse().getChannels(), args.getOnReceive(), args.getDynamicProperties(), _lastInterval);
				ClientSubscribeEndArgs endArgs = new ClientSubscribeEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onSubscribeEnd, (ClientSubscribeEndArgs)endArgs, "OnSubscribeEnd", e);
				// A resubscribe counts toward state restore on success, and on failure only when
				// it is not retried.
				if (args.getIsResubscribe())
				{
					this.maybeRaiseStateRestored();
				}
			}
			else
			{
				boolean shouldRetry = this.raiseSubscribeFailure(args, e, false);
				this.raiseSubscribeComplete(args, e);
				ClientSubscribeEndArgs endArgs = new ClientSubscribeEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onSubscribeEnd, (ClientSubscribeEndArgs)endArgs, "OnSubscribeEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.subscribe(args);
				}
				else
				{
					if (args.getIsResubscribe())
					{
						this.maybeRaiseStateRestored();
					}
				}
			}
		}

		private void performUnbind(UnbindArgs args) throws Exception
		{
			ClientUnbindRequestArgs requestArgs = new ClientUnbindRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onUnbindRequest, (ClientUnbindRequestArgs)requestArgs, "OnUnbindRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/unbind");
				message.setValidate(false);
				message.setRecords(args.getRecords());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performUnbindCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performUnbindCallback(ClientResponseArgs e) throws Exception
		{
			UnbindArgs args = (UnbindArgs)e.getDynamicValue(_argsKey);
			ClientUnbindResponseArgs responseArgs = new ClientUnbindResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onUnbindResponse, (ClientUnbindResponseArgs)responseArgs, "OnUnbindResponse", e);
			if (e.getException() == null)
			{
				// For each record the server unbound, trims the cached bind args that would
				// restore it after a reconnect.
				synchronized (_reconnectCacheLock)
				{
					for (Record record : e.getResponse().getRecords())
					{
						BindArgs bindArgs = null;
						Holder<BindArgs> h;
						h = new Holder<BindArgs>(null);
						boolean ready = HashMapExtensions.tryGetValue(_rebindCache, record.getKey(), h);
						BindArgs args2 = h.getValue();
						if (ready)
						{
							bindArgs = args2;
						}
						if (bindArgs != null)
						{
							// Copies the cached records to a list and removes every entry with
							// this key, stepping back one index after each removal so the next
							// entry is not skipped. The shorter array is then stored back on the
							// args.
							ArrayList<Record> rebindRecords = ArrayListExtensions.createArray(bindArgs.getRecords());
							for (int i = 0; i < ArrayListExtensions.getCount(rebindRecords); i++)
							{
								if (Global.equals(ArrayListExtensions.getItem(rebindRecords).get(i).getKey(), record.getKey()))
								{
									ArrayListExtensions.removeAt(rebindRecords, i);
									i--;
								}
							}
							bindArgs.setRecords(rebindRecords.toArray(new Record[0]));
							HashMapExtensions.remove(_rebindCache, record.getKey());
							// Example: args bound A and B. Unbinding A leaves records [B], and B
							// still points to the args; unbinding B leaves no key pointing to
							// them, so they leave the reconnect list.
							if (!_rebindCache.containsValue(bindArgs))
							{
								_reconnectCache.remove(bindArgs);
							}
						}
					}
				}
				this.removeBoundRecords(e.getResponse().getRecords());
				this.raiseUnbindSuccess(args, e, false);
				this.raiseUnbindComplete(args, e, false);
				ClientUnbindEndArgs endArgs = new ClientUnbindEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onUnbindEnd, (ClientUnbindEndArgs)endArgs, "OnUnbindEnd", e);
			}
			else
			{
				boolean shouldRetry = this.raiseUnbindFailure(args, e, false);
				this.raiseUnbindComplete(args, e, false);
				ClientUnbindEndArgs endArgs = new ClientUnbindEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onUnbindEnd, (ClientUnbindEndArgs)endArgs, "OnUnbindEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.unbind(args);
				}
			}
		}

		private void performUnsubscribe(UnsubscribeArgs args) throws Exception
		{
			ClientUnsubscribeRequestArgs requestArgs = new ClientUnsubscribeRequestArgs();
			requestArgs.setMethodArgs(args);
			if (this.raiseRequestEvent(_onUnsubscribeRequest, (ClientUnsubscribeRequestArgs)requestArgs, "OnUnsubscribeRequest"))
			{
				boolean synchronous = this.checkSynchronous(args.getSynchronous());
				ClientRequest request = new ClientRequest();
				Message message = new Message("/meta/unsubscribe");
				message.setValidate(false);
				message.setChannels(args.getChannels());
				message.setExtensions(args.getExtensions());
				request.setMessage(message);
				final Client client = this;
				request.setCallback(new SingleAction<ClientResponseArgs>()
				{
					public void invoke(ClientResponseArgs e)
					{
						try
						{
							client.performUnsubscribeCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				request.setDynamicValue(_argsKey, args);
				this.addToQueue(request, args.getRequestUrl(), synchronous, (args.getRequestTimeout().getHasValue() ? args.getRequestTimeout().getValue() : 0));
				this.processQueue(false);
			}
		}

		private void performUnsubscribeCallback(ClientResponseArgs e) throws Exception
		{
			UnsubscribeArgs args = (UnsubscribeArgs)e.getDynamicValue(_argsKey);
			ClientUnsubscribeResponseArgs responseArgs = new ClientUnsubscribeResponseArgs();
			responseArgs.setMethodArgs(args);
			this.raiseResponseEvent(_onUnsubscribeResponse, (ClientUnsubscribeResponseArgs)responseArgs, "OnUnsubscribeResponse", e);
			if (e.getException() == null)
			{
				synchronized (_reconnectCacheLock)
				{
					for (String channel : e.getResponse().getChannels())
					{
						// Built the same way as in performSubscribeCallback, so the lookup finds
						// the args cached there.
						String key = Client.getSubscribeKey(channel, args.getTag());
						SubscribeArgs subscribeArgs = null;
						Holder<SubscribeArgs> h;
						h = new Holder<SubscribeArgs>(null);
						boolean ready = HashMapExtensions.tryGetValue(_resubscribeCache, key, h);
						SubscribeArgs args2 = h.getValue();
						if (ready)
						{
							subscribeArgs = args2;
						}
						if (subscribeArgs != null)
						{
							ArrayList<String> subscribeChannels = ArrayListExtensions.createArray(subscribeArgs.getChannels());
							// ArrayList.remove(Object) drops only the first matching channel name.
							subscribeChannels.remove(channel);
							subscribeArgs.setChannels(subscribeChannels.toArray(new String[0]));
							HashMapExtensions.remove(_resubscribeCache, key);
							if (!_resubscribeCache.containsValue(subscribeArgs))
							{
								_reconnectCache.remove(subscribeArgs);
							}
						}
					}
				}
				// Uses the tag from the reply, matching how subscribe tracked the channels.
				this.removeSubscribedChannels(e.getResponse().getTag(), e.getResponse().getChannels());
				this.removeSubscribedOnReceive(e.getResponse().getTag(), e.getResponse().getChannels());
				this.raiseUnsubscribeSuccess(args, e, false);
				this.raiseUnsubscribeComplete(args, e, false);
				ClientUnsubscribeEndArgs endArgs = new ClientUnsubscribeEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onUnsubscribeEnd, (ClientUnsubscribeEndArgs)endArgs, "OnUnsubscribeEnd", e);
			}
			else
			{
				boolean shouldRetry = this.raiseUnsubscribeFailure(args, e, false);
				this.raiseUnsubscribeComplete(args, e, false);
				ClientUnsubscribeEndArgs endArgs = new ClientUnsubscribeEndArgs();
				endArgs.setMethodArgs(args);
				this.raiseCompleteEvent(_onUnsubscribeEnd, (ClientUnsubscribeEndArgs)endArgs, "OnUnsubscribeEnd", e);
				if (shouldRetry)
				{
					args.setIsRetry(true);
					this.unsubscribe(args);
				}
			}
		}

		private void postRaise(String threadId)
		{
			// Undoes preRaise. In Low concurrency an entry reaching zero is removed; in other
			// modes it stays at zero, which inCallback still treats as outside a callback.
			if (Global.equals(super.getConcurrencyMode(), ConcurrencyMode.Low))
			{
				synchronized (_threadCountersLock)
				{
					int counter = HashMapExtensions.getItem(_threadCounters).get(threadId);
					if (counter == 1)
					{
						HashMapExtensions.remove(_threadCounters, threadId);
					}
					else
					{
						HashMapExtensions.getItem(_threadCounters).put(threadId, counter - 1);
					}
				}
			}
			else
			{
				synchronized (_threadCountersLock)
				{
					int counter = HashMapExtensions.getItem(_threadCounters).get(threadId);
					HashMapExtensions.getItem(_threadCounters).put(threadId, counter - 1);
				}
			}
		}

		private void preRaise(String threadId)
		{
			synchronized (_threadCountersLock)
			{
				// Missing entries start at 0, so the first raise on a thread stores 1.
				int counter = 0;
				if (_threadCounters.containsKey(threadId))
				{
					counter = HashMapExtensions.getItem(_threadCounters).get(threadId);
				}
				HashMapExtensions.getItem(_threadCounters).put(threadId, counter + 1);
			}
		}

		private void processAdvice(BaseAdvice advice)
		{
			// Only the fields the advice carries overwrite the stored values; absent fields keep
			// the earlier advice.
			if (advice.getInterval().getHasValue())
			{
				_lastInterval = advice.getInterval().getValue();
			}
			if (advice.getReconnect().getHasValue())
			{
				_lastReconnect = advice.getReconnect();
			}
		}

		private int processPendingReceives(String[] channels, int lastInterval) throws Exception
		{
			synchronized (_subscribedOnReceivesLock)
			{
				// Removes and delivers the parked messages for each channel in arrival order,
				// passing the interval from one delivery to the next.
				for (String channel : channels)
				{
					Holder<ArrayList<Message>> h;
					h = new Holder<ArrayList<Message>>(null);
					boolean ready = HashMapExtensions.tryGetValue(_pendingReceives, channel, h);
					ArrayList<Message> pendingMessages = h.getValue();
					if (ready)
					{
						HashMapExtensions.remove(_pendingReceives, channel);
					}
					if (pendingMessages != null)
					{
						for (Message message : pendingMessages)
						{
							lastInterval = this.receiveMessage(message, lastInterval);
						}
					}
				}
				return lastInterval;
			}
		}

		private void processQueue(boolean force) throws Exception
		{
			// _queueLock is held for the whole flush, so requests queued meanwhile wait for it and
			// synchronous sends complete under the lock.
			synchronized (_queueLock)
			{
				// Only activateStream forces; other callers just try to flush.
				if (force)
				{
					_queueActivated = true;
				}
				if (_queueActivated && !this.inBatch())
				{
					// Swapping in a fresh map empties the queue before any send starts.
					HashMap<String, ArrayList<ClientRequest>> queue = _requestQueue;
					_requestQueue = new HashMap<String, ArrayList<ClientRequest>>();
					Iterator<String> it = HashMapExtensions.getKeys(queue).iterator();
					while (it.hasNext())
					{
						String key = it.next();
						int separator = StringExtensions.indexOf(key, "|");
						String requestTimeoutString = StringExtensions.substring(key, 0, separator);
						String remaining = key.substring(separator + 1);
						int requestTimeout = ParseAssistant.parseIntegerValue(requestTimeoutString);
						boolean synchronous = Global.equals(StringExtensions.substring(remaining, 0, 1), "1");
						String requestUrl = remaining.substring(1);
						// Each key's requests go out as one batch in a single transfer call.
						this.sendMany(HashMapExtensions.getItem(queue).get(key).toArray(new ClientRequest[0]), requestUrl, synchronous, requestTimeout);
					}
				}
			}
		}

		private String processRequestUrl(String requestUrl)
		{
			String baseRequestUrl = requestUrl;
			// A null or empty URL means the client's base request URL.
			if (StringExtensions.isNullOrEmpty(baseRequestUrl))
			{
				baseRequestUrl = super.getRequestUrl();
			}
			boolean cacheValid = false;
			String processedRequestUrl = null;
			// The cache is static and keyed by base URL alone, so in High mode every client reuses
			// the first URL built for a base, its token included. Other modes rebuild the URL on
			// every call.
			if (Global.equals(super.getConcurrencyMode(), ConcurrencyMode.High))
			{
				synchronized (_requestUrlCacheLock)
				{
					Holder<String> h;
					h = new Holder<String>(null);
					cacheValid = HashMapExtensions.tryGetValue(_requestUrlCache, baseRequestUrl, h);
					processedRequestUrl = h.getValue();
				}
			}
			if (!cacheValid)
			{
				// Appends token, the platform code from HttpWebRequestTransfer and
				// AspxAutoDetectCookieSupport=1 as query parameters.
				processedRequestUrl = HttpTransfer.addQueryToUrl(baseRequestUrl, "token", this.getToken());
				processedRequestUrl = HttpTransfer.addQueryToUrl(processedRequestUrl, "src", HttpWebRequestTransfer.getPlatformCode());
				processedRequestUrl = HttpTransfer.addQueryToUrl(processedRequestUrl, "AspxAutoDetectCookieSupport", "1");
				if (Global.equals(super.getConcurrencyMode(), ConcurrencyMode.High))
				{
					synchronized (_requestUrlCacheLock)
					{
						HashMapExtensions.getItem(_requestUrlCache).put(baseRequestUrl, processedRequestUrl);
					}
				}
			}
			return processedRequestUrl;
		}

		private int processServerAction(Message message, int lastInterval) throws Exception
		{
			// Applies an action the server started. Channels other than these four are ignored and
			// the interval passes through unchanged.
			if (Global.equals(message.getBayeuxChannel(), "/meta/bind"))
			{
				this.addBoundRecords(message.getRecords());
				this.raiseServerBind(message);
			}
			else if (Global.equals(message.getBayeuxChannel(), "/meta/unbind"))
			{
				this.removeBoundRecords(message.getRecords());
				this.raiseServerUnbind(message);
			}
			else if (Global.equals(message.getBayeuxChannel(), "/meta/subscribe"))
			{
				// Channels are tracked before the event, so the handler already sees them in
				// getSubscribedChannels.
				this.addSubscribedChannels(message.getTag(), message.getChannels());
				SingleAction<SubscribeReceiveArgs> onReceive = this.raiseServerSubscribe(message);
				if (onReceive != null)
				{
					return this.addSubscribedOnReceive(message.getTag(), message.getChannels(), onReceive, message.getDynamicProperties(), lastInterval);
				}
				else
				{
					// When OnServerSubscribe supplies no handler this throws, after the channels
					// were already added to the tracked set.
					throw new Exception(StringExtensions.format("The server subscribed the client to [{0}], but the client did not supply a callback to handle received messages. A callback must be specified in the client's OnServerSubscribe event.", StringExtensions.join(", ", message.getChannels())));
				}
			}
			else if (Global.equals(message.getBayeuxChannel(), "/meta/unsubscribe"))
			{
				// Channels stop being reported before the event is raised, while their handlers
				// are removed only after it.
				this.removeSubscribedChannels(message.getTag(), message.getChannels());
				this.raiseServerUnsubscribe(message);
				this.removeSubscribedOnReceive(message.getTag(), message.getChannels());
			}
			return lastInterval;
		}

		private <T> void raiseAction(SingleAction<T> action, T e, String error)
		{
			// Counted raise: the thread is marked as inside a callback while the action runs.
			this.raiseActionManual(action, e, error, false);
		}

		private <T> void raiseActionManual(SingleAction<T> action, T e, String error, boolean bypass)
		{
			// Bypass skips the thread counter. The receive deliveries use it, because
			// streamCallback already counts the whole delivery loop.
			if (bypass)
			{
				try
				{
					action.invoke(e);
				}
				catch (Exception exception)
				{
					// A handler exception is first offered to the base class's unhandled-exception
					// hook; if that does not handle it, AsyncException.asyncThrow receives it with
					// the label.
					if (!super.raiseUnhandledException(exception))
					{
						AsyncException.asyncThrow(exception, error);
					}
				}
			}
			else
			{
				String threadId = this.getThreadId();
				this.preRaise(threadId);
				try
				{
					action.invoke(e);
				}
				catch (Exception exception)
				{
					if (!super.raiseUnhandledException(exception))
					{
						AsyncException.asyncThrow(exception, error);
					}
				}
				finally
				{
					// The finally block keeps the counter balanced even when the action throws.
					this.postRaise(threadId);
				}
			}
		}

		private void raiseBindComplete(BindArgs args, ClientResponseArgs e)
		{
			// Client-wide action first, then the per-call one; both receive the same event args
			// object.
			BindCompleteArgs eventArgs = new BindCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsRebind(args.getIsRebind());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<BindCompleteArgs> onBindComplete = _onBindComplete;
			if (onBindComplete != null)
			{
				this.raiseAction(onBindComplete, (BindCompleteArgs)eventArgs, "Client -> OnBindComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (BindCompleteArgs)eventArgs, "Client -> Bind -> OnComplete");
			}
		}

		private boolean raiseBindFailure(BindArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			BindFailureArgs eventArgs = new BindFailureArgs();
			eventArgs.__records = Client.getRecordsForBind(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsRebind(args.getIsRebind());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<BindFailureArgs> onBindFailure = _onBindFailure;
			if (onBindFailure != null)
			{
				this.raiseAction(onBindFailure, (BindFailureArgs)eventArgs, "Client -> OnBindFailure");
			}
			// The client-wide failure action cannot change the retry decision; only the per-call
			// OnFailure can, through raiseRetriable.
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (BindFailureArgs)eventArgs, "Client -> Bind -> OnFailure") : shouldRetry);
		}

		private void raiseBindSuccess(BindArgs args, ClientResponseArgs e)
		{
			BindSuccessArgs eventArgs = new BindSuccessArgs();
			eventArgs.__records = Client.getRecordsForBind(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsRebind(args.getIsRebind());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<BindSuccessArgs> onBindSuccess = _onBindSuccess;
			if (onBindSuccess != null)
			{
				this.raiseAction(onBindSuccess, (BindSuccessArgs)eventArgs, "Client -> OnBindSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (BindSuccessArgs)eventArgs, "Client -> Bind -> OnSuccess");
			}
		}

		private <T extends BaseClientEndEventArgs> void raiseCompleteEvent(DoubleAction<Client, T> action, T eventArgs, String error, ClientResponseArgs e)
		{
			// Copies the exception and reply onto the End args before raising the hook.
			eventArgs.setException(e.getException());
			eventArgs.setResponse(e.getResponse());
			this.raiseEvent(action, eventArgs, error);
		}

		private void raiseConnectComplete(ConnectArgs args, ClientResponseArgs e)
		{
			ConnectCompleteArgs eventArgs = new ConnectCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsReconnect(args.getIsReconnect());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ConnectCompleteArgs> onConnectComplete = _onConnectComplete;
			if (onConnectComplete != null)
			{
				this.raiseAction(onConnectComplete, (ConnectCompleteArgs)eventArgs, "Client -> OnConnectComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (ConnectCompleteArgs)eventArgs, "Client -> Connect -> OnComplete");
			}
		}

		private boolean raiseConnectFailure(ConnectArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			ConnectFailureArgs eventArgs = new ConnectFailureArgs();
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsReconnect(args.getIsReconnect());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ConnectFailureArgs> onConnectFailure = _onConnectFailure;
			if (onConnectFailure != null)
			{
				this.raiseAction(onConnectFailure, (ConnectFailureArgs)eventArgs, "Client -> OnConnectFailure");
			}
			// With no per-call OnFailure, the default computed by the caller is returned
			// unchanged.
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (ConnectFailureArgs)eventArgs, "Client -> Connect -> OnFailure") : shouldRetry);
		}

		private void raiseConnectSuccess(ConnectArgs args, ClientResponseArgs e)
		{
			ConnectSuccessArgs eventArgs = new ConnectSuccessArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			// Reports the transport negotiated by the handshake callback.
			eventArgs.setConnectionType(_connectionType);
			eventArgs.setIsReconnect(args.getIsReconnect());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ConnectSuccessArgs> onConnectSuccess = _onConnectSuccess;
			if (onConnectSuccess != null)
			{
				this.raiseAction(onConnectSuccess, (ConnectSuccessArgs)eventArgs, "Client -> OnConnectSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (ConnectSuccessArgs)eventArgs, "Client -> Connect -> OnSuccess");
			}
		}

		private void raiseDisconnectComplete(DisconnectArgs args, ClientResponseArgs e)
		{
			DisconnectCompleteArgs eventArgs = new DisconnectCompleteArgs();
			// Unlike the other Complete events here, this one carries the exception from the
			// reply.
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<DisconnectCompleteArgs> onDisconnectComplete = _onDisconnectComplete;
			if (onDisconnectComplete != null)
			{
				this.raiseAction(onDisconnectComplete, (DisconnectCompleteArgs)eventArgs, "Client -> OnDisconnectComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (DisconnectCompleteArgs)eventArgs, "Client -> Disconnect -> OnComplete");
			}
		}

		private <T extends BaseClientEventArgs> void raiseEvent(DoubleAction<Client, T> action, T eventArgs, String error)
		{
			// The client is set even when no hook is registered. A hook exception goes to the
			// unhandled-exception hook, then to asyncThrow with a "Client -> " label.
			eventArgs.setClient(this);
			if (action != null)
			{
				try
				{
					action.invoke(this, eventArgs);
				}
				catch (Exception exception)
				{
					if (!super.raiseUnhandledException(exception))
					{
						AsyncException.asyncThrow(exception, StringExtensions.format("Client -> {0}", error));
					}
				}
			}
		}

		private void raiseForcedUnbinds(BaseInputArgs args, ClientResponseArgs e) throws Exception
		{
			// Reports each bound record as unbound with forced set, without any server call. The
			// events run after the lock is released.
			ArrayList<UnbindArgs> forced = new ArrayList<UnbindArgs>();
			synchronized (_boundRecordsLock)
			{
				for (String k : HashMapExtensions.getKeys(_boundRecords))
				{
					// One args object per record, copying URL, synchronous and retry settings,
					// extensions and dynamic properties from the call that triggered the teardown.
					UnbindArgs unbindArgs = new UnbindArgs(new Record[] { HashMapExtensions.getItem(_boundRecords).get(k) });
					unbindArgs.setRequestUrl(args.getRequestUrl());
					unbindArgs.setSynchronous(args.getSynchronous());
					unbindArgs.setIsRetry(args.getIsRetry());
					unbindArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
					unbindArgs.setDynamicProperties(args.getDynamicProperties());
					forced.add(unbindArgs);
				}
			}
			for (UnbindArgs unbindArgs : forced)
			{
				this.raiseUnbindSuccess(unbindArgs, e, true);
				this.raiseUnbindComplete(unbindArgs, e, true);
			}
		}

		private void raiseForcedUnsubscribes(BaseInputArgs args, ClientResponseArgs e) throws Exception
		{
			// Same for every channel under every tag; a channel subscribed under two tags yields
			// two events.
			ArrayList<UnsubscribeArgs> forced = new ArrayList<UnsubscribeArgs>();
			synchronized (_subscribedChannelsLock)
			{
				for (String t : HashMapExtensions.getKeys(_subscribedChannels))
				{
					for (String c : HashMapExtensions.getKeys(HashMapExtensions.getItem(_subscribedChannels).get(t)))
					{
						UnsubscribeArgs unsubscribeArgs = new UnsubscribeArgs(new String[] { c }, t);
						unsubscribeArgs.setRequestUrl(args.getRequestUrl());
						unsubscribeArgs.setSynchronous(args.getSynchronous());
						unsubscribeArgs.setIsRetry(args.getIsRetry());
						unsubscribeArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
						unsubscribeArgs.setDynamicProperties(args.getDynamicProperties());
						forced.add(unsubscribeArgs);
					}
				}
			}
			for (UnsubscribeArgs unsubscribeArgs : forced)
			{
				this.raiseUnsubscribeSuccess(unsubscribeArgs, e, true);
				this.raiseUnsubscribeComplete(unsubscribeArgs, e, true);
			}
		}

		private <T, R> R raiseFunction(SingleFunction<T, R> function, T e, String error)
		{
			// Function counterpart of raiseAction.
			return this.raiseFunctionManual(function, e, error, false);
		}

		private <T, R> R raiseFunctionManual(SingleFunction<T, R> function, T e, String error, boolean bypass)
		{
			// Stays null when the function throws, so callers see null for a failed handler.
			R returnValue = null;
			if (bypass)
			{
				try
				{
					returnValue = function.invoke(e);
				}
				catch (Exception exception)
				{
					if (!super.raiseUnhandledException(exception))
					{
						AsyncException.asyncThrow(exception, error);
					}
				}
			}
			else
			{
				String threadId = this.getThreadId();
				this.preRaise(threadId);
				try
				{
					returnValue = function.invoke(e);
				}
				catch (Exception exception)
				{
					if (!super.raiseUnhandledException(exception))
					{
						AsyncException.asyncThrow(exception, error);
					}
				}
				finally
				{
					this.postRaise(threadId);
				}
			}
			return returnValue;
		}

		private void raiseNotifyComplete(NotifyArgs args, ClientResponseArgs e)
		{
			NotifyCompleteArgs eventArgs = new NotifyCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<NotifyCompleteArgs> onNotifyComplete = _onNotifyComplete;
			if (onNotifyComplete != null)
			{
				this.raiseAction(onNotifyComplete, (NotifyCompleteArgs)eventArgs, "Client -> OnNotifyComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (NotifyCompleteArgs)eventArgs, "Client -> Notify -> OnComplete");
			}
		}

		private int raiseNotifyDelivery(SingleAction<NotifyReceiveArgs> onNotify, Message message, int lastInterval)
		{
			// Event args start with the incoming interval, so a handler that leaves it alone
			// passes it through unchanged.
			NotifyReceiveArgs eventArgs = new NotifyReceiveArgs(message.__dataJson, message.__dataBytes, _connectionType, lastInterval);
			eventArgs.setExtensions(message.getExtensions());
			eventArgs.setTimestamp(Client.getTimestamp(message));
			eventArgs.setClient(this);
			if (onNotify != null)
			{
				// Raised with bypass set; when called from streamCallback, the thread counter is
				// already raised.
				this.raiseActionManual(onNotify, (NotifyReceiveArgs)eventArgs, "Client -> OnNotify", true);
			}
			// The handler can change the interval through the args, and the caller uses it for the
			// next delivery.
			return eventArgs.getReconnectAfter();
		}

		private boolean raiseNotifyFailure(NotifyArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			NotifyFailureArgs eventArgs = new NotifyFailureArgs();
			eventArgs.__dataJson = Client.getDataJsonForNotify(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForNotify(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<NotifyFailureArgs> onNotifyFailure = _onNotifyFailure;
			if (onNotifyFailure != null)
			{
				this.raiseAction(onNotifyFailure, (NotifyFailureArgs)eventArgs, "Client -> OnNotifyFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (NotifyFailureArgs)eventArgs, "Client -> Notify -> OnFailure") : shouldRetry);
		}

		private void raiseNotifySuccess(NotifyArgs args, ClientResponseArgs e)
		{
			NotifySuccessArgs eventArgs = new NotifySuccessArgs();
			eventArgs.__dataJson = Client.getDataJsonForNotify(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForNotify(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<NotifySuccessArgs> onNotifySuccess = _onNotifySuccess;
			if (onNotifySuccess != null)
			{
				this.raiseAction(onNotifySuccess, (NotifySuccessArgs)eventArgs, "Client -> OnNotifySuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (NotifySuccessArgs)eventArgs, "Client -> Notify -> OnSuccess");
			}
		}

		private void raisePublishComplete(PublishArgs args, ClientResponseArgs e)
		{
			PublishCompleteArgs eventArgs = new PublishCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<PublishCompleteArgs> onPublishComplete = _onPublishComplete;
			if (onPublishComplete != null)
			{
				this.raiseAction(onPublishComplete, (PublishCompleteArgs)eventArgs, "Client -> OnPublishComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (PublishCompleteArgs)eventArgs, "Client -> Publish -> OnComplete");
			}
		}

		private boolean raisePublishFailure(PublishArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			PublishFailureArgs eventArgs = new PublishFailureArgs();
			eventArgs.__channel = Client.getChannelForPublish(e.getResponse(), args);
			eventArgs.__dataJson = Client.getDataJsonForPublish(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForPublish(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<PublishFailureArgs> onPublishFailure = _onPublishFailure;
			if (onPublishFailure != null)
			{
				this.raiseAction(onPublishFailure, (PublishFailureArgs)eventArgs, "Client -> OnPublishFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (PublishFailureArgs)eventArgs, "Client -> Publish -> OnFailure") : shouldRetry);
		}

		private void raisePublishSuccess(PublishArgs args, ClientResponseArgs e)
		{
			PublishSuccessArgs eventArgs = new PublishSuccessArgs();
			eventArgs.__channel = Client.getChannelForPublish(e.getResponse(), args);
			eventArgs.__dataJson = Client.getDataJsonForPublish(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForPublish(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<PublishSuccessArgs> onPublishSuccess = _onPublishSuccess;
			if (onPublishSuccess != null)
			{
				this.raiseAction(onPublishSuccess, (PublishSuccessArgs)eventArgs, "Client -> OnPublishSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (PublishSuccessArgs)eventArgs, "Client -> Publish -> OnSuccess");
			}
		}

		private <T extends BaseClientRequestEventArgs> boolean raiseRequestEvent(DoubleAction<Client, T> action, T eventArgs, String error)
		{
			// Returns false when a hook set cancel; with no hook, the args' default decides.
			this.raiseEvent(action, eventArgs, error);
			return !eventArgs.getCancel();
		}

		private <T extends BaseClientResponseEventArgs> void raiseResponseEvent(DoubleAction<Client, T> action, T eventArgs, String error, ClientResponseArgs e)
		{
			eventArgs.setException(e.getException());
			eventArgs.setResponse(e.getResponse());
			this.raiseEvent(action, eventArgs, error);
		}

		private <T extends BaseFailureArgs> boolean raiseRetriable(SingleAction<T> action, boolean shouldRetry, T eventArgs, String error)
		{
			// Seeds the args with the default, lets the action change it, and returns whatever the
			// args hold afterwards. If the action throws, the seeded value stands.
			eventArgs.setRetry(shouldRetry);
			this.raiseAction(action, eventArgs, error);
			return eventArgs.getRetry();
		}

		private void raiseSendException(ClientSendState state, Exception exception)
		{
			// Delivers one failure to every request in the send batch. There is no reply, so the
			// get*For* helpers fall back to the args.
			for (ClientRequest request : state.getRequests())
			{
				ClientResponseArgs args = new ClientResponseArgs();
				args.setDynamicProperties(request.getDynamicProperties());
				args.setException(exception);
				request.getCallback().invoke(args);
			}
		}

		private void raiseServerBind(Message message)
		{
			SingleAction<ServerBindArgs> onServerBind = _onServerBind;
			if (onServerBind != null)
			{
				ServerBindArgs eventArgs = new ServerBindArgs();
				eventArgs.__records = message.getRecords();
				eventArgs.setExtensions(message.getExtensions());
				eventArgs.setTimestamp(message.getTimestamp());
				eventArgs.setClient(this);
				this.raiseAction(onServerBind, (ServerBindArgs)eventArgs, "Client -> OnServerBind");
			}
		}

		private SingleAction<SubscribeReceiveArgs> raiseServerSubscribe(Message message)
		{
			// Returns null when no OnServerSubscribe function is set or when it throws.
			SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>> onServerSubscribe = _onServerSubscribe;
			if (onServerSubscribe != null)
			{
				ServerSubscribeArgs eventArgs = new ServerSubscribeArgs();
				eventArgs.__channels = message.getChannels();
				eventArgs.setExtensions(message.getExtensions());
				eventArgs.setTimestamp(message.getTimestamp());
				eventArgs.setClient(this);
				return this.raiseFunction(onServerSubscribe, (ServerSubscribeArgs)eventArgs, "Client -> OnServerSubscribe");
			}
			return null;
		}

		private void raiseServerUnbind(Message message)
		{
			SingleAction<ServerUnbindArgs> onServerUnbind = _onServerUnbind;
			if (onServerUnbind != null)
			{
				ServerUnbindArgs eventArgs = new ServerUnbindArgs();
				eventArgs.__records = message.getRecords();
				eventArgs.setExtensions(message.getExtensions());
				eventArgs.setTimestamp(message.getTimestamp());
				eventArgs.setClient(this);
				this.raiseAction(onServerUnbind, (ServerUnbindArgs)eventArgs, "Client -> OnServerUnbind");
			}
		}

		private void raiseServerUnsubscribe(Message message)
		{
			SingleAction<ServerUnsubscribeArgs> onServerUnsubscribe = _onServerUnsubscribe;
			if (onServerUnsubscribe != null)
			{
				ServerUnsubscribeArgs eventArgs = new ServerUnsubscribeArgs();
				eventArgs.__channels = message.getChannels();
				eventArgs.setExtensions(message.getExtensions());
				eventArgs.setTimestamp(message.getTimestamp());
				eventArgs.setClient(this);
				this.raiseAction(onServerUnsubscribe, (ServerUnsubscribeArgs)eventArgs, "Client -> OnServerUnsubscribe");
			}
		}

		private void raiseServiceComplete(ServiceArgs args, ClientResponseArgs e)
		{
			ServiceCompleteArgs eventArgs = new ServiceCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ServiceCompleteArgs> onServiceComplete = _onServiceComplete;
			if (onServiceComplete != null)
			{
				this.raiseAction(onServiceComplete, (ServiceCompleteArgs)eventArgs, "Client -> OnServiceComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (ServiceCompleteArgs)eventArgs, "Client -> Service -> OnComplete");
			}
		}

		private boolean raiseServiceFailure(ServiceArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			ServiceFailureArgs eventArgs = new ServiceFailureArgs();
			eventArgs.__channel = Client.getChannelForService(e.getResponse(), args);
			eventArgs.__dataJson = Client.getDataJsonForService(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForService(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ServiceFailureArgs> onServiceFailure = _onServiceFailure;
			if (onServiceFailure != null)
			{
				this.raiseAction(onServiceFailure, (ServiceFailureArgs)eventArgs, "Client -> OnServiceFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (ServiceFailureArgs)eventArgs, "Client -> Service -> OnFailure") : shouldRetry);
		}

		private void raiseServiceSuccess(ServiceArgs args, ClientResponseArgs e)
		{
			ServiceSuccessArgs eventArgs = new ServiceSuccessArgs();
			eventArgs.__channel = Client.getChannelForService(e.getResponse(), args);
			eventArgs.__dataJson = Client.getDataJsonForService(e.getResponse(), args);
			eventArgs.__dataBytes = Client.getDataBytesForService(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<ServiceSuccessArgs> onServiceSuccess = _onServiceSuccess;
			if (onServiceSuccess != null)
			{
				this.raiseAction(onServiceSuccess, (ServiceSuccessArgs)eventArgs, "Client -> OnServiceSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (ServiceSuccessArgs)eventArgs, "Client -> Service -> OnSuccess");
			}
		}

		private void raiseStateRestored(ConnectArgs args)
		{
			// Client-wide action first, then the one from the connect args.
			StateRestoredArgs eventArgs = new StateRestoredArgs();
			eventArgs.setExtensions(args.getExtensions());
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<StateRestoredArgs> onStateRestored = _onStateRestored;
			if (onStateRestored != null)
			{
				this.raiseAction(onStateRestored, (StateRestoredArgs)eventArgs, "Client -> OnStateRestored");
			}
			if (args.getOnStateRestored() != null)
			{
				this.raiseAction(args.getOnStateRestored(), (StateRestoredArgs)eventArgs, "Client -> Connect -> OnStateRestored");
			}
		}

		private boolean raiseStreamFailure(ConnectArgs args, ClientResponseArgs e, boolean shouldRetry, Holder<ConnectArgs> newArgs)
		{
			// Raised from reconnect with retry defaulting to true. After the handlers run, newArgs
			// receives whatever connect args the event args hold.
			StreamFailureArgs eventArgs = new StreamFailureArgs();
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setConnectArgs(args);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<StreamFailureArgs> onStreamFailure = _onStreamFailure;
			if (onStreamFailure != null)
			{
				this.raiseAction(onStreamFailure, (StreamFailureArgs)eventArgs, "Client -> OnStreamFailure");
			}
			boolean v = (args.getOnStreamFailure() != null ? this.raiseRetriable(args.getOnStreamFailure(), shouldRetry, (StreamFailureArgs)eventArgs, "Client -> Connect -> OnStreamFailure") : shouldRetry);
			newArgs.setValue(eventArgs.getConnectArgs());
			return v;
		}

		private void raiseSubscribeComplete(SubscribeArgs args, ClientResponseArgs e)
		{
			SubscribeCompleteArgs eventArgs = new SubscribeCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsResubscribe(args.getIsResubscribe());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<SubscribeCompleteArgs> onSubscribeComplete = _onSubscribeComplete;
			if (onSubscribeComplete != null)
			{
				this.raiseAction(onSubscribeComplete, (SubscribeCompleteArgs)eventArgs, "Client -> OnSubscribeComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (SubscribeCompleteArgs)eventArgs, "Client -> Subscribe -> OnComplete");
			}
		}

		private int raiseSubscribeDelivery(SingleAction<SubscribeReceiveArgs> onReceive, HashMap<String, Object> dynamicProperties, Message message, int lastInterval)
		{
			// Subscription counterpart of raiseNotifyDelivery: it also passes the subscription's
			// dynamic properties and the message channel.
			SubscribeReceiveArgs eventArgs = new SubscribeReceiveArgs(message.getBayeuxChannel(), message.__dataJson, message.__dataBytes, _connectionType, lastInterval);
			eventArgs.setExtensions(message.getExtensions());
			eventArgs.setTimestamp(Client.getTimestamp(message));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(dynamicProperties);
			if (onReceive != null)
			{
				this.raiseActionManual(onReceive, (SubscribeReceiveArgs)eventArgs, "Client -> Subscribe -> OnReceive", true);
			}
			return eventArgs.getReconnectAfter();
		}

		private boolean raiseSubscribeFailure(SubscribeArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			SubscribeFailureArgs eventArgs = new SubscribeFailureArgs();
			eventArgs.__channels = Client.getChannelsForSubscribe(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsResubscribe(args.getIsResubscribe());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<SubscribeFailureArgs> onSubscribeFailure = _onSubscribeFailure;
			if (onSubscribeFailure != null)
			{
				this.raiseAction(onSubscribeFailure, (SubscribeFailureArgs)eventArgs, "Client -> OnSubscribeFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (SubscribeFailureArgs)eventArgs, "Client -> Subscribe -> OnFailure") : shouldRetry);
		}

		private void raiseSubscribeSuccess(SubscribeArgs args, ClientResponseArgs e)
		{
			SubscribeSuccessArgs eventArgs = new SubscribeSuccessArgs();
			eventArgs.__channels = Client.getChannelsForSubscribe(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setIsResubscribe(args.getIsResubscribe());
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<SubscribeSuccessArgs> onSubscribeSuccess = _onSubscribeSuccess;
			if (onSubscribeSuccess != null)
			{
				this.raiseAction(onSubscribeSuccess, (SubscribeSuccessArgs)eventArgs, "Client -> OnSubscribeSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (SubscribeSuccessArgs)eventArgs, "Client -> Subscribe -> OnSuccess");
			}
		}

		private void raiseUnbindComplete(UnbindArgs args, ClientResponseArgs e, boolean forced)
		{
			UnbindCompleteArgs eventArgs = new UnbindCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			// Forced marks teardown events raised without any server unbind.
			eventArgs.__forced = forced;
			SingleAction<UnbindCompleteArgs> onUnbindComplete = _onUnbindComplete;
			if (onUnbindComplete != null)
			{
				this.raiseAction(onUnbindComplete, (UnbindCompleteArgs)eventArgs, "Client -> OnUnbindComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (UnbindCompleteArgs)eventArgs, "Client -> Unbind -> OnComplete");
			}
		}

		private boolean raiseUnbindFailure(UnbindArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			UnbindFailureArgs eventArgs = new UnbindFailureArgs();
			eventArgs.__records = Client.getRecordsForUnbind(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<UnbindFailureArgs> onUnbindFailure = _onUnbindFailure;
			if (onUnbindFailure != null)
			{
				this.raiseAction(onUnbindFailure, (UnbindFailureArgs)eventArgs, "Client -> OnUnbindFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (UnbindFailureArgs)eventArgs, "Client -> Unbind -> OnFailure") : shouldRetry);
		}

		private void raiseUnbindSuccess(UnbindArgs args, ClientResponseArgs e, boolean forced)
		{
			UnbindSuccessArgs eventArgs = new UnbindSuccessArgs();
			eventArgs.__records = Client.getRecordsForUnbind(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			eventArgs.__forced = forced;
			SingleAction<UnbindSuccessArgs> onUnbindSuccess = _onUnbindSuccess;
			if (onUnbindSuccess != null)
			{
				this.raiseAction(onUnbindSuccess, (UnbindSuccessArgs)eventArgs, "Client -> OnUnbindSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (UnbindSuccessArgs)eventArgs, "Client -> Unbind -> OnSuccess");
			}
		}

		private void raiseUnsubscribeComplete(UnsubscribeArgs args, ClientResponseArgs e, boolean forced)
		{
			UnsubscribeCompleteArgs eventArgs = new UnsubscribeCompleteArgs();
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			eventArgs.__forced = forced;
			SingleAction<UnsubscribeCompleteArgs> onUnsubscribeComplete = _onUnsubscribeComplete;
			if (onUnsubscribeComplete != null)
			{
				this.raiseAction(onUnsubscribeComplete, (UnsubscribeCompleteArgs)eventArgs, "Client -> OnUnsubscribeComplete");
			}
			if (args.getOnComplete() != null)
			{
				this.raiseAction(args.getOnComplete(), (UnsubscribeCompleteArgs)eventArgs, "Client -> Unsubscribe -> OnComplete");
			}
		}

		private boolean raiseUnsubscribeFailure(UnsubscribeArgs args, ClientResponseArgs e, boolean shouldRetry)
		{
			UnsubscribeFailureArgs eventArgs = new UnsubscribeFailureArgs();
			eventArgs.__channels = Client.getChannelsForUnsubscribe(e.getResponse(), args);
			eventArgs.setException(e.getException());
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			SingleAction<UnsubscribeFailureArgs> onUnsubscribeFailure = _onUnsubscribeFailure;
			if (onUnsubscribeFailure != null)
			{
				this.raiseAction(onUnsubscribeFailure, (UnsubscribeFailureArgs)eventArgs, "Client -> OnUnsubscribeFailure");
			}
			return (args.getOnFailure() != null ? this.raiseRetriable(args.getOnFailure(), shouldRetry, (UnsubscribeFailureArgs)eventArgs, "Client -> Unsubscribe -> OnFailure") : shouldRetry);
		}

		private void raiseUnsubscribeSuccess(UnsubscribeArgs args, ClientResponseArgs e, boolean forced)
		{
			UnsubscribeSuccessArgs eventArgs = new UnsubscribeSuccessArgs();
			eventArgs.__channels = Client.getChannelsForUnsubscribe(e.getResponse(), args);
			eventArgs.setExtensions(Client.getExtensions(e.getResponse(), args));
			eventArgs.setTimestamp(Client.getTimestamp(e.getResponse()));
			eventArgs.setClient(this);
			eventArgs.setDynamicProperties(args.getDynamicProperties());
			eventArgs.__forced = forced;
			SingleAction<UnsubscribeSuccessArgs> onUnsubscribeSuccess = _onUnsubscribeSuccess;
			if (onUnsubscribeSuccess != null)
			{
				this.raiseAction(onUnsubscribeSuccess, (UnsubscribeSuccessArgs)eventArgs, "Client -> OnUnsubscribeSuccess");
			}
			if (args.getOnSuccess() != null)
			{
				this.raiseAction(args.getOnSuccess(), (UnsubscribeSuccessArgs)eventArgs, "Client -> Unsubscribe -> OnSuccess");
			}
		}

		private int receiveMessage(Message message, int lastInterval) throws Exception
		{
			// Routes one received message and returns the interval its handlers leave.
			if (Global.equals(message.getBayeuxChannel(), "/meta/notify"))
			{
				// Notify messages tagged "fm.server" carry a server action as JSON in their data,
				// decoded and applied instead of reaching OnNotify.
				if (Global.equals(message.getTag(), "fm.server"))
				{
					lastInterval = this.processServerAction(Message.fromJson(message.getDataJson()), lastInterval);
				}
				else
				{
					SingleAction<NotifyReceiveArgs> onNotify = _onNotify;
					if (onNotify != null)
					{
						lastInterval = this.raiseNotifyDelivery(onNotify, message, lastInterval);
					}
				}
			}
			else
			{
				// Parallel lists: entry i in each belongs to the same handler.
				ArrayList<SingleAction<SubscribeReceiveArgs>> onReceives = new ArrayList<SingleAction<SubscribeReceiveArgs>>();
				ArrayList<HashMap<String, Object>> dynamicPropertiesList = new ArrayList<HashMap<String, Object>>();
				// Custom handlers from every tag match by exact channel equality and receive empty
				// dynamic properties.
				synchronized (_customOnReceivesLock)
				{
					for (String tag : HashMapExtensions.getKeys(_customOnReceives))
					{
						HashMap<String, SingleAction<SubscribeReceiveArgs>> customOnReceives = HashMapExtensions.getItem(_customOnReceives).get(tag);
						for (String channel : HashMapExtensions.getKeys(customOnReceives))
						{
							if (Global.equals(channel, message.getChannel()))
							{
								onReceives.add(HashMapExtensions.getItem(customOnReceives).get(channel));
								dynamicPropertiesList.add(new HashMap<String, Object>());
							}
						}
					}
				}
				synchronized (_subscribedOnReceivesLock)
				{
					for (String tag : HashMapExtensions.getKeys(_subscribedOnReceives))
					{
						HashMap<String, SingleAction<SubscribeReceiveArgs>> receives = HashMapExtensions.getItem(_subscribedOnReceives).get(tag);
						for (String channel : HashMapExtensions.getKeys(receives))
						{
							if (Global.equals(channel, message.getChannel()))
							{
								onReceives.add(HashMapExtensions.getItem(receives).get(channel));
								Holder<HashMap<String, Object>> h;
								h = new Holder<HashMap<String, Object>>(null);
								// Properties come from the subscribe key for this channel and tag,
								// or from an empty map.
								boolean ready = HashMapExtensions.tryGetValue(_subscribedDynamicProperties, Client.getSubscribeKey(channel, tag), h);
								HashMap<String, Object> dynamicProperties = h.getValue();
								if (!ready)
								{
									dynamicProperties = new HashMap<String, Object>();
								}
								dynamicPropertiesList.add(dynamicProperties);
							}
						}
					}
					// With no handler of either kind, the message is parked by channel until
					// subscribe or setCustomOnReceiveWithTag registers one.
					if (ArrayListExtensions.getCount(onReceives) == 0)
					{
						Holder<ArrayList<Message>> h;
						h = new Holder<ArrayList<Message>>(null);
						boolean ready = HashMapExtensions.tryGetValue(_pendingReceives, message.getChannel(), h);
						ArrayList<Message> pendingMessages = h.getValue();
						if (!ready)
						{
							pendingMessages = new ArrayList<Message>();
							HashMapExtensions.getItem(_pendingReceives).put(message.getChannel(), pendingMessages);
						}
						pendingMessages.add(message);
						return lastInterval;
					}
				}
				// Handlers run after both locks are released, and each one receives the interval
				// the previous one left.
				for (int i = 0; i < ArrayListExtensions.getCount(onReceives); i++)
				{
					lastInterval = this.raiseSubscribeDelivery(ArrayListExtensions.getItem(onReceives).get(i), (i < ArrayListExtensions.getCount(dynamicPropertiesList) ? ArrayListExtensions.getItem(dynamicPropertiesList).get(i) : null), message, lastInterval);
				}
			}
			return lastInterval;
		}

		private void receiveSink(SubscribeReceiveArgs e)
		{
			// Default handler for subscriptions made without one; it only logs a warning, so such
			// messages are not parked.
			Log.warn("Received message on channel with no receive handler.");
		}

		private void reconnect(ConnectArgs args, ClientResponseArgs e) throws Exception
		{
			// Tears down after a failed stream. Unless a stream failure handler declines, it
			// connects again as a reconnect carrying the old ids.
			ConnectArgs newConnectArgs = null;
			Holder<ConnectArgs> h;
			h = new Holder<ConnectArgs>(null);
			// Retry defaults to true here, unlike the per-call failures.
			boolean shouldRetry = this.raiseStreamFailure(args, e, true, h);
			newConnectArgs = h.getValue();
			this.raiseForcedUnsubscribes(args, e);
			this.raiseForcedUnbinds(args, e);
			// Local state is cleared before connecting again, so connect's already-connected check
			// passes; the replayed cache then rebuilds the state.
			synchronized (_stateLock)
			{
				this.clearBoundRecords();
				this.clearSubscribedChannels();
				this.setIsConnected(false);
			}
			// New requests wait in the queue until the next handshake activates the stream.
			synchronized (_queueLock)
			{
				_queueActivated = false;
			}
			if (shouldRetry)
			{
				args.setIsReconnect(true);
				// The handshake sends the previous ids only because both are set here.
				args.setLastClientId(new NullableGuid(this.getClientId()));
				args.setLastSessionId(new NullableGuid(this.getSessionId()));
				this.connect(args);
			}
		}

		private void removeBoundRecords(Record[] records)
		{
			synchronized (_boundRecordsLock)
			{
				// Unknown keys are ignored.
				for (Record record : records)
				{
					HashMapExtensions.remove(_boundRecords, record.getKey());
				}
			}
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnBindEnd(DoubleAction<Client, ClientBindEndArgs> action)
		{
			// Removes the action from the shared static hook.
			_onBindEnd = (DoubleAction<Client, ClientBindEndArgs>)Delegate.remove(_onBindEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnBindRequest(DoubleAction<Client, ClientBindRequestArgs> action)
		{
			_onBindRequest = (DoubleAction<Client, ClientBindRequestArgs>)Delegate.remove(_onBindRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnBindResponse(DoubleAction<Client, ClientBindResponseArgs> action)
		{
			_onBindResponse = (DoubleAction<Client, ClientBindResponseArgs>)Delegate.remove(_onBindResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnConnectEnd(DoubleAction<Client, ClientConnectEndArgs> action)
		{
			_onConnectEnd = (DoubleAction<Client, ClientConnectEndArgs>)Delegate.remove(_onConnectEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnConnectRequest(DoubleAction<Client, ClientConnectRequestArgs> action)
		{
			_onConnectRequest = (DoubleAction<Client, ClientConnectRequestArgs>)Delegate.remove(_onConnectRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnConnectResponse(DoubleAction<Client, ClientConnectResponseArgs> action)
		{
			_onConnectResponse = (DoubleAction<Client, ClientConnectResponseArgs>)Delegate.remove(_onConnectResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnDisconnectEnd(DoubleAction<Client, ClientDisconnectEndArgs> action)
		{
			_onDisconnectEnd = (DoubleAction<Client, ClientDisconnectEndArgs>)Delegate.remove(_onDisconnectEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnDisconnectRequest(DoubleAction<Client, ClientDisconnectRequestArgs> action)
		{
			_onDisconnectRequest = (DoubleAction<Client, ClientDisconnectRequestArgs>)Delegate.remove(_onDisconnectRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnDisconnectResponse(DoubleAction<Client, ClientDisconnectResponseArgs> action)
		{
			_onDisconnectResponse = (DoubleAction<Client, ClientDisconnectResponseArgs>)Delegate.remove(_onDisconnectResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnNotifyEnd(DoubleAction<Client, ClientNotifyEndArgs> action)
		{
			_onNotifyEnd = (DoubleAction<Client, ClientNotifyEndArgs>)Delegate.remove(_onNotifyEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnNotifyRequest(DoubleAction<Client, ClientNotifyRequestArgs> action)
		{
			_onNotifyRequest = (DoubleAction<Client, ClientNotifyRequestArgs>)Delegate.remove(_onNotifyRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnNotifyResponse(DoubleAction<Client, ClientNotifyResponseArgs> action)
		{
			_onNotifyResponse = (DoubleAction<Client, ClientNotifyResponseArgs>)Delegate.remove(_onNotifyResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnPublishEnd(DoubleAction<Client, ClientPublishEndArgs> action)
		{
			_onPublishEnd = (DoubleAction<Client, ClientPublishEndArgs>)Delegate.remove(_onPublishEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnPublishRequest(DoubleAction<Client, ClientPublishRequestArgs> action)
		{
			_onPublishRequest = (DoubleAction<Client, ClientPublishRequestArgs>)Delegate.remove(_onPublishRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnPublishResponse(DoubleAction<Client, ClientPublishResponseArgs> action)
		{
			_onPublishResponse = (DoubleAction<Client, ClientPublishResponseArgs>)Delegate.remove(_onPublishResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnServiceEnd(DoubleAction<Client, ClientServiceEndArgs> action)
		{
			_onServiceEnd = (DoubleAction<Client, ClientServiceEndArgs>)Delegate.remove(_onServiceEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnServiceRequest(DoubleAction<Client, ClientServiceRequestArgs> action)
		{
			_onServiceRequest = (DoubleAction<Client, ClientServiceRequestArgs>)Delegate.remove(_onServiceRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnServiceResponse(DoubleAction<Client, ClientServiceResponseArgs> action)
		{
			_onServiceResponse = (DoubleAction<Client, ClientServiceResponseArgs>)Delegate.remove(_onServiceResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnSubscribeEnd(DoubleAction<Client, ClientSubscribeEndArgs> action)
		{
			_onSubscribeEnd = (DoubleAction<Client, ClientSubscribeEndArgs>)Delegate.remove(_onSubscribeEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnSubscribeRequest(DoubleAction<Client, ClientSubscribeRequestArgs> action)
		{
			_onSubscribeRequest = (DoubleAction<Client, ClientSubscribeRequestArgs>)Delegate.remove(_onSubscribeRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnSubscribeResponse(DoubleAction<Client, ClientSubscribeResponseArgs> action)
		{
			_onSubscribeResponse = (DoubleAction<Client, ClientSubscribeResponseArgs>)Delegate.remove(_onSubscribeResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnbindEnd(DoubleAction<Client, ClientUnbindEndArgs> action)
		{
			_onUnbindEnd = (DoubleAction<Client, ClientUnbindEndArgs>)Delegate.remove(_onUnbindEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnbindRequest(DoubleAction<Client, ClientUnbindRequestArgs> action)
		{
			_onUnbindRequest = (DoubleAction<Client, ClientUnbindRequestArgs>)Delegate.remove(_onUnbindRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnbindResponse(DoubleAction<Client, ClientUnbindResponseArgs> action)
		{
			_onUnbindResponse = (DoubleAction<Client, ClientUnbindResponseArgs>)Delegate.remove(_onUnbindResponse, action);
		}

		/**
		 * Remove an action to be called when a client end call completes.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnsubscribeEnd(DoubleAction<Client, ClientUnsubscribeEndArgs> action)
		{
			_onUnsubscribeEnd = (DoubleAction<Client, ClientUnsubscribeEndArgs>)Delegate.remove(_onUnsubscribeEnd, action);
		}

		/**
		 * Remove an action to be called when a client request call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnsubscribeRequest(DoubleAction<Client, ClientUnsubscribeRequestArgs> action)
		{
			_onUnsubscribeRequest = (DoubleAction<Client, ClientUnsubscribeRequestArgs>)Delegate.remove(_onUnsubscribeRequest, action);
		}

		/**
		 * Remove an action to be called when a client response call is made.
		 *
		 * @param action Action to remove.
		 */
		public static void removeOnUnsubscribeResponse(DoubleAction<Client, ClientUnsubscribeResponseArgs> action)
		{
			_onUnsubscribeResponse = (DoubleAction<Client, ClientUnsubscribeResponseArgs>)Delegate.remove(_onUnsubscribeResponse, action);
		}

		private void removeSubscribedChannels(String tag, String[] channels)
		{
			// The tag's set is dropped once its last channel is removed; an unknown tag changes
			// nothing.
			synchronized (_subscribedChannelsLock)
			{
				Holder<HashMap<String, Object>> h;
				h = new Holder<HashMap<String, Object>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_subscribedChannels, tag, h);
				HashMap<String, Object> subscribed = h.getValue();
				if (ready)
				{
					for (String channel : channels)
					{
						HashMapExtensions.remove(subscribed, channel);
					}
					if (HashMapExtensions.getCount(subscribed) == 0)
					{
						HashMapExtensions.remove(_subscribedChannels, tag);
					}
				}
			}
		}

		private void removeSubscribedOnReceive(String tag, String[] channels)
		{
			// Same pruning for handlers, also dropping each channel's dynamic properties.
			synchronized (_subscribedOnReceivesLock)
			{
				Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>> h;
				h = new Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_subscribedOnReceives, tag, h);
				HashMap<String, SingleAction<SubscribeReceiveArgs>> receives = h.getValue();
				if (ready)
				{
					for (String channel : channels)
					{
						HashMapExtensions.remove(receives, channel);
						HashMapExtensions.remove(_subscribedDynamicProperties, Client.getSubscribeKey(channel, tag));
					}
					if (HashMapExtensions.getCount(receives) == 0)
					{
						HashMapExtensions.remove(_subscribedOnReceives, tag);
					}
				}
			}
		}

		private void restream(ConnectArgs args, boolean streamed, int lastInterval) throws Exception
		{
			// Uses the larger of the handlers' interval and the advised one. Example: a handler
			// sets 500 while the advice says 0, so 500 is used.
			if (lastInterval < _lastInterval)
			{
				lastInterval = _lastInterval;
			}
			// Only Low concurrency waits; any other mode streams again at once, whatever the
			// interval.
			if (Global.equals(super.getConcurrencyMode(), ConcurrencyMode.Low) && lastInterval > 0)
			{
				DeferredStreamState state = new DeferredStreamState();
				state.setConnectArgs(args);
				state.setReceivedMessages(streamed);
				final Client client = this;
				Deferrer.defer(new SingleAction<Object>()
				{
					public void invoke(Object state)
					{
						try
						{
							client.streamDeferred(state);
						}
						catch (Exception e)
						{
						}
					}

				}, (int)lastInterval, (DeferredStreamState)state);
			}
			else
			{
				this.stream(args, streamed);
			}
		}

		private void retryConnect(ConnectArgs args, int backoffTimeout) throws Exception
		{
			// Advances the backoff state before connecting again as a retry.
			_lastBackoffIndex++;
			_lastBackoffTimeout = backoffTimeout;
			args.setIsRetry(true);
			this.connect(args);
		}

		private void retryConnectDeferred(Object state) throws Exception
		{
			DeferredRetryConnectState args = (DeferredRetryConnectState)state;
			this.retryConnect(args.getConnectArgs(), args.getBackoffTimeout());
		}

		private void send(ClientRequest request, String requestUrl, boolean synchronous, int requestTimeout) throws Exception
		{
			// Wraps one request as a batch of one. A lone /meta/connect is then treated as a
			// stream request by sendMany.
			this.sendMany(new ClientRequest[] { request }, requestUrl, synchronous, requestTimeout);
		}

		private void sendCallback(MessageResponseArgs e) throws Exception
		{
			// The state is removed from the request args once read.
			ClientSendState state = (ClientSendState)e.getRequestArgs().getDynamicValue(_stateKey);
			e.getRequestArgs().unsetDynamicValue(_stateKey);
			Exception exception;
			if (e.getException() == null)
			{
				// A reply with no messages is treated as invalid and fails every request in the
				// batch.
				if (e.getMessages() != null && ArrayExtensions.getLength(e.getMessages()) != 0)
				{
					ArrayList<Message> responses = new ArrayList<Message>();
					Exception streamException = null;
					for (Message message : e.getMessages())
					{
						Advice advice = message.getAdvice();
						if (advice != null)
						{
							// Generic advice first, then the section for the current transport, so
							// values specific to the transport override.
							this.processAdvice(advice);
							if (_connectionType == ConnectionType.WebSocket)
							{
								if (advice.getWebSocket() != null)
								{
									this.processAdvice(advice.getWebSocket());
								}
							}
							else if (_connectionType == ConnectionType.LongPolling)
							{
								if (advice.getLongPolling() != null)
								{
									this.processAdvice(advice.getLongPolling());
								}
							}
							else if (_connectionType == ConnectionType.CallbackPolling)
							{
								if (advice.getCallbackPolling() != null)
								{
									this.processAdvice(advice.getCallbackPolling());
								}
							}
						}
						// Stream replies are collected whole for the stream callback; a failed
						// /meta/connect among them becomes the stream's exception.
						if (state.getIsStream())
						{
							responses.add(message);
							if (Global.equals(message.getBayeuxChannel(), "/meta/connect") && !message.getSuccessful())
							{
								streamException = new Exception(message.getError());
							}
							continue;
						}
						// A message without an id cannot be matched, so it fails the whole batch.
						if (StringExtensions.isNullOrEmpty(message.getId()))
						{
							exception = new Exception(message.getError());
						}
						else
						{
							ClientRequest clientRequest = null;
							Holder<ClientRequest> h;
							h = new Holder<ClientRequest>(null);
							// Ids were assigned in sendMany, and the mapping gives the request
							// that sent this message.
							boolean ready = HashMapExtensions.tryGetValue(state.getRequestMapping(), message.getId(), h);
							clientRequest = h.getValue();
							if (ready)
							{
								ClientResponseArgs args = new ClientResponseArgs();
								args.setDynamicProperties(clientRequest.getDynamicProperties());
								args.setResponse(message);
								// An unsuccessful reply becomes an exception built from its error
								// text.
								args.setException((message.getSuccessful() ? null : new Exception(message.getError())));
								clientRequest.getCallback().invoke(args);
								continue;
							}
							exception = new Exception(message.getError());
						}
						// Fails every request in the batch and returns at once, so the remaining
						// messages and server actions are not processed.
						this.raiseSendException(state, exception);
						return;
					}
					// The single stream request receives every collected message in one call.
					if (ArrayListExtensions.getCount(responses) > 0)
					{
						ClientResponseArgs args = new ClientResponseArgs();
						args.setDynamicProperties(state.getRequests()[0].getDynamicProperties());
						args.setResponses(responses.toArray(new Message[0]));
						args.setException(streamException);
						state.getRequests()[0].getCallback().invoke(args);
					}
					// Server actions attached to any message are applied after the replies,
					// starting from the stored interval; the interval they return is not kept.
					for (Message message : e.getMessages())
					{
						Message[] serverActions = message.getServerActions();
						if (serverActions != null)
						{
							for (Message serverAction : serverActions)
							{
								this.processServerAction(serverAction, _lastInterval);
							}
						}
					}
					return;
				}
				exception = new Exception("Invalid response received from server.");
			}
			else
			{
				// Transport failures reach every request in the batch through the same path.
				exception = e.getException();
			}
			this.raiseSendException(state, exception);
		}

		private void sendMany(ClientRequest[] requests, String requestUrl, boolean synchronous, int requestTimeout) throws Exception
		{
			// Only a batch of exactly one /meta/connect counts as a stream request; it gets the
			// stream timeout and transfer.
			boolean stream = (ArrayExtensions.getLength(requests) == 1 ? Global.equals(requests[0].getMessage().getBayeuxChannel(), "/meta/connect") : false);
			HashMap<String, ClientRequest> requestMapping = new HashMap<String, ClientRequest>();
			final ArrayList<Message> messages = new ArrayList<Message>();
			for (ClientRequest request : requests)
			{
				// Ids are stamped once a client id exists, skipping messages whose isConnect() is
				// true.
				if (!Global.equals(this.getClientId(), Guid.empty) && !request.getMessage().isConnect())
				{
					request.getMessage().setClientId(new NullableGuid(this.getClientId()));
					request.getMessage().setSessionId(new NullableGuid(this.getSessionId()));
				}
				// The binary flag is set on the message only when the base client disables binary.
				if (super.getDisableBinary())
				{
					request.getMessage().setDisableBinary(new NullableBoolean(super.getDisableBinary()));
				}
				// Ids are unique per client and assigned in batch order.
				synchronized (_counterLock)
				{
					_counter++;
					request.getMessage().setId(IntegerExtensions.toString(_counter));
				}
				messages.add(request.getMessage());
				// The mapping lets sendCallback route each reply back by the id set above.
				HashMapExtensions.getItem(requestMapping).put(request.getMessage().getId(), request);
			}
			// Built twice from the same input: once for the transfer URL and once as the
			// "frameUrl" value.
			String httpRequestUrl = this.processRequestUrl(requestUrl);
			String url = this.processRequestUrl(requestUrl);
			// Example: base timeout 15000 and server timeout 25000 give 40000 for a stream
			// request; other requests use their own nonzero timeout, otherwise 15000.
			int timeout = (stream ? this.getStreamRequestTimeout() : (requestTimeout != 0 ? requestTimeout : super.getRequestTimeout()));
			// Stream requests need a handshake to have chosen the stream transfer first.
			MessageTransfer transfer = (stream ? _streamRequestTransfer : _requestTransfer);
			MessageRequestArgs sendArgs = new MessageRequestArgs(super.createHeaders());
			sendArgs.setMessages(messages.toArray(new Message[0]));
			final Client client = this;
			sendArgs.setOnRequestCreated(new SingleAction<MessageRequestCreatedArgs>()
			{
				public void invoke(MessageRequestCreatedArgs e)
				{
					try
					{
						client.internalOnRequestCreated(e);
					}
					catch (Exception exception)
					{
					}
				}

			});
			sendArgs.setOnResponseReceived(new SingleAction<MessageResponseReceivedArgs>()
			{
				public void invoke(MessageResponseReceivedArgs e)
				{
					try
					{
						client.internalOnResponseReceived(e);
					}
					catch (Exception exception)
					{
					}
				}

			});
			sendArgs.setOnHttpRequestCreated(new SingleAction<HttpRequestCreatedArgs>()
			{
				public void invoke(HttpRequestCreatedArgs e)
				{
					try
					{
						client.internalOnHttpRequestCreated(e);
					}
					catch (Exception exception)
					{
					}
				}

			});
			sendArgs.setOnHttpResponseReceived(new SingleAction<HttpResponseReceivedArgs>()
			{
				public void invoke(HttpResponseReceivedArgs e)
				{
					try
					{
						client.internalOnHttpResponseReceived(e);
					}
					catch (Exception exception)
					{
					}
				}

			});
			sendArgs.setSender(this);
			sendArgs.setTimeout(timeout);
			sendArgs.setUrl(url);
			sendArgs.setDynamicValue("frameUrl", httpRequestUrl);
			// The state lets sendCallback find the requests by id and tell stream replies apart.
			ClientSendState state = new ClientSendState();
			state.setRequests(requests);
			state.setRequestMapping(requestMapping);
			state.setIsStream(stream);
			sendArgs.setDynamicValue(_stateKey, state);
			// Synchronous sends run sendCallback on the calling thread before returning.
			if (synchronous)
			{
				this.sendCallback(transfer.send(sendArgs));
			}
			else
			{
				transfer.sendAsync(sendArgs, new SingleAction<MessageResponseArgs>()
				{
					public void invoke(MessageResponseArgs e)
					{
						try
						{
							client.sendCallback(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
			}
		}

		private void setClientId(Guid value)
		{
			_clientId = value;
		}

		private void setIsConnected(boolean value)
		{
			_isConnected = value;
		}

		private void setIsConnecting(boolean value)
		{
			_isConnecting = value;
		}

		private void setIsDisconnecting(boolean value)
		{
			_isDisconnecting = value;
		}

		private void setServerTimeout(int value)
		{
			_serverTimeout = value;
		}

		private void setSessionId(Guid value)
		{
			_sessionId = value;
		}

		private void stream(ConnectArgs args, boolean streamed) throws Exception
		{
			// Builds one /meta/connect on the stream URL and sends it asynchronously outside the
			// queue.
			ClientRequest request = new ClientRequest();
			Message message = new Message("/meta/connect");
			message.setConnectionType(new NullableConnectionType(_connectionType));
			// Acknowledgement is true when the previous stream reply delivered messages.
			message.setAcknowledgement(new NullableBoolean(streamed));
			request.setMessage(message);
			final Client client = this;
			request.setCallback(new SingleAction<ClientResponseArgs>()
			{
				public void invoke(ClientResponseArgs e)
				{
					try
					{
						client.streamCallback(e);
					}
					catch (Exception exception)
					{
					}
				}

			});
			request.setDynamicValue(_argsKey, args);
			// Timeout 0 does not matter here: stream requests use the stream timeout.
			this.send(request, this.getStreamRequestUrl(), false, 0);
		}

		private void streamCallback(ClientResponseArgs e) throws Exception
		{
			// After each stream reply, decides whether to reconnect, deliver and restream, or just
			// restream.
			ConnectArgs args = (ConnectArgs)e.getDynamicValue(_argsKey);
			// A disconnect, a reconnect or a pending handshake ends the loop, and nothing more is
			// sent from here.
			if (this.getIsConnected() && !this.getIsConnecting() && !this.getIsDisconnecting() && !_disconnectCalled)
			{
				if (e.getException() != null)
				{
					// A failure reconnects unless replies still came back and the last advice said
					// Retry; that case falls through to the plain restream at the end.
					if (e.getResponses() == null || !_lastReconnect.getHasValue() || !Global.equals(_lastReconnect.getValue(), Reconnect.Retry))
					{
						this.reconnect(args, e);
						return;
					}
				}
				else if (ArrayExtensions.getLength(e.getResponses()) != 1 || !Global.equals(e.getResponses()[0].getBayeuxChannel(), "/meta/connect"))
				{
					// Every non-connect message is delivered inside one counted raise, so handlers
					// run as if in a callback; the finally keeps the counter balanced.
					int lastInterval = _lastInterval;
					String threadId = this.getThreadId();
					this.preRaise(threadId);
					try
					{
						for (Message message : e.getResponses())
						{
							if (Global.equals(message.getBayeuxChannel(), "/meta/connect"))
							{
								continue;
							}
							lastInterval = this.receiveMessage(message, lastInterval);
						}
					}
					finally
					{
						this.postRaise(threadId);
					}
					// The next request acknowledges the delivered messages.
					this.restream(args, true, lastInterval);
					return;
				}
				// Reached on a reply holding only the /meta/connect, or on a failure tolerated by
				// Retry advice.
				this.restream(args, false, _lastInterval);
			}
		}

		private void streamDeferred(Object state) throws Exception
		{
			// Deferred continuation of restream, carrying the args and acknowledgement flag.
			DeferredStreamState args = (DeferredStreamState)state;
			this.stream(args.getConnectArgs(), args.getReceivedMessages());
		}

		private boolean tryWebSocket()
		{
			// Returns false only when setting up or opening the transfer throws. Open success and
			// open failure arrive later through the callbacks.
			try
			{
				final Client client = this;
				WebSocketMessageTransfer transfer = MessageTransferFactory.getWebSocketMessageTransfer(this.processRequestUrl(this.getStreamRequestUrl()));
				// The handshake waits up to the base request timeout; the stream uses the stream
				// timeout.
				transfer.setHandshakeTimeout(super.getRequestTimeout());
				transfer.setStreamTimeout(this.getStreamRequestTimeout());
				transfer.setOnRequestCreated(new SingleAction<HttpRequestCreatedArgs>()
				{
					public void invoke(HttpRequestCreatedArgs e)
					{
						try
						{
							client.internalOnHttpRequestCreated(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				transfer.setOnResponseReceived(new SingleAction<HttpResponseReceivedArgs>()
				{
					public void invoke(HttpResponseReceivedArgs e)
					{
						try
						{
							client.internalOnHttpResponseReceived(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				transfer.setOnOpenSuccess(new SingleAction<WebSocketOpenSuccessArgs>()
				{
					public void invoke(WebSocketOpenSuccessArgs e)
					{
						try
						{
							client.webSocketOpenSuccess(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				transfer.setOnOpenFailure(new SingleAction<WebSocketOpenFailureArgs>()
				{
					public void invoke(WebSocketOpenFailureArgs e)
					{
						try
						{
							client.webSocketOpenFailure(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				transfer.setOnStreamFailure(new SingleAction<WebSocketStreamFailureArgs>()
				{
					public void invoke(WebSocketStreamFailureArgs e)
					{
						try
						{
							client.webSocketStreamFailure(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
				transfer.setSender(this);
				// Transport and stream transfer switch before opening, so the callbacks and
				// sendMany use the WebSocket from here on.
				_connectionType = ConnectionType.WebSocket;
				_streamRequestTransfer = transfer;
				transfer.open(super.createHeaders());
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}

		private void webSocketOpenFailure(WebSocketOpenFailureArgs e) throws Exception
		{
			// Before any open has succeeded it falls back to long polling; after an earlier open
			// it tries WebSocket again, falling back only if that attempt throws.
			if (!_webSocketOpened || !this.tryWebSocket())
			{
				this.doLongPolling();
			}
		}

		private void webSocketOpenSuccess(WebSocketOpenSuccessArgs e) throws Exception
		{
			// For WebSocket, the stream is activated here instead of in the handshake callback.
			_webSocketOpened = true;
			this.activateStream(_connectArgs, _responseArgs);
		}

		private void webSocketStreamFailure(WebSocketStreamFailureArgs e) throws Exception
		{
			// Feeds a synthetic failure into streamCallback, which reconnects because there are no
			// replies. Copying the handshake reply's dynamic properties carries the ConnectArgs
			// under the args key.
			ClientResponseArgs responseArgs = new ClientResponseArgs();
			responseArgs.setDynamicProperties(_responseArgs.getDynamicProperties());
			responseArgs.setException(new Exception(StringExtensions.format("WebSocket stream error. {0}", e.getException().getMessage())));
			this.streamCallback(responseArgs);
		}

		/**
		 * Add an action to be called when a bind completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<BindCompleteArgs> addOnBindComplete(SingleAction<BindCompleteArgs> action)
		{
			// Instance actions combine like the static hooks; the returned action can be passed to
			// the matching remove method.
			_onBindComplete = (SingleAction<BindCompleteArgs>)Delegate.combine(_onBindComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a bind failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<BindFailureArgs> addOnBindFailure(SingleAction<BindFailureArgs> action)
		{
			_onBindFailure = (SingleAction<BindFailureArgs>)Delegate.combine(_onBindFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a bind succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<BindSuccessArgs> addOnBindSuccess(SingleAction<BindSuccessArgs> action)
		{
			_onBindSuccess = (SingleAction<BindSuccessArgs>)Delegate.combine(_onBindSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a connect completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ConnectCompleteArgs> addOnConnectComplete(SingleAction<ConnectCompleteArgs> action)
		{
			_onConnectComplete = (SingleAction<ConnectCompleteArgs>)Delegate.combine(_onConnectComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a connect failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ConnectFailureArgs> addOnConnectFailure(SingleAction<ConnectFailureArgs> action)
		{
			_onConnectFailure = (SingleAction<ConnectFailureArgs>)Delegate.combine(_onConnectFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a connect succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ConnectSuccessArgs> addOnConnectSuccess(SingleAction<ConnectSuccessArgs> action)
		{
			_onConnectSuccess = (SingleAction<ConnectSuccessArgs>)Delegate.combine(_onConnectSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a disconnect completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<DisconnectCompleteArgs> addOnDisconnectComplete(SingleAction<DisconnectCompleteArgs> action)
		{
			_onDisconnectComplete = (SingleAction<DisconnectCompleteArgs>)Delegate.combine(_onDisconnectComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a notification is received.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<NotifyReceiveArgs> addOnNotify(SingleAction<NotifyReceiveArgs> action)
		{
			_onNotify = (SingleAction<NotifyReceiveArgs>)Delegate.combine(_onNotify, action);
			return action;
		}

		/**
		 * Add an action to be called when a notify completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<NotifyCompleteArgs> addOnNotifyComplete(SingleAction<NotifyCompleteArgs> action)
		{
			_onNotifyComplete = (SingleAction<NotifyCompleteArgs>)Delegate.combine(_onNotifyComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a notify failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<NotifyFailureArgs> addOnNotifyFailure(SingleAction<NotifyFailureArgs> action)
		{
			_onNotifyFailure = (SingleAction<NotifyFailureArgs>)Delegate.combine(_onNotifyFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a notify succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<NotifySuccessArgs> addOnNotifySuccess(SingleAction<NotifySuccessArgs> action)
		{
			_onNotifySuccess = (SingleAction<NotifySuccessArgs>)Delegate.combine(_onNotifySuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a publish completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<PublishCompleteArgs> addOnPublishComplete(SingleAction<PublishCompleteArgs> action)
		{
			_onPublishComplete = (SingleAction<PublishCompleteArgs>)Delegate.combine(_onPublishComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a publish failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<PublishFailureArgs> addOnPublishFailure(SingleAction<PublishFailureArgs> action)
		{
			_onPublishFailure = (SingleAction<PublishFailureArgs>)Delegate.combine(_onPublishFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a publish succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<PublishSuccessArgs> addOnPublishSuccess(SingleAction<PublishSuccessArgs> action)
		{
			_onPublishSuccess = (SingleAction<PublishSuccessArgs>)Delegate.combine(_onPublishSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a server bind occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServerBindArgs> addOnServerBind(SingleAction<ServerBindArgs> action)
		{
			_onServerBind = (SingleAction<ServerBindArgs>)Delegate.combine(_onServerBind, action);
			return action;
		}

		/**
		 * Add an action to be called when a server subscribe occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>> addOnServerSubscribe(SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>> action)
		{
			_onServerSubscribe = (SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>>)Delegate.combine(_onServerSubscribe, action);
			return action;
		}

		/**
		 * Add an action to be called when a server unbind occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServerUnbindArgs> addOnServerUnbind(SingleAction<ServerUnbindArgs> action)
		{
			_onServerUnbind = (SingleAction<ServerUnbindArgs>)Delegate.combine(_onServerUnbind, action);
			return action;
		}

		/**
		 * Add an action to be called when a server unsubscribe occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServerUnsubscribeArgs> addOnServerUnsubscribe(SingleAction<ServerUnsubscribeArgs> action)
		{
			_onServerUnsubscribe = (SingleAction<ServerUnsubscribeArgs>)Delegate.combine(_onServerUnsubscribe, action);
			return action;
		}

		/**
		 * Add an action to be called when a service call completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServiceCompleteArgs> addOnServiceComplete(SingleAction<ServiceCompleteArgs> action)
		{
			_onServiceComplete = (SingleAction<ServiceCompleteArgs>)Delegate.combine(_onServiceComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a service call fails.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServiceFailureArgs> addOnServiceFailure(SingleAction<ServiceFailureArgs> action)
		{
			_onServiceFailure = (SingleAction<ServiceFailureArgs>)Delegate.combine(_onServiceFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a service call succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<ServiceSuccessArgs> addOnServiceSuccess(SingleAction<ServiceSuccessArgs> action)
		{
			_onServiceSuccess = (SingleAction<ServiceSuccessArgs>)Delegate.combine(_onServiceSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a client restores it's state.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<StateRestoredArgs> addOnStateRestored(SingleAction<StateRestoredArgs> action)
		{
			_onStateRestored = (SingleAction<StateRestoredArgs>)Delegate.combine(_onStateRestored, action);
			return action;
		}

		/**
		 * Add an action to be called when a stream failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<StreamFailureArgs> addOnStreamFailure(SingleAction<StreamFailureArgs> action)
		{
			_onStreamFailure = (SingleAction<StreamFailureArgs>)Delegate.combine(_onStreamFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a subscribe completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<SubscribeCompleteArgs> addOnSubscribeComplete(SingleAction<SubscribeCompleteArgs> action)
		{
			_onSubscribeComplete = (SingleAction<SubscribeCompleteArgs>)Delegate.combine(_onSubscribeComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a subscribe failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<SubscribeFailureArgs> addOnSubscribeFailure(SingleAction<SubscribeFailureArgs> action)
		{
			_onSubscribeFailure = (SingleAction<SubscribeFailureArgs>)Delegate.combine(_onSubscribeFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a subscribe succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<SubscribeSuccessArgs> addOnSubscribeSuccess(SingleAction<SubscribeSuccessArgs> action)
		{
			_onSubscribeSuccess = (SingleAction<SubscribeSuccessArgs>)Delegate.combine(_onSubscribeSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a unbind completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnbindCompleteArgs> addOnUnbindComplete(SingleAction<UnbindCompleteArgs> action)
		{
			_onUnbindComplete = (SingleAction<UnbindCompleteArgs>)Delegate.combine(_onUnbindComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a unbind failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnbindFailureArgs> addOnUnbindFailure(SingleAction<UnbindFailureArgs> action)
		{
			_onUnbindFailure = (SingleAction<UnbindFailureArgs>)Delegate.combine(_onUnbindFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a unbind succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnbindSuccessArgs> addOnUnbindSuccess(SingleAction<UnbindSuccessArgs> action)
		{
			_onUnbindSuccess = (SingleAction<UnbindSuccessArgs>)Delegate.combine(_onUnbindSuccess, action);
			return action;
		}

		/**
		 * Add an action to be called when a unsubscribe completes.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnsubscribeCompleteArgs> addOnUnsubscribeComplete(SingleAction<UnsubscribeCompleteArgs> action)
		{
			_onUnsubscribeComplete = (SingleAction<UnsubscribeCompleteArgs>)Delegate.combine(_onUnsubscribeComplete, action);
			return action;
		}

		/**
		 * Add an action to be called when a unsubscribe failure occurs.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnsubscribeFailureArgs> addOnUnsubscribeFailure(SingleAction<UnsubscribeFailureArgs> action)
		{
			_onUnsubscribeFailure = (SingleAction<UnsubscribeFailureArgs>)Delegate.combine(_onUnsubscribeFailure, action);
			return action;
		}

		/**
		 * Add an action to be called when a unsubscribe succeeds.
		 *
		 * @param action Action to add.
		 */
		public SingleAction<UnsubscribeSuccessArgs> addOnUnsubscribeSuccess(SingleAction<UnsubscribeSuccessArgs> action)
		{
			_onUnsubscribeSuccess = (SingleAction<UnsubscribeSuccessArgs>)Delegate.combine(_onUnsubscribeSuccess, action);
			return action;
		}

		/**
		 * Begins a bind request.
		 *
		 * @param args Describes the bind request.
		 */
		public Client bind(BindArgs args) throws Exception
		{
			// Every record needs a key and a JSON value; this is checked before any event or
			// request.
			if (args.getRecords() == null || ArrayExtensions.getLength(args.getRecords()) == 0)
			{
				throw new Exception("records cannot be null.");
			}
			for (Record record : args.getRecords())
			{
				if (record.getKey() == null)
				{
					throw new Exception("key cannot be null.");
				}
				if (record.getValueJson() == null)
				{
					throw new Exception("valueJson cannot be null.");
				}
			}
			this.performBind(args);
			return this;
		}

		boolean checkSynchronous(NullableBoolean synchronous)
		{
			// The per-call setting wins, then the client default, then false.
			if (synchronous.getHasValue())
			{
				return synchronous.getValue();
			}
			else if (this.getSynchronous().getHasValue())
			{
				return this.getSynchronous().getValue();
			}
			return false;
		}

		/**
		 * Begins a connect request.
		 */
		public Client connect() throws Exception
		{
			// Uses default ConnectArgs.
			return this.connect(new ConnectArgs());
		}

		/**
		 * Begins a connect request.
		 *
		 * @param args Describes the connect request.
		 */
		public Client connect(ConnectArgs args) throws Exception
		{
			this.performConnect(args);
			return this;
		}

		/**
		 * Begins a disconnect request.
		 */
		public Client disconnect() throws Exception
		{
			return this.disconnect(new DisconnectArgs());
		}

		/**
		 * Begins a disconnect request.
		 *
		 * @param args Describes the disconnect request.
		 */
		public Client disconnect(DisconnectArgs args) throws Exception
		{
			this.performDisconnect(args);
			return this;
		}

		/**
		 * Ends a batch of requests. When ended, all pending requests are sent at once. Batches can be nested.
		 */
		public Client endBatch() throws Exception
		{
			// Extra endBatch calls clamp the depth at 0. Example: two startBatch calls then one
			// endBatch leave 1 and send nothing; the second endBatch reaches 0 and flushes.
			boolean flushQueue = false;
			synchronized (_batchCounterLock)
			{
				if (--_batchCounter <= 0)
				{
					_batchCounter = 0;
					flushQueue = true;
				}
			}
			if (flushQueue)
			{
				this.processQueue(false);
			}
			return this;
		}

		/**
		 * Gets a collection of cloned records that are currently bound to this client.
		 *
		 * @return A collection of cloned records that are currently bound to this client.
		 */
		public HashMap<String, Record> getBoundRecords() throws Exception
		{
			// Returns copies made by duplicate(), so changes to them leave the tracked records
			// unchanged.
			HashMap<String, Record> records = new HashMap<String, Record>();
			synchronized (_boundRecordsLock)
			{
				for (String k : HashMapExtensions.getKeys(_boundRecords))
				{
					HashMapExtensions.getItem(records).put(k, HashMapExtensions.getItem(_boundRecords).get(k).duplicate());
				}
			}
			return records;
		}

		/**
		 * Gets the client ID.
		 *
		 * @return The client ID.
		 */
		public Guid getClientId()
		{
			return _clientId;
		}

		/**
		 * Gets the custom on receive handler for the specified channel.
		 *
		 * @param channel The channel.
		 */
		public SingleAction<SubscribeReceiveArgs> getCustomOnReceive(String channel) throws Exception
		{
			// The empty tag is the default, matching the tag subscribe uses.
			return this.getCustomOnReceiveWithTag(channel, StringExtensions.empty);
		}

		/**
		 * Gets the custom on receive handler for the specified channel and tag.
		 *
		 * @param channel The channel.
		 * @param tag A tag value.
		 */
		public SingleAction<SubscribeReceiveArgs> getCustomOnReceiveWithTag(String channel, String tag) throws Exception
		{
			if (channel == null)
			{
				throw new Exception("channel cannot be null.");
			}
			if (tag == null)
			{
				tag = StringExtensions.empty;
			}
			// Returns null when the tag or the channel has no handler.
			synchronized (_customOnReceivesLock)
			{
				SingleAction<SubscribeReceiveArgs> onReceive = null;
				Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>> h;
				h = new Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_customOnReceives, tag, h);
				HashMap<String, SingleAction<SubscribeReceiveArgs>> customOnReceives = h.getValue();
				if (!ready)
				{
					return onReceive;
				}
				Holder<SingleAction<SubscribeReceiveArgs>> h2;
				h2 = new Holder<SingleAction<SubscribeReceiveArgs>>(null);
				boolean ready2 = HashMapExtensions.tryGetValue(customOnReceives, channel, h2);
				SingleAction<SubscribeReceiveArgs> onReceive2 = h2.getValue();
				if (ready2)
				{
					onReceive = onReceive2;
				}
				return onReceive;
			}
		}

		/**
		 * Gets a flag indicating whether or not WebSockets should be disabled. Default is true.
		 *
		 * @return A flag indicating whether or not WebSockets should be disabled.
		 */
		public boolean getDisableWebSockets()
		{
			return _disableWebSockets;
		}

		/**
		 * Gets the instance ID.
		 *
		 * @return The instance ID.
		 */
		public Guid getInstanceId()
		{
			return _instanceId;
		}

		/**
		 * Gets a flag indicating whether or not the client is currently connected.
		 *
		 * @return <b>true</b> if the client is connected; otherwise, <b>false</b>.
		 */
		public boolean getIsConnected()
		{
			return _isConnected;
		}

		/**
		 * Gets a flag indicating whether or not the client is currently connecting.
		 *
		 * @return <b>true</b> if the client is connecting; otherwise, <b>false</b>.
		 */
		public boolean getIsConnecting()
		{
			return _isConnecting;
		}

		/**
		 * Gets a flag indicating whether or not the client is currently disconnecting.
		 *
		 * @return <b>true</b> if the client is disconnecting; otherwise, <b>false</b>.
		 */
		public boolean getIsDisconnecting()
		{
			return _isDisconnecting;
		}

		/**
		 * Gets the server timeout.
		 *
		 * @return The server timeout.
		 */
		public int getServerTimeout()
		{
			// 0 before the first handshake, so the stream timeout then equals the base request
			// timeout.
			return _serverTimeout;
		}

		/**
		 * Gets the session ID.
		 *
		 * @return The session ID.
		 */
		public Guid getSessionId()
		{
			return _sessionId;
		}

		/**
		 * Gets the stream request timeout, which is the request timeout plus the server timeout.
		 *
		 * @return The stream request timeout, which is the request timeout plus the server timeout.
		 */
		public int getStreamRequestTimeout()
		{
			// Example: request timeout 15000 plus server timeout 25000 gives 40000.
			return super.getRequestTimeout() + this.getServerTimeout();
		}

		/**
		 * Gets the stream request URL.
		 *
		 * @return The stream request URL.
		 */
		public String getStreamRequestUrl()
		{
			return __streamRequestUrl;
		}

		/**
		 * Gets a collection of subscribed channels (all tags).
		 *
		 * @return A collection of subscribed channels (all tags).
		 */
		public String[] getSubscribedChannels()
		{
			// Flattens across tags; a channel under two tags appears twice.
			ArrayList<String> channels = new ArrayList<String>();
			synchronized (_subscribedChannelsLock)
			{
				for (String t : HashMapExtensions.getKeys(_subscribedChannels))
				{
					for (String c : HashMapExtensions.getKeys(HashMapExtensions.getItem(_subscribedChannels).get(t)))
					{
						channels.add(c);
					}
				}
			}
			return channels.toArray(new String[0]);
		}

		/**
		 * Gets a collection of subscribed channels for the specified tag.
		 *
		 * @param tag The tag.
		 * @return A collection of subscribed channels for the specified tag.
		 */
		public String[] getSubscribedChannels(String tag)
		{
			// An unknown tag yields an empty array.
			ArrayList<String> channels = new ArrayList<String>();
			HashMap<String, Object> subscribed = null;
			synchronized (_subscribedChannelsLock)
			{
				Holder<HashMap<String, Object>> h;
				h = new Holder<HashMap<String, Object>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_subscribedChannels, tag, h);
				HashMap<String, Object> subscribed2 = h.getValue();
				if (ready)
				{
					subscribed = subscribed2;
				}
			}
			if (subscribed != null)
			{
				for (String channel : HashMapExtensions.getKeys(subscribed))
				{
					channels.add(channel);
				}
			}
			return channels.toArray(new String[0]);
		}

		/**
		 * Gets a value indicating whether or not client requests are sent syncronously. Default is false.
		 *
		 * @return A value indicating whether or not client requests are sent syncronously.
		 */
		public NullableBoolean getSynchronous()
		{
			return _synchronous;
		}

		/**
		 * Gets the token.
		 *
		 * @return The token.
		 */
		public String getToken()
		{
			// Generated in the constructor. A new value affects URLs built afterwards, except
			// where High mode's static cache already holds a URL for that base.
			return _token;
		}

		/**
		 * Determines whether this client is currently in a batch.
		 */
		public boolean inBatch()
		{
			synchronized (_batchCounterLock)
			{
				// Read under the same lock that startBatch and endBatch use.
				return _batchCounter > 0;
			}
		}

		/**
		 * Delivers a notification.
		 *
		 * @param args Describes the notify request.
		 */
		public Client notify(NotifyArgs args) throws Exception
		{
			// An empty string is rejected the same way as null.
			if (StringExtensions.isNullOrEmpty(args.getDataJson()))
			{
				throw new Exception("dataJson cannot be null.");
			}
			this.performNotify(args);
			return this;
		}

		/**
		 * Publishes a message.
		 *
		 * @param args Describes the publish request.
		 */
		public Client publish(PublishArgs args) throws Exception
		{
			// Both channel and data are required; empty strings count as missing.
			if (StringExtensions.isNullOrEmpty(args.getChannel()))
			{
				throw new Exception("channel cannot be null.");
			}
			if (StringExtensions.isNullOrEmpty(args.getDataJson()))
			{
				throw new Exception("dataJson cannot be null.");
			}
			this.performPublish(args);
			return this;
		}

		/**
		 * Remove an action to be called when a bind completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnBindComplete(SingleAction<BindCompleteArgs> action)
		{
			_onBindComplete = (SingleAction<BindCompleteArgs>)Delegate.remove(_onBindComplete, action);
		}

		/**
		 * Remove an action to be called when a bind failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnBindFailure(SingleAction<BindFailureArgs> action)
		{
			_onBindFailure = (SingleAction<BindFailureArgs>)Delegate.remove(_onBindFailure, action);
		}

		/**
		 * Remove an action to be called when a bind succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnBindSuccess(SingleAction<BindSuccessArgs> action)
		{
			_onBindSuccess = (SingleAction<BindSuccessArgs>)Delegate.remove(_onBindSuccess, action);
		}

		/**
		 * Remove an action to be called when a connect completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnConnectComplete(SingleAction<ConnectCompleteArgs> action)
		{
			_onConnectComplete = (SingleAction<ConnectCompleteArgs>)Delegate.remove(_onConnectComplete, action);
		}

		/**
		 * Remove an action to be called when a connect failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnConnectFailure(SingleAction<ConnectFailureArgs> action)
		{
			_onConnectFailure = (SingleAction<ConnectFailureArgs>)Delegate.remove(_onConnectFailure, action);
		}

		/**
		 * Remove an action to be called when a connect succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnConnectSuccess(SingleAction<ConnectSuccessArgs> action)
		{
			_onConnectSuccess = (SingleAction<ConnectSuccessArgs>)Delegate.remove(_onConnectSuccess, action);
		}

		/**
		 * Remove an action to be called when a disconnect completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnDisconnectComplete(SingleAction<DisconnectCompleteArgs> action)
		{
			_onDisconnectComplete = (SingleAction<DisconnectCompleteArgs>)Delegate.remove(_onDisconnectComplete, action);
		}

		/**
		 * Remove an action to be called when a notification is received.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnNotify(SingleAction<NotifyReceiveArgs> action)
		{
			_onNotify = (SingleAction<NotifyReceiveArgs>)Delegate.remove(_onNotify, action);
		}

		/**
		 * Remove an action to be called when a notify completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnNotifyComplete(SingleAction<NotifyCompleteArgs> action)
		{
			_onNotifyComplete = (SingleAction<NotifyCompleteArgs>)Delegate.remove(_onNotifyComplete, action);
		}

		/**
		 * Remove an action to be called when a notify failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnNotifyFailure(SingleAction<NotifyFailureArgs> action)
		{
			_onNotifyFailure = (SingleAction<NotifyFailureArgs>)Delegate.remove(_onNotifyFailure, action);
		}

		/**
		 * Remove an action to be called when a notify succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnNotifySuccess(SingleAction<NotifySuccessArgs> action)
		{
			_onNotifySuccess = (SingleAction<NotifySuccessArgs>)Delegate.remove(_onNotifySuccess, action);
		}

		/**
		 * Remove an action to be called when a publish completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnPublishComplete(SingleAction<PublishCompleteArgs> action)
		{
			_onPublishComplete = (SingleAction<PublishCompleteArgs>)Delegate.remove(_onPublishComplete, action);
		}

		/**
		 * Remove an action to be called when a publish failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnPublishFailure(SingleAction<PublishFailureArgs> action)
		{
			_onPublishFailure = (SingleAction<PublishFailureArgs>)Delegate.remove(_onPublishFailure, action);
		}

		/**
		 * Remove an action to be called when a publish succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnPublishSuccess(SingleAction<PublishSuccessArgs> action)
		{
			_onPublishSuccess = (SingleAction<PublishSuccessArgs>)Delegate.remove(_onPublishSuccess, action);
		}

		/**
		 * Remove an action to be called when a server bind occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServerBind(SingleAction<ServerBindArgs> action)
		{
			_onServerBind = (SingleAction<ServerBindArgs>)Delegate.remove(_onServerBind, action);
		}

		/**
		 * Remove an action to be called when a server subscribe occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServerSubscribe(SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>> action)
		{
			_onServerSubscribe = (SingleFunction<ServerSubscribeArgs, SingleAction<SubscribeReceiveArgs>>)Delegate.remove(_onServerSubscribe, action);
		}

		/**
		 * Remove an action to be called when a server unbind occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServerUnbind(SingleAction<ServerUnbindArgs> action)
		{
			_onServerUnbind = (SingleAction<ServerUnbindArgs>)Delegate.remove(_onServerUnbind, action);
		}

		/**
		 * Remove an action to be called when a server unsubscribe occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServerUnsubscribe(SingleAction<ServerUnsubscribeArgs> action)
		{
			_onServerUnsubscribe = (SingleAction<ServerUnsubscribeArgs>)Delegate.remove(_onServerUnsubscribe, action);
		}

		/**
		 * Remove an action to be called when a service call completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServiceComplete(SingleAction<ServiceCompleteArgs> action)
		{
			_onServiceComplete = (SingleAction<ServiceCompleteArgs>)Delegate.remove(_onServiceComplete, action);
		}

		/**
		 * Remove an action to be called when a service call fails.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServiceFailure(SingleAction<ServiceFailureArgs> action)
		{
			_onServiceFailure = (SingleAction<ServiceFailureArgs>)Delegate.remove(_onServiceFailure, action);
		}

		/**
		 * Remove an action to be called when a service call succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnServiceSuccess(SingleAction<ServiceSuccessArgs> action)
		{
			_onServiceSuccess = (SingleAction<ServiceSuccessArgs>)Delegate.remove(_onServiceSuccess, action);
		}

		/**
		 * Remove an action to be called when a client restores it's state.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnStateRestored(SingleAction<StateRestoredArgs> action)
		{
			_onStateRestored = (SingleAction<StateRestoredArgs>)Delegate.remove(_onStateRestored, action);
		}

		/**
		 * Remove an action to be called when a stream failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnStreamFailure(SingleAction<StreamFailureArgs> action)
		{
			_onStreamFailure = (SingleAction<StreamFailureArgs>)Delegate.remove(_onStreamFailure, action);
		}

		/**
		 * Remove an action to be called when a subscribe completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnSubscribeComplete(SingleAction<SubscribeCompleteArgs> action)
		{
			_onSubscribeComplete = (SingleAction<SubscribeCompleteArgs>)Delegate.remove(_onSubscribeComplete, action);
		}

		/**
		 * Remove an action to be called when a subscribe failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnSubscribeFailure(SingleAction<SubscribeFailureArgs> action)
		{
			_onSubscribeFailure = (SingleAction<SubscribeFailureArgs>)Delegate.remove(_onSubscribeFailure, action);
		}

		/**
		 * Remove an action to be called when a subscribe succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnSubscribeSuccess(SingleAction<SubscribeSuccessArgs> action)
		{
			_onSubscribeSuccess = (SingleAction<SubscribeSuccessArgs>)Delegate.remove(_onSubscribeSuccess, action);
		}

		/**
		 * Remove an action to be called when a unbind completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnbindComplete(SingleAction<UnbindCompleteArgs> action)
		{
			_onUnbindComplete = (SingleAction<UnbindCompleteArgs>)Delegate.remove(_onUnbindComplete, action);
		}

		/**
		 * Remove an action to be called when a unbind failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnbindFailure(SingleAction<UnbindFailureArgs> action)
		{
			_onUnbindFailure = (SingleAction<UnbindFailureArgs>)Delegate.remove(_onUnbindFailure, action);
		}

		/**
		 * Remove an action to be called when a unbind succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnbindSuccess(SingleAction<UnbindSuccessArgs> action)
		{
			_onUnbindSuccess = (SingleAction<UnbindSuccessArgs>)Delegate.remove(_onUnbindSuccess, action);
		}

		/**
		 * Remove an action to be called when a unsubscribe completes.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnsubscribeComplete(SingleAction<UnsubscribeCompleteArgs> action)
		{
			_onUnsubscribeComplete = (SingleAction<UnsubscribeCompleteArgs>)Delegate.remove(_onUnsubscribeComplete, action);
		}

		/**
		 * Remove an action to be called when a unsubscribe failure occurs.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnsubscribeFailure(SingleAction<UnsubscribeFailureArgs> action)
		{
			_onUnsubscribeFailure = (SingleAction<UnsubscribeFailureArgs>)Delegate.remove(_onUnsubscribeFailure, action);
		}

		/**
		 * Remove an action to be called when a unsubscribe succeeds.
		 *
		 * @param action Action to remove.
		 */
		public void removeOnUnsubscribeSuccess(SingleAction<UnsubscribeSuccessArgs> action)
		{
			_onUnsubscribeSuccess = (SingleAction<UnsubscribeSuccessArgs>)Delegate.remove(_onUnsubscribeSuccess, action);
		}

		/**
		 * Invokes a service call.
		 *
		 * @param args Describes the service request.
		 */
		public Client service(ServiceArgs args) throws Exception
		{
			// Only the channel is checked here; data is not.
			if (StringExtensions.isNullOrEmpty(args.getChannel()))
			{
				throw new Exception("channel cannot be null.");
			}
			this.performService(args);
			return this;
		}

		/**
		 * Sets the custom on receive handler for the specified channel.
		 *
		 * @param channel The channel.
		 * @param onReceive The on receive handler.
		 */
		public void setCustomOnReceive(String channel, SingleAction<SubscribeReceiveArgs> onReceive) throws Exception
		{
			this.setCustomOnReceiveWithTag(channel, StringExtensions.empty, onReceive);
		}

		/**
		 * Sets the custom on receive handler for the specified channel and tag.
		 *
		 * @param channel The channel.
		 * @param tag A tag value.
		 * @param onReceive The on receive handler.
		 */
		public void setCustomOnReceiveWithTag(String channel, String tag, SingleAction<SubscribeReceiveArgs> onReceive) throws Exception
		{
			// A null tag becomes empty. Once registered, the handler immediately receives any
			// messages parked for the channel.
			if (channel == null)
			{
				throw new Exception("channel cannot be null.");
			}
			if (onReceive == null)
			{
				throw new Exception("onReceive cannot be null.");
			}
			if (tag == null)
			{
				tag = StringExtensions.empty;
			}
			synchronized (_customOnReceivesLock)
			{
				Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>> h;
				h = new Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_customOnReceives, tag, h);
				HashMap<String, SingleAction<SubscribeReceiveArgs>> customOnReceives = h.getValue();
				if (!ready)
				{
					customOnReceives = new HashMap<String, SingleAction<SubscribeReceiveArgs>>();
					HashMapExtensions.getItem(_customOnReceives).put(tag, customOnReceives);
				}
				HashMapExtensions.getItem(customOnReceives).put(channel, onReceive);
			}
			// The interval these deliveries return is not kept.
			this.processPendingReceives(new String[] { channel }, _lastInterval);
		}

		/**
		 * Sets a flag indicating whether or not WebSockets should be disabled. Default is true.
		 *
		 * @param value A flag indicating whether or not WebSockets should be disabled.
		 */
		public void setDisableWebSockets(boolean value)
		{
			_disableWebSockets = value;
		}

		/**
		 * Sets the instance ID.
		 *
		 * @param value The instance ID.
		 */
		public void setInstanceId(Guid value)
		{
			_instanceId = value;
		}

		/**
		 * Sets the stream request URL.
		 *
		 * @param value The stream request URL.
		 */
		public void setStreamRequestUrl(String value) throws Exception
		{
			// Wildcards are replaced once, when the URL is set.
			if (value == null)
			{
				throw new Exception("Stream request URL cannot be null.");
			}
			__streamRequestUrl = HttpTransfer.replaceWildcards(value);
		}

		/**
		 * Sets a value indicating whether or not client requests are sent syncronously. Default is false.
		 *
		 * @param value A value indicating whether or not client requests are sent syncronously.
		 */
		public void setSynchronous(NullableBoolean value)
		{
			_synchronous = value;
		}

		/**
		 * Sets the token.
		 *
		 * @param value The token.
		 */
		public void setToken(String value)
		{
			_token = value;
		}

		/**
		 * Begins a batch of requests. Batches can be nested.
		 */
		public Client startBatch()
		{
			// Requests made after this stay queued until the matching endBatch brings the depth to
			// zero.
			synchronized (_batchCounterLock)
			{
				_batchCounter++;
			}
			return this;
		}

		/**
		 * Subscribes to the specified channel(s).
		 *
		 * @param args Describes the subscribe request.
		 */
		public Client subscribe(SubscribeArgs args) throws Exception
		{
			if (args.getChannels() == null || ArrayExtensions.getLength(args.getChannels()) == 0)
			{
				throw new Exception("channels cannot be null.");
			}
			// A missing handler defaults to receiveSink, so received messages are logged rather
			// than parked.
			if (args.getOnReceive() == null)
			{
				final Client client = this;
				args.setOnReceive(new SingleAction<SubscribeReceiveArgs>()
				{
					public void invoke(SubscribeReceiveArgs e)
					{
						try
						{
							client.receiveSink(e);
						}
						catch (Exception exception)
						{
						}
					}

				});
			}
			// A null tag becomes empty, so client subscriptions never get keys of the "-1|" form.
			if (args.getTag() == null)
			{
				args.setTag(StringExtensions.empty);
			}
			this.performSubscribe(args);
			return this;
		}

		/**
		 * Begins an unbind request.
		 *
		 * @param args Describes the unbind request.
		 */
		public Client unbind(UnbindArgs args) throws Exception
		{
			// Unbind needs only keys; record values are not checked.
			if (args.getRecords() == null || ArrayExtensions.getLength(args.getRecords()) == 0)
			{
				throw new Exception("records cannot be null.");
			}
			for (Record record : args.getRecords())
			{
				if (record.getKey() == null)
				{
					throw new Exception("key cannot be null.");
				}
			}
			this.performUnbind(args);
			return this;
		}

		/**
		 * Unsets the custom on receive handler for the specified channel.
		 *
		 * @param channel The channel.
		 */
		public boolean unsetCustomOnReceive(String channel) throws Exception
		{
			return this.unsetCustomOnReceiveWithTag(channel, StringExtensions.empty);
		}

		/**
		 * Unsets the custom on receive handler for the specified channel and tag.
		 *
		 * @param channel The channel.
		 * @param tag A tag value.
		 */
		public boolean unsetCustomOnReceiveWithTag(String channel, String tag) throws Exception
		{
			// Returns true only when a handler was removed; the tag's map is dropped once it is
			// empty.
			if (channel == null)
			{
				throw new Exception("channel cannot be null.");
			}
			if (tag == null)
			{
				tag = StringExtensions.empty;
			}
			synchronized (_customOnReceivesLock)
			{
				Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>> h;
				h = new Holder<HashMap<String, SingleAction<SubscribeReceiveArgs>>>(null);
				boolean ready = HashMapExtensions.tryGetValue(_customOnReceives, tag, h);
				HashMap<String, SingleAction<SubscribeReceiveArgs>> customOnReceives = h.getValue();
				if (ready)
				{
					if (HashMapExtensions.remove(customOnReceives, channel))
					{
						if (HashMapExtensions.getCount(customOnReceives) == 0)
						{
							HashMapExtensions.remove(_customOnReceives, tag);
						}
						return true;
					}
					return false;
				}
				return false;
			}
		}

		/**
		 * Unsubscribes from the specified channel(s).
		 *
		 * @param args Describes the unsubscribe request.
		 */
		public Client unsubscribe(UnsubscribeArgs args) throws Exception
		{
			// A null tag becomes empty, matching subscribe, so cache keys and tracked channels
			// line up.
			if (args.getChannels() == null || ArrayExtensions.getLength(args.getChannels()) == 0)
			{
				throw new Exception("channels cannot be null.");
			}
			if (args.getTag() == null)
			{
				args.setTag(StringExtensions.empty);
			}
			this.performUnsubscribe(args);
			return this;
		}
	}
