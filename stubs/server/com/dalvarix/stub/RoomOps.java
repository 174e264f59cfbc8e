// Backend stand-in (not the real server): room promotion — my rooms, refresh, top/showcase prices and purchase
// (with zubi, or an order paid through Alipay/Tenpay), the web pay pages, the client-pay signature and the pay notify.
package com.dalvarix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomOps {
    static final int PAGE_SIZE = 10;
    /** Price keys of op=totop's type 1-4: top month, top quarter, showcase month, showcase quarter. */
    static final String[] PRICE_KEYS = {"zhiding_yue", "zhiding_jidu", "chuchuang_yue", "chuchuang_jidu"};
    static final String[] TYPE_NAMES = {"右侧置顶30天", "右侧置顶90天", "橱窗推荐30天", "橱窗推荐90天"};

    private RoomOps() {}

    public static void register(StubBackend b) {
        b.api("myrooms", RoomOps::myRooms);
        b.api("myrooms_min", RoomOps::myRooms);
        b.api("refresh", RoomOps::refresh);
        b.api("totop_price", RoomOps::topPrice);
        b.api("totop", RoomOps::toTop);
        b.api("totop_alipay", req -> payPageUrl(req, "alipay"));
        b.api("totop_tenpay", req -> payPageUrl(req, "tenpay"));
        b.route("/pay/(alipay|tenpay)_wap\\.php", RoomOps::payPage);
        b.route(".*/pay/alipay_rsa/securitypay\\.php", RoomOps::sign);
        b.route(".*/pay/alipay_rsa/notify_url\\.php", RoomOps::notifyPaid);
    }

    /** Top orders made by op=totop (orderid, ordernum, roomid, type, amount, subject, paid). */
    public static List<JsonObject> orders(Store store) { return store.state("topOrders", ArrayList::new); }

    /** The landlord's rooms, 10 a page; status "1" lists only the rooms online. */
    static Object myRooms(Req req) {
        req.landlord();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : req.store().list("rooms"))
            if (!"1".equals(req.param("status")) || Store.num(e.getAsJsonObject(), "status") == 1) rooms.add(e.getAsJsonObject());
        int page = Math.max(1, req.intParam("page", 1)), count = rooms.size();
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("count", count);
        r.put("page", page);
        r.put("pagecount", (count + PAGE_SIZE - 1) / PAGE_SIZE);
        r.put("list", rooms.subList(Math.min((page - 1) * PAGE_SIZE, count), Math.min(page * PAGE_SIZE, count)));
        return r;
    }

    /** Re-lists a room: it takes rank 1 and the rooms ranked above it move down one. */
    static Object refresh(Req req) {
        req.landlord();
        JsonObject room = room(req.store(), req.param("id"));
        if (Store.num(room, "status") != 1) throw Reply.fail(1, "暂停出租的房间不能刷新");
        int old = Store.num(room, "paiming");
        for (JsonElement e : req.store().list("rooms")) {
            int rank = Store.num(e.getAsJsonObject(), "paiming");
            if (rank < old) e.getAsJsonObject().addProperty("paiming", rank + 1);
        }
        room.addProperty("paiming", 1);
        room.addProperty("refreshtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.status(0, "刷新成功，房间排名第1位");
    }

    static Object topPrice(Req req) {
        req.landlord();
        room(req.store(), req.param("id"));
        JsonObject prices = req.store().obj("topPrices");
        Map<String, Object> r = Reply.status(0, "ok");
        for (String k : PRICE_KEYS) r.put(k, prices.get(k).getAsDouble());
        r.put("accounts", req.store().obj("account").get("zubi").getAsDouble());
        return r;
    }

    /** With check_accounts=1 the price comes off the zubi balance at once; otherwise an order to pay is made. */
    static Object toTop(Req req) {
        req.landlord();
        JsonObject room = room(req.store(), req.param("id"));
        int type = req.intParam("type", 0);
        if (type < 1 || type > 4) throw Reply.fail(1, "推荐类型错误");
        double price = req.store().obj("topPrices").get(PRICE_KEYS[type - 1]).getAsDouble();
        Map<String, Object> r = Reply.status(0, "ok");
        if ("1".equals(req.param("check_accounts"))) {
            JsonObject account = req.store().obj("account");
            double zubi = account.get("zubi").getAsDouble();
            if (zubi < price) throw Reply.fail(1, "租币余额不足，请使用支付宝支付");
            account.addProperty("zubi", zubi - price);
            setTop(room, type);
            r.put("needpay", false);
            return r;
        }
        List<JsonObject> orders = orders(req.store());
        JsonObject o = new JsonObject();
        o.addProperty("orderid", 5001 + orders.size());
        o.addProperty("ordernum", "TOP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (5001 + orders.size()));
        o.addProperty("roomid", Store.num(room, "roomid"));
        o.addProperty("type", type);
        o.addProperty("amount", price);
        o.addProperty("subject", Store.str(room, "title") + " " + TYPE_NAMES[type - 1]);
        o.addProperty("paid", false);
        orders.add(o);
        for (String k : new String[]{"orderid", "ordernum", "amount", "subject"}) r.put(k, o.get(k));
        r.put("accounts", 0);
        r.put("needpay", true);
        return r;
    }

    /** op=totop_alipay / totop_tenpay: the address of the web pay page of an unpaid order. */
    static Object payPageUrl(Req req, String via) {
        req.landlord();
        JsonObject o = order(req.store(), "orderid", req.param("id"));
        if (notPayable(o) != null) throw Reply.fail(1, notPayable(o));
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("url", "http://pay.example/pay/" + via + "_wap.php?out_trade_no=" + Store.str(o, "ordernum"));
        return r;
    }

    /** The web pay page (text only): the order to pay; the pay platform's notify settles it. */
    static Object payPage(Req req) {
        JsonObject o = order(req.store(), "ordernum", req.param("out_trade_no"));
        if (notPayable(o) != null) return notPayable(o);
        return (req.path().contains("tenpay") ? "财付通" : "支付宝") + "网页支付\n订单号：" + Store.str(o, "ordernum")
                + "\n商品：" + Store.str(o, "subject") + "\n应付：" + o.get("amount").getAsDouble() + "元\n";
    }

    /** securitypay.php: signs the client-pay order; count is the status (0 ok). */
    static Object sign(Req req) throws Exception {
        String error = notPayable(order(req.store(), "ordernum", req.param("out_trade_no")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", error == null ? 0 : 1);
        r.put("message", error == null ? "ok" : error);
        if (error != null) return r;
        // A digest of the order's fields stands in for the RSA signature (no Alipay key here).
        String fields = req.param("out_trade_no") + req.param("subject") + req.param("body") + req.param("total_fee");
        r.put("sign", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(fields.getBytes(StandardCharsets.UTF_8))));
        return r;
    }

    /** The pay platform's notify: a successful trade marks the order paid and puts the room on top. */
    static Object notifyPaid(Req req) {
        String status = req.param("trade_status", "");
        JsonObject o = order(req.store(), "ordernum", req.param("out_trade_no"));
        if (notPayable(o) != null || !(status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))) return "fail";
        o.addProperty("paid", true);
        setTop(room(req.store(), Store.str(o, "roomid")), Store.num(o, "type"));
        return "success";
    }

    /** Types 1-2 set the top bit (istop 1), 3-4 the showcase bit (2); both give 3. */
    static void setTop(JsonObject room, int type) {
        room.addProperty("istop", Store.num(room, "istop") | (type <= 2 ? 1 : 2));
    }

    static JsonObject room(Store store, String roomid) {
        for (JsonElement e : store.list("rooms"))
            if (Store.str(e.getAsJsonObject(), "roomid").equals(roomid)) return e.getAsJsonObject();
        throw Reply.fail(1, "房间不存在");
    }

    /** The top order whose key has the value, or null. */
    static JsonObject order(Store store, String key, String value) {
        for (JsonObject o : orders(store)) if (Store.str(o, key).equals(value)) return o;
        return null;
    }

    /** Why the order cannot be paid (none, or paid already), or null. */
    static String notPayable(JsonObject o) {
        return o == null ? "订单不存在" : o.get("paid").getAsBoolean() ? "订单已支付" : null;
    }
}
