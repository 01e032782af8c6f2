// Stand-in for the app's own back end: a small HTTP server on 127.0.0.1, its state in memory, one JSON envelope per answer.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Endpoints: BASE + "/api/" + name (the names of ApiUrls), pages: BASE + "/page/" + name, and the
 * billing webhook BASE + "/pingpp/webhook". Parameters come in the query string, POST bodies are
 * JSON. Every answer is HTTP 200 with {"code":..,"msg":..,"data":..}; code 0 is success, 401 not
 * signed in, 402 a session replaced by a newer sign-in of the same phone, 306 an unpaid order.
 */
public class LocalServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static String baseUrl;

    /**
     * Starts one server per JVM on a free port, points the app at it (System property
     * puma.api.base) and returns its base URL. Later calls return the same URL.
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                baseUrl = "http://127.0.0.1:" + new LocalServer().start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("puma.api.base", baseUrl);
        }
        return baseUrl;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        long uid;
        long create_time;
        String phone;
        String avatar = "";
        String nick_name;
        String gt_alias;
        long vip_expire_time;
        long amap_sid;
        long amap_tid;
        transient String token;
        transient long cancel_at;
    }

    static class Notice {
        String process_result;
    }

    static class Message {
        long id;
        String icon;
        String relate_remark;
        String content;
        String time;
        String url;
        String btn_text;
        Notice extend_notice;
        transient long to;
        transient long from;
        transient boolean read;
    }

    static class Fence {
        long id;
        String name;
        int radius;
        double target_lat;
        double target_lon;
        transient long owner;
        transient long target;
    }

    static class Order {
        long order_id;
        String charge;
        String status;
        transient long uid;
        transient String chargeId;
        transient int days;
    }

    private final Gson gson = new Gson();
    private final Gson envelope = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private HttpServer server;

    private long nextUid = 10001;
    private long nextId = 1;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Set<String> replaced = new HashSet<>();
    /** uid -> (friend uid -> alias, null when none) */
    private final Map<Long, Map<Long, String>> friends = new HashMap<>();
    /** "a:b": a blocked b */
    private final Set<String> blocked = new HashSet<>();
    private final Map<Long, List<String>> emergency = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Fence> fences = new ArrayList<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();

    public LocalServer() {
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver/data.json")) {
            if (in == null) {
                throw new IllegalStateException("localserver/data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts this server on 127.0.0.1 (port 0: a free one) and returns the port. The server's
     * thread is a daemon, so it never keeps the JVM alive.
     */
    public int start(int port) throws IOException {
        // Headers and body leave at once, not held back for the client's delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // The dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.trim().isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            if (path.startsWith("/page/")) {
                page(ex, path.substring(6));
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result = route(path, p);
                answer.put("code", 0);
                answer.put("msg", "");
                answer.put("data", result);
            } catch (Fail f) {
                answer.put("code", f.code);
                answer.put("msg", f.getMessage());
                answer.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", envelope.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private Object route(String path, Map<String, String> p) {
        if (path.equals("/pingpp/webhook")) {
            return webhook(p.get("id"));
        }
        if (!path.startsWith("/api/")) {
            throw new Fail(404, "未知接口");
        }
        String name = path.substring(5);
        switch (name) {
            case "login":
                return login(p.get("phone"));
            case "initInfo":
                JsonObject info = data.getAsJsonObject("init_info").deepCopy();
                info.addProperty("share_url", "http://127.0.0.1:" + server.getAddress().getPort() + info.get("share_url").getAsString());
                return info;
            case "vipPayments":
                return data.get("vip_payments");
            default:
                break;
        }
        User u = auth(p.get("token"));
        switch (name) {
            case "userInfo":
                return userJson(u);
            case "updateNickname":
                if (empty(p.get("nick_name"))) throw new Fail(400, "昵称不能为空");
                u.nick_name = p.get("nick_name");
                return userJson(u);
            case "logout":
                sessions.remove(u.token);
                u.token = null;
                return "";
            case "cancelAccount":
                u.cancel_at = System.currentTimeMillis() + 15 * DAY;
                return "";
            case "friendList":
                return friendList(u, p);
            case "searchByPhone":
                return searchByPhone(u, p.get("f_phone"));
            case "acceptFriend":
                return acceptFriend(u, num(p, "msg_id", 0));
            case "setFriendAlias":
                friendOf(u, num(p, "fid", 0));
                friends.get(u.uid).put(num(p, "fid", 0), p.get("alias"));
                return "";
            case "deleteFriend":
                unlink(u.uid, friendOf(u, num(p, "fid", 0)).uid);
                return "";
            case "blockFriend":
                long fid = friendOf(u, num(p, "fid", 0)).uid;
                unlink(u.uid, fid);
                blocked.add(u.uid + ":" + fid);
                return "";
            case "emergencyList":
                List<Object> contacts = new ArrayList<>();
                for (String phone : contactsOf(u)) contacts.add(obj("phone", phone));
                return page(contacts, p);
            case "addFriend":
                return addContact(u, p.get("phone"));
            case "removeFriend":
                if (!contactsOf(u).remove(p.get("phone"))) throw new Fail(404, "该紧急联系人不存在");
                return "";
            case "requestHelp":
                return requestHelp(u);
            case "fenceList":
                return fenceList(u, p);
            case "addFence":
                return addFence(u, p);
            case "reportFenceEvent":
                return reportFenceEvent(u, num(p, "fence_id", 0), p.get("action"));
            case "createOrder":
                return createOrder(u, p);
            case "queryOrder":
                Order order = orders.get(num(p, "order_id", 0));
                if (order == null || order.uid != u.uid) throw new Fail(404, "订单不存在");
                if (!"SUCCESS".equals(order.status)) throw new Fail(306, "订单未支付");
                return order;
            case "messageList":
                return messageList(u, p);
            case "feedbackUrl":
                if (empty(p.get("content"))) throw new Fail(400, "反馈内容不能为空");
                feedback.add(u.uid + ": " + p.get("content"));
                return "";
            default:
                throw new Fail(404, "未知接口 " + name);
        }
    }

    // ---- accounts ----

    private Object login(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.phone = phone;
            u.create_time = System.currentTimeMillis();
            u.gt_alias = "uid_" + u.uid;
            u.amap_sid = data.get("track_sid").getAsLong();
            u.amap_tid = u.uid;
            users.put(u.uid, u);
        } else if (u.token != null) {
            // The older session of this phone is replaced: its next request answers 402.
            sessions.remove(u.token);
            replaced.add(u.token);
        }
        u.cancel_at = 0;
        u.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.token, u.uid);
        return obj("token", u.token, "user", userJson(u));
    }

    private User auth(String token) {
        if (token != null && replaced.contains(token)) throw new Fail(402, "你的账号已在其他设备登录");
        Long uid = token == null ? null : sessions.get(token);
        if (uid == null) throw new Fail(401, "请先登录");
        User u = users.get(uid);
        if (u.cancel_at > 0 && System.currentTimeMillis() >= u.cancel_at) {
            removeUser(u);
            throw new Fail(401, "账号已注销");
        }
        return u;
    }

    private void removeUser(User u) {
        for (Long fid : new ArrayList<>(friendsOf(u.uid).keySet())) unlink(u.uid, fid);
        sessions.remove(u.token);
        emergency.remove(u.uid);
        fences.removeIf(f -> f.owner == u.uid || f.target == u.uid);
        messages.removeIf(m -> m.to == u.uid);
        users.remove(u.uid);
    }

    private JsonObject userJson(User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        // Membership comes only from paid orders (the webhook extends vip_expire_time).
        o.addProperty("vip", u.vip_expire_time > System.currentTimeMillis() ? 1 : 0);
        o.addProperty("complete", !empty(u.nick_name));
        return o;
    }

    // ---- friends ----

    private Object friendList(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, String> e : friendsOf(u.uid).entrySet()) {
            User f = users.get(e.getKey());
            list.add(obj("fid", f.uid, "uid", f.uid, "phone", f.phone, "alias", e.getValue(), "avatar", f.avatar,
                    "sid", f.amap_sid, "tid", f.amap_tid));
        }
        return page(list, p);
    }

    private Object searchByPhone(User u, String phone) {
        User t = byPhone(phone);
        if (t == null) throw new Fail(404, "该手机号还未注册");
        if (t == u) throw new Fail(400, "不能添加自己");
        if (friendsOf(u.uid).containsKey(t.uid)) throw new Fail(400, "对方已是你的好友");
        if (blocked.contains(t.uid + ":" + u.uid)) throw new Fail(403, "对方拒绝了你的好友申请");
        Message m = message(t.uid, u, name(u) + " 请求添加你为好友", "");
        m.extend_notice = new Notice();
        m.extend_notice.process_result = "UNPROCESS";
        return "好友申请已发送";
    }

    private Object acceptFriend(User u, long msgId) {
        Message m = null;
        for (Message x : messages) if (x.id == msgId && x.to == u.uid && x.extend_notice != null) m = x;
        if (m == null) throw new Fail(404, "好友申请不存在");
        if (!"UNPROCESS".equals(m.extend_notice.process_result)) throw new Fail(400, "好友申请已处理");
        if (!users.containsKey(m.from)) throw new Fail(404, "对方账号已注销");
        friendsOf(u.uid).put(m.from, null);
        friendsOf(m.from).put(u.uid, null);
        m.extend_notice.process_result = "PROCESSED";
        m.btn_text = "已同意";
        return "";
    }

    private User friendOf(User u, long fid) {
        if (!friendsOf(u.uid).containsKey(fid)) throw new Fail(404, "好友不存在");
        return users.get(fid);
    }

    private Map<Long, String> friendsOf(long uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private void unlink(long a, long b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    // ---- emergency contacts ----

    private List<String> contactsOf(User u) {
        return emergency.computeIfAbsent(u.uid, k -> new ArrayList<>());
    }

    private Object addContact(User u, String phone) {
        List<String> list = contactsOf(u);
        if (empty(phone)) throw new Fail(400, "手机号不能为空");
        if (list.contains(phone)) throw new Fail(400, "该紧急联系人已添加");
        if (list.size() >= 3) throw new Fail(400, "最多添加3位紧急联系人");
        list.add(phone);
        return "";
    }

    private Object requestHelp(User u) {
        List<String> list = contactsOf(u);
        if (list.isEmpty()) throw new Fail(400, "请先添加紧急联系人");
        int sent = 0;
        for (String phone : list) {
            User c = byPhone(phone);
            if (c != null) {
                message(c.uid, u, name(u) + " 向你发起了紧急求助，请尽快联系TA", traceUrl(u));
                sent++;
            }
        }
        return String.valueOf(sent);
    }

    // ---- place reminders ----

    private Object fenceList(User u, Map<String, String> p) {
        List<Fence> list = new ArrayList<>();
        if (p.containsKey("target_uid")) {
            // The reminders I set on one friend (or on myself).
            long target = num(p, "target_uid", 0) > 0 ? num(p, "target_uid", 0) : u.uid;
            for (Fence f : fences) if (f.owner == u.uid && f.target == target) list.add(f);
        } else {
            // The fences this device watches: those set on me by myself or a friend.
            for (Fence f : fences) {
                if (f.target == u.uid && (f.owner == u.uid || friendsOf(u.uid).containsKey(f.owner))) list.add(f);
            }
        }
        return obj("content", list);
    }

    private Object addFence(User u, Map<String, String> p) {
        long t = num(p, "target_uid", 0);
        if (t > 0 && t != u.uid) friendOf(u, t);
        if (empty(p.get("name"))) throw new Fail(400, "地点名称不能为空");
        Fence f = new Fence();
        f.id = nextId++;
        f.owner = u.uid;
        f.target = t > 0 ? t : u.uid;
        f.name = p.get("name");
        f.radius = (int) num(p, "radius", 0);
        f.target_lat = dbl(p, "target_lat");
        f.target_lon = dbl(p, "target_lon");
        fences.add(f);
        return f;
    }

    private Object reportFenceEvent(User u, long fenceId, String action) {
        Fence f = null;
        for (Fence x : fences) if (x.id == fenceId && x.target == u.uid) f = x;
        if (f == null) throw new Fail(404, "围栏不存在");
        if (!"in".equals(action) && !"out".equals(action)) throw new Fail(400, "未知的围栏事件");
        if (users.containsKey(f.owner)) {
            message(f.owner, u, name(u) + ("in".equals(action) ? " 到达了 " : " 离开了 ") + f.name, traceUrl(u));
        }
        return "";
    }

    // ---- orders ----

    private Object createOrder(User u, Map<String, String> p) {
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonObject("vip_payments").getAsJsonArray("vips")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsLong()).equals(p.get("vip_id"))) plan = e.getAsJsonObject();
        }
        if (plan == null) throw new Fail(404, "套餐不存在");
        int count = (int) num(p, "count", 0);
        if (count < 1) throw new Fail(400, "购买数量不正确");
        String channel = p.get("channel");
        List<String> channels = List.of(data.getAsJsonObject("init_info").get("pay_channel").getAsString().split(","));
        if (channel == null || !channels.contains(channel)) throw new Fail(400, "不支持的支付方式");
        Order o = new Order();
        o.order_id = nextId++;
        o.uid = u.uid;
        o.status = "UNPAID";
        o.days = count * (plan.get("days").getAsInt() + plan.get("promote_days").getAsInt());
        o.chargeId = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        o.charge = gson.toJson(obj("id", o.chargeId, "object", "charge", "order_no", String.valueOf(o.order_id),
                "channel", channel, "amount", count * plan.get("price").getAsInt(), "currency", "cny",
                "subject", plan.get("name").getAsString()));
        orders.put(o.order_id, o);
        return o;
    }

    /**
     * Ping++ tells the server a charge was paid: the order is paid and its buyer's membership
     * runs for the plan's days from now or from the end of the current membership.
     */
    private Object webhook(String chargeId) {
        Order o = null;
        for (Order x : orders.values()) if (x.chargeId.equals(chargeId)) o = x;
        if (o == null) throw new Fail(404, "charge不存在");
        User u = users.get(o.uid);
        if (!"SUCCESS".equals(o.status) && u != null) {
            o.status = "SUCCESS";
            u.vip_expire_time = Math.max(System.currentTimeMillis(), u.vip_expire_time) + o.days * DAY;
        }
        return "success";
    }

    // ---- messages ----

    private Message message(long to, User from, String content, String url) {
        Message m = new Message();
        m.id = nextId++;
        m.to = to;
        m.from = from.uid;
        m.icon = from.avatar;
        m.relate_remark = name(from);
        m.content = content;
        m.url = url;
        m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        messages.add(m);
        return m;
    }

    private Object messageList(User u, Map<String, String> p) {
        List<Message> mine = new ArrayList<>();
        boolean unread = false;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.to == u.uid) {
                mine.add(m);
                unread |= !m.read;
            }
        }
        Map<String, Object> page = page(mine, p);
        page.put("red_point", unread);
        if ("1".equals(p.get("read"))) {
            for (Object m : (List<?>) page.get("content")) ((Message) m).read = true;
        }
        return page;
    }

    // ---- pages ----

    private void page(HttpExchange ex, String name) throws IOException {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
        if (page == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>");
            return;
        }
        String title = page.get("title").getAsString();
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + page.get("text").getAsString() + "</p></body></html>");
    }

    // ---- helpers ----

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static String name(User u) {
        return empty(u.nick_name) ? u.phone : u.nick_name;
    }

    private static String traceUrl(User u) {
        return "puma://trace/detail?sid=" + u.amap_sid + "&tid=" + u.amap_tid + "&name="
                + URLEncoder.encode(name(u), StandardCharsets.UTF_8) + "&phone=" + u.phone + "&lat=0&lon=0";
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int page = (int) Math.max(1, num(p, "page", 1));
        int size = (int) Math.max(1, num(p, "size", 20));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return obj("content", new ArrayList<>(all.subList(from, to)), "has_next", to < all.size());
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long num(Map<String, String> p, String key, long def) {
        try {
            return p.containsKey(key) ? Long.parseLong(p.get(key)) : def;
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
