/*
 * Carries a publisher request's outcome, an exception or response messages, with single-response
 * accessors that read or write only the first array element.
 */
package fm.websync;

import fm.ArrayExtensions;

class PublisherResponseArgs
{
	private Exception _exception;
	private Message[] _responses;

	public PublisherResponseArgs()
	{
	}

	public Exception getException()
	{
		return _exception;
	}

	public Message getResponse()
	{
		// Null or empty responses give null, so callers can't tell these apart from a stored null
		// message.
		return getResponses() != null && ArrayExtensions.getLength(getResponses()) != 0 ? getResponses()[0] : null;
	}

	public Message[] getResponses()
	{
		return _responses;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}

	public void setResponse(Message value)
	{
		// Replaces any earlier responses with a one-element array.
		setResponses(new Message[] { value });
	}

	public void setResponses(Message[] value)
	{
		_responses = value;
	}
}
