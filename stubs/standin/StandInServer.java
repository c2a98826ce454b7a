/*
 * Runs one loopback HTTP/1.1 server, and the JVM's http and https proxy settings send the app's
 * requests to it. start() builds it once and points those settings at it. accept() hands each
 * connection to a worker, and serve() reads its requests in turn, switching to TLS after a
 * CONNECT. dispatch() picks the first registered route whose method, Host pattern and path pattern
 * all match, and answers 404 when none does and 500 when the route throws.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's servers (its backend hosts, the SDK's web-link and CMS host, the analytics
 * collector and the media host), which cannot be reached here. One small HTTP/1.1 server on a free
 * loopback port; the JVM's http.proxyHost/http.proxyPort point every plain-http request of the app
 * at it, so the URLs in the app stay as written. https requests come the same way (https.proxyHost
 * and https.proxyPort): a CONNECT, then TLS with the key and certificate of the data file
 * standin.p12, which the JVM is told to trust. Requests are routed by method, Host and path to
 * the backends registered below; each keeps its state in memory for the life of the process.
 */
public class StandInServer {

	/** One request as the backends see it. */
	public static class Call {
		public String method;
		public String host;
		public String path;
		public Map<String, String> query = new LinkedHashMap<String, String>();
		/** Request headers, by lower-case name. */
		public Map<String, String> headers = new LinkedHashMap<String, String>();
		public byte[] data;
		public String body;
		public Matcher match;

		public String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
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

		public static Reply html(String html) {
			return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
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

	private final ServerSocket socket;
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private final List<Entry> entries = new ArrayList<Entry>();

	private StandInServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new AppBackend(this);
		new LogoBackend(this);
		new PagesBackend(this);
		new MediaBackend(this);
		new UserBackend(this);
		new PromoBackend(this);
		new MainBackend(this);
		new FlowBackend(this);
		new CmsBackend(this);
		new PoiBackend(this);
	}

