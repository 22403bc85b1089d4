/*
 * Wraps a subclass's transport (sendMessages, sendMessagesAsync) with request-created and
 * response-received notifications, and reports failures as an exception on the returned
 * MessageResponseArgs instead of throwing them. It also converts message requests to HTTP POST
 * requests and back, storing the original MessageRequestArgs on the HTTP request under a
 * dynamic-value key so the response can be matched to it. The async path parks the caller's
 * callback on the request args, and sendAsyncCallback takes it back once the transport responds.
 */
package fm.websync;

import fm.HashMapExtensions;
import fm.HttpMethod;
import fm.HttpRequestArgs;
import fm.HttpResponseArgs;
import fm.SingleAction;
import fm.StringExtensions;

/** 
 A base class for sending messages.
*/
public abstract class MessageTransfer
{
	//#region Private Fields
	private String _messageTransferCallbackKey = "fm.websync.messageTransfer.callback";
	/**
	 * httpResponseArgsToMessageResponseArgs reads this key, so it expects an HTTP response whose
	 * request was built by messageRequestArgsToHttpRequestArgs.
	 */
	private String _requestArgsKey = "fm.websync.messageTransfer.requestArgs";
	//#endregion
	
	//#region Constructors
	/** 
	 Creates a new instance of the MessageTransfer class.
	*/
	protected MessageTransfer()
	{
	
	}
	//#endregion
	
	//#region Private Methods
	/** 
	 Invokes the request created delegate.
	*/
	private static void raiseRequestCreated(MessageRequestArgs requestArgs)
	{
		if (requestArgs.getOnRequestCreated() != null)
		{
			MessageRequestCreatedArgs args = new MessageRequestCreatedArgs();
			args.setRequests(requestArgs.getMessages());
			args.setSender(requestArgs.getSender());
	
			requestArgs.getOnRequestCreated().invoke(args);
		}
	}
	
	/** 
	 Invokes the response received delegate.
	*/
	private static void raiseResponseReceived(MessageResponseArgs responseArgs)
	{
		// A response that already carries an exception is not reported to the response-received
		// handler.
		if (responseArgs.getException() == null && responseArgs.getRequestArgs().getOnResponseReceived() != null)
		{
			MessageResponseReceivedArgs args = new MessageResponseReceivedArgs();
			args.setResponses(responseArgs.getMessages());
			args.setSender(responseArgs.getRequestArgs().getSender());
	
			responseArgs.getRequestArgs().getOnResponseReceived().invoke(args);
		}
	}
	
	/** 
	 Handles the response from an asynchronous send.
	*/
	private void sendAsyncCallback(MessageResponseArgs responseArgs)
	{
		SingleAction<MessageResponseArgs> callback = (SingleAction<MessageResponseArgs>)responseArgs.getRequestArgs().getDynamicValue(_messageTransferCallbackKey);
		// The callback is removed so the request args do not keep holding it after this response
		// is handled.
		responseArgs.getRequestArgs().unsetDynamicValue(_messageTransferCallbackKey);
	
		try
		{
			raiseResponseReceived(responseArgs);
		}
		catch (Exception err)
		{
			// A failure in the response-received handler is recorded on the response, so the
			// caller's callback below still runs.
			responseArgs.setException(err);
		}
	
		callback.invoke(responseArgs);
	}
	//#endregion
	
	//#region Conversion Methods
	/** 
	 Converts an HTTP response to a message response.
	 @param args The HTTP response to convert.
	*/
	public MessageResponseArgs httpResponseArgsToMessageResponseArgs(HttpResponseArgs args)
	{
		MessageRequestArgs requestArgs = (MessageRequestArgs)args.getRequestArgs().getDynamicValue(_requestArgsKey);
		MessageResponseArgs responseArgs = new MessageResponseArgs(requestArgs);
		responseArgs.setException(args.getException());
		responseArgs.setHeaders(args.getHeaders());
	
		// Text content takes precedence: if both text and binary are present, the binary body is
		// ignored, and if neither is present, no messages are set.
		if (!StringExtensions.isNullOrEmpty(args.getTextContent()))
		{
			responseArgs.setMessages(Message.fromJsonMultiple(args.getTextContent()));
		}
		else if (args.getBinaryContent() != null)
		{
			responseArgs.setMessages(Message.fromBinaryMultiple(args.getBinaryContent()));
		}
	
		return responseArgs;
	}
	
