/*
 * Carries a client response, made of an exception and an array of messages, and exposes the first
 * message as the single response. Its error code and message come from the same "code::message"
 * parsing that BaseFailureArgs uses.
 */
package fm.websync;

import fm.ArrayExtensions;
import fm.Dynamic;

class ClientResponseArgs extends Dynamic {
    public int getErrorCode() {
        return BaseFailureArgs.getErrorCode(this.getException());
    }

    public String getErrorMessage() {
        return BaseFailureArgs.getErrorMessage(this.getException());
    }

    private Exception _exception;
    public Exception getException() {
        return this._exception;
    }

    public Message getResponse() {
        // Returns null when the array is null or empty, and otherwise the first element.
        return ((this.getResponses() != null) && (ArrayExtensions.getLength(this.getResponses()) != 0)) ? this.getResponses()[0] : null;
    }

    private Message[] _responses;
    public Message[] getResponses() {
        return this._responses;
    }

    public ClientResponseArgs() {
    }

    public void setException(Exception value) {
        this._exception = value;
    }

    public void setResponse(Message value) {
        // Replaces any existing responses with a one-element array.
        this.setResponses(new Message[] { value });
    }

    public void setResponses(Message[] value) {
        this._responses = value;
    }
}
