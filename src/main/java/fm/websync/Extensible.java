package fm.websync;

import fm.ArrayExtensions;
import fm.Dynamic;
import fm.Holder;
import fm.StringComparison;
import fm.StringExtensions;

import java.util.ArrayList;

/** 
 The base class for objects that support 
 extensions.
*/
public abstract class Extensible extends Dynamic
{
	// #region Members

	/** The extension collection */
	private Extensions __extensions;

	// #endregion

	// #region Fields

	/** acknowledgement extension name */
	public static String _acknowledgementExtensionName = "fm.ack";
	/** disable binary extension name */
	public static String _disableBinaryExtensionName = "fm.dbin";
	/** last client identifier extension name */
	public static String _lastClientIdExtensionName = "fm.lcid";
	/** last session identifier extension name */
	public static String _lastSessionIdExtensionName = "fm.lsid";
	/** meta extension name */
	public static String _metaExtensionName = "fm.meta";
	/** notify client identifier extension name */
	public static String _notifyClientIdExtensionName = "fm.notify";
	/** notifying client extension name */
	public static String _notifyingClientExtensionName = "fm.notifying";
	/** publishing client extension name */
	public static String _publishingClientExtensionName = "fm.publishing";
	/** server actions extension name */
	public static String _serverActionsExtensionName = "fm.server";
	/** server timeout extension name */
	public static String _serverTimeoutExtensionName = "fm.timeout";
	/** session identifier extension name */
	public static String _sessionIdExtensionName = "fm.sessionId";
	/** tag extension name */
	public static String _tagExtensionName = "fm.tag";

	// #endregion

	// #region Methods

	/*
	 * Converts the given key into a new @see Record
	 */
	static Record convertKeyToRecord(String key) throws Exception
	{
		return new Record(key);
	}

	/*
	 * Converts the given record into a string representing
	 * the key
	 */
	static String convertRecordToKey(Record record)
	{
		return record.getKey();
	}

	protected static String sharedGetChannel(String[] channel)
	{
		// Null and empty arrays both yield null, so callers cannot tell "no channel" from "empty
		// channel list"; only the first element is used.
		return (channel != null && ArrayExtensions.getLength(channel) != 0) ? channel[0] : null;
	}

	protected static String[] sharedGetChannels(String[] channel)
	{
		return channel;
	}

	protected static String sharedGetKey(Record[] record)
	{
		// Only the first record counts; a null or empty array gives a null key.
		Record rcd = sharedGetRecord(record);
		return (rcd == null) ? null : convertRecordToKey(rcd);
	}

	protected static String[] sharedGetKeys(Record[] record)
	{
		// get records

		Record[] rcds = sharedGetRecords(record);
		// A null array stays null rather than becoming an empty key list, so null and empty remain
		// distinct for callers.
		if (rcds == null)
			return null;

		// add each record key
		ArrayList<String> keys = new ArrayList<String>();
		for (Record rcd : rcds)
		{
			// Keys are copied in array order, so index i of the result matches record i.
			keys.add(convertRecordToKey(rcd));
		}

		return keys.toArray(new String[0]);
	}

	protected static Record sharedGetRecord(Record[] record)
	{
		return (record != null && ArrayExtensions.getLength(record) != 0) ? record[0] : null;
	}

	protected static Record[] sharedGetRecords(Record[] record)
	{
		return record;
	}

	protected static String[] sharedSetChannel(String channel) throws Exception
	{
		return sharedSetChannel(channel, true);
	}

	protected static String[] sharedSetChannel(String channel, boolean validate) throws Exception
	{
		// null support

		if (channel == null)
			return null;

		// validate

		Holder<String> reason = new Holder<String>(null);
		// Validation always runs and fills the reason, even when validate is false; the flag only
		// controls whether a failure throws.
		boolean valid = validateChannel(channel, reason);
		if (validate && !valid)
			throw new Exception(StringExtensions.format("Invalid channel. {0}", reason.getValue()));

		// The single channel is wrapped as a one-element array so single and multi-channel setters
		// share one storage form.
		return new String[]
		{
			channel
		};
	}

	protected static String[] sharedSetChannels(String[] channel) throws Exception
	{
		return sharedSetChannels(channel, true);
	}

