package fm.websync.chat;

import fm.HashMapExtensions;
import fm.NullableGuid;
import fm.ParseAssistant;
import fm.Serializable;
import fm.websync.Record;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents a client connected to the WebSync server that has joined a chat
 * channel.
 * 
 */
public class ChatUser extends Serializable {

	private ChatClient[] __clients;
	private String __userId;
	private String __userNickname;
	/**
	 * Starts as a fresh NullableGuid, but the constructor replaces it with whatever it is given,
	 * including null.
	 */
	private NullableGuid __clientId = new NullableGuid();
	/**
	 * Keyed by record key. The constructor stores the caller's map by reference, so later changes
	 * the caller makes to it are visible here.
	 */
	private HashMap<String, Record> __boundRecords;

	/**
	 * Initializes a new instance of the ChatUser class.
	 * 
	 * @param userId
	 *            The client's user-ID.
	 * @param userNickname
	 *            The client's user-nickname.
	 * @param clientId
	 *            The client id.
	 * @param boundRecords
	 *            All Records bound to the client's user-ID and channel subscription.
	 */
	public ChatUser(String userId, String userNickname, NullableGuid clientId, HashMap<String, Record> boundRecords) {
		// Goes through the setters, so a new instance is already marked dirty. The direct field
		// assignments below do not mark anything.
		this.setUserId(userId);
		this.setUserNickname(userNickname);
		__clientId = clientId;
		__boundRecords = boundRecords;
	}

	/**
	 * The Records bound to the user's user-ID and channel subscription.
	 * 
	 * @return The Records bound to the user's user-ID and channel
	 *         subscription.
	 */
	public HashMap<String, Record> getBoundRecords() {
		return __boundRecords;
	}

	/**
	 * The client ID of the user.
	 * 
	 * @return The client ID of the user.
	 */
	public NullableGuid getClientId() {
		return __clientId;
	}

	/**
	 * All of the other clients (excluding this client) connected to the WebSync
	 * server associated with this user-ID.
	 * 
	 * @return All of the other clients (excluding this client) connected to the
	 *         WebSync server associated with this user-ID.
	 */
	public ChatClient[] getClients() {
		// Stays null until loadClientSet or setClients runs. The constructor never sets it.
		return __clients;
	}

	/**
	 * The client's user-ID.
	 * 
	 * @return The client's user-ID.
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The client's user-nickname.
	 * 
	 * @return The client's user-nickname.
	 */
	public String getUserNickname() {
		return __userNickname;
	}

	/**
	 * Loads the client set for this instance.
	 * 
	 * @param clientSet
	 *            The client-set.
	 */
	void loadClientSet(HashMap<String, HashMap<String, Record>> clientSet) {
		// Each key of the client set is parsed as a client GUID. Its value holds that client's
		// bound records, keyed by record key.
		ArrayList<ChatClient> childChatClients = new ArrayList<ChatClient>();
		for (String key : HashMapExtensions.getKeys(clientSet)) {
			// A key that does not parse as a GUID makes parseGuidValue fail here. The whole load
			// then stops before setClients runs.
			childChatClients.add(new ChatClient(ParseAssistant.parseGuidValue(key), HashMapExtensions.getItem(clientSet).get(key)));
		}
		// An empty client set gives an empty array, not null. Either way the object is marked
		// dirty.
		this.setClients(childChatClients.toArray(new ChatClient[0]));
	}

	/**
	 * Sets all Records bound to the client's user-ID.
	 * 
	 * @param value
	 *            The Records bound to the client's user-ID.
	 */
	public void setBoundRecords(HashMap<String, Record> value) {
		// Every public setter marks the object dirty before storing the value, so a serialized
		// copy can tell it has changed.
		super.setIsDirty(true);
		__boundRecords = value;
	}

	/**
	 * Sets the client ID.
	 * 
	 * @param value
	 *            The client ID.
	 */
	public void setClientId(NullableGuid value) {
		super.setIsDirty(true);
		__clientId = value;
	}

	/**
	 * Sets all of the other clients (excluding this client) connected to the
	 * WebSync server associated with this user-ID.
	 * 
	 * @param value
	 *            The other clients (excluding this client) connected to the
	 *            WebSync server associated with this user-ID.
	 */
	public void setClients(ChatClient[] value) {
		super.setIsDirty(true);
		__clients = value;
	}

	/**
	 * Sets the user-ID.
	 * 
	 * @param value
	 *            The user-ID.
	 */
	public void setUserId(String value) {
		super.setIsDirty(true);
		__userId = value;
	}

	/**
	 * Sets the user-nickname.
	 * 
	 * @param value
	 *            The user-nickname.
	 */
	public void setUserNickname(String value) {
		super.setIsDirty(true);
		__userNickname = value;
	}

}
