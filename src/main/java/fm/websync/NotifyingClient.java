package fm.websync;

import fm.HashMapExtensions;
import fm.Holder;
import fm.NullableGuid;
import fm.Serializable;

import java.util.HashMap;

public class NotifyingClient extends Serializable
{
	/**
	 * Initializes a new instance of {@link NotifyingClient}.
	 */
	public NotifyingClient()
	{
		// Starts with an empty map so getBoundRecordValueJson finds nothing rather than hitting
		// the null map.
		setBoundRecords(new HashMap<String, Record>());
	}

	/**
	 * Initializes a new instance of {@link NotifyingClient}.
	 *
	 * @param clientId
	 *            The ID of the notifying client.
	 * @param boundRecords
	 *            The bound records for the notifying client.
	 */
	public NotifyingClient(NullableGuid clientId, HashMap<String, Record> boundRecords)
	{
		setClientId(clientId);
		// The map is stored as passed, not copied, and may be null.
		setBoundRecords(boundRecords);
	}

	/**
	 * Converts a JSON string into a {@link NotifyingClient}.
	 *
	 * @param json
	 *            The JSON string.
	 * @return The {@link NotifyingClient}.
	 */
	public static NotifyingClient fromJson(String json)
	{
		return Serializer.deserializeNotifyingClient(json);
	}

	/**
	 * Converts a {@link NotifyingClient} to a JSON string.
	 *
	 * @param notifyingClient
	 *            The {@link NotifyingClient}.
	 * @return The JSON string.
	 */
	public static String toJson(NotifyingClient notifyingClient)
	{
		return Serializer.serializeNotifyingClient(notifyingClient);
	}

	/**
	 * Gets the value of the specified record ID as a JSON string. If no record ID
	 * is found, then null is returned.
	 *
	 * @param recordId
	 *            The ID of the record.
	 * @return The value of the specified record ID as a JSON string.
	 */
	public String getBoundRecordValueJson(String recordId)
	{
		// A null map is treated the same as a missing record.
		if (getBoundRecords() == null)
		{
			return null;
		}
		Holder<Record> holder = new Holder<Record>(null);
		boolean tryGetValue = HashMapExtensions.tryGetValue(getBoundRecords(), recordId, holder);
		Record value = holder.getValue();
		// Returns null when the ID is absent; a present record is read without a null check.
		if (!tryGetValue)
		{
			return null;
		}
		return value.getValueJson();
	}

	/**
	 * Gets the bound records for the notifying client.
	 *
	 * @return The bound records for the notifying client.
	 */
	private HashMap<String, Record> _boundRecords;
	public HashMap<String, Record> getBoundRecords()
	{
		return _boundRecords;
	}

	/**
	 * Gets the ID of the notifying client.
	 *
	 * @return The ID of the notifying client.
	 */
	private NullableGuid _clientId = new NullableGuid();
	public NullableGuid getClientId()
	{
		return _clientId;
	}

	/**
	 * Sets the bound records for the notifying client.
	 *
	 * @param value
	 *            The bound records for the notifying client.
	 */
	public void setBoundRecords(HashMap<String, Record> value)
	{
		_boundRecords = value;
	}

	/**
	 * Sets the ID of the notifying client.
	 *
	 * @param value
	 *            The ID of the notifying client.
	 */
	public void setClientId(NullableGuid value)
	{
		_clientId = value;
	}

	/**
	 * Converts this {@link NotifyingClient} to a JSON string.
	 *
	 * @return This {@link NotifyingClient} as a JSON string.
	 */
	public String toJson()
	{
		return NotifyingClient.toJson(this);
	}
}
