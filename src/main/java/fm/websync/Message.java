package fm.websync;

import fm.ArrayExtensions;
import fm.ArrayListExtensions;
import fm.BitAssistant;
import fm.Encoding;
import fm.Global;
import fm.Holder;
import fm.NullableBoolean;
import fm.NullableGuid;
import fm.NullableInteger;
import fm.StringExtensions;

import java.util.ArrayList;

/** 
 A WebSync protocol message.
*/
public class Message extends BaseMessage
{
	//#region Private Fields
	private NullableGuid __clientId = new NullableGuid();

	private Advice __advice;
	private String __bayeuxChannel;
	/**
	 * Backs both getChannel and getChannels; setting either one replaces the whole array.
	 */
	private String[] __channels;
	private NullableConnectionType __connectionType = new NullableConnectionType();
	private String __id;
	private String __minimumVersion;
	/**
	 * Backs key, keys, record and records; any of their setters replaces the whole array.
	 */
	private Record[] __records;
	private ConnectionType[] __supportedConnectionTypes;
	private String __version;
	//#endregion
	
	//#region Constructors
	/** 
	 Creates a new instance of the Message object.
	*/
	Message()
	{
	
	}

	/** 
	 Creates a new instance of the Message object.
	 @param bayeuxChannel The WebSync channel for the Message.
	 @exception Exception if the channel could not be set.
	*/
	public Message(String bayeuxChannel) throws Exception
	{
		// disable validation while the channel is set.
		super.setValidate(false);
	
		// set the Bayeux channel.
		setBayeuxChannel(bayeuxChannel);
	
		// re-enable validation
		super.setValidate(true);
	}
	//#endregion
	
	//#region Static Constructors
	/** 
	 Converts the array of bytes to an integer in network order.
	 @param bytes The array to convert.
	 @param offset The offset where the integer is located.
	*/
	private static int bytesToInt(byte[] bytes, int offset)
	{
		// Returns -1 when fewer than 4 bytes remain at offset. A decoded value with the high bit
		// set is also negative, so callers reject it the same way.
		if (ArrayExtensions.getLength(bytes) < offset + 4)
			return -1;
	
		return BitAssistant.toIntegerNetwork(bytes, offset);
	}
	
	/** 
	 Creates a Message object from the array of bytes.
	 @param bytes The array to convert.
	*/
	public static Message fromBinary(byte[] bytes)
	{
		return fromBinary(bytes, 0);
	}
	
	/** 
	 Creates a Message object from the array of bytes.
	 @param bytes The array to convert.
	 @param offset The offset where the Message is located.
	*/
	public static Message fromBinary(byte[] bytes, int offset)
	{
		// A single message is laid out as a 4-byte network-order JSON length, a 4-byte data
		// length, the UTF-8 JSON, then the data. For 10 JSON bytes and 3 data bytes the message
		// spans 21 bytes, with JSON at 8..17 and data at 18..20.
		int jsonSize = bytesToInt(bytes, offset);
		if (jsonSize < 0)
			return null;
	
		offset += 4;
	
		int dataSize = bytesToInt(bytes, offset);
		if (dataSize < 0)
			return null;
	
		offset += 4;
	
		int remaining = ArrayExtensions.getLength(bytes) - offset;
		// jsonSize is checked against remaining first, so remaining - jsonSize cannot go negative.
		// Subtracting, rather than adding jsonSize + dataSize, keeps this bound check from
		// overflowing int when the declared sizes are large.
		if (jsonSize > remaining || dataSize > remaining - jsonSize)
			return null;
	
		byte[] json = BitAssistant.subArray(bytes, offset, jsonSize);
	
		byte[] data = BitAssistant.subArray(bytes, offset + jsonSize, dataSize);
	
		Message message = Message.fromJson(Encoding.getUTF8().getString(json, 0, ArrayExtensions.getLength(json)));
	
		// The JSON was written without data, so the payload comes only from the trailing bytes.
		message.setDataBytes(data);
	
		return message;
	}
	
