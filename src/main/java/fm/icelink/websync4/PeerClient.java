/*
 * Describes a remote peer by its instance id and bound records, plus a package-visible state; the
 * public constructor leaves that state null.
 */
package fm.icelink.websync4;

import fm.websync.Record;

import java.util.HashMap;

/**
 * Represents a peer.
 */
@SuppressWarnings("unused")
public class PeerClient
{	
	public PeerClient(String instanceId, HashMap<String, Record> boundRecords)
	{
		super();
		
		setInstanceId(instanceId);
		setBoundRecords(boundRecords);
	}

	/**
	 * The only place state is assigned, since setState is private; use this factory whenever the
	 * peer's state must be known.
	 */
	static PeerClient createPeerClient(String instanceId, HashMap<String, Record> boundRecords, State state)
	{
		PeerClient output = new PeerClient(instanceId, boundRecords);
		output.setState(state);
		
		return output;
	}
	
	private String _instanceId;

		public String getInstanceId()
	{
		return _instanceId;
	}
		public void setInstanceId(String value)
	{
		_instanceId = value;
	}

	private HashMap<String, Record> _boundRecords;

		public HashMap<String, Record> getBoundRecords()
	{
		return _boundRecords;
	}
		public void setBoundRecords(HashMap<String, Record> value)
	{
		_boundRecords = value;
	}

	/**
	 * Null for any PeerClient built through the public constructor.
	 */
	private State _state;

		State getState()
	{
		return _state;
	}
		private void setState(State value)
	{
		_state = value;
	}
}
