package fm.websync;

import fm.ArrayExtensions;
import fm.Guid;
import fm.NullableGuid;

public class Notification extends BaseMessage
{
	/**
	 * Initializes a new instance of {@link Notification}.
	 */
	public Notification()
	{
	}

	/**
	 * Initializes a new instance of [Notification]. This constructor is provided to
	 * simplify the creation and sending of notifications to a single receiver.
	 *
	 * @param clientId
	 *            The ID of the receiver.
	 */
	public Notification(Guid clientId) throws Exception {
		setClientId(clientId);
	}

	/**
	 * Initializes a new instance of [Notification]. This constructor is provided to
	 * simplify the creation and sending of notifications to a single receiver.
	 *
	 * @param clientId
	 *            The ID of the receiver.
	 * @param dataJson
	 *            The JSON data.
	 */
	public Notification(Guid clientId, String dataJson) throws Exception {
		this(clientId, dataJson, null);
	}

	/**
	 * Initializes a new instance of [Notification]. This constructor is provided to
	 * simplify the creation and sending of notifications to a single receiver.
	 *
	 * @param clientId
	 *            The ID of the receiver.
	 * @param dataJson
	 *            The JSON data.
	 * @param tag
	 *            The tag.
	 */
	public Notification(Guid clientId, String dataJson, String tag) throws Exception {
		setClientId(clientId);
		super.setDataJson(dataJson);
		setTag(tag);
	}

	/**
	 * Initializes a new instance of [Notification]. This constructor is provided to
	 * simplify the creation and sending of binary notifications to a single
	 * receiver.
	 *
	 * @param clientId
	 *            The ID of the receiver.
	 * @param dataBytes
	 *            The data bytes.
	 */
	public Notification(Guid clientId, byte[] dataBytes) throws Exception {
		this(clientId, dataBytes, null);
	}

	/**
	 * Initializes a new instance of [Notification]. This constructor is provided to
	 * simplify the creation and sending of binary notifications to a single
	 * receiver.
	 *
	 * @param clientId
	 *            The ID of the receiver.
	 * @param dataBytes
	 *            The data bytes.
	 * @param tag
	 *            The tag.
	 */
	public Notification(Guid clientId, byte[] dataBytes, String tag) throws Exception {
		setClientId(clientId);
		super.setDataBytes(dataBytes);
		setTag(tag);
	}

	/**
	 * Converts a JSON string into a {@link Notification}.
	 *
	 * @param json
	 *            The JSON string.
	 * @return The {@link Notification}.
	 */
	public static Notification fromJson(String json)
	{
		return Serializer.deserializeNotification(json);
	}

	/**
	 * Converts a JSON string into a list of {@link Notification}s.
	 *
	 * @param json
	 *            The JSON string.
	 * @return The list of {@link Notification}s.
	 */
	public static Notification[] fromJsonMultiple(String json)
	{
		return Serializer.deserializeNotificationArray(json);
	}

	/**
	 * Converts a {@link Message} into a {@link Notification}. Note that the message
	 * will not be validated.
	 *
	 * @param message
	 *            The {@link Message}.
	 * @return The {@link Notification}.
	 */
	public static Notification fromMessage(Message message) throws Exception {
		if (message == null)
		{
			return null;
		}

		Notification notification = new Notification();
		// Calls getValue on the notify client ID without checking getHasValue, so a message
		// lacking it yields whatever getValue returns for an empty NullableGuid.
		notification.setClientId(message.getNotifyClientId().getValue());
		notification.setSuccessful(message.getSuccessful());
		notification.setError(message.getError());
		notification.setTimestamp(message.getTimestamp());
		// Only the JSON form of the data is copied; the extensions copied next carry the receiver
		// ID and tag.
		notification.setDataJson(message.getDataJson());
		notification.setExtensions(message.getExtensions());
		return notification;
	}