	/** 
	 Creates an array of Message objects from the array of bytes.
	 @param bytes The array to convert.
	*/
	public static Message[] fromBinaryMultiple(byte[] bytes)
	{
		// Multiple messages are laid out as a 4-byte count, then for each message a 4-byte size
		// followed by that many bytes in the single-message layout. Any failure returns an empty
		// array, never a partial result.
		int length = bytesToInt(bytes, 0);
		// Every message needs at least its 4-byte size prefix, so the count cannot exceed (length
		// - 4) / 4. A 20-byte buffer allows at most 4 messages, so a corrupt count cannot allocate
		// a huge array.
		if (length < 0 || length > (ArrayExtensions.getLength(bytes) - 4) / 4)
			return new Message[0];
	
		Message[] result = new Message[length];
	
		int offset = 4;
		for (int i = 0; i < length; i++)
		{
			int messageSize = bytesToInt(bytes, offset);
			if (messageSize < 0)
				return new Message[0];
	
			offset += 4;
	
			Message message = Message.fromBinary(bytes, offset);
			if (message == null)
				return new Message[0];
	
			// The cursor advances by the declared size, not by what fromBinary read, so each size
			// prefix must equal 8 plus the JSON and data lengths of its message.
			offset += messageSize;
	
			result[i] = message;
		}
	
		return result;
	}
	
	/** 
	 Creates a Message from JSON.
	 @param json The JSON text to convert.
	*/
	public static Message fromJson(String json)
	{
		return Serializer.deserializeMessage(json);
	}
	
	/** 
	 Creates an array of Message objects from JSON.
	 @param json The JSON text to convert.
	*/
	public static Message[] fromJsonMultiple(String json)
	{
		return Serializer.deserializeMessageArray(json);
	}
	//#endregion
	
	//#region Static Methods
	/** 
	 Converts an integer to a network-order array of bytes.
	 @param value The value to convert.
	*/
	private static byte[] intToBytes(int value)
	{
		return BitAssistant.getIntegerBytesNetwork(value);
	}
	
	/** 
	 Converts a Message to a byte array.
	 @param message The Message to convert.
	*/
	public static byte[] toBinary(Message message)
	{
		try
		{
			Holder<byte[]> dataBytes = new Holder<byte[]>(null);
			Holder<String> dataJson = new Holder<String>(null);
			String json = message.toJsonNoData(dataBytes, dataJson);
		
			// Binary framing needs binary data. A message whose data is JSON fails here, and the
			// error text includes the JSON when there is any.
			if (dataBytes.getValue() == null)
			{
				if (dataJson.getValue() == null)
					throw new Exception("Message data bytes cannot be null.");
		
				throw new Exception(StringExtensions.format("Message data bytes cannot be null (JSON: {0}).", dataJson.getValue()));
			}
		
			if (json == null)
				throw new Exception("Message JSON cannot be null.");
		
			byte[] jsonBytes = Encoding.getUTF8().getBytes(json);
		
			// The total is 8 header bytes plus both payloads; 10 JSON bytes and 3 data bytes give
			// 21.
			byte[] result = new byte[ArrayExtensions.getLength(jsonBytes) + 4 + 4 + ArrayExtensions.getLength(dataBytes.getValue())];
		
			BitAssistant.copy(Message.intToBytes(ArrayExtensions.getLength(jsonBytes)), 0, result, 0, 4);
			BitAssistant.copy(Message.intToBytes(ArrayExtensions.getLength(dataBytes.getValue())), 0, result, 4, 4);
		
			BitAssistant.copy(jsonBytes, 0, result, 8, ArrayExtensions.getLength(jsonBytes));
			BitAssistant.copy(dataBytes.getValue(), 0, result, 8 + ArrayExtensions.getLength(jsonBytes), ArrayExtensions.getLength(dataBytes.getValue()));
		
			ArrayExtensions.getLength(dataBytes.getValue());
		
			return result;
		}
		catch (Throwable thrown)
		{
			// Rethrows the original throwable unchanged, including checked exceptions, without
			// wrapping it.
			throw rethrow(thrown);
		}
	}
	
