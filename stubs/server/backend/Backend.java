/*
 * Stand-in for the app's backend (ConstantParam.IP), which cannot be had: a small working server on the
 * JDK's own com.sun.net.httpserver. It answers POST /<method> (form or multipart) in the envelope
 * {"code","msg","message","result"} with every scalar inside "result" Base64 (as the app's JsonParse reads
 * it), keeps all state in memory, computes each answer from that state and the request, and loads the
 * reference data no screen creates from seed.json beside it. Uploaded files are served back by GET /f/...,
 * and so are the placeholder files beside it that the seed names (start.png, video.mp4).
 * Standalone: java -cp target/test-classes backend.Backend <port>. Tests: Backend.start(0), reset().
 * Adding a server method: methods.put("name", q -> ...) in a module's register() (see Account).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Backend {

	/** One server method: computes the answer (an Answer, or a result for code 100) from the request. */
	public interface Method {
		Object call(Req q);
	}

	/** The envelope: code, msg (plain text, also sent as "message") and result. */
	public static final class Answer {
		final int code;
		final String msg;
		final Object result;

		Answer(int code, String msg, Object result) {
			this.code = code;
			this.msg = msg;
			this.result = result;
		}
	}

	public static Answer ok(String msg, Object result) {
		return new Answer(100, msg, result);
	}

	public static Answer fail(String msg) {
		return new Answer(102, msg, new LinkedHashMap<String, Object>());
	}

	public static Answer answer(int code, String msg, Object result) {
		return new Answer(code, msg, result);
	}

	/** One request: its params (a missing param and "null" read as ""), its uploaded files, and the server. */
	public static final class Req {
		public final Backend db;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final String base;

		Req(Backend db, String base) {
			this.db = db;
			this.base = base;
		}

		public String p(String name) {
			String value = params.get(name);
			return value == null || "null".equals(value) ? "" : value;
		}

		/** Stores the uploaded file part and returns its URL, or "" when the request carries no such part. */
		public String file(String part) {
			if (!files.containsKey(part)) {
				return "";
			}
			String path = "f/" + db.newId() + "_" + fileNames.get(part).replaceAll("[^A-Za-z0-9._-]", "_");
			db.uploads.put("/" + path, files.get(part));
			return base + path;
		}

		/** One page of rows by page (1-based) and page_size; 101 when the page is empty; all rows without page_size. */
		public Answer page(List<?> rows) {
			int size = p("page_size").isEmpty() ? rows.size() : Integer.parseInt(p("page_size"));
			int from = p("page").isEmpty() ? 0 : (Integer.parseInt(p("page")) - 1) * size;
			if (from >= rows.size()) {
				return answer(101, "暂无数据", new ArrayList<Object>());
			}
			return ok("获取成功", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		}
	}

	public final Map<String, Method> methods = new HashMap<String, Method>();
	/** Tables of rows (column -> value), seeded from seed.json at each reset. */
	public final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	/** The last verification code issued per phone (no SMS leaves the machine). */
	public final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int lastId;
	private HttpServer server;

	public Backend() {
		Account.register(methods);
		AccountSettings.register(methods);
		Common.register(methods);
		Shops.register(methods);
		Used.register(methods);
		Recruit.register(methods);
		News.register(methods);
		Chat.register(methods);
		Records.register(methods);
		Basics.register(methods);
		Wallet.register(methods);
		Topics.register(methods);
		Points.register(methods);
		Merchant.register(methods);
		reset();
	}

	/** Starts a server on the port (0: a free one) of 127.0.0.1. */
	public static Backend start(int port) throws Exception {
		Backend backend = new Backend();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.start();
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Forgets everything the app sent and reloads the reference data. */
	public synchronized void reset() {
		tables.clear();
		verifyCodes.clear();
		uploads.clear();
		lastId = 100;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			Map<?, ?> seed = (Map<?, ?>) new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).read();
			for (Map.Entry<?, ?> entry : seed.entrySet()) {
				for (Object row : (List<?>) entry.getValue()) {
					table((String) entry.getKey()).add(new LinkedHashMap<String, Object>(cast(row)));
				}
			}
			for (String name : new String[] { "start.png", "video.mp4" }) {
				try (InputStream file = Backend.class.getResourceAsStream(name)) {
					uploads.put("/f/" + name, file.readAllBytes());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	/** The first row of the table whose column holds the value, or null. */
	public Map<String, Object> find(String table, String column, String value) {
		for (Map<String, Object> row : table(table)) {
			if (Objects.equals(String.valueOf(row.get(column)), value)) {
				return row;
			}
		}
		return null;
	}

	/** The requesting user's rows of the table, newest first. */
	public static List<Map<String, Object>> mine(Req q, String table) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : q.db.table(table)) {
			if (q.p("user_id").equals(row.get("user_id"))) {
				rows.add(0, row);
			}
		}
		return rows;
	}

	/** The rows of the table whose pid is the one given. */
	public static List<Map<String, Object>> children(Backend db, String table, String pid) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : db.table(table)) {
			if (pid.equals(row.get("pid"))) {
				list.add(row);
			}
		}
		return list;
	}

	/** The value as a number, 0 when it is none. */
	public static double num(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The time now as the answers give it (yyyy-MM-dd HH:mm:ss). */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A result object of the named columns of a row, "" for those it lacks. */
	public static Map<String, Object> pick(Map<String, Object> row, String... columns) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (String column : columns) {
			Object value = row == null ? null : row.get(column);
			result.put(column, value == null ? "" : value);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object map) {
		return (Map<String, Object>) map;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] out;
		synchronized (this) {
			if ("GET".equals(exchange.getRequestMethod())) {
				out = uploads.get(path);
			} else {
				Method method = methods.get(path.substring(1));
				Req q = new Req(this, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
				parse(q, exchange.getRequestHeaders().getFirst("Content-Type"), body);
				try {
					out = method == null ? null : envelope(method.call(q)).getBytes(StandardCharsets.UTF_8);
				} catch (RuntimeException e) {
					e.printStackTrace();
					out = null;
				}
			}
		}
		exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			if (out != null) {
				os.write(out);
			}
		}
	}

	static String envelope(Object value) {
		Answer a = value instanceof Answer ? (Answer) value : ok("成功", value);
		StringBuilder b = new StringBuilder("{\"code\":\"" + a.code + "\",\"msg\":");
		Json.write(b, a.msg, false);
		b.append(",\"message\":");
		Json.write(b, a.msg, false);
		b.append(",\"result\":");
		Json.write(b, a.result == null ? "" : a.result, true);
		return b.append('}').toString();
	}

	private static void parse(Req q, String type, byte[] body) throws java.io.IOException {
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			byte[] data = new byte[body.length + 2];
			data[0] = '\r';
			data[1] = '\n';
			System.arraycopy(body, 0, data, 2, body.length);
			int at = indexOf(data, boundary, 0);
			while (at >= 0) {
				int start = at + boundary.length + 2;
				int next = indexOf(data, boundary, start);
				int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || headEnd < 0 || headEnd > next) {
					break;
				}
				String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
				String name = attribute(head, "name");
				byte[] content = java.util.Arrays.copyOfRange(data, headEnd + 4, next);
				if (attribute(head, "filename") != null) {
					q.files.put(name, content);
					q.fileNames.put(name, attribute(head, "filename"));
				} else {
					q.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next;
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
	}

	private static String attribute(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A tiny JSON reader (objects, arrays, strings; other scalars kept as their text) and writer. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object read() {
			skip();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				i++;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				List<Object> list = new ArrayList<Object>();
				for (skip(); s.charAt(i) != (c == '{' ? '}' : ']'); skip()) {
					if (c == '{') {
						String key = (String) read();
						skip();
						i++; // ':'
						map.put(key, read());
					} else {
						list.add(read());
					}
					skip();
					if (s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return c == '{' ? map : list;
			}
			StringBuilder b = new StringBuilder();
			if (c == '"') {
				for (i++; s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\') {
						d = s.charAt(++i);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (d == 'n') {
							d = '\n';
						}
					}
					b.append(d);
				}
				i++;
				return b.toString();
			}
			while (i < s.length() && ",}] \r\n\t".indexOf(s.charAt(i)) < 0) {
				b.append(s.charAt(i++));
			}
			return b.toString();
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		/** Writes maps, collections and scalars (as strings; Base64 of their text when encode is set). */
		static void write(StringBuilder b, Object v, boolean encode) {
			if (v instanceof Map) {
				b.append('{');
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					write(b, String.valueOf(e.getKey()), false);
					b.append(':');
					write(b, e.getValue(), encode);
					b.append(',');
				}
				b.setLength(b.length() - (((Map<?, ?>) v).isEmpty() ? 0 : 1));
				b.append('}');
			} else if (v instanceof Collection) {
				b.append('[');
				for (Object o : (Collection<?>) v) {
					write(b, o, encode);
					b.append(',');
				}
				b.setLength(b.length() - (((Collection<?>) v).isEmpty() ? 0 : 1));
				b.append(']');
			} else {
				String text = v == null ? "" : v.toString();
				if (encode) {
					text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
				}
				b.append('"');
				for (char c : text.toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Backend backend = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
		System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/");
	}
}
