/*
 * Stand-in for the app's own server, which can't be had here: plain Java on the JDK's HTTP server
 * (Gson writes the JSON), with just the endpoints the app calls, their form fields named as
 * ApiService names them, and real state in memory. Tests start it in-process on a free loopback
 * port; the README's start command runs it beside the app. Verification codes are printed on the
 * console, as an SMS would bring them. What an operator would have entered (the resources list,
 * the redeem codes, the newest version number) is read from the data files in stubs/server-data.
 * It also takes the OSS client's uploads (PUT /bucket/key) and serves them back, and answers a
 * live code's link (/live/<id>) with the user's newest uploaded QR picture.
 *
 * Payment is a billing service: this stand-in answers every order unpaid until a test's own call
 * to markPaid says otherwise.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
    /** Membership days bought by each price, in fen. */
    private static final Map<Integer, Integer> PLANS = Map.of(1990, 30, 4900, 90, 6900, 365);
    /** The agent's share of a friend's recharge. */
    private static final BigDecimal COMMISSION = new BigDecimal("0.30");

    public final String url;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Integer> redeemcodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final List<Map<String, String>> resources = Collections.synchronizedList(new ArrayList<>());
    /** Feedback received: token, content, picture URL. */
    public final List<String[]> suggestions = Collections.synchronizedList(new ArrayList<>());
    /** App events received (addOpenAPP statuses and addAPPBehavior buttons). */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The paths answered so far, each added once its reply has been sent. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** While true the server answers 503 to everything, as when it cannot be reached. */
    public volatile boolean down;
    private volatile String version;

    static class User {
        String id, phone, token, nickname, headTmg = "x", regTime, dueTime, wechat;
        User invitedBy;
        boolean recharged;
        final List<String> uploads = new ArrayList<>();
        final List<Map<String, String>> awards = new ArrayList<>();
        final List<Map<String, String>> earnings = new ArrayList<>();
        final List<Map<String, String>> withdrawals = new ArrayList<>();
        String shareDay;
        int sharesToday;
    }

    static class Order {
        String userId;
        int fee;
        boolean paid, charged;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.createContext("/", this::handle);
    }

    /** Starts a fresh server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every user, order and upload and reads the data files again, as at start. */
    public void reset() throws IOException {
        usersByPhone.clear();
        usersByToken.clear();
        codes.clear();
        orders.clear();
        objects.clear();
        suggestions.clear();
        events.clear();
        requests.clear();
        down = false;
        resources.clear();
        resources.addAll(gson.fromJson(data("resources.json"), new TypeToken<List<Map<String, String>>>() {}.getType()));
        redeemcodes.clear();
        for (String line : data("redeemcodes.txt").split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !line.startsWith("#")) {
                redeemcodes.put(parts[0], Integer.parseInt(parts[1]));
            }
        }
        version = data("version.txt").trim();
    }

    // ---- what the operator, the payment service or SMS would do; called by tests and tries

    /** The last verification code sent to this phone. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** The payment service's word that the order was paid. */
    public void markPaid(String outTradeNo) {
        orders.get(outTradeNo).paid = true;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** An agency earning entered for the user: type "1" received, "2" to be issued, "3" failed. */
    public void addEarning(String phone, String type, String money, String content) {
        usersByPhone.get(phone).earnings.add(record("type", type, "money", money, "content", content, "creTime", now()));
    }

    /** Pays out the user's pending withdrawals (status "1" becomes "3"). */
    public void payWithdrawals(String phone) {
        for (Map<String, String> withdrawal : usersByPhone.get(phone).withdrawals) {
            withdrawal.put("status", "3");
        }
    }

    /** The uploaded object behind a URL this server handed out, or null. */
    public byte[] object(String objectUrl) {
        return objects.get(objectUrl.substring(url.length()));
    }

    public String dueTime(String phone) {
        return usersByPhone.get(phone).dueTime;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (down) {
                send(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                putObject(exchange, path, body);
            } else if (path.startsWith("/resources/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/live/")) {
                live(exchange, path);
            } else if (objects.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", objects.get(path));
            } else {
                answer(exchange, path, body);
            }
            requests.add(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answer(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        if (form.containsKey("param")) {
            JsonObject param = gson.fromJson(form.get("param"), JsonObject.class);
            param.keySet().forEach(key -> form.put(key, param.get(key).isJsonNull() ? null : param.get(key).getAsString()));
        }
        Object reply = route(path, form);
        if (reply == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof String) {
            send(exchange, 200, "text/plain;charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, Map<String, String> f) {
        switch (path) {
            case "/SrabbitCloud/Login/sendVerifyMsg": return sendVerifyMsg(f.get("phone"));
            case "/SrabbitCloud/Logintwo/registerNew": return login(f.get("phone"), f.get("verifyCode"));
            case "/SrabbitCloud/Usertwo/getUserInfo": return getUserInfo(f.get("userToken"));
            case "/SrabbitCloud/User/addSuggestions": return addSuggestions(f);
            case "/SrabbitCloud/Wechartpay/addPreTradingRecord": return addPreTradingRecord(f);
            case "/SrabbitCloud/Wechartpay/dealOrder": return dealOrder(f.get("user_id"), f.get("out_trade_no"));
            case "/SrabbitCloud/User/yybMemberCharge": return memberCharge(f.get("userToken"), f.get("transactionID"));
            case "/SrabbitCloud/Redeemcode/exchangeRedeemCode": return exchangeRedeemCode(f.get("userToken"), f.get("redeemcode"));
            case "/SrabbitCloud/Resources/getResources": return getResources(f.get("pageIndex"), f.get("pageSize"));
            case "/SrabbitCloud/User/withdraw": return withdraw(f.get("userToken"), f.get("amount"));
            case "/SrabbitCloud/User/withdrawRecord": return records(f.get("userToken"), "withdrawals", "status", f.get("status"));
            case "/SrabbitCloud/User/earningsRecord": return records(f.get("userToken"), "earnings", "type", f.get("type"));
            case "/SrabbitCloud/User/shareRecord": return myFriend(f.get("userToken"));
            case "/SrabbitCloud/Userextend/shareInvite": return shareInvite(f.get("userToken"));
            case "/SrabbitCloud/Userextend/awardRecord": return awardRecord(f.get("userToken"));
            case "/SrabbitCloud/Userextend/qrcodeUser": return qrcodeUser(f.get("userToken"), f.get("uploadImg"));
            case "/SrabbitCloud/Log/addAPPBehavior": return addAPPBehavior(f.get("userToken"), f.get("pageBehavior"));
            case "/SrabbitCloud/Log/addOpenAPP": events.add(f.get("status")); return "success";
            case "/SrabbitCloud/Softwaretwo/sqGetSoftware": return reply(1, "ok", record("val", version));
            case "/Api5/Agent/agentCenter": return agentCenter(f.get("userToken"));
            case "/Api5/Login/buildWeChart": return bindWeChat(f.get("userToken"), f.get("code"));
            case "/invite": return invite(f.get("from"), f.get("phone"));
            default: return null;
        }
    }

    // ---- account

    private Object sendVerifyMsg(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return reply(0, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub server] 验证码 " + phone + ": " + code);
        return reply(1, "验证码已发送");
    }

    private Object login(String phone, String verifyCode) {
        if (verifyCode == null || !verifyCode.equals(codes.get(phone))) {
            return reply(0, "验证码错误");
        }
        codes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = register(phone, null);
        }
        usersByToken.remove(String.valueOf(user.token));
        user.token = UUID.randomUUID().toString();
        usersByToken.put(user.token, user);
        return reply(1, "登录成功", record("userToken", user.token, "id", user.id));
    }

    private User register(String phone, User invitedBy) {
        User user = new User();
        user.id = String.valueOf(10000 + usersByPhone.size());
        user.phone = phone;
        user.nickname = "普通用户" + phone.substring(phone.length() - 4);
        user.regTime = now();
        user.dueTime = user.regTime;
        user.invitedBy = invitedBy;
        usersByPhone.put(phone, user);
        return user;
    }

    private User userById(String id) {
        return usersByPhone.values().stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    /** The page an invitation link opens: a friend's phone number registers them under the inviter. */
    private Object invite(String from, String phone) {
        User inviter = userById(from);
        if (inviter == null || phone == null || !phone.matches("1\\d{10}")) {
            return reply(0, "邀请链接无效");
        }
        if (usersByPhone.containsKey(phone)) {
            return reply(0, "该手机号已注册");
        }
        register(phone, inviter);
        return reply(1, "注册成功，下载APP用手机号登录即可");
    }

    private Object getUserInfo(String token) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        long invited = usersByPhone.values().stream().filter(u -> u.invitedBy == user).count();
        return reply(1, "ok", record("id", user.id, "nickname", user.nickname, "headTmg", user.headTmg,
                "account", user.phone, "accountstatus", member(user) ? "1" : "0", "dueTime", user.dueTime,
                "regTime", user.regTime, "invitationUrl", url + "/invite?from=" + user.id, "count", String.valueOf(invited),
                "fixedUrl", url + "/live/" + user.id, "uploadImg", String.join(",", user.uploads)));
    }

    private Object bindWeChat(String token, String code) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        if (code == null || code.isEmpty()) {
            return reply(0, "微信授权失败");
        }
        user.wechat = code;
        user.nickname = "微信用户" + user.id;
        return reply(1, "绑定成功");
    }

    private Object addAPPBehavior(String token, String button) {
        events.add(button);
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        return member(user) ? reply(1, "ok") : reply(-3, "会员已到期");
    }

    private Object addSuggestions(Map<String, String> f) {
        suggestions.add(new String[]{f.get("userToken"), f.get("content"), f.get("resourceUrl1")});
        return reply(1, "提交成功，感谢您的宝贵意见");
    }

    private Object qrcodeUser(String token, String uploadImg) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        user.uploads.add(uploadImg);
        return reply(1, "上传成功");
    }

    /** A live code's link: the user's newest uploaded QR picture, or 404 while there is none. */
    private void live(HttpExchange exchange, String path) throws IOException {
        User user = userById(path.substring("/live/".length()));
        byte[] picture = user == null || user.uploads.isEmpty() ? null : object(user.uploads.get(user.uploads.size() - 1));
        if (picture == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", picture);
        }
    }

    // ---- membership

    private boolean member(User user) {
        return parse(user.dueTime) > System.currentTimeMillis();
    }

    private void extend(User user, int days) {
        long from = Math.max(System.currentTimeMillis(), parse(user.dueTime));
        user.dueTime = format(from + days * 24L * 60 * 60 * 1000);
    }

    private Object exchangeRedeemCode(String token, String redeemcode) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        if (redeemcode == null || redeemcode.isEmpty()) {
            return reply(0, "请输入兑换码");
        }
        Integer days = redeemcodes.remove(redeemcode);
        if (days == null) {
            return reply(0, "兑换码无效或已使用");
        }
        extend(user, days);
        return reply(1, "兑换成功，会员延长" + days + "天");
    }

    private Object addPreTradingRecord(Map<String, String> f) {
        Integer days = PLANS.get(Integer.valueOf(f.get("total_fee")));
        if (days == null || f.get("out_trade_no") == null || orders.containsKey(f.get("out_trade_no"))) {
            return reply(0, "订单无效");
        }
        Order order = new Order();
        order.userId = f.get("user_id");
        order.fee = Integer.parseInt(f.get("total_fee"));
        orders.put(f.get("out_trade_no"), order);
        return reply(1, "wx" + UUID.randomUUID().toString().replace("-", ""));
    }

    /** 200 once the payment service has marked the order paid. */
    private Object dealOrder(String userId, String outTradeNo) {
        Order order = orders.get(String.valueOf(outTradeNo));
        if (order == null || !order.userId.equals(userId)) {
            return reply(0, "订单不存在");
        }
        return order.paid ? reply(200, "支付成功") : reply(0, "订单未支付");
    }

    private Object memberCharge(String token, String outTradeNo) {
        User user = usersByToken.get(String.valueOf(token));
        Order order = orders.get(String.valueOf(outTradeNo));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        if (order == null || !order.userId.equals(user.id) || !order.paid) {
            return reply(0, "订单未支付");
        }
        if (order.charged) {
            return reply(0, "订单已处理");
        }
        order.charged = true;
        int days = PLANS.get(order.fee);
        extend(user, days);
        user.recharged = true;
        if (user.invitedBy != null) {
            BigDecimal money = new BigDecimal(order.fee).movePointLeft(2).multiply(COMMISSION).setScale(2, RoundingMode.HALF_UP);
            user.invitedBy.earnings.add(record("type", "2", "money", money.toPlainString(),
                    "content", "好友" + user.nickname + "充值会员", "creTime", now()));
        }
        return reply(1, "充值成功，会员延长" + days + "天");
    }

    // ---- tasks, invitations and agency

    private Object shareInvite(String token) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        String today = now().substring(0, 10);
        if (!today.equals(user.shareDay)) {
            user.shareDay = today;
            user.sharesToday = 0;
        }
        if (user.sharesToday >= 2) {
            return reply(0, "今日分享奖励已领取");
        }
        user.sharesToday++;
        extend(user, 1);
        user.awards.add(record("type", "每日分享奖励：会员+1天", "creTime", now()));
        return reply(1, "分享成功");
    }

    private Object awardRecord(String token) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        return user.awards.isEmpty() ? reply(0, "暂无奖励") : reply(1, "ok", user.awards);
    }

    private Object myFriend(String token) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        List<Map<String, String>> friends = new ArrayList<>();
        for (User friend : usersByPhone.values()) {
            if (friend.invitedBy == user) {
                friends.add(record("nickname", friend.nickname, "headTmg", "", "phone", friend.phone,
                        "type", friend.recharged ? "2" : "1", "regTime", friend.regTime));
            }
        }
        if (friends.isEmpty()) {
            return reply(0, "暂无邀请");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(friends.size()));
        info.put("totalRevenue", sum(user.earnings, "type", "1", "money").toPlainString());
        info.put("noRecorded", sum(user.earnings, "type", "2", "money").toPlainString());
        info.put("result", friends);
        return reply(1, "ok", info);
    }

    private Object agentCenter(String token) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        return reply(1, "ok", record("canWithdrawal", balance(user).toPlainString(),
                "withdrawal", sum(user.withdrawals, "status", "1", "amount").toPlainString(),
                "hasWithdrawal", sum(user.withdrawals, "status", "3", "amount").toPlainString(),
                "totalRevenue", sum(user.earnings, "type", "1", "money").toPlainString(),
                "noRecorded", sum(user.earnings, "type", "2", "money").toPlainString()));
    }

    /** Received earnings less every withdrawal asked for. */
    private BigDecimal balance(User user) {
        BigDecimal asked = BigDecimal.ZERO;
        for (Map<String, String> withdrawal : user.withdrawals) {
            asked = asked.add(new BigDecimal(withdrawal.get("amount")));
        }
        return sum(user.earnings, "type", "1", "money").subtract(asked);
    }

    private Object withdraw(String token, String amount) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(amount).setScale(2, RoundingMode.DOWN);
        } catch (RuntimeException e) {
            return reply(0, "金额不正确");
        }
        if (money.signum() <= 0 || money.compareTo(balance(user)) > 0) {
            return reply(0, "可提现余额不足");
        }
        user.withdrawals.add(record("amount", money.toPlainString(), "addtime", now(),
                "odd", "TX" + System.currentTimeMillis() + user.withdrawals.size(), "status", "1"));
        return reply(1, "提现申请已提交");
    }

    /** The user's withdrawals or earnings whose field has the value asked for. */
    private Object records(String token, String list, String field, String value) {
        User user = usersByToken.get(String.valueOf(token));
        if (user == null) {
            return reply(-2, "登录已失效，请重新登录");
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> item : "withdrawals".equals(list) ? user.withdrawals : user.earnings) {
            if (item.get(field).equals(value)) {
                result.add(item);
            }
        }
        return result.isEmpty() ? reply(0, "暂无记录") : reply(1, "ok", Map.of("result", result));
    }

    private static BigDecimal sum(List<Map<String, String>> items, String field, String value, String amount) {
        BigDecimal total = new BigDecimal("0.00");
        for (Map<String, String> item : items) {
            if (item.get(field).equals(value)) {
                total = total.add(new BigDecimal(item.get(amount)));
            }
        }
        return total;
    }

    // ---- resources square

    private Object getResources(String pageIndex, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageIndex) - 1) * size;
        List<Map<String, String>> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, resources.size()); i++) {
            Map<String, String> item = new LinkedHashMap<>(resources.get(i));
            item.put("imgUrl", url + item.get("imgUrl"));
            item.put("logoUrl", url + item.get("logoUrl"));
            page.add(item);
        }
        return page.isEmpty() ? reply(0, "暂无数据") : reply(1, "ok", page);
    }

    /** A resource's picture: a plain square in a colour of its own. */
    private static byte[] image(String path) throws IOException {
        Matcher number = Pattern.compile("(\\d+)").matcher(path);
        int n = number.find() ? Integer.parseInt(number.group(1)) : 0;
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(n * 0.13f % 1, 0.5f, 0.85f);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- OSS uploads

    private void putObject(HttpExchange exchange, String path, byte[] body) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the start of the header is checked here, so any value beginning with OSS and a
        // space is accepted; OSS itself verifies the access key and signature that follow and
        // refuses a request whose signature does not match.
        if (authorization == null || !authorization.startsWith("OSS ")) {
            send(exchange, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put(path, body);
        // For a simple upload OSS sends the body's MD5 as its ETag, quoted, in upper-case hex;
        // here the ETag is a name-based UUID of the body instead, so it does not have that form.
        exchange.getResponseHeaders().add("ETag", "\"" + UUID.nameUUIDFromBytes(body) + "\"");
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        send(exchange, 200, "application/xml", new byte[0]);
    }

    // ---- helpers

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> reply(int code, String msg, Object info) {
        Map<String, Object> reply = reply(code, msg);
        reply.put("info", info);
        return reply;
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            return text.toString();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
