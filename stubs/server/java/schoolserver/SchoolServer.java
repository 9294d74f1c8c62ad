/*
 * Stands in for the school's server, which is not to be had. A small HTTP server on localhost that
 * serves the paths under /magus the way the app's NetParam/NetConnect and BaseHandler expect: every
 * reply is {"results": ..., "result": ..., "error": ...} with all three keys present.
 *
 * It keeps the school's records as JSON tables in memory, loaded at start from stubs/server/data/*.json
 * and from any --data FILE ({"tableName": [rows...], ...}; rows are appended to the same tables).
 * "{base}" in a data file's text becomes this server's base URL (http://localhost:PORT/magus), and
 * "{month}" the current month (yyyy-MM), and "{millis-N}" the time N days before the start in epoch
 * milliseconds, "{date-N}" its day (yyyy-MM-dd) (for rows dated relative to today).
 *
 * Endpoints are declared per module in stubs/server/routes/<module>.json, a list of routes:
 *   {"path": "/appapi/x", "op": ..., "table": "t", "auth": false (no token needed), ...options}.
 * A spec names a request param and a column: "PARAM" (same name), "PARAM=column" (equal),
 * "PARAM~column" (the column and the param, each a list or comma text, share an item), or
 * "PARAM%column" (the column's text contains the param's), or "PARAM^column" (the column's date falls in
 * the month of the param's date: their "yyyy-MM" starts are equal), or "PARAM<column" / "PARAM>column"
 * (the param's date is at or before / at or after the column's, to the param's precision: "2017-9-1"
 * or "20170901" bounds a day, "2017-09-01 08:00" a minute). A column "a.b" is the field b of the
 * object in column a, or of each object in its list.
 * Ops:
 *   list, get   rows whose columns match the "filter" specs that were sent (absent or empty ones are not
 *               applied); get replies the first, or the "refuse" object when there is none.
 *   add         stores the params as a row (plus id and addTime where missing).
 *   update      writes the params on the rows that the "key" specs name (all keys required) and that
 *               hold the "where" values; delete removes them. Neither finding a row replies the
 *               "refuse" object, or else an error with the "notFound" message.
 *   count       replies the "ack" object with the computed values below (e.g. {"studentNum": 3}).
 *   recent      replies "true" when the caller has no row within "days" days, else "false".
 *   login, captcha, classmates   the account ops.
 * Options:
 *   own        column holding the logged-in user's card: reads see the caller's rows, writes set it.
 *   me         ["PARAM"] that means the caller's card when sent empty.
 *   to         "PARAM": the captcha op sends the code to the number in that param, not to the account's phone.
 *   mine       {"PARAM": "value"}: "own" applies only when the param has that value (and it is no filter).
 *   defaults   {"PARAM": value} for a param that is absent or empty; a value that is an object is a
 *              "pick" lookup (e.g. the current week from a table).
 *   opBy       {"param": "P", "1": "add", "0": "delete", "else": "update"}: the op is chosen by the
 *              param's value ("" when absent; "else" for any value not named; neither: the route's
 *              own; a number's value is also looked up as a whole number, 1.0 as "1"). An object
 *              instead of an op holds options laid over the route's (op, table...).
 *   also       route, or list, run with the same params (and its own "me", "defaults"...) after the
 *              op succeeds (e.g. a delete after an add that copied from the deleted row, or a step's
 *              state set by a write in that step); its reply is dropped.
 *   valid      {"PARAM": "regex"}: a request whose param does not match replies the "invalid" object.
 *   fields     ["PARAM=column"]: add/update store that param under the column (an uploaded file's
 *              param holds its URL; a param named more than once goes under each; "a.b" writes the
 *              field b of the object in column a); other params are stored under their own names.
 *   set        {"column": value} written by every add/update; stamp ["column"] gets the current time.
 *   setIf      [{"where": {"column": value}, "set": {...}}]: add/update also write the set of the first
 *              entry whose values the row holds once the params are written (e.g. a state chosen
 *              by a param).
 *   idColumn   column, or list, that also gets a new row's id.
 *   serial     column that an add fills with a new serial number (date and a counter); millis ["column"]
 *              get the current time in epoch milliseconds.
 *   seq        column, or list, that an add fills (when not sent) with the next small integer: the
 *              largest in the table plus 1 (for beans that read an int id); with "seqBy": "column", the
 *              largest among the rows that hold the new row's value there (e.g. a reply's floor in its post).
 *   lists      {"column": ["PARAM", ...]}: add/update store under the column the list of the params'
 *              items (a JSON array or comma text, e.g. uploaded files' URLs); a column "a.b" gets
 *              instead the list of objects holding each item under b ([{"b": url}, ...]).
 *   push       {"column": "PARAM"}: add/update add the param's items to the column's list, each once
 *              (e.g. an approved member to a group's members).
 *   relative   ["PARAM"]: add/update store an uploaded file's param as its path under the base
 *              ("/upload/x.png"), for callers that put the server's host before it.
 *   inc        ["column"]: update adds 1 to each.
 *   split      {"column": ["PARAM", "sep"]}: add/update store under the column, when the row holds
 *              nothing there, the param's items split at sep as comma text ("1-3-5" gives "1,3,5").
 *   pairs      {"column": ["keyName", "valueName"]}: add/update store a list of one-entry objects
 *              ([{"A": "text"}]) under the column as [{"keyName": "A", "valueName": "text"}].
 *   range      ["column"]: add stores one row for each whole number from a to b when the column
 *              holds "a-b" (a course over periods 3-5 gives rows 3, 4 and 5).
 *   from       lookup: add stores a copy of each row that the lookup finds (the caller's "own"
 *              column set) instead of the params (e.g. restoring defaults after a delete).
 *   each       {"param", "table", "key": [specs], "in"}: add/update also write each object of the
 *              param's JSON list on the rows of that table whose key columns equal its members (kept
 *              to the "in" rows; "fields", "set"... of "each" apply), e.g. one score per item.
 *              With "add": {"column": "rowColumn"} instead, each item becomes a new row of that table
 *              holding the written row's rowColumn under column (the table's earlier rows holding
 *              those values are dropped first); an item that is no object (comma text allowed) stands
 *              under the "as" column; the "join" copies, "idColumn", "fields", "set" of "each" apply
 *              (e.g. one row per ticked item, or per building that a new inspection names); "keep": true
 *              leaves the earlier rows. With "drop": true, the rows found by "key" are removed instead
 *              of written. A list of such objects runs each.
 *   sum        {"column": {"table", "on", "of": "column", "where", "from": n}}: add/update (after
 *              "each") set the written row's column to the total of "of" over the rows of that table
 *              that match it on "on" and hold the "where" values; with "from", n less that total.
 *   rank       {"name": "column"}: a list is ordered by the column, highest first, and each row gets
 *              under the name its place from 1 (equal values share a place).
 *   names      ["PARAM=column"]: add/update add to the column's comma text (after the params are
 *              written) the names of the param's uploaded files (each URL's last part).
 *   cascade    {"table", "on": "column=otherColumn", "fields": ["PARAM=column"], "less": {"column":
 *              "rowColumn"}}: add/update also write those params on the rows of that table that
 *              match the written row, and take the written row's rowColumn from their column.
 *   once       [specs]: add refuses when the caller (own) already has a row matching them (within
 *              "days" days, if given) and replies the "refuse" object.
 *   join       {"table", "on": "column" or "column=otherColumn" (or a list, all to match), "copy":
 *              [columns]} copies those columns ("name=otherColumn" copies otherColumn under name)
 *              from the matching row into a written row (with a "column~otherColumn" spec, from every
 *              row that the column's items name, as comma text: ids to names). With "as": "name" (or a path "a.b")
 *              instead, each replied row gets the list of matching rows there (nested "join"
 *              allowed); with "count": "name", their number; with "exists": "name", whether there
 *              are any (a name "a.b" goes at that path; with "minus": "a.b", the count less the number
 *              at that path of the row); with "first": "name=column", the first one's column (when there is one);
 *              with "flag": "name", "1" when there are any, else "0" ("unflag": "name", the reverse);
 *              with "avg": "name", "of": "column", the mean of their column's numbers, rounded to a
 *              whole number (0 when there are none).
 *              "where" {"column": value} keeps only matching rows that hold those values; "filter" [specs]
 *              those whose columns match the request's params (as a list's filter); "own":
 *              "column" only those holding the caller's card there. An "on" spec "column~otherColumn"
 *              matches when the two share an item ("a.b" of a column holding JSON text reads it).
 *              With "slots" (below), the table's slots stand for its rows (e.g. a mall item's options).
 *              One or a list.
 *   in         {"table", "on": "column=otherColumn", "own", "filter"}: reads keep rows whose column
 *              value is among those rows' otherColumn (e.g. dates that the caller applied to).
 *   slots      {"list": [columns], "range": "column", "as": {"column": "name"}, "items": {"column": "sep"},
 *              "key": [columns], "share": "column"}: a row stands for the slots it unfolds into: one per
 *              object of its list columns (level by level, a level that a row lacks skipped; the
 *              object's members laid over the row; JSON text read as the list, an object as a list
 *              of one), one per whole number of
 *              its "range" column ("a-b" is a to b), each "as" column copied under the name, each
 *              "items" column's text split at sep into a list. A list or get reads the slots (filters
 *              and "own" apply to them); add and update store the list columns as lists and reply
 *              the "refuse" object when a slot of the written row meets a slot of another of the
 *              caller's rows: equal "key" columns and a "share" item in common (e.g. a course clash).
 *              With "whole": true, a list or get reads instead the rows that have a slot matching the filters.
 *   taken      {"name": ["PARAM", ...]}: a computed value with "slots": the sorted "share" items of the
 *              caller's slots that meet (on "key") a slot that the request's params unfold into,
 *              leaving out the slots whose columns equal all those params (e.g. the slot being edited).
 *   any        true: get replies a row chosen at random among those found, not the first.
 *   file       "PARAM": the reply is the bytes of the file that the param names (an upload's URL,
 *              whose last part names it, or a file beside the data), not an envelope; "fileDrop":
 *              regex taken out of that name first (e.g. "^LS", a thumbnail's mark).
 *   beside     {"name": "column"}: a wrapped get also gives, beside the row, the texts of its column
 *              (a list or comma text; an object or a list of objects as it is) under each name; an
 *              unwrapped get gives them as the row's own columns.
 *   sort       {"PARAM": "column"}: a list is ordered by the column (numbers as numbers) when the param
 *              is ASC or DESC; {"PARAM": {"column", "ASC": v, "DESC": w}} names the param's values for each.
 *   order      ["column", ...]: a list is ordered by those columns of the replied rows (a join's count
 *              or avg too), highest first, the first column before the next.
 *   pluck      "column": a list replies that column's values instead of the rows.
 *   group      {"by": "column", "as": "name"}: a list gathers its rows by the column's value (in the order
 *              first met): it replies one object per value, holding the value under the column and the
 *              list of those rows under the name (e.g. a course's time slots per span of weeks).
 *   per        {"by": "column", "count": {"name": test or [tests]}}: a list replies, for each value of the
 *              column (in the order first met, before paging), its first row with under each name the number
 *              of its rows that pass a test: {"where": {"column": value}, "before": ["a", "b"]} (a's time
 *              is set and not after b's); of a list, any.
 *   phase      {"name": ["from", "to", "before", "during", "after"]}: a replied row with a from time gets
 *              under the name the value for now before that time, until its to time, or after it.
 *   page       ["pageParam", "sizeParam"]: a list replies only that page (from 1) when both are sent.
 *   window     {"PARAM": {"column": "c", "value": days, ...}}: a list or get keeps the rows whose column's
 *              time (epoch milliseconds or "yyyy-MM-dd..." text) is within the days that the param's value
 *              names, counted back from now (e.g. year 365, month 30, week 7); a value not named keeps all.
 *   orElse     options laid over the route's, run instead when an update or delete finds no row (e.g. an
 *              id that may name a row of another table).
 *   pageCount  "name": with wrap, the number of pages stands under that name beside the wrapped list.
 *   ack        object replied after a write (and by count) instead of the row; then: "list" replies
 *              the rows matching "filter" instead;
 *              an "ack" that is no object (e.g. true) is replied bare (under result), computed values dropped.
 *   count, exists, absent, flag   {"name": lookup}: computed values: the number of rows a lookup
 *              finds, whether it finds any, whether it finds none, "1" when it finds any else "0".
 *              A lookup is {"table", "filter", "own", "days" (rows whose addTime is within that many
 *              days), "required": true (an absent filter param finds nothing), "where" {"column":
 *              value} (rows holding those values), "filled": "column" (rows where it is not empty)};
 *              without "table", the route's own.
 *   tally      {"name": lookup with "column" and "as": ["valueName", "countName"]}: a computed list,
 *              for each value that the column holds among the rows found (not empty, in order),
 *              {"valueName": value, "countName": number of those rows}.
 *   pick       {"name": lookup or [lookups]}: a computed value from the first lookup that finds rows:
 *              its "value", or else the first row's "column"; an entry that is no object is the value
 *              when none before it finds; {"now": "yyyyMMdd"} is the current time in that format.
 *   random     {"name": digits}: a computed value, a random number of that many digits.
 *   echo       ["name"]: computed values: after a write the written row's columns, else the request's
 *              params (those sent).
 *   with       table, or lookup, whose first row joins the computed values; or a list of them. A lookup
 *              with "as": "name" (or "a.b") puts its first row there instead (with "all": true, the
 *              list of its rows), each with the lookup's "as" joins.
 *   iso        ["column"]: add/update write the column's "yyyy-MM-dd HH:mm[:ss]" text (a param or a stamp)
 *              as "yyyy-MM-ddTHH:mm:ss".
 *   span       {"column": ["from", "to"]}: add/update store under the column the time from the from column's
 *              time to the to column's as text ("1天10小时30分钟", a part that is 0 left out).
 *   template   {"column": "text"}: add/update store the text with each "{c}" replaced by the row's column c
 *              (after the params are written), and "{c|pattern}" by c's date in that date pattern ("EEEE" 星期三).
 *   spread     {"param", "table", ...} or a list: add/update also add a row to that table for each item
 *              of the param (a list, JSON list or comma text, e.g. uploaded files' URLs; "p.q" takes
 *              the items of the q list of each object of p): a text item goes under each "column"; an
 *              object item kept by "where" {"member": value} gives its "fields" ["member=column"], or,
 *              with "name" and "value" [columns], one row per member (its name and its value). Each
 *              row also gets the written row's "copy" columns ("name=column"), the "set" values, the
 *              caller's card under "own", an id (and under "idColumn").
 *   wrap       "key" or "a.b": a list (or get's row) replies an object holding it under that path, plus
 *              the "with" row and the computed values (a computed value named "a.b" goes at that path).
 *   reply      "results", "result", "both", "none" or "raw". By default a list goes under results, anything
 *              else under result; a list with computed values or a "with" row goes under results and
 *              those under result (none when the "with" finds no row and nothing is computed, as
 *              for a user without a record), and a row takes them as its own columns. "both" puts the reply
 *              under results and the computed values under result, or the reply under both when
 *              there are none. "none" replies no data (a caller that takes an empty reply as done).
 *              "raw" replies a row as the whole body, without the envelope.
 * Every route without "auth": false needs a token from login, else it answers errorCode
 * app.param.illegalArguments.token. Accounts are the "users" table; replies never show a password
 * column. A param sent as the text "null" counts as absent. A form field that holds a JSON object
 * ("params", or a bean) gives its members as params. Each reply is computed from the records and
 * the request.
 *
 * The code request stands in for the SMS gateway: it prints the code on the console.
 * A request for another host that reaches this server through a device's HTTP proxy setting (a path
 * outside /magus, e.g. a map service's /geodata/v3/poi/list) is routed by its whole path.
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
			s.http.createContext("/", s::exchange);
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
		String text = Files.readString(file).replace("{base}", base)
				.replace("{month}", new SimpleDateFormat("yyyy-MM").format(new Date()));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(millis|date)-(\\d+)\\}").matcher(text);
		text = m.replaceAll(r -> {
			long t = System.currentTimeMillis() - 86400000L * Long.parseLong(r.group(2));
			return r.group(1).equals("date") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)) : String.valueOf(t);
		});
		Map<String, List<Map<String, Object>>> data = GSON.fromJson(text,
				new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		data.forEach((name, rows) -> table(name).addAll(rows));
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String whole = ex.getRequestURI().getPath();
			String path = whole.startsWith("/magus/") ? whole.substring("/magus".length()) : whole;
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
				if (route.containsKey("file") && reply.get("error") == null) {
					String name = str(params.get(str(route.get("file"))));
					sendFile(ex, name.substring(name.lastIndexOf('/') + 1).replaceFirst(str(route.get("fileDrop")), ""));
					return;
				}
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					GSON.toJson(error("app.server.error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized Map<String, Object> handle(Map<String, Object> route, Map<String, Object> params) {
		params.values().removeIf("null"::equals);
		Map<String, Object> caller = null;
		if (!Boolean.FALSE.equals(route.get("auth"))) {
			String card = tokens.get(str(params.get("token")));
			caller = card == null ? null : account(table("users"), card);
			if (caller == null) {
				return error(TOKEN_ERROR, "登录已失效，请重新登录");
			}
		}
		return run(route, params, caller);
	}

	/** The op that "opBy" chooses (or the route's), then, when it succeeds, the "also" routes with the same params. */
	private Map<String, Object> run(Map<String, Object> route, Map<String, Object> params, Map<String, Object> caller) {
		fill(route, params, caller);
		Map<String, Object> opBy = map(route.get("opBy"));
		if (!opBy.isEmpty()) {
			String value = str(params.get(str(opBy.get("param"))));
			Object chosen = opBy.getOrDefault(value, opBy.getOrDefault(item(value), opBy.get("else")));
			route = new LinkedHashMap<>(route);
			route.remove("opBy");
			if (chosen instanceof Map) {
				route.putAll(cast(chosen));
			} else if (chosen != null) {
				route.put("op", str(chosen));
			}
		}
		fill(route, params, caller);
		Map<String, Object> reply = operate(route, params, caller);
		if (reply.get("error") == null) {
			for (Map<String, Object> also : objects(route.get("also"))) {
				run(also, new LinkedHashMap<>(params), caller);
			}
		}
		return reply;
	}

	/** The "me" params sent empty become the caller's card; absent or empty ones get their "defaults". */
	private void fill(Map<String, Object> route, Map<String, Object> params, Map<String, Object> caller) {
		for (String p : strings(route.get("me"))) {
			if (caller != null && str(params.get(p)).isEmpty()) {
				params.put(p, caller.get("card"));
			}
		}
		map(route.get("defaults")).forEach((p, v) -> {
			if (str(params.get(p)).isEmpty()) {
				params.put(p, v instanceof Map ? pick(route, v, params, caller == null ? null : str(caller.get("card"))) : v);
			}
		});
	}

	private Map<String, Object> operate(Map<String, Object> route, Map<String, Object> params, Map<String, Object> caller) {
		String table = (String) route.get("table");
		String op = str(route.get("op"));
		for (Map.Entry<String, Object> v : map(route.get("valid")).entrySet()) {
			if (!str(params.get(v.getKey())).matches(str(v.getValue()))) {
				return reply(route, ack(route, "invalid"), null);
			}
		}
		String own = (String) route.get("own");
		String me = caller == null ? null : str(caller.get("card"));
		List<String> filter = new ArrayList<>(strings(route.get("filter")));
		Map<String, Object> mine = map(route.get("mine"));
		if (!mine.isEmpty()) {
			boolean asked = mine.entrySet().stream().anyMatch(e -> str(e.getValue()).equals(str(params.get(e.getKey()))));
			filter.removeIf(spec -> asked && mine.containsKey(param(spec)));
			own = asked ? own : null;
		}
		List<Map<String, Object>> rows = table(table);
		Map<String, Object> slots = map(route.get("slots"));
		if (!slots.isEmpty() && (op.equals("list") || op.equals("get"))) {
			rows = rows.stream().flatMap(r -> slots(slots, r).stream()).collect(Collectors.toList());
		}
		switch (op) {
		case "list":
		case "get": {
			List<Map<String, Object>> found = select(rows, filter, params, own, me, false);
			if (Boolean.TRUE.equals(slots.get("whole"))) {
				List<Map<String, Object>> met = found;
				found = table(table).stream().filter(r -> slots(slots, r).stream().anyMatch(met::contains)).collect(Collectors.toList());
			}
			for (Map.Entry<String, Object> w : map(route.get("window")).entrySet()) {
				Object days = map(w.getValue()).get(str(params.get(w.getKey())));
				long since = System.currentTimeMillis() - 86400000L * (days == null ? 0 : ((Number) days).longValue());
				found.removeIf(r -> days != null && millis(str(r.get(str(map(w.getValue()).get("column"))))) < since);
			}
			in(route, map(route.get("in")), found, params, me);
			sort(route, params, found);
			order(route, params, me, found);
			found = per(route, found);
			Map<Map<String, Object>, Integer> places = rank(route, found);
			int pages = pages(route, params, found.size());
			found = page(route, params, found);
			if (op.equals("get") && found.isEmpty() && route.containsKey("refuse")) {
				return reply(route, ack(route, "refuse"), null);
			}
			Object value = route.containsKey("pluck") ? found.stream().map(r -> at(r, str(route.get("pluck")))).collect(Collectors.toList())
					: op.equals("list") ? found.stream().map(r -> (Object) placed(route, places, r, nest(route, params, me, cast(open(r))))).collect(Collectors.toList())
					: found.isEmpty() ? null : nest(route, params, me, cast(open(found.get(Boolean.TRUE.equals(route.get("any")) ? random.nextInt(found.size()) : 0))));
			if (route.containsKey("group") && op.equals("list")) {
				value = grouped(map(route.get("group")), (List<?>) value);
			}
			if (route.containsKey("wrap") && value != null) {
				Map<String, Object> wrapper = facts(route, params, me);
				wrapper = wrapper == null ? new LinkedHashMap<>() : wrapper;
				String[] path = str(route.get("wrap")).split("\\.");
				Map<String, Object> at = wrapper;
				for (int i = 0; i < path.length - 1; i++) {
					at = cast(at.computeIfAbsent(path[i], k -> new LinkedHashMap<>()));
				}
				at.put(path[path.length - 1], value);
				beside(route, value, at);
				if (route.containsKey("pageCount")) {
					at.put(str(route.get("pageCount")), pages);
				}
				return reply(route, wrapper, null);
			}
			if (op.equals("get") && value != null) {
				beside(route, value, cast(value));
			}
			return reply(route, value, facts(route, params, me));
		}
		case "count":
			return reply(route, acked(route), facts(route, params, me));
		case "recent":
			return reply(route, String.valueOf(lookup(route, new HashMap<>(), params, me).isEmpty()), null);
		case "add": {
			List<String> once = strings(route.get("once"));
			if (!once.isEmpty() && !lookup(route, Map.of("filter", once), params, me).isEmpty()) {
				return reply(route, ack(route, "refuse"), facts(route, params, me));
			}
			if (route.containsKey("from")) {
				List<Map<String, Object>> copies = new ArrayList<>();
				for (Map<String, Object> r : lookup(route, map(route.get("from")), params, me)) {
					Map<String, Object> c = new LinkedHashMap<>(r);
					if (own != null) {
						c.put(own, me);
					}
					c.put("id", UUID.randomUUID().toString().replace("-", ""));
					copies.add(c);
				}
				rows.addAll(copies);
				return written(route, params, me, copies.isEmpty() ? Map.of() : copies.get(0));
			}
			Map<String, Object> row = new LinkedHashMap<>();
			write(route, row, params, Set.of("token"));
			if (own != null) {
				row.put(own, me);
			}
			copy(route, row);
			if (clash(route, row, own, me)) {
				return reply(route, ack(route, "refuse"), null);
			}
			cascade(route, row, params);
			row.putIfAbsent("id", UUID.randomUUID().toString().replace("-", ""));
			for (String c : names(route.get("idColumn"))) {
				if (str(row.get(c)).isEmpty()) {
					row.put(c, row.get("id"));
				}
			}
			row.putIfAbsent("addTime", now());
			String by = str(route.get("seqBy"));
			for (String c : names(route.get("seq"))) {
				row.putIfAbsent(c, rows.stream().filter(r -> str(r.get(by)).equals(str(row.get(by)))).mapToLong(r -> (long) number(r.get(c))).max().orElse(0) + 1);
			}
			if (route.containsKey("serial")) {
				row.put(str(route.get("serial")), new SimpleDateFormat("yyyyMMdd").format(new Date()) + serial.incrementAndGet());
			}
			strings(route.get("millis")).forEach(c -> row.put(c, String.valueOf(System.currentTimeMillis())));
			List<Map<String, Object>> made = new ArrayList<>(List.of(row));
			for (String c : strings(route.get("range"))) {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)-(\\d+)").matcher(str(row.get(c)));
				if (m.matches()) {
					made.clear();
					for (int n = Integer.parseInt(m.group(1)); n <= Integer.parseInt(m.group(2)); n++) {
						Map<String, Object> one = new LinkedHashMap<>(row);
						one.put(c, String.valueOf(n));
						made.add(one);
					}
				}
			}
			rows.addAll(made);
			each(route, params, me, row);
			made.forEach(r -> sums(route, r));
			spread(route, params, me, row);
			return written(route, params, me, row);
		}
		case "update":
		case "delete": {
			List<String> key = strings(route.get("key"));
			List<Map<String, Object>> found = select(rows, key, params, own, me, true);
			found.removeIf(r -> !holds(r, map(route.get("where"))));
			if (found.isEmpty() && route.containsKey("orElse")) {
				Map<String, Object> other = new LinkedHashMap<>(route);
				other.remove("orElse");
				other.putAll(map(route.get("orElse")));
				return operate(other, params, caller);
			} else if (found.isEmpty() && route.containsKey("refuse")) {
				return reply(route, ack(route, "refuse"), null);
			} else if (found.isEmpty()) {
				return error("app.data.notfound", str(route.getOrDefault("notFound", "记录不存在")));
			}
			if (op.equals("delete")) {
				rows.removeAll(found);
				return written(route, params, me, Map.of("count", found.size()));
			}
			Set<String> skip = new LinkedHashSet<>(List.of("token"));
			key.forEach(k -> skip.add(param(k)));
			if (own != null) {
				skip.add(own);
			}
			for (Map<String, Object> r : found) {
				Map<String, Object> was = new LinkedHashMap<>(r);
				write(route, r, params, skip);
				copy(route, r);
				if (clash(route, r, own, me)) {
					r.clear();
					r.putAll(was);
					return reply(route, ack(route, "refuse"), null);
				}
				cascade(route, r, params);
				for (String c : strings(route.get("inc"))) {
					String n = str(r.get(c));
					r.put(c, (n.isEmpty() ? 0 : (long) Double.parseDouble(n)) + 1);
				}
			}
			each(route, params, me, found.get(0));
			found.forEach(r -> sums(route, r));
			spread(route, params, me, found.get(0));
			return written(route, params, me, found.get(0));
		}
		case "captcha":
			return captcha(route, rows, params);
		case "login":
			return login(route, rows, params);
		case "classmates":
			return reply(route, open(classmates(rows, me)), null);
		default:
			return error("app.server.error", "unknown op " + op);
		}
	}

	/**
	 * Writes the params on the row under their "fields" columns ("a.b" is the field b of the object in
	 * column a), then the "set" values, the "setIf" set of the first entry whose "where" the row holds,
	 * and the "stamp" times.
	 */
	private void write(Map<String, Object> route, Map<String, Object> row, Map<String, Object> params, Set<String> skip) {
		Map<String, List<String>> columns = new HashMap<>();
		strings(route.get("relative")).forEach(p -> params.computeIfPresent(p, (k, v) -> str(v).replace(base, "")));
		strings(route.get("fields")).forEach(spec -> columns.computeIfAbsent(param(spec), k -> new ArrayList<>()).add(column(spec)));
		params.forEach((k, v) -> {
			if (!skip.contains(k)) {
				columns.getOrDefault(k, List.of(k)).forEach(c -> putAt(row, c, v));
			}
		});
		for (String spec : strings(route.get("names"))) {
			List<String> names = texts(row.get(column(spec)));
			texts(params.get(param(spec))).forEach(u -> names.add(u.substring(u.lastIndexOf('/') + 1)));
			row.put(column(spec), String.join(",", names));
		}
		map(route.get("lists")).forEach((c, ps) -> {
			List<String> items = new ArrayList<>();
			strings(ps).forEach(p -> items.addAll(texts(params.get(p))));
			String[] path = c.split("\\.", 2);
			row.put(path[0], path.length < 2 ? items
					: items.stream().map(i -> new LinkedHashMap<>(Map.of(path[1], i))).collect(Collectors.toList()));
		});
		map(route.get("push")).forEach((c, p) -> {
			List<Object> items = row.get(c) instanceof List ? new ArrayList<>((List<?>) row.get(c)) : new ArrayList<>();
			texts(params.get(str(p))).stream().filter(i -> !items.contains(i)).forEach(items::add);
			row.put(c, items);
		});
		map(route.get("split")).forEach((c, spec) -> {
			List<String> ps = strings(spec);
			if (str(row.get(c)).isEmpty() && !str(params.get(ps.get(0))).isEmpty()) {
				row.put(c, String.join(",", str(params.get(ps.get(0))).split(java.util.regex.Pattern.quote(ps.get(1)))));
			}
		});
		map(route.get("pairs")).forEach((c, spec) -> {
			Object v = row.get(c);
			if (v != null) {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Object o : v instanceof List ? (List<?>) v : GSON.fromJson(str(v), List.class)) {
					cast(o).forEach((k, t) -> out.add(new LinkedHashMap<>(Map.of(strings(spec).get(0), k, strings(spec).get(1), t))));
				}
				row.put(c, out);
			}
		});
		row.putAll(map(route.get("set")));
		objects(route.get("setIf")).stream().filter(w -> holds(row, map(w.get("where")))).findFirst()
				.ifPresent(w -> row.putAll(map(w.get("set"))));
		strings(route.get("stamp")).forEach(c -> row.put(c, now()));
		strings(route.get("iso")).stream().filter(c -> str(row.get(c)).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?"))
				.forEach(c -> row.put(c, str(row.get(c)).replace(' ', 'T') + (str(row.get(c)).length() == 16 ? ":00" : "")));
		map(route.get("span")).forEach((c, ends) -> {
			long m = (millis(str(row.get(strings(ends).get(1)))) - millis(str(row.get(strings(ends).get(0))))) / 60000;
			row.put(c, (m >= 1440 ? m / 1440 + "天" : "") + (m % 1440 >= 60 ? m % 1440 / 60 + "小时" : "") + (m % 60 > 0 ? m % 60 + "分钟" : ""));
		});
		map(route.get("template")).forEach((c, t) -> row.put(c, java.util.regex.Pattern.compile("\\{([^}|]+)(?:\\|([^}]+))?}").matcher(str(t))
				.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(m.group(2) == null ? str(row.get(m.group(1)))
						: new SimpleDateFormat(m.group(2), java.util.Locale.CHINA).format(new Date(millis(str(row.get(m.group(1))))))))));
	}

	/** Sets a column; "a.b" sets the field b of the object in column a (made when there is none). */
	private static void putAt(Map<String, Object> row, String column, Object value) {
		String[] path = column.split("\\.", 2);
		if (path.length < 2) {
			row.put(column, value);
			return;
		}
		if (!(row.get(path[0]) instanceof Map)) {
			row.put(path[0], new LinkedHashMap<>());
		}
		cast(row.get(path[0])).put(path[1], value);
	}

	/** The texts of a list, of a JSON array's text or of comma text. */
	private static List<String> texts(Object value) {
		String v = str(value).trim();
		if (value instanceof List) {
			return ((List<?>) value).stream().map(SchoolServer::str).collect(Collectors.toList());
		} else if (v.startsWith("[")) {
			return GSON.fromJson(v, new TypeToken<List<String>>() {}.getType());
		}
		return v.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(v.split(",")));
	}

	/**
	 * With "each" {"param", "table", "key", "in", ...}: each object of the param's JSON list is written
	 * (as write does, by the options of "each") on the rows of that table whose "key" columns equal its
	 * members, kept to the "in" rows. With "add", each item is a new row carrying the written row's columns.
	 */
	private void each(Map<String, Object> route, Map<String, Object> params, String me, Map<String, Object> row) {
		for (Map<String, Object> e : objects(route.get("each"))) {
			each(route, e, params, me, row);
		}
	}

	private void each(Map<String, Object> route, Map<String, Object> e, Map<String, Object> params, String me, Map<String, Object> row) {
		Object list = params.get(str(e.get("param")));
		List<?> elements = list instanceof List ? (List<?>) list : str(list).trim().startsWith("[") ? GSON.fromJson(str(list), List.class) : texts(list);
		Set<String> skip = strings(e.get("key")).stream().map(SchoolServer::param).collect(Collectors.toSet());
		if (e.containsKey("add")) {
			Map<String, Object> carried = new LinkedHashMap<>();
			map(e.get("add")).forEach((c, from) -> carried.put(c, row.get(str(from))));
			List<Map<String, Object>> rows = table(str(e.get("table")));
			rows.removeIf(r -> !carried.isEmpty() && !Boolean.TRUE.equals(e.get("keep")) && holds(r, carried));
			for (Object element : elements) {
				Map<String, Object> added = new LinkedHashMap<>(carried);
				write(e, added, element instanceof Map ? cast(element) : Map.of(str(e.get("as")), element), Set.of());
				copy(e, added);
				added.put("id", UUID.randomUUID().toString().replace("-", ""));
				names(e.get("idColumn")).forEach(c -> added.putIfAbsent(c, added.get("id")));
				rows.add(added);
			}
			return;
		}
		for (Object element : elements) {
			List<Map<String, Object>> found = select(table(str(e.get("table"))), strings(e.get("key")), cast(element), null, me, true);
			in(route, map(e.get("in")), found, params, me);
			if (Boolean.TRUE.equals(e.get("drop"))) {
				table(str(e.get("table"))).removeAll(found);
			} else {
				found.forEach(r -> write(e, r, cast(element), skip));
			}
		}
	}

	/**
	 * With "sum" {"column": {"table", "on", "of", "where", "from"}}: sets the row's column to the total of
	 * "of" over the matching rows of that table, or "from" less it.
	 */
	private void sums(Map<String, Object> route, Map<String, Object> row) {
		map(route.get("sum")).forEach((c, spec) -> {
			Map<String, Object> s = map(spec);
			double total = table(str(s.get("table"))).stream().filter(r -> on(s, r, row) && holds(r, map(s.get("where"))))
					.mapToDouble(r -> number(r.get(str(s.get("of"))))).sum();
			double v = s.containsKey("from") ? number(s.get("from")) - total : total;
			row.put(c, v == Math.rint(v) ? (Object) (long) v : v);
		});
	}

	/** With "rank" {"name": "column"}: orders the rows by the column, highest first, and gives each its place (equal values share one). */
	private static Map<Map<String, Object>, Integer> rank(Map<String, Object> route, List<Map<String, Object>> rows) {
		Map<Map<String, Object>, Integer> places = new java.util.IdentityHashMap<>();
		map(route.get("rank")).forEach((name, c) -> {
			rows.sort((a, b) -> Double.compare(number(at(b, str(c))), number(at(a, str(c)))));
			for (int i = 0; i < rows.size(); i++) {
				boolean tie = i > 0 && number(at(rows.get(i), str(c))) == number(at(rows.get(i - 1), str(c)));
				places.put(rows.get(i), tie ? places.get(rows.get(i - 1)) : i + 1);
			}
		});
		return places;
	}

	/** With "per" {"by", "count"}: the first row of each value of the column, with the number of its rows that pass each test. */
	private static List<Map<String, Object>> per(Map<String, Object> route, List<Map<String, Object>> rows) {
		Map<String, Object> per = map(route.get("per"));
		if (per.isEmpty()) {
			return rows;
		}
		return rows.stream().collect(Collectors.groupingBy(r -> str(r.get(str(per.get("by")))), LinkedHashMap::new, Collectors.toList()))
				.values().stream().map(of -> {
					Map<String, Object> first = new LinkedHashMap<>(of.get(0));
					map(per.get("count")).forEach((name, tests) -> first.put(name, of.stream().filter(r -> objects(tests).stream().anyMatch(t -> {
						List<String> b = strings(t.get("before"));
						return holds(r, map(t.get("where"))) && (b.isEmpty() || !str(r.get(b.get(0))).isEmpty()
								&& millis(str(r.get(b.get(0)))) <= millis(str(r.get(b.get(1)))));
					})).count()));
					return first;
				}).collect(Collectors.toList());
	}

	/** A replied row with its "rank" place. */
	private static Map<String, Object> placed(Map<String, Object> route, Map<Map<String, Object>, Integer> places, Map<String, Object> row,
			Map<String, Object> replied) {
		map(route.get("rank")).keySet().forEach(name -> replied.put(name, places.get(row)));
		return replied;
	}

	/** With "spread": a row in its table for each item of its param (see the top comment). */
	private void spread(Map<String, Object> route, Map<String, Object> params, String me, Map<String, Object> written) {
		for (Map<String, Object> s : objects(route.get("spread"))) {
			String[] path = str(s.get("param")).split("\\.");
			List<Object> items = elements(params.get(path[0]));
			for (int i = 1; i < path.length; i++) {
				String p = path[i];
				items = items.stream().filter(o -> o instanceof Map).flatMap(o -> elements(cast(o).get(p)).stream()).collect(Collectors.toList());
			}
			for (Object item : items) {
				List<Map<String, Object>> made = new ArrayList<>();
				if (!(item instanceof Map)) {
					made.add(new LinkedHashMap<>());
					names(s.get("column")).forEach(c -> made.get(0).put(c, str(item)));
				} else if (holds(cast(item), map(s.get("where"))) && s.containsKey("name")) {
					cast(item).forEach((k, v) -> {
						Map<String, Object> r = new LinkedHashMap<>();
						names(s.get("name")).forEach(c -> r.put(c, k));
						names(s.get("value")).forEach(c -> r.put(c, v));
						made.add(r);
					});
				} else if (holds(cast(item), map(s.get("where")))) {
					made.add(new LinkedHashMap<>());
					strings(s.get("fields")).forEach(f -> made.get(0).put(column(f), cast(item).get(param(f))));
				}
				for (Map<String, Object> r : made) {
					strings(s.get("copy")).forEach(c -> r.put(param(c), written.get(column(c))));
					r.putAll(map(s.get("set")));
					if (s.containsKey("own")) {
						r.put(str(s.get("own")), me);
					}
					r.put("id", UUID.randomUUID().toString().replace("-", ""));
					names(s.get("idColumn")).forEach(c -> r.put(c, r.get("id")));
					table(str(s.get("table"))).add(r);
				}
			}
		}
	}

	/** The items of a list, of a JSON list's text or of comma text. */
	private static List<Object> elements(Object value) {
		if (value instanceof List) {
			return new ArrayList<>((List<?>) value);
		}
		return str(value).trim().startsWith("[") ? GSON.fromJson(str(value), List.class) : new ArrayList<>(texts(value));
	}

	/** With "in" {"table", "on": "column=otherColumn", ...lookup}: keeps the rows whose column is among those rows' otherColumn. */
	private void in(Map<String, Object> route, Map<String, Object> in, List<Map<String, Object>> rows, Map<String, Object> params, String me) {
		if (!in.isEmpty()) {
			Set<String> keys = lookup(route, in, params, me).stream().map(r -> str(r.get(column(str(in.get("on"))))))
					.collect(Collectors.toSet());
			rows.removeIf(r -> !keys.contains(str(r.get(param(str(in.get("on")))))));
		}
	}

	/** Copies the "copy" columns of each "join" entry from the first row of its table that matches on "on". */
	private void copy(Map<String, Object> route, Map<String, Object> row) {
		for (Map<String, Object> join : joins(route)) {
			if (join.containsKey("copy") && names(join.get("on")).stream().anyMatch(on -> on.contains("~"))) {
				List<Map<String, Object>> found = joined(join).stream().filter(r -> on(join, r, row)).collect(Collectors.toList());
				strings(join.get("copy")).forEach(c -> row.put(param(c), found.stream().map(r -> str(r.get(column(c)))).collect(Collectors.joining(","))));
			} else if (join.containsKey("copy")) {
				joined(join).stream().filter(r -> on(join, r, row))
						.findFirst().ifPresent(r -> strings(join.get("copy")).stream().filter(c -> r.containsKey(column(c)))
								.forEach(c -> row.put(param(c), r.get(column(c)))));
			}
		}
	}

	/**
	 * With "cascade" {"table", "on": "column=otherColumn", "fields": ["PARAM=column"], "less": {"column":
	 * "rowColumn"}}: writes those params on the rows of that table that match the written row, and takes
	 * the written row's rowColumn from their column.
	 */
	private void cascade(Map<String, Object> route, Map<String, Object> row, Map<String, Object> params) {
		Map<String, Object> c = map(route.get("cascade"));
		if (!c.isEmpty()) {
			table(str(c.get("table"))).stream().filter(r -> on(c, r, row)).forEach(r -> {
				strings(c.get("fields")).forEach(f -> r.put(column(f), params.get(param(f))));
				map(c.get("less")).forEach((col, by) -> {
					double left = number(r.get(col)) - number(row.get(str(by)));
					r.put(col, left == Math.rint(left) ? (Object) (long) left : left);
				});
			});
		}
	}

	private static double number(Object value) {
		return str(value).isEmpty() ? 0 : Double.parseDouble(str(value));
	}

	/** The reply after a write: the "then" list, the "ack" object, or the row; with the computed values. */
	private Map<String, Object> written(Map<String, Object> route, Map<String, Object> params, String me, Map<String, Object> row) {
		if ("list".equals(route.get("then"))) {
			String own = route.containsKey("mine") ? null : (String) route.get("own");
			List<Map<String, Object>> found = select(table((String) route.get("table")), strings(route.get("filter")), params, own, me, false);
			return reply(route, found.stream().map(r -> (Object) nest(route, params, me, cast(open(r)))).collect(Collectors.toList()), null);
		}
		Map<String, Object> facts = facts(route, params, me);
		strings(route.get("echo")).forEach(c -> facts.put(c, row.get(c)));
		return reply(route, route.containsKey("ack") ? acked(route) : open(row), facts);
	}

	/** The route's "ack": a copy of its object, or a value that is no object (true) as it is. */
	private static Object acked(Map<String, Object> route) {
		return route.get("ack") instanceof Map ? ack(route, "ack") : route.get("ack");
	}

	/** A copy of the route's object under the name (ack, refuse), or an empty one. */
	private static Map<String, Object> ack(Map<String, Object> route, String name) {
		return new LinkedHashMap<>(map(route.get(name)));
	}

	/** The "with" table's first row and the "count", "exists" and "absent" values; null when the route has none. */
	private Map<String, Object> facts(Map<String, Object> route, Map<String, Object> params, String me) {
		if (Stream.of("with", "count", "exists", "absent", "flag", "pick", "random", "echo", "tally", "taken").noneMatch(route::containsKey)) {
			return null;
		}
		Map<String, Object> out = new LinkedHashMap<>();
		for (Object w : route.get("with") instanceof List ? (List<?>) route.get("with") : route.containsKey("with") ? List.of(route.get("with")) : List.of()) {
			List<Map<String, Object>> with = w instanceof Map ? lookup(route, map(w), params, me) : table(str(w));
			Map<String, Object> spec = w instanceof Map ? map(w) : Map.of();
			List<Object> rows = with.stream().map(r -> (Object) nest(spec, params, me, cast(open(r)))).collect(Collectors.toList());
			if (spec.containsKey("as")) {
				out.put(str(spec.get("as")), Boolean.TRUE.equals(spec.get("all")) ? rows : rows.isEmpty() ? null : rows.get(0));
			} else if (!rows.isEmpty()) {
				out.putAll(cast(rows.get(0)));
			}
		}
		strings(route.get("echo")).stream().filter(params::containsKey).forEach(p -> out.put(p, params.get(p)));
		map(route.get("random")).forEach((name, digits) -> out.put(name,
				String.format("%0" + ((Number) digits).intValue() + "d", random.nextInt((int) Math.pow(10, ((Number) digits).intValue())))));
		map(route.get("count")).forEach((name, spec) -> out.put(name, lookup(route, map(spec), params, me).size()));
		map(route.get("exists")).forEach((name, spec) -> out.put(name, !lookup(route, map(spec), params, me).isEmpty()));
		map(route.get("absent")).forEach((name, spec) -> out.put(name, lookup(route, map(spec), params, me).isEmpty()));
		map(route.get("flag")).forEach((name, spec) -> out.put(name, lookup(route, map(spec), params, me).isEmpty() ? "0" : "1"));
		map(route.get("pick")).forEach((name, spec) -> out.put(name, pick(route, spec, params, me)));
		map(route.get("taken")).forEach((name, ps) -> out.put(name, taken(route, strings(ps), params, me)));
		map(route.get("tally")).forEach((name, spec) -> {
			Map<String, Long> counts = new LinkedHashMap<>();
			lookup(route, map(spec), params, me).stream().map(r -> str(r.get(str(map(spec).get("column"))))).filter(v -> !v.isEmpty())
					.forEach(v -> counts.merge(v, 1L, Long::sum));
			List<String> as = strings(map(spec).get("as"));
			out.put(name, counts.entrySet().stream().map(e -> (Object) new LinkedHashMap<>(Map.of(as.get(0), e.getKey(), as.get(1), e.getValue())))
					.collect(Collectors.toList()));
		});
		for (String name : new ArrayList<>(out.keySet())) {
			if (name.contains(".")) {
				putPath(out, name, out.remove(name));
			}
		}
		return out;
	}

	/**
	 * A "pick" value: from the first lookup of the list (or the one lookup) that finds rows, its "value",
	 * or else the first row's "column"; an entry that is no object is the value when none before it finds.
	 */
	private Object pick(Map<String, Object> route, Object spec, Map<String, Object> params, String me) {
		for (Object entry : spec instanceof List ? (List<?>) spec : List.of(spec)) {
			if (!(entry instanceof Map)) {
				return entry;
			} else if (cast(entry).containsKey("now")) {
				return new SimpleDateFormat(str(cast(entry).get("now"))).format(new Date());
			}
			List<Map<String, Object>> found = lookup(route, cast(entry), params, me);
			if (!found.isEmpty()) {
				return cast(entry).containsKey("column") ? found.get(0).get(str(cast(entry).get("column"))) : cast(entry).get("value");
			}
		}
		return null;
	}

	/**
	 * The rows that a lookup names: {"table", "filter", "own", "days"}; without "table" it is the route's
	 * own rows (its table, filter, own and days stand where the lookup gives none). With days, only rows
	 * whose addTime is within that many days.
	 */
	private List<Map<String, Object>> lookup(Map<String, Object> route, Map<String, Object> spec, Map<String, Object> params, String me) {
		Map<String, Object> l = new HashMap<>(spec.containsKey("table") ? Map.of() : route);
		l.putAll(spec);
		List<Map<String, Object>> found = select(table(str(l.get("table"))), strings(l.get("filter")), params,
				(String) l.get("own"), me, Boolean.TRUE.equals(spec.get("required")));
		if (l.containsKey("days")) {
			String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis() - 86400000L * ((Number) l.get("days")).longValue()));
			found.removeIf(r -> str(r.get("addTime")).compareTo(since) < 0);
		}
		found.removeIf(r -> !holds(r, map(spec.get("where"))) || (spec.containsKey("filled") && str(r.get(str(spec.get("filled")))).isEmpty()));
		return found;
	}

	/** The slots that a row unfolds into by a "slots" spec (copies; the row is left as it is). */
	private static List<Map<String, Object>> slots(Map<String, Object> spec, Map<String, Object> row) {
		List<Map<String, Object>> out = new ArrayList<>(List.of(new LinkedHashMap<>(row)));
		for (String list : names(spec.get("list"))) {
			List<Map<String, Object>> next = new ArrayList<>();
			for (Map<String, Object> s : out) {
				Object items = listed(s.remove(list));
				items = items instanceof Map ? List.of(items) : items;
				if (!(items instanceof List)) {
					next.add(s);
					continue;
				}
				for (Object item : (List<?>) items) {
					Map<String, Object> slot = new LinkedHashMap<>(s);
					slot.putAll(map(item));
					next.add(slot);
				}
			}
			out = next;
		}
		String range = str(spec.get("range"));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> s : out) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(-(\\d+))?").matcher(str(s.get(range)).trim());
			boolean ranged = !range.isEmpty() && m.matches();
			int first = ranged ? Integer.parseInt(m.group(1)) : 0;
			int last = ranged ? Integer.parseInt(m.group(3) == null ? m.group(1) : m.group(3)) : 0;
			for (int n = first; n <= last; n++) {
				Map<String, Object> slot = new LinkedHashMap<>(s);
				if (ranged) {
					slot.put(range, String.valueOf(n));
				}
				map(spec.get("as")).forEach((c, name) -> slot.putIfAbsent(str(name), slot.get(c)));
				map(spec.get("items")).forEach((c, sep) -> slot.put(c, slot.get(c) instanceof List || slot.get(c) == null ? slot.get(c)
						: List.of(str(slot.get(c)).split(java.util.regex.Pattern.quote(str(sep))))));
				all.add(slot);
			}
		}
		return all;
	}

	/** With "group" {"by", "as"}: one object per value of the "by" column, holding it and, under "as", its rows. */
	private static List<Object> grouped(Map<String, Object> spec, List<?> rows) {
		String by = str(spec.get("by"));
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		Map<String, List<Object>> members = new LinkedHashMap<>();
		for (Object r : rows) {
			Object v = cast(r).get(by);
			groups.computeIfAbsent(str(v), k -> {
				Map<String, Object> g = new LinkedHashMap<>();
				g.put(by, v == null ? "" : v);
				g.put(str(spec.get("as")), members.computeIfAbsent(k, m -> new ArrayList<>()));
				return g;
			});
			members.get(str(v)).add(r);
		}
		return new ArrayList<>(groups.values());
	}

	/** A list column's value, its JSON text read as the list. */
	private static Object listed(Object value) {
		return value instanceof String && str(value).trim().startsWith("[") ? GSON.fromJson(str(value), List.class) : value;
	}

	/** Whether two slots meet: equal "key" columns and, when both hold it, a "share" item in common. */
	private static boolean meet(Map<String, Object> spec, Map<String, Object> a, Map<String, Object> b) {
		String share = str(spec.get("share"));
		return strings(spec.get("key")).stream().allMatch(k -> str(a.get(k)).equals(str(b.get(k))))
				&& (a.get(share) == null || b.get(share) == null || !java.util.Collections.disjoint(items(a.get(share)), items(b.get(share))));
	}

	/**
	 * With "slots": stores the written row's list columns as lists, and tells whether one of its slots
	 * meets a slot of another of the caller's rows.
	 */
	private boolean clash(Map<String, Object> route, Map<String, Object> row, String own, String me) {
		Map<String, Object> spec = map(route.get("slots"));
		names(spec.get("list")).stream().filter(row::containsKey).forEach(c -> row.put(c, listed(row.get(c))));
		if (spec.isEmpty()) {
			return false;
		}
		List<Map<String, Object>> written = slots(spec, row);
		return select(table(str(route.get("table"))), List.of(), Map.of(), own, me, false).stream().filter(r -> r != row)
				.flatMap(r -> slots(spec, r).stream()).anyMatch(s -> written.stream().anyMatch(w -> meet(spec, w, s)));
	}

	/** The "taken" value: the sorted "share" items of the caller's slots that meet the params' slots, but those of the params' own slot. */
	private List<Object> taken(Map<String, Object> route, List<String> besides, Map<String, Object> params, String me) {
		Map<String, Object> spec = map(route.get("slots"));
		List<Map<String, Object>> asked = slots(spec, params);
		asked.forEach(a -> a.remove(str(spec.get("share"))));
		Set<String> found = new java.util.TreeSet<>(java.util.Comparator.comparingDouble((String v) -> v.matches("\\d+") ? Double.parseDouble(v) : 0)
				.thenComparing(v -> v));
		select(table(str(route.get("table"))), List.of(), params, (String) route.get("own"), me, false).stream()
				.flatMap(r -> slots(spec, r).stream())
				.filter(s -> besides.isEmpty() || !besides.stream().allMatch(p -> str(s.get(p)).equals(str(params.get(p)))))
				.filter(s -> asked.stream().anyMatch(a -> meet(spec, a, s)))
				.forEach(s -> found.addAll(items(s.get(str(spec.get("share"))))));
		return found.stream().map(v -> v.matches("\\d+") ? (Object) Long.parseLong(v) : v).collect(Collectors.toList());
	}

	/** The "join" entries of a route (one object or a list). */
	private static List<Map<String, Object>> joins(Map<String, Object> route) {
		return objects(route.get("join"));
	}

	/** One object or a list of them. */
	private static List<Map<String, Object>> objects(Object o) {
		if (o == null) {
			return List.of();
		}
		return o instanceof List ? ((List<?>) o).stream().map(SchoolServer::map).collect(Collectors.toList()) : List.of(map(o));
	}

	/** One name or a list of them. */
	private static List<String> names(Object o) {
		return o == null ? List.of() : o instanceof List ? strings(o) : List.of(str(o));
	}

	/** Sets the "phase" values, and puts under each "as" join the rows of its table that match on "on" (nested joins likewise). */
	private Map<String, Object> nest(Map<String, Object> route, Map<String, Object> params, String me, Map<String, Object> row) {
		map(route.get("phase")).forEach((name, spec) -> {
			List<String> p = strings(spec);
			long now = System.currentTimeMillis();
			if (millis(str(row.get(p.get(0)))) > 0) {
				row.put(name, p.get(now < millis(str(row.get(p.get(0)))) ? 2 : now < millis(str(row.get(p.get(1)))) ? 3 : 4));
			}
		});
		for (Map<String, Object> join : joins(route)) {
			List<Map<String, Object>> matching = joined(join).stream()
					.filter(r -> on(join, r, row) && holds(r, map(join.get("where"))) && !select(List.of(r), strings(join.get("filter")), params, null, me, false).isEmpty()
							&& (!join.containsKey("own") || str(r.get(str(join.get("own")))).equals(str(me))))
					.collect(Collectors.toList());
			if (join.containsKey("as")) {
				putPath(row, str(join.get("as")), matching.stream().map(r -> (Object) nest(join, params, me, cast(open(r)))).collect(Collectors.toList()));
			} else if (join.containsKey("count")) {
				long less = join.containsKey("minus") ? (long) number(at(row, str(join.get("minus")))) : 0;
				putPath(row, str(join.get("count")), matching.size() - less);
			} else if (join.containsKey("exists")) {
				putPath(row, str(join.get("exists")), !matching.isEmpty());
			} else if (join.containsKey("flag")) {
				putPath(row, str(join.get("flag")), matching.isEmpty() ? "0" : "1");
			} else if (join.containsKey("unflag")) {
				putPath(row, str(join.get("unflag")), matching.isEmpty() ? "1" : "0");
			} else if (join.containsKey("avg")) {
				row.put(str(join.get("avg")), Math.round(matching.stream().mapToDouble(r -> number(r.get(str(join.get("of"))))).average().orElse(0)));
			} else if (join.containsKey("first") && !matching.isEmpty()) {
				String first = str(join.get("first"));
				row.put(param(first), matching.get(0).get(column(first)));
			}
		}
		return row;
	}

	/** A join's table rows, or with "slots" the slots that they unfold into. */
	private List<Map<String, Object>> joined(Map<String, Object> join) {
		Map<String, Object> slots = map(join.get("slots"));
		return table(str(join.get("table"))).stream().flatMap(r -> slots.isEmpty() ? Stream.of(r) : slots(slots, r).stream()).collect(Collectors.toList());
	}

	/** Whether a join's table row matches the row on each of its "on" specs ("column" or "column=otherColumn"). */
	private static boolean on(Map<String, Object> join, Map<String, Object> other, Map<String, Object> row) {
		return names(join.get("on")).stream().allMatch(on -> on.contains("~")
				? items(at(row, param(on))).stream().anyMatch(i -> !i.isEmpty() && items(other.get(column(on))).contains(i))
				: str(other.get(column(on))).equals(str(row.get(param(on)))));
	}

	/** With "beside" {"name": "column"}: puts at each name the column's texts, or its object(s) as they are. */
	private static void beside(Map<String, Object> route, Object value, Map<String, Object> at) {
		for (Map.Entry<String, Object> b : map(route.get("beside")).entrySet()) {
			Object v = value instanceof Map ? at(cast(value), str(b.getValue())) : null;
			boolean objects = v instanceof Map || v instanceof List && ((List<?>) v).stream().anyMatch(o -> o instanceof Map);
			at.put(b.getKey(), value instanceof Map ? objects ? v : texts(v) : null);
		}
	}

	/** Puts the value at the path "a.b.c" of the object, making the objects on the way. */
	private static void putPath(Map<String, Object> object, String path, Object value) {
		String[] names = path.split("\\.");
		Map<String, Object> at = object;
		for (int i = 0; i < names.length - 1; i++) {
			at = cast(at.computeIfAbsent(names[i], k -> new LinkedHashMap<>()));
		}
		at.put(names[names.length - 1], value);
	}

	/** With "order" [columns]: orders the rows by those columns as replied (a join's count or avg too), highest first. */
	private void order(Map<String, Object> route, Map<String, Object> params, String me, List<Map<String, Object>> rows) {
		Map<Map<String, Object>, Map<String, Object>> shown = new java.util.IdentityHashMap<>();
		java.util.Comparator<Map<String, Object>> by = (a, b) -> 0;
		for (String c : strings(route.get("order"))) {
			by = by.thenComparing(r -> -number(at(shown.computeIfAbsent(r, k -> nest(route, params, me, cast(open(k)))), c)));
		}
		rows.sort(by);
	}

	/** With "sort" {"PARAM": "column"}: orders the rows by the column (numbers as numbers) when the param is ASC or DESC. */
	private static void sort(Map<String, Object> route, Map<String, Object> params, List<Map<String, Object>> rows) {
		map(route.get("sort")).forEach((p, spec) -> {
			Map<String, Object> named = spec instanceof Map ? cast(spec) : Map.of();
			Object c = spec instanceof Map ? named.get("column") : spec;
			String sent = item(str(params.get(p)));
			String way = sent.isEmpty() ? "" : sent.equals(item(str(named.get("ASC")))) ? "ASC" : sent.equals(item(str(named.get("DESC")))) ? "DESC" : sent.toUpperCase();
			if (way.equals("ASC") || way.equals("DESC")) {
				java.util.Comparator<Map<String, Object>> by = (a, b) -> {
					String x = str(at(a, str(c)));
					String y = str(at(b, str(c)));
					return x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?")
							? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
				};
				rows.sort(way.equals("ASC") ? by : by.reversed());
			}
		});
	}

	/** With "page": [pageParam, sizeParam] and both sent, only that page (pages count from 1). */
	private static List<Map<String, Object>> page(Map<String, Object> route, Map<String, Object> params, List<Map<String, Object>> rows) {
		List<String> names = strings(route.get("page"));
		if (names.size() < 2 || str(params.get(names.get(0))).isEmpty() || str(params.get(names.get(1))).isEmpty()) {
			return rows;
		}
		int page = (int) Double.parseDouble(str(params.get(names.get(0))));
		int size = (int) Double.parseDouble(str(params.get(names.get(1))));
		int from = Math.max(0, Math.min(rows.size(), (page - 1) * size));
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** The number of pages of "page" size that the rows fill (1 when not paged). */
	private static int pages(Map<String, Object> route, Map<String, Object> params, int rows) {
		List<String> names = strings(route.get("page"));
		String size = names.size() < 2 ? "" : str(params.get(names.get(1)));
		return size.isEmpty() ? 1 : Math.max(1, (rows + (int) Double.parseDouble(size) - 1) / (int) Double.parseDouble(size));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
		sent.put("phone", str(route.containsKey("to") ? params.get(str(route.get("to"))) : user.get("phone")));
		table("captchas").removeIf(r -> sent.get("card").equals(r.get("card")));
		table("captchas").add(sent);
		System.out.println("SMS to " + sent.get("phone") + ": code " + code + " (seq " + seq + ")");
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("captcha", sent.get("phone"));
		result.put("seq", String.valueOf(seq));
		return reply(route, result, null);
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
		return reply(route, result, null);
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
	 * Rows whose columns match the request's params. A spec is "param", "param=column" (the column equals
	 * the value), "param~column" (the column holds a list or comma text with the value among its items)
	 * or "param%column" (the column's text contains the value); a param that is absent or empty is not applied, unless required (the keys of update and delete).
	 */
	private static List<Map<String, Object>> select(List<Map<String, Object>> rows, List<String> specs,
			Map<String, Object> params, String own, String me, boolean required) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			boolean match = own == null || str(at(row, own)).equals(me);
			for (String spec : specs) {
				String value = str(params.get(param(spec)));
				if (required && value.isEmpty()) {
					return new ArrayList<>();
				}
				match &= value.isEmpty() || (spec.contains("~") ? !java.util.Collections.disjoint(items(at(row, column(spec))), items(value))
						: spec.contains("%") ? str(at(row, column(spec))).contains(value)
						: spec.contains("^") ? value.length() >= 7 && str(at(row, column(spec))).startsWith(value.substring(0, 7))
						: spec.contains("<") || spec.contains(">") ? bounds(spec.contains("<"), digits(value), digits(str(at(row, column(spec)))))
						: value.equals(str(at(row, column(spec)))));
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	/** Whether the date d is at or before (or at or after) the date c, compared to d's precision. */
	private static boolean bounds(boolean before, String d, String c) {
		int order = d.compareTo(c.substring(0, Math.min(d.length(), c.length())));
		return c.length() >= d.length() && (before ? order <= 0 : order >= 0);
	}

	/** A date's digits: "2017-9-1 8:05" gives 201709010805, "20170901" stays as it is. */
	private static String digits(String date) {
		StringBuilder b = new StringBuilder();
		for (String part : date.trim().split("\\D+")) {
			b.append(b.length() > 0 && part.length() == 1 ? "0" + part : part);
		}
		return b.toString();
	}

	/** A column's value; "a.b" is the field b of the object in column a, or of each object in its list. */
	private static Object at(Map<String, Object> row, String column) {
		String[] path = column.split("\\.", 2);
		Object in = row.get(path[0]);
		if (path.length == 2 && in instanceof String && ((String) in).trim().startsWith("[")) {
			in = GSON.fromJson((String) in, List.class);
		}
		if (path.length < 2 || in instanceof Map) {
			return path.length < 2 ? in : cast(in).get(path[1]);
		}
		return in instanceof List ? ((List<?>) in).stream().map(o -> o instanceof Map ? cast(o).get(path[1]) : null)
				.collect(Collectors.toList()) : row.get(column);
	}

	/** Whether the row holds each of the values ({"column": value}; a list of values: any of them). */
	private static boolean holds(Map<String, Object> row, Map<String, Object> where) {
		return where.entrySet().stream().allMatch(e -> (e.getValue() instanceof List ? (List<?>) e.getValue() : List.of(str(e.getValue())))
				.stream().anyMatch(v -> str(v).equals(str(row.get(e.getKey())))));
	}

	/** A time as epoch milliseconds: digits as they are, else "yyyy-MM-dd[ HH:mm[:ss]]" text (0 when neither). */
	private static long millis(String time) {
		if (time.matches("\\d{9,}")) {
			return Long.parseLong(time);
		}
		for (String pattern : List.of("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
			try {
				return new SimpleDateFormat(pattern).parse(time).getTime();
			} catch (java.text.ParseException e) {
				// the next pattern
			}
		}
		return 0;
	}

	/** The items of a list or of comma text, numbers without leading zeros ("03" is "3"). */
	private static Set<String> items(Object value) {
		List<?> list = value instanceof List ? (List<?>) value : List.of(str(value).split(","));
		return list.stream().map(v -> item(str(v))).collect(Collectors.toSet());
	}

	private static String item(String v) {
		v = v.trim();
		return v.matches("\\d+(\\.0)?") ? String.valueOf((long) Double.parseDouble(v)) : v;
	}

	private static String param(String spec) {
		return spec.split("[=~%^<>]", 2)[0];
	}

	private static String column(String spec) {
		String[] parts = spec.split("[=~%^<>]", 2);
		return parts[parts.length - 1];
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

	/**
	 * Puts the value under the route's reply key (results for a list, else result). With facts (the
	 * "with" row and computed values), a list goes under results and the facts under result; a row
	 * takes the facts as its own columns.
	 */
	private Map<String, Object> reply(Map<String, Object> route, Object value, Map<String, Object> facts) {
		Map<String, Object> env = envelope();
		if (facts != null && facts.isEmpty() && value instanceof List && !"both".equals(route.get("reply"))) {
			facts = null; // a "with" that finds no row and no computed values: no data under result
		}
		if (facts != null && value instanceof Map) {
			cast(value).putAll(facts);
		} else if (facts != null && value == null) {
			value = facts;
		}
		String key = (String) route.getOrDefault("reply", value instanceof List ? "results" : "result");
		if ("raw".equals(key) && value instanceof Map) {
			return cast(value);
		}
		if ("both".equals(key) || (facts != null && value instanceof List)) {
			env.put("results", value);
			env.put("result", facts == null ? value : facts);
		} else if (!"none".equals(key)) {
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

	/** A field holding a JSON object ("params", or a bean sent as JSON) gives its members as params. */
	private static void put(Map<String, Object> params, String k, String v) {
		if (v.trim().startsWith("{")) {
			try {
				params.putAll(cast(GSON.fromJson(v, Map.class)));
				return;
			} catch (RuntimeException notJson) {
				// plain text that starts with a brace
			}
		}
		params.put(k, v);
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

	private static Map<String, Object> map(Object o) {
		return o == null ? new LinkedHashMap<>() : cast(o);
	}

	@SuppressWarnings("unchecked")
	private static List<String> strings(Object o) {
		return o == null ? new ArrayList<>() : (List<String>) o;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