	/** 
	 Converts an array of Message objects to an array of bytes.
	 @param messages The array of Messages to convert.
	*/
	public static byte[] toBinaryMultiple(Message[] messages)
	{
		ArrayList<byte[]> messageBytes = new ArrayList<byte[]>();
	
		// Starts at 4 for the count header; each message adds its length plus a 4-byte size
		// prefix. Messages of 30 and 50 bytes give 4 + 34 + 54 = 92.
		int size = 4;
		for (Message message : messages)
		{
			// Each message is encoded once and kept, so the sizes written below match the bytes
			// copied.
			byte[] messageByte = message.toBinary();
			messageBytes.add(messageByte);
			size += ArrayExtensions.getLength(messageByte) + 4;
		}
	
		byte[] result = new byte[size];
	
		BitAssistant.copy(Message.intToBytes(ArrayListExtensions.getCount(messageBytes)), 0, result, 0, 4);
		int offset = 4;
		for (byte[] messageByte : messageBytes)
		{
			BitAssistant.copy(Message.intToBytes(ArrayExtensions.getLength(messageByte)), 0, result, offset, 4);
			offset += 4;
			BitAssistant.copy(messageByte, 0, result, offset, ArrayExtensions.getLength(messageByte));
			offset += ArrayExtensions.getLength(messageByte);
		}
	
		return result;
	}
	
	/** 
	 Converts a Message to JSON.
	 @param message The Message to convert.
	*/
	public static String toJson(Message message)
	{
		return Serializer.serializeMessage(message);
	}
	
	/** 
	 Converts an array of Message objects to JSON.
	 @param messages The array of Messages to convert.
	*/
	public static String toJsonMultiple(Message[] messages)
	{
		return Serializer.serializeMessageArray(messages);
	}
	
	/**
	 * Each message has its own lock, so toJsonNoData calls on different messages do not block each
	 * other. Only callers of toJsonNoData are serialised; other readers of the data during the
	 * call see it cleared.
	 */
	private Object _toJsonNoDataLock = new Object();
	
	/** 
	 Temporarily removes the Message's data, converts the Message to JSON and then restores the original data.
	*/
	private String toJsonNoData(Holder<byte[]> dataBytes, Holder<String> dataJson) throws Exception
	{
		//locks make sure that two threads don't overlap on the same message
		synchronized (_toJsonNoDataLock)
		{
			// The data is moved into a holder and cleared on the message so the JSON omits it. The
			// holder for the other kind of data is set to null.
			if (super.getIsBinary())
			{
				dataBytes.setValue(super.getDataBytes());
				dataJson.setValue(null);
	
				super.setDataBytes(null);
	
				String result = toJson();
	
				// The data is put back after serialising, so the message keeps its data once the
				// call returns.
				super.setDataBytes(dataBytes.getValue());
	
				return result;
			}
			else
			{
				dataBytes.setValue(null);
				dataJson.setValue(super.getDataJson());
	
				super.setDataJson(null);
	
				String result = toJson();
	
				super.setDataJson(dataJson.getValue());
	
				return result;
			}
		}
	}
	//#endregion
	
	//#region Properties
	
	/** 
	 The acknowledgement extension value.
	*/
	public NullableBoolean getAcknowledgement()
	{
		// Extension values are stored as JSON text under "fm."-prefixed names and are parsed again
		// on every get.
		return fm.Serializer.deserializeBoolean(super.getExtensionValueJson("fm.ack"));
	}
	
	/** 
	 The Advice object on the Message.
	*/
	public Advice getAdvice()
	{
		return __advice;
	}
	
	/** 
	 The Bayeux channel on the Message.
	*/
	public String getBayeuxChannel()
	{
		return __bayeuxChannel;
	}
	
	/** 
	 The channel.
	*/
	public String getChannel()
	{
		return Extensible.sharedGetChannel(__channels);
	}
	
