/*
 * Checks that leaving a group class makes the exit-class call. A local HttpServer from the JDK
 * records each request's method, path, body and token header. After bootstrapping, the test points
 * the signed-in user's exit URL at that server but keeps the original path. It then launches the
 * classroom through the adapter with fixed entry parameters and marks the web fragment as exiting.
 * Finally it waits for the recorded request and checks that it was a POST to the original path,
 * with a JSON body carrying the server code and class id and with the login token in the header.
 */
package com.ef.evc2015.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.evc.classroom.main.ClassroomMainActivity;
import com.ef.evc.classroom.main.ClassroomMainWebFragment;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc2015.user.User;
import com.ef.stub.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Leaving a group class tells the server: the classroom page's exit reaches the exit-class call
 * with the class's server code and class id.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitGroupClassTest {

    private BackendServer server;
    private HttpServer exitEndpoint;
    /**
     * AtomicReferences are used because the handler runs on the server's threads while the test
     * reads the values on its own thread. Both stay null until the call arrives.
     */
    private final AtomicReference<String> exitRequest = new AtomicReference<>();
    private final AtomicReference<String> exitToken = new AtomicReference<>();

    @Before
    public void startServers() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // records the exit call whole, with its token header; the stand-in keeps only the class it names
        exitEndpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        exitEndpoint.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The whole body is read before anything is published, so the test never sees a
                // partial request.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                // The token is stored before the request line, so once waitFor sees exitRequest,
                // exitToken is already set.
                exitToken.set(exchange.getRequestHeaders().getFirst("token"));
                exitRequest.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends a 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        exitEndpoint.start();
    }

    @After
    public void stopServers() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        exitEndpoint.stop(0);
        server.stop();
    }

    @Test
    public void exitingAGroupClassCallsTheServer() throws Exception {
        FragmentActivity groupClasses = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, groupClasses, null);
        // The original path is kept so the assertion can compare against it after the host is
        // swapped.
        String exitPath = User.getCurrentUser().bootstrapResponse.etownApi.exitGroupLessonClassUrl;
        User.getCurrentUser().bootstrapResponse.etownApi.exitGroupLessonClassUrl =
                "http://127.0.0.1:" + exitEndpoint.getAddress().getPort() + exitPath;

        // "4711" and "US1" are the class id and server code that the exit body must carry.
        EnterClassParams params = new EnterClassParams(String.valueOf(ClassroomTestSupport.MEMBER_ID),
                "ACCESSKEY42", "ATTENDANCE42", "4711", "GL", "1", "US1");
        ClassroomAdapter.getInstance().launchClassroom(groupClasses, params, 10000);
        ActivityController<ClassroomMainActivity> classroom = Robolectric.buildActivity(ClassroomMainActivity.class,
                shadowOf(groupClasses).getNextStartedActivityForResult().intent).setup();
        ClassroomMainWebFragment fragment = (ClassroomMainWebFragment) classroom.get().getSupportFragmentManager()
                .findFragmentByTag(ClassroomMainWebFragment.Companion.getTAG());

        // what the page's exit (appcontrol.destroy) sets
        fragment.setExitingClassroom(true);

        ClassroomTestSupport.waitFor("the exit call", () -> exitRequest.get() != null);
        // The limit of 3 keeps the JSON body in one piece even if it contains spaces.
        String[] request = exitRequest.get().split(" ", 3);
        assertEquals("POST", request[0]);
        assertEquals(exitPath, request[1]);
        JsonObject body = JsonParser.parseString(request[2]).getAsJsonObject();
        assertEquals("US1", body.get("evcServerCode").getAsString());
        assertEquals(4711, body.get("classId").getAsInt());
        // The exit call must authenticate with the same token the login returned.
        assertEquals(User.getCurrentUser().loginResponse.token, exitToken.get());
        classroom.pause().stop().destroy();
    }
}