	/** Starts the server once per process and points the JVM's http proxy settings at it. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Thread acceptor = new Thread(new Runnable() {
				@Override
				public void run() {
					instance.accept();
				}
			}, "stand-in server");
			acceptor.setDaemon(true);
			acceptor.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
			// https goes the same way: a CONNECT, then TLS with the stand-in's certificate, which
			// the JVM is told to trust
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(instance.getPort()));
			trustStandIn();
		}
		return instance;
	}

	public int getPort() {
		return socket.getLocalPort();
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

	private void accept() {
		while (true) {
			final Socket client;
			try {
				client = socket.accept();
			} catch (IOException e) {
				return;
			}
			workers.execute(new Runnable() {
				@Override
				public void run() {
					serve(client);
				}
			});
		}
	}

	/** Answers the requests of one connection, kept alive until the client closes it. */
	private void serve(Socket client) {
		try {
			InputStream in = new BufferedInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			Call call;
			while ((call = read(in)) != null) {
				if ("CONNECT".equals(call.method)) {
					// a tunnel for https: it ends here, and the requests inside come in TLS
					out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					SSLSocket tls = (SSLSocket) tls().getSocketFactory().createSocket(client,
							client.getInetAddress().getHostAddress(), client.getPort(), true);
					tls.setUseClientMode(false);
					in = new BufferedInputStream(tls.getInputStream());
					out = tls.getOutputStream();
					continue;
				}
				write(out, dispatch(call));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/** The stand-in's key and certificate (data file standin.p12, password "standin"). */
	private static KeyStore keys() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(AppBackend.dataFile("standin.p12"));
		try {
			keys.load(in, TLS_PASSWORD);
		} finally {
			in.close();
		}
		return keys;
	}

	private static final char[] TLS_PASSWORD = "standin".toCharArray();
	private static SSLContext serverTls;

	/** The server side of the tunnels' TLS. */
	private static synchronized SSLContext tls() throws IOException {
		if (serverTls == null) {
			try {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys(), TLS_PASSWORD);
				serverTls = SSLContext.getInstance("TLS");
				serverTls.init(kmf.getKeyManagers(), null, null);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return serverTls;
	}

	/** Makes the JVM's https clients trust the stand-in's certificate. */
	private static void trustStandIn() {
		try {
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("standin", keys().getCertificate("standin"));
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext client = SSLContext.getInstance("TLS");
			client.init(null, tmf.getTrustManagers(), null);
			SSLContext.setDefault(client);
			HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Call read(InputStream in) throws IOException {
		String requestLine = line(in);
		while (requestLine != null && requestLine.isEmpty()) {
			requestLine = line(in);
		}
		if (requestLine == null) {
			return null;
		}
		// Only the method and the target of the request line are used. The HTTP version is
		// ignored, and every answer is written as HTTP/1.1 whatever the client sent.
		String[] parts = requestLine.split(" ");
		if (parts.length < 2) {
			throw new IOException("bad request line " + requestLine);
		}
		Call call = new Call();
		call.method = parts[0];
		String target = parts[1];
		String header;
		while ((header = line(in)) != null && !header.isEmpty()) {
			int colon = header.indexOf(':');
			if (colon > 0) {
				call.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
						header.substring(colon + 1).trim());
			}
		}
		// A proxied request names the whole URL; a direct one names the path only.
		if (target.startsWith("http://") || target.startsWith("https://")) {
			int hostStart = target.indexOf("//") + 2;
			int pathStart = target.indexOf('/', hostStart);
			if (call.header("Host") == null) {
				call.headers.put("host", pathStart < 0 ? target.substring(hostStart) : target.substring(hostStart, pathStart));
			}
			target = pathStart < 0 ? "/" : target.substring(pathStart);
		}
		call.host = call.header("Host") == null ? "" : call.header("Host");
		int question = target.indexOf('?');
		call.path = question < 0 ? target : target.substring(0, question);
		if (question >= 0) {
			for (String pair : target.substring(question + 1).split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				call.query.put(decode(name), decode(value));
			}
		}
		call.data = body(in, call);
		call.body = new String(call.data, StandardCharsets.UTF_8);
		return call;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static byte[] body(InputStream in, Call call) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(call.header("Transfer-Encoding"))) {
			int size;
			while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
				copy(in, buffer, size);
				line(in);
			}
			String trailer;
			// Trailer fields are read and dropped, so they never reach the request headers as they
			// could with a full HTTP/1.1 server.
			while ((trailer = line(in)) != null && !trailer.isEmpty()) {
				// trailers are not used
			}
		} else if (call.header("Content-Length") != null) {
			copy(in, buffer, Integer.parseInt(call.header("Content-Length")));
		}
		return buffer.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream buffer, int size) throws IOException {
		byte[] chunk = new byte[8192];
		while (size > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, size));
			if (n < 0) {
				throw new IOException("body cut short");
			}
			buffer.write(chunk, 0, n);
			size -= n;
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				buffer.write(c);
			}
		}
		if (c < 0 && buffer.size() == 0) {
			return null;
		}
		return new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private Reply dispatch(Call call) {
		try {
			for (Entry entry : snapshot()) {
				if (!entry.method.equals(call.method) || !entry.host.matcher(call.host).matches()) {
					continue;
				}
				Matcher m = entry.path.matcher(call.path);
				if (m.matches()) {
					call.match = m;
					return entry.route.handle(call);
				}
			}
			return Reply.status(404);
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.status(500);
		}
	}

	private static void write(OutputStream out, Reply reply) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n");
		head.append("Content-Type: ").append(reply.contentType).append("\r\n");
		head.append("Content-Length: ").append(reply.body.length).append("\r\n");
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		}
		head.append("\r\n");
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		out.write(reply.body);
		out.flush();
	}

	/**
	 * Statuses other than the four listed get a generic phrase, OK below 400 and Error from 400
	 * up, rather than the standard reason phrases such as Created or Unauthorized. Clients that
	 * read only the status code see no difference.
	 */
	private static String reason(int status) {
		switch (status) {
		case 200:
			return "OK";
		case 302:
			return "Found";
		case 304:
			return "Not Modified";
		case 404:
			return "Not Found";
		default:
			return status < 400 ? "OK" : "Error";
		}
	}

	private List<Entry> snapshot() {
		synchronized (entries) {
			return new ArrayList<Entry>(entries);
		}
	}
}
