// Stand-in for fm.HttpTransferFactory of the real-time media SDK: makes the HTTP transport.
package fm;

public class HttpTransferFactory {
    public static HttpTransfer getHttpTransfer() {
        return new HttpWebRequestTransfer();
    }
}