	/** 
	 Converts a message request to an HTTP request.
	 @param args The message request to convert.
	*/
	public HttpRequestArgs messageRequestArgsToHttpRequestArgs(MessageRequestArgs args)
	{
		HttpRequestArgs request = new HttpRequestArgs();
		request.setMethod(HttpMethod.Post);
		request.setOnRequestCreated(args.getOnHttpRequestCreated());
		request.setOnResponseReceived(args.getOnHttpResponseReceived());
		request.setSender(args.getSender());
		request.setTimeout(args.getTimeout());
		request.setUrl(args.getUrl());
		request.setDynamicProperties(args.getDynamicProperties());
		request.setDynamicValue(_requestArgsKey, args);
	
		// Caller headers are copied first, so the Content-Type written afterwards always replaces
		// any Content-Type the caller supplied.
		for (String key : HashMapExtensions.getAllKeys(args.getHeaders()))
		{
			HashMapExtensions.getItem(request.getHeaders()).put(key, HashMapExtensions.getItem(args.getHeaders()).get(key));
		}
	
		// The JSON body is always set; in binary mode the binary body and octet-stream type are
		// added, but the text content stays set.
		request.setTextContent(Message.toJsonMultiple(args.getMessages()));
		HashMapExtensions.getItem(request.getHeaders()).put("Content-Type", "application/json");
	
		if (args.getIsBinary())
		{
			request.setBinaryContent(Message.toBinaryMultiple(args.getMessages()));
			HashMapExtensions.getItem(request.getHeaders()).put("Content-Type", "application/octet-stream");
		}
	
		return request;
	}
	//#endregion
	
	//#region Public Methods
	/** 
	 Sends a request.
	 @param args The request to send.
	*/
	public MessageResponseArgs send(MessageRequestArgs args)
	{
		// This runs outside the try, so an exception from the request-created handler reaches the
		// caller of send.
		raiseRequestCreated(args);
	
		MessageResponseArgs result;
		try
		{
			result = sendMessages(args);
	
			raiseResponseReceived(result);
		}
		catch (Exception err)
		{
			// Any failure, in the transport or in the response handler, replaces the result with a
			// response holding only the request and the exception.
			result = new MessageResponseArgs(args);
			result.setException(err);
		}
	
		return result;
	}
	
	/** 
	 Sends a request asynchronously.
	 @param args The request to send.
	*/
	public void sendAsync(final MessageRequestArgs args, SingleAction<MessageResponseArgs> callback)
	{
		raiseRequestCreated(args);
	
		// This must be stored before sendMessagesAsync starts, because sendAsyncCallback reads it
		// when the transport responds.
		args.setDynamicValue(_messageTransferCallbackKey, callback);
	
		try
		{
			final MessageTransfer transfer = this;
			sendMessagesAsync(args, new SingleAction<MessageResponseArgs>()
			{
				@Override
				public void invoke(MessageResponseArgs args)
				{
					// Exceptions here are swallowed so they never propagate back into the
					// transport's completion path.
					try { transfer.sendAsyncCallback(args); }
					catch (Exception err) { }
				}
			});
		}
		catch (Exception err)
		{
			// If the transport throws before it accepts the request, the caller's callback is
			// invoked directly with the exception.
			MessageResponseArgs responseArgs = new MessageResponseArgs(args);
			responseArgs.setException(err);
	
			callback.invoke(responseArgs);
		}
	}
	//#endregion
	
	//#region Must Override Methods
	/** 
	 Sends a request.
	 @param args The request to send.
	*/
	public abstract MessageResponseArgs sendMessages(MessageRequestArgs args);
	
	/** 
	 Sends a request asynchronously.
	 @param args The request to send.
	*/
	public abstract void sendMessagesAsync(MessageRequestArgs args, SingleAction<MessageResponseArgs> callback);
	
	/** 
	 Shuts down the MessageTransfer object.
	*/
	public abstract void shutdown();
	//#endregion
}
