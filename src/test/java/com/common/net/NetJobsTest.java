/*
 * Exercises NetManager and NetDispatcher against a local HttpServer built fresh for each test. It
 * covers text decoding by charset, image sizing by scale type, a conditional GET, POST with common
 * params, headers and CSRF signing, the HURL and OKHTTP engines, timeouts, retries and error
 * kinds. Listeners append each response or error to delivered. fetch clears that list, enqueues a
 * request and idles the main looper until the first delivery. init re-initialises the shared
 * NetManager with the X-App header and the uid and name params.
 */
package com.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import com.common.net.common.NetEngineType;
import com.common.net.image.ImageDecodeRequest;
import com.common.net.image.StringDecodeRequest;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so that BitmapFactory decodes real image data and fails on the rest. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
    private HttpServer server;
    private String base;
    /**
     * Counts hits on /fail, so retry tests can tell how many attempts reached the server.
     */
    private final AtomicInteger failHits = new AtomicInteger();
    /**
     * Responses and errors in arrival order; fetch clears it before each request, so index 0 is
     * that request's outcome.
     */
    private final List<Object> delivered = new ArrayList<>();
    /**
     * The thread of each successful delivery, checked against the main looper's thread.
     */
    private final List<Thread> threads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which base reads back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/gbk", "text/plain; charset=GBK", "你好，世界".getBytes("GBK"));
        // Latin-1 bytes with no charset in the type.
        route("/latin", "text/plain", "café".getBytes(StandardCharsets.ISO_8859_1));
        route("/png", "image/png", png());
        // Served as image/png but not decodable, which produces a ParseError.
        route("/junk", "image/png", "not an image".getBytes());
        // Echoes method, query, the X-App and csrf-token headers and the body, joined by "|";
        // absent parts read "null".
        server.createContext("/echo", exchange -> {
            String report = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("X-App") + "|" + exchange.getRequestHeaders().getFirst("csrf-token") + "|"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, "text/plain; charset=UTF-8", report.getBytes(StandardCharsets.UTF_8));
        });
        // Status 500 with the body "oops", which the error message must carry.
        server.createContext("/fail", exchange -> {
            failHits.incrementAndGet();
            exchange.sendResponseHeaders(500, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("oops".getBytes());
            }
        });
        // Answers after 1500 ms, far beyond the 300 ms timeout used against it.
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, "text/plain", new byte[]{'z'});
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Starts each test with no engine type named; the engine tests call init again with each
        // type.
        init(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void route(String path, String type, byte[] body) {
        server.createContext(path, exchange -> reply(exchange, type, body));
    }

    /**
     * Closing the body stream ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] png() {
        // A 400×200 bitmap, so the resizing arithmetic below divides evenly.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void init(NetEngineType engine) {
        NetManager.getInstance().init(RuntimeEnvironment.getApplication(), new NetConfig.Builder().setDebug(true)
                .setEngineType(engine).setHeaders(Arrays.asList(new Header2("X-App", "game")))
                .setParams(Arrays.asList(new Param("uid", "7"), new Param("name", "a b"))).build());
    }

    /**
     * Deliveries are posted to the main looper, so it is idled until done holds or 10 s pass, then
     * asserted.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no delivery in time", done.getAsBoolean());
    }

    private <T> NetResult.Listener<T> onResponse() {
        return response -> {
            delivered.add(response);
            threads.add(Thread.currentThread());
        };
    }

    private final NetResult.ErrorListener onError = error -> delivered.add(error);

    /**
     * Returns the first delivery, which may be a response or an error.
     */
    private Object fetch(Request2<?> request) throws InterruptedException {
        delivered.clear();
        NetManager.getInstance().enqueue(request);
        await(() -> !delivered.isEmpty());
        return delivered.get(0);
    }

    @Test
    public void fetchTextDecodesTheNamedCharsetOnTheMainLooper() throws Exception {
        assertEquals("你好，世界", fetch(new StringDecodeRequest(base + "/gbk", onResponse(), onError)));
        // The success listener ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // Without a named charset, HTTP's default applies.
        assertEquals("café", fetch(new StringDecodeRequest(base + "/latin", onResponse(), onError)));

        delivered.clear();
        // The same decode through NetDispatcher directly, not through NetManager.
        NetDispatcher.getInstance(RuntimeEnvironment.getApplication())
                .enqueue(new StringDecodeRequest(base + "/gbk", onResponse(), onError));
        await(() -> !delivered.isEmpty());
        assertEquals("你好，世界", delivered.get(0));
    }

    @Test
    public void fetchImageSizesItByTheScaleType() throws Exception {
        Bitmap inside = (Bitmap) fetch(new ImageDecodeRequest(base + "/png", onResponse(), 100, 100,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, onError));
        // CENTER_INSIDE fits 400×200 within 100×100: scale 1/4 gives 100×50.
        assertEquals(Arrays.asList(100, 50), Arrays.asList(inside.getWidth(), inside.getHeight()));
        Bitmap crop = (Bitmap) fetch(new ImageDecodeRequest(base + "/png", onResponse(), 100, 100,
                ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, onError));
        // CENTER_CROP covers 100×100: scale 1/2 gives 200×100.
        assertEquals(Arrays.asList(200, 100), Arrays.asList(crop.getWidth(), crop.getHeight()));
        // A 0×0 target leaves the image at its full 400-pixel width.
        Bitmap full = (Bitmap) fetch(new ImageDecodeRequest(base + "/png", onResponse(), 0, 0,
                ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, onError));
        assertEquals(400, full.getWidth());
    }

    @Test
    public void aSecondGetAnsweredNotModifiedDeliversTheCachedBody() throws Exception {
        server.createContext("/etag", exchange -> {
            // The second request carries the stored ETag and gets a 304 with no body, so "same"
            // the second time must come from the cache.
            if ("\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("ETag", "\"v1\"");
            exchange.getResponseHeaders().set("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
            reply(exchange, "text/plain", "same".getBytes());
        });
        assertEquals("same", fetch(new StringDecodeRequest(base + "/etag", onResponse(), onError)));
        assertEquals("same", fetch(new StringDecodeRequest(base + "/etag", onResponse(), onError)));
    }

    /**
     * Method 1 is a POST, as the echo shows, and useCsrfToken turns on CSRF handling.
     */
    private static class CsrfPost extends StringDecodeRequest {
        CsrfPost(String url, NetResult.Listener<String> listener, NetResult.ErrorListener errorListener) {
            super(1, url, listener, errorListener);
        }

        @Override
        protected boolean useCsrfToken() {
            return true;
        }
    }

    @Test
    public void postSendsTheCommonParamsAndHeadersAndTheCsrfToken() throws Exception {
        // The limit -1 keeps empty trailing fields after the split.
        String[] plain = ((String) fetch(new StringDecodeRequest(1, base + "/echo", onResponse(), onError))).split("\\|", -1);
        assertEquals(Arrays.asList("POST", "null", "game", "null"), Arrays.asList(plain).subList(0, 4));
        // The common params are form-encoded in the body, with "a b" as "a+b"; a set is compared
        // because their order is not fixed.
        assertEquals(new java.util.HashSet<>(Arrays.asList("uid=7", "name=a+b")),
                new java.util.HashSet<>(Arrays.asList(plain[4].split("&"))));

        CsrfPost csrf = new CsrfPost(base + "/echo", onResponse(), onError);
        String[] signed = ((String) fetch(csrf)).split("\\|", -1);
        String token = csrf.getCsrfToken();
        // The token goes out in the query as csrf_token and in the csrf-token header.
        assertEquals("csrf_token=" + token, signed[1]);
        assertEquals(token, signed[3]);
        // CsrfHelper.sign on the form part before "sign=" must reproduce the whole body that was
        // sent.
        String form = signed[4].substring(0, signed[4].indexOf("sign="));
        assertEquals(CsrfHelper.sign(form, token), signed[4]);
    }

    /** Keeps the NetworkResponse2 that the engine gave NetExecutor. */
    private static class Capture extends Request2<NetworkResponse2> {
        private final List<Object> out;
        private final int timeoutMs;

        Capture(String url, int timeoutMs, List<Object> out) {
            super(0, url, out::add);
            this.out = out;
            this.timeoutMs = timeoutMs;
            // A positive timeoutMs installs a policy of that timeout with zero retries, so /slow
            // fails after one attempt.
            if (timeoutMs > 0) {
                setRetryPolicy(new RetryPolicy() {
                    public int getCurrentTimeout() {
                        return Capture.this.timeoutMs;
                    }

                    public int getCurrentRetryCount() {
                        return 0;
                    }
                });
            }
        }

        @Override
        protected void deliverResponse(NetworkResponse2 response) {
            out.add(response);
        }

        @Override
        protected NetResult<NetworkResponse2> parseNetworkResponse(NetworkResponse2 response) {
            return NetResult.success(response, null);
        }
    }

    @Test
    public void volleyAndOkHttpGiveTheSameResponseAndHonourTheTimeout() throws Exception {
        List<NetworkResponse2> responses = new ArrayList<>();
        List<Object> timeouts = new ArrayList<>();
        // Index 0 of responses is HURL and index 1 is OKHTTP.
        for (NetEngineType engine : Arrays.asList(NetEngineType.HURL, NetEngineType.OKHTTP)) {
            init(engine);
            responses.add((NetworkResponse2) fetch(new Capture(base + "/gbk", 0, delivered)));
            timeouts.add(fetch(new Capture(base + "/slow", 300, delivered)));
        }
        assertEquals(200, responses.get(1).statusCode);
        // Both engines must yield the same bytes, Content-Type and Content-Length.
        assertArrayEquals(responses.get(0).data, responses.get(1).data);
        assertEquals(responses.get(0).headers.get("Content-Type"), responses.get(1).headers.get("Content-Type"));
        assertEquals(responses.get(0).headers.get("Content-Length"), responses.get(1).headers.get("Content-Length"));
        for (Object timeout : timeouts) {
            // Each timeout arrives as a VolleyError with the transport-error prefix.
            assertTrue(((VolleyError) timeout).getMessage().startsWith("Response net error"));
        }
    }

    /**
     * Overrides only the retry count and the delay between attempts.
     */
    private static class Retrying extends StringDecodeRequest {
        private final int retries;
        private final long delayMs;

        Retrying(String url, int retries, long delayMs, List<Object> out) {
            super(url, out::add, out::add);
            this.retries = retries;
            this.delayMs = delayMs;
        }

        @Override
        protected int getMaxRetries() {
            return retries;
        }

        @Override
        protected long getRetryDelayMs() {
            return delayMs;
        }
    }

    @Test
    public void aFailureIsSentAgainUpToTheRetryCountAtOnceOrAfterTheDelay() throws Exception {
        assertTrue(fetch(new Retrying(base + "/fail", 2, 0, delivered)) instanceof VolleyError);
        // Two retries make three hits: the first attempt plus two.
        assertEquals(3, failHits.get());
        long start = System.currentTimeMillis();
        failHits.set(0);
        fetch(new Retrying(base + "/fail", 2, 300, delivered));
        // Two waits of 300 ms between three attempts take at least 600 ms.
        assertTrue(System.currentTimeMillis() - start >= 600);
        assertEquals(3, failHits.get());
        // Only the last failure is delivered, once.
        assertEquals(1, delivered.size());
    }

    @Test
    public void transportFailureErrorStatusAndParseFailureAreToldApart() throws Exception {
        // Binding and then closing a socket gives a local port that refuses connections.
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String refused = "http://127.0.0.1:" + socket.getLocalPort() + "/x";
        socket.close();
        for (NetEngineType engine : Arrays.asList(NetEngineType.HURL, NetEngineType.OKHTTP)) {
            init(engine);
            String transport = ((VolleyError) fetch(new StringDecodeRequest(refused, onResponse(), onError))).getMessage();
            assertTrue(transport, transport.startsWith("Response net error java.net.ConnectException"));
            // An error status gives the same prefix followed by the response body.
            assertEquals("Response net error oops", ((VolleyError) fetch(new StringDecodeRequest(base + "/fail", onResponse(), onError))).getMessage());
        }
        ParseError parse = (ParseError) fetch(new ImageDecodeRequest(base + "/junk", onResponse(), 0, 0,
                ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, onError));
        // A decode failure is a ParseError that keeps the 200 response.
        assertEquals(200, parse.networkResponse.statusCode);
    }
}
