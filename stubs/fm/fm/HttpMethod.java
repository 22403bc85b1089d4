// Stand-in for fm.HttpMethod of the real-time media SDK.
package fm;

public enum HttpMethod {
    Get,
    Post
}
