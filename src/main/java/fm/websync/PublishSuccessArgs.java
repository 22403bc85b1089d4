package fm.websync;

import fm.Crypto;
import fm.Holder;

public class PublishSuccessArgs extends BaseSuccessArgs
{
	String __channel;
	byte[] __dataBytes;
	String __dataJson;
	
	/**
	 * Gets the channel on which the data was published.
	 *
	 * @return The channel on which the data was published.
	 */
	public String getChannel()
	{
		return __channel;
	}

	/**
	 * Gets the data.
	 *
	 * @return The data.
	 */
	public byte[] getDataBytes()
	{
		// Returns cached bytes first; otherwise decodes the base64 JSON string and caches the
		// result, null on failure.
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
			dataBytes = Crypto.tryBase64Decode(fm.Serializer.deserializeString(dataJson), holder) ? holder.getValue() : flag;
			__dataBytes = dataBytes;
		}
		return dataBytes;
	}

	/**
	 * Gets the data as a JSON string.
	 *
	 * @return The data as a JSON string.
	 */
	public String getDataJson()
	{
		// Returns cached JSON first; otherwise base64-encodes the bytes into a JSON string and
		// caches it.
		String empty = __dataJson;
		byte[] dataBytes = __dataBytes;
		if (empty != null)
		{
			return empty;
		}
		if (dataBytes != null)
		{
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
		return getDataBytes() != null;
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
	
}
