// Stand-in for fm.HttpWebRequestTransfer of the real-time media SDK: HttpTransfer over OkHttp 3.
// Each transfer keeps its calls, so shutdown aborts the ones still running (such as a held
// long-poll request).
package fm;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpWebRequestTransfer extends HttpTransfer {
    private static final OkHttpClient baseClient = new OkHttpClient.Builder()
        .retryOnConnectionFailure(false)
        .build();

    private final HashSet<Call> calls = new HashSet<Call>();

    public static String getPlatformCode() {
        return "android";
    }

    private Call newCall(HttpRequestArgs args) {
        String contentType = args.getHeaders().get("Content-Type");
        MediaType mediaType = MediaType.parse(contentType == null ? "application/json" : contentType);
        RequestBody body = null;
        if (args.getMethod() == HttpMethod.Post) {
            if (args.getBinaryContent() != null) {
                body = RequestBody.create(mediaType, args.getBinaryContent());
            } else {
                body = RequestBody.create(mediaType, args.getTextContent() == null ? "" : args.getTextContent());
            }
        }
        Request.Builder builder = new Request.Builder().url(args.getUrl()).method(args.getMethod() == HttpMethod.Post ? "POST" : "GET", body);
        for (Map.Entry<String, String> header : args.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient client = baseClient.newBuilder()
            .callTimeout(args.getTimeout(), TimeUnit.MILLISECONDS)
            .readTimeout(args.getTimeout(), TimeUnit.MILLISECONDS)
            .build();
        if (args.getOnRequestCreated() != null) {
            args.getOnRequestCreated().invoke(new HttpRequestCreatedArgs(args.getSender(), args));
        }
        Call call = client.newCall(builder.build());
        synchronized (calls) {
            calls.add(call);
        }
        return call;
    }

    private HttpResponseArgs toResponseArgs(HttpRequestArgs args, Call call, Response response, IOException error) {
        synchronized (calls) {
            calls.remove(call);
        }
        HttpResponseArgs result = new HttpResponseArgs(args);
        if (error != null) {
            result.setException(error);
        } else {
            try {
                result.setStatusCode(response.code());
                for (String name : response.headers().names()) {
                    result.getHeaders().put(name, response.header(name));
                }
                ResponseBody body = response.body();
                if (body != null) {
                    MediaType type = body.contentType();
                    if (type != null && "octet-stream".equals(type.subtype())) {
                        result.setBinaryContent(body.bytes());
                    } else {
                        result.setTextContent(body.string());
                    }
                }
                if (response.code() != 200) {
                    result.setException(new Exception("HTTP request failed with status code " + response.code() + "."));
                }
            } catch (IOException e) {
                result.setException(e);
            } finally {
                response.close();
            }
        }
        if (args.getOnResponseReceived() != null) {
            args.getOnResponseReceived().invoke(new HttpResponseReceivedArgs(args.getSender(), result));
        }
        return result;
    }

    public HttpResponseArgs send(HttpRequestArgs args) {
        Call call = newCall(args);
        try {
            return toResponseArgs(args, call, call.execute(), null);
        } catch (IOException e) {
            return toResponseArgs(args, call, null, e);
        }
    }

    public void sendAsync(final HttpRequestArgs args, final SingleAction<HttpResponseArgs> callback) {
        final Call call = newCall(args);
        call.enqueue(new Callback() {
            public void onFailure(Call c, IOException e) {
                callback.invoke(toResponseArgs(args, call, null, e));
            }

            public void onResponse(Call c, Response response) {
                callback.invoke(toResponseArgs(args, call, response, null));
            }
        });
    }

    public void shutdown() {
        Call[] running;
        synchronized (calls) {
            running = calls.toArray(new Call[0]);
            calls.clear();
        }
        for (Call call : running) {
            call.cancel();
        }
    }
}
