// Stand-in for fm.WebSocketOpenSuccessArgs of the real-time media SDK: a WebSocket has opened.
package fm;

public class WebSocketOpenSuccessArgs {
}
