package fm.websync;

import fm.Crypto;
import fm.Holder;

/** Details about a successful service response. */
public class ServiceSuccessArgs extends BaseSuccessArgs
{
	/** The channel that the request was sent to. */
	String __channel;
	/**
	 * Raw form of the payload. It is filled on demand from __dataJson when only the JSON form was
	 * set.
	 */
	byte[] __dataBytes;
	/**
	 * JSON string form of the payload, holding base64 text. It is filled on demand from
	 * __dataBytes.
	 */
	String __dataJson;
	// Properties

	/** Gets the channel for this service method. */
	public String getChannel()
	{
		return this.__channel;
	}

	/** Gets the binary data for this service method, decoding it from the JSON form if needed. */
	public byte[] getDataBytes()
	{
		byte[] bytes = this.__dataBytes;
		String json = this.__dataJson;

		// Cached bytes win, so the JSON form is decoded at most once per successful call.
		if (bytes != null)
			return bytes;
		else if (json != null)
		{
			Holder<byte[]> holder = new Holder<byte[]>(bytes);
			boolean decoded = Crypto.tryBase64Decode(fm.Serializer.deserializeString(json), holder);
			bytes = holder.getValue();
			// A failed decode stores null, so every later call decodes the JSON again and returns
			// null each time.
			this.__dataBytes = decoded ? bytes : null;
			return this.__dataBytes;
		}

		else
			return null;
	}

	/** Gets the binary data for this service method, encoded as JSON. */
	public String getDataJson()
	{
		String json = this.__dataJson;
		byte[] bytes = this.__dataBytes;

		if (json != null)
			return json;
		else if (bytes != null)
		{
			// Caches the encoded string so later calls skip the base64 encoding.
			this.__dataJson = fm.Serializer.serializeString(Crypto.base64Encode(bytes));
			return this.__dataJson;
		}

		else
			return null;
	}

	/** Gets a value that determines whether this method applies to binary data. */
	public boolean getIsBinary()
	{
		// Decoding the JSON form can make this false even when JSON data exists, because a failed
		// decode yields null.
		return this.getDataBytes() != null;
	}

	/** Gets the developer-defined tag for this call, read from the "fm.tag" extension. */
	public String getTag()
	{
		// Unlike the subscribe and unsubscribe argument types, this returns the deserialized value
		// as is, with no empty-string fallback.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag"));
	}
}