	/** 
	 The channels.
	*/
	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(__channels);
	}
	
	/** 
	 The ID of the client sending or receiving the Message.
	*/
	public NullableGuid getClientId()
	{
		return __clientId;
	}
	
	/** 
	 The type of connection for the client that sent this message.
	*/
	public NullableConnectionType getConnectionType()
	{
		return __connectionType;
	}
	
	/** 
	 The disable binary extension value.
	*/
	public NullableBoolean getDisableBinary()
	{
		return fm.Serializer.deserializeBoolean(super.getExtensionValueJson("fm.dbin"));
	}
	
	/** 
	 The unique ID of the Message.
	*/
	public String getId()
	{
		return __id;
	}
	
	/** 
	 The key of the record on the Message.
	*/
	public String getKey()
	{
		return Extensible.sharedGetKey(__records);
	}
	
	/** 
	 The keys that are being published to if this is a publish message.
	*/
	public String[] getKeys()
	{
		return Extensible.sharedGetKeys(__records);
	}
	
	/** 
	 The last client ID extension value.
	*/
	public NullableGuid getLastClientId()
	{
		return fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.lcid"));
	}
	
	/** 
	 The last session ID extension value.
	*/
	public NullableGuid getLastSessionId()
	{
		return fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.lsid"));
	}
	
	/** 
	 The minimum version of the server protocol.
	*/
	public String getMinimumVersion()
	{
		return __minimumVersion;
	}
	
	/** 
	 The notify client id extension value.
	*/
	public NullableGuid getNotifyClientId()
	{
		return fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.notify"));
	}
	
	/** 
	 The notifying client extension value.
	*/
	public NotifyingClient getNotifyingClient()
	{
		return Serializer.deserializeNotifyingClient(super.getExtensionValueJson("fm.notifying"));
	}
	
	/** 
	 The publishing client extension value.
	*/
	public PublishingClient getPublishingClient()
	{
		return Serializer.deserializePublishingClient(super.getExtensionValueJson("fm.publishing"));
	}
	
	/** 
	 The record on the Message.
	*/
	public Record getRecord()
	{
		return Extensible.sharedGetRecord(__records);
	}
	
	/** 
	 The records to be published to if this is a publish message.
	*/
	public Record[] getRecords()
	{
		return Extensible.sharedGetRecords(__records);
	}
	
	/** 
	 The server actions extension value.
	*/
	public Message[] getServerActions()
	{
		// Returns null when the extension is absent or empty, or when parsing yields null.
		String value = super.getExtensionValueJson("fm.server");
	
		if (!StringExtensions.isNullOrEmpty(value))
		{
			Message[] result = Message.fromJsonMultiple(value);
			if (result != null)
				return result;
		}
	
		return null;
	}
	
	/** 
	 The server timeout extension value.
	*/
	public NullableInteger getServerTimeout()
	{
		return fm.Serializer.deserializeInteger(super.getExtensionValueJson("fm.timeout"));
	}
	
	/** 
	 The session ID extension value.
	*/
	public NullableGuid getSessionId()
	{
		return fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.sessionId"));
	}
	
	/** 
	 The supported connection types requested by the client.
	*/
	public ConnectionType[] getSupportedConnectionTypes()
	{
		return __supportedConnectionTypes;
	}
	
	/** 
	 The tag extension value.
	*/
	public String getTag()
	{
		// Never returns null: a missing tag reads as the empty string, matching setTag, which
		// stores null as empty.
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}
	
	/** 
	 The type of the message. This is determined by the Bayeux channel on the Message.
	*/
	public MessageType getType()
	{
		// The type is not stored; it is derived from the Bayeux channel on every call, so changing
		// the channel changes the type.
		return fm.websync.MetaChannels.getMessageType(getBayeuxChannel());
	}
	
	/** 
	 The version of the client protocol.
	*/
	public String getVersion()
	{
		return __version;
	}
	//#endregion
	
	//#region Public Methods
	/** 
	 True if this is a bind message; otherwise, false.
	*/
	public boolean isBind()
	{
		return Global.equals(getType(), MessageType.Bind);
	}
	
	/** 
	 True if this is a bind message and the record's key matches the passed in key; otherwise, false.
	 @param key The key of the record being queried.
	*/
	public boolean isBindingTo(String key)
	{
		// Returns false unless the type is Bind and at least one record has the given key. A
		// missing records array matches nothing. The subscribe, unbind and unsubscribe checks
		// below follow the same pattern.
		if (Global.equals(getType(), MessageType.Bind))
		{
			if (getRecords() == null)
			{
				return false;
			}
			for (Record record : getRecords())
			{
				if (Global.equals(record.getKey(), key))
				{
					return true;
				}
			}
		}
	
		return false;
	}
	
	/** 
	 True if this is a connect message; otherwise, false.
	*/
	public boolean isConnect()
	{
		return Global.equals(getType(), MessageType.Connect);
	}
	
	/** 
	 True if this is a disconnect message;  otherwise, false.
	*/
	public boolean isDisconnect()
	{
		return Global.equals(getType(), MessageType.Disconnect);
	}
	
	/** 
	 True if this is a notify message; otherwise, false.
	*/
	public boolean isNotify()
	{
		return Global.equals(getType(), MessageType.Notify);
	}
	
	/** 
	 True if this is a publish message; otherwise, false.
	*/
	public boolean isPublish()
	{
		return Global.equals(getType(), MessageType.Publish);
	}
	
	/** 
	 True if this is a service message;  otherwise, false. Same as Type == MessageType.Service.
	*/
	public boolean isService()
	{
		return Global.equals(getType(), MessageType.Service);
	}
	
	/** 
	 True if this is a stream message; otherwise, false.
	*/
	public boolean isStream()
	{
		return Global.equals(getType(), MessageType.Stream);
	}
	
	/** 
	 True if this is a subscribe message; otherwise, false.
	*/
	public boolean isSubscribe()
	{
		return Global.equals(getType(), MessageType.Subscribe);
	}
	
	/** 
	 True if this is a subscribe message and the subscription matches the passed in channel; otherwise, false.
	 @param channel The channel of the subscription being queried.
	*/
	public boolean isSubscribingTo(String channel)
	{
		if (Global.equals(getType(), MessageType.Subscribe))
		{
			if (getChannels() == null)
			{
				return false;
			}
			for (String _channel : getChannels())
			{
				if (Global.equals(_channel, channel))
				{
					return true;
				}
			}
		}
	
		return false;
	}
	
	/** 
	 True if this is an unbind message; otherwise, false.
	*/
	public boolean isUnbind()
	{
		return Global.equals(getType(), MessageType.Unbind);
	}
	
	/** 
	 True if this is an unbind message and the record's key matches the passed in key; otherwise, false.
	 @param key The key of the record being queried.
	*/
	public boolean isUnbindingFrom(String key)
	{
		if (Global.equals(getType(), MessageType.Unbind))
		{
			if (getRecords() == null)
			{
				return false;
			}
			for (Record record : getRecords())
			{
				if (Global.equals(record.getKey(), key))
				{
					return true;
				}
			}
		}
	
		return false;
	}
	
	/** 
	 True if this is an unsubscribe message; otherwise, false.
	*/
	public boolean isUnsubscribe()
	{
		return Global.equals(getType(), MessageType.Unsubscribe);
	}
	
	/** 
	 True if this is an unsubscribe message and the subscription matches the passed in channel; otherwise, false.
	 @param channel The channel of the subscription being queried.
	*/
	public boolean isUnsubscribingFrom(String channel)
	{
		if (Global.equals(getType(), MessageType.Unsubscribe))
		{
			if (getChannels() == null)
			{
				return false;
			}
			for (String _channel : getChannels())
			{
				if (Global.equals(_channel, channel))
				{
					return true;
				}
			}
		}
	
		return false;
	}
	
	/** 
	 Sets the acknowledgement extension value.
	*/
	public void setAcknowledgement(NullableBoolean value) throws Exception
	{
		super.setExtensionValueJson("fm.ack", fm.Serializer.serializeBoolean(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the Message Advice.
	*/
	public void setAdvice(Advice value)
	{
		__advice = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the Bayeux channel for the Message.
	*/
	public void setBayeuxChannel(String value) throws Exception
	{
		__bayeuxChannel = value;
	
		// A service channel is stored in converted form as the channel, a meta channel leaves the
		// channels unchanged, and any other value becomes the channel as given. The Bayeux channel
		// itself is always kept exactly as passed in.
		if (MetaChannels.isServiceChannel(value))
		{
			value = MetaChannels.convertChannelFromServiced(value);
			setChannel(value);
		}
		else if (!MetaChannels.isMetaChannel(value))
		{
			setChannel(value);
		}
	
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the channel.
	*/
	public void setChannel(String value) throws Exception
	{
		// Validation follows the base class flag, which the public constructor turns off while it
		// sets the Bayeux channel.
		__channels = Extensible.sharedSetChannel(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the channels.
	*/
	public void setChannels(String[] value) throws Exception
	{
		__channels = Extensible.sharedSetChannels(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the ID of the client sending or receiving the Message.
	*/
	public void setClientId(NullableGuid value)
	{
		__clientId = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the connection type for the client that sent this message.
	*/
	public void setConnectionType(NullableConnectionType value)
	{
		__connectionType = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the disable binary extension value.
	*/
	public void setDisableBinary(NullableBoolean value) throws Exception
	{
		super.setExtensionValueJson("fm.dbin", fm.Serializer.serializeBoolean(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the ID for the Message.
	*/
	public void setId(String value)
	{
		__id = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the key of the record on the Message.
	*/
	public void setKey(String value) throws Exception
	{
		__records = Extensible.sharedSetKey(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the keys for the Message to be published.
	*/
	public void setKeys(String[] value) throws Exception
	{
		__records = Extensible.sharedSetKeys(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the last client ID extension value.
	*/
	public void setLastClientId(NullableGuid value) throws Exception
	{
		super.setExtensionValueJson("fm.lcid", fm.Serializer.serializeGuid(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the last session ID extension value.
	*/
	public void setLastSessionId(NullableGuid value) throws Exception
	{
		super.setExtensionValueJson("fm.lsid", fm.Serializer.serializeGuid(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the minimum version of the server protocol.
	*/
	public void setMinimumVersion(String value)
	{
		__minimumVersion = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the notify client ID extension value.
	*/
	public void setNotifyClientId(NullableGuid value) throws Exception
	{
		super.setExtensionValueJson("fm.notify", fm.Serializer.serializeGuid(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the notifying client extension value.
	*/
	public void setNotifyingClient(NotifyingClient value) throws Exception
	{
		super.setExtensionValueJson("fm.notifying", Serializer.serializeNotifyingClient(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the publishing client extension value.
	*/
	public void setPublishingClient(PublishingClient value) throws Exception
	{
		super.setExtensionValueJson("fm.publishing", Serializer.serializePublishingClient(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the record on the Message.
	*/
	public void setRecord(Record value) throws Exception
	{
		__records = Extensible.sharedSetRecord(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the records for the Message to be published.
	*/
	public void setRecords(Record[] value) throws Exception
	{
		__records = Extensible.sharedSetRecords(value, super.getValidate());
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the server actions extension value.
	*/
	public void setServerActions(Message[] value) throws Exception
	{
		// The array is stored as JSON text and parsed again by getServerActions.
		super.setExtensionValueJson("fm.server", toJsonMultiple(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the server timeout extension value.
	*/
	public void setServerTimeout(NullableInteger value) throws Exception
	{
		super.setExtensionValueJson("fm.timeout", fm.Serializer.serializeInteger(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the session ID extension value.
	*/
	public void setSessionId(NullableGuid value) throws Exception
	{
		super.setExtensionValueJson("fm.sessionId", fm.Serializer.serializeGuid(value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the supported connection types requested by the client.
	*/
	public void setSupportedConnectionTypes(ConnectionType[] value)
	{
		__supportedConnectionTypes = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the tag extension value.
	*/
	public void setTag(String value) throws Exception
	{
		// Null is stored as the empty string, so getTag cannot tell a cleared tag from an empty
		// one.
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value == null ? StringExtensions.empty : value), false);
		super.setIsDirty(true);
	}
	
	/** 
	 Sets the version of the client protocol.
	*/
	public void setVersion(String value)
	{
		__version = value;
		super.setIsDirty(true);
	}
	
	/** 
	 Converts this Message to a byte array.
	*/
	public byte[] toBinary()
	{
		return Message.toBinary(this);
	}
	
	/** 
	 Converts this Message to JSON.
	*/
	public String toJson()
	{
		return Message.toJson(this);
	}
	//#endregion
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so it never fails and the thrown object keeps its
		// own type. The RuntimeException return type only lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}
}
