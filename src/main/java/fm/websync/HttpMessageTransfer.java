package fm.websync;

import fm.HttpRequestArgs;
import fm.HttpResponseArgs;
import fm.HttpTransfer;
import fm.HttpTransferFactory;
import fm.SingleAction;

/**
 * Sends messages over HTTP, turning message request and response arguments into HTTP ones and
 * back.
 */
public class HttpMessageTransfer extends MessageTransfer
{
	// #region Members

  /** The callback key */
  private String _callbackKey = "fm.websync.httpMessageTransfer.callback";
  
  /** The HTTP transfer instance */
  private HttpTransfer _httpTransfer = HttpTransferFactory.getHttpTransfer();

  // #endregion Members

  // #region Methods

  /// <summary>
  /// Handles the <see cref="HttpTransfer.sendAsync"/> callback to perform additional processing and invoke the original callback.
  /// </summary>
  private void sendMessagesAsyncCallback(final HttpResponseArgs args)
  {
  	// get callback

  	SingleAction<MessageResponseArgs> callback = (SingleAction<MessageResponseArgs>)args.getRequestArgs().getDynamicValue(_callbackKey);

    // remove callback
  	
  	args.getRequestArgs().unsetDynamicValue(_callbackKey);

    // invoke handler
  	
  	callback.invoke(super.httpResponseArgsToMessageResponseArgs(args));
  }
  
  // #endregion Methods

  // #region Method Overrides

  /// <summary>
  /// Sends messages to the server, synchronously.
  /// </summary>
  @Override
  public MessageResponseArgs sendMessages(final MessageRequestArgs args)
  {
  	// The synchronous path has no callback to store, so the converted request is sent directly.
  	final HttpRequestArgs httpArgs = super.messageRequestArgsToHttpRequestArgs(args);
    return super.httpResponseArgsToMessageResponseArgs(_httpTransfer.send(httpArgs));
  }
  
  /// <summary>
  /// Sends messages to the server, asynchronously.
  /// </summary>
  @Override
  public void sendMessagesAsync(final MessageRequestArgs args, final SingleAction<MessageResponseArgs> callback)
  {
    // The caller's callback is stored on the request itself so the shared completion handler can
    // find it without any per-call state on this object.
    final HttpRequestArgs httpArgs = super.messageRequestArgsToHttpRequestArgs(args);

    // add original callback

    httpArgs.setDynamicValue(_callbackKey, callback);
    
    // initiate send with our own callback

    final HttpMessageTransfer self = this;

    // The wrapper swallows every exception thrown by the callback, including the caller's own
    // code, so nothing reaches the HTTP transfer's completion thread.
    _httpTransfer.sendAsync(httpArgs, new SingleAction<HttpResponseArgs>() {

    	// Removing the stored callback before invoking it drops the request's reference to it once
    	// the response has arrived.
    	@Override
    	public void invoke(HttpResponseArgs arg) { try { self.sendMessagesAsyncCallback(arg); } catch (Exception ex) {} }

    });
  }
  
  /// <summary>
  /// Shuts down the message transfer mechanism.
  /// </summary>
  @Override
  public void shutdown()
  {
    // Errors during shutdown are ignored, so this call never throws.
    try { _httpTransfer.shutdown(); } catch (Exception ex) { }
  }  

  // #endregion Method Overrides
}
