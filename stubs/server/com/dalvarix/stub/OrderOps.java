// Backend stand-in (not the real server): orders of the seed landlord's rooms — lists by status (apiv2 and
// the older api.do list), detail, accept/refuse a pending order, counts per status.
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderOps {
    static final int PAGE_SIZE = 10;
    /** neworder reply keys, by order status. */
    static final String[] COUNT_KEYS = {null, "daiqueren", "weifukuan", "yifukuan", "yiwancheng", "daituikuan",
            "yituikuan", "yijujue", "yiguoquerenshijian", "keyishouqudingjin", "dairuzhu"};

    private OrderOps() {}

    public static void register(StubBackend b) {
        b.api("orderlist", OrderOps::orderList);
        b.api("orderinfo", OrderOps::orderInfo);
        b.api("ordercanpay", OrderOps::orderCanPay);
        b.api("neworder", OrderOps::newOrder);
    }

    /**
     * apiv2.do: NewOrderListBean, status 0 = all. api.do (older screens): OrdersData rows, where the
     * "10" list (paid, awaiting check-in) answers its orders as status 3 with ruzhu 1.
     */
    static Object orderList(Req req) {
        req.landlord();
        int status = req.intParam("status", 0), page = Math.max(1, req.intParam("page", 1));
        boolean v2 = req.path().endsWith("apiv2.do");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : req.store().list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (status == 0 && v2 || Store.num(o, "status") == status) hits.add(o);
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject o : hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE), Math.min(hits.size(), page * PAGE_SIZE))) {
            JsonObject r = withRoom(req.store(), o);
            if (v2) {
                r.addProperty("rentnumber", Store.str(o, "rentnumber"));
                r.addProperty("sameroom", Store.str(o, "sameroom"));
            } else {
                r.addProperty("room_id", Store.num(o, "roomid"));
                if (status == 10) {
                    r.addProperty("status", 3);
                    r.addProperty("ruzhu", 1);
                }
            }
            rows.add(r);
        }
        Map<String, Object> reply = Reply.status(0, "ok");
        reply.put("pagecount", (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.put("count", hits.size());
        reply.put("list", rows);
        return reply;
    }

    /** apiv2.do: NewOrderDetailedGBean for order {@code i_id}. */
    static Object orderInfo(Req req) {
        req.landlord();
        Map<String, Object> reply = Reply.status(0, "ok");
        reply.put("info", withRoom(req.store(), order(req, "i_id")));
        return reply;
    }

    /** A pending order (1): canpay 1 accepts it (2, unpaid), canpay 2 refuses it (7). */
    static Object orderCanPay(Req req) {
        req.landlord();
        JsonObject o = order(req, "orderid");
        if (Store.num(o, "status") != 1) throw Reply.fail(2, "该订单已不是待确认状态，无法操作");
        String canpay = req.param("canpay", "");
        if (!canpay.equals("1") && !canpay.equals("2")) throw Reply.fail(1, "参数错误");
        o.addProperty("status", canpay.equals("1") ? 2 : 7);
        return Reply.status(0, canpay.equals("1") ? "已接受订单，等待房客付款" : "已拒绝该订单");
    }

    /** Counts of the landlord's orders per status (OrdersList). */
    static Object newOrder(Req req) {
        req.landlord();
        Map<String, Object> reply = Reply.status(0, "ok");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int s = 1; s < COUNT_KEYS.length; s++) counts.put(COUNT_KEYS[s], 0);
        for (JsonElement e : req.store().list("orders")) {
            int s = Store.num(e.getAsJsonObject(), "status");
            if (s > 0 && s < COUNT_KEYS.length) counts.merge(COUNT_KEYS[s], 1, Integer::sum);
        }
        reply.putAll(counts);
        return reply;
    }

    static JsonObject order(Req req, String idParam) {
        String id = req.param(idParam, "");
        for (JsonElement e : req.store().list("orders"))
            if (id.equals(Store.str(e.getAsJsonObject(), "orderid"))) return e.getAsJsonObject();
        throw Reply.fail(1, "订单不存在");
    }

    /** A copy of the order with its room's title, title2 and picurl. */
    static JsonObject withRoom(Store store, JsonObject order) {
        JsonObject r = order.deepCopy();
        JsonArray rooms = store.list("rooms");
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject();
            if (Store.num(room, "roomid") == Store.num(order, "roomid"))
                for (String k : new String[]{"title", "title2", "picurl"}) r.add(k, room.get(k));
        }
        return r;
    }
}
