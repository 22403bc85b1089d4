package fm.websync;

import fm.Crypto;
import fm.Guid;
import fm.Holder;
import fm.NullableGuid;
import fm.SingleAction;

public class NotifyArgs extends BaseInputArgs
{
	/**
	 * Only one of these two caches is set by a setter; the getters fill in the other on demand.
	 */
	byte[] __dataBytes;
	String __dataJson;
	
	/**
	 * Initializes a new instance of {@link NotifyArgs}.
	 *
	 * @param clientId
	 *            The client ID.
	 * @param dataJson
	 *            The data.
	 */
	public NotifyArgs(Guid clientId, String dataJson) throws Exception {
		this(clientId, dataJson, null);
	}

	/**
	 * Initializes a new instance of {@link NotifyArgs}.
	 *
	 * @param clientId
	 *            The client ID.
	 * @param dataJson
	 *            The data.
	 * @param tag
	 *            The tag.
	 */
	public NotifyArgs(Guid clientId, String dataJson, String tag) throws Exception {
		setClientId(clientId);
		setDataJson(dataJson);
		setTag(tag);
	}

	/**
	 * Initializes a new instance of {@link NotifyArgs}.
	 *
	 * @param clientId
	 *            The client ID.
	 * @param dataBytes
	 *            The data bytes.
	 */
	public NotifyArgs(Guid clientId, byte[] dataBytes) throws Exception {
		this(clientId, dataBytes, null);
	}

	/**
	 * Initializes a new instance of {@link NotifyArgs}.
	 *
	 * @param clientId
	 *            The client ID.
	 * @param dataBytes
	 *            The data bytes.
	 * @param tag
	 *            The tag.
	 */
	public NotifyArgs(Guid clientId, byte[] dataBytes, String tag) throws Exception {
		setClientId(clientId);
		setDataBytes(dataBytes);
		setTag(tag);
	}

	/**
	 * Gets the client ID.
	 *
	 * @return The client ID.
	 */
	public Guid getClientId()
	{
		NullableGuid nullable = fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.notify"));
		if (nullable.getHasValue())
		{
			return nullable.getValue();
		}
		else
		{
			return Guid.empty;
		}
	}

	/**
	 * Gets the data bytes, decoding them from the JSON data if needed.
	 *
	 * @return The data bytes.
	 */
	public byte[] getDataBytes()
	{
		byte[] value = __dataBytes;
		byte[] flag = null;
		String dataJson = __dataJson;
		byte[] dataBytes = value;
		if (dataBytes != null)
		{
			return dataBytes;
		}
		if (dataJson != null)
		{
			Holder<byte[]> holder = new Holder<byte[]>(value);
			// The JSON string is expected to hold base64 text; if decoding fails the result is
			// null and that null is cached.
			dataBytes = Crypto.tryBase64Decode(fm.Serializer.deserializeString(dataJson), holder) ? holder.getValue() : flag;
			__dataBytes = dataBytes;
		}
		return dataBytes;
	}

	/**
	 * Gets the data JSON, encoding it from the data bytes if needed.
	 *
	 * @return The data JSON.
	 */
	public String getDataJson()
	{
		String empty = __dataJson;
		byte[] dataBytes = __dataBytes;
		if (empty != null)
		{
			return empty;
		}
		if (dataBytes != null)
		{
			// Encodes the bytes as a base64 JSON string and caches it, so later calls return the
			// same string.
			return (__dataJson = (fm.Serializer.serializeString(Crypto.base64Encode(dataBytes))));
		}
		return null;
	}

	/**
	 * Returns true if the data is binary. Returns false if the data is a string.
	 *
	 * @return Whether the data is binary.
	 */
	public boolean getIsBinary()
	{
		// True also for JSON data that happens to decode as base64, since getDataBytes tries that
		// conversion.
		return getDataBytes() != null;
	}

	/**
	 * Gets or sets the action that will be executed when the data has been sent by
	 * the server or failed to send.
	 *
	 * @return The action that will be executed when the data has been sent by the
	 *         server or failed to send.
	 */
	private SingleAction<NotifyCompleteArgs> _onComplete;
	public SingleAction<NotifyCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	/**
	 * Gets or sets the action that will be executed if sending the data fails.
	 *
	 * @return The action that will be executed if sending the data fails.
	 */
	private SingleAction<NotifyFailureArgs> _onFailure;
	public SingleAction<NotifyFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Gets or sets the action that will be executed when the data has been sent by
	 * the server.
	 *
	 * @return The action that will be executed when the data has been sent by the
	 *         server.
	 */
	private SingleAction<NotifySuccessArgs> _onSuccess;
	public SingleAction<NotifySuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Gets the tag.
	 *
	 * @return The tag.
	 */
	public String getTag()
	{
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag"));
	}

	/**
	 * Sets the client ID.
	 *
	 * @param value
	 *            The client ID.
	 */
	public void setClientId(Guid value) throws Exception {
		// Unlike Notification, this setter does not mark anything dirty.
		super.setExtensionValueJson("fm.notify", fm.Serializer.serializeGuid(new NullableGuid(value)), false);
	}

	/**
	 * Sets the data bytes.
	 *
	 * @param value
	 *            The data bytes.
	 */
	public void setDataBytes(byte[] value)
	{
		// Clears the JSON cache so it is rebuilt from the new bytes rather than returning stale
		// data.
		__dataJson = null;
		__dataBytes = value;
	}

	/**
	 * Sets the data JSON.
	 *
	 * @param value
	 *            The data JSON.
	 */
	public void setDataJson(String value) throws Exception {
		// Null is accepted and clears the data; any other value must parse as JSON.
		if (value != null && !fm.Serializer.isValidJson(value))
		{
			throw new Exception("The value is not valid JSON.");
		}
		__dataJson = value;
		// Clears the bytes cache so getDataBytes decodes from the new JSON.
		__dataBytes = null;
	}

	/**
	 * Sets the action that will be executed when the data has been sent by the
	 * server or failed to send.
	 *
	 * @param value
	 *            The action that will be executed when the data has been sent by
	 *            the server or failed to send.
	 */
	public void setOnComplete(SingleAction<NotifyCompleteArgs> value)
	{
		_onComplete = value;
	}

	/**
	 * Sets the action that will be executed if sending the data fails.
	 *
	 * @param value
	 *            The action that will be executed if sending the data fails.
	 */
	public void setOnFailure(SingleAction<NotifyFailureArgs> value)
	{
		_onFailure = value;
	}

	/**
	 * Sets the action that will be executed when the data has been sent by the
	 * server.
	 *
	 * @param value
	 *            The action that will be executed when the data has been sent by
	 *            the server.
	 */
	public void setOnSuccess(SingleAction<NotifySuccessArgs> value)
	{
		_onSuccess = value;
	}

	/**
	 * Sets the tag.
	 *
	 * @param value
	 *            The tag.
	 */
	public void setTag(String value) throws Exception {
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value), false);
	}
	
}
