// Stand-in for fm.HttpRequestArgs of the real-time media SDK: one HTTP request for HttpTransfer.
package fm;

import java.util.HashMap;

public class HttpRequestArgs extends Dynamic {
    private HttpMethod method = HttpMethod.Post;
    private SingleAction<HttpRequestCreatedArgs> onRequestCreated;
    private SingleAction<HttpResponseReceivedArgs> onResponseReceived;
    private Object sender;
    private int timeout = 15000;
    private String url;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private String textContent;
    private byte[] binaryContent;

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod value) {
        method = value;
    }

    public SingleAction<HttpRequestCreatedArgs> getOnRequestCreated() {
        return onRequestCreated;
    }

    public void setOnRequestCreated(SingleAction<HttpRequestCreatedArgs> value) {
        onRequestCreated = value;
    }

    public SingleAction<HttpResponseReceivedArgs> getOnResponseReceived() {
        return onResponseReceived;
    }

    public void setOnResponseReceived(SingleAction<HttpResponseReceivedArgs> value) {
        onResponseReceived = value;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object value) {
        sender = value;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        url = value;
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
