/*
 * Stand-in for the app's own API server: the endpoints under /app/ (listed in the project's
 * API_REFERENCE), working on the in-memory state db seeded from seed.json. Replies are
 * {"status":..,"info":..,"data":..}; business errors are status 0 with HTTP 200.
 * Calls the tree declares but does not make, as this stand-in defines them:
 *   order/add      uid, product_id (or goods_id) "12,15,", num "2,1,", addr_id (or addrId),
 *                  pay_type, distribution: one unpaid order per seller; data {id, ids, order_no, amount}
 *   payment/pay    uid, id (order id or "3,4,"), [pay_type]: pay_type 1 pays from the balance
 *                  (data.paid 1); otherwise data holds the WeChat prepay fields WxPay reads (paid 0)
 *   order/update   same as order/edit; shipping: uid (seller), id, express_name, express_code
 *   Shop/order     uid, p, status (Member/order's filter codes): the orders sold by uid, as do
 *                  Member/order and Member/order_statistics with shop=1
 *   Member/favorite act=1 adds. Categories carry parent_id (0 = top) and recommend (1 = recommended).
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;

final class StubApi {
    static final int PAGE_SIZE = 20;
    static final String GOODS_ROW = "id name img sell_price sale uid brand_id brand_name commission is_del";
    static JSONObject db;
    private static String base;

    interface Route {
        JSONObject run(Params p);
    }

    private static final Map<String, Route> routes = new HashMap<>();

    static synchronized JSONObject call(String route, Map<String, String> q) {
        Route h = routes.get(route);
        return h == null ? null : h.run(new Params(q));
    }

    static final class Params {
        final Map<String, String> m;

        Params(Map<String, String> m) {
            this.m = m;
        }

        boolean has(String k) {
            return m.containsKey(k);
        }

        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v.trim();
        }

        String s(String k, String alt) {
            return has(k) ? s(k) : s(alt);
        }

        int i(String k) {
            return toInt(m.get(k));
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<Integer> ids(String k) {
            List<Integer> l = new ArrayList<>();
            for (String x : s(k).split(",")) if (!x.trim().isEmpty()) l.add(toInt(x));
            return l;
        }

        JSONObject user() {
            return get("users", i("uid"));
        }
    }

    // ---------------------------------------------------------------- helpers

    static int toInt(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject ok(String info, Object data) {
        return json("status", 1, "info", info, "data", data == null ? new JSONObject() : data);
    }

    static JSONObject fail(int status, String info) {
        return json("status", status, "info", info, "data", new JSONObject());
    }

    static JSONObject json(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static JSONArray arr(Object... v) {
        return new JSONArray(new ArrayList<>(Arrays.asList(v)));
    }

    static JSONArray table(String name) {
        return db.getJSONArray(name);
    }

    static JSONObject site() {
        return db.getJSONObject("site");
    }

    static List<JSONObject> rows(String table, Predicate<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (Object x : table(table)) if (f.test((JSONObject) x)) l.add((JSONObject) x);
        return l;
    }

    static JSONObject first(String table, Predicate<JSONObject> f) {
        List<JSONObject> l = rows(table, f);
        return l.isEmpty() ? null : l.get(0);
    }

    static JSONObject get(String table, int id) {
        return first(table, x -> x.getIntValue("id") == id);
    }

    static JSONObject own(String table, int id, int uid) {
        JSONObject x = get(table, id);
        return x != null && x.getIntValue("uid") == uid ? x : null;
    }

    static int nextId(String... tables) {
        int m = 0;
        for (String tb : tables) for (Object x : table(tb)) m = Math.max(m, ((JSONObject) x).getIntValue("id"));
        return m + 1;
    }

    static JSONObject pick(JSONObject src, String keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys.split(" ")) r.put(k, src.get(k));
        return r;
    }

    static JSONArray map(List<JSONObject> l, Function<JSONObject, Object> f) {
        JSONArray a = new JSONArray();
        for (JSONObject x : l) a.add(f.apply(x));
        return a;
    }

    /** Sorts newest first: by key, then by id, both descending. */
    static List<JSONObject> desc(List<JSONObject> l, String key) {
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue(key)).thenComparingInt(x -> x.getIntValue("id")).reversed());
        return l;
    }

    /** Page p (or page) of PAGE_SIZE rows; without a page parameter the whole list. */
    static JSONArray page(List<?> l, Params p) {
        String k = p.has("p") ? "p" : p.has("page") ? "page" : null;
        if (k == null) return new JSONArray(new ArrayList<>(l));
        int from = (Math.max(1, p.i(k)) - 1) * PAGE_SIZE;
        return new JSONArray(new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + PAGE_SIZE, l.size()))));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long sec, String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date(sec * 1000));
    }

    static boolean contains(JSONObject x, String key, String kw) {
        return kw.isEmpty() || x.getString(key) != null && x.getString(key).contains(kw);
    }

    static JSONObject needUser(Params p) {
        return p.i("uid") == 0 ? null : p.user();
    }

    static final JSONObject LOGIN = fail(0, "请先登录");

    static JSONObject newUser(String phone, String password, String nickname, String pic) {
        JSONObject u = json("id", nextId("users"), "phone", phone, "password", password, "user_type", 0,
                "nickname", nickname, "realname", "", "sex", 0, "address", "", "money", 0.0, "apply_shop", 0,
                "pid", 0, "pic", pic.isEmpty() ? base + "/img/avatar_default.png" : pic);
        table("users").add(u);
        return u;
    }

    static JSONObject shopOf(int uid) {
        if (uid != 0) return first("shops", x -> x.getIntValue("uid") == uid);
        JSONObject s = site().getJSONObject("platform_shop").clone();
        s.put("id", 0);
        s.put("uid", 0);
        return s;
    }

    static String shopLink(int uid) {
        return "http://weixin.shop.example/shop/index/mid/" + uid;
    }

    static void credit(JSONObject u, double money, int type, String rtype, String info, JSONObject order) {
        double bal = round2(u.getDoubleValue("money") + money);
        u.put("money", bal);
        table("money_log").add(json("id", nextId("money_log"), "uid", u.getIntValue("id"), "type", type, "recode_type", rtype,
                "recode_info", info, "money", round2(money), "balance", bal, "addtime", now(),
                "order_id", order == null ? 0 : order.getIntValue("id"), "order_no", order == null ? "" : order.getString("order_no")));
    }

    // ---------------------------------------------------------------- goods and products

    static JSONObject product(int pid) {
        for (Object g : table("goods"))
            for (Object x : ((JSONObject) g).getJSONArray("products"))
                if (((JSONObject) x).getIntValue("id") == pid) return (JSONObject) x;
        return null;
    }

    static int nextPid() {
        int m = 0;
        for (Object g : table("goods"))
            for (Object x : ((JSONObject) g).getJSONArray("products")) m = Math.max(m, ((JSONObject) x).getIntValue("id"));
        return m + 1;
    }

    static JSONObject newProduct(JSONObject g, JSONArray spec, double price, int stock) {
        int id = nextPid();
        JSONObject p = json("id", id, "product_id", id, "goods_id", g.getIntValue("id"), "products_no", "G" + g.getIntValue("id") + "-" + id,
                "sell_price", price, "store_nums", stock, "goods_nums", 1, "weight", 0.5, "img", g.getString("img"),
                "products_img", g.getString("img"), "name", g.getString("name"), "spec_array", spec);
        g.getJSONArray("products").add(p);
        return p;
    }

    static int specId(String name) {
        JSONArray names = table("spec_names");
        if (!names.contains(name)) names.add(name);
        return names.indexOf(name) + 1;
    }

    /** "颜色:红\t尺码:L\t" -> spec_array; empty when the text holds no name:value pair. */
    static JSONArray parseSpec(String text) {
        JSONArray a = new JSONArray();
        for (String pair : text.split("[\t;\n]")) {
            String[] kv = pair.split("[:：]", 2);
            if (kv.length == 2 && !kv[0].trim().isEmpty())
                a.add(json("id", specId(kv[0].trim()), "type", 1, "name", kv[0].trim(), "value", kv[1].trim()));
        }
        return a;
    }

    static String specText(JSONArray spec) {
        StringBuilder b = new StringBuilder();
        for (Object x : spec) b.append(((JSONObject) x).getString("name")).append(':').append(((JSONObject) x).getString("value")).append('\t');
        return b.toString();
    }

    /** Rebuilds the goods' spec definitions and price from its products. */
    static void refresh(JSONObject g) {
        Map<String, JSONObject> specs = new LinkedHashMap<>();
        double min = Double.MAX_VALUE;
        for (Object x : g.getJSONArray("products")) {
            JSONObject p = (JSONObject) x;
            min = Math.min(min, p.getDoubleValue("sell_price"));
            for (Object y : p.getJSONArray("spec_array")) {
                JSONObject s = (JSONObject) y;
                JSONObject def = specs.computeIfAbsent(s.getString("name"), n -> json("id", s.getIntValue("id"), "type", 1, "name", n, "value", new JSONArray()));
                if (!def.getJSONArray("value").contains(s.getString("value"))) def.getJSONArray("value").add(s.getString("value"));
            }
        }
        g.put("spec", new JSONArray(new ArrayList<>(specs.values())));
        if (min != Double.MAX_VALUE) g.put("sell_price", min);
    }

    static List<JSONObject> goods(Params p) {
        int isDel = p.i("is_del"), type = p.i("type"), ord = p.i("order");
        String kw = p.s("keyword", "key");
        Set<Integer> cats = new LinkedHashSet<>();
        int cat = p.has("cateId") ? p.i("cateId") : p.i("cid");
        if (cat != 0) {
            cats.add(cat);
            for (JSONObject c : rows("categories", x -> x.getIntValue("parent_id") == cat)) cats.add(c.getIntValue("id"));
        }
        List<JSONObject> l = rows("goods", g -> g.getIntValue("is_del") == isDel
                && (!p.has("mid") || g.getIntValue("uid") == p.i("mid"))
                && (cats.isEmpty() || g.getJSONArray("category").stream().anyMatch(c -> cats.contains(toInt(String.valueOf(c)))))
                && (contains(g, "name", kw) || contains(g, "brand_name", kw) && !kw.isEmpty())
                && (type == 1 ? g.getIntValue("is_new") == 1 : type == 2 || type == 4 ? g.getIntValue("is_hot") == 1 : type != 5 || g.getIntValue("promo") == 1));
        if (ord == 2 || ord == 3) {
            l.sort(Comparator.comparingDouble(g -> g.getDoubleValue("sell_price")));
            if (ord == 3) java.util.Collections.reverse(l);
        } else desc(l, ord == 4 ? "sale" : "id");
        if (!kw.isEmpty() && p.i("p") <= 1) {
            JSONObject h = first("hot", x -> kw.equals(x.getString("name")));
            if (h == null) table("hot").add(h = json("name", kw, "count", 0));
            h.put("count", h.getIntValue("count") + 1);
        }
        return l;
    }

    static String goodsPage(int id) {
        JSONObject g = get("goods", id);
        if (g == null || g.getIntValue("is_del") == 1) return "<html><body><p>商品不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"><title>" + g.getString("name") + "</title></head><body><img src=\"" + g.getString("img")
                + "\"><h1>" + g.getString("name") + "</h1><p>¥" + g.getDoubleValue("sell_price") + "</p>" + g.getString("content") + "</body></html>";
    }

    /** Attaches an uploaded picture (Activity_pic_upload KEY_type) to its record. */
    static synchronized void attach(int type, int uid, int id, String url) {
        JSONObject u = get("users", uid), s = shopOf(uid), g = get("goods", id);
        if (type == 2 && u != null) u.put("pic", url);
        if (type == 5 && uid != 0 && s != null) s.put("pic", s.getString("pic").isEmpty() ? url : s.getString("pic") + "," + url);
        if (g == null) return;
        if (type == 3) g.getJSONArray("imgs").add(url);
        if (type == 4) g.put("img", url);
        if (type == 6) g.getJSONArray("desc_pic").add(url);
    }

    // ---------------------------------------------------------------- orders

    static double freight(int dist, double subtotal) {
        JSONObject d = get("distribution", dist);
        double fee = d == null ? 0 : d.getDoubleValue("fee"), free = site().getDoubleValue("free_freight");
        return free > 0 && subtotal >= free ? 0 : fee;
    }

    static JSONObject makeOrder(JSONObject buyer, int mid, List<Object[]> lines, JSONObject addr, int payType, int dist, long when) {
        int id = nextId("orders");
        JSONArray ps = new JSONArray();
        double amount = 0;
        for (Object[] l : lines) {
            JSONObject pr = (JSONObject) l[0], g = get("goods", pr.getIntValue("goods_id"));
            int n = (Integer) l[1];
            ps.add(json("id", pr.getIntValue("id"), "goods_id", g.getIntValue("id"), "uid", g.getIntValue("uid"), "count", n,
                    "sell_price", pr.getDoubleValue("sell_price"), "name", g.getString("name"), "img", g.getString("img"),
                    "products_img", pr.getString("products_img"), "specStr", specText(pr.getJSONArray("spec_array")),
                    "commission", g.getDoubleValue("commission")));
            amount += n * pr.getDoubleValue("sell_price");
        }
        double fee = freight(dist, amount);
        JSONObject o = json("id", id, "order_no", time(when, "yyyyMMdd") + String.format("%06d", id), "create_time", time(when, "yyyy-MM-dd HH:mm:ss"),
                "addtime", when, "user_id", buyer.getIntValue("id"), "mid", mid, "accept_name", addr.getString("accept_name"),
                "mobile", addr.getString("mobile"), "province", addr.getString("province"), "city", addr.getString("city"),
                "area", addr.getString("area"), "address", addr.getString("address"), "addr_id", addr.getIntValue("id"),
                "pay_type", payType, "distribution", dist, "status", 1, "pay_status", 0, "distribution_status", 0,
                "express_name", "", "express_code", "", "if_del", 0, "goods_amount", round2(amount), "real_freight", fee,
                "order_amount", round2(amount + fee), "products", ps);
        table("orders").add(o);
        return o;
    }

    /** Member/order filter codes: 0 all, 1 unpaid, 6 awaiting shipment, 2 shipped, 5 completed. */
    static boolean match(JSONObject o, int code) {
        int st = o.getIntValue("status"), pay = o.getIntValue("pay_status"), dist = o.getIntValue("distribution_status");
        switch (code) {
            case 0: return true;
            case 1: return pay == 0;
            case 6: return pay == 1 && (st == 1 || st == 2) && dist == 0;
            case 2: return pay != 0 && st == 2 && dist == 1;
            default: return pay != 0 && st == code;
        }
    }

    static List<JSONObject> orders(Params p, int code, boolean shop) {
        int uid = p.i("uid");
        String who = shop ? "mid" : "user_id";
        return desc(rows("orders", o -> o.getIntValue("if_del") == 0 && o.getIntValue(who) == uid && match(o, code)), "addtime");
    }

    static JSONObject orderList(Params p, boolean shop) {
        if (needUser(p) == null) return LOGIN;
        return ok("", page(map(orders(p, p.i("status"), shop), o -> orderView(o, shop)), p));
    }

    static JSONObject orderView(JSONObject o, boolean shopSide) {
        JSONObject v = o.clone(), s = shopOf(o.getIntValue("mid")), b = get("users", o.getIntValue("user_id"));
        v.put("name", shopSide ? o.getString("accept_name") : s == null ? "" : s.getString("name"));
        v.put("nickname", b == null ? "" : b.getString("nickname"));
        return v;
    }

    static void stock(JSONObject o, int sign) {
        for (Object x : o.getJSONArray("products")) {
            JSONObject l = (JSONObject) x, pr = product(l.getIntValue("id"));
            if (pr != null) pr.put("store_nums", pr.getIntValue("store_nums") + sign * l.getIntValue("count"));
        }
    }

    static void markPaid(JSONObject o) {
        o.put("pay_status", 1);
        o.put("status", 1);
        o.put("pay_time", time(now(), "yyyy-MM-dd HH:mm:ss"));
        for (Object x : o.getJSONArray("products")) {
            JSONObject g = get("goods", ((JSONObject) x).getIntValue("goods_id"));
            if (g != null) g.put("sale", g.getIntValue("sale") + ((JSONObject) x).getIntValue("count"));
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private static void on(String paths, Route h) {
        for (String p : paths.split(" ")) routes.put(p.toLowerCase(Locale.ROOT), h);
    }

    static {
        on("Public/login", p -> {
            JSONObject u;
            if (p.has("open_id")) {
                int ot = p.i("open_type");
                String oid = p.s("open_id");
                if (ot == 0 || oid.isEmpty()) return fail(0, "第三方登录失败");
                u = first("users", x -> x.getIntValue("open_type") == ot && oid.equals(x.getString("open_id")));
                if (u == null) {
                    u = newUser("", null, p.s("nickname", "username"), p.s("pic"));
                    u.put("open_type", ot);
                    u.put("open_id", oid);
                    u.put("username", p.s("username"));
                }
            } else {
                if (p.s("phone").isEmpty() || p.s("password").isEmpty()) return fail(0, "请输入手机号和密码");
                u = first("users", x -> p.s("phone").equals(x.getString("phone")));
                if (u == null) return fail(0, "该手机号未注册");
                if (!p.s("password").equals(u.getString("password"))) return fail(0, "密码错误");
            }
            return ok("登录成功", pick(u, "id user_type nickname pic phone"));
        });
        on("Public/regist", p -> {
            String phone = p.s("phone"), rephone = p.s("rephone");
            if (phone.isEmpty() || p.s("password").isEmpty()) return fail(0, "请输入手机号和密码");
            if (first("users", x -> phone.equals(x.getString("phone"))) != null) return fail(0, "手机号已注册");
            JSONObject ref = rephone.isEmpty() ? null : first("users", x -> rephone.equals(x.getString("phone")));
            if (!rephone.isEmpty() && ref == null) return fail(0, "推荐人不存在");
            JSONObject u = newUser(phone, p.s("password"), "用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
            u.put("pid", ref == null ? 0 : ref.getIntValue("id"));
            return ok("注册成功", json("id", u.getIntValue("id")));
        });
        on("Public/reset_passwd", p -> {
            JSONObject u = first("users", x -> p.s("phone").equals(x.getString("phone")) && !p.s("phone").isEmpty());
            if (u == null) return fail(0, "该手机号未注册");
            if (p.s("password").isEmpty()) return fail(0, "请输入新密码");
            u.put("password", p.s("password"));
            return ok("密码修改成功", "");
        });
        on("Public/user_search", p -> !p.s("phone").isEmpty() && first("users", x -> p.s("phone").equals(x.getString("phone"))) != null
                ? ok("该手机号已注册", "") : fail(0, "该手机号未注册"));
        on("Public/send_sms", p -> {
            if (p.s("phone").isEmpty() || p.s("content").isEmpty()) return fail(0, "发送失败");
            table("sms").add(json("phone", p.s("phone"), "content", p.s("content"), "addtime", now()));
            return ok("验证码已发送", "");
        });

        on("Member/index", p -> {
            boolean shop = p.i("shop") == 1;
            JSONObject u = get("users", shop && p.i("mid") != 0 ? p.i("mid") : p.i("uid"));
            if (u == null) return fail(0, "用户不存在");
            JSONObject d = u.clone(), s = shopOf(u.getIntValue("id"));
            d.remove("password");
            d.put("tel", u.getString("phone"));
            if (shop && s != null) d.put("pic", s.getString("pic"));
            return ok("", d);
        });
        on("Member/update", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            if (p.has("phone")) {
                JSONObject other = first("users", x -> p.s("phone").equals(x.getString("phone")));
                if (p.s("phone").isEmpty()) return fail(0, "请输入手机号");
                if (other != null && other != u) return fail(0, "手机号已注册");
            }
            if (p.has("apply_shop") && (u.getIntValue("apply_shop") == 1 || u.getIntValue("user_type") == 1)) return fail(0, "您已申请过");
            for (String k : "realname nickname sex address apply_shop phone pic".split(" "))
                if (p.has(k)) u.put(k, k.equals("sex") || k.equals("apply_shop") ? (Object) p.i(k) : p.s(k));
            return ok(p.has("apply_shop") ? "申请已提交，请等待审核" : "修改成功", "");
        });
        on("member/feedback", p -> {
            if (p.s("content").isEmpty()) return fail(0, "请输入反馈内容");
            table("feedback").add(json("id", nextId("feedback"), "uid", p.i("uid"), "content", p.s("content"), "addtime", now()));
            return ok("感谢您的反馈", "");
        });
        on("Member/address", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (p.s("act").equals("-1")) {
                JSONObject a = own("addresses", p.i("id"), uid);
                if (a == null) return fail(0, "地址不存在");
                table("addresses").remove(a);
                return ok("删除成功", "");
            }
            if (p.s("act").equals("1")) {
                JSONObject a = own("addresses", p.i("id"), uid);
                if (p.i("id") != 0 && a == null) return fail(0, "地址不存在");
                if (a == null) {
                    for (String k : "accept_name mobile province address".split(" "))
                        if (p.s(k).isEmpty() || p.s(k).equals("0")) return fail(0, "请填写完整的收货信息");
                    table("addresses").add(a = json("id", nextId("addresses"), "uid", uid, "city", "", "area", "", "zip", "", "default", 0));
                }
                for (String k : "accept_name mobile province city area address zip".split(" ")) if (p.has(k)) a.put(k, p.s(k));
                if (p.has("default")) {
                    if (p.i("default") == 1) for (JSONObject x : rows("addresses", x -> x.getIntValue("uid") == uid)) x.put("default", 0);
                    a.put("default", p.i("default") == 1 ? 1 : 0);
                }
                return ok("保存成功", json("id", a.getIntValue("id")));
            }
            return ok("", page(map(rows("addresses", x -> x.getIntValue("uid") == uid), a -> {
                JSONObject v = a.clone();
                v.put("telphone", a.getString("mobile"));
                v.put("default_", a.getIntValue("default"));
                return v;
            }), p));
        });
        on("Member/favorite", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            List<Integer> ids = p.ids("id");
            if (p.i("act") == 1) {
                for (int id : ids) {
                    if (get("goods", id) == null) return fail(0, "商品不存在");
                    if (first("favorites", f -> f.getIntValue("uid") == uid && f.getIntValue("id") == id) == null) table("favorites").add(json("uid", uid, "id", id));
                }
                return ok("收藏成功", "");
            }
            if (p.i("act") == 2) {
                if (ids.isEmpty()) return fail(0, "请选择商品");
                table("favorites").removeAll(rows("favorites", f -> f.getIntValue("uid") == uid && ids.contains(f.getIntValue("id"))));
                return ok("已取消收藏", "");
            }
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : rows("favorites", f -> f.getIntValue("uid") == uid)) {
                JSONObject g = get("goods", f.getIntValue("id"));
                if (g != null && g.getIntValue("is_del") != 1) l.add(pick(g, GOODS_ROW));
            }
            return ok("", page(l, p));
        });
        on("Member/follow", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id"), id = p.i("id");
            List<JSONObject> mine = rows("follows", f -> f.getIntValue("uid") == uid && f.getIntValue("id") == id);
            if (p.i("act") == 1) {
                if (id != 0 && shopOf(id) == null) return fail(0, "店铺不存在");
                if (mine.isEmpty()) table("follows").add(json("uid", uid, "id", id));
                return ok("关注成功", "");
            }
            if (p.i("act") == 2) {
                table("follows").removeAll(mine);
                return ok("已取消关注", "");
            }
            return fail(0, "参数错误");
        });
        on("Member/get_shop_info", p -> {
            int mid = p.i("mid");
            JSONObject s = shopOf(mid);
            if (s == null) return fail(0, "店铺不存在");
            JSONObject d = s.clone();
            if (p.i("shops") == 1) return ok("", d);
            List<JSONObject> gs = rows("goods", g -> g.getIntValue("uid") == mid && g.getIntValue("is_del") == 0);
            d.put("goodsTotal", gs.size());
            d.put("follow", first("follows", f -> f.getIntValue("uid") == p.i("uid") && f.getIntValue("id") == mid) != null ? 1 : 0);
            d.put("goodsNew", gs.stream().filter(g -> g.getIntValue("is_new") == 1).count());
            d.put("goodsHot", gs.stream().filter(g -> g.getIntValue("is_hot") == 1).count());
            return ok("", d);
        });
        on("Member/sales_team", p -> {
            int uid = p.i("uid");
            String kw = p.s("keyword");
            List<JSONObject> one = rows("users", u -> u.getIntValue("pid") == uid && uid != 0);
            List<JSONObject> two = rows("users", u -> one.stream().anyMatch(x -> x.getIntValue("id") == u.getIntValue("pid")));
            List<JSONObject> l = new ArrayList<>(p.i("sub") == 2 ? two : one);
            l.removeIf(u -> !contains(u, "nickname", kw) && !contains(u, "phone", kw));
            JSONObject r = ok("", page(map(l, u -> json("id", u.getIntValue("id"), "pic", u.getString("pic"), "nickname", u.getString("nickname"), "tel", u.getString("phone"))), p));
            r.put("count1", one.size());
            r.put("count2", two.size());
            return r;
        });
        on("Member/money_log", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id"), type = p.i("type");
            List<JSONObject> mine = rows("money_log", x -> x.getIntValue("uid") == uid);
            JSONObject r = ok("", page(desc(rows("money_log", x -> x.getIntValue("uid") == uid && (type == 0 || x.getIntValue("type") == type)), "addtime"), p));
            String[] keys = {"capital", "commission", "fee"};
            int[] types = {23, 20, 21};
            for (int i = 0; i < 3; i++) {
                int ty = types[i];
                r.put(keys[i], round2(mine.stream().filter(x -> x.getIntValue("type") == ty).mapToDouble(x -> x.getDoubleValue("money")).sum()));
            }
            return r;
        });
        on("Member/bank_card", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (p.i("del") == 1) {
                JSONObject c = own("bank_cards", p.i("id"), uid);
                if (c == null) return fail(0, "银行卡不存在");
                table("bank_cards").remove(c);
                return ok("删除成功", "");
            }
            if (p.has("page")) return ok("", page(rows("bank_cards", c -> c.getIntValue("uid") == uid), p));
            if (p.s("realname").isEmpty() || p.s("banks_no").isEmpty() || p.s("banks_name").isEmpty()) return fail(0, "请填写完整的银行卡信息");
            JSONObject c = own("bank_cards", p.i("id"), uid);
            if (p.i("id") != 0 && c == null) return fail(0, "银行卡不存在");
            if (c == null) table("bank_cards").add(c = json("id", nextId("bank_cards"), "uid", uid));
            c.put("banks_id", p.has("banks_id") ? p.i("banks_id") : 7);
            for (String k : "banks_name banks_no realname".split(" ")) c.put(k, p.s(k));
            return ok("保存成功", json("id", c.getIntValue("id")));
        });
        on("Member/withdraw", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            JSONObject c = own("bank_cards", p.i("banks_id"), u.getIntValue("id"));
            double m = p.d("money"), min = site().getDoubleValue("withdrawal_min");
            if (c == null) return fail(0, "请选择银行卡");
            if (m <= 0 || m < min) return fail(0, "提现金额不能少于" + (min == (int) min ? "" + (int) min : "" + min) + "元");
            if (m > u.getDoubleValue("money")) return fail(0, "余额不足");
            String no = c.getString("banks_no");
            credit(u, -m, 0, "2", "提现到" + c.getString("banks_name") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")", null);
            table("withdrawals").add(json("id", nextId("withdrawals"), "uid", u.getIntValue("id"), "card_id", c.getIntValue("id"), "money", m, "addtime", now()));
            return ok("提现申请已提交", "");
        });

        on("Shop/category", p -> {
            if (p.i("self") != 1) return ok("", page(rows("categories", c -> !p.has("parent_id") || c.getIntValue("parent_id") == p.i("parent_id")), p));
            int uid = p.i("uid");
            if (p.has("act") && needUser(p) == null) return LOGIN;
            if (p.s("act").equals("1")) {
                if (p.s("name").isEmpty()) return fail(0, "请输入分类名称");
                JSONObject c = own("shop_cats", p.i("id"), uid);
                if (p.i("id") != 0 && c == null) return fail(0, "分类不存在");
                if (c == null) table("shop_cats").add(c = json("id", nextId("categories", "shop_cats"), "uid", uid));
                c.put("name", p.s("name"));
                return ok("保存成功", json("id", c.getIntValue("id")));
            }
            if (p.s("act").equals("-1")) {
                List<Integer> ids = p.ids("id");
                List<JSONObject> del = rows("shop_cats", c -> c.getIntValue("uid") == uid && ids.contains(c.getIntValue("id")));
                if (del.isEmpty()) return fail(0, "请选择分类");
                table("shop_cats").removeAll(del);
                for (JSONObject c : del)
                    for (JSONObject g : rows("goods", g -> g.getIntValue("uid") == uid)) g.getJSONArray("category").remove((Object) c.getIntValue("id"));
                return ok("删除成功", "");
            }
            return ok("", page(rows("shop_cats", c -> c.getIntValue("uid") == uid), p));
        });
        on("Shop/goods_list", p -> ok("", page(map(goods(p), g -> pick(g, GOODS_ROW)), p)));
        on("Shop/goods_details", p -> {
            JSONObject g = get("goods", p.i("id"));
            if (g == null || g.getIntValue("is_del") == 1) return fail(0, "商品不存在或已删除");
            int uid = p.i("uid"), id = g.getIntValue("id");
            JSONObject d = g.clone(), s = shopOf(g.getIntValue("uid"));
            d.put("favorite", first("favorites", f -> f.getIntValue("uid") == uid && f.getIntValue("id") == id) != null ? 1 : 0);
            d.put("copy", uid != 0 && first("goods", x -> x.getIntValue("uid") == uid && x.getIntValue("original_id") == id && x.getIntValue("is_del") != 1) != null ? 1 : 0);
            d.put("logo", s == null ? "" : s.getString("logo"));
            d.put("shop_name", s == null ? "" : s.getString("name"));
            List<JSONObject> rel = rows("goods", x -> x.getIntValue("id") != id && x.getIntValue("is_del") == 0
                    && x.getJSONArray("category").stream().anyMatch(c -> g.getJSONArray("category").contains(c)));
            d.put("associated_goods", map(rel.subList(0, Math.min(4, rel.size())), x -> pick(x, "id name brand_id brand_name img sale sell_price uid")));
            return ok("", d);
        });
        on("Shop/goods_reviews", p -> {
            if (p.has("contents[]") || p.has("contents")) {
                JSONObject u = needUser(p);
                if (u == null) return LOGIN;
                String text = p.s("contents[]", "contents");
                if (text.isEmpty()) return fail(0, "请填写评价内容");
                Set<Integer> gids = new LinkedHashSet<>();
                for (int pid : p.ids(p.has("id[]") ? "id[]" : "id")) {
                    JSONObject pr = product(pid);
                    if (pr != null) gids.add(pr.getIntValue("goods_id"));
                }
                if (gids.isEmpty()) return fail(0, "商品不存在");
                for (int gid : gids) table("reviews").add(json("id", nextId("reviews"), "gid", gid, "uid", u.getIntValue("id"), "contents", text, "addtime", now()));
                return ok("评价成功", "");
            }
            return ok("", page(map(desc(rows("reviews", r -> r.getIntValue("gid") == p.i("id")), "addtime"), r -> {
                JSONObject u = get("users", r.getIntValue("uid"));
                return json("id", r.getIntValue("id"), "uid", r.getIntValue("uid"), "nickname", u == null ? "" : u.getString("nickname"),
                        "pic", u == null ? "" : u.getString("pic"), "contents", r.getString("contents"), "addtime", r.getLongValue("addtime"));
            }), p));
        });
        on("Shop/goods_edit", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (p.has("is_del")) {
                int del = p.i("is_del");
                List<JSONObject> gs = rows("goods", g -> g.getIntValue("uid") == uid && p.ids("id").contains(g.getIntValue("id")));
                if (gs.isEmpty() || del < 0 || del > 2) return fail(0, "请选择商品");
                for (JSONObject g : gs) g.put("is_del", del);
                return ok(del == 0 ? "已上架" : del == 1 ? "已删除" : "已下架", "");
            }
            if (u.getIntValue("user_type") != 1) return fail(0, "您还不是商家");
            JSONObject g = own("goods", p.i("id"), uid);
            if (p.i("id") != 0 && g == null) return fail(0, "商品不存在");
            int rowsSent = 0;
            while (p.has("_sell_price[" + rowsSent + "]")) rowsSent++;
            if (g == null) {
                if (p.s("name").isEmpty()) return fail(0, "请填写商品名称");
                if (rowsSent == 0) return fail(0, "请填写商品价格和库存");
                g = json("id", nextId("goods"), "uid", uid, "name", p.s("name"), "img", "", "imgs", new JSONArray(), "desc_pic", new JSONArray(),
                        "content", "", "service", "", "sell_price", 0.0, "commission", 0.0, "sale", 0, "brand_id", 0, "brand_name", "",
                        "is_del", 0, "original_id", 0, "category", new JSONArray(), "is_new", 1, "is_hot", 0, "promo", 0,
                        "addtime", now(), "products", new JSONArray());
                table("goods").add(g);
            }
            if (!p.s("name").isEmpty()) g.put("name", p.s("name"));
            if (g.getIntValue("original_id") != 0) return ok("保存成功", json("id", g.getIntValue("id")));
            for (String k : "content service img".split(" ")) if (!p.s(k).isEmpty()) g.put(k, p.s(k));
            for (String k : "pic desc_pic".split(" ")) {
                JSONArray pics = new JSONArray();
                for (int i = 0; i < 20; i++) if (!p.s(k + "[" + i + "]").isEmpty()) pics.add(p.s(k + "[" + i + "]"));
                if (!pics.isEmpty()) g.put(k.equals("pic") ? "imgs" : k, pics);
            }
            if (g.getString("img").isEmpty() && !g.getJSONArray("imgs").isEmpty()) g.put("img", g.getJSONArray("imgs").getString(0));
            JSONArray prods = g.getJSONArray("products");
            for (int i = 0; i < rowsSent; i++) {
                JSONObject pr = i < prods.size() ? prods.getJSONObject(i) : newProduct(g, new JSONArray(), 0, 0);
                String no = p.s("_goods_no[" + i + "]");
                JSONArray spec = parseSpec(no);
                if (!spec.isEmpty()) pr.put("spec_array", spec);
                else if (!no.isEmpty()) pr.put("products_no", no);
                pr.put("store_nums", p.i("_store_nums[" + i + "]"));
                pr.put("sell_price", round2(p.d("_sell_price[" + i + "]")));
                pr.put("name", g.getString("name"));
                if (pr.getString("img").isEmpty()) pr.put("img", g.getString("img"));
                if (pr.getString("products_img").isEmpty()) pr.put("products_img", g.getString("img"));
            }
            if (rowsSent > 0) while (prods.size() > rowsSent) prods.remove(prods.size() - 1);
            if (p.has("_goods_category[0]")) {
                JSONArray cats = new JSONArray();
                for (int k = 0; p.has("_goods_category[" + k + "]"); k++) cats.add(p.i("_goods_category[" + k + "]"));
                g.put("category", cats);
            }
            refresh(g);
            return ok("保存成功", json("id", g.getIntValue("id")));
        });
        on("shop/copy_goods", p -> {
            JSONObject u = needUser(p), g = get("goods", p.i("goods_id"));
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (u.getIntValue("user_type") != 1) return fail(0, "只有商家可以复制商品");
            if (site().getIntValue("copy_goods") != 1) return fail(0, "平台未开放一键复制");
            if (g == null || g.getIntValue("uid") != 0 || g.getIntValue("is_del") != 0) return fail(0, "只能复制平台在售商品");
            if (first("goods", x -> x.getIntValue("uid") == uid && x.getIntValue("original_id") == g.getIntValue("id") && x.getIntValue("is_del") != 1) != null)
                return fail(0, "您已复制过该商品");
            JSONObject c = JSON.parseObject(g.toJSONString());
            c.putAll(json("id", nextId("goods"), "uid", uid, "original_id", g.getIntValue("id"), "sale", 0, "is_new", 1, "is_hot", 0, "addtime", now(), "products", new JSONArray()));
            table("goods").add(c);
            for (Object x : g.getJSONArray("products")) {
                JSONObject src = (JSONObject) x;
                JSONObject pr = newProduct(c, src.getJSONArray("spec_array"), src.getDoubleValue("sell_price"), src.getIntValue("store_nums"));
                pr.put("products_img", src.getString("products_img"));
            }
            return ok("复制成功，可在商品管理中查看", json("id", c.getIntValue("id")));
        });
        on("shop/shops", p -> {
            String kw = p.s("keyword", "key");
            // the platform's own shop (uid 0, which Activity_shop knows) is listed first
            List<JSONObject> l = rows("shops", s -> true);
            l.add(0, shopOf(0));
            l.removeIf(s -> !contains(s, "name", kw));
            return ok("", page(map(l, s -> pick(s, "id uid name logo pic tel addr desc")), p));
        });
        on("Shop/shop_update", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (u.getIntValue("user_type") != 1) return fail(0, "您还不是商家");
            JSONObject s = shopOf(uid);
            if (s != null && p.i("id") != 0 && p.i("id") != s.getIntValue("id")) return fail(0, "店铺不存在");
            if (s == null) {
                if (p.s("name").isEmpty()) return fail(0, "请输入店铺名称");
                table("shops").add(s = json("id", nextId("shops"), "uid", uid, "name", "", "logo", base + "/img/logo_shop" + uid + ".png", "pic", "",
                        "license", "", "addr", "", "tel", "", "desc", "", "lat", "", "lng", ""));
            }
            for (String k : "name addr tel desc lat lng pic logo license".split(" ")) if (p.has(k)) s.put(k, p.s(k));
            return ok("保存成功", json("id", s.getIntValue("id")));
        });

        on("Member/order_statistics", p -> {
            if (needUser(p) == null) return LOGIN;
            JSONObject d = json("count", orders(p, 0, p.i("shop") == 1).size());
            int[] codes = {1, 6, 2, 5};
            for (int i = 0; i < 4; i++) d.put("count" + (i + 1), orders(p, codes[i], p.i("shop") == 1).size());
            return ok("", d);
        });
        on("Member/order", p -> orderList(p, p.i("shop") == 1));
        on("Shop/order", p -> orderList(p, true));
        on("Shop/order_info", p -> {
            List<Integer> pids = p.ids("product_id"), nums = p.ids("num");
            if (pids.isEmpty() || pids.size() != nums.size()) return fail(0, "请选择商品");
            JSONObject shops = new JSONObject(true);
            Map<Integer, Double> sub = new HashMap<>();
            for (int i = 0; i < pids.size(); i++) {
                JSONObject pr = product(pids.get(i));
                if (pr == null) return fail(0, "商品不存在");
                if (nums.get(i) <= 0) return fail(0, "购买数量错误");
                int owner = get("goods", pr.getIntValue("goods_id")).getIntValue("uid");
                JSONObject e = shops.getJSONObject("" + owner);
                if (e == null) shops.put("" + owner, e = json("list", new JSONObject(true), "express_fee", new JSONArray()));
                e.getJSONObject("list").put("" + pids.get(i), json("sell_price", pr.getDoubleValue("sell_price"), "count", nums.get(i), "store_nums", pr.getIntValue("store_nums")));
                sub.merge(owner, nums.get(i) * pr.getDoubleValue("sell_price"), Double::sum);
            }
            JSONArray dists = map(rows("distribution", x -> true), d -> pick(d, "id name"));
            for (String k : shops.keySet())
                for (Object d : dists) shops.getJSONObject(k).getJSONArray("express_fee").add(freight(((JSONObject) d).getIntValue("id"), sub.get(toInt(k))));
            return ok("", json("shops_info", shops, "distribution", dists, "pay_type", map(rows("pay_type", x -> true), x -> pick(x, "id c_name"))));
        });
        on("order/add", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            List<Integer> pids = p.ids(p.has("product_id") ? "product_id" : "goods_id"), nums = p.ids("num");
            JSONObject addr = own("addresses", p.has("addr_id") ? p.i("addr_id") : p.i("addrId"), u.getIntValue("id"));
            if (pids.isEmpty() || pids.size() != nums.size()) return fail(0, "请选择商品");
            if (addr == null) return fail(0, "请选择收货地址");
            if (get("distribution", p.i("distribution")) == null || get("pay_type", p.i("pay_type")) == null) return fail(0, "请选择配送和支付方式");
            Map<Integer, List<Object[]>> bySeller = new LinkedHashMap<>();
            for (int i = 0; i < pids.size(); i++) {
                JSONObject pr = product(pids.get(i)), g = pr == null ? null : get("goods", pr.getIntValue("goods_id"));
                if (g == null || g.getIntValue("is_del") != 0) return fail(0, "商品已下架");
                if (nums.get(i) <= 0 || nums.get(i) > pr.getIntValue("store_nums")) return fail(0, "库存不足：" + g.getString("name"));
                bySeller.computeIfAbsent(g.getIntValue("uid"), k -> new ArrayList<>()).add(new Object[]{pr, nums.get(i)});
            }
            JSONArray made = new JSONArray();
            StringBuilder ids = new StringBuilder();
            double amount = 0;
            for (Map.Entry<Integer, List<Object[]>> e : bySeller.entrySet()) {
                JSONObject o = makeOrder(u, e.getKey(), e.getValue(), addr, p.i("pay_type"), p.i("distribution"), now());
                stock(o, -1);
                made.add(o);
                ids.append(o.getIntValue("id")).append(',');
                amount += o.getDoubleValue("order_amount");
            }
            for (Object x : made) ((JSONObject) x).put("batch", ids.toString());
            return ok("下单成功", json("id", made.getJSONObject(0).getIntValue("id"), "ids", ids.toString(),
                    "order_no", made.getJSONObject(0).getString("order_no"), "amount", round2(amount)));
        });
        on("payment/pay", p -> {
            JSONObject u = needUser(p);
            if (u == null) return LOGIN;
            List<Integer> req = p.ids(p.has("id") ? "id" : "order_id"), ids = new ArrayList<>(req);
            Predicate<JSONObject> payable = o -> o.getIntValue("user_id") == u.getIntValue("id") && o.getIntValue("pay_status") == 0
                    && o.getIntValue("status") != 3 && o.getIntValue("if_del") == 0;
            for (JSONObject o : rows("orders", o -> req.contains(o.getIntValue("id")) && o.containsKey("batch")))
                for (String b : o.getString("batch").split(",")) ids.add(toInt(b));
            List<JSONObject> os = rows("orders", o -> req.contains(o.getIntValue("id")) || ids.contains(o.getIntValue("id")) && payable.test(o));
            if (os.isEmpty() || !os.stream().allMatch(payable)) return fail(0, "订单不存在或已支付");
            int pt = p.has("pay_type") ? p.i("pay_type") : os.get(0).getIntValue("pay_type");
            double amount = round2(os.stream().mapToDouble(o -> o.getDoubleValue("order_amount")).sum());
            for (JSONObject o : os) o.put("pay_type", pt);
            if (pt == 1) {
                if (amount > u.getDoubleValue("money")) return fail(0, "余额不足");
                for (JSONObject o : os) {
                    credit(u, -o.getDoubleValue("order_amount"), 0, "9", "订单支付", o);
                    markPaid(o);
                }
                return ok("支付成功", json("paid", 1, "pay_type", pt, "id", os.get(0).getIntValue("id"), "amount", amount));
            }
            JSONObject wx = site().getJSONObject("wx");
            // A live server gets the prepay id from WeChat Pay's unified order. This stub instead
            // builds it from the current time and the first order id, and signs the fields with
            // the fixed key "stub", so neither the id nor the sign was issued by WeChat Pay.
            String prepay = "wx" + now() + os.get(0).getIntValue("id"), nonce = UUID.randomUUID().toString().replace("-", ""), ts = "" + now();
            for (JSONObject o : os) o.put("prepay_id", prepay);
            JSONObject d = json("appid", wx.getString("appid"), "partnerid", wx.getString("partnerid"), "prepayid", prepay, "noncestr", nonce,
                    "timestamp", ts, "package", "Sign=WXPay");
            StringBuilder b = new StringBuilder();
            for (String k : new java.util.TreeSet<>(d.keySet())) b.append(k).append('=').append(d.getString(k)).append('&');
            d.put("sign", md5(b.append("key=stub").toString()));
            d.putAll(json("paid", 0, "pay_type", pt, "id", os.get(0).getIntValue("id"), "amount", amount));
            return ok("", d);
        });
        on("order/edit order/update", p -> {
            JSONObject u = needUser(p), o = get("orders", p.i("id"));
            if (u == null) return LOGIN;
            int uid = u.getIntValue("id");
            if (o == null || o.getIntValue("if_del") == 1 || o.getIntValue("user_id") != uid && o.getIntValue("mid") != uid) return fail(0, "订单不存在");
            int st = o.getIntValue("status"), pay = o.getIntValue("pay_status"), dist = o.getIntValue("distribution_status");
            JSONObject buyer = get("users", o.getIntValue("user_id"));
            if (p.has("express_code") || p.has("express_name")) {
                if (o.getIntValue("mid") != uid) return fail(0, "只有卖家可以发货");
                if (pay != 1 || (st != 1 && st != 2) || dist != 0) return fail(0, "订单当前状态不能发货");
                if (p.s("express_code").isEmpty() || p.s("express_name").isEmpty()) return fail(0, "请填写快递公司和快递单号");
                o.putAll(json("express_name", p.s("express_name"), "express_code", p.s("express_code"), "distribution_status", 1, "status", 2, "send_time", now()));
                return ok("发货成功", "");
            }
            if (o.getIntValue("user_id") != uid) return fail(0, "订单不存在");
            if (p.i("if_del") == 1) {
                if (pay != 0 && st != 3 && pay != 2) return fail(0, "订单当前状态不能删除");
                if (pay == 0 && st != 3) stock(o, 1);
                o.put("if_del", 1);
                return ok("删除成功", "");
            }
            if (p.i("status") == 3) {
                if (st == 3 || pay == 2 || pay == 1 && (st != 1 || dist != 0)) return fail(0, "订单当前状态不能取消");
                if (pay == 1) {
                    credit(buyer, o.getDoubleValue("order_amount"), 0, "9", "订单退款", o);
                    o.put("pay_status", 2);
                }
                stock(o, 1);
                o.put("status", 3);
                return ok("订单已取消", "");
            }
            if (p.i("status") == 5) {
                if (pay != 1 || st != 2 || dist != 1) return fail(0, "订单当前状态不能确认收货");
                o.put("status", 5);
                o.put("completion_time", time(now(), "yyyy-MM-dd HH:mm:ss"));
                JSONObject seller = get("users", o.getIntValue("mid")), ref = get("users", buyer.getIntValue("pid"));
                if (o.getIntValue("mid") != 0 && seller != null) credit(seller, o.getDoubleValue("order_amount"), 23, "9", "订单收入", o);
                double rebate = 0;
                for (Object x : o.getJSONArray("products")) rebate += ((JSONObject) x).getDoubleValue("commission") * ((JSONObject) x).getIntValue("count");
                if (rebate > 0) credit(buyer, rebate, 21, "9", "购物返点", o);
                double com = round2(o.getDoubleValue("goods_amount") * site().getDoubleValue("commission_rate"));
                if (ref != null && com > 0) credit(ref, com, 20, "5", "推荐佣金（" + buyer.getString("nickname") + "）", o);
                return ok("已确认收货", "");
            }
            return fail(0, "参数错误");
        });
        on("public/kuaidi100", p -> {
            JSONObject o = first("orders", x -> !p.s("no").isEmpty() && p.s("no").equals(x.getString("express_code")));
            if (o == null) return fail(0, "暂无物流信息");
            JSONArray steps = table("express_steps"), l = new JSONArray();
            long t0 = o.getLongValue("send_time");
            for (int i = 0; i < steps.size() && (i == 0 || t0 + i * 6 * 3600L <= now() || o.getIntValue("status") == 5); i++)
                l.add(0, json("time", time(t0 + i * 6 * 3600L, "yyyy-MM-dd HH:mm:ss"), "context", steps.getString(i).replace("{com}", o.getString("express_name"))));
            if (o.getIntValue("status") == 5) l.add(0, json("time", o.getString("completion_time") == null ? time(t0 + 86400, "yyyy-MM-dd HH:mm:ss") : o.getString("completion_time"), "context", "快件已签收"));
            return ok("", l);
        });

        on("index/siteinfo", p -> p.s("key").equals("base") ? ok("", pick(site(), "copy_goods platform_service withdrawal_min free_freight")) : fail(0, "参数错误"));
        on("Index/adpic", p -> ok("", map(rows("ads", a -> a.getIntValue("classid") == p.i("classid")), a -> pick(a, "id classid pic link"))));
        on("Index/News", p -> {
            String key = p.s("key"), title = p.s("title");
            if (key.isEmpty() && title.isEmpty()) return fail(0, "参数错误");
            List<JSONObject> l = rows("news", n -> title.isEmpty() || key.equals("notice") || key.equals("news") ? n.getString("key").equals(key) : n.getString("title").equals(title));
            return ok("", page(l, p));
        });
        on("Public/top_search", p -> {
            List<JSONObject> l = desc(rows("hot", x -> true), "count");
            return ok("", map(l.subList(0, Math.min(10, l.size())), x -> json("name", x.getString("name"))));
        });
        on("public/app_update", p -> {
            JSONObject v = db.getJSONObject("version");
            if (p.i("platform") != v.getIntValue("platform")) return fail(0, "暂无该平台的版本");
            return ok("", json("version", v.getIntValue("version"), "description", v.getString("description"),
                    "url", base + "/apk/altetix_" + v.getIntValue("version") + ".apk"));
        });
    }

    // ---------------------------------------------------------------- seed

    static synchronized void load(JSONObject seed, String baseUrl) {
        base = baseUrl;
        db = new JSONObject(true);
        for (String k : "site version users shops categories shop_cats ads hot distribution pay_type express_steps addresses bank_cards favorites follows".split(" "))
            db.put(k, seed.get(k));
        for (String k : "goods orders money_log reviews news feedback sms withdrawals spec_names".split(" ")) db.put(k, new JSONArray());
        long now = now();
        for (Object x : seed.getJSONArray("goods_templates")) {
            JSONObject tp = (JSONObject) x, spec = tp.getJSONObject("spec");
            for (Object name : tp.getJSONArray("names")) {
                int id = table("goods").size() + 1, sale = id * 37 % 300;
                String img = "img/goods_" + id + ".png";
                JSONObject g = json("id", id, "uid", tp.getIntValue("uid"), "name", name, "img", img, "imgs", arr(img, "img/goods_" + id + "_2.png"),
                        "desc_pic", arr("img/goods_" + id + "_d1.png"), "content", "<p>" + name + "，" + tp.getString("brand_name") + "出品，做工精细，品质保证。</p>",
                        "service", site().getString("service"), "sell_price", tp.getDoubleValue("price"), "commission", tp.getDoubleValue("commission"),
                        "sale", sale, "brand_id", tp.getIntValue("brand_id"), "brand_name", tp.getString("brand_name"), "is_del", 0, "original_id", 0,
                        "category", new JSONArray(new ArrayList<>(tp.getJSONArray("cat"))), "is_new", id % 3 == 0 ? 1 : 0, "is_hot", sale >= 150 ? 1 : 0,
                        "promo", id % 2, "addtime", now - (40 - id) * 86400L, "products", new JSONArray());
                table("goods").add(g);
                List<JSONArray> combos = new ArrayList<>();
                combos.add(new JSONArray());
                if (spec != null)
                    for (String sn : spec.keySet()) {
                        List<JSONArray> next = new ArrayList<>();
                        for (JSONArray c : combos)
                            for (Object v : spec.getJSONArray(sn)) {
                                JSONArray c2 = new JSONArray();
                                for (Object y : c) c2.add(((JSONObject) y).clone());
                                c2.add(json("id", specId(sn), "type", 1, "name", sn, "value", v));
                                next.add(c2);
                            }
                        combos = next;
                    }
                for (JSONArray c : combos) newProduct(g, c, tp.getDoubleValue("price"), 100);
                refresh(g);
            }
        }
        JSONObject nt = seed.getJSONObject("news_templates");
        JSONArray titles = nt.getJSONArray("titles");
        for (int i = 1; i <= nt.getIntValue("count"); i++) {
            int n = titles.size();
            String title = titles.getString((i - 1) % n) + (i > n ? "（" + ((i - 1) / n + 1) + "）" : ""), intro = nt.getString("intro").replace("{title}", title);
            table("news").add(json("id", i, "key", "news", "title", title, "pic", "img/news_" + i + ".png", "addtime", time(now - i * 86400L, "yyyy-MM-dd"),
                    "intro", intro, "content", "<h3>" + title + "</h3><p>" + intro + "</p>"));
        }
        for (Object x : seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) x;
            n.putAll(json("id", table("news").size() + 1, "pic", "img/news_page.png", "addtime", time(now, "yyyy-MM-dd"), "intro", n.getString("title")));
            table("news").add(n);
        }
        for (Object x : seed.getJSONArray("orders")) {
            JSONObject so = (JSONObject) x, buyer = get("users", so.getIntValue("uid"));
            List<Object[]> lines = new ArrayList<>();
            int mid = 0;
            for (Object l : so.getJSONArray("lines")) {
                JSONArray a = (JSONArray) l;
                JSONObject g = get("goods", a.getIntValue(0));
                mid = g.getIntValue("uid");
                lines.add(new Object[]{g.getJSONArray("products").getJSONObject(a.getIntValue(1)), a.getIntValue(2)});
            }
            JSONObject addr = first("addresses", a -> a.getIntValue("uid") == buyer.getIntValue("id") && a.getIntValue("default") == 1);
            long when = now - so.getIntValue("days") * 86400L - 3600;
            JSONObject o = makeOrder(buyer, mid, lines, addr, so.getIntValue("pay_type"), so.getIntValue("distribution"), when);
            for (String k : "status pay_status distribution_status express_name express_code".split(" ")) if (so.containsKey(k)) o.put(k, so.get(k));
            if (o.getIntValue("distribution_status") == 1) o.put("send_time", when + 86400);
            if (o.getIntValue("status") == 5) o.put("completion_time", time(when + 3 * 86400, "yyyy-MM-dd HH:mm:ss"));
        }
        List<JSONObject> ml = new ArrayList<>();
        for (Object x : seed.getJSONArray("money_log")) ml.add((JSONObject) x);
        ml.sort(Comparator.comparingInt((JSONObject e) -> -e.getIntValue("days")));
        Map<Integer, Double> bal = new HashMap<>();
        for (JSONObject e : ml) bal.merge(e.getIntValue("uid"), -e.getDoubleValue("money"), Double::sum);
        for (JSONObject e : ml) {
            int uid = e.getIntValue("uid");
            double b = bal.merge(uid, e.getDoubleValue("money"), Double::sum);
            JSONObject order = e.containsKey("order") ? get("orders", e.getIntValue("order")) : null;
            table("money_log").add(json("id", table("money_log").size() + 1, "uid", uid, "type", e.getIntValue("type"), "recode_type", e.getString("recode_type"),
                    "recode_info", e.getString("recode_info"), "money", e.getDoubleValue("money"),
                    "balance", round2(get("users", uid).getDoubleValue("money") + b), "addtime", now - e.getIntValue("days") * 86400L - 7200,
                    "order_id", order == null ? 0 : order.getIntValue("id"), "order_no", order == null ? "" : order.getString("order_no")));
        }
        for (Object x : seed.getJSONArray("reviews")) {
            JSONObject r = (JSONObject) x;
            table("reviews").add(json("id", table("reviews").size() + 1, "gid", r.getIntValue("gid"), "uid", r.getIntValue("uid"),
                    "contents", r.getString("contents"), "addtime", now - r.getIntValue("days") * 86400L));
        }
        fix(db);
    }

    /** Turns the seed's "img/..." picture names (also comma lists and HTML attributes) into URLs on this server. */
    private static Object fix(Object v) {
        if (v instanceof String) return ((String) v).replaceAll("(^|,|\")img/", "$1" + Matcher.quoteReplacement(base + "/img/"));
        if (v instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) e.setValue(fix(e.getValue()));
        if (v instanceof JSONArray) for (int i = 0; i < ((JSONArray) v).size(); i++) ((JSONArray) v).set(i, fix(((JSONArray) v).get(i)));
        return v;
    }
}
