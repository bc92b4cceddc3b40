/*
 * Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 answering the Retrofit paths
 * the app calls (user/*, goods/*, order/*, cell/queryNearby, diypackage/*, version/checkApkUpdate,
 * other/getOriginalApk) with the JSON envelope app.api.result.ApiResult reads
 * ({code, message, body, extras, returnTime}; code 200 is success, other codes are api.errors.ResponseError's).
 * All state (accounts, issued verification codes, sessions, orders, custom packages) is kept in memory.
 * Sign-in and billing are plain stand-ins: codes are read by a test through issuedCode(account); every
 * order stays unpaid, and Google purchase data is refused, until a test calls markPaid(orderCode); only
 * then does the account's Pro date move. Nothing makes a user Pro by itself (trypro is refused).
 * A paid custom package is queued for packing on its first getDIYPackageApkUrl and packed when a
 * test calls finishPacking(); only then does that call answer with the APK's link. other/getOriginalApk
 * links to a stand-in file, or answers the "website:" link a test sets with setOriginalApkLink.
 * Cells come from the data file stubs/backend/cells.csv (or the file named by -Dwhere.backend.cells).
 * Written from the app's callers; the app reaches it through the setting "where.api.baseUrl".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import loopback.LoopbackServer;

public final class BackendServer extends LoopbackServer {

    /** The port the app's default base URL (http://127.0.0.1:8808/) points at. */
    public static final int DEFAULT_PORT = 8808;

    static final long DAY = 24L * 60 * 60 * 1000;
    static final long CODE_LIFETIME = 10L * 60 * 1000;
    static final String DIY_GOODS_ID = "diy_package";

    static final class Account {
        final String userId;
        final String loginType;
        final String loginName;
        String password;
        int type;          // 0: never Pro; 1: has (had) Pro
        long proindate;    // epoch ms the Pro time ends
        long loginTime;
        final List<JSONObject> packages = new ArrayList<>();

        Account(String userId, String loginType, String loginName) {
            this.userId = userId;
            this.loginType = loginType;
            this.loginName = loginName;
        }
    }

    static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final class Order {
        final String orderCode;
        final String goodsId;
        final Account account;
        final String extras;
        boolean paid;

        Order(String orderCode, String goodsId, Account account, String extras) {
            this.orderCode = orderCode;
            this.goodsId = goodsId;
            this.account = account;
            this.extras = extras;
        }
    }

    /** A reply with an error code; thrown by a handler, written as the envelope. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();   // by loginName
    private final Map<String, Account> sessions = new HashMap<>();   // by token
    private final Map<String, Code> codes = new HashMap<>();         // by loginName
    private final Map<String, Order> orders = new LinkedHashMap<>(); // by orderCode
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    private List<JSONObject> cells;
    private JSONObject update;
    private int updateFailures;
    private int updateRequests;
    private String originalApkLink;
    private String lastOrderCode;

    public BackendServer() {
        addGoods("pro_30", "Pro 30 days", "6.00", 30);
        addGoods("pro_90", "Pro 90 days", "15.00", 90);
        addGoods("pro_365", "Pro 365 days", "45.00", 365);
    }

    private void addGoods(String id, String name, String price, int days) {
        JSONObject g = new JSONObject(true);
        g.put("id", id);
        g.put("name", name);
        g.put("price", new java.math.BigDecimal(price));
        g.put("priceUnit", "¥");
        g.put("days", days);
        goods.put(id, g);
    }

    // ---- control, for tests ----

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized BackendServer start(int port) throws IOException {
        listen(port);
        return this;
    }

    /** The verification code last issued to an account ("+86-13800000000" or an email), or null. */
    public synchronized String issuedCode(String loginName) {
        Code c = codes.get(loginName);
        return c == null ? null : c.code;
    }

    /** The order code issued last, or null. */
    public synchronized String lastOrderCode() {
        return lastOrderCode;
    }

    /**
     * Marks an order paid: a Pro goods order moves its account's Pro date on by the goods' days (from
     * now, or from the current end if still running); a custom-package order activates that package.
     * Returns false for an unknown or already paid order.
     */
    public synchronized boolean markPaid(String orderCode) {
        Order o = orders.get(orderCode);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        if (DIY_GOODS_ID.equals(o.goodsId)) {
            for (JSONObject p : o.account.packages) {
                if (p.getString("id").equals(o.extras) && p.getIntValue("status") == 0) {
                    p.put("status", 1);
                }
            }
        } else {
            long now = System.currentTimeMillis();
            o.account.type = 1;
            o.account.proindate = Math.max(now, o.account.proindate) + goods.get(o.goodsId).getIntValue("days") * DAY;
        }
        return true;
    }

    /** Ends the packing of every queued custom package (status 10 or 11 becomes 20, packed). */
    public synchronized void finishPacking() {
        for (Account a : accounts.values()) {
            for (JSONObject p : a.packages) {
                if (p.getIntValue("status") == 10 || p.getIntValue("status") == 11) {
                    p.put("status", 20);
                    p.remove("statusMsg");
                }
            }
        }
    }

    /** What other/getOriginalApk answers, e.g. "website:https://..." (null: the stand-in's own APK link, the default). */
    public synchronized void setOriginalApkLink(String link) {
        originalApkLink = link;
    }

    /**
     * The VersionInfo version/checkApkUpdate answers with to an app whose versionCode is below its "code"
     * (null: no update, the default).
     */
    public synchronized void setUpdate(JSONObject versionInfo) {
        update = versionInfo;
    }

    /** The next count version/checkApkUpdate requests are answered with code 400. */
    public synchronized void failUpdateNext(int count) {
        updateFailures = count;
    }

    /** How many version/checkApkUpdate requests were received so far. */
    public synchronized int updateRequests() {
        return updateRequests;
    }

    // ---- HTTP ----

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        if ("other/original.apk".equals(path)) {
            // The file other/getOriginalApk links to: fixed stand-in bytes, not an installable package.
            send(exchange, 200, "application/vnd.android.package-archive",
                    "Stand-in original APK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("diypackage/apk/") && path.endsWith(".apk")) {
            // The file getDIYPackageApkUrl links to: fixed stand-in bytes, not an installable package.
            send(exchange, 200, "application/vnd.android.package-archive",
                    ("Stand-in custom package " + path.substring(15, path.length() - 4)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("order/pay".equals(path)) {
            // The payment page of the stand-in: nothing here pays an order.
            send(exchange, 200, "text/plain; charset=UTF-8",
                    "Stand-in payment page: the order stays unpaid.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            JSONObject req = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (req == null) {
                req = new JSONObject();
            }
            JSONObject reply = new JSONObject(true);
            try {
                Object body;
                synchronized (this) {
                    body = route(path, req, reply);
                }
                if (body == NOT_FOUND) {
                    status = 404;
                    type = "text/plain; charset=UTF-8";
                    out = "Not found".getBytes(StandardCharsets.UTF_8);
                    send(exchange, status, type, out);
                    return;
                }
                reply.put("code", 200);
                if (!reply.containsKey("message")) {
                    reply.put("message", "");
                }
                reply.put("body", body);
            } catch (Failure f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            }
            reply.put("returnTime", System.currentTimeMillis());
            out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            JSONObject reply = new JSONObject(true);
            reply.put("code", 502);
            reply.put("message", "Server exception.");
            reply.put("returnTime", System.currentTimeMillis());
            out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, type, out);
    }

    private static final Object NOT_FOUND = new Object();

    private Object route(String path, JSONObject req, JSONObject reply) throws Failure {
        switch (path) {
            case "user/checkUserExist":
                return accounts.containsKey(req.getString("loginName"));
            case "user/checkPwdExist": {
                Account a = accounts.get(req.getString("loginName"));
                return a != null && a.password != null;
            }
            case "user/requestSMSVercode":
                issueCode(required(req, "areaCode") + "-" + required(req, "phone"));
                reply.put("message", "The verification code has been sent.");
                return null;
            case "user/requestEmailVercode":
                issueCode(required(req, "emailAddress"));
                reply.put("message", "The verification code has been sent.");
                return null;
            case "user/login":
                return login(req);
            case "user/setLoginPwd": {
                // Also how a new account registers: the code proves the phone or email.
                String name = required(req, "loginName");
                String pwd = required(req, "loginPwd");
                useCode(name, required(req, "vercode"), true);
                account(required(req, "loginType"), name).password = pwd;
                return true;
            }
            case "user/get":
                return session(user(req), req.getString("token"));
            case "user/trypro":
                user(req);
                throw new Failure(503, "Permission Denied.");
            case "goods/getRenewalGoodsList":
                return new JSONArray(new ArrayList<Object>(goods.values()));
            case "order/generateAlipayOrderCode":
            case "order/generatePaypalOrderCode": {
                Order o = newOrder(req);
                JSONObject extras = new JSONObject(true);
                // A PayPal payment carries the order code in its note, so the app asks for that remark.
                extras.put("isNeedRemarkOrderCode", path.equals("order/generatePaypalOrderCode"));
                extras.put("payInstruct", "Pay with the order code " + o.orderCode + " as the remark.");
                reply.put("extras", extras.toJSONString());
                JSONObject body = orderJson(o);
                body.put("payUrl", baseUrl() + "order/pay?orderCode=" + o.orderCode);
                return body;
            }
            case "order/generateGoogleOrderCode":
                return orderJson(newOrder(req));
            case "order/pushPayFinishData":
                // The purchase signature cannot be checked here: the order stays unpaid.
                throw new Failure(902, "订单信息验证失败，请检查订单信息填写是否正确");
            case "order/resubmitOrderCode": {
                Order o = orders.get(required(req, "orderCode"));
                if (o == null) {
                    throw new Failure(801, "订单码不存在或已失效");
                }
                if (!o.paid) {
                    throw new Failure(901, "订单不存在，或正在激活中");
                }
                reply.put("message", "The order is active.");
                return null;
            }
            case "cell/queryNearby":
                return nearbyCells(req.getDoubleValue("latitude"), req.getDoubleValue("longitude"));
            case "diypackage/addDIYPackage": {
                Account a = user(req);
                String name = required(req, "diyname");
                String packageName = required(req, "diypackageName");
                for (JSONObject p : a.packages) {
                    if (packageName.equals(p.getString("packageName"))) {
                        throw new Failure(501, "Invalid argument.");
                    }
                }
                JSONObject p = new JSONObject(true);
                p.put("id", UUID.randomUUID().toString());
                p.put("name", name);
                p.put("packageName", packageName);
                p.put("status", 0);
                a.packages.add(p);
                return p;
            }
            case "diypackage/getDIYPackageList": {
                Account a = user(req);
                int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
                int from = Math.max(0, req.getIntValue("pageIndex")) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < Math.min(a.packages.size(), from + size); i++) {
                    page.add(a.packages.get(i));
                }
                return page;
            }
            case "diypackage/getDIYPackageGoods": {
                diyPackage(user(req), req);
                JSONObject g = new JSONObject(true);
                g.put("id", DIY_GOODS_ID);
                g.put("name", "Custom package");
                g.put("price", new java.math.BigDecimal("30.00"));
                g.put("priceUnit", "¥");
                JSONArray list = new JSONArray();
                list.add(g);
                return list;
            }
            case "diypackage/getDIYPackageApkUrl": {
                JSONObject p = diyPackage(user(req), req);
                if (p.getIntValue("status") == 0) {
                    throw new Failure(503, "Permission Denied.");
                }
                if (p.getIntValue("status") < 20) {
                    // Packing takes a while: the first request queues it (10) until finishPacking.
                    p.put("status", 10);
                    p.put("statusMsg", "Queued for packing");
                    throw new Failure(502, "Packing has started; the list shows when it is done.");
                }
                return baseUrl() + "diypackage/apk/" + p.getString("id") + ".apk";
            }
            case "version/checkApkUpdate":
                updateRequests++;
                if (updateFailures > 0) {
                    updateFailures--;
                    throw new Failure(400, "Bad request.");
                }
                return update != null && update.getIntValue("code") > req.getIntValue("versionCode") ? update : null;
            case "other/getOriginalApk":
                return originalApkLink != null ? originalApkLink : baseUrl() + "other/original.apk";
            default:
                return NOT_FOUND;
        }
    }

    private static String required(JSONObject req, String key) throws Failure {
        String v = req.getString(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Failure(501, "Invalid argument.");
        }
        return v;
    }

    private void issueCode(String loginName) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(loginName, new Code(code, System.currentTimeMillis() + CODE_LIFETIME));
    }

    /**
     * Checks a code issued to loginName. A login with a code leaves it valid (consume false), since
     * the app's next step after a code login may be setting a password with that same code;
     * setLoginPwd uses it up.
     */
    private void useCode(String loginName, String vercode, boolean consume) throws Failure {
        Code c = codes.get(loginName);
        if (c == null || !c.code.equals(vercode)) {
            throw new Failure(603, "验证码错误");
        }
        if (System.currentTimeMillis() > c.expires) {
            throw new Failure(602, "验证码已过期");
        }
        if (consume) {
            codes.remove(loginName);
        }
    }

    private JSONObject login(JSONObject req) throws Failure {
        String loginType = required(req, "loginType");
        if (!"phone".equals(loginType) && !"email".equals(loginType)) {
            throw new Failure(601, "未知登录类型");
        }
        String name = required(req, "loginName");
        String vercode = req.getString("vercode");
        String pwd = req.getString("loginPwd");
        Account a = accounts.get(name);
        if (vercode != null && !vercode.isEmpty()) {
            useCode(name, vercode, false);
            a = account(loginType, name);
            if (pwd != null && !pwd.isEmpty()) {
                a.password = pwd;
            }
        } else if (pwd != null && !pwd.isEmpty()) {
            if (a == null) {
                throw new Failure(605, "用户不存在");
            }
            if (!pwd.equals(a.password)) {
                throw new Failure(604, "登录失败, 请稍后再试");
            }
        } else {
            throw new Failure(501, "Invalid argument.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        a.loginTime = System.currentTimeMillis();
        return session(a, token);
    }

    /** The account of that name, made on first use. */
    private Account account(String loginType, String loginName) {
        Account a = accounts.get(loginName);
        if (a == null) {
            a = new Account(UUID.randomUUID().toString(), loginType, loginName);
            accounts.put(loginName, a);
        }
        return a;
    }

    private Account user(JSONObject req) throws Failure {
        String token = req.getString("token");
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            throw new Failure(600, "Token 已失效, 请重新登录");
        }
        return a;
    }

    private static JSONObject session(Account a, String token) {
        JSONObject s = new JSONObject(true);
        s.put("userId", a.userId);
        s.put("token", token);
        s.put("type", a.type);
        s.put("proindate", a.proindate);
        s.put("loginType", a.loginType);
        s.put("loginName", a.loginName);
        s.put("loginTime", a.loginTime);
        s.put("userName", a.loginName);
        return s;
    }

    private Order newOrder(JSONObject req) throws Failure {
        Account a = user(req);
        String goodsId = required(req, "goodsId");
        if (!goods.containsKey(goodsId) && !DIY_GOODS_ID.equals(goodsId)) {
            throw new Failure(800, "商品不存在或已失效");
        }
        String extras = req.getString("extras");
        if (DIY_GOODS_ID.equals(goodsId)) {
            boolean found = false;
            for (JSONObject p : a.packages) {
                found |= p.getString("id").equals(extras);
            }
            if (!found) {
                throw new Failure(800, "商品不存在或已失效");
            }
        }
        String code;
        do {
            code = "L00" + String.format("%08d", random.nextInt(100000000));
        } while (orders.containsKey(code));
        Order o = new Order(code, goodsId, a, extras);
        orders.put(code, o);
        lastOrderCode = code;
        return o;
    }

    private static JSONObject orderJson(Order o) {
        JSONObject body = new JSONObject(true);
        body.put("goodsId", o.goodsId);
        body.put("orderCode", o.orderCode);
        return body;
    }

    private static JSONObject diyPackage(Account a, JSONObject req) throws Failure {
        String id = required(req, "diypackageId");
        for (JSONObject p : a.packages) {
            if (id.equals(p.getString("id"))) {
                return p;
            }
        }
        throw new Failure(501, "Invalid argument.");
    }

    // ---- cells ----

    static final double NEARBY_METERS = 5000;
    static final int MAX_CELLS = 8;

    private JSONArray nearbyCells(double lat, double lon) {
        if (cells == null) {
            cells = loadCells();
        }
        List<double[]> hits = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            JSONObject c = cells.get(i);
            double d = distance(lat, lon, c.getDoubleValue("lat"), c.getDoubleValue("lon"));
            if (d <= NEARBY_METERS) {
                hits.add(new double[]{d, i});
            }
        }
        hits.sort((x, y) -> Double.compare(x[0], y[0]));
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(MAX_CELLS, hits.size()); i++) {
            out.add(cells.get((int) hits.get(i)[1]));
        }
        return out;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<JSONObject> loadCells() {
        List<JSONObject> list = new ArrayList<>();
        String path = System.getProperty("where.backend.cells", "stubs/backend/cells.csv");
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path)
                : BackendServer.class.getResourceAsStream("/backend/cells.csv")) {
            if (in == null) {
                return list;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",");
                JSONObject c = new JSONObject(true);
                c.put("radio_type", f[0]);
                c.put("mcc", Integer.parseInt(f[1]));
                c.put("mnc", Integer.parseInt(f[2]));
                c.put("lac", Integer.parseInt(f[3]));
                c.put("cellid", Long.parseLong(f[4]));
                c.put("lat", Double.parseDouble(f[5]));
                c.put("lon", Double.parseDouble(f[6]));
                c.put("range", Float.parseFloat(f[7]));
                c.put("unit", Integer.parseInt(f[8]));
                list.add(c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
