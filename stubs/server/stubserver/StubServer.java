// Stands in for the app's lending server (https://www.lending-app.example) and, through Gateway, for
// the payment gateway (https://lab.chinapnr.com): HTTPS on 127.0.0.1:443 with in-memory state. This
// file is the transport: TLS, request parsing, the {result, reason, code, data} envelope, dispatch,
// and the static API that tests call.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements BiFunction<String, Object[], Object> {

    /** The seeded account that is ready to log in: escrow account opened, 10000.00 on it, one card. */
    public static final String READY_MOBILE = "13800000001";
    public static final String READY_PASSWORD = "123456";

    /**
     * The running server is registered under this system property. Robolectric may load this class
     * once per sandbox; every static call goes through the one registered instance, so all sandboxes
     * share one server and one state.
     */
    private static final String KEY = "stubserver.api";

    /** API paths whose next request fails (failNext); touched only by the registered instance's class. */
    private static final java.util.Set<String> FAIL_NEXT = new java.util.HashSet<>();

    interface Handler { Object handle(Req r) throws Exception; }

    /** API handlers by path after /interface; web pages by full path. */
    static final Map<String, Handler> API = new HashMap<>();
    static final Map<String, Handler> WEB = new HashMap<>();

    static {
        UserApi.register();
        WalletApi.register();
        LoanApi.register();
        MarketApi.register();
        Gateway.register();
        Pages.register();
    }

    /** Binds 127.0.0.1:443 once per JVM (later calls return at once) and seeds the state. */
    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) return;
        final Exception[] failed = new Exception[1];
        // Started from a daemon thread so that the server's dispatcher thread is a daemon too and a
        // test JVM can end.
        Thread t = new Thread(() -> {
            try {
                bind();
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "stubserver-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failed[0] != null) throw new IllegalStateException("stub server: cannot bind 127.0.0.1:443", failed[0]);
        synchronized (Store.LOCK) {
            Store.reset();
        }
        System.getProperties().put(KEY, new StubServer());
    }

    private static void bind() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/stub.jks");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric the Conscrypt provider comes first, and the JDK's TLS then fails to set
        // up its EC named groups (once per JVM, on the first handshake). Set them up now without it.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt != null) java.security.Security.removeProvider(conscrypt.getName());
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "stubserver");
            th.setDaemon(true);
            return th;
        }));
        server.createContext("/", StubServer::serve);
        server.start();
    }

    /** Drops everything and seeds the initial data again (and the clock offset). */
    public static void reset() { call("reset"); }

    /** The last SMS code issued for the mobile (the app itself receives it in the /user/code reply). */
    public static String lastSmsCode(String mobile) { return (String) call("sms", mobile); }

    /** Id of the last payment-gateway order created (open account, bind card, charge, cash, bid, bao). */
    public static String lastOrderId() { return (String) call("lastOrder"); }

    /** The gateway's settlement: marks the order paid and applies it. False if unknown or already paid. */
    public static boolean markPaid(String orderId) { return (Boolean) call("markPaid", orderId); }

    /** The staff review of a submitted loan (审核中): pass opens bidding (竞标中), else 审核未通过. */
    public static void review(String contractNumber, boolean pass) { call("review", contractNumber, pass); }

    /** The seeded big investor (13800000005) bids the loan's remaining amount and pays, so it is 已满标. */
    public static void fullyBid(String contractNumber) { call("fullyBid", contractNumber); }

    /** Moves the server's clock forward (due dates, overdue interest, bidding deadlines, bao maturity). */
    public static void advanceDays(int days) { call("advance", days); }

    /** Longer lists, for paging: the operator publishes n more promotions. */
    public static void addPromotions(int n) { call("promotions", n); }

    /** Longer lists, for paging: n new borrowers' loans (category 0, 1000 yuan) pass review and open for bidding. */
    public static void addBiddingLoans(int n) { call("loans", n); }

    /** Someone registers elsewhere: a plain new account, its escrow account not opened. */
    public static void addUser(String mobile, String password) { call("user", mobile, password); }

    /** Money arrives on the account by a charge made elsewhere (one 充值 bill line). */
    public static void deposit(String mobile, double amount) { call("deposit", mobile, amount); }

    /** The server is busy for the next request to this API path (e.g. "/loan/list"): it fails with 服务器繁忙. */
    public static void failNext(String path) { call("failNext", path); }

    /** n new users praise the loan. */
    public static void praiseBy(String contractNumber, int n) { call("praiseBy", contractNumber, n); }

    /** The last location the user's phone reported (lbsInfo/add) as JSON, or null. */
    public static String location(String mobile) { return (String) call("location", mobile); }

    private static Object call(String op, Object... args) {
        start();
        @SuppressWarnings("unchecked")
        BiFunction<String, Object[], Object> api = (BiFunction<String, Object[], Object>) System.getProperties().get(KEY);
        return api.apply(op, args);
    }

    @Override
    public Object apply(String op, Object[] a) {
        synchronized (Store.LOCK) {
            Store.tick();
            switch (op) {
                case "reset": Store.reset(); FAIL_NEXT.clear(); return null;
                case "failNext": FAIL_NEXT.add((String) a[0]); return null;
                case "praiseBy":
                    for (int i = 0; i < (Integer) a[1]; i++) {
                        Store.loan((String) a[0]).praises.add(Store.newUser(String.format("1360000%04d", Store.users.size()), READY_PASSWORD).id);
                    }
                    return null;
                case "sms": return Store.sms.get((String) a[0]);
                case "lastOrder": return Store.lastOrder;
                case "markPaid": return Gateway.pay((String) a[0]);
                case "review": LoanApi.review(Store.loan((String) a[0]), (Boolean) a[1]); return null;
                case "fullyBid": MarketApi.fullyBid(Store.loan((String) a[0])); return null;
                case "advance": Store.offsetDays += (Integer) a[0]; Store.tick(); return null;
                case "promotions":
                    for (int i = 0; i < (Integer) a[0]; i++) {
                        int id = Store.promotions.size() + 1;
                        Store.promotions.add(Store.json("id", id, "name", "活动" + id, "obtainAmount", 10, "url", Store.URL + "/promotion/" + id,
                                "bannerUrl", Store.img("banner-" + id), "formattedStartTime", Store.today().format(Store.D) + " 00:00:00",
                                "formattedEndTime", Store.today().plusDays(30).format(Store.D) + " 23:59:59"));
                    }
                    return null;
                case "loans":
                    for (int i = 0; i < (Integer) a[0]; i++) {
                        Store.Account u = Store.newUser(String.format("1370000%04d", Store.users.size()), READY_PASSWORD);
                        u.userState = 5;
                        Store.Loan l = LoanApi.draft(u, 0, "助学借款" + u.id, "教育", 1000, 0.01, 6);
                        l.state = "审核中";
                        LoanApi.review(l, true);
                    }
                    return null;
                case "user": Store.newUser((String) a[0], (String) a[1]); return null;
                case "deposit":
                    Store.Account u = Store.byMobile((String) a[0]);
                    u.balance = Store.r2(u.balance + (Double) a[1]);
                    Store.bill(u, "充值", "汇付充值", (Double) a[1], 0, 0);
                    return null;
                case "location": {
                    Store.Account at = Store.byMobile((String) a[0]);
                    return at.lbs == null ? null : at.lbs.toJSONString();
                }
                default: throw new IllegalArgumentException(op);
            }
        }
    }

    // ------------------------------------------------------------------------------------ transport

    /** A business failure: HTTP 200 with result false, this code and this reason. */
    static final class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Err(String code, String reason) {
            super(reason);
            this.code = code;
        }
        Err(String reason) { this("100000", reason); }
    }

    /** One request: its parameters from the query and the form or multipart body, and its files. */
    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();
        /** The envelope's code on success; a few replies carry a special one (101101, 199004). */
        String code = "000000";

        Req(HttpExchange x) throws Exception {
            path = x.getRequestURI().getPath();
            form(x.getRequestURI().getRawQuery());
            byte[] body = readAll(x.getRequestBody());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] b, String boundary) {
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = find(b, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2; // past the boundary and its CRLF
                int next = find(b, sep, start);
                if (next < 0 || start >= b.length) break;
                int headEnd = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2); // less the CRLF before the boundary
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                    else params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int find(byte[] b, byte[] p, int from) {
            outer:
            for (int i = from; i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The first non-empty parameter among the names, or null. */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        /** Like p, but a missing parameter is a failure with this reason. */
        String need(String reason, String... names) {
            String v = p(names);
            if (v == null) throw new Err(reason);
            return v;
        }

        int i(int def, String... names) {
            String v = p(names);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A numeric id parameter; a missing or malformed one is a failure with this reason. */
        long id(String reason, String... names) {
            try {
                return Long.parseLong(need(reason, names).trim());
            } catch (NumberFormatException e) {
                throw new Err(reason);
            }
        }

        double money(String... names) {
            String v = p(names);
            try {
                return v == null ? 0 : Double.parseDouble(v.replace(",", "").replace("￥", "").replace("¥", "").trim());
            } catch (NumberFormatException e) {
                throw new Err("金额格式不正确");
            }
        }

        /** The signed-in user; a missing or unknown token is code 101001. */
        Store.Account user() {
            Store.Account u = userOrNull();
            if (u == null) throw new Err("101001", "登录已失效，请重新登录");
            return u;
        }

        Store.Account userOrNull() {
            Long id = Store.tokens.get(p("token"));
            return id == null ? null : Store.users.get(id);
        }

        /** Every uploaded file, whatever its part name. */
        List<byte[]> allFiles() {
            List<byte[]> all = new ArrayList<>();
            for (List<byte[]> l : files.values()) all.addAll(l);
            return all;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void serve(HttpExchange x) {
        int status = 200;
        String type;
        byte[] body;
        try {
            Req r = new Req(x);
            boolean api = r.path.startsWith("/interface/");
            Object out;
            synchronized (Store.LOCK) {
                Store.tick();
                Handler h = api ? API.get(r.path.substring("/interface".length())) : WEB.get(r.path);
                if (h == null && !api) h = Pages.prefixed(r.path);
                if (h == null && !api) {
                    out = null;
                } else {
                    try {
                        if (h == null) throw new Err("100404", "接口不存在");
                        if (api && FAIL_NEXT.remove(r.path.substring("/interface".length()))) throw new Err("服务器繁忙");
                        out = h.handle(r);
                        if (api && !(out instanceof String)) out = envelope(true, r.code, "", out);
                    } catch (Err e) {
                        out = api ? envelope(false, e.code, e.getMessage(), null) : Pages.error(e.getMessage());
                        if (!api) status = 400;
                    }
                }
            }
            if (out == null) {
                status = 404;
                out = Pages.error("页面不存在");
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = body.length > 1 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 200;
            body = JSON.toJSONString(envelope(false, "500000", "服务器错误：" + e, null)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        try {
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        } catch (java.io.IOException ignored) {
            // the client went away
        } finally {
            x.close();
        }
    }

    private static JSONObject envelope(boolean ok, String code, String reason, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", ok);
        o.put("reason", reason == null ? "" : reason);
        o.put("code", code);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }
}
