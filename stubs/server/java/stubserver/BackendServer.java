// Stand-in for the app's backend server, which can't be had here: see the class comment below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's backend (all hosts the app's Retrofit services name). A plain JDK HTTP
 * server on loopback, port chosen at start; RetrofitClient sends every request here when the system
 * property {@code backend.host} holds this server's host:port, keeping path and query. Requests are
 * routed by the tail of their path (the part after each base URL's own path), the many
 * {@code app_api}/{@code hz_api} form posts by their {@code Action} field. Answers use the app's
 * envelope {code, msg, data}; code "200" is success. Data come from {@code seed.json} (class path)
 * and from what the requests do in memory for the run: members, SMS codes, tokens, monitors,
 * collections, read messages, profile edits. Images and PDFs are generated.
 */
public final class BackendServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String TOKEN_INVALID = "80001";

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> actions = new HashMap<>();
    private final Random random = new Random();

    private final List<JsonObject> trademarks = new ArrayList<>();
    private final List<JsonObject> patents = new ArrayList<>();
    private final Map<String, JsonObject> applicants = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> classes = new TreeMap<>();

    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, String> oneClickTokens = new ConcurrentHashMap<>();
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> captchas = new ConcurrentHashMap<>();
    private final Set<String> captchaBlocked = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<JsonObject> leads = Collections.synchronizedList(new ArrayList<>());
    private int nextMember = 10001;
    private volatile int anonPatentQuota = 20;
    private volatile int memberPatentQuota = 200;
    private volatile int captchaEvery;
    private volatile String failing;

    /** One handler: returns the data of a success answer, or a {@link Raw} body. */
    private interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An error answered in the envelope. */
    private static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is (images, PDFs, bodies whose shape is not the envelope). */
    private static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A member and what it did during the run. */
    private static final class Member {
        final String id;
        final JsonObject info = new JsonObject();
        String pwd = "";
        String unionId = "";
        final Map<String, Long> monitors = new LinkedHashMap<>();
        final Map<String, Long> applicantMonitors = new LinkedHashMap<>();
        final Set<String> collections = new LinkedHashSet<>();
        final Set<String> read = new LinkedHashSet<>();

        Member(String id, String mobile) {
            this.id = id;
            for (String k : new String[]{"member_name", "member_avatar", "member_nickname", "member_sex",
                    "member_birthday", "member_company", "member_address"}) {
                info.addProperty(k, "");
            }
            info.addProperty("member_id", id);
            info.addProperty("member_mobile", mobile);
        }

        String mobile() {
            return info.get("member_mobile").getAsString();
        }
    }

    /** A parsed request: path tail, headers, and every field of query, form, multipart or JSON body. */
    private static final class Req {
        String route;
        String path;
        final Map<String, String> headers = new HashMap<>();
        final JsonObject p = new JsonObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String q(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return "";
            if (e.isJsonPrimitive()) return e.getAsString().trim();
            return e.toString();
        }

        String q(String... keys) {
            for (String k : keys) {
                if (!q(k).isEmpty()) return q(k);
            }
            return "";
        }

        int qi(int def, String... keys) {
            String v = q(keys);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A list field, sent as a JSON array or as a comma separated string. */
        List<String> ql(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                }
            } else {
                for (String s : q(k).split(",")) {
                    if (!s.trim().isEmpty()) out.add(s.trim());
                }
            }
            return out;
        }
    }

    private BackendServer(JsonObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        loadSeed();
        defineRoutes();
    }

    /** Starts a server on 127.0.0.1 at a free port, with the seed data from the class path. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            BackendServer s = new BackendServer(seed);
            s.http.start();
            s.log("listening on " + s.hostAndPort());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String hostAndPort() {
        return http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the app's RetrofitClient at this server. */
    public void useForApp() {
        System.setProperty("backend.host", hostAndPort());
    }

    /** The last SMS code sent to this phone number, or null. */
    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Makes a one-click-login token that the token exchange turns into a login of this phone. */
    public String issueOneClickToken(String phone) {
        String t = "oc-" + Long.toHexString(random.nextLong());
        oneClickTokens.put(t, phone);
        return t;
    }

    /** Makes a WeChat sign-in code (as WeChat hands the app) that the code exchange turns into this union id. */
    public String issueWeChatCode(String unionId) {
        String c = "wx-" + Long.toHexString(random.nextLong());
        weChatCodes.put(c, unionId);
        return c;
    }

    /** Logs this phone in (a new member on its first login) and returns the member's login data. */
    public JsonObject loginMember(String phone) {
        return login(phone);
    }

    /** Gives this phone's member (made on first use) a password, kept as the app sends it (encoded). */
    public synchronized void setPassword(String phone, String pwd) {
        Member m = memberByMobile(phone);
        (m == null ? newMember(phone) : m).pwd = pwd;
    }

    /** Adds these trademarks to the favourites of this phone's member (made on first use), as the H5 detail page does. */
    public synchronized void collect(String phone, String... trademarkIds) {
        Member m = memberByMobile(phone);
        (m == null ? newMember(phone) : m).collections.addAll(List.of(trademarkIds));
    }

    /** Ends every login: the next call that needs one answers "80001" (token invalid). */
    public void expireLogins() {
        tokens.clear();
    }

    /** Free patent queries a day: beyond them anonymous users get 100137, members 100138/100139. */
    public void setPatentQuota(int anonymous, int member) {
        anonPatentQuota = anonymous;
        memberPatentQuota = member;
        counters.clear();
    }

    /** Every n-th trademark search of a user must pass the slider captcha first; 0 turns it off. */
    public void setCaptchaEvery(int n) {
        captchaEvery = n;
        counters.keySet().removeIf(k -> k.startsWith("search|"));
        captchaBlocked.clear();
    }

    /** For tests: requests to routes containing this text answer code 500 until set back to null. */
    public void failRoutes(String part) {
        failing = part;
    }

    /** For tests: the slide (piece offset / background width) that the captcha with this id accepts. */
    public float captchaAnswer(String id) {
        return captchas.get(id) / 280f;
    }

    /** Consultation requests ("leave phone") received so far. */
    public List<JsonObject> leads() {
        return new ArrayList<>(leads);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println(s.hostAndPort());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        Object data;
        String code = "200";
        String msg = "success";
        Req r = null;
        try {
            r = parse(ex);
            Route h = routes.get(r.route);
            if (h == null) throw new ApiError("404", "接口不存在: " + r.path);
            if (failing != null && r.route.contains(failing)) throw new ApiError("500", "服务器内部错误");
            data = h.handle(r);
        } catch (ApiError e) {
            data = null;
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
            code = "500";
            msg = String.valueOf(e);
        }
        byte[] body;
        String type;
        if (data instanceof Raw) {
            type = ((Raw) data).type;
            body = ((Raw) data).body;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            type = "application/json;charset=utf-8";
            body = env.toString().getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + (r == null ? ex.getRequestURI() : r.path)
                + (r != null && !r.q("Action").isEmpty() ? " Action=" + r.q("Action") : "") + " -> " + code
                + ("200".equals(code) ? "" : " " + msg));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getRawPath();
        for (String k : ex.getRequestHeaders().keySet()) {
            r.headers.put(k.toLowerCase(Locale.ROOT), ex.getRequestHeaders().getFirst(k));
        }
        r.route = routeOf(URLDecoder.decode(r.path, "UTF-8"));
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = r.headers.getOrDefault("content-type", "");
        if (ct.startsWith("multipart/")) {
            multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (ct.contains("x-www-form-urlencoded")) {
            form(r, new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                    r.p.add(e.getKey(), e.getValue());
                }
            }
        }
        return r;
    }

    /** The route a path stands for: the longest tail of it that names a route. */
    private String routeOf(String path) {
        for (int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1)) {
            String tail = path.substring(i + 1);
            if (routes.containsKey(tail)) return tail;
            if (tail.matches("query/trademark/intClass/\\d+")) return "query/trademark/intClass/{n}";
            if (tail.startsWith("files/img/")) return "files/img";
        }
        return path;
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                r.p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=") || head.toLowerCase(Locale.ROOT).contains("content-type: image")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void log(String s) {
        System.out.println("[backend] " + s);
    }

    private static ApiError fail(String code, String msg) {
        return new ApiError(code, msg);
    }

    // ------------------------------------------------------------------ routes

    private void defineRoutes() {
        // app_api / hz_api: one path, told apart by Action (ApiService, AppApi)
        Route byAction = r -> {
            Route h = actions.get(r.q("Action"));
            if (h == null) throw fail("400", "未知的Action: " + r.q("Action"));
            return h.handle(r);
        };
        routes.put("app_api", r -> r.files.isEmpty() ? byAction.handle(r) : uploadAvatar(r));
        routes.put("hz_api", byAction);
        actions.put("sendMessage", this::sendMessage);
        actions.put("mobileLogin", this::mobileLogin);
        actions.put("pwdLogin", this::pwdLogin);
        actions.put("wechatLogin", this::wechatLogin);
        actions.put("bindMobile", this::bindMobile);
        actions.put("checkResetCode", r -> {
            Member m = memberById(r.q("member_id"));
            checkCode(m.mobile(), "11", r.q("code"), false);
            return userInfo(m, null);
        });
        actions.put("resetPassword", r -> {
            Member m = memberById(r.q("member_id"));
            newPassword(r);
            checkCode(m.mobile(), "11", r.q("code"), true);
            m.pwd = r.q("new_pwd");
            return null;
        });
        actions.put("changePassword", r -> {
            Member m = who(r, true);
            newPassword(r);
            checkCode(m.mobile(), "8", r.q("code"), true);
            m.pwd = r.q("new_pwd");
            return null;
        });
        actions.put("changeMobile", r -> {
            Member m = who(r, true);
            String mobile = mobile(r);
            if (memberByMobile(mobile) != null) throw fail("400", "该手机号已被注册");
            checkCode(mobile, "9", r.q("code"), true);
            m.info.addProperty("member_mobile", mobile);
            return userInfo(m, null);
        });
        actions.put("checkCancel", r -> {
            Member m = who(r, true);
            checkCode(m.mobile(), "12", r.q("code"), false);
            return null;
        });
        actions.put("cancelAccount", r -> {
            Member m = who(r, true);
            checkCode(m.mobile(), "12", r.q("code"), true);
            members.remove(m.id);
            tokens.values().removeIf(m.id::equals);
            return null;
        });
        actions.put("saveMemberInfo", r -> {
            Member m = who(r, true);
            for (String k : m.info.keySet().toArray(new String[0])) {
                if (r.p.has(k) && !k.equals("member_id") && !k.equals("member_mobile")) {
                    m.info.addProperty(k, r.q(k));
                }
            }
            return memberInfo(m);
        });
        actions.put("memberInfo", r -> memberInfo(who(r, true)));
        actions.put("leavePhone", r -> {
            if (!r.q("mobile").matches("1\\d{10}")) throw fail("400", "请输入正确的手机号");
            leads.add(r.p.deepCopy());
            return null;
        });
        actions.put("indexDetail", r -> o("hotBrands", hotBrands(8), "hotPatents", hotPatents(6),
                "news", page(r, articles(), 5).get("list")));
        actions.put("newsList", r -> o("news", page(r, articles(), 20).get("list")));
        actions.put("brandList", this::brandList);

        // AppService
        routes.put("app/topBanner/list", r -> {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement b : seed.getAsJsonArray("banners")) {
                JsonObject x = b.getAsJsonObject();
                out.add(o("imgUrl", img("banner-" + (i++)), "jumpType", s(x, "jumpType"), "jumpUrl", s(x, "jumpUrl"), "title", s(x, "title")));
            }
            return out;
        });
        routes.put("app/update/config", r -> {
            JsonObject v = seed.getAsJsonObject("appVersion");
            String client = r.q("copyrightNo");
            boolean older = client.matches("\\d+(\\.\\d+)*") && compareVersions(client, s(v, "latest")) < 0;
            return o("needUpdate", older, "updateType", older ? v.get("updateType").getAsInt() : 0,
                    "updateText", s(v, "updateText"), "latestVersionNumber", s(v, "latest"));
        });

        // Nice classes
        routes.put("query/trademark/intClass", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : classes.values()) list.add(classRow(c));
            return o("list", list);
        });
        routes.put("query/trademark/intClass/{n}", r -> {
            String n = r.path.replaceAll(".*/", "");
            JsonObject c = classes.get(Integer.parseInt(n));
            if (c == null) throw fail("400", "类别不存在");
            JsonObject out = classRow(c);
            out.add("list", groupsOf(c, g -> true));
            return out;
        });
        routes.put("query/trademark/intClass/", r -> {
            String text = r.q("searchText");
            JsonArray list = new JsonArray();
            for (JsonObject c : classes.values()) {
                boolean whole = contains(s(c, "name"), text) || contains(s(c, "notes"), text);
                JsonArray gs = groupsOf(c, g -> whole || contains(s(g, "name"), text) || s(g, "code").equals(text));
                if (gs.size() > 0) {
                    JsonObject row = classRow(c);
                    row.add("list", gs);
                    list.add(row);
                }
            }
            return o("list", list);
        });

        // trademark queries
        routes.put("query/trademark", this::searchTrademarks);
        routes.put("mzkquery/tmCircaSearch/similarSearch", this::similarSearch);
        routes.put("mzkquery/tmCircaSearch/getRiskScore", r -> {
            who(r, false);
            return risk(similar(r), r.q("tmName", "searchText"));
        });
        routes.put("query/trademark/trademarkDetailV2", r -> brandDetail(tm(r.q("id", "regNum")), who(r, false)));
        routes.put("mzkquery/trademark/getApplyNameList", r -> suggest(r, applicants.values().stream().map(a -> s(a, "name"))));
        routes.put("mzkquery/trademark/getAgentNameList", r -> suggest(r, trademarks.stream().map(t -> s(t, "agent"))));
        routes.put("mzkquery/trademark/searchAppNameCnList", r -> {
            String name = r.q("appNameCn");
            List<JsonObject> found = applicants.values().stream().filter(a -> contains(s(a, "name"), name)).collect(Collectors.toList());
            JsonObject pg = page(r, found.stream().map(a -> o("tid", s(a, "tid"), "appNameCn", s(a, "name"),
                    "appAddrCn", s(a, "address"), "tradeMarkCount", String.valueOf(marksOf(s(a, "tid")).size()))).collect(Collectors.toList()), 20);
            return o("scrollId", pg.get("scrollId"), "searchAppNameCnDetailRespList", pg.get("list"),
                    "mzkSearchAppNameCnDetailRespList", pg.get("list"));
        });

        // slider captcha, on both paths (LoginApi)
        for (String p : new String[]{"query/", "mzkquery/"}) {
            routes.put(p + "gen", r -> {
                String id = r.q("id").isEmpty() ? newCaptchaId() : r.q("id");
                return new Raw("application/json", o("code", 200, "msg", "success",
                        "data", o("path", "/mz/" + p.replace("/", ""), "captcha", captcha(id))).toString().getBytes(StandardCharsets.UTF_8));
            });
            routes.put(p + "check", r -> {
                Integer x = captchas.get(r.q("id"));
                float percent = Float.parseFloat(r.q("percent").isEmpty() ? "-1" : r.q("percent"));
                if (x == null || Math.abs(percent - x / 280f) > 0.04f) throw fail("400", "验证失败");
                captchas.remove(r.q("id"));
                String who = r.q("id").replaceAll("#.*", "");
                captchaBlocked.remove(who);
                counters.remove("search|" + who);
                return null;
            });
        }

        // one-click login token exchange (LoginApi); the body's code is a number here (OnLoginBean)
        routes.put("query/clickLogin/getMIdByToken", r -> {
            String phone = oneClickTokens.remove(r.q("loginToken"));
            JsonObject out = phone == null ? o("code", 400, "msg", "一键登录失败")
                    : o("code", 200, "msg", "success", "data", login(phone));
            return new Raw("application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        });

        // WeChat's code-for-tokens exchange (the app's WXEntryActivity); WeChat's own body, no envelope
        routes.put("sns/oauth2/access_token", r -> {
            // WeChat's own endpoint also checks appid, secret and grant_type and returns a scope
            // field; this one reads only the code.
            String union = weChatCodes.remove(r.q("code"));
            JsonObject out = union == null ? o("errcode", 40029, "errmsg", "invalid code")
                    : o("access_token", "at-" + r.q("code"), "refresh_token", "rt-" + r.q("code"),
                    "openid", "o-" + union, "unionid", union, "expires_in", 7200);
            return new Raw("application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        });

        // monitors (TrademarkPatentService, MonitorService)
        routes.put("mzkquery/monitor/insert", r -> {
            Member m = who(r, true);
            String type = r.q("monitorType").isEmpty() ? "trademark" : r.q("monitorType");
            List<String> ids = r.ql("ptOrTkIds");
            if (!r.q("ptOrTkId").isEmpty()) ids.add(r.q("ptOrTkId"));
            if (ids.isEmpty()) throw fail("400", "请选择监测对象");
            for (String id : ids) {
                JsonObject x = "patent".equals(type) ? pt(id) : tm(id);
                m.monitors.putIfAbsent(s(x, "id"), System.currentTimeMillis());
            }
            return null;
        });
        routes.put("mzkquery/monitor/cancelMonitor", r -> {
            Member m = who(r, true);
            List<String> ids = r.ql("ids");
            if (!r.q("id").isEmpty()) ids.add(r.q("id"));
            for (String id : ids) {
                if (m.monitors.remove(id) == null && m.applicantMonitors.remove(id) == null) throw fail("400", "未找到该监测");
            }
            return null;
        });
        routes.put("mzkquery/monitor/addMonitorApplicant", r -> {
            Member m = who(r, true);
            JsonObject a = applicants.values().stream().filter(x -> s(x, "name").equals(r.q("applyName"))).findFirst()
                    .orElseThrow(() -> fail("400", "未找到该申请人"));
            m.applicantMonitors.putIfAbsent(s(a, "tid"), System.currentTimeMillis());
            for (JsonObject t : marksOf(s(a, "tid"))) m.monitors.putIfAbsent(s(t, "id"), System.currentTimeMillis());
            return monitorBrands(r, m, t -> s(t, "tid").equals(s(a, "tid")));
        });
        routes.put("mzkquery/monitor/addMonitorByRegNum", r -> {
            Member m = who(r, true);
            JsonObject t = trademarks.stream().filter(x -> s(x, "regNum").equals(r.q("regNum"))).findFirst()
                    .orElseThrow(() -> fail("400", "未找到该注册号的商标"));
            m.monitors.putIfAbsent(s(t, "id"), System.currentTimeMillis());
            return monitorBrands(r, m, x -> x == t);
        });
        routes.put("mzkquery/monitor/getMZKMonitorTrademarkResp", r -> monitorBrands(r, who(r, true), t -> true));
        routes.put("mzkquery/monitor/getMZKMonitorTrademarkRespByApplyName", r -> {
            Member m = who(r, true);
            return monitorBrands(r, m, t -> s(applicant(t), "name").equals(r.q("applyName")));
        });
        routes.put("mzkquery/monitor/tmMonitorApplicationList", r -> {
            Member m = who(r, true);
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Long> e : m.applicantMonitors.entrySet()) {
                JsonObject a = applicants.get(e.getKey());
                List<JsonObject> marks = monitored(m, marksOf(e.getKey()));
                int risks = marks.stream().mapToInt(t -> risks(t).size()).sum();
                rows.add(o("id", e.getKey(), "applicant", s(a, "name"), "appAddressCn", s(a, "address"),
                        "intClassNum", String.valueOf(marks.stream().map(t -> s(t, "intClass")).distinct().count()),
                        "createTime", time(e.getValue()), "monitorTmTotal", marks.size(), "riskDynamics", risks,
                        "highRiskTip", risks > 0 ? "发现" + risks + "条近似商标风险" : "", "monitorApplicantTotal", m.applicantMonitors.size()));
            }
            JsonObject pg = page(r, rows, 20);
            return o("page", o("list", pg.get("list"), "total", rows.size()));
        });
        routes.put("mzkquery/monitor/getMZKMonitorPatentResp", r -> {
            Member m = who(r, true);
            List<JsonObject> rows = monitored(m, patents).stream().map(p -> o("id", s(p, "id"), "patentId", s(p, "id"),
                    "typeStr", typeStr(p), "lawState", s(p, "legalStatus"), "ptName", s(p, "title"),
                    "regNum", s(p, "applicationNumber"), "regDate", s(p, "applicationDate"), "applyName", applicantNames(p),
                    "imgUrl", img("pt-" + s(p, "id")), "applicant", applicantNames(p), "inventor", join(p, "inventors")))
                    .collect(Collectors.toList());
            JsonObject pg = page(r, rows, 20);
            return o("list", pg.get("list"), "mzkMonitorManageDetailRespList", pg.get("list"), "scrollId", pg.get("scrollId"), "total", rows.size());
        });
        routes.put("mzkquery/monitor/listMonitorMsg", r -> {
            Member m = who(r, true);
            JsonObject t = tm(r.q("tid", "id"));
            Long since = m.monitors.get(s(t, "id"));
            JsonArray msgs = new JsonArray();
            for (JsonObject x : risks(t)) msgs.add(o("createdTime", s(x, "applyDate"), "msg", riskText(t, x)));
            return o("addMonitorTime", since == null ? "" : time(since), "mzkTmMonitorDynamicMsgs", msgs);
        });
        routes.put("monitor/setting", r -> {
            Member m = who(r, true);
            m.info.addProperty("sms_receive", r.q("smsReceive"));
            return null;
        });

        // patents (TrademarkPatentService, MonitorService)
        routes.put("mzkquery/patentInfo/getPatentByRegNum", r -> patentDetail(pt(r.q("regNum", "id")), who(r, false)));
        routes.put("mzkquery/patentInfo/getPatentByMonitorPk", r -> patentDetail(pt(r.q("monitorPk")), who(r, false)));
        routes.put("mzkquery/patentInfo/getRelevantPatentList", this::relevantPatents);
        String[] es = {"Name", "ApplicationNo", "Applicant", "Inventor", "Agent", "Agency"};
        for (int i = 0; i < es.length; i++) {
            int field = i;
            routes.put("monitor/queryPtEsBy" + es[i], r -> {
                Member m = who(r, false);
                String text = r.q("queryParam");
                List<JsonObject> found = patents.stream().filter(p -> matchesPatentField(p, field, text)).collect(Collectors.toList());
                JsonObject pg = page(r, found.stream().map(p -> esPatent(p, m)).collect(Collectors.toList()), 20);
                return o("total", found.size(), "list", pg.get("list"), "scrollId", pg.get("scrollId"));
            });
        }
        // trademarks to add monitors (older add-monitor search): by name, registration number, applicant
        String[] tmEs = {"Name", "RegNum", "Applicant"};
        for (int i = 0; i < tmEs.length; i++) {
            int field = i;
            routes.put("monitor/queryTmEsBy" + tmEs[i], r -> {
                Member m = who(r, false);
                String text = r.q("queryParam");
                List<JsonObject> found = trademarks.stream().filter(t -> contains(field == 0 ? s(t, "name")
                        : field == 1 ? s(t, "regNum") : s(applicant(t), "name"), text)).collect(Collectors.toList());
                JsonObject pg = page(r, found.stream().map(t -> brandItem(t, m)).collect(Collectors.toList()), 20);
                return o("total", found.size(), "list", pg.get("list"), "scrollId", pg.get("scrollId"));
            });
        }

        // my page, messages, collections (MonitorService)
        routes.put("monitor/myHomePage", r -> {
            Member m = who(r, true);
            JsonArray out = new JsonArray();
            out.add(o("desc", "trademark", "count", String.valueOf(monitored(m, trademarks).size())));
            out.add(o("desc", "patent", "count", String.valueOf(monitored(m, patents).size())));
            out.add(o("desc", "collection", "count", String.valueOf(m.collections.size())));
            out.add(o("desc", "message", "count", String.valueOf((long) unread(m))));
            return out;
        });
        routes.put("monitor/myMessage", r -> o("list", page(r, messages(who(r, true)), 20).get("list")));
        routes.put("monitor/batchSetMsgRead", r -> {
            Member m = who(r, true);
            List<String> ids = r.ql("ids");
            for (JsonObject x : messages(m)) {
                if (ids.isEmpty() || ids.contains(s(x, "id"))) m.read.add(s(x, "id"));
            }
            return null;
        });
        routes.put("monitor/unReadMsgCount", r -> unread(who(r, true)));
        routes.put("monitor/getCollectionForGroup", r -> {
            Member m = who(r, true);
            Map<String, JsonArray> groups = new TreeMap<>();
            for (String id : m.collections) {
                JsonObject t = tm(id);
                String group = String.format("%02d类-%s", t.get("intClass").getAsInt(), s(classOf(t), "name"));
                groups.computeIfAbsent(group, g -> new JsonArray()).add(o("id", id, "regNo", s(t, "regNum"),
                        "image", img("tm-" + id), "name", s(t, "name"), "groupName", group,
                        "categoryId", s(t, "intClass"), "categoryName", s(classOf(t), "name"), "price", price(t)));
            }
            JsonArray out = new JsonArray();
            groups.forEach((k, v) -> out.add(o("name", k, "list", v)));
            return out;
        });
        routes.put("monitor/cancelCollection", r -> {
            Member m = who(r, true);
            List<String> ids = r.ql("idList");
            if (ids.isEmpty()) throw fail("400", "请选择要取消收藏的商标");
            ids.forEach(m.collections::remove);
            return null;
        });

        // patent module (PatentApi)
        routes.put("mzkquery/patentNormal/getPatentList", this::patentSearch);
        routes.put("mzkquery/patentJSS/getPatentList", this::patentSearch);
        routes.put("mzkquery/patent/base", r -> {
            Member m = who(r, false);
            JsonObject p = pt(r.q("patentId"));
            quota(r, m, "view");
            JsonObject base = patentRow(p);
            base.addProperty("imagePath", hasDrawing(p) ? "img/" + s(p, "id") + ".png" : "");
            base.add("pdfList", a("pdf/" + s(p, "id") + ".pdf"));
            base.addProperty("firstApplicant", s(applicant(p), "name"));
            base.addProperty("firstInventor", p.getAsJsonArray("inventors").get(0).getAsString());
            base.addProperty("assignee", applicantNames(p));
            base.addProperty("currentAssignee", applicantNames(p));
            base.addProperty("country", "CN");
            base.addProperty("priorityNumber", "");
            base.addProperty("fullPriorityNumber", "");
            base.addProperty("agent", s(p, "agent"));
            base.addProperty("agency", s(p, "agency"));
            base.add("loc", base.get("ipc")); // the base page labels loc IPC and hides it for designs
            return o("code", 200, "patent", base);
        });
        routes.put("mzkquery/patent/claims", r -> o("patent", o("claims", s(pt(r.q("patentId")), "claims"))));
        routes.put("mzkquery/patent/desc", r -> o("patent", o("description", s(pt(r.q("patentId")), "description"))));
        routes.put("mzkquery/patent/tx", r -> {
            JsonArray out = new JsonArray();
            for (String[] e : legalEvents(pt(r.q("patentId")))) out.add(o("date", e[0], "type", e[1], "content", e[2]));
            return o("transactions", out);
        });
        routes.put("mzkquery/patent/like", r -> {
            JsonObject p = pt(r.q("patentId"));
            return o("patentLikeList", rows(patents.stream().filter(x -> x != p && (ipcClass(x).equals(ipcClass(p))
                    || s(x, "tid").equals(s(p, "tid")) || s(x, "type").equals(s(p, "type")))).limit(10)));
        });
        routes.put("mzkquery/patent/citing", r -> {
            JsonObject p = pt(r.q("patentId"));
            List<String> cites = strings(p, "cites");
            return o("id", s(p, "id"), "patentXref", rows(patents.stream().filter(x -> cites.contains(s(x, "id")))),
                    "citedList", rows(patents.stream().filter(x -> strings(x, "cites").contains(s(p, "id")))),
                    "noPatentXref", p.has("nonPatentRefs") ? p.get("nonPatentRefs") : new JsonArray());
        });
        routes.put("mzkquery/patent/img", r -> {
            Matcher k = Pattern.compile("img/(P\\d+)\\.png").matcher(r.q("key"));
            JsonObject p = k.find() ? find(patents, "id", k.group(1)) : null;
            if (p == null || !hasDrawing(p)) return fileMissing();
            return new Raw("image/png", picture("drawing-" + s(p, "id"), 480, 360));
        });
        routes.put("mzkquery/patent/pdf", r -> {
            // the key names the document by a path whose file name is the patent's id or document number
            Matcher k = Pattern.compile("([^/]+)\\.pdf$").matcher(r.q("key"));
            String name = k.find() ? k.group(1) : "";
            JsonObject p = patents.stream().filter(x -> s(x, "id").equals(name) || s(x, "documentNumber").equals(name)).findFirst().orElse(null);
            return p == null ? fileMissing() : new Raw("application/pdf", pdf(p));
        });

        // generated pictures: trademark logos, patent drawings, banners, articles, uploaded avatars
        routes.put("files/img", r -> {
            String key = r.path.replaceAll(".*/files/img/", "").replaceAll("\\.png$", "");
            if (uploads.containsKey(key)) return new Raw("image/png", uploads.get(key));
            int[] size = key.startsWith("banner") ? new int[]{750, 300} : key.startsWith("drawing") || key.startsWith("claims")
                    || key.startsWith("abstract") || key.startsWith("notice") ? new int[]{480, 360} : new int[]{200, 200};
            return new Raw("image/png", picture(key, size[0], size[1]));
        });
    }

    // ------------------------------------------------------------------ accounts

    private Object sendMessage(Req r) {
        String type = r.q("type");
        Member m = r.q("member_id").isEmpty() ? null : members.get(r.q("member_id"));
        String mobile;
        if ("8".equals(type) || "12".equals(type)) {
            if (m == null) throw fail("400", "用户不存在");
            mobile = m.mobile();
        } else {
            mobile = mobile(r);
            if ("11".equals(type)) {
                m = memberByMobile(mobile);
                if (m == null) throw fail("400", "该手机号未注册");
            } else if ("9".equals(type) && memberByMobile(mobile) != null) {
                throw fail("400", "该手机号已被注册");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + type, code);
        lastSms.put(mobile, code);
        log("SMS code for " + mobile + " (type " + type + "): " + code);
        JsonObject out = o("member_mobile", mobile);
        if (m != null) out.addProperty("member_id", m.id);
        return out;
    }

    private Object mobileLogin(Req r) {
        String mobile = mobile(r);
        checkCode(mobile, "7", r.q("code"), true);
        return login(mobile);
    }

    private Object pwdLogin(Req r) {
        Member m = memberByMobile(r.q("login_name"));
        if (m == null) m = members.values().stream().filter(x -> s(x.info, "member_name").equals(r.q("login_name"))
                && !r.q("login_name").isEmpty()).findFirst().orElse(null);
        if (m == null || m.pwd.isEmpty() || !m.pwd.equals(r.q("pwd"))) throw fail("400", "账号或密码错误");
        return userInfo(m, newToken(m));
    }

    private Object wechatLogin(Req r) {
        String union = r.q("wx_union_id");
        if (union.isEmpty()) throw fail("400", "微信授权失败");
        Member m = members.values().stream().filter(x -> x.unionId.equals(union)).findFirst().orElse(null);
        if (m == null) return o("member_mobile", "", "wx_union_id", union, "is_new_member", "1");
        return userInfo(m, newToken(m));
    }

    private Object bindMobile(Req r) {
        String mobile = mobile(r);
        checkCode(mobile, "10", r.q("code"), true);
        JsonObject out = login(mobile);
        if (!r.q("wx_union_id").isEmpty()) memberByMobile(mobile).unionId = r.q("wx_union_id");
        return out;
    }

    /** Logs this phone in, making its member on first use. */
    private synchronized JsonObject login(String mobile) {
        Member m = memberByMobile(mobile);
        boolean fresh = m == null;
        if (fresh) m = newMember(mobile);
        JsonObject out = userInfo(m, newToken(m));
        out.addProperty("is_new_member", fresh ? "1" : "0");
        return out;
    }

    private Member newMember(String mobile) {
        Member m = new Member(String.valueOf(nextMember++), mobile);
        m.info.addProperty("member_name", "用户" + mobile.substring(mobile.length() - 4));
        m.info.addProperty("member_nickname", "用户" + mobile.substring(mobile.length() - 4));
        members.put(m.id, m);
        return m;
    }

    private String newToken(Member m) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, m.id);
        return t;
    }

    private JsonObject userInfo(Member m, String token) {
        JsonObject out = m.info.deepCopy();
        out.addProperty("is_new_member", "0");
        if (token != null) out.addProperty("token", token);
        return out;
    }

    private JsonObject memberInfo(Member m) {
        return o("member", userInfo(m, null));
    }

    private Object uploadAvatar(Req r) {
        Member m = who(r, true);
        byte[] file = r.files.values().iterator().next();
        String key = "avatar-" + m.id + "-" + Integer.toHexString(random.nextInt());
        uploads.put(key, file);
        m.info.addProperty("member_avatar", img(key));
        return memberInfo(m);
    }

    /** The member the request is made for: by its token, else by the member id it sends. */
    private Member who(Req r, boolean required) {
        String t = r.headers.getOrDefault("token", "");
        if (t.isEmpty()) t = r.q("token");
        if (!t.isEmpty()) {
            Member m = members.get(tokens.getOrDefault(t, ""));
            if (m == null) throw fail(TOKEN_INVALID, "token无效");
            return m;
        }
        Member m = members.get(r.q("userId", "memberId", "member_id"));
        if ((m == null && required) || (m != null && !tokens.containsValue(m.id))) throw fail(TOKEN_INVALID, "token无效");
        return m;
    }

    private Member memberById(String id) {
        Member m = members.get(id);
        if (m == null) throw fail("400", "用户不存在");
        return m;
    }

    private Member memberByMobile(String mobile) {
        return members.values().stream().filter(m -> m.mobile().equals(mobile)).findFirst().orElse(null);
    }

    private static String mobile(Req r) {
        String m = r.q("mobile");
        if (!m.matches("1\\d{10}")) throw fail("400", "请输入正确的手机号");
        return m;
    }

    private void checkCode(String mobile, String type, String code, boolean consume) {
        String key = mobile + "|" + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) throw fail("400", "验证码错误");
        if (consume) smsCodes.remove(key);
    }

    private static void newPassword(Req r) {
        if (r.q("new_pwd").isEmpty() || !r.q("new_pwd").equals(r.q("new_pwd_confirm"))) throw fail("400", "两次密码不一致");
    }

    // ------------------------------------------------------------------ trademarks

    private Object searchTrademarks(Req r) {
        Member m = who(r, false);
        JsonObject gate = captchaGate(r, m, "/mz/query");
        if (gate != null) return gate;
        String text = r.q("searchText");
        int field = r.qi(1, "searchField");
        // the older similar-search result screen posts the similar-search form (tmName, conditions) here
        List<JsonObject> hits = !r.q("tmName").isEmpty() ? similar(r) : trademarks.stream().filter(t -> {
            switch (field) {
                case 2: return s(t, "regNum").contains(text);
                case 4: return contains(s(applicant(t), "name"), text);
                case 5: return contains(s(t, "agent"), text);
                default: return contains(s(t, "name"), text);
            }
        }).collect(Collectors.toList());
        JsonObject aggs = brandAggs(hits);
        List<JsonObject> shown = facetFilter(r, hits);
        JsonObject pg = page(r, shown.stream().map(t -> brandItem(t, m)).collect(Collectors.toList()), 20);
        return o("total", shown.size(), "forSaleNum", shown.stream().filter(t -> t.has("price")).count(),
                "scrollId", pg.get("scrollId"), "list", pg.get("list"), "aggregations", aggs,
                "warningMsg", shown.isEmpty() ? "未查询到相关商标" : "");
    }

    private Object similarSearch(Req r) {
        Member m = who(r, false);
        JsonObject gate = captchaGate(r, m, "/mz/mzkquery");
        if (gate != null) return gate;
        List<JsonObject> hits = similar(r);
        List<JsonObject> shown = facetFilter(r, hits);
        JsonObject pg = page(r, shown.stream().map(t -> brandItem(t, m)).collect(Collectors.toList()), 20);
        return o("score", risk(hits, r.q("tmName", "searchText")), "similarResp", o("aggs", brandAggs(hits), "trademarkList", pg.get("list"),
                "forSaleNum", shown.stream().filter(t -> t.has("price")).count(), "total", String.valueOf(shown.size())));
    }

    /** Trademarks whose names are similar to tmName by the asked conditions, in the asked classes and groups. */
    private List<JsonObject> similar(Req r) {
        String name = r.q("tmName", "searchText");
        if (name.isEmpty()) throw fail("400", "请输入商标名称");
        List<String> conds = r.ql("circaConditionList");
        List<String> groups = r.ql("goodsCnNameList");
        List<String> appls = r.ql("tidList").stream().map(x -> x.replaceAll(".*\"applyName\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trademarks) {
            Set<String> got = circa(name, s(t, "name"));
            if (got.isEmpty() || (!conds.isEmpty() && Collections.disjoint(got, conds))) continue;
            if (!groups.isEmpty() && Collections.disjoint(strings(t, "groups"), groups)) continue;
            if (!appls.isEmpty() && !appls.contains(s(applicant(t), "name"))) continue;
            if (!r.q("trademarkStatus").isEmpty() && !r.q("trademarkStatus").equals(s(t, "status"))) continue;
            out.add(t);
        }
        out.sort(Comparator.comparing((JsonObject t) -> !s(t, "name").equalsIgnoreCase(name)));
        return out;
    }

    /** The similarity conditions (codes of the app's circa list) that relate a query to a name. */
    static Set<String> circa(String query, String name) {
        String q = query.toLowerCase(Locale.ROOT);
        String n = name.toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        if (q.isEmpty()) return out;
        if (n.equals(q)) out.add("1");
        else if (n.startsWith(q)) out.add("3");
        else if (n.endsWith(q)) out.add("4");
        else if (n.contains(q)) out.add("5");
        else if (q.contains(n)) out.add("8");
        if (n.length() == q.length() && !n.equals(q)) {
            int diff = 0;
            for (int i = 0; i < n.length(); i++) if (n.charAt(i) != q.charAt(i)) diff++;
            if (diff == 1 && n.length() > 1) out.add("9");
            if (new StringBuilder(q).reverse().toString().equals(n)) out.add("11");
            else if (sorted(n).equals(sorted(q))) out.add("10");
        }
        for (char c : q.toCharArray()) {
            if (!Character.isWhitespace(c) && n.indexOf(c) >= 0 && !out.contains("1")) {
                out.add("2");
                break;
            }
        }
        return out;
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private JsonObject risk(List<JsonObject> hits, String name) {
        long same = hits.stream().filter(t -> s(t, "name").equalsIgnoreCase(name)).count();
        long similar = hits.size() - same;
        double score = hits.isEmpty() ? 5 : Math.min(99, 20 + same * 35 + similar * 8);
        return o("total", String.valueOf(hits.size()), "sameTotal", String.valueOf(same), "similarTotal", String.valueOf(similar),
                "clsNum", String.valueOf(hits.stream().map(t -> s(t, "intClass")).distinct().count()), "riskScore", score,
                "riskAdvise", score < 40 ? "注册成功率较高，建议尽快提交申请" : score < 70 ? "存在一定近似风险，建议调整名称或类别后申请"
                        : "近似风险较高，建议更换商标名称");
    }

    private List<JsonObject> facetFilter(Req r, List<JsonObject> hits) {
        List<String> cls = r.ql("intClsList");
        List<String> law = r.ql("lawStatusList");
        List<String> years = r.ql("applyYearList");
        return hits.stream().filter(t -> (cls.isEmpty() || cls.contains(s(t, "intClass")))
                && (law.isEmpty() || law.contains(s(t, "status")))
                && (years.isEmpty() || years.contains(s(t, "applyDate").substring(0, 4)))
                && (!r.q("onlyForSale").equals("1") || t.has("price"))
                // the older result screens' single-value filters
                && (r.q("intClass").isEmpty() || r.q("intClass").equals(s(t, "intClass")))
                && (r.q("lawStatus").isEmpty() || r.q("lawStatus").equals(s(t, "status")))
                && (r.q("applyYear").isEmpty() || s(t, "applyDate").startsWith(r.q("applyYear")))
                && (r.q("regAnncYear").isEmpty() || s(t, "regNoticeDate").startsWith(r.q("regAnncYear")))).collect(Collectors.toList());
    }

    private JsonObject brandAggs(List<JsonObject> hits) {
        JsonArray cls = buckets(hits, t -> s(t, "intClass"), k -> String.format("%02d-%s", Integer.parseInt(k), s(classes.get(Integer.parseInt(k)), "name")));
        JsonArray years = buckets(hits, t -> s(t, "applyDate").substring(0, 4), k -> k);
        JsonArray ann = buckets(hits.stream().filter(t -> t.has("regNoticeDate")).collect(Collectors.toList()), t -> s(t, "regNoticeDate").substring(0, 4), k -> k);
        JsonArray law = all(buckets(hits, t -> s(t, "status"), k -> k), hits.size());
        cls = all(cls, hits.size());
        years = all(years, hits.size());
        return o("intClass", cls, "category", cls, "lawStatus", law,
                "trademarkStatus", law, "applyYear", years, "applyYears", years, "annYear", ann);
    }

    /** A filter list led by its "不限" (any) row, whose empty key filters nothing. */
    private static JsonArray all(JsonArray buckets, int total) {
        JsonArray out = new JsonArray();
        out.add(o("key", "", "name", "不限", "count", String.valueOf(total)));
        out.addAll(buckets);
        return out;
    }

    private static JsonArray buckets(List<JsonObject> rows, java.util.function.Function<JsonObject, String> key,
                                     java.util.function.Function<String, String> name) {
        Map<String, Integer> counts = new TreeMap<>(Comparator.comparing((String k) -> k.matches("\\d+") ? String.format("%09d", Long.parseLong(k)) : k));
        for (JsonObject x : rows) counts.merge(key.apply(x), 1, Integer::sum);
        JsonArray out = new JsonArray();
        counts.forEach((k, v) -> out.add(o("key", k, "name", name.apply(k), "count", String.valueOf(v))));
        return out;
    }

    private JsonObject brandItem(JsonObject t, Member m) {
        JsonObject a = applicant(t);
        String cls = s(t, "intClass");
        String risk = risks(t).isEmpty() ? "0" : "1";
        boolean mon = m != null && m.monitors.containsKey(s(t, "id"));
        return o("id", s(t, "id"), "tid", s(t, "id"), "trademarkName", s(t, "name"), "tmName", s(t, "name"),
                "registrationNum", s(t, "regNum"), "regNum", s(t, "regNum"), "applyName", s(a, "name"), "appNameCn", s(a, "name"),
                "belongTo", t.has("price") ? "1" : "0", "address", s(a, "address"), "intClass", cls,
                "intClsName", String.format("%02d-%s", Integer.parseInt(cls), s(classOf(t), "name")),
                "trademarkStatus", s(t, "status"), "lawStatus", s(t, "status"), "applyDate", s(t, "applyDate"), "appDate", s(t, "applyDate"),
                "imgUrl", img("tm-" + s(t, "id")), "riskStatus", risk, "monitorStatus", mon ? 1 : 0, "monitored", mon,
                "otherServices", brandServices(t), "tm_name", s(t, "name"), "reg_num", s(t, "regNum"), "int_cls", cls,
                "img_url", img("tm-" + s(t, "id")), "app_name_cn", s(a, "name"), "trademark_status", s(t, "status"),
                "apply_year", s(t, "applyDate").substring(0, 4));
    }

    private JsonArray brandServices(JsonObject t) {
        List<String> titles = new ArrayList<>(List.of("取名注册"));
        String st = s(t, "status");
        if (st.equals("已注册")) titles.addAll(List.of("商标续展", "商标转让"));
        if (st.equals("已驳回")) titles.add("驳回复审");
        if (st.equals("已初审")) titles.add("商标异议");
        if (t.has("price")) titles.add("委托购买");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("brandServices")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            if (titles.contains(s(x, "title"))) {
                x.addProperty("icon", img("service-" + s(x, "infoType")));
                out.add(x);
            }
        }
        return out;
    }

    private JsonObject brandDetail(JsonObject t, Member m) {
        JsonObject a = applicant(t);
        String id = s(t, "id");
        boolean mon = m != null && m.monitors.containsKey(id);
        LocalDate apply = LocalDate.parse(s(t, "applyDate"));
        JsonArray goods = new JsonArray();
        for (String g : strings(t, "groups")) {
            for (String name : goodsOf(t, g)) goods.add(o("goodsChineseName", name, "similarGroup", g));
        }
        JsonArray flow = new JsonArray();
        flow.add(flowStep(apply, "申请收文"));
        flow.add(flowStep(apply.plusMonths(1), "受理通知书发文"));
        if (t.has("firstNoticeDate")) flow.add(flowStep(LocalDate.parse(s(t, "firstNoticeDate")), "初审公告"));
        if (s(t, "status").equals("已驳回")) flow.add(flowStep(apply.plusMonths(9), "驳回通知发文"));
        if (t.has("regNoticeDate")) flow.add(flowStep(LocalDate.parse(s(t, "regNoticeDate")), "注册证发文"));
        if (s(t, "status").equals("已无效")) flow.add(o("date", s(t, "regNoticeDate").isEmpty() ? "" : LocalDate.parse(s(t, "regNoticeDate")).plusYears(2).toString(),
                "businessName", "商标无效宣告", "linkName", "无效宣告裁定", "conclusion", "宣告无效"));
        JsonArray notices = new JsonArray();
        if (t.has("firstNoticeDate")) notices.add(o("noticeData", s(t, "firstNoticeDate"), "noticeName", "初审公告",
                "noticeNumber", s(t, "firstNoticeNumber"), "imgUrl", img("notice-" + id + "-1")));
        if (t.has("regNoticeDate")) notices.add(o("noticeData", s(t, "regNoticeDate"), "noticeName", "注册公告",
                "noticeNumber", s(t, "regNoticeNumber"), "imgUrl", img("notice-" + id + "-2")));
        String regDate = s(t, "regNoticeDate");
        String end = regDate.isEmpty() ? "" : LocalDate.parse(regDate).plusYears(10).minusDays(1).toString();
        return merge(brandItem(t, m), o("trademarkId", id, "trademarkType", "普通商标", "trademarkCategory", "一般",
                "trademarkFormType", form(t), "tmFormType", form(t), "monitorStatus", mon ? 1 : 0, "monitorId", mon ? id : "",
                "viewType", 2, "brandDetailType", 1, "claim", 0, "similarGroup", String.join(";", strings(t, "groups")),
                "applyChineseName", s(a, "name"), "applyForeignName", s(a, "nameEn"), "applyChineseAddress", s(a, "address"),
                "applyForeignAddress", "", "firstInstanceNoticeDate", s(t, "firstNoticeDate"), "firstInstanceNoticeNumber", s(t, "firstNoticeNumber"),
                "registerNoticeDate", regDate, "registerNoticeNumber", s(t, "regNoticeNumber"), "commonApply", false,
                "specialPeriodStartDate", regDate, "specialPeriodEndDate", end, "specialPeriodYear", regDate.isEmpty() ? "" : "10",
                "intRegDate", "", "priorityDate", "", "laterAssignDate", "", "agencyName", s(t, "agent"), "goodsService", goods,
                "applyProgress", o("applyDate", s(t, "applyDate"), "instanceDate", s(t, "firstNoticeDate"), "registerDate", regDate, "overDate", end),
                "trademarkDetailFlow", flow, "trademarkDetailNotice", notices));
    }

    private static JsonObject flowStep(LocalDate d, String link) {
        return o("date", d.toString(), "businessName", "商标注册申请", "linkName", link, "conclusion", "结束");
    }

    private static String form(JsonObject t) {
        switch (s(t, "form")) {
            case "en": return "英文商标";
            case "num": return "数字商标";
            case "pic": return "图形商标";
            default: return "中文商标";
        }
    }

    /** Marks in the same class whose names are similar to this one: the risks of a monitored mark. */
    private List<JsonObject> risks(JsonObject t) {
        return trademarks.stream().filter(x -> x != t && s(x, "intClass").equals(s(t, "intClass"))
                && !circa(s(t, "name"), s(x, "name")).isEmpty()).collect(Collectors.toList());
    }

    private String riskText(JsonObject t, JsonObject x) {
        return "您监测的商标「" + s(t, "name") + "」发现近似商标「" + s(x, "name") + "」（注册号" + s(x, "regNum") + "，"
                + s(x, "status") + "），申请人：" + s(applicant(x), "name");
    }

    private JsonObject monitorBrands(Req r, Member m, Predicate<JsonObject> filter) {
        List<JsonObject> marks = monitored(m, trademarks).stream().filter(filter).collect(Collectors.toList());
        if (!r.q("orderByTop").isEmpty()) marks.sort(Comparator.comparing((JsonObject t) -> -risks(t).size()));
        List<JsonObject> rows = marks.stream().map(t -> {
            int risk = risks(t).size();
            return o("id", s(t, "id"), "tid", s(t, "id"), "tmName", s(t, "name"), "lawStatus", s(t, "status"),
                    "riskStatus", risk > 0 ? "1" : "0", "intClass", s(t, "intClass"), "regNum", s(t, "regNum"),
                    "appDate", s(t, "applyDate"), "appNameCn", s(applicant(t), "name"), "applicant", s(applicant(t), "name"),
                    "imgUrl", img("tm-" + s(t, "id")), "riskDynamics", risk, "total", risk);
        }).collect(Collectors.toList());
        JsonArray cls = new JsonArray();
        marks.stream().map(t -> t.get("intClass").getAsInt()).distinct().sorted()
                .forEach(c -> cls.add(String.format("%02d%s", c, s(classes.get(c), "name"))));
        return o("list", page(r, rows, 20).get("list"), "intClassList", cls, "total", rows.size());
    }

    private Object suggest(Req r, java.util.stream.Stream<String> names) {
        String text = r.q("text");
        List<String> out = names.distinct().filter(n -> !text.isEmpty() && contains(n, text)).limit(10).collect(Collectors.toList());
        return new Raw("application/json", o("code", 200, "msg", "success", "data", GSON.toJsonTree(out)).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A captcha answer instead of a search when this user's search count asks for one. */
    private JsonObject captchaGate(Req r, Member m, String path) {
        String who = m == null ? "anon" : m.id;
        if (captchaEvery <= 0) return null;
        boolean due = counters.merge("search|" + who, 1, Integer::sum) % captchaEvery == 0;
        if (!due && !captchaBlocked.contains(who)) return null;
        captchaBlocked.add(who);
        String id = who + "#" + Integer.toHexString(random.nextInt());
        return o("captcha", captcha(id), "path", path);
    }

    private String newCaptchaId() {
        return "anon#" + Integer.toHexString(random.nextInt());
    }

    /** A slider puzzle: a 280x140 background with a hole, and the 44px piece on a clear strip. */
    private JsonObject captcha(String id) {
        int w = 280, h = 140, size = 44;
        int x = 70 + random.nextInt(w - size - 80), y = 20 + random.nextInt(h - size - 40);
        captchas.put(id, x);
        int[] bg = pattern(id, w, h);
        int[] piece = new int[size * h];
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                int c = bg[(y + j) * w + x + i];
                piece[(y + j) * size + i] = 0xFF000000 | c;
                bg[(y + j) * w + x + i] = (c >> 2) & 0x3F3F3F;
            }
        }
        return o("id", id, "captcha", o("backgroundImage", dataUri(png(w, h, bg, false)), "backgroundImageWidth", w,
                "backgroundImageHeight", h, "sliderImage", dataUri(png(size, h, piece, true)),
                "sliderImageWidth", size, "sliderImageHeight", h));
    }

    private static String dataUri(byte[] png) {
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png);
    }

    // ------------------------------------------------------------------ mall, home, news

    private Object brandList(Req r) {
        String kw = r.q("keyword");
        List<String> cats = r.ql("category");
        String similar = r.q("similar");
        List<String> forms = r.ql("type");
        List<String> price = r.ql("price");
        String len = r.q("type_len");
        List<JsonObject> found = trademarks.stream().filter(t -> t.has("price")
                && (kw.isEmpty() || contains(s(t, "name"), kw) || contains(s(classOf(t), "name"), kw)
                    || strings(t, "groups").stream().anyMatch(g -> goodsOf(t, g).contains(kw))) // a class menu tag is a good
                && (cats.isEmpty() || cats.contains(s(t, "intClass")))
                && (similar.isEmpty() || cats.isEmpty() || strings(t, "groups").contains(similar)) // a similar group narrows a chosen class
                && (forms.isEmpty() || forms.contains(s(t, "form")))
                && (price.size() < 2 || (t.get("price").getAsDouble() >= Double.parseDouble(price.get(0)) * 10000
                    && t.get("price").getAsDouble() <= Double.parseDouble(price.get(1)) * 10000))
                && (len.isEmpty() || (len.equals("5") ? s(t, "name").length() > 4 : String.valueOf(s(t, "name").length()).equals(len))))
                .collect(Collectors.toList());
        switch (r.q("order_by")) {
            case "price_desc": found.sort(Comparator.comparing((JsonObject t) -> -t.get("price").getAsDouble())); break;
            case "price_asc": found.sort(Comparator.comparing((JsonObject t) -> t.get("price").getAsDouble())); break;
            case "created_at": found.sort(Comparator.comparing((JsonObject t) -> s(t, "applyDate")).reversed()); break;
            case "click_desc": case "click_asc":
                found.sort(Comparator.comparing((JsonObject t) -> s(t, "regNum").hashCode() * (r.q("order_by").endsWith("asc") ? 1 : -1)));
                break;
            default: break;
        }
        JsonObject menu = new JsonObject();
        for (JsonObject c : classes.values()) {
            int n = c.get("intClass").getAsInt();
            Set<String> tags = new LinkedHashSet<>();
            trademarks.stream().filter(t -> t.has("price") && t.get("intClass").getAsInt() == n)
                    .forEach(t -> strings(t, "groups").forEach(g -> tags.addAll(goodsOf(t, g))));
            JsonArray groups = new JsonArray();
            for (JsonElement g : c.getAsJsonArray("groups")) groups.add(o("code", s(g.getAsJsonObject(), "code")));
            menu.add(String.valueOf(n), o("id", n, "code", n, "short_name", s(c, "name"), "brand_tags", GSON.toJsonTree(tags), "brand_groups", groups));
        }
        return o("brands", page(r, found.stream().map(this::mallBrand).collect(Collectors.toList()), 20).get("list"),
                "category", menu, "default_host_words", seed.get("hotWords"));
    }

    private JsonObject mallBrand(JsonObject t) {
        return o("reg_no", s(t, "regNum"), "name", s(t, "name"), "logo_path", img("tm-" + s(t, "id")), "price", price(t),
                "category_id", t.get("intClass").getAsInt(), "category_name", s(classOf(t), "name"));
    }

    private JsonArray hotBrands(int n) {
        JsonArray out = new JsonArray();
        trademarks.stream().filter(t -> t.has("price")).sorted(Comparator.comparing((JsonObject t) -> -t.get("price").getAsDouble()))
                .limit(n).forEach(t -> {
                    // the home's and the favourites' hot lists show this price with the unit 万 as it is
                    JsonObject b = mallBrand(t);
                    b.addProperty("price", String.format(Locale.ROOT, "%.2f", t.get("price").getAsDouble() / 10000));
                    out.add(b);
                });
        return out;
    }

    private JsonArray hotPatents(int n) {
        JsonArray out = new JsonArray();
        patents.stream().filter(p -> p.has("price")).limit(n).forEach(p -> out.add(o("reg_no", s(p, "id"), "name", s(p, "title"),
                "logo_path", img("pt-" + s(p, "id")), "price", price(p), "category_id", typeCode(p), "category_name", typeStr(p))));
        return out;
    }

    private List<JsonObject> articles() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("img_path", img("article-" + s(x, "id")));
            out.add(x);
        }
        return out;
    }

    // ------------------------------------------------------------------ patents

    private Object patentSearch(Req r) {
        Member m = who(r, false);
        quota(r, m, "search");
        String q = r.q("queryJson", "queryBuilderSql");
        JsonObject query;
        try {
            JsonElement e = JsonParser.parseString(q);
            query = e.isJsonObject() ? e.getAsJsonObject() : o("tac", q);
        } catch (RuntimeException e) {
            query = o("tac", q);
        }
        List<String> types = split(s(query, "type"));
        types.remove("all");
        List<String> status = split(s(query, "legalStatus"));
        List<String> years = split(s(query, "applicationYear"));
        years.remove("all");
        JsonObject qq = query;
        List<JsonObject> found = patents.stream().filter(p -> {
            for (String k : qq.keySet()) {
                if (List.of("type", "legalStatus", "applicationYear").contains(k)) continue;
                if (!contains(patentField(p, k), s(qq, k))) return false;
            }
            return (types.isEmpty() || types.contains(s(p, "type"))) && (status.isEmpty() || status.contains(s(p, "legalStatus")))
                    && (years.isEmpty() || years.contains(s(p, "applicationDate").substring(0, 4)));
        }).collect(Collectors.toList());
        JsonObject pg = page(r, found.stream().map(this::patentRow).collect(Collectors.toList()), 50);
        return o("total", found.size(), "patents", pg.get("list"));
    }

    /** The text of one search field of a patent ("ta" = title + abstract, "tac" = + claims). */
    private String patentField(JsonObject p, String key) {
        switch (key) {
            case "ta": return s(p, "title") + s(p, "summary");
            case "tac": return s(p, "title") + s(p, "summary") + s(p, "claims");
            case "applicant": return applicantNames(p);
            case "inventor": return join(p, "inventors");
            default: return p.has(key) ? s(p, key) : s(p, "title") + s(p, "summary") + s(p, "claims") + s(p, "description");
        }
    }

    private boolean matchesPatentField(JsonObject p, int field, String text) {
        switch (field) {
            case 1: return contains(s(p, "applicationNumber") + s(p, "documentNumber"), text);
            case 2: return contains(applicantNames(p), text);
            case 3: return contains(join(p, "inventors"), text);
            case 4: return contains(s(p, "agent"), text);
            case 5: return contains(s(p, "agency"), text);
            case 6: return contains(s(applicant(p), "address"), text);
            default: return contains(s(p, "title"), text);
        }
    }

    /** Counts this user's patent queries of the day and stops them past the quota. */
    private void quota(Req r, Member m, String kind) {
        String key = kind + "|" + (m == null ? "anon" : m.id) + "|" + LocalDate.now();
        int n = counters.merge(key, 1, Integer::sum);
        if (m == null && n > anonPatentQuota) throw fail("100137", "请登录后再查询");
        if (m != null && n > memberPatentQuota) {
            throw "search".equals(kind) ? fail("100138", "当日免费查询次数已使用完，如需继续查询请联系顾问")
                    : fail("100139", "当日免费查看次数已使用完，如需继续查看请联系顾问");
        }
    }

    private JsonObject patentRow(JsonObject p) {
        boolean design = s(p, "type").equals("外观设计");
        List<String> titles = new ArrayList<>(List.of("申请同类专利", "专利侵权分析"));
        switch (s(p, "legalStatus")) {
            case "实质审查": titles.add("专利审查意见答复"); break;
            case "失效专利": case "无效专利": titles.add("专利驳回复审"); break;
            case "有效专利": titles.addAll(List.of("代缴年费", "专利转让变更")); break;
            default: break;
        }
        if (p.has("price")) titles.add("委托购买");
        JsonArray services = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("patentServices")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            if (titles.contains(s(x, "title"))) {
                x.addProperty("icon", img("service-" + s(x, "infoType")));
                services.add(x);
            }
        }
        return o("id", s(p, "id"), "title", s(p, "title"), "type", s(p, "type"), "legalStatus", s(p, "legalStatus"),
                "onSale", p.has("price"), "applicationNumber", s(p, "applicationNumber"), "applicationDate", s(p, "applicationDate"),
                "documentNumber", s(p, "documentNumber"), "documentDate", s(p, "documentDate"), "ipc", design ? "" : s(p, "ipc"),
                "mainIpc", design ? "" : s(p, "ipc"), "loc", design ? s(p, "ipc") : "", "applicant", applicantNames(p),
                "inventor", join(p, "inventors"), "summary", s(p, "summary"), "extraService", services);
    }

    private JsonArray rows(java.util.stream.Stream<JsonObject> ps) {
        JsonArray out = new JsonArray();
        ps.forEach(p -> out.add(patentRow(p)));
        return out;
    }

    private JsonObject esPatent(JsonObject p, Member m) {
        boolean granted = !s(p, "type").equals("发明公开");
        return o("id", s(p, "id"), "shenqinghao", s(p, "applicationNumber"), "shenqingri", s(p, "applicationDate"),
                "anjianzhuangtai", s(p, "legalStatus"), "lawStatus", s(p, "legalStatus"), "mingcheng", s(p, "title"), "type", typeStr(p),
                "typeName", typeStr(p), "famingren", join(p, "inventors"), "shouquangonggaori", granted ? s(p, "documentDate") : "",
                "gonggaori", s(p, "documentDate"), "announcementDate", s(p, "documentDate"), "imgUrl", img("pt-" + s(p, "id")),
                "monitorStatus", m != null && m.monitors.containsKey(s(p, "id")) ? 1 : 0, "sqr_name", applicantNames(p),
                "sqrName", applicantNames(p), "zhuanliquanren", applicantNames(p), "dizhi", s(applicant(p), "address"),
                "dailijigoumingcheng", s(p, "agency"), "diyidailiren", s(p, "agent"), "fenleihao", s(p, "ipc"), "zhaiyao", s(p, "summary"));
    }

    private Object relevantPatents(Req r) {
        Member m = who(r, false);
        String text = r.q("queryParam");
        List<JsonObject> found;
        if (!text.isEmpty()) {
            // the older result screen's tabs: 智能, 专利名, 申请号, 申请人, 发明人, 代理人, 代理机构, 申请地, 当前地
            int field = new int[]{0, 0, 1, 2, 3, 4, 5, 6, 6}[Math.max(0, Math.min(8, r.qi(0, "queryType")))];
            List<String> years = r.ql("applyYear"), granted = r.ql("shouquanyear"), law = r.ql("lawStatus"), type = r.ql("patentClass");
            found = patents.stream().filter(p -> matchesPatentField(p, field, text)
                    && (years.isEmpty() || years.contains(s(p, "applicationDate").substring(0, 4)))
                    && (granted.isEmpty() || granted.contains(s(p, "documentDate").substring(0, 4)))
                    && (law.isEmpty() || law.contains(s(p, "legalStatus")))
                    && (type.isEmpty() || type.contains(String.valueOf(typeCode(p))))).collect(Collectors.toList());
        } else {
            JsonObject self = find(patents, "applicationNumber", r.q("regNum"));
            String name = r.q("ptName");
            found = patents.stream().filter(p -> p != self && (self != null ? ipcClass(p).equals(ipcClass(self))
                    || s(p, "tid").equals(s(self, "tid")) : !circa(name, s(p, "title")).isEmpty())).collect(Collectors.toList());
        }
        JsonObject pg = page(r, found, 20);
        JsonArray hits = new JsonArray(), list = new JsonArray();
        for (JsonElement e : pg.getAsJsonArray("list")) {
            JsonObject p = e.getAsJsonObject();
            hits.add(o("source", o("base", o("typeStr", typeStr(p), "ptName", s(p, "title"), "regNum", s(p, "applicationNumber"),
                    "regDate", s(p, "applicationDate"), "caseStatusObj", caseStatus(p)), "applicant", a(names(p).toArray()),
                    "firstPictures", a(img("pt-" + s(p, "id"))))));
            list.add(esPatent(p, m));
        }
        JsonObject aggs = o("typeInfo", buckets(found, p -> String.valueOf(typeCode(p)), k -> List.of("", "发明专利", "实用新型", "外观设计").get(Integer.parseInt(k))),
                "statusInfo", buckets(found, p -> s(p, "legalStatus"), k -> k),
                "applyYear", buckets(found, p -> s(p, "applicationDate").substring(0, 4), k -> k),
                "shouquanyear", buckets(found, p -> s(p, "documentDate").substring(0, 4), k -> k));
        return o("total", found.size(), "hits", hits, "list", list, "scrollId", pg.get("scrollId"), "aggregations", aggs);
    }

    private JsonObject patentDetail(JsonObject p, Member m) {
        String id = s(p, "id");
        JsonArray inventors = new JsonArray(), appls = new JsonArray(), law = new JsonArray(), fees = new JsonArray();
        for (String n : strings(p, "inventors")) inventors.add(o("name", n));
        for (String n : names(p)) appls.add(o("name", n));
        for (String[] e : legalEvents(p)) law.add(o("pubDate", e[0], "mainStatus", e[1], "content", e[2]));
        boolean drawing = hasDrawing(p);
        JsonArray drawings = drawing ? a(o("url", img("drawing-" + id))) : new JsonArray();
        JsonArray claims = a(o("url", img("claims-" + id)));
        if ("有效专利".equals(s(p, "legalStatus")) && !s(p, "type").equals("发明公开")) {
            boolean invention = s(p, "type").startsWith("发明");
            LocalDate from = LocalDate.parse(s(p, "applicationDate"));
            int granted = LocalDate.parse(s(p, "documentDate")).getYear() - from.getYear() + 1;
            for (int y = granted; y <= Math.min(granted + 5, invention ? 20 : 10); y++) {
                LocalDate due = from.plusYears(y - 1);
                int fee = invention ? (y <= 3 ? 900 : y <= 6 ? 1200 : y <= 9 ? 2000 : 4000) : (y <= 3 ? 600 : y <= 5 ? 900 : 1200);
                fees.add(o("year", "第" + y + "年", "amount", fee + "元", "deadline", due.toString(),
                        "status", due.isBefore(LocalDate.now()) ? "已缴费" : "待缴费"));
            }
        }
        JsonArray services = new JsonArray();
        patentRow(p).getAsJsonArray("extraService").forEach(x -> services.add(s(x.getAsJsonObject(), "title")));
        return o("base", o("id", id, "ptName", s(p, "title"), "regNum", s(p, "applicationNumber"), "regDate", s(p, "applicationDate"),
                        "typeStr", typeStr(p), "agent", s(p, "agent"), "agency", s(p, "agency"), "caseStatusObj", caseStatus(p),
                        "mainIntClassObj", o("main", s(p, "ipc"))),
                "monitorStatus", m != null && m.monitors.containsKey(id) ? 1 : 0, "extraService", services,
                "firstPicture", img("pt-" + id), "inventor", inventors, "applicant", appls, "pubNum", s(p, "documentNumber"),
                "pubDate", s(p, "documentDate"), "remark", s(p, "summary"), "lawStatus", law,
                "instructionsImgNum", drawings.size(), "remarkImgNum", drawing ? 1 : 0, "instructionsImg", drawings,
                "remarkImg", drawing ? a(o("url", img("abstract-" + id))) : new JsonArray(), "powerRequirementsImg", claims,
                "annualFeeList", fees);
    }

    private JsonObject caseStatus(JsonObject p) {
        List<String[]> ev = legalEvents(p);
        return o("mainStatus", s(p, "legalStatus"), "caseStatus", ev.get(0)[1]);
    }

    /** Legal events, latest first, from the patent's dates, type and status. */
    private static List<String[]> legalEvents(JsonObject p) {
        List<String[]> ev = new ArrayList<>();
        LocalDate applied = LocalDate.parse(s(p, "applicationDate"));
        LocalDate doc = LocalDate.parse(s(p, "documentDate"));
        ev.add(new String[]{applied.toString(), "申请", "专利申请受理，申请号" + s(p, "applicationNumber")});
        String type = s(p, "type");
        if (type.startsWith("发明")) {
            LocalDate pub = type.equals("发明公开") ? doc : applied.plusMonths(18);
            ev.add(new String[]{pub.toString(), "公开", "发明专利申请公布，公布号" + s(p, "documentNumber").replaceAll("B$", "A")});
            ev.add(new String[]{pub.plusMonths(3).toString(), "实质审查", "实质审查的生效"});
        }
        if (!type.equals("发明公开")) ev.add(new String[]{doc.toString(), "授权", "专利权授予，授权公告号" + s(p, "documentNumber")});
        switch (s(p, "legalStatus")) {
            case "失效专利": ev.add(new String[]{doc.plusYears(3).toString(), "终止", "未缴年费专利权终止"}); break;
            case "无效专利": ev.add(new String[]{doc.plusYears(2).toString(), "无效", "专利权全部无效宣告"}); break;
            default: break;
        }
        ev.sort(Comparator.comparing((String[] e) -> e[0]).reversed());
        return ev;
    }

    private static boolean hasDrawing(JsonObject p) {
        return !s(p, "type").equals("发明公开");
    }

    private static String ipcClass(JsonObject p) {
        return s(p, "ipc").length() >= 4 ? s(p, "ipc").substring(0, 4) : s(p, "ipc");
    }

    private static int typeCode(JsonObject p) {
        String t = s(p, "type");
        return t.startsWith("发明") ? 1 : t.equals("实用新型") ? 2 : 3;
    }

    private static String typeStr(JsonObject p) {
        return List.of("", "发明专利", "实用新型", "外观设计").get(typeCode(p));
    }

    private Raw fileMissing() {
        return new Raw("application/json", o("code", "444", "msg", "文件不存在").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ messages

    private List<JsonObject> messages(Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : monitored(m, trademarks)) {
            for (JsonObject x : risks(t)) {
                out.add(o("id", "tm-" + s(t, "id") + "-" + s(x, "id"), "monitorType", "trademark", "monitorPk", s(t, "id"),
                        "msgContent", riskText(t, x), "updateTime", s(x, "applyDate") + " 09:00:00"));
            }
        }
        for (JsonObject p : monitored(m, patents)) {
            for (String[] e : legalEvents(p)) {
                out.add(o("id", "pt-" + s(p, "id") + "-" + e[0], "monitorType", "patent", "monitorPk", s(p, "id"),
                        "msgContent", "您监测的专利「" + s(p, "title") + "」法律状态更新：" + e[1] + "，" + e[2], "updateTime", e[0] + " 09:00:00"));
            }
        }
        out.sort(Comparator.comparing((JsonObject x) -> s(x, "updateTime")).reversed());
        for (JsonObject x : out) x.addProperty("isRead", m.read.contains(s(x, "id")) ? 1 : 0);
        return out;
    }

    private double unread(Member m) {
        return messages(m).stream().filter(x -> !m.read.contains(s(x, "id"))).count();
    }

    private List<JsonObject> monitored(Member m, List<JsonObject> items) {
        return items.stream().filter(x -> m.monitors.containsKey(s(x, "id"))).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("patents")) patents.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("applicants")) applicants.put(s(e.getAsJsonObject(), "tid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("classes")) classes.put(e.getAsJsonObject().get("intClass").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("trademarks")) {
            // the announcements a mark's status implies: first notice 10 months after filing, registration 3 later
            JsonObject t = e.getAsJsonObject();
            trademarks.add(t);
            LocalDate first = LocalDate.parse(s(t, "applyDate")).plusMonths(10);
            if (List.of("已注册", "已初审", "已无效").contains(s(t, "status"))) notice(t, "first", first);
            if (List.of("已注册", "已无效").contains(s(t, "status"))) notice(t, "reg", first.plusMonths(3));
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject x = e.getAsJsonObject();
            Member m = newMember(s(x, "member_mobile"));
            for (String k : x.keySet()) {
                if (x.get(k).isJsonPrimitive()) m.info.add(k, x.get(k));
            }
            m.collections.addAll(strings(x, "collections"));
            long t = System.currentTimeMillis() - 86_400_000L * 30;
            for (String id : strings(x, "monitors")) m.monitors.put(id, t);
        }
    }

    /** An announcement: the date, and the gazette issue number (issues come out weekly). */
    private static void notice(JsonObject t, String kind, LocalDate d) {
        t.addProperty(kind + "NoticeDate", d.toString());
        t.addProperty(kind + "NoticeNumber", String.valueOf((d.getYear() - 1980) * 52 + d.getDayOfYear() / 7));
    }

    private JsonObject tm(String key) {
        for (JsonObject t : trademarks) {
            if (s(t, "id").equals(key) || s(t, "regNum").equals(key)) return t;
        }
        throw fail("400", "商标不存在");
    }

    private JsonObject pt(String key) {
        for (JsonObject p : patents) {
            if (s(p, "id").equals(key) || s(p, "applicationNumber").equals(key) || s(p, "documentNumber").equals(key)) return p;
        }
        throw fail("400", "专利不存在");
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        return list.stream().filter(x -> s(x, key).equals(value)).findFirst().orElse(null);
    }

    private JsonObject applicant(JsonObject item) {
        return applicants.getOrDefault(s(item, "tid"), new JsonObject());
    }

    private List<String> names(JsonObject p) {
        return List.of(s(applicant(p), "name"));
    }

    private String applicantNames(JsonObject p) {
        return String.join("；", names(p));
    }

    private List<JsonObject> marksOf(String tid) {
        return trademarks.stream().filter(t -> s(t, "tid").equals(tid)).collect(Collectors.toList());
    }

    private JsonObject classOf(JsonObject t) {
        return classes.get(t.get("intClass").getAsInt());
    }

    private JsonObject classRow(JsonObject c) {
        int n = c.get("intClass").getAsInt();
        return o("intClass", n, "intClassName", s(c, "name"), "notes", "本类主要包括" + s(c, "notes") + "。",
                "remark", "注：类似群" + c.getAsJsonArray("groups").size() + "个，详见各类似群。", "icon", img("class-" + n));
    }

    private JsonArray groupsOf(JsonObject c, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!keep.test(g)) continue;
            String items = String.join("，", strings(g, "goods"));
            out.add(o("similarGroup", s(g, "code"), "name", s(g, "name"), "intClass", c.get("intClass").getAsInt(),
                    "intClassName", s(c, "name"), "explain", items.isEmpty() ? s(g, "name") : s(g, "name") + "：" + items,
                    "remark", s(g, "code") + " " + s(g, "name")));
        }
        return out;
    }

    /** The goods of a mark that fall in one of its similar groups. */
    private List<String> goodsOf(JsonObject t, String group) {
        for (JsonElement g : classOf(t).getAsJsonArray("groups")) {
            if (strings(t, "groups").contains(group) && s(g.getAsJsonObject(), "code").equals(group)) return strings(g.getAsJsonObject(), "goods");
        }
        return List.of();
    }

    private static String price(JsonObject x) {
        return x.has("price") ? x.get("price").getAsString() : "";
    }

    // ------------------------------------------------------------------ json helpers

    /** A JSON object from key/value pairs; a null value is left out. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) out.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return out;
    }

    static JsonArray a(Object... items) {
        JsonArray out = new JsonArray();
        for (Object x : items) out.add(GSON.toJsonTree(x));
        return out;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    static String s(JsonObject x, String k) {
        JsonElement e = x == null ? null : x.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonObject x, String k) {
        List<String> out = new ArrayList<>();
        if (x.has(k) && x.get(k).isJsonArray()) x.getAsJsonArray(k).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static String join(JsonObject x, String k) {
        return String.join("；", strings(x, k));
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneId.systemDefault()).format(TIME);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    /**
     * One page of rows: by scrollId (an offset) when given, else by pageNum/current/page; the size
     * from pageSize/size/page_size. Answers {list, scrollId} where scrollId is the next offset.
     */
    private static JsonObject page(Req r, List<JsonObject> rows, int defSize) {
        int size = Math.max(1, r.qi(defSize, "pageSize", "size", "page_size"));
        String sc = r.q("scrollId");
        int from = sc.matches("\\d+") ? Integer.parseInt(sc) : (Math.max(1, r.qi(1, "pageNum", "current", "page")) - 1) * size;
        from = Math.min(from, rows.size());
        int to = Math.min(rows.size(), from + size);
        JsonArray list = new JsonArray();
        rows.subList(from, to).forEach(list::add);
        return o("list", list, "scrollId", String.valueOf(to));
    }

    // ------------------------------------------------------------------ pictures and PDFs

    /** A URL of a generated picture on this server. */
    private String img(String key) {
        return "http://" + hostAndPort() + "/files/img/" + key + ".png";
    }

    /** Pixels of a block pattern whose colours come from the key. */
    private static int[] pattern(String key, int w, int h) {
        Random rnd = new Random(key.hashCode());
        int base = rnd.nextInt(0xFFFFFF);
        int[] px = new int[w * h];
        int cell = 10;
        int[] palette = new int[64];
        for (int i = 0; i < palette.length; i++) {
            int shade = rnd.nextInt(96);
            palette[i] = (Math.min(255, ((base >> 16) & 255) / 2 + shade) << 16) | (Math.min(255, ((base >> 8) & 255) / 2 + shade) << 8)
                    | Math.min(255, (base & 255) / 2 + shade);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = palette[((x / cell) * 7 + (y / cell) * 13 + (x / cell) * (y / cell)) & 63];
            }
        }
        return px;
    }

    private static byte[] picture(String key, int w, int h) {
        return png(w, h, pattern(key, w, h), false);
    }

    /** A PNG (8-bit RGB, or RGBA when alpha) of the given pixels. */
    static byte[] png(int w, int h, int[] px, boolean alpha) {
        int bpp = alpha ? 4 : 3;
        byte[] raw = new byte[h * (w * bpp + 1)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
                if (alpha) raw[i++] = (byte) (c >>> 24);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, (byte) (alpha ? 6 : 2), 0, 0, 0};
        for (int k = 0; k < 4; k++) {
            ihdr[k] = (byte) (w >> (24 - 8 * k));
            ihdr[4 + k] = (byte) (h >> (24 - 8 * k));
        }
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int v = data.length;
        out.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A two-page PDF of the patent's numbers and dates (Latin text only: the base fonts have no CJK). */
    private static byte[] pdf(JsonObject p) {
        String[][] pages = {
                {"Patent document " + s(p, "documentNumber"), "Application number " + s(p, "applicationNumber"),
                        "Application date " + s(p, "applicationDate"), "Publication date " + s(p, "documentDate"),
                        "Classification " + s(p, "ipc"), "Page 1 of 2"},
                {"Claims and description of " + s(p, "documentNumber"), "Claims: " + s(p, "claims").split("\n").length,
                        "Page 2 of 2"}};
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >>");
        for (int n = 0; n < pages.length; n++) {
            StringBuilder text = new StringBuilder("0.2 0.4 0.7 RG 2 w 60 780 m 535 780 l S BT /F1 14 Tf 60 740 Td 22 TL");
            for (String line : pages[n]) text.append(" (").append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("(", "[").replace(")", "]")).append(") Tj T*");
            text.append(" ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 7 0 R >> >> /Contents " + (4 + 2 * n) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
