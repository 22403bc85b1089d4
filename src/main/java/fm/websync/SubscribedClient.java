package fm.websync;

import fm.Guid;
import fm.HashMapExtensions;
import fm.Holder;
import fm.Serializable;

import java.util.HashMap;

/** Describes a client that has subscribed to a channel. */
public class SubscribedClient extends Serializable
{
	/** The client's bound records, organized by key. */
	private HashMap<String, Record> _boundRecords;
	private Guid _clientId;

	/**
	 * Starts with an empty map, so the bound-record lookups work without a null map.
	 */
	public SubscribedClient()
	{
		this.setBoundRecords(new HashMap<String, Record>());
	}

	/**
	 * The given map is stored as is and may be null. getBoundRecordValueJson allows for a null
	 * map.
	 */
	public SubscribedClient(Guid clientId, HashMap<String, Record> boundRecords)
	{
		this.setClientId(clientId);
		this.setBoundRecords(boundRecords);
	}

	/**
	 * Deserializes a single instance from the specified JSON string.
	 */
	public static SubscribedClient fromJson(String json)
	{
		return Serializer.deserializeSubscribedClient(json);
	}

	/**
	 * Deserializes a set of instances from the specified JSON string.
	 */
	public static SubscribedClient[] fromJsonMultiple(String json)
	{
		return Serializer.deserializeSubscribedClientArray(json);
	}

	/**
	 * Serializes the specified instance to JSON.
	 */
	public static String toJson(SubscribedClient value)
	{
		return Serializer.serializeSubscribedClient(value);
	}

	/**
	 * Serializes the specified instances to JSON.
	 */
	public static String toJsonMultiple(SubscribedClient[] values)
	{
		return Serializer.serializeSubscribedClientArray(values);
	}

	/** Gets the JSON value of the bound record with the specified key, or null if there is none. */
	public String getBoundRecordValueJson(String key)
	{
		// A null map gives null, the same as a missing key.
		if (this.getBoundRecords() == null)
			return null;

		Holder<Record> holder = new Holder<Record>(null);
		boolean found = HashMapExtensions.tryGetValue(this.getBoundRecords(), key, holder);
		Record record = holder.getValue();
		// The record is used only when the key was found. Otherwise the result is null.
		return !found ? null : record.getValueJson();
	}

	/** Gets the client's bound records, organized by key. */
	public HashMap<String, Record> getBoundRecords()
	{
		return this._boundRecords;
	}

	/** Gets the identifier for the client. */
	public Guid getClientId()
	{
		return this._clientId;
	}

	/** Sets the client's bound records, organized by key. */
	public void setBoundRecords(HashMap<String, Record> value)
	{
		// Stores the given reference without copying it, so the caller and this object share the
		// map.
		this._boundRecords = value;
	}

	/** Sets the identifier for the client. */
	public void setClientId(Guid value)
	{
		this._clientId = value;
	}

	/**
	 * Serializes this instance to JSON.
	 */
	public String toJson()
	{
		return toJson(this);
	}
}
