/*
 * Tracks connections per remote user and relays their local ICE candidates to subscribers. The
 * overridden addSuccess and removeSuccess hooks keep a map from remote user id to connection in
 * step with the collection, and attach or detach each connection's candidate handler, which passes
 * through processLocalCandidate to every subscriber. checkForExistingConnection reads that map and
 * the session tie-breakers to decide whether a new connection to a user may be made. The map and
 * every lookup on it share one lock.
 */
package fm.icelink.websync4;

import fm.icelink.Candidate;
import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.Holder;
import fm.icelink.IAction2;
import fm.icelink.IActionDelegate2;
import fm.icelink.Log;
import fm.icelink.StringExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ConnectionCollection extends fm.icelink.ConnectionCollection
{
	/**
	 * Dynamic-value key on a Connection that holds its remote user id; addSuccess and
	 * removeSuccess read it to find the map entry.
	 */
	static final String RemoteUserId = "fm.icelink.remoteUserId";
	
	public ConnectionCollection(JoinConferenceArgs joinArgs)
	{
		super();
		
		// These must exist before any connection is added, since addSuccess and the event methods
		// use them unguarded.
		__onLocalCandidate = new ArrayList<IAction2<Connection, Candidate>>();
		__lookupByRemoteUserId = new HashMap<String, Connection>();
		__lookupByRemoteUserIdLock = new Object();
		
		setJoinArgs(joinArgs);
	}

	private JoinConferenceArgs _joinArgs;

		public JoinConferenceArgs getJoinArgs()
	{
		return _joinArgs;
	}
		private void setJoinArgs(JoinConferenceArgs value)
	{
		_joinArgs = value;
	}

	private void processLocalCandidate(Connection connection, Candidate candidate)
	{
		// Read once into a local, so a concurrent removeOnLocalCandidate that sets the field to
		// null cannot cause a null call between the check and the invoke.
		IAction2<Connection, Candidate> onLocalCandidate = _onLocalCandidate;
		if (onLocalCandidate != null)
		{
			onLocalCandidate.invoke(connection, candidate);
		}
	}
	
	@Override
	public boolean add(Connection item)
	{
		return super.add(item);
	}

	private List<IAction2<Connection, Candidate>> __onLocalCandidate;

		private IAction2<Connection, Candidate> _onLocalCandidate;
		
	/**
	 * Event fired each time a new local ICE candidate is available on a
	 * connection in this collection. 1st parameter is a Connection object that
	 * the candidate is from. 2nd parameter is Candidate object that
	 * represents the ICE candidate.
	 */
		public void addOnLocalCandidate(final IAction2<Connection, Candidate> value)
	{
		// Null handlers are ignored; the same handler added twice is stored twice and called twice
		// per candidate.
		if (value != null)
		{
			if (_onLocalCandidate == null)
			{
				// The combined handler is created lazily and loops over a copy of the list, so a
				// handler may add or remove handlers while it runs without breaking the loop.
				_onLocalCandidate = new IAction2<Connection, Candidate>()
				{
					public void invoke(Connection connection, Candidate candidate)
					{
						for (IAction2<Connection, Candidate> __delegate : new ArrayList<IAction2<Connection, Candidate>>(__onLocalCandidate))
						{
							__delegate.invoke(connection, candidate);
						}
					}
				};
			}
					
			__onLocalCandidate.add(value);
		}
	}
	public void removeOnLocalCandidate(IAction2<Connection, Candidate> value)
	{
		// If this is a delegate with an id, replace it with
		// the instance that was actually added to the collection...
		if (value instanceof IActionDelegate2)
		{
			IAction2<Connection, Candidate> storedValue = Global.findIActionDelegate2WithId(__onLocalCandidate, ((IActionDelegate2<Connection, Candidate>)value).getId());
			if (storedValue != null)
			{
				value = storedValue;
			}
		}
				
		__onLocalCandidate.remove(value);
		
		// Setting the combined handler to null when the list empties lets processLocalCandidate
		// skip the call altogether.
		if (__onLocalCandidate.size() == 0)
		{
			_onLocalCandidate = null;
		}
	}

	private HashMap<String, Connection> __lookupByRemoteUserId;
	private Object __lookupByRemoteUserIdLock;
	
	@Override
	protected void addSuccess(Connection item)
	{
		super.addSuccess(item);

		synchronized (__lookupByRemoteUserIdLock)
		{
			// A later connection with the same remote user id replaces the earlier entry, which is
			// why removeSuccess checks that the entry still points to the removed connection.
			HashMapExtensions.set(HashMapExtensions.getItem(__lookupByRemoteUserId), Global.<String>tryCast(item.getDynamicValue(ConnectionCollection.RemoteUserId), String.class), item);
		}

		// The handler's id must match the one in removeSuccess, because removeSuccess builds a new
		// delegate and relies on the id to find this one.
		item.addOnLocalCandidate(new IActionDelegate2<Connection, Candidate>()
		{
			public String getId()
			{
				return "fm.icelink.websync4.ConnectionCollection.processLocalCandidate";
			}
			
			public void invoke(Connection connection, Candidate candidate)
			{
				processLocalCandidate(connection, candidate);
			}
		});
	}
	
	/**
	 * Returns true when a new connection to remoteUserId may proceed. No entry, or an existing
	 * connection that is Closed, Closing, Failed or Failing, gives true with nothing closed. An
	 * active connection whose remote tie-breaker sorts after localTieBreaker wins and gives false.
	 * Example: remote "b", local "a" gives false; remote "a", local "b", or equal values, close
	 * the existing connection and give true. localTieBreaker must not be null when the remote one
	 * is set, since String.compareTo throws on null.
	 */
	public boolean checkForExistingConnection(String remoteUserId, String localTieBreaker)
	{
		synchronized (__lookupByRemoteUserIdLock)
		{
			Connection existingConnection = null;
			Holder<Connection> existingConnectionHolder = new Holder<Connection>(null);
			// Calling tryGetByRemoteUserId while holding the same lock works because Java monitors
			// are reentrant.
			if (!tryGetByRemoteUserId(remoteUserId, existingConnectionHolder))
			{
				return true;
			}
			existingConnection = existingConnectionHolder.getValue();
			
			boolean connectionExistsAndNotFailedAndSessionNotNull = true;
			boolean connectionExistsAndNotFailedAndSessionNotNullAndTieBreakerMismatch = false;
			
			if (
				!Global.equals(existingConnection.getState(), ConnectionState.Closed)
				&& !Global.equals(existingConnection.getState(), ConnectionState.Closing)
				&& !Global.equals(existingConnection.getState(), ConnectionState.Failed)
				&& !Global.equals(existingConnection.getState(), ConnectionState.Failing)
			)
			{
				// With no remote description there is no tie-breaker to compare, so the existing
				// connection loses and is closed.
				if (existingConnection.getRemoteDescription() != null)
				{
					String remoteTieBreaker = existingConnection.getRemoteDescription().getTieBreaker();
					if (remoteTieBreaker != null && remoteTieBreaker.compareTo(localTieBreaker) > 0)
					{
						Log.debug(StringExtensions.format("There already exists connection with Id {0} for communicating with user {1} with a remote description containing a winning tie-breaker {2}. New connection will not be created.", existingConnection.getId(), remoteUserId, remoteTieBreaker));
						connectionExistsAndNotFailedAndSessionNotNull = false;
					}
					else if (remoteTieBreaker != null)
					{
						connectionExistsAndNotFailedAndSessionNotNullAndTieBreakerMismatch = true;
						Log.debug(StringExtensions.format("There already exists connection with Id {0} for communicating with user {1} but a new connection has a winning tie-breaker. Connection {0} will close.", existingConnection.getId(), remoteUserId));
					}
					else
					{
						connectionExistsAndNotFailedAndSessionNotNullAndTieBreakerMismatch = true;
						Log.debug(StringExtensions.format("There already exists connection with Id {0} for communicating with user {1} but that connection has remote description that does not have a tie-breaker set. Connection {0} will close.", existingConnection.getId(), remoteUserId));
					}
				}
				else
				{
					Log.debug(StringExtensions.format("There already exists connection with Id {0} for communicating with user {1} but this existing connection does not have remote description set. Connection {0} will close.", existingConnection.getId(), remoteUserId));
					connectionExistsAndNotFailedAndSessionNotNull = true;
					connectionExistsAndNotFailedAndSessionNotNullAndTieBreakerMismatch = true;
				}
			}

			if (connectionExistsAndNotFailedAndSessionNotNullAndTieBreakerMismatch)
			{
				// The retriable marker is removed before close, so the connection is closed
				// without that value set.
				existingConnection.unsetDynamicValue("fm.icelink.retriableConnection");
				existingConnection.close();
			}
			
			return connectionExistsAndNotFailedAndSessionNotNull;
		}
	}
	
	public Connection getByRemoteUserId(String remoteUserId)
	{
		synchronized (__lookupByRemoteUserIdLock)
		{
			Connection out = null;
			Holder<Connection> outHolder = new Holder<Connection>(null);
			if (HashMapExtensions.tryGetValue(__lookupByRemoteUserId, remoteUserId, outHolder))
			{
				out = outHolder.getValue();
				
				return out;
			}
			
			return null;
		}
	}
	
	@Override
	protected void removeSuccess(Connection item)
	{
		super.removeSuccess(item);

		// The delegate here is a new instance; only its id ties it to the one registered in
		// addSuccess.
		item.removeOnLocalCandidate(new IActionDelegate2<Connection, Candidate>()
		{
			public String getId()
			{
				return "fm.icelink.websync4.ConnectionCollection.processLocalCandidate";
			}
			
			public void invoke(Connection connection, Candidate candidate)
			{
				processLocalCandidate(connection, candidate);
			}
		});
		
		synchronized (__lookupByRemoteUserIdLock)
		{
			String remoteUserId = Global.<String>tryCast(item.getDynamicValue(ConnectionCollection.RemoteUserId), String.class);
			
			Connection lookupUpConnection = null;
			Holder<Connection> lookupUpConnectionHolder = new Holder<Connection>(null);
			if (tryGetByRemoteUserId(remoteUserId, lookupUpConnectionHolder))
			{
				lookupUpConnection = lookupUpConnectionHolder.getValue();
				if (lookupUpConnection != null)
				{
					// Removes the entry only if it still maps to this connection, so a newer
					// connection that replaced it for the same user keeps its entry.
					if (lookupUpConnection == item)
					{
						// Identity check on the reference, not equals, so only this exact
						// connection's entry is dropped.
						HashMapExtensions.remove(__lookupByRemoteUserId, remoteUserId);
					}
				}
			}		
		}
		
		// A connection removed while still active is closed here; one already closing, closed,
		// failing or failed is left alone.
		if (
			!Global.equals(item.getState(), ConnectionState.Closed)
			&& !Global.equals(item.getState(), ConnectionState.Closing)
			&& !Global.equals(item.getState(), ConnectionState.Failing)
			&& !Global.equals(item.getState(), ConnectionState.Failed)
		)
		{
			item.close();
		}
	}
	
	/**
	 * Fills value and returns true when an entry exists; on false the holder's value is not read
	 * by callers here.
	 */
	public boolean tryGetByRemoteUserId(String remoteUserId, Holder<Connection> value)
	{
		synchronized (__lookupByRemoteUserIdLock)
		{
			return HashMapExtensions.tryGetValue(__lookupByRemoteUserId, remoteUserId, value);
		}
	}
}
