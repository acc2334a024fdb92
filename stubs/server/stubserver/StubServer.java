/*
 * StubServer: the replacement for the app's server, which can't be had. It is not the real
 * service: it is a small working stand-in written from the calls the app makes, answering
 * every one of them from its own in-memory state, which it
 * seeds at start from stubs/server/seed.txt.
 *
 * JDK only (com.sun.net.httpserver), so that it also runs inside a Robolectric test JVM.
 *   java -cp <test-classes> stubserver.StubServer [port] [seed file]
 * or, from a test: StubServer server = StubServer.start(18080); ... server.stop();
 * Port: main arg, else system property stub.port, else 18080. Seed file: main arg, else system
 * property stub.seed, else stubs/server/seed.txt relative to the working directory.
 *
 * Conventions: the verb is taken from the _method parameter when present; parameters come from
 * the query string and from a form body; the user is named by the headers username + token
 * (logintype 1) or username + password (SHA-256 hex, logintype 2), or by
 * "Authorization: Digest <Base64 of {"username","token"}>". Any refusal is a bare status
 * (401, 202, 403, 404, 409, 400) with the body {"sc":status}.
 */
package stubserver;

import static stubserver.Wire.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Answers the app's HTTP calls from in-memory tables. The constructor loads the seed, registers
 * routes keyed by verb and path, and starts a JDK HttpServer whose one context hands every
 * exchange to handle. handle gathers query and form parameters into a Req and picks a route
 * through lookup, which tries exact keys before trailing-* prefixes. It then runs the route while
 * holding the server's monitor, the same lock that table and uploads take. Routes read and change
 * the shared rows through find, filter and add, check the caller with Req.user, and stop early by
 * throwing Halt, which handle turns into a status.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SEED = "stubs/server/seed.txt";
    /**
     * postList falls back to this many rows when count is absent, and offlineList cuts its pages
     * to this length.
     */
    private static final int PAGE = 10;

    /** One record of a table: column name to value (a missing column reads as ""). */
    public static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        public String s(String column) {
            String value = get(column);
            return value == null ? "" : value;
        }
    }

    /** Ends a request with a non-200 status. */
    private static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Halt(int status) {
            // Passing false for suppression and writable stack trace makes each Halt cheap to
            // throw; it only carries a status for handle to send and needs no trace.
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** A non-JSON answer. Whatever else a route returns is sent as JSON. */
    private static final class Body {
        final String type;
        final byte[] bytes;

        Body(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * A route returns either a Body, sent with its own content type, or any other value, which
     * handle serializes with Wire.json.
     */
    private interface Route {
        Object answer(Req req) throws Exception;
    }

    private final class Req {
        final HttpExchange exchange;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        String rest = "";

        Req(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        /**
         * Missing parameters and headers read as "", so routes test isEmpty rather than null
         * throughout.
         */
        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        String header(String key) {
            String value = exchange.getRequestHeaders().getFirst(key);
            return value == null ? "" : value;
        }

        /** The user whom the auth headers name and prove, else 401. */
        Row user() {
            String username = header("username");
            String token = header("token");
            String digest = header("Authorization");
            // The Digest form is read only when no username header is sent; substring(7) drops
            // "Digest ". Any failure to decode, parse or cast the payload becomes 401, and a
            // missing key reaches find as the text "null" through String.valueOf.
            if (username.isEmpty() && digest.startsWith("Digest ")) {
                try {
                    Map<?, ?> auth = (Map<?, ?>) Wire.parseJson(Wire.unbase64(digest.substring(7).trim()));
                    username = String.valueOf(auth.get("username"));
                    token = String.valueOf(auth.get("token"));
                } catch (RuntimeException e) {
                    throw new Halt(401);
                }
            }
            Row user = find("user", "username", username);
            // With logintype 2, the password header must equal the stored pwhash text exactly; any
            // other logintype is checked against the token. An empty secret never passes, even for
            // a user whose stored value is empty, such as a Weibo account that login created with
            // pwhash "".
            boolean proven = user != null && ("2".equals(header("logintype"))
                    ? !header("password").isEmpty() && header("password").equals(user.s("pwhash"))
                    : !token.isEmpty() && token.equals(user.s("token")));
            if (!proven) {
                throw new Halt(401);
            }
            return user;
        }

        Row userOrNull() {
            try {
                return user();
            } catch (Halt e) {
                return null;
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    /**
     * Keys are "VERB path" or "VERB path?action". Insertion order matters because lookup scans
     * wildcard keys in this order.
     */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /**
     * Table name to rows. Routes change these same Row objects in place, and all access goes
     * through rows, which creates a missing table empty.
     */
    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    /**
     * Uploaded bytes keyed by bare file name; a later upload under the same name replaces the
     * earlier one.
     */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /**
     * Only main sets this. It is volatile because handle reads it on the executor's threads.
     */
    private volatile boolean log;

    private StubServer(int port, Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        load(seed);
        routes();
        // Daemon threads let a test JVM exit without calling stop. The cached pool gives each
        // exchange a thread, but route bodies still run one at a time under the server's lock.
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        // This one context receives every path; handle does all the routing itself.
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- API for main and tests

    public static void main(String[] args) throws Exception {
        // A non-numeric port argument throws NumberFormatException before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        StubServer server = start(port, args.length > 1 ? args[1] : System.getProperty("stub.seed", DEFAULT_SEED));
        server.log = true;
        System.out.println("stub server listening on " + server.baseUrl());
        // The server's threads are daemons, so joining the main thread on itself, which never
        // returns, is what keeps the process alive.
        Thread.currentThread().join();
    }

    /** Starts on stub.port (default 18080). */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    /** Starts on the port (0 = any free one) with the seed file of stub.seed or DEFAULT_SEED. */
    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("stub.seed", DEFAULT_SEED));
    }

    public static StubServer start(int port, String seedFile) throws IOException {
        return new StubServer(port, Paths.get(seedFile));
    }

    public void stop() {
        // stop(0) closes the listener without waiting for open exchanges, and shutdownNow then
        // interrupts the worker threads.
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:18080 (no trailing slash). */
    public String baseUrl() {
        return base;
    }

    /** A copy of a table's rows, e.g. "user", "feedback", "book", "homework", "notification". */
    public synchronized List<Row> table(String name) {
        // This is synchronized on the server like handle's route call, so the copy never sees a
        // half-done request. Each row is cloned, so callers can read or change the copy without
        // touching server state. An unknown name gives an empty list and leaves that empty table
        // registered.
        List<Row> copy = new ArrayList<>();
        for (Row row : rows(name)) {
            Row clone = new Row();
            clone.putAll(row);
            copy.add(clone);
        }
        return copy;
    }

    public List<Row> users() {
        return table("user");
    }

    public List<Row> feedback() {
        return table("feedback");
    }

    public List<Row> books() {
        return table("book");
    }

    public List<Row> homework() {
        return table("homework");
    }

    public List<Row> notifications() {
        return table("notification");
    }

    public List<Row> orders() {
        return table("order");
    }

    public List<Row> posts() {
        return table("post");
    }

    /** Uploaded files by name. */
    public synchronized Map<String, byte[]> uploads() {
        // A new map holding the same byte arrays, taken under the server's lock.
        return new LinkedHashMap<>(uploads);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        String v2 = "restAPI2.0/";
        route("GET " + v2 + "user", this::login);
        route("PUT " + v2 + "user", this::changePassword);
        route("POST " + v2 + "user/student", this::register);
        route("GET " + v2 + "user/getPassword", this::forgotPassword);
        route("GET " + v2 + "thirdpart", this::bindings);
        route("POST " + v2 + "thirdpart/sinaweibo", this::bindWeibo);
        route("POST " + v2 + "thirdpart/email", this::bindEmail);
        route("GET " + v2 + "ticool/version", req -> obj("version", versionString()));
        route("PUT " + v2 + "ticool/feedback", req -> feedback(req, ""));
        route("GET " + v2 + "zhuanti/list/*", this::topics);
        route("GET " + v2 + "zhuanti/id", this::topicQuestionIds);
        route("GET " + v2 + "pub_exam/list/*", this::exams);
        route("GET " + v2 + "pub_exam/id", this::examQuestionIds);
        route("GET " + v2 + "question/detail", this::question);
        route("PUT " + v2 + "question/feedback", req -> feedback(req, req.param("ti_id")));
        route("PUT " + v2 + "history", this::addToBook);
        route("DELETE " + v2 + "history", this::removeFromBook);
        route("GET " + v2 + "history/list/*", this::book);
        route("GET " + v2 + "test/list/all", this::homeworkList);
        route("PUT " + v2 + "test", this::handIn);
        route("POST SysInfo_HardInfo", this::deviceReport);
        // An absent loopertime config gives "", whose parseInt fails and is answered 400.
        route("GET looper/time", req -> obj("time", Integer.parseInt(config("loopertime"))));
        route("GET looper/info", this::pushes);
        route("GET notice/*", this::noticePage);
        route("GET apk/*", this::apk);
        route("GET an/banner.txt", this::banners);
        route("GET an/pic/*", req -> picture(req.rest));
        route("GET pic/avatar/*", req -> picture(req.rest));
        route("GET pic/*", this::uploaded);
        route("GET pay/items", this::payItems);
        route("GET pay/getorderid", this::orderId);
        // These keys carry the action after "?", matching the second key form lookup builds. For
        // example, GET restAPI3.0/user_question?action=list becomes "GET
        // restAPI3.0/user_question?list".
        String bangbang = "restAPI3.0/user_question?";
        route("GET " + bangbang + "list", this::postList);
        route("POST " + bangbang + "publish", this::publish);
        // Needs login; the answer is true when the user has a collect row for the id.
        route("GET " + bangbang + "collected", req -> obj("collected", collectOf(req.user(), req.param("id")) != null));
        route("POST " + bangbang + "collect", this::collect);
        route("POST " + bangbang + "uncollect", this::uncollect);
        route("POST " + bangbang + "delete", this::deletePosts);
        route("POST " + bangbang + "pic_upload", this::upload);
        route("POST restAPI3.0/notes_exercise?pic_upload", this::upload);
        route("POST restAPI3.0/notes_exercise?publish", this::note);
        route("POST student/hx_20@13_paid_pic/action.php", this::upload);
        route("GET restAPI3.0/offline?list", this::offlineList);
        route("GET offline/*", this::offlinePackage);
    }

    private void route(String key, Route route) {
        routes.put(key, route);
    }

    private Route lookup(String verb, String path, String action, Req req) {
        // With an action, the key with "?action" is tried before the bare key. For each key, an
        // exact entry wins over wildcard entries, which are scanned in registration order.
        for (String key : action == null ? new String[] {verb + " " + path}
                : new String[] {verb + " " + path + "?" + action, verb + " " + path}) {
            Route route = routes.get(key);
            if (route != null) {
                return route;
            }
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String prefix = entry.getKey().substring(0, entry.getKey().length() - 1);
                if (entry.getKey().endsWith("*") && key.startsWith(prefix)) {
                    req.rest = key.substring(prefix.length());
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            // The body is read whole up front, so upload can later parse it as multipart and other
            // methods can parse it as a form.
            Req req = new Req(exchange, exchange.getRequestBody().readAllBytes());
            Wire.parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            // GET and multipart bodies are not form-parsed; the query and any form body both fill
            // the same params map.
            if (!"GET".equals(exchange.getRequestMethod()) && !req.header("Content-Type").startsWith("multipart/")) {
                Wire.parseForm(new String(req.body, StandardCharsets.UTF_8).trim(), req.params);
            }
            // _method overrides the HTTP verb after uppercasing, so a POST with _method=put
            // reaches a PUT route.
            String verb = req.params.containsKey("_method") ? req.params.get("_method").toUpperCase()
                    : exchange.getRequestMethod();
            // Slashes at both ends are stripped to match the keys. getPath gives the
            // percent-decoded path, so rest holds decoded names, such as the upload names picUrl
            // encodes.
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Route route = lookup(verb, path, req.params.get("action"), req);
            if (route == null) {
                throw new Halt(404);
            }
            Object answer;
            // Routes run one at a time under the server's monitor, the same lock table and uploads
            // take, so the tables and uploads need no other locking.
            synchronized (this) {
                answer = route.answer(req);
            }
            if (answer instanceof Body) {
                type = ((Body) answer).type;
                out = ((Body) answer).bytes;
            } else {
                out = Wire.json(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Halt e) {
            status = e.status;
            out = Wire.json(obj("sc", status)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // NumberFormatException is an IllegalArgumentException, so a non-numeric id, range,
            // count or mode gives 400. Any other failure, such as an empty version table, gives
            // 500 with a stack trace. Both put the exception text in "error".
            status = e instanceof IllegalArgumentException ? 400 : 500;
            if (status == 500) {
                e.printStackTrace();
            }
            out = Wire.json(obj("sc", status, "error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println(line + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer to send no body; any non-empty output is sent with its
        // exact length.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object login(Req req) {
        Row user;
        if ("3".equals(req.header("logintype"))) {
            String uid = req.header("uid");
            if (uid.isEmpty()) {
                throw new Halt(401);
            }
            user = find("user", "weibo_uid", uid);
            if (user == null) {
                user = addUser(uid + "@sinaweibo.hx", "", "微博用户" + uid);
                user.put("weibo_uid", uid);
                user.put("weibo_nick", user.s("nick"));
            }
            // Every Weibo login replaces the stored access token, even for an existing user.
            user.put("weibo_token", req.header("accesstoken"));
        } else {
            // Other logintypes go through req.user, so the headers must name and prove the user.
            user = req.user();
        }
        Map<String, Object> answer = account(user);
        // For Weibo logins the answer's nick is the Weibo nick, which bindWeibo may have set
        // earlier.
        if ("3".equals(req.header("logintype")) && !user.s("weibo_nick").isEmpty()) {
            answer.put("nick", user.s("weibo_nick"));
        }
        return answer;
    }

    private Map<String, Object> account(Row user) {
        // yanzheng carries the activated flag. Every value is the row's string, "" where the
        // column is unset.
        return obj("token", user.s("token"), "username", user.s("username"), "id", user.s("id"),
                "yanzheng", user.s("activated"), "nick", user.s("nick"), "user_type", user.s("user_type"));
    }

    private Row addUser(String username, String pwhash, String nick) {
        // id is the table's highest id plus one. The token is a random UUID's 32 hex digits, and
        // the grade comes from the grade_id config ("" if absent). New users start activated with
        // user_type 0.
        return add("user", "id", nextId("user"), "username", username, "pwhash", pwhash, "nick", nick,
                "token", UUID.randomUUID().toString().replace("-", ""), "activated", "1",
                "grade_id", config("grade_id"), "user_type", "0", "avatar", "portrait.gif");
    }

    private Object register(Req req) {
        String email = req.param("email");
        // Returns 409 for a missing email or password header, and for a username already taken.
        // The password header is stored as pwhash as given, so later logintype 2 logins must send
        // the same text.
        if (email.isEmpty() || req.header("password").isEmpty() || find("user", "username", email) != null) {
            throw new Halt(409);
        }
        return account(addUser(email, req.header("password"), req.param("nick").isEmpty() ? email : req.param("nick")));
    }

    private Object changePassword(Req req) {
        Row user = find("user", "username", req.header("username"));
        // The old password comes from the header and is compared with pwhash; there is no token
        // path here. This check runs first, so a wrong old password gives 401 even when the new
        // password parameter is missing.
        if (user == null || req.header("password").isEmpty() || !req.header("password").equals(user.s("pwhash"))) {
            throw new Halt(401);
        }
        if (req.param("password").isEmpty()) {
            throw new Halt(400);
        }
        user.put("pwhash", req.param("password"));
        return obj("sc", 200);
    }

    private Object forgotPassword(Req req) {
        Row user = find("user", "username", req.header("username"));
        if (user == null) {
            throw new Halt(401);
        }
        // Only records the request in password_request: a known username gets 200, an unknown one
        // 401.
        add("password_request", "user_id", user.s("id"), "username", user.s("username"), "time", now());
        return obj("sc", 200);
    }

    private Object bindings(Req req) {
        Row user = req.user();
        // orNull sends unbound fields as the text "null", not as JSON null.
        return obj("thirdpart", obj("sinaweibouid", orNull(user.s("weibo_uid")),
                "sinaweibotoken", orNull(user.s("weibo_token")), "sinaweibonick", orNull(user.s("weibo_nick")),
                "bindemail", orNull(user.s("bindemail"))));
    }

    private Object bindWeibo(Req req) {
        Row user = req.user();
        String uid = req.param("uid");
        if (uid.isEmpty()) {
            throw new Halt(400);
        }
        user.put("weibo_uid", uid);
        user.put("weibo_token", req.param("accesstoken"));
        // Rebinding keeps an existing Weibo nick; only a user without one gets the generated nick.
        if (user.s("weibo_nick").isEmpty()) {
            user.put("weibo_nick", "微博用户" + uid);
        }
        return obj("nick", user.s("weibo_nick"));
    }

    private Object bindEmail(Req req) {
        Row user = req.user();
        if (req.param("bindemail").isEmpty()) {
            throw new Halt(400);
        }
        user.put("bindemail", req.param("bindemail"));
        return obj("sc", 200);
    }

    private Object deviceReport(Req req) {
        // Needs no login. Every parameter received, including _method and action, is stored as a
        // column along with the report time.
        Row report = new Row();
        report.putAll(req.params);
        report.put("time", now());
        rows("device").add(report);
        return obj("sc", 200);
    }

    // ---------------------------------------------------------------- version, looper, static files

    private String versionString() {
        // Only the first version row is read; an empty version table makes get(0) throw, which
        // handle answers with 500. The fields are joined by commas, the description passed through
        // Wire.base64.
        Row version = rows("version").get(0);
        return version.s("apk_url") + "," + version.s("version") + "," + version.s("update_version") + ","
                + Wire.base64(version.s("description"));
    }

    private Object apk(Req req) {
        Row version = rows("version").get(0);
        String url = version.s("apk_url");
        // Only apk_url's last path segment is served. For example, apk_url {base}/apk/app.apk
        // answers GET apk/app.apk, and any other name gets 404.
        if (!req.rest.equals(url.substring(url.lastIndexOf('/') + 1))) {
            throw new Halt(404);
        }
        // Builds apk_size bytes of the pattern (byte)(i*31+7): byte 1 is 38, and byte 9 wraps from
        // 286 to 30. The first four bytes are then overwritten with P K 3 4, so apk_size must be
        // numeric and at least 4.
        byte[] apk = new byte[Integer.parseInt(version.s("apk_size"))];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, apk, 0, 4);
        return new Body("application/vnd.android.package-archive", apk);
    }

    /** Pushes for user_id (and for all users) of the asked programs, newer than lasttime (ms, as "time" is sent). */
    private Object pushes(Req req) {
        String userId = req.param("user_id");
        Set<String> programs = set(req.param("program"));
        // An absent lasttime counts as 0, so every matching notice is sent.
        long since = req.param("lasttime").isEmpty() ? 0 : Long.parseLong(req.param("lasttime"));
        List<Object> push = new ArrayList<>();
        for (Row notice : rows("notification")) {
            // A notice whose user_id is "", "0" or "null" goes to every user. Program "all"
            // matches whatever programs were asked for.
            boolean forUser = isAll(notice.s("user_id")) || notice.s("user_id").equals(userId);
            boolean forProgram = "all".equals(notice.s("program")) || programs.contains(notice.s("program"));
            // Times are compared as epoch milliseconds parsed in the server's time zone. n_style
            // must be numeric or the whole request gets 400.
            if (forUser && forProgram && millis(notice.s("time")) > since) {
                push.add(obj("program", notice.s("program"), "title", notice.s("title"), "content", notice.s("content"),
                        "n_bubble", notice.s("n_bubble"), "n_style", Integer.parseInt(notice.s("n_style")),
                        "url", notice.s("url"), "time", millis(notice.s("time"))));
            }
        }
        return obj("push", push);
    }

    private Object noticePage(Req req) {
        // rest is the id from notice/<id>; an unknown id gets 404, and title and content go into
        // the HTML as stored.
        Row notice = need(find("notification", "id", req.rest));
        return new Body("text/html; charset=utf-8", ("<html><body><h3>" + notice.s("title") + "</h3><p>"
                + notice.s("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Banner lines for the other version's home: imageUrl,detail,category. */
    private Object banners(Req req) {
        StringBuilder text = new StringBuilder();
        // One line per banner row in table order, each ended by a newline; empty columns leave
        // empty fields.
        for (Row banner : rows("banner")) {
            text.append(banner.s("image")).append(',').append(banner.s("detail")).append(',')
                    .append(banner.s("category")).append('\n');
        }
        return new Body("text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object picture(String name) {
        // Names ending in .png or .gif are served as image/png and all others as JPEG. The bytes
        // are made by Wire.picture, not read from storage.
        boolean png = name.endsWith(".png") || name.endsWith(".gif");
        return new Body(png ? "image/png" : "image/jpeg", Wire.picture(name, png ? "png" : "jpg"));
    }

    private Object uploaded(Req req) {
        // Only names stored by upload are found. rest arrives decoded, so the %20 that picUrl
        // writes matches a stored name containing a space.
        byte[] file = uploads.get(req.rest);
        if (file == null) {
            throw new Halt(404);
        }
        return new Body(req.rest.endsWith(".png") ? "image/png" : "image/jpeg", file);
    }

    // ---------------------------------------------------------------- question bank

    private Object feedback(Req req, String questionId) {
        // Both feedback routes need login; app feedback stores "" as ti_id, question feedback the
        // ti_id parameter.
        Row user = req.user();
        add("feedback", "user_id", user.s("id"), "ti_id", questionId, "content", req.param("content"), "time", now());
        return obj("sc", 200);
    }

    private Object topics(Req req) {
        req.user();
        // rest is "from,to", optionally followed by "/" and a ;-separated field list. For example,
        // zhuanti/list/0,10/id;name gives the first ten matching topics as {id, name}; without the
        // list the fields are id, name and knowledge_list.
        String[] parts = req.rest.split("/", 2);
        String[] fields = (parts.length > 1 && !parts[1].isEmpty() ? parts[1] : "id;name;knowledge_list").split(";");
        Map<String, String> condition = new HashMap<>();
        // condition is "column:value;..." with trimmed parts. Terms without a colon, or starting
        // with one, are dropped.
        for (String term : req.param("condition").split(";")) {
            int colon = term.indexOf(':');
            if (colon > 0) {
                condition.put(term.substring(0, colon).trim(), term.substring(colon + 1).trim());
            }
        }
        List<Object> list = new ArrayList<>();
        // A condition on a column the topic row lacks is ignored; all others need an exact string
        // match. Fields a topic lacks come back as "".
        for (Row topic : slice(filter("topic", t -> condition.entrySet().stream()
                .allMatch(c -> !t.containsKey(c.getKey()) || c.getValue().equals(t.s(c.getKey())))), range(parts[0]))) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : fields) {
                item.put(field, topic.s(field));
            }
            list.add(item);
        }
        return obj("zhuanti", list);
    }

    /** ti_type 1 = choice (21/22), 2 = the others; difficulty 0 = any. */
    private Object topicQuestionIds(Req req) {
        req.user();
        Set<String> knowledge = set(req.param("knowledge"));
        String tiType = req.param("ti_type");
        String difficulty = req.param("difficulty");
        // total caps the result (default 100), filled from questions in table order.
        int total = req.param("total").isEmpty() ? 100 : Integer.parseInt(req.param("total"));
        List<Object> ids = new ArrayList<>();
        for (Row question : rows("question")) {
            boolean choice = isChoice(question);
            // The question must share at least one knowledge item with the request, so an empty
            // knowledge parameter matches nothing. A ti_type other than 1 or 2 lets both kinds
            // through.
            if (ids.size() < total && matches(req.param("subject_id"), question.s("subject_id"))
                    && !Collections.disjoint(knowledge, set(question.s("knowledge")))
                    && !("1".equals(tiType) && !choice) && !("2".equals(tiType) && choice)
                    && matches(difficulty, question.s("difficulty"))) {
                ids.add(obj("id", question.s("id")));
            }
        }
        return obj("id", ids);
    }

    /** years / area / subject_id "0" mean all; the area matches as a part of the exam's area or the reverse. */
    private Object exams(Req req) {
        req.user();
        String area = req.param("area");
        List<Object> list = new ArrayList<>();
        for (Row exam : slice(filter("exam", e -> matches(req.param("grade_id"), e.s("grade_id"))
                && matches(req.param("years"), e.s("year")) && matches(req.param("subject_id"), e.s("subject_id"))
                && matches(req.param("exam_type"), e.s("exam_type"))
                && (isAll(area) || e.s("area").contains(area) || area.contains(e.s("area")))), range(req.rest))) {
            list.add(obj("id", exam.s("id"), "name", exam.s("name"), "subject_id", exam.s("subject_id"), "year", exam.s("year")));
        }
        return obj("exam_list", list);
    }

    private Object examQuestionIds(Req req) {
        req.user();
        Row exam = need(find("exam", "id", req.param("id")));
        // At most the first 100 ids are sent, keyed "1", "2", ... in stored order, with count as a
        // string.
        List<String> ids = split(exam.s("question_ids"));
        Map<String, Object> list = new LinkedHashMap<>();
        for (int i = 0; i < ids.size() && i < 100; i++) {
            list.put(String.valueOf(i + 1), ids.get(i));
        }
        return obj("pub_exam", obj("content", obj("count", String.valueOf(list.size()), "list", list)));
    }

    private Object question(Req req) {
        req.user();
        // An unknown id gets 404. The answer is questionJson serialized and then passed through
        // Wire.base64 as one string.
        return obj("question", Wire.base64(Wire.json(questionJson(need(find("question", "id", req.param("id")))))));
    }

    /** The inner question JSON that JsonService.GetTi reads (Base64 where it decodes). */
    private Map<String, Object> questionJson(Row question) {
        // Choice questions get option_count "4" and no topic; others carry Wire.base64 of content
        // as topic. objective_answer is set only when objective_flag is "1". Each image file
        // becomes Base64 of Wire.picture's generated bytes; image is null when there are none, and
        // its answer list is empty.
        boolean choice = isChoice(question);
        boolean objective = "1".equals(question.s("objective_flag"));
        List<Object> pictures = new ArrayList<>();
        for (String file : split(question.s("image"))) {
            pictures.add(obj("file", file, "pic", Base64.getEncoder().encodeToString(Wire.picture(file, "jpg"))));
        }
        Map<String, Object> subject = obj("answer", question.s("answer"));
        if (!choice) {
            subject.put("topic", Wire.base64(question.s("content")));
        }
        return obj("id", question.s("id"), "difficulty", question.s("difficulty"), "score", question.s("score"),
                "objective_flag", question.s("objective_flag"), "exam_name", question.s("exam_name"),
                "objective_answer", objective ? question.s("answer") : null, "option_count", choice ? "4" : null,
                "group_count", "1", "subject_id", question.s("subject_id"), "content", question.s("content"),
                "image", pictures.isEmpty() ? null : obj("question", pictures, "answer", new ArrayList<>()),
                "jp", obj("type", question.s("type"), "analys", Wire.base64(question.s("analysis")),
                        "subject", Collections.singletonList(subject)));
    }

    private static boolean isChoice(Row question) {
        return "21".equals(question.s("type")) || "22".equals(question.s("type"));
    }

    // ---------------------------------------------------------------- error / good books

    /** bookcode 1 = error book, 2 = good book; same book 202, the other book 403 unless force 2 (move). */
    private Object addToBook(Req req) {
        Row user = req.user();
        String book = req.param("bookcode");
        Row question = need(find("question", "id", req.param("ti_id")));
        // Checks run in order: login (401), unknown question (404), then a bookcode other than 1
        // or 2 (400).
        if (!"1".equals(book) && !"2".equals(book)) {
            throw new Halt(400);
        }
        // The user's entry for this question is looked up across both books. A move also refreshes
        // add_time, so the moved question lists first in its new book.
        Row entry = first(filter("book", b -> b.s("user_id").equals(user.s("id"))
                && b.s("question_id").equals(question.s("id"))));
        if (entry != null) {
            if (entry.s("book").equals(book)) {
                throw new Halt(202);
            }
            if (!"2".equals(req.param("force"))) {
                throw new Halt(403);
            }
            entry.put("book", book);
            entry.put("add_time", now());
            return obj("sc", 200, "func", "move");
        }
        add("book", "user_id", user.s("id"), "question_id", question.s("id"), "book", book,
                "subject_id", question.s("subject_id"), "add_time", now());
        return obj("sc", 200, "func", "add");
    }

    private Object removeFromBook(Req req) {
        Row user = req.user();
        Set<String> ids = set(req.param("ti_id"));
        // ti_id may list several ids separated by , or ;. Ids not in the user's books are ignored,
        // and the answer is the same either way.
        rows("book").removeIf(b -> b.s("user_id").equals(user.s("id")) && ids.contains(b.s("question_id")));
        return obj("sc", 200, "func", "delete");
    }

    private Object book(Req req) {
        Row user = req.user();
        List<Row> entries = filter("book", b -> b.s("user_id").equals(user.s("id"))
                && b.s("book").equals(req.param("history_type")) && matches(req.param("subject_id"), b.s("subject_id")));
        // Reversing before the stable sort puts entries with equal add_time (second resolution)
        // newest-added first. The "yyyy-MM-dd HH:mm:ss" text sorts in time order, so comparing
        // strings works. history_type must equal the book code exactly.
        Collections.reverse(entries);
        entries.sort(Comparator.comparing((Row b) -> b.s("add_time")).reversed());
        List<Object> list = new ArrayList<>();
        for (Row entry : slice(entries, range(req.rest))) {
            // An entry whose question row is gone keeps its place with empty content.
            Row question = find("question", "id", entry.s("question_id"));
            list.add(obj("flag", entry.s("book"), "question_id", entry.s("question_id"), "add_time", entry.s("add_time"),
                    "subject_id", entry.s("subject_id"), "content", question == null ? "" : question.s("content")));
        }
        return obj("history", list);
    }

    // ---------------------------------------------------------------- homework

    /** type 1 = not handed in, 2 = handed in, 3 = marked (score and pi). */
    private Object homeworkList(Req req) {
        Row user = req.user();
        List<Object> list = new ArrayList<>();
        // Every homework row of the user, in table order and without paging; empty columns go out
        // as null, and content carries question_ids.
        for (Row test : filter("homework", h -> h.s("user_id").equals(user.s("id")))) {
            list.add(obj("id", test.s("id"), "realname", test.s("realname"), "exercise_id", test.s("exercise_id"),
                    "name", test.s("name"), "class_id", test.s("class_id"), "subject_id", test.s("subject_id"),
                    "creat_date", emptyToNull(test.s("creat_date")), "log_time", emptyToNull(test.s("log_time")),
                    "my_score", emptyToNull(test.s("my_score")), "pi", emptyToNull(test.s("pi")),
                    "type", test.s("type"), "content", emptyToNull(test.s("question_ids"))));
        }
        return obj("test", list);
    }

    /** content = Base64 of [{"id","answer","score","obj"}]; a second hand-in is refused with 403. */
    private Object handIn(Req req) {
        Row user = req.user();
        // Only the user's own test is found; any other test_id gets 404.
        Row test = need(first(filter("homework", h -> h.s("user_id").equals(user.s("id"))
                && h.s("id").equals(req.param("test_id")))));
        // A test is handed in once: it must still be type 1 with no log_time, otherwise 403.
        if (!"1".equals(test.s("type")) || !test.s("log_time").isEmpty()) {
            throw new Halt(403);
        }
        String answers;
        // Both a decoding failure and JSON that is not a list become 400. The
        // IllegalArgumentException thrown here is caught by the catch below and does not reach
        // handle.
        try {
            answers = Wire.unbase64(req.param("content"));
            if (!(Wire.parseJson(answers) instanceof List)) {
                throw new IllegalArgumentException("not a list");
            }
        } catch (RuntimeException e) {
            throw new Halt(400);
        }
        // Stores the decoded JSON text, and my_score as sent. Type 2 plus a log_time is what makes
        // a second hand-in meet the 403 above.
        test.put("answers", answers);
        test.put("my_score", req.param("my_score"));
        test.put("log_time", now());
        test.put("type", "2");
        return obj("sc", 200);
    }

    // ---------------------------------------------------------------- payment

    private Object payItems(Req req) {
        List<Object> items = new ArrayList<>();
        // grade "", "0" or "null" lists every service; service ids must be numeric for service_id.
        for (Row service : filter("service", s -> matches(req.param("grade"), s.s("grade")))) {
            items.add(obj("service_id", Integer.parseInt(service.s("id")), "subject", service.s("subject"),
                    "body", service.s("body"), "price", service.s("price")));
        }
        return obj("items", items);
    }

    /** Records an unpaid order; billing itself is not here. */
    private Object orderId(Req req) {
        Row user = req.user();
        Row service = need(find("service", "id", req.param("service_id")));
        // The order id is a timestamp to the second plus the count of existing orders plus one,
        // padded to four digits. With 12 orders the suffix is 0013; past 9999 it just grows
        // longer.
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", rows("order").size() + 1);
        add("order", "order_id", orderId, "user_id", user.s("id"), "username", user.s("username"),
                "service_id", service.s("id"), "grade", req.param("grade"), "time", now(), "status", "unpaid");
        return obj("order_id", orderId);
    }

    // ---------------------------------------------------------------- BangBang community (other version)

    /**
     * type 0 newest questions, 1 daily guesses, 2 most answered, 10 my questions, 11 my
     * collection, 12/13 the answers to question id; start = rows already loaded, count = page size.
     */
    private Object postList(Req req) {
        String type = req.param("type").isEmpty() ? "0" : req.param("type");
        // start is a row offset, not a page number: start 20 with count 10 gives rows 20–29 of the
        // sorted list. Only types 10 and 11 need login.
        int start = req.param("start").isEmpty() ? 0 : Integer.parseInt(req.param("start"));
        int count = req.param("count").isEmpty() ? PAGE : Integer.parseInt(req.param("count"));
        List<Row> posts;
        switch (type) {
            case "0":
            case "1":
                posts = filter("post", p -> p.s("mode").equals(type));
                break;
            case "2":
                posts = filter("post", p -> p.s("mode").equals("0"));
                break;
            case "10":
                Row me = req.user();
                posts = filter("post", p -> p.s("user_id").equals(me.s("id")) && p.s("parent_id").isEmpty());
                break;
            case "11":
                Row collector = req.user();
                posts = new ArrayList<>();
                for (Row collect : filter("collect", c -> c.s("user_id").equals(collector.s("id")))) {
                    // Each collected post is inserted at the front, so the latest collect row
                    // comes first. Collects whose post is gone are dropped by the removeIf below.
                    posts.add(0, find("post", "id", collect.s("post_id")));
                }
                posts.removeIf(p -> p == null);
                break;
            case "12":
            case "13":
                posts = filter("post", p -> p.s("parent_id").equals(req.param("id")));
                break;
            default:
                throw new Halt(400);
        }
        if (!"11".equals(type)) {
            // Sorts by date, then numeric id, and reverses the whole order: newest first, and
            // within one second the higher id first. Type 11 keeps its collect order.
            posts.sort(Comparator.comparing((Row p) -> p.s("date")).thenComparing(p -> Integer.parseInt(p.s("id"))).reversed());
        }
        if ("2".equals(type)) {
            // For type 2 a second, stable sort by answer count keeps newest-first order among
            // posts with equal counts.
            posts.sort(Comparator.comparing((Row p) -> answers(p)).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Row post : slice(posts, new int[] {start, start + count})) {
            Row author = find("user", "id", post.s("user_id"));
            list.add(obj("id", Integer.parseInt(post.s("id")), "content", post.s("content"),
                    "username", author == null ? "" : author.s("nick"), "user_id", post.s("user_id"),
                    "avatar", author == null ? "portrait.gif" : author.s("avatar"), "date", post.s("date"),
                    "comment_count", String.valueOf(answers(post)), "mode", post.s("mode"), "images", split(post.s("images"))));
        }
        return obj("list", list);
    }

    private int answers(Row post) {
        // Counts direct replies only, by parent_id, rescanning the post table on each call.
        return filter("post", p -> p.s("parent_id").equals(post.s("id"))).size();
    }

    /** mode 0 question, 1 daily guess (user_type 1 only), 2/3 an answer to question id; pics = file names. */
    private Object publish(Req req) {
        Row user = req.user();
        // mode must be numeric, or parseInt below gives 400. The checks run in order: empty
        // content 400, mode 1 from a user whose user_type is not 1 gives 403, and mode 2 or more
        // with an unknown parent id gives 404.
        String mode = req.param("mode").isEmpty() ? "0" : req.param("mode");
        if (req.param("content").isEmpty()) {
            throw new Halt(400);
        }
        if ("1".equals(mode) && !"1".equals(user.s("user_type"))) {
            throw new Halt(403);
        }
        // Modes below 2 get parent "", which is what makes a post a question for postList type 10
        // and for deletePosts.
        String parent = Integer.parseInt(mode) >= 2 ? need(find("post", "id", req.param("id"))).s("id") : "";
        List<String> images = new ArrayList<>();
        for (String name : split(req.param("pics"))) {
            // Names starting with http are kept as they are. Bare names become /pic/ URLs on this
            // server, the same form upload returns.
            images.add(name.startsWith("http") ? name : picUrl(name));
        }
        Row post = add("post", "id", nextId("post"), "user_id", user.s("id"), "mode", mode, "parent_id", parent,
                "date", now(), "content", req.param("content"), "images", String.join(",", images));
        return obj("result", "ok", "id", Integer.parseInt(post.s("id")));
    }

    private Row collectOf(Row user, String postId) {
        return first(filter("collect", c -> c.s("user_id").equals(user.s("id")) && c.s("post_id").equals(postId)));
    }

    private Object collect(Req req) {
        Row user = req.user();
        Row post = need(find("post", "id", req.param("id")));
        // Collecting twice leaves one row; an unknown post gets 404.
        if (collectOf(user, post.s("id")) == null) {
            add("collect", "user_id", user.s("id"), "post_id", post.s("id"), "time", now());
        }
        return obj("result", "ok");
    }

    private Object uncollect(Req req) {
        // When nothing is collected, collectOf gives null and remove(null) changes nothing, so the
        // answer is ok either way. Login is needed, but the post need not exist.
        rows("collect").remove(collectOf(req.user(), req.param("id")));
        return obj("result", "ok");
    }

    /** type 10 deletes my questions (with their answers), 11 my collections; ids "5_9" or all=1. */
    private Object deletePosts(Req req) {
        Row user = req.user();
        boolean all = "1".equals(req.param("all"));
        // "5_9", "5,9" and "5;9" all give {5, 9}; an empty ids gives {""}, which matches no post.
        Set<String> ids = new HashSet<>(Arrays.asList(req.param("ids").split("[_,;]")));
        if ("11".equals(req.param("type"))) {
            rows("collect").removeIf(c -> c.s("user_id").equals(user.s("id")) && (all || ids.contains(c.s("post_id"))));
        } else if ("10".equals(req.param("type"))) {
            Set<String> gone = new HashSet<>();
            // Only the user's questions (empty parent_id) are chosen. The removal then drops them,
            // every post whose parent is one of them, and the collect rows naming the questions'
            // own ids.
            for (Row post : filter("post", p -> p.s("user_id").equals(user.s("id")) && p.s("parent_id").isEmpty()
                    && (all || ids.contains(p.s("id"))))) {
                gone.add(post.s("id"));
            }
            rows("post").removeIf(p -> gone.contains(p.s("id")) || gone.contains(p.s("parent_id")));
            rows("collect").removeIf(c -> gone.contains(c.s("post_id")));
        } else {
            throw new Halt(400);
        }
        return obj("result", "ok");
    }

    /** Multipart upload of one picture (part "mypic"); the name comes from ?filename= or the part. */
    private Object upload(Req req) {
        // A one-slot array so Wire.multipartFile can hand back the part's file name.
        String[] names = {null};
        byte[] file = Wire.multipartFile(req.body, req.header("Content-Type"), names);
        // With no usable file part the answer is still 200, with pic set to the text "null".
        if (file == null || file.length == 0) {
            return obj("pic", "null");
        }
        // The name comes from the filename parameter, else the part's name, else upload<n>.jpg
        // with n the upload count plus one (upload4.jpg after three uploads).
        String name = !req.param("filename").isEmpty() ? req.param("filename")
                : names[0] != null ? names[0] : "upload" + (uploads.size() + 1) + ".jpg";
        // Only the last path segment is kept, so filename=a/b.jpg is stored as b.jpg, replacing
        // any earlier b.jpg.
        name = name.substring(name.lastIndexOf('/') + 1);
        uploads.put(name, file);
        return obj("pic", picUrl(name));
    }

    private String picUrl(String name) {
        // URLEncoder uses form encoding, which turns spaces into +, so + is swapped for %20. "my
        // pic.jpg" becomes {base}/pic/my%20pic.jpg, and a literal + was already encoded as %2B, so
        // the swap only touches spaces.
        return base + "/pic/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A note (mode 4) or a homework answer (mode 5) with the URLs of its uploaded pictures. */
    private Object note(Req req) {
        Row user = req.user();
        // Stores the parameters as sent, with no checks beyond login; the id is numeric through
        // nextId.
        Row note = add("note", "id", nextId("note"), "user_id", user.s("id"), "mode", req.param("mode"),
                "ti_id", req.param("ti_id"), "exam_id", req.param("exam_id"), "subject_id", req.param("subject_id"),
                "content", req.param("content"), "pics", req.param("pics"), "time", now());
        return obj("result", "ok", "id", Integer.parseInt(note.s("id")));
    }

    // ---------------------------------------------------------------- offline packages (other version)

    private Object offlineList(Req req) {
        // page is 1-based: page 2 covers rows 10–19 of the filtered list.
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        List<Object> list = new ArrayList<>();
        for (Row pack : slice(filter("offline", o -> matches(req.param("cateryid"), o.s("cateryid"))
                && matches(req.param("subjectid"), o.s("subject_id")) && matches(req.param("year"), o.s("year"))),
                new int[] {(page - 1) * PAGE, page * PAGE})) {
            list.add(obj("id", pack.s("id"), "name", pack.s("name"),
                    "size", String.format("%.1fKB", packageBytes(pack).length / 1024.0), "version", pack.s("version"),
                    "file_path", base + "/offline/" + pack.s("id") + ".pkg", "question_list", split(pack.s("question_ids"))));
        }
        return obj("list", list);
    }

    private Object offlinePackage(Req req) {
        // Removing ".pkg" turns offline/7.pkg into id 7; unknown ids get 404.
        return new Body("application/octet-stream", packageBytes(need(find("offline", "id", req.rest.replace(".pkg", "")))));
    }

    /** One line per question: {"id":..,"question":<the question/detail answer's Base64>}. */
    private byte[] packageBytes(Row pack) {
        StringBuilder text = new StringBuilder();
        // Ids without a question row are skipped. Each line carries the same Base64 text that
        // question/detail returns for that id.
        for (String id : split(pack.s("question_ids"))) {
            Row question = find("question", "id", id);
            if (question != null) {
                text.append(Wire.json(obj("id", id, "question", Wire.base64(Wire.json(questionJson(question)))))).append('\n');
            }
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- seed and table helpers

    /**
     * Seed format: "@table | column | column ..." declares a table's columns, then
     * "table | value | value ..." adds a row. Blank lines and lines starting with # are skipped;
     * values are trimmed; {base} becomes this server's base URL.
     */
    private void load(Path seed) throws IOException {
        Map<String, String[]> columns = new HashMap<>();
        int number = 0;
        // number counts every line, blank and comment lines too, so error messages point at the
        // file's own line.
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            number++;
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so "t | a |" still ends with an empty
            // value.
            String[] fields = line.split("\\|", -1);
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fields[i].trim().replace("{base}", base);
            }
            // A declaration creates the table even with no rows. Declaring the same table again
            // replaces its column list but keeps the rows already read.
            if (fields[0].startsWith("@")) {
                columns.put(fields[0].substring(1), Arrays.copyOfRange(fields, 1, fields.length));
                rows(fields[0].substring(1));
                continue;
            }
            String[] names = columns.get(fields[0]);
            // A row before its table's declaration, or with more values than columns, stops
            // loading with an IOException that the constructor passes on. Missing trailing values
            // become "": with columns id and name, "t | 5" gives name "".
            if (names == null || fields.length - 1 > names.length) {
                throw new IOException(seed + ":" + number + ": unknown table or too many values");
            }
            Row row = new Row();
            for (int i = 0; i < names.length; i++) {
                row.put(names[i], i + 1 < fields.length ? fields[i + 1] : "");
            }
            rows(fields[0]).add(row);
        }
    }

    private List<Row> rows(String table) {
        // Reading an unknown table creates it empty, so callers never get null.
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    private String config(String key) {
        // Reads the key/value config table; an absent key gives "".
        Row row = find("config", "key", key);
        return row == null ? "" : row.s("value");
    }

    private Row find(String table, String column, String value) {
        // Returns the first match in table order, by linear scan.
        return first(filter(table, row -> row.s(column).equals(value)));
    }

    private List<Row> filter(String table, Predicate<Row> test) {
        // Returns a new list but the same Row objects, so changing a found row changes the table;
        // bindWeibo and handIn rely on this.
        List<Row> found = new ArrayList<>();
        for (Row row : rows(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private static Row first(List<Row> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Row need(Row row) {
        if (row == null) {
            throw new Halt(404);
        }
        return row;
    }

    private Row add(String table, String... columnsAndValues) {
        Row row = new Row();
        // Takes column and value pairs. Columns not given are absent from the row and read as ""
        // through s.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows(table).add(row);
        return row;
    }

    private String nextId(String table) {
        // Every id must be numeric: ids 1, 2 and 5 give "6", and an empty table gives "1". A
        // non-numeric id throws NumberFormatException, which handle answers with 400.
        int max = 0;
        for (Row row : rows(table)) {
            max = Math.max(max, Integer.parseInt(row.s("id")));
        }
        return String.valueOf(max + 1);
    }

    /** "a,b" as the item range [a, b). */
    private static int[] range(String text) {
        // "0,10" gives [0, 10). Anything other than two comma parts is 400, and non-numeric ends
        // give 400 as well through NumberFormatException.
        String[] ends = text.split(",");
        if (ends.length != 2) {
            throw new Halt(400);
        }
        return new int[] {Integer.parseInt(ends[0].trim()), Integer.parseInt(ends[1].trim())};
    }

    private static List<Row> slice(List<Row> rows, int[] range) {
        // Both ends are clamped. With 25 rows, [20,30) gives rows 20–24, while [30,40) or an end
        // below the start gives none. The result is a view of the given list, which callers build
        // fresh with filter or their own copies.
        int from = Math.max(0, Math.min(range[0], rows.size()));
        return rows.subList(from, Math.max(from, Math.min(range[1], rows.size())));
    }

    /** A list value: items separated by , or ; (empty gives none). */
    private static List<String> split(String text) {
        List<String> items = new ArrayList<>();
        // "a, ;b" gives [a, b], and "" gives an empty list.
        for (String item : text.split("[,;]")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static Set<String> set(String text) {
        // Keeps first-seen order and drops duplicates.
        return new LinkedHashSet<>(split(text));
    }

    /** "", "0" and "null" ask for everything. */
    private static boolean isAll(String wanted) {
        return wanted.isEmpty() || "0".equals(wanted) || "null".equals(wanted);
    }

    private static boolean matches(String wanted, String actual) {
        // An exact string comparison, so "7" and "07" do not match.
        return isAll(wanted) || wanted.equals(actual);
    }

    private static String orNull(String value) {
        // Sends the text "null" instead of an empty string.
        return value.isEmpty() ? "null" : value;
    }

    private static String emptyToNull(String value) {
        // Gives a Java null, which Wire.json is handed in place of "".
        return value.isEmpty() ? null : value;
    }

    private static String now() {
        // Uses the local time zone at second resolution. This format's text order is its time
        // order, which the book and post sorts depend on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String date) {
        try {
            // A time that fails to parse gives 0, so that notice is never newer than lasttime.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
