package fm.websync;

import fm.Dynamic;
import fm.Global;
import fm.StringExtensions;

/** Describes a channel subscription. */
public class Subscription extends Dynamic
{
	// Data

	/** The subscribed channel. */
	private String channel;

	/** An optional tag for the subscription. */
	private String tag;

	public Subscription(String channel) throws Exception
	{
		this.setChannel(channel);
	}

	public Subscription(String channel, String tag) throws Exception
	{
		this.setChannel(channel);
		this.setTag(tag);
	}
	// Helpers

	/**
	 * Deserializes a single instance from the specified JSON string.
	 */
	public static Subscription fromJson(String json)
	{
		return Serializer.deserializeSubscription(json);
	}

	/**
	 * Deserializes a set of instances from the specified JSON string.
	 */
	public static Subscription[] fromJsonMultiple(String json)
	{
		return Serializer.deserializeSubscriptionArray(json);
	}

	/**
	 * Serializes the specified instance to JSON.
	 */
	public static String toJson(Subscription value)
	{
		return Serializer.serializeSubscription(value);
	}

	/**
	 * Serializes the specified instances to JSON.
	 */
	public static String toJsonMultiple(Subscription[] values)
	{
		return Serializer.serializeSubscriptionArray(values);
	}

	/** Creates a new instance that is a duplicate of the current instance. */
	public Subscription duplicate() throws Exception
	{
		// Builds the copy through the constructor, which again rejects a null channel and turns a
		// null tag into an empty one.
		return new Subscription(this.getChannel(), this.getTag());
	}

	/** Compares this subscription with another object. */
	@Override
	public boolean equals(Object obj)
	{
		// Compares channel and tag after trying to cast, so objects that are not
		// Subscription instances go through the cast attempt first.
		Subscription subscription = (Subscription) Global.tryCast(obj, Subscription.class);
		if (subscription == null)
			return false;
		return this.getChannel().equals(subscription.getChannel()) && this.getTag().equals(subscription.getTag());
	}

	/** Gets the subscribed channel. */
	public String getChannel()
	{
		return this.channel;
	}

	/** Gets an optional tag for the subscription, or an empty string. */
	public String getTag()
	{
		String currentTag = this.tag;
		// Falls back to an empty string because the tag field can still be null when only the
		// one-argument constructor ran.
		return currentTag != null ? currentTag : StringExtensions.empty;
	}

	/** Returns a hash code built from the channel and tag. */
	@Override
	public int hashCode()
	{
		// Starts from 17 * 23 = 391 plus the channel hash. A null channel cannot occur, because
		// setChannel rejects it.
		int hashCode = 391 + this.getChannel().hashCode();

		// getTag never returns null, so this branch always runs. For example, with a channel hash
		// of 10 and a tag hash of 5, the result is (401 * 23) + 5 = 9228.
		if (this.getTag() != null)
			hashCode = (hashCode * 23) + this.getTag().hashCode();

		return hashCode;
	}

	/** Sets the subscribed channel; it cannot be null. */
	public void setChannel(String value) throws Exception
	{
		// A null channel would break hashCode, so it is rejected here.
		if (value == null)
			throw new Exception("channel cannot be null.");

		this.channel = value;
		// Marks the object dirty only after the value is stored, so a rejected null leaves the
		// object unchanged.
		super.setIsDirty(true);
	}

	/** Sets an optional tag for the subscription; null is stored as an empty string. */
	public void setTag(String value)
	{
		// Null is stored as an empty string, so getTag and hashCode treat "no tag" and "" as the
		// same.
		this.tag = value != null ? value : StringExtensions.empty;
		super.setIsDirty(true);
	}

	/**
	 * Serializes this instance to JSON.
	 */
	public String toJson()
	{
		return toJson(this);
	}
}
