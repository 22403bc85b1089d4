/*
 * Tests the Retrofit 1 client against a JDK HttpServer on a free loopback port. The server's
 * handler records each request body by path and replies with the status and body registered in
 * `replies`, or 404 "{}" when nothing is registered. setUp points RetrofitConfig at that server,
 * initialises the RetrofitManager singleton and keeps its WebServiceProxy. Each test registers a
 * reply, calls the proxy, then checks the parsed DTO, the JSON that was sent, or the exception
 * type and error code. The offline test initialises the singleton again with a monitor that
 * reports no connection.
 */
package com.ef.efekta.baas.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.efekta.baas.retrofit.exception.TokenExpiredException;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.ProgressDTO;
import com.ef.efekta.baas.retrofit.model.response.ProgressResponse;
import com.ef.efekta.baas.retrofit.model.response.SessionInfoDTO;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.engage.common.RetrofitConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The Retrofit 1 client (RetrofitManager and its web-service adapter) against a local HTTP server:
 * replies become DTOs, failures become WebServiceExceptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceAdapterTest {

    private HttpServer server;
    /** path -> status and body of the reply */
    private final Map<String, Object[]> replies = new HashMap<>();
    /**
     * Holds the last request body for each path, overwritten on a repeat call; assertions read it
     * after the proxy call returns.
     */
    private final Map<String, String> requestBodies = new HashMap<>();
    private WebServiceProxy proxy;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requestBodies.put(path, read(exchange.getRequestBody()));
            // Each value is {Integer status, String body}; the casts on the next lines rely on
            // that shape.
            Object[] reply = replies.containsKey(path) ? replies.get(path) : new Object[]{404, "{}"};
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The body length gives a fixed-length reply; for "{}" that is 2 bytes.
            exchange.sendResponseHeaders((Integer) reply[0], body.length);
            // Closing the response body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port comes from the address the server actually bound.
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        Context context = RuntimeEnvironment.getApplication();
        // All three URL arguments point at the local server, so every service path reaches the
        // same handler.
        RetrofitConfig.init(baseUrl, baseUrl, baseUrl, 7, "android", "1.0", false, "b2c.englishlive");
        // init returns the manager, so the proxy is taken in one chain. The product id set after
        // it is the 7 that the login test finds in the request body.
        proxy = RetrofitManager.getInstance()
                .init(RetrofitConfig.getInstance(), AndroidConnectivityService.getInstance(context))
                .getWebServiceProxy();
        // as DataProvider does after reading its config
        RetrofitManager.getInstance().getUserInfoManager().setProductId(7);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the stream in 4 KB chunks until read returns -1, then decodes the bytes as UTF-8; an
     * empty body gives "".
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void loginReplyBecomesASessionAndTheRequestCarriesTheCredentials() throws Exception {
        // A successful login: HTTP 200 with errorCode 0 inside serviceResponse.
        replies.put("/services/api/mobile/service/login", new Object[]{200,
                "{\"serviceResponse\":{\"errorCode\":0,\"token\":\"tok\",\"sessionId\":\"sid\","
                        + "\"userId\":42,\"dataStore\":\"ds1\"}}"});

        // The call blocks until the reply is parsed; getServiceResponse unwraps the
        // serviceResponse object.
        SessionInfoDTO session = proxy.login("anna", "secret").getServiceResponse();

        assertTrue(session.isOK());
        assertEquals("tok", session.getToken());
        assertEquals("sid", session.getSessionId());
        assertEquals(42L, session.getUserId());
        assertEquals("ds1", session.getDataStore());
        // The credentials and product id are nested under serviceRequest in the JSON the client
        // sent.
        JsonObject sent = JsonParser.parseString(requestBodies.get("/services/api/mobile/service/login"))
                .getAsJsonObject().getAsJsonObject("serviceRequest");
        assertEquals("anna", sent.get("userName").getAsString());
        assertEquals("secret", sent.get("password").getAsString());
        assertEquals(7, sent.get("productId").getAsInt());
    }

    @Test
    public void refusedLoginKeepsTheServerErrorAndItsMetaData() throws Exception {
        // The status is 200 but errorCode is -10, so the refusal arrives as data: no exception is
        // thrown and isOK() is false.
        replies.put("/services/api/mobile/service/login", new Object[]{200,
                "{\"serviceResponse\":{\"errorCode\":-10,\"errorMetaData\":{\"startupTitle\":\"Sorry\","
                        + "\"startupMessage\":\"Wrong password\"}}}"});

        SessionInfoDTO session = proxy.login("anna", "wrong").getServiceResponse();

        assertFalse(session.isOK());
        assertEquals(-10, session.getErrorCode());
        assertEquals("Wrong password", session.getErrorMetaData().getStartupMessage());
    }

    @Test
    public void progressReplyBecomesModuleLessonAndUnitProgress() throws Exception {
        replies.put("/services/api/mobile/service/progress", new Object[]{200,
                "{\"serviceResponse\":{\"errorCode\":0,\"progress\":{"
                        + "\"modules\":[{\"moduleId\":7,\"score\":80}],"
                        + "\"lessons\":[{\"lessonId\":5,\"lessonState\":4}],\"units\":[3]}}}"});

        // Only the request path decides the reply here; the arguments are not checked.
        ProgressResponse response = proxy.getProgress(0L, new int[]{1}, new int[0], new int[0], new int[0])
                .getServiceResponse();

        assertTrue(response.isOK());
        ProgressDTO progress = response.getProgress();
        assertFalse(progress.isEmpty());
        assertEquals(7, progress.getModules().get(0).getModuleId());
        assertEquals(80, progress.getModules().get(0).getScore());
        assertEquals(4, progress.getLessons().get(0).getLessonState());
        assertEquals(Integer.valueOf(3), progress.getUnits().get(0));
    }

    @Test
    public void serverErrorBecomesWebServiceException() {
        // A 500 with a JSON body still has to become an exception rather than a parsed response.
        replies.put("/services/api/mobile/service/progress", new Object[]{500, "{}"});
        try {
            proxy.getProgress(0L, new int[]{1}, new int[0], new int[0], new int[0]);
            fail("a 500 reply must fail");
        } catch (WebServiceException e) {
            assertEquals(ErrorCode.HTTP_SERVER_ERROR, e.getErrorCode());
        }
    }

    @Test
    public void forbiddenBecomesTokenExpired() throws Exception {
        // The HTTP status 403 alone is enough for the token-expired exception here; the body is
        // only "{}".
        replies.put("/services/api/mobile/service/login", new Object[]{403, "{}"});
        try {
            proxy.login("anna", "secret");
            fail("a 403 reply must fail");
        } catch (TokenExpiredException e) {
            assertEquals(ErrorCode.HTTP_TOKEN_EXPIRED, e.getErrorCode());
        }
    }

    @Test
    public void offlineCallFailsWithoutReachingTheServer() {
        // Reports no connection and being offline; the listener methods do nothing, since no
        // events are sent.
        NetworkConnectivityMonitor offline = new NetworkConnectivityMonitor() {
            @Override
            public void addListener(ConnectivityEventListener listener) {
            }

            @Override
            public ConnectedType getConnectionType() {
                return ConnectedType.NONE;
            }

            @Override
            public boolean isAppOnline() {
                return false;
            }

            @Override
            public void removeListener(ConnectivityEventListener listener) {
            }
        };
        // Initialising the singleton again replaces the proxy for this test only, because setUp
        // initialises it with the real monitor before each test.
        WebServiceProxy offlineProxy = RetrofitManager.getInstance()
                .init(RetrofitConfig.getInstance(), offline).getWebServiceProxy();
        try {
            offlineProxy.login("anna", "secret");
            fail("an offline call must fail");
        } catch (WebServiceException e) {
            assertEquals(ErrorCode.NETWORK_NOT_AVAILABLE, e.getErrorCode());
            // An empty map shows that the handler never ran, so the call failed before any request
            // was sent.
            assertTrue(requestBodies.isEmpty());
        }
    }
}
