/*
 * Tests HttpRequest, built through its Builder, against a loopback server started for each test.
 * The handler writes back the method, URI, body and five headers as one line. It answers 500 for
 * the path /fail and 200 otherwise, so each expected string shows what the client sent. setUp
 * fixes the MyApplication identity fields that the client turns into headers. run records the one
 * callback result while pumping the main looper.
 */
package app.charge.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telrinor.app.charge.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** HttpRequest/HttpTask against a tiny loopback server that echoes what it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String echo = ex.getRequestMethod() + " " + ex.getRequestURI() + " body=" + body
                    + " GFCID=" + ex.getRequestHeaders().getFirst("GFCID")
                    + " UID=" + ex.getRequestHeaders().getFirst("UID")
                    + " UTK=" + ex.getRequestHeaders().getFirst("UTK")
                    + " CH=" + ex.getRequestHeaders().getFirst("CH")
                    + " X=" + ex.getRequestHeaders().getFirst("X");
            byte[] out = echo.getBytes(StandardCharsets.UTF_8);
            // The echo body is sent with either status, so the error test can check that it
            // reaches onError.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The space in "dev 1" must come back unchanged in GFCID. With uid -1 and a null utk, no
        // UID or UTK header reaches the server, and getFirst gives null.
        MyApplication.deviceId = "dev 1";
        MyApplication.uid = -1;
        MyApplication.utk = null;
        MyApplication.channel = "7";
    }

    @After
    public void tearDown() {
        server.stop(0);
        MyApplication.channel = null;
        MyApplication.uid = -1;
        // Resets the shared statics so later tests in the same process start from these values.
        MyApplication.utk = null;
    }

    private void run(HttpRequest.Builder builder) throws InterruptedException {
        builder.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // If a callback ran on another thread, this assertion would throw there and no
                // result would be recorded, so the size check would fail.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add("ok:" + response);
            }

            @Override
            public void onError(String errMessage) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add("err:" + errMessage);
            }
        });
        builder.build().executeAsync();
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so a
        // posted callback runs on this thread.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsQueryAndIdentityHeadersAndBodyReachesOnSuccess() throws Exception {
        // Params keep insertion order, and the space in "a b" is form-encoded as "+", giving
        // q=a+b&n=1.
        run(new HttpRequest.Builder(base + "/get").addParam("q", "a b").addParam("n", "1").addHeader("X", "y"));
        assertEquals(1, results.size());
        // The trailing newline is not in what the server writes, so it comes from the client's
        // reading of the response. CH is the channel 7 from setUp.
        assertEquals("ok:GET /get?q=a+b&n=1 body= GFCID=dev 1 UID=null UTK=null CH=7 X=y\n", results.get(0));
    }

    @Test
    public void postSendsFormBodyWithUserHeaders() throws Exception {
        // With a user set, the UID and UTK headers are sent. For POST the params become a form
        // body and the URI has no query.
        MyApplication.uid = 42;
        MyApplication.utk = "tok";
        HttpRequest.Builder builder = new HttpRequest.Builder(base + "/post").addParam("ch", "0").addParam("av", "1.0");
        builder.setMethod("POST");
        run(builder);
        assertEquals("ok:POST /post body=ch=0&av=1.0 GFCID=dev 1 UID=42 UTK=tok CH=7 X=null\n", results.get(0));
    }

    @Test
    public void errorBodyReachesOnErrorOnly() throws Exception {
        // The 500 status sends the server's body to onError only, so results holds exactly one
        // "err:" entry.
        run(new HttpRequest.Builder(base + "/fail"));
        assertEquals(1, results.size());
        assertEquals("err:GET /fail body= GFCID=dev 1 UID=null UTK=null CH=7 X=null\n", results.get(0));
    }

}
