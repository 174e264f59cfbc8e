// Backend stand-in (not the real server): room status, room calendars, prices and availability
// (my rooms lists, calendars, price / weekday price / same-room edits, close today).
package com.dalvarix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CalendarOps {
    private CalendarOps() {}

    public static void register(StubBackend b) {
        b.api("calendars", CalendarOps::calendars);
        b.api("editcalendar_price", CalendarOps::editPrice);
        b.api("editcalendar_pricebyweek", CalendarOps::editPriceByWeek);
        b.api("editcalendar_sameroom", CalendarOps::editSameRoom);
        b.api("editcalendars_closetoday", CalendarOps::closeToday);
    }

    /** Day overrides of the room calendars: roomid -> date (yyyy-MM-dd) -> {priceday, sameroom}. */
    public static Map<Integer, Map<String, Map<String, String>>> overrides(Store store) {
        return store.state("calendar", HashMap::new);
    }

    /** The landlord's room, or a status-1 reply. */
    static JsonObject room(Store store, String roomid) {
        for (JsonElement e : store.list("rooms")) {
            if (String.valueOf(Store.num(e.getAsJsonObject(), "roomid")).equals(roomid)) return e.getAsJsonObject();
        }
        throw Reply.fail(1, "房间不存在");
    }

    /** The room's day: its own price and count unless the calendar overrides them. */
    static Map<String, String> day(Store store, JsonObject room, LocalDate date) {
        Map<String, String> day = new LinkedHashMap<>();
        day.put("date", date.toString());
        day.put("priceday", Store.str(room, "priceday"));
        day.put("sameroom", date.equals(LocalDate.now()) ? String.valueOf(Store.num(room, "taday_sameroom")) : Store.str(room, "sameroom"));
        Map<String, String> own = overrides(store).getOrDefault(Store.num(room, "roomid"), new HashMap<>()).get(date.toString());
        if (own != null) day.putAll(own);
        return day;
    }

    /** op=calendars: uid, zend, roomid; every day from today to today + 4 months. */
    static Object calendars(Req req) {
        req.landlord();
        JsonObject room = room(req.store(), req.param("roomid"));
        List<Map<String, String>> list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = today; !d.isAfter(today.plusMonths(4)); d = d.plusDays(1)) list.add(day(req.store(), room, d));
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("list", list);
        return r;
    }

    /** Sets key on every day of [start_date, end_date] whose weekday (1 = Monday ... 7 = Sunday) is in weeks (null = all). */
    static void setDays(Req req, String key, String value, Set<Integer> weeks) {
        JsonObject room = room(req.store(), req.param("roomid"));
        LocalDate start, end;
        try {
            start = LocalDate.parse(req.param("start_date", ""));
            end = LocalDate.parse(req.param("end_date", ""));
        } catch (DateTimeParseException e) {
            throw Reply.fail(1, "日期格式错误");
        }
        if (end.isBefore(start)) throw Reply.fail(1, "结束日期不能早于开始日期");
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (weeks == null || weeks.contains(d.getDayOfWeek().getValue())) setDay(req.store(), room, d, key, value);
        }
    }

    static void setDay(Store store, JsonObject room, LocalDate date, String key, String value) {
        overrides(store).computeIfAbsent(Store.num(room, "roomid"), k -> new HashMap<>())
                .computeIfAbsent(date.toString(), k -> new HashMap<>()).put(key, value);
        if (key.equals("sameroom") && date.equals(LocalDate.now())) room.addProperty("taday_sameroom", Integer.parseInt(value));
    }

    static String price(Req req) {
        String price = req.param("priceday", "");
        if (!price.matches("\\d+")) throw Reply.fail(1, "价格必须是数字");
        return price;
    }

    /** op=editcalendar_price: uid, zend, roomid, start_date, end_date, priceday. */
    static Object editPrice(Req req) {
        req.landlord();
        setDays(req, "priceday", price(req), null);
        return Reply.status(0, "修改成功");
    }

    /** op=editcalendar_pricebyweek: as editcalendar_price plus weeks, e.g. "1,3,7". */
    static Object editPriceByWeek(Req req) {
        req.landlord();
        Set<Integer> weeks = new HashSet<>();
        for (String w : req.param("weeks", "").split(",")) {
            if (!w.trim().matches("[1-7]")) throw Reply.fail(1, "请选择星期");
            weeks.add(Integer.parseInt(w.trim()));
        }
        setDays(req, "priceday", price(req), weeks);
        return Reply.status(0, "按星期修改成功");
    }

    /** op=editcalendar_sameroom: uid, zend, roomid, start_date, end_date, sameroom (0 = closed). */
    static Object editSameRoom(Req req) {
        req.landlord();
        String count = req.param("sameroom", "");
        if (!count.matches("\\d+")) throw Reply.fail(1, "房间数必须是数字");
        setDays(req, "sameroom", count, null);
        return Reply.status(0, "修改成功");
    }

    /** op=editcalendars_closetoday: uid, zend, type ("1" = all my rooms, "2" = roomids, comma list). */
    static Object closeToday(Req req) {
        req.landlord();
        List<JsonObject> rooms = new ArrayList<>();
        if ("1".equals(req.param("type"))) {
            for (JsonElement e : req.store().list("rooms")) rooms.add(e.getAsJsonObject());
        } else if ("2".equals(req.param("type"))) {
            for (String id : req.param("roomids", "").split(",")) {
                if (!id.trim().isEmpty()) rooms.add(room(req.store(), id.trim()));
            }
            if (rooms.isEmpty()) throw Reply.fail(1, "请先选择房间");
        } else {
            throw Reply.fail(1, "type错误");
        }
        for (JsonObject room : rooms) setDay(req.store(), room, LocalDate.now(), "sameroom", "0");
        return Reply.status(0, "今日" + rooms.size() + "间房已关闭");
    }
}
