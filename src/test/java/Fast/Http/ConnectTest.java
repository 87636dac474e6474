/*
 * Tests Connect against a JDK HttpServer on a free loopback port. Its one handler echoes the
 * method, path with query, request body and Content-Type as one space-separated line, answers 404
 * for paths under /missing, and sets a cookie. Each test fires a request with a listener that logs
 * every callback, tagged by whether it ran on the main looper. It then pumps the Robolectric main
 * looper until finish arrives and compares the logged events in order.
 */
package Fast.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Connect against a local HTTP server: the request reaches the server as sent, and the listener
 * hears success/fail then finish, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private HttpServer server;
	private String base;
	/**
	 * Callbacks in arrival order, each prefixed "main " or "worker "; JUnit builds a new test
	 * instance per test, so the list starts empty each time.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Set only by finish; await polls it.
	 */
	private boolean done;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base once the server
		// starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads the body to its end before replying, so the echo holds everything the client
			// sent.
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			String path = ex.getRequestURI().toString();
			int code = path.startsWith("/missing") ? 404 : 200;
			// With an empty body there are two spaces between path and type, and a missing
			// Content-Type prints as null: GET /home?id=7 echoes "GET /home?id=7  null".
			String reply = ex.getRequestMethod() + " " + path + " " + body.toString("UTF-8")
					+ " " + ex.getRequestHeaders().getFirst("Content-Type");
			byte[] out = reply.getBytes("UTF-8");
			ex.getResponseHeaders().add("Set-Cookie", "sid=abc");
			// The length is the byte count of the UTF-8 reply, which can exceed its char count.
			ex.sendResponseHeaders(code, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private HttpListener listener() {
		return new HttpListener() {
			public void success(String result) {
				events.add(onMain() + "success:" + result);
			}

			public void fail(int code, String message) {
				events.add(onMain() + "fail:" + code);
			}

			public void progress(long current, long total) {
				events.add(onMain() + "progress:" + current + "/" + total);
			}

			public void finish() {
				events.add(onMain() + "finish");
				done = true;
			}
		};
	}

	private static String onMain() {
		// The listener callbacks are expected on the main looper; this tag makes the thread
		// visible in each event.
		return Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ";
	}

	/**
	 * Robolectric's main looper runs posted tasks only when idled, so this idles it every 10 ms
	 * until finish sets done or 10 seconds pass; the assertion fails the test on timeout.
	 */
	private void await() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("listener finished", done);
	}

	@Test
	public void getHandsBodyToListenerOnMainThread() throws Exception {
		new Connect().get(base + "/home?id=7", listener());
		await();
		// Exactly two events: success then finish, with no progress for a plain GET.
		assertEquals(2, events.size());
		assertEquals("main success:GET /home?id=7  null", events.get(0));
		assertEquals("main finish", events.get(1));
	}

	@Test
	public void postSendsFormEncodedParams() throws Exception {
		HttpParams params = new HttpParams();
		params.put("sortstr", "sortstr,UserID");
		params.put("UserID", "7");
		params.put("name", "红酒");
		params.put("PageSize", 10);
		new Connect().post(base + "/list", params, listener());
		await();
		// Params keep insertion order and values are URL-encoded as UTF-8: 红酒 becomes
		// %E7%BA%A2%E9%85%92, the comma in sortstr stays, and the int 10 is sent as its text.
		assertEquals("main success:POST /list sortstr=sortstr,UserID&UserID=7&name=%E7%BA%A2%E9%85%92&PageSize=10 application/x-www-form-urlencoded",
				events.get(0));
		// Only the last event is pinned here, not how many come before finish.
		assertEquals("main finish", events.get(events.size() - 1));
	}

	@Test
	public void multipartSendsTextAndFileWithProgress() throws Exception {
		java.io.File file = java.io.File.createTempFile("photo", ".jpg");
		// 1500 zero bytes; the progress events below show them sent as a 1024-byte step, then the
		// rest up to 1500.
		java.nio.file.Files.write(file.toPath(), new byte[1500]);
		HttpParams params = new HttpParams();
		params.put("UserID", "7");
		params.put("pic", file);
		new Connect().post(base + "/upload", params, listener());
		await();
		assertEquals("main progress:1024/1500", events.get(0));
		assertEquals("main progress:1500/1500", events.get(1));
		String reply = events.get(2);
		// A File value turns the body into multipart, so the echoed body starts with the
		// boundary's leading dashes.
		assertTrue(reply, reply.startsWith("main success:POST /upload --"));
		assertTrue(reply, reply.contains("name=\"UserID\""));
		assertTrue(reply, reply.contains("name=\"pic\"; filename=\"" + file.getName() + "\""));
		assertTrue(reply, reply.contains("multipart/form-data; boundary="));
		assertEquals("main finish", events.get(3));
	}

	@Test
	public void errorStatusGoesToFail() throws Exception {
		new Connect().get(base + "/missing", listener());
		await();
		// A 404 goes to fail with its status, and finish still follows.
		assertEquals("main fail:404", events.get(0));
		assertEquals("main finish", events.get(1));
	}

	@Test
	public void http2ListenerGetsStatusAndCookies() throws Exception {
		// A one-element array lets the anonymous listener hand the response out.
		final HttpResponseEntity[] got = new HttpResponseEntity[1];
		new Connect().get(base + "/c", new Http2Listener() {
			public void success(HttpResponseEntity response) {
				got[0] = response;
			}

			public void fail(int code, String message) {
			}

			public void progress(long current, long total) {
			}

			public void finish() {
				done = true;
			}
		});
		await();
		assertEquals(200, got[0].getStatusCode());
		// The server's Set-Cookie value sid=abc comes back in the cookie text with a trailing
		// semicolon.
		assertEquals("sid=abc;", got[0].getHttpCookies().toString());
	}
}
