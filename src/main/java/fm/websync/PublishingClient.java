package fm.websync;

import fm.HashMapExtensions;
import fm.Holder;
import fm.NullableGuid;
import fm.Serializable;

import java.util.HashMap;

/**
 * Represents data for a <code>Publisher</code>'s client.
 */
public class PublishingClient extends Serializable
{
	/**
	 * Converts a JSON string into a publishing client object.
	 * @param json The JSON string to deserialize.
	 * @return A publishing client instance.
	 */
	public static PublishingClient fromJson(String json)
	{
		return Serializer.deserializePublishingClient(json);
	}
	
	/**
	 * Converts a publishing client into a JSON string.
	 * @param instance The publishing client to serialize.
	 * @return A JSON string containing the specified publishing client's data.
	 */
	public static String toJson(PublishingClient instance)
	{
		return Serializer.serializePublishingClient(instance);
	}
	
	private HashMap<String,Record> _boundRecords;
	/**
	 * Defaults to an empty NullableGuid rather than null, but the second constructor and
	 * setClientId can replace it with null.
	 */
	private NullableGuid _clientId = new NullableGuid();

	/**
	 * Creates a new instance.
	 */
	public PublishingClient()
	{
		// Starts with an empty map so a new instance never has null bound records; the other
		// constructor and the setter may still store null.
		setBoundRecords(new java.util.HashMap<String,Record>());
	}		
		
	/**
	 * Creates a new instance.
	 * @param clientId The client's publisher-assigned identifier.
	 * @param boundRecords The information about a publisher's client's records that are currently 
	 * 		bound to the publishing channel associated with the publisher's client's server.
	 */
	public PublishingClient(NullableGuid clientId, HashMap<String, Record> boundRecords)
	{
		setClientId(clientId);
		setBoundRecords(boundRecords);
	}

	/**
	 * Gets a <code>Record</code>'s value as a JSON string.
	 * @param alias The alias of the <code>Record</code> whose value to get.
	 * @return The <code>Record</code>'s value as a JSON string or <code>null</code> if a <code>Record</code> has not been bound to the alias.
	 */
	public String getBoundRecordValueJson(String alias)
	{
		// Bound records can be null when set through the constructor or setter, so this returns
		// null instead of throwing.
		if (getBoundRecords() == null)
			return null;

		Record record;
		Holder<Record> holder = new Holder<Record>(null);
		// A missing alias returns null rather than throwing; a key that is present but mapped to a
		// null record would throw at getValueJson.
		if (!HashMapExtensions.tryGetValue(getBoundRecords(), alias, holder))
			return null;
		else
			record = holder.getValue();

		return record.getValueJson();
	}

	/**
	 * Gets or sets the information about a publisher's client's records that are currently bound to
	 * the publishing channel associated with the publisher's client's server.
	 */
	public java.util.HashMap<String, Record> getBoundRecords()
	{
		return _boundRecords;
	}
	
	/**
	 * Gets or sets the information about a publisher's client's records that are currently bound to
	 * the publishing channel associated with the publisher's client's server.
	 */
	public void setBoundRecords(java.util.HashMap<String, Record> value)
	{
		_boundRecords = value;
	}

	/**
	 * Gets or sets the client's publisher-assigned identifier.
	 */
	public NullableGuid getClientId()
	{
		return _clientId;
	}
	
	/**
	 * Gets or sets the client's publisher-assigned identifier.
	 */
	public void setClientId(NullableGuid value)
	{
		_clientId = value;
	}

	/**
	 * Converts the publishing client to a JSON string.
	 * @return A JSON string containing the instance's data.
	 */
	public String toJson()
	{
		// Delegates to the static serializer so both forms produce the same JSON.
		return PublishingClient.toJson(this);
	}
}