	protected static String[] sharedSetChannels(String[] channel, boolean validate) throws Exception
	{
		if (channel != null)
		{
			for (String ch : channel)
			{
				Holder<String> reason = new Holder<String>(null);
				// A null element in the array fails validation and throws when validate is true;
				// with validate false it passes through unchanged.
				boolean valid = validateChannel(ch, reason);
				if (validate && !valid)
					throw new Exception(StringExtensions.format("Invalid channel. {0}", reason.getValue()));
			}
		}

		// The caller's array is returned as is, not copied, so later changes to it are visible
		// through the stored value.
		return channel;
	}

	protected static Record[] sharedSetKey(String key) throws Exception
	{
		return sharedSetKey(key, true);
	}

	protected static Record[] sharedSetKey(String key, boolean validate) throws Exception
	{
		// null support

		if (key == null)
			return null;

		// create record

		Record record = convertKeyToRecord(key);

		// validate

		Holder<String> reason = new Holder<String>(null);
		// The record is built before validation because the key check is done on the record, which
		// rejects an empty key, not on the raw string.
		boolean valid = validateRecord(record, reason);
		if (validate && !valid)
			throw new Exception(StringExtensions.format("Invalid record. {0}", reason.getValue()));

		return new Record[]
		{
			record
		};
	}

	protected static Record[] sharedSetKeys(String[] key) throws Exception
	{
		return sharedSetKeys(key, true);
	}

	protected static Record[] sharedSetKeys(String[] key, boolean validate) throws Exception
	{
		// null support

		if (key == null)
			return null;

		// create records

		ArrayList<Record> records = new ArrayList<Record>();
		// One invalid key aborts the whole call with an exception and no partial array is
		// returned.
		for (String ky : key)
		{
			// create record

			Record record = convertKeyToRecord(ky);

			// validate

			Holder<String> reason = new Holder<String>(null);
			boolean valid = validateRecord(record, reason);
			if (validate && !valid)
				throw new Exception(StringExtensions.format("Invalid record. {0}", reason.getValue()));

			records.add(record);
		}

		// The result keeps the order of the input keys.
		return records.toArray(new Record[0]);
	}

	protected static Record[] sharedSetRecord(Record record) throws Exception
	{
		return sharedSetRecord(record, true);
	}

	protected static Record[] sharedSetRecord(Record record, boolean validate) throws Exception
	{
		// validate

		Holder<String> reason = new Holder<String>(null);
		// Unlike the key setters there is no null shortcut here: a null record fails validation
		// and throws when validate is true, or becomes a one-element array holding null when it is
		// false.
		boolean valid = validateRecord(record, reason);
		if (validate && !valid)
			throw new Exception(StringExtensions.format("Invalid record. {0}", reason.getValue()));

		// create array

		return new Record[]
		{
			record
		};
	}

	protected static Record[] sharedSetRecords(Record[] records) throws Exception
	{
		return sharedSetRecords(records, true);
	}

	protected static Record[] sharedSetRecords(Record[] records, boolean validate) throws Exception
	{
		// validate

		if (records != null)
		{
			for (Record r : records)
			{
				Holder<String> reason = new Holder<String>(null);
				boolean valid = validateRecord(r, reason);
				if (validate && !valid)
					throw new Exception(StringExtensions.format("Invalid record. {0}", reason.getValue()));
			}
		}

		// Returns the caller's array itself; a null array skips validation and is returned as
		// null.
		return records;
	}

	/** 
	 Implements the base constructor for an <see cref="Extensible"/>.
	*/
	protected Extensible()
	{
	}