	/**
	 * Converts a list of {@link Message}s into a list of {@link Notification}s.
	 * Note that messages will not be validated.
	 *
	 * @param messages
	 *            The list of {@link Message}s.
	 * @return The list of {@link Notification}s.
	 */
	public static Notification[] fromMessages(Message[] messages) throws Exception {
		if (messages == null)
		{
			return null;
		}

		// Output has the same length as the input; null entries stay null because fromMessage
		// returns null for them.
		Notification[] notifications = new Notification[ArrayExtensions.getLength(messages)];
		for (int i=0; i<ArrayExtensions.getLength(messages); i++)
		{
			notifications[i] = fromMessage(messages[i]);
		}
		return notifications;
	}

	/**
	 * Converts a {@link Notification} into a JSON string.
	 *
	 * @param notification
	 *            The {@link Notification}.
	 * @return The JSON string representing the notification.
	 */
	public static String toJson(Notification notification)
	{
		return Serializer.serializeNotification(notification);
	}

	/**
	 * Converts a list of {@link Notification}s into a JSON string.
	 *
	 * @param notifications
	 *            The list of {@link Notification}s.
	 * @return The JSON string representing the notifications.
	 */
	public static String toJsonMultiple(Notification[] notifications)
	{
		return Serializer.serializeNotificationArray(notifications);
	}

	/**
	 * Converts a {@link Notification} into a {@link Message}.
	 *
	 * @param notification
	 *            The {@link Notification}.
	 * @return The {@link Message}.
	 */
	public static Message toMessage(Notification notification) throws Exception {
		if (notification == null)
		{
			return null;
		}

		// Notifications are always sent on the "/meta/notify" channel.
		Message message = new Message("/meta/notify");
		message.setNotifyClientId(new NullableGuid(notification.getClientId()));
		message.setSuccessful(notification.getSuccessful());
		message.setError(notification.getError());
		message.setTimestamp(notification.getTimestamp());
		message.setDataJson(notification.getDataJson());
		message.setExtensions(notification.getExtensions());

		return message;
	}

	/**
	 * Converts a list of {@link Notification}s into a list of {@link Message}s.
	 *
	 * @param notifications
	 *            The list of {@link Notification}s.
	 * @return The list of {@link Message}s.
	 */
	public static Message[] toMessages(Notification[] notifications) throws Exception {
		if (notifications == null)
		{
			return null;
		}

		// Null notifications map to null messages at the same index.
		Message[] messages = new Message[ArrayExtensions.getLength(notifications)];
		for (int i=0; i<ArrayExtensions.getLength(notifications); i++)
		{
			messages[i] = toMessage(notifications[i]);
		}
		return messages;
	}

	/**
	 * Gets the ID of the receiver.
	 *
	 * @return The ID of the receiver.
	 */
	public Guid getClientId()
	{
		// The receiver ID is stored as JSON in the "fm.notify" extension rather than in a field,
		// so it travels with the extensions.
		NullableGuid nullable = fm.Serializer.deserializeGuid(super.getExtensionValueJson("fm.notify"));
		if (nullable.getHasValue())
		{
			return nullable.getValue();
		}
		else
		{
			// A missing or null ID is reported as Guid.empty, so callers cannot tell an unset
			// receiver from an empty one.
			return Guid.empty;
		}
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
	 * Sets the ID of the receiver.
	 *
	 * @param value
	 *            The ID of the receiver.
	 */
	public void setClientId(Guid value) throws Exception {
		// The ID is wrapped in a NullableGuid before serializing, and the message is marked dirty
		// so the change is picked up.
		super.setExtensionValueJson("fm.notify", fm.Serializer.serializeGuid(new NullableGuid(value)), false);
		super.setIsDirty(true);
	}

	/**
	 * Sets the tag.
	 *
	 * @param value
	 *            The tag.
	 */
	public void setTag(String value) throws Exception {
		// The tag lives in the "fm.tag" extension, next to the receiver ID.
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value), false);
		super.setIsDirty(true);
	}

	/**
	 * Converts the {@link Notification} to JSON.
	 *
	 * @return The JSON.
	 */
	public String toJson()
	{
		return Notification.toJson(this);
	}

}
