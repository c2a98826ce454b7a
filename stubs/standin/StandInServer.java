package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (its backend hosts, the SDK's web-link and CMS host, the analytics
 * collector and the media host), which cannot be reached here. One small HTTP server on a free
 * loopback port; the JVM's http.proxyHost/http.proxyPort point every plain-http request of the app
 * at it, so the URLs in the app stay as written. Requests are routed by method, Host and path to
 * the backends registered below; each keeps its state in memory for the life of the process.
 */
public class StandInServer {

	/** One request as the backends see it. */
	public static class Call {
		public String method;
		public String host;
		public String path;
		public Map<String, String> query = new LinkedHashMap<String, String>();
		public Headers headers;
		public String body;
		public Matcher match;

		public String header(String name) {
			return headers.getFirst(name);
		}

		public String group(int i) {
			return match.group(i);
		}
	}

	/** What a backend answers. */
	public static class Reply {
		int status;
		String contentType;
		byte[] body;
		Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(String json) {
			return new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	public interface Route {
		Reply handle(Call call) throws Exception;
	}

	private static class Entry {
		String method;
		Pattern host;
		Pattern path;
		Route route;
	}

	private static StandInServer instance;

	private final HttpServer server;
	private final List<Entry> entries = new ArrayList<Entry>();

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		new AppBackend(this);
	}

	/** Starts the server once per process and points the JVM's http proxy settings at it. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			instance.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
		}
		return instance;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The loopback address of this server, for URLs that clients fetch without the proxy. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/**
	 * Registers a route. host is a regular expression matched against the Host header (with its
	 * port, if any); path is matched against the whole request path, its groups reach the route.
	 */
	public void route(String method, String host, String path, Route route) {
		Entry entry = new Entry();
		entry.method = method;
		entry.host = Pattern.compile(host);
		entry.path = Pattern.compile(path);
		entry.route = route;
		synchronized (entries) {
			entries.add(entry);
		}
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.method = exchange.getRequestMethod();
		call.headers = exchange.getRequestHeaders();
		call.host = call.header("Host") == null ? "" : call.header("Host");
		call.path = exchange.getRequestURI().getRawPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				call.query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Reply reply = null;
		try {
			for (Entry entry : snapshot()) {
				if (!entry.method.equals(call.method) || !entry.host.matcher(call.host).matches()) {
					continue;
				}
				Matcher m = entry.path.matcher(call.path);
				if (m.matches()) {
					call.match = m;
					reply = entry.route.handle(call);
					break;
				}
			}
			if (reply == null) {
				reply = Reply.status(404);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500);
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private List<Entry> snapshot() {
		synchronized (entries) {
			return new ArrayList<Entry>(entries);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