	/** 
	 Validates the specified channel.
	 
	 @param channel The channel to validate.
	 @param reason The reason the channel failed validation, if applicable.
	 @return <code>true</code> if valid; otherwise <code>false</code>.
	*/
	public static boolean validateChannel(String channel, Holder<String> reason)
	{
		// error: null channel

		if (channel == null)
		{
			// Every failure path writes a reason, so callers can put it straight into an error
			// message.
			reason.setValue("Channel is null.");
			return false;
		}

		// error: invalid channel format

		if (!StringExtensions.startsWith(channel, "/", StringComparison.Ordinal))
		{
			// The ordinal comparison makes the slash check exact, with no culture-dependent
			// matching.
			reason.setValue("Channel must start with a forward-slash (/).");
			return false;
		}

		// error: invalid channel format

		if (StringExtensions.indexOf(channel, "*", StringComparison.Ordinal) >= 0)
		{
			// Asterisks are refused anywhere in the name, not only at the end.
			reason.setValue("Channel may not contain asterisks (*).");
			return false;
		}

		// error: reserved channel

		if (MetaChannels.isReservedChannel(channel))
		{
			// This runs after the format checks, so a malformed name reports its format problem
			// rather than being called reserved.
			reason.setValue("Channel is reserved.");
			return false;
		}

		// assume valid

		reason.setValue(null);
		// The reason is cleared on success so a holder reused from an earlier failure does not
		// keep a stale message.
		return true;
	}

	/** 
	 Validates the specified record.
	 
	 @param record The record to validate.
	 @param reason The reason the record failed validation, if applicable.
	 @return <code>true</code> if valid; otherwise <code>false</code>.
	*/
	public static boolean validateRecord(Record record, Holder<String> reason)
	{
		// error: null record

		if (record == null)
		{
			reason.setValue("Record is null.");
			return false;
		}

		// error: invalid record key

		if (StringExtensions.isNullOrEmpty(record.getKey()))
		{
			reason.setValue("Key is null or empty.");
			return false;
		}

		// assume valid

		reason.setValue(null);
		// The reason is reset so a reused holder carries no old message.
		return true;
	}

	/** 
	 Copies the extensions from the specified source.
	 
	 @param source The source instance.
	*/
	public void copyExtensions(Extensible source) throws Exception
	{
		// set each extension

		for (String name : source.getExtensionNames())
		{
			// Values are copied with validation off, so names the target would reject are still
			// copied; each call also marks this object dirty.
			setExtensionValueJson(name, source.getExtensionValueJson(name), false);
		}
	}

	/** 
	 Gets the number of extensions.
	*/
	public int getExtensionCount()
	{
		return getExtensions().getCount();
	}

	/** 
	 Gets the names of the extensions.
	*/
	public ArrayList<String> getExtensionNames()
	{
		return getExtensions().getNames();
	}

	/** 
	 Gets the JSON value of the specified extension.
	 
	 @param name The extension name.
	 @return The extension value.
	*/
	public String getExtensionValueJson(String name)
	{
		return getExtensions().getValueJson(name);
	}

	/** 
	 Gets the extension collection.
	*/
	public Extensions getExtensions()
	{
		// The collection is created on first use, so the getters never return null.
		if (__extensions == null)
			__extensions = new Extensions();
		return __extensions;
	}

	/** 
	 Gets the meta extension data.
	*/
	public String getMetaJson()
	{
		// Uses the literal name, which equals _metaExtensionName only while that public static
		// field is left unchanged.
		return getExtensionValueJson("fm.meta");
	}

	/** 
	 Sets the JSON value of the specified extension.
	 
	 @param name The extension name.
	 @param value The extension value.
	*/
	public void setExtensionValueJson(String name, String value) throws Exception
	{
		getExtensions().setValueJson(name, value);
		// The object is marked dirty after the value is stored, so a throw from setValueJson
		// leaves the dirty flag as it was.
		super.setIsDirty(true);
	}

	/** 
	 Sets the JSON value of the specified extension.
	 
	 @param name The extension name.
	 @param value The extension value.
	*/
	public void setExtensionValueJson(String name, String value, boolean validate) throws Exception
	{
		getExtensions().setValueJson(name, value, validate);
		super.setIsDirty(true);
	}

	/** 
	 Sets the extension collection.
	*/
	public void setExtensions(Extensions value)
	{
		// A null argument is replaced with an empty collection so the field never holds null after
		// a set, and this setter does not mark the object dirty.
		__extensions = (value == null) ? new Extensions() : value;
	}

	/** 
	 Sets the meta extension data.
	*/
	public void setMetaJson(String value) throws Exception
	{
		setExtensionValueJson("fm.meta", value);
	}

	// #endregion
}
