package fm.websync;

import fm.SingleAction;

/** Defines the details of a remote record unbinding. */
public class UnbindArgs extends BaseInputArgs
{
	/** The records to unbind. */
	Record[] __records;
	/**
	 * The callbacks stay null until set.
	 */
	private SingleAction<UnbindCompleteArgs> _onComplete;
	private SingleAction<UnbindFailureArgs> _onFailure;
	private SingleAction<UnbindSuccessArgs> _onSuccess;

	/**
	 * Each constructor fills the same __records field, from a record, a key, or arrays of either.
	 */
	public UnbindArgs(Record record) throws Exception
	{
		this.setRecord(record);
	}

	public UnbindArgs(String key) throws Exception
	{
		this.setKey(key);
	}

	public UnbindArgs(Record[] records) throws Exception
	{
		this.setRecords(records);
	}

	public UnbindArgs(String[] keys) throws Exception
	{
		this.setKeys(keys);
	}
	// Properties

	/** Gets the key that this method applies to, for methods with only a single record. */
	public String getKey()
	{
		// Derived from the stored records, so it reflects whichever setter ran last.
		return Extensible.sharedGetKey(this.__records);
	}

	/** Gets the keys that this method applies to, or an empty array for methods with a single record. */
	public String[] getKeys()
	{
		return Extensible.sharedGetKeys(this.__records);
	}

	/** Gets the function to call when the unbind call completes, regardless of success or failure. */
	public SingleAction<UnbindCompleteArgs> getOnComplete()
	{
		return this._onComplete;
	}

	/** Gets the function to call when the unbind call fails. */
	public SingleAction<UnbindFailureArgs> getOnFailure()
	{
		return this._onFailure;
	}

	/** Gets the function to call when the unbind call succeeds. */
	public SingleAction<UnbindSuccessArgs> getOnSuccess()
	{
		return this._onSuccess;
	}

	/** Gets the record that this method applies to, for methods with only a single record. */
	public Record getRecord()
	{
		// Reads from the same array that getKey and getKeys read, so the record and key views
		// always agree.
		return Extensible.sharedGetRecord(this.__records);
	}

	/** Gets the records that this method applies to, or an empty array for methods with a single record. */
	public Record[] getRecords()
	{
		return Extensible.sharedGetRecords(this.__records);
	}

	/** Sets the key that this method applies to, for methods with only a single record. */
	public void setKey(String value) throws Exception
	{
		// Replaces any records set earlier. A key and a record cannot both be held separately.
		this.__records = Extensible.sharedSetKey(value);
	}

	/** Sets the keys that this method applies to. */
	public void setKeys(String[] value) throws Exception
	{
		// Replaces the whole record array, dropping any records or keys set before.
		this.__records = Extensible.sharedSetKeys(value);
	}

	/** Sets the function to call when the unbind call completes, regardless of success or failure. */
	public void setOnComplete(SingleAction<UnbindCompleteArgs> value)
	{
		this._onComplete = value;
	}

	/** Sets the function to call when the unbind call fails. */
	public void setOnFailure(SingleAction<UnbindFailureArgs> value)
	{
		this._onFailure = value;
	}

	/** Sets the function to call when the unbind call succeeds. */
	public void setOnSuccess(SingleAction<UnbindSuccessArgs> value)
	{
		this._onSuccess = value;
	}

	/** Sets the record that this method applies to, for methods with only a single record. */
	public void setRecord(Record value) throws Exception
	{
		// Overwrites records or keys set earlier through any of the other setters.
		this.__records = Extensible.sharedSetRecord(value);
	}

	/** Sets the records that this method applies to. */
	public void setRecords(Record[] value) throws Exception
	{
		// Replaces the record array. The last setter called decides what is unbound.
		this.__records = Extensible.sharedSetRecords(value);
	}
}
