/*
 * Stands in for the school's server, which is not to be had. A small HTTP server on localhost that
 * serves the paths under /magus the way the app's NetParam/NetConnect and BaseHandler expect: every
 * reply is {"results": ..., "result": ..., "error": ...} with all three keys present.
 *
 * It keeps the school's records as JSON tables in memory, loaded at start from stubs/server/data/*.json
 * and from any --data FILE ({"tableName": [rows...], ...}; rows are appended to the same tables).
 * "{base}" in a data file's text becomes this server's base URL (http://localhost:PORT/magus).
 *
 * Endpoints are declared per module in stubs/server/routes/<module>.json, a list of
 *   {"path": "/appapi/x", "op": "list|get|add|update|delete|login|captcha|classmates", "table": "t",
 *    "filter": ["PARAM" or "PARAM=column", ...], "key": [same form; names the rows to update/delete],
 *    "own": "column holding the logged-in user's card" (rows belong to the caller),
 *    "me": ["PARAM" that means the caller's card when sent empty], "reply": "results|result|both",
 *    "with": "table whose first row is result when reply is both", "auth": false (no token needed)};
 * "reply" defaults to results for a list of rows and result for one.
 * list/get read rows whose columns equal the filter params that were sent (absent or empty ones are not
 * applied); add stores the params as a row (plus id and addTime where missing); update sets the params
 * on the rows named by key; delete removes them. Every other route needs a token from login, else
 * it answers errorCode app.param.illegalArguments.token. Accounts are the "users" table; replies never
 * show a password column. Each reply is computed from the records and the request.
 *
 * The code request stands in for the SMS gateway: it prints the code on the console.
 *
 * Run: java -cp <classes>:<gson.jar> schoolserver.SchoolServer [--port 8891] [--data FILE]...
 * The folder holding data/ and routes/ is stubs/server under the working directory, or -Dschoolserver.dir.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SchoolServer {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private static final String TOKEN_ERROR = "app.param.illegalArguments.token";

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Map<String, Object>> routes = new HashMap<>();
	/** token -> card of the logged-in user */
	private final Map<String, String> tokens = new HashMap<>();
	private final AtomicInteger serial = new AtomicInteger(1000);
	private final SecureRandom random = new SecureRandom();
	private final Path home;
	private final Path uploads;
	private HttpServer http;
	private String base;

	private SchoolServer(Path home) throws IOException {
		this.home = home;
		this.uploads = Files.createTempDirectory("schoolserver-upload");
	}

	public static void main(String[] args) {
		int port = 8891;
		List<Path> data = new ArrayList<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("--port".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			} else if ("--data".equals(args[i])) {
				data.add(Paths.get(args[i + 1]));
			}
		}
		SchoolServer server = start(port, data.toArray(new Path[0]));
		System.out.println("School server on " + server.base);
	}

	/** Starts the server on localhost; port 0 takes any free port. */
	public static SchoolServer start(int port, Path... extraDataFiles) {
		try {
			SchoolServer s = new SchoolServer(Paths.get(System.getProperty("schoolserver.dir", "stubs/server")));
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.base = "http://localhost:" + s.http.getAddress().getPort() + "/magus";
			List<Path> files = new ArrayList<>(list(s.home.resolve("data"), ".json"));
			files.addAll(List.of(extraDataFiles));
			for (Path f : files) {
				s.load(f);
			}
			for (Path f : list(s.home.resolve("routes"), ".json")) {
				List<Map<String, Object>> rs = GSON.fromJson(Files.readString(f),
						new TypeToken<List<Map<String, Object>>>() {}.getType());
				for (Map<String, Object> r : rs) {
					if (s.routes.put((String) r.get("path"), r) != null) {
						System.out.println("route declared twice: " + r.get("path") + " (" + f + ")");
					}
				}
			}
			s.http.createContext("/magus", s::exchange);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The live rows of a table. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private static List<Path> list(Path dir, String ext) throws IOException {
		if (!Files.isDirectory(dir)) {
			return new ArrayList<>();
		}
		try (Stream<Path> s = Files.list(dir)) {
			return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList());
		}
	}

	/** Appends a data file's rows; "{base}" in a text value becomes this server's base URL. */
	private void load(Path file) throws IOException {
		String text = Files.readString(file).replace("{base}", base);
		Map<String, List<Map<String, Object>>> data = GSON.fromJson(text,
				new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		data.forEach((name, rows) -> table(name).addAll(rows));
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/magus".length());
			if (path.startsWith("/upload/")) {
				sendFile(ex, path.substring("/upload/".length()));
				return;
			}
			Map<String, Object> route = routes.get(path);
			Map<String, Object> reply;
			if (route == null) {
				System.out.println("no route for " + path);
				reply = error("app.path.notfound", "无此接口: " + path);
			} else {
				Map<String, Object> params = new LinkedHashMap<>();
				parseQuery(ex.getRequestURI().getRawQuery(), params);
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				byte[] body = ex.getRequestBody().readAllBytes();
				if (type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
				} else if (body.length > 0) {
					parseQuery(new String(body, StandardCharsets.UTF_8), params);
				}
				reply = handle(route, params);
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					GSON.toJson(error("app.server.error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized Map<String, Object> handle(Map<String, Object> route, Map<String, Object> params) {
		String op = (String) route.get("op");
		String table = (String) route.get("table");
		Map<String, Object> caller = null;
		if (!Boolean.FALSE.equals(route.get("auth"))) {
			String card = tokens.get(str(params.get("token")));
			caller = card == null ? null : account(table("users"), card);
			if (caller == null) {
				return error(TOKEN_ERROR, "登录已失效，请重新登录");
			}
		}
		for (String p : strings(route.get("me"))) {
			if (caller != null && str(params.get(p)).isEmpty()) {
				params.put(p, caller.get("card"));
			}
		}
		String own = (String) route.get("own");
		String me = caller == null ? null : str(caller.get("card"));
		List<Map<String, Object>> rows = table(table);
		switch (op) {
		case "list":
			return reply(route, open(select(rows, strings(route.get("filter")), params, own, me, false)));
		case "get": {
			List<Map<String, Object>> found = select(rows, strings(route.get("filter")), params, own, me, false);
			return reply(route, found.isEmpty() ? null : open(found.get(0)));
		}
		case "add": {
			Map<String, Object> row = new LinkedHashMap<>(params);
			row.remove("token");
			if (own != null) {
				row.put(own, me);
			}
			row.putIfAbsent("id", UUID.randomUUID().toString().replace("-", ""));
			row.putIfAbsent("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			rows.add(row);
			return reply(route, open(row));
		}
		case "update":
		case "delete": {
			List<String> key = strings(route.get("key"));
			List<Map<String, Object>> found = select(rows, key, params, own, me, true);
			if (found.isEmpty()) {
				return error("app.data.notfound", "记录不存在");
			}
			if (op.equals("delete")) {
				rows.removeAll(found);
				return reply(route, Map.of("count", found.size()));
			}
			Set<String> skip = new LinkedHashSet<>(List.of("token"));
			key.forEach(k -> skip.add(param(k)));
			if (own != null) {
				skip.add(own);
			}
			params.forEach((k, v) -> {
				if (!skip.contains(k)) {
					found.forEach(r -> r.put(k, v));
				}
			});
			return reply(route, open(found.get(0)));
		}
		case "captcha":
			return captcha(route, rows, params);
		case "login":
			return login(route, rows, params);
		case "classmates":
			return reply(route, open(classmates(rows, me)));
		default:
			return error("app.server.error", "unknown op " + op);
		}
	}

	/** Makes a code for the account and "sends" it by printing it. */
	private Map<String, Object> captcha(Map<String, Object> route, List<Map<String, Object>> users,
			Map<String, Object> params) {
		Map<String, Object> user = account(users, str(params.get("userName")));
		if (user == null) {
			return error("app.login.error", "用户不存在");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		int seq = serial.incrementAndGet();
		Map<String, Object> sent = new LinkedHashMap<>();
		sent.put("card", str(user.get("card")));
		sent.put("code", code);
		table("captchas").removeIf(r -> sent.get("card").equals(r.get("card")));
		table("captchas").add(sent);
		System.out.println("SMS to " + str(user.get("phone")) + ": code " + code + " (seq " + seq + ")");
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("captcha", str(user.get("phone")));
		result.put("seq", String.valueOf(seq));
		return reply(route, result);
	}

	/** By {userName, password} or by {userName, verifyCode} with the code that captcha made. */
	private Map<String, Object> login(Map<String, Object> route, List<Map<String, Object>> users,
			Map<String, Object> params) {
		Map<String, Object> user = account(users, str(params.get("userName")));
		if (params.containsKey("password")) {
			if (user == null || !str(user.get("password")).equals(str(params.get("password")))) {
				return error("app.login.error", "用户名或密码错误");
			}
		} else {
			String card = user == null ? null : str(user.get("card"));
			if (!table("captchas").removeIf(r -> r.get("card").equals(card) && r.get("code").equals(str(params.get("verifyCode"))))) {
				return error("app.login.error", "验证码错误");
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, str(user.get("card")));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("token", token);
		result.put("userinfo", open(user));
		return reply(route, result);
	}

	/** The people who share a class with the caller (table "classes": rows {className, card}). */
	private List<Map<String, Object>> classmates(List<Map<String, Object>> users, String me) {
		List<Map<String, Object>> classes = table("classes");
		Set<Object> mine = new LinkedHashSet<>();
		classes.stream().filter(c -> me.equals(str(c.get("card")))).forEach(c -> mine.add(c.get("className")));
		Set<String> cards = new LinkedHashSet<>();
		classes.stream().filter(c -> mine.contains(c.get("className"))).forEach(c -> cards.add(str(c.get("card"))));
		cards.remove(me);
		return users.stream().filter(u -> cards.contains(str(u.get("card")))).collect(Collectors.toList());
	}

	/** The account whose card is the given name, ignoring case. */
	private static Map<String, Object> account(List<Map<String, Object>> users, String name) {
		return users.stream().filter(u -> str(u.get("card")).equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	/**
	 * Rows whose columns equal the request's params. A spec is "param" or "param=column"; a param that
	 * is absent or empty is not applied, unless required (the keys of update and delete).
	 */
	private static List<Map<String, Object>> select(List<Map<String, Object>> rows, List<String> specs,
			Map<String, Object> params, String own, String me, boolean required) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			boolean match = own == null || str(row.get(own)).equals(me);
			for (String spec : specs) {
				String value = str(params.get(param(spec)));
				if (required && value.isEmpty()) {
					return new ArrayList<>();
				}
				match &= value.isEmpty() || value.equals(str(row.get(column(spec))));
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	private static String param(String spec) {
		return spec.contains("=") ? spec.substring(0, spec.indexOf('=')) : spec;
	}

	private static String column(String spec) {
		return spec.substring(spec.indexOf('=') + 1);
	}

	/** What a reply may show of rows: everything but a password. */
	private static Object open(Object value) {
		if (value instanceof List) {
			return ((List<?>) value).stream().map(SchoolServer::open).collect(Collectors.toList());
		}
		Map<String, Object> row = new LinkedHashMap<>(cast(value));
		row.remove("password");
		return row;
	}

	/** Puts the value under the route's reply key: results, result, or both (result from "with"). */
	private Map<String, Object> reply(Map<String, Object> route, Object value) {
		String key = (String) route.getOrDefault("reply", value instanceof List ? "results" : "result");
		Map<String, Object> env = envelope();
		if ("both".equals(key)) {
			env.put("results", value);
			List<Map<String, Object>> with = table(String.valueOf(route.get("with")));
			env.put("result", with.isEmpty() ? null : open(with.get(0)));
		} else {
			env.put(key, value);
		}
		return env;
	}

	private static Map<String, Object> error(String code, String message) {
		Map<String, Object> err = new LinkedHashMap<>();
		err.put("errorCode", code);
		err.put("errorMessage", message);
		Map<String, Object> env = envelope();
		env.put("error", err);
		return env;
	}

	private static Map<String, Object> envelope() {
		Map<String, Object> env = new LinkedHashMap<>();
		env.put("results", null);
		env.put("result", null);
		env.put("error", null);
		return env;
	}

	/** k=v pairs; a "params" field holding a JSON object is merged in. */
	private static void parseQuery(String query, Map<String, Object> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			put(params, k, v);
		}
	}

	private static void put(Map<String, Object> params, String k, String v) {
		if ("params".equals(k) && v.trim().startsWith("{")) {
			params.putAll(cast(GSON.fromJson(v, Map.class)));
		} else {
			params.put(k, v);
		}
	}

	/** Text parts become params; file parts are saved and their param is the URL they are served at. */
	private void parseMultipart(byte[] body, String boundary, Map<String, Object> params) throws IOException {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("(\r\n)?--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			byte[] content = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = attribute(headers, "name");
			String file = attribute(headers, "filename");
			if (name == null) {
				continue;
			}
			if (file == null) {
				put(params, name, new String(content, StandardCharsets.UTF_8));
			} else {
				String saved = UUID.randomUUID().toString().substring(0, 8) + "-"
						+ Paths.get(new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))
								.getFileName().toString().replaceAll("[^\\w.\\-]", "_");
				Files.write(uploads.resolve(saved), content);
				String url = base + "/upload/" + saved;
				params.merge(name, url, (a, b) -> a + "," + b);
			}
		}
	}

	private static String attribute(String headers, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	/** An uploaded file, or else a file shipped beside the data (placeholder art). */
	private void sendFile(HttpExchange ex, String name) throws IOException {
		Path f = uploads.resolve(name);
		if (!Files.isRegularFile(f)) {
			f = home.resolve("data").resolve(name);
		}
		if (name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(f);
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<String> strings(Object o) {
		return o == null ? new ArrayList<>() : (List<String>) o;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
