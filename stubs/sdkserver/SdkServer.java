// Stand-in for the bundled SDK's own sign-in and billing server (the host that TGHelper.getHost()
// names): a plain server on loopback on the JDK's com.sun.net.httpserver, written from the SDK's
// requests (TGNetworkUtil: POST, body = URL-encoded JSON text, TG_* headers) and the replies its
// interceptors read. Accounts live in memory; the app's details (its pay settings) come from app.json
// beside this file; billing answers unpaid unless a test marks an order paid with markPaid.
package sdkserver;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Each request's body is read as a JSON object, along with its query. The /api/user pages (except
 * the Acquisition reports), the notice page and the confirm page are answered as HTML. All other
 * requests get a JSON map whose first key is code, and apart from the details call a request with
 * a blank or absent TG_APP_ID header gets 1002. route, markPaid, orderIds and byUserId share the
 * instance lock that guards accounts, orders and paid ids. Each sign-in issues a new token, and
 * orders are numbered TG1, TG2 and so on. verify answers 0 only after markPaid for that id.
 * Unknown paths give 404 and runtime errors give 500.
 */
public class SdkServer {

    /** Reply codes that the SDK's interceptors check. */
    public static final String OK = "0";
    public static final String EMAIL_MISMATCH = "1001";
    public static final String APP_DONT_EXIST = "1002";
    public static final String USER_PASS_MISMATCH = "1003";
    public static final String USER_ALREADY_EXISTS = "1004";
    public static final String USER_DONT_EXIST = "1005";
    public static final String USER_NOT_BIND_EMAIL = "1006";
    /** verifyGoogleNew: the order is not paid. */
    public static final String UNPAID = "2001";

    /** Pay types offered on the payment screen: Google Play, Fortumo, PayPal. */
    static final int[] PAY_TYPES = {1, 2, 3};

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    static final class Account {
        final String userId;
        final String username;
        String password;
        String email;
        String token;

        Account(String userId, String username, String password, String email) {
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.email = email;
        }
    }

    private final HttpServer server;
    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final AtomicLong nextOrderId = new AtomicLong(1);
    /** Accounts by user name; Facebook, VK and guest accounts by "fb:"/"vk:"/"guest:" plus the id sent. */
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    private final Set<String> paidOrders = new HashSet<String>();
    /** Data acquisition and social action reports, in the order they came. */
    private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    /** The app's details from app.json: its status, Google Play key and products, PayPal and Fortumo settings. */
    private final Map<String, Object> app;

