// Stand-in for fm.HttpResponseArgs of the real-time media SDK: the outcome of one HTTP request.
package fm;

import java.util.HashMap;

public class HttpResponseArgs {
    private final HttpRequestArgs requestArgs;
    private Exception exception;
    private int statusCode;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private String textContent;
    private byte[] binaryContent;

    public HttpResponseArgs(HttpRequestArgs requestArgs) {
        this.requestArgs = requestArgs;
    }

    public HttpRequestArgs getRequestArgs() {
        return requestArgs;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String value) {
        textContent = value;
    }

    public byte[] getBinaryContent() {
        return binaryContent;
    }

    public void setBinaryContent(byte[] value) {
        binaryContent = value;
    }
}
