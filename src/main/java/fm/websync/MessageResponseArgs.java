package fm.websync;

import fm.Dynamic;

import java.util.HashMap;

/** 
 Represents the response from a message transport.
*/
public class MessageResponseArgs extends Dynamic
{
	//#region Private Fields
	private Exception _exception;
	private HashMap<String, String> _headers;
	/**
	 * Stays null when the HTTP response had neither text nor binary content.
	 */
	private Message[] _messages;
	private MessageRequestArgs _requestArgs;
	//#endregion
	
	//#region Constructors
	/** 
	 Creates a new instance of the MessageResponseArgs object.
	 @param requestArgs The MessageRequestArgs object.
	*/
	public MessageResponseArgs(MessageRequestArgs requestArgs)
	{
		// The request is kept so response handling can reach its sender and response-received
		// handler.
		setRequestArgs(requestArgs);
	}
	//#endregion
	
	//#region Properties
	/** 
	 Any exceptions that might have occurred. This value can be null.
	*/
	public Exception getException()
	{
		return _exception;
	}
	
	/** 
	 The response headers. This value may be null.
	*/
	public HashMap<String, String> getHeaders()
	{
		return _headers;
	}
	
	/** 
	 The messages that were returned.
	*/
	public Message[] getMessages()
	{
		return _messages;
	}
	
	/** 
	 The MessageRequestArgs object.
	*/
	public MessageRequestArgs getRequestArgs()
	{
		return _requestArgs;
	}
	//#endregion
	
	//#region Public Methods
	/** 
	 Any exceptions that might have occurred. This value can be null.
	*/
	public void setException(Exception value)
	{
		// When this is set, the response-received handler is not raised for this response.
		_exception = value;
	}
	
	/** 
	 The response headers. This value may be null.
	*/
	public void setHeaders(HashMap<String, String> value)
	{
		_headers = value;
	}
	
	/** 
	 The messages that were returned.
	*/
	public void setMessages(Message[] value)
	{
		_messages = value;
	}
	
	/** 
	 The MessageRequestArgs object.
	*/
	public void setRequestArgs(MessageRequestArgs value)
	{
		_requestArgs = value;
	}
	//#endregion
}