    @SuppressWarnings("unchecked")
    private SdkServer(HttpServer server) throws IOException {
        this.server = server;
        InputStream in = SdkServer.class.getResourceAsStream("app.json");
        if (in == null) {
            throw new IOException("app.json is not on the class path beside SdkServer");
        }
        app = (Map<String, Object>) Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static SdkServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final SdkServer sdk = new SdkServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sdk.handle(exchange);
            }
        });
        http.start();
        return sdk;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL for TGHelper (system property tgsdk.host). */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the order is paid from now on. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<String>(orders.keySet());
    }

    public List<Map<String, Object>> reports() {
        synchronized (reports) {
            return new ArrayList<Map<String, Object>>(reports);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> body = readBody(exchange);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String appId = exchange.getRequestHeaders().getFirst("TG_APP_ID");
            String deviceId = exchange.getRequestHeaders().getFirst("TG_DEVICE_ID");
            if (path.startsWith("/api/user/") && !path.endsWith("Acquisition") || path.startsWith("/sdk/notice/v3/page")
                    || path.equals("/api/pay/getConfirmPage")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path, query, body));
                return;
            }
            Map<String, Object> reply;
            if (!path.equals("/sdk/common/v3/details") && isBlank(appId)) {
                reply = code(APP_DONT_EXIST);
            } else {
                reply = route(path, body, deviceId);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(reply));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private synchronized Map<String, Object> route(String path, Map<String, Object> body, String deviceId) {
        if (path.equals("/sdk/common/v3/details")) {
            return appDetails();
        } else if (path.equals("/sdk/user/v3/register")) {
            return register(str(body, "username"), str(body, "password"), str(body, "email"));
        } else if (path.equals("/sdk/user/v3/login")) {
            return login(str(body, "username"), str(body, "password"));
        } else if (path.equals("/sdk/user/v3/guest")) {
            return loginBy("guest:", isBlank(deviceId) ? UUID.randomUUID().toString() : deviceId, "guest");
        } else if (path.equals("/sdk/user/v3/facebook")) {
            return loginBy("fb:", str(body, "fbUserId"), str(body, "nickname"));
        } else if (path.equals("/sdk/user/v3/vk")) {
            return loginBy("vk:", str(body, "vkUserId"), str(body, "nickname"));
        } else if (path.equals("/sdk/user/v3/forgot")) {
            return forgot(str(body, "username"), str(body, "email"));
        } else if (path.equals("/sdk/notice/v3/notice")) {
            Map<String, Object> reply = code(OK);
            reply.put("promotion", new ArrayList<Object>());
            reply.put("notice", getHost() + "/sdk/notice/v3/page");
            return reply;
        } else if (path.equals("/sdk/common/v3/payments")) {
            return payments(body);
        } else if (path.equals("/api/pay/autoPayment")) {
            return submitPay(body);
        } else if (path.equals("/api/pay/verifyGoogleNew")) {
            return verify(body);
        } else if (path.equals("/api/user/userDataAcquisition") || path.equals("/api/user/socialActionAcquisition")) {
            Map<String, Object> report = new LinkedHashMap<String, Object>(body);
            report.put("path", path);
            reports.add(report);
            return code(OK);
        }
        return null;
    }

    private Map<String, Object> appDetails() {
        Map<String, Object> reply = code(OK);
        reply.putAll(app);
        return reply;
    }

    private Map<String, Object> register(String username, String password, String email) {
        if (isBlank(username) || isBlank(password)) {
            return code(USER_PASS_MISMATCH);
        }
        if (!isBlank(email) && !EMAIL.matcher(email).matches()) {
            return code(EMAIL_MISMATCH);
        }
        if (accounts.containsKey(username)) {
            return code(USER_ALREADY_EXISTS);
        }
        Account account = new Account(String.valueOf(nextUserId.getAndIncrement()), username, password, email);
        accounts.put(username, account);
        return signedIn(account);
    }

    private Map<String, Object> login(String username, String password) {
        Account account = isBlank(username) ? null : accounts.get(username);
        if (account == null) {
            return code(USER_DONT_EXIST);
        }
        if (password == null || !password.equalsIgnoreCase(account.password)) {
            return code(USER_PASS_MISMATCH);
        }
        return signedIn(account);
    }

    private Map<String, Object> loginBy(String kind, String id, String nickname) {
        if (isBlank(id)) {
            return code(USER_DONT_EXIST);
        }
        Account account = accounts.get(kind + id);
        if (account == null) {
            String name = isBlank(nickname) ? kind + id : nickname;
            account = new Account(String.valueOf(nextUserId.getAndIncrement()), name, null, null);
            accounts.put(kind + id, account);
        }
        return signedIn(account);
    }

    private Map<String, Object> forgot(String username, String email) {
        Account account = isBlank(username) ? null : accounts.get(username);
        if (account == null) {
            return code(USER_DONT_EXIST);
        }
        if (isBlank(account.email)) {
            return code(USER_NOT_BIND_EMAIL);
        }
        if (!account.email.equalsIgnoreCase(email)) {
            return code(EMAIL_MISMATCH);
        }
        return code(OK);
    }

    private Map<String, Object> signedIn(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> reply = code(OK);
        reply.put("username", account.username);
        reply.put("user_id", account.userId);
        reply.put("access_token", account.token);
        return reply;
    }

    private Map<String, Object> payments(Map<String, Object> payload) {
        Map<String, Object> reply = code(OK);
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("productDesc", str(payload, "productDesc"));
        form.put("productNum", parseInt(str(payload, "productNum"), 1));
        form.put("dealPrice", str(payload, "dealPrice"));
        reply.put("form", form);
        reply.put("currency", "USD");
        reply.put("balance", "0");
        reply.put("creditName", "Coins");
        reply.put("usePlatformCoin", 0);
        List<Object> list = new ArrayList<Object>();
        for (int type : PAY_TYPES) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("appId", str(payload, "appId"));
            item.put("currency", "USD");
            item.put("enable", Boolean.TRUE);
            item.put("id", String.valueOf(type));
            item.put("payType", type);
            list.add(item);
        }
        reply.put("paymentList", list);
        return reply;
    }

    private Map<String, Object> submitPay(Map<String, Object> payload) {
        String orderId = "TG" + nextOrderId.getAndIncrement();
        Map<String, Object> order = new LinkedHashMap<String, Object>(payload);
        order.put("orderId", orderId);
        orders.put(orderId, order);
        Map<String, Object> reply = code(OK);
        reply.put("orderId", orderId);
        reply.put("payType", payload.get("autoSubmitPayType"));
        reply.put("status", "unpaid");
        return reply;
    }

    private Map<String, Object> verify(Map<String, Object> params) {
        String orderId = str(params, "orderId");
        if (orderId != null && paidOrders.contains(orderId)) {
            Map<String, Object> reply = code(OK);
            reply.put("data", orderId);
            return reply;
        }
        Map<String, Object> reply = code(UNPAID);
        reply.put("msg", "unpaid");
        return reply;
    }

    /** The HTML pages: user centre, invites, gifts, feedback, notice and the old payment view. */
    private String page(String path, Map<String, String> query, Map<String, Object> body) {
        String title;
        StringBuilder links = new StringBuilder();
        if (path.equals("/api/user/getUserCenter")) {
            title = "User centre";
            Account account = byUserId(query.get("userId"));
            links.append("<p>").append(account == null ? "Not signed in" : esc(account.username)).append("</p>");
            link(links, "showInvite", "Invite friends");
            link(links, "showGift", "Gifts");
            link(links, "showFeedback", "Feedback");
            link(links, "tgLogout", "Log out");
        } else if (path.equals("/api/user/facebookInvite")) {
            title = "Invite friends";
            link(links, "doInvite", "Invite");
        } else if (path.equals("/api/user/facebookGift")) {
            title = "Gifts";
            links.append("<a href=\"http://twgmp/?action=getGift&code=201&giftId=1\">Get gift</a><br>");
        } else if (path.equals("/api/user/userFeedback")) {
            title = "Feedback";
        } else if (path.equals("/api/pay/getConfirmPage")) {
            title = "Payment";
            links.append("<p>").append(esc(str(body, "productDesc"))).append("</p>");
        } else if (path.startsWith("/sdk/notice/v3/page")) {
            title = "Notice";
        } else {
            title = "Page";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + links + "<a href=\"http://twgmp/?close\">Close</a></body></html>";
    }

    private static void link(StringBuilder sb, String action, String text) {
        sb.append("<a href=\"http://twgmp/?action=").append(action).append("\">").append(text).append("</a><br>");
    }

    private Account byUserId(String userId) {
        synchronized (this) {
            for (Account a : accounts.values()) {
                if (a.userId.equals(userId)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> code(String code) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        return reply;
    }

    /** The body is the URL-encoded text of a JSON object, or empty. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new LinkedHashMap<String, Object>();
        }
        if (!text.startsWith("{")) {
            text = URLDecoder.decode(text, "UTF-8");
        }
        Object value = Json.parse(text);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
