// Backend stand-in (not the real server): tonight specials, listing statistics and city rental requests
// (the specialtonight, listingsanalysis and qiuzu parts). Seed: stubs/data/seed/specials.json plus the shared rooms.
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class SpecialsOps {
    private static final String NO_TONIGHT = "房间所在城市，尚未开通今夜特价！";

    private SpecialsOps() {}

    public static void register(StubBackend b) {
        b.api("myrooms_minv2", SpecialsOps::myRoomsMinV2WithTonight);
        b.api("tonightv2", SpecialsOps::tonight);
        b.api("tonightallv2", SpecialsOps::tonightAll);
        b.api("user_analysis", SpecialsOps::userAnalysis);
        b.api("user_statistic", req -> dailyStats(req, "pv"));
        b.api("order_statistic", req -> dailyStats(req, "orders"));
        b.api("qiuzu", SpecialsOps::rentalRequests);
        b.api("reqiuzulist", SpecialsOps::rentalReplies);
        b.api("reqiuzu", SpecialsOps::reply);
    }

    // ---- tonight specials ----

    private static JsonObject tonight(Store s) { return s.obj("tonight_specials"); }

    private static boolean cityHasTonight(Store s, JsonObject room) {
        return !tonight(s).getAsJsonArray("cities_without").contains(room.get("city"));
    }

    /**
     * op=myrooms_minv2: the landlord's rooms (status=1: online ones only), 10 a page. With jinye=1 the rooms
     * whose city has tonight specials, each with today's price, the special price and is_today; 110 when
     * none of the rooms' cities has them. (The room calendar part serves the plain list too: this one is
     * the fuller one.)
     */
    static Object myRoomsMinV2WithTonight(Req req) {
        req.landlord();
        Store s = req.store();
        boolean jinye = "1".equals(req.param("jinye"));
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : s.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if ("1".equals(req.param("status")) && Store.num(room, "status") != 1) continue;
            rooms.add(room);
        }
        if (jinye) {
            boolean any = !rooms.isEmpty();
            rooms.removeIf(room -> !cityHasTonight(s, room));
            if (any && rooms.isEmpty()) throw Reply.fail(110, NO_TONIGHT);
        }
        Map<String, Object> r = page(rooms, req.intParam("page", 1), 10);
        if (jinye) {
            JsonObject t = tonight(s);
            List<JsonObject> withPrices = new ArrayList<>();
            for (Object o : (List<?>) r.get("list")) {
                JsonObject room = ((JsonObject) o).deepCopy();
                int price = Integer.parseInt(Store.str(room, "priceday"));
                room.addProperty("today_priceday", String.valueOf(price));
                room.addProperty("today_priceday_discount", String.valueOf(Math.round(price * t.get("discount").getAsDouble())));
                room.addProperty("danwei", "元");
                room.addProperty("is_today", t.getAsJsonArray("rooms_on").contains(room.get("roomid")) ? 1 : 0);
                withPrices.add(room);
            }
            r.put("list", withPrices);
        }
        return r;
    }

    /** op=tonightv2: one room joins (status 1) or leaves (2) tonight's specials. */
    static Object tonight(Req req) {
        req.landlord();
        Store s = req.store();
        JsonObject room = null;
        for (JsonElement e : s.list("rooms"))
            if (String.valueOf(Store.num(e.getAsJsonObject(), "roomid")).equals(req.param("i_id"))) room = e.getAsJsonObject();
        if (room == null) throw Reply.fail(1, "房间不存在");
        if (!cityHasTonight(s, room)) throw Reply.fail(110, NO_TONIGHT);
        setOn(s, room.get("roomid"), onOff(req));
        return Reply.status(0, "操作成功");
    }

    /** op=tonightallv2: every online room of a city with specials joins (status 1), or every room leaves (2). */
    static Object tonightAll(Req req) {
        req.landlord();
        Store s = req.store();
        boolean on = onOff(req);
        int changed = 0;
        for (JsonElement e : s.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (on && (Store.num(room, "status") != 1 || !cityHasTonight(s, room))) continue;
            setOn(s, room.get("roomid"), on);
            changed++;
        }
        if (on && changed == 0) throw Reply.fail(110, NO_TONIGHT);
        return Reply.status(0, "操作成功");
    }

    private static boolean onOff(Req req) {
        String status = req.param("status", "");
        if (!status.equals("1") && !status.equals("2")) throw Reply.fail(1, "参数错误");
        return status.equals("1");
    }

    private static void setOn(Store s, JsonElement roomId, boolean on) {
        JsonArray onList = tonight(s).getAsJsonArray("rooms_on");
        if (!on) onList.remove(roomId);
        else if (!onList.contains(roomId)) onList.add(roomId);
    }

    // ---- listing statistics ----

    /** Months of the seed's per-day counts, newest first. */
    private static List<String> months(Store s) {
        TreeSet<String> months = new TreeSet<>(Comparator.reverseOrder());
        months.addAll(s.obj("listing_stats").keySet());
        return new ArrayList<>(months);
    }

    /** op=user_analysis: page views per month, newest month first. */
    static Object userAnalysis(Req req) {
        req.landlord();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String month : months(req.store())) {
            int pv = 0;
            for (JsonElement e : req.store().obj("listing_stats").getAsJsonObject(month).getAsJsonArray("pv")) pv += e.getAsInt();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pv", String.valueOf(pv));
            m.put("month", month);
            list.add(m);
        }
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("list", list);
        return r;
    }

    /**
     * op=user_statistic (key pv) and op=order_statistic (key orders): one entry a day of the month
     * ("yyyy-MM"; empty = the newest month). The seed keeps page views only, visitors (ip) are half of them.
     */
    static Object dailyStats(Req req, String key) {
        req.landlord();
        String month = req.param("month", "");
        if (month.isEmpty()) month = months(req.store()).get(0);
        JsonObject days = req.store().obj("listing_stats").getAsJsonObject(month);
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray counts = days == null ? new JsonArray() : days.getAsJsonArray(key);
        for (int i = 0; i < counts.size(); i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("date", String.format("%s-%02d", month, i + 1));
            if (key.equals("pv")) d.put("ip", (counts.get(i).getAsInt() + 1) / 2);
            d.put(key, counts.get(i).getAsInt());
            list.add(d);
        }
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("list", list);
        return r;
    }

    // ---- city rental requests ----

    private static boolean repliedBy(JsonObject request, String uid) {
        for (JsonElement e : request.getAsJsonArray("replies"))
            if (uid.equals(Store.str(e.getAsJsonObject(), "uid"))) return true;
        return false;
    }

    /**
     * op=qiuzu: type 1 = open requests in the cities of the landlord's rooms, type 2 = requests the landlord
     * has replied to; newest first, 10 a page.
     */
    static Object rentalRequests(Req req) {
        String uid = Store.str(req.landlord(), "uid");
        Store s = req.store();
        List<JsonElement> cities = new ArrayList<>();
        for (JsonElement e : s.list("rooms")) cities.add(e.getAsJsonObject().get("city"));
        boolean mine = req.intParam("type", 1) == 2;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("rental_requests")) {
            JsonObject q = e.getAsJsonObject();
            boolean replied = repliedBy(q, uid);
            if (mine ? !replied : q.get("overdue").getAsBoolean() || !cities.contains(q.get("city"))) continue;
            JsonObject row = q.deepCopy();
            row.remove("replies");
            row.remove("uid");
            row.addProperty("reply", replied);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject q) -> Store.str(q, "addtime")).reversed());
        return page(rows, req.intParam("page", 1), 10);
    }

    private static JsonObject request(Req req) {
        for (JsonElement e : req.store().list("rental_requests"))
            if (String.valueOf(Store.num(e.getAsJsonObject(), "qiuzuid")).equals(req.param("id"))) return e.getAsJsonObject();
        throw Reply.fail(1, "求租信息不存在");
    }

    /** op=reqiuzulist: the replies to one request, oldest first, 20 a page; the landlord's own are isComMeg=false. */
    static Object rentalReplies(Req req) {
        String uid = Store.str(req.landlord(), "uid");
        JsonObject q = request(req);
        List<JsonObject> replies = new ArrayList<>();
        int mine = 0;
        for (JsonElement e : q.getAsJsonArray("replies")) {
            JsonObject reply = e.getAsJsonObject().deepCopy();
            boolean own = uid.equals(Store.str(reply, "uid"));
            if (own) mine++;
            reply.remove("uid");
            reply.addProperty("id", replies.size() + 1);
            reply.addProperty("isComMeg", !own);
            replies.add(reply);
        }
        Map<String, Object> r = page(replies, req.intParam("page", 1), 20);
        r.put("reqiuzu", mine);
        r.put("mobile", Store.str(q, "mob"));
        return r;
    }

    /** op=reqiuzu: stores the landlord's reply to a request that is not overdue. */
    static Object reply(Req req) {
        JsonObject l = req.landlord();
        JsonObject q = request(req);
        String contents = req.param("contents", "").trim();
        if (contents.isEmpty()) throw Reply.fail(1, "请输入回复内容");
        if (q.get("overdue").getAsBoolean()) throw Reply.fail(1, "该求租已过期");
        JsonObject reply = new JsonObject();
        reply.add("uid", l.get("uid"));
        reply.add("username", l.get("username"));
        reply.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        reply.add("contents", new JsonPrimitive(contents));
        reply.add("userimage", l.get("headpic"));
        q.getAsJsonArray("replies").add(reply);
        return Reply.status(0, "回复成功");
    }

    /** {status 0, count, page, pagecount, list} for one page of the rows. */
    private static Map<String, Object> page(List<JsonObject> rows, int page, int size) {
        Map<String, Object> r = Reply.status(0, "ok");
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        r.put("count", rows.size());
        r.put("page", page);
        r.put("pagecount", (rows.size() + size - 1) / size);
        r.put("list", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
        return r;
    }
}
