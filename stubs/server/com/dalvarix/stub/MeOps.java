// Backend stand-in (not the real server): the Me area — counts, profile, cities, payment method, incomes,
// reviews and replies, feedback, the zubi balance (account.zubi of pay.json), its ledger and withdrawals.
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeOps {
    static final int PAGE_SIZE = 10;

    private MeOps() {}

    public static void register(StubBackend b) {
        b.api("statistic", MeOps::statistic);
        b.api("userinfo", MeOps::userInfo);
        b.api("province2city", MeOps::cities);
        b.api("income_list", MeOps::incomes);
        b.api("orderstatistics", MeOps::orderStatistics);
        b.api("appraise_list", MeOps::appraisals);
        b.api("appraise", MeOps::appraisals);
        b.api("appraise_info", MeOps::appraisal);
        b.api("reappraise", MeOps::reappraise);
        b.api("feedback", MeOps::feedback);
        b.api("mycharge", MeOps::myCharge);
        b.api("savecharge", MeOps::saveCharge);
        b.api("dingjininfo", MeOps::dingjinInfo);
        b.api("withdraw", MeOps::withdraw);
        b.api("accountdetail", req -> page(req, req.store().list("zubiLog")));
        b.api("cashlogs", req -> page(req, req.store().list("cashlogs")));
    }

    /** Feedback received (content, contact, type), oldest first. */
    public static List<Map<String, String>> feedbacks(Store store) { return store.state("feedbacks", ArrayList::new); }

    static Object statistic(Req req) {
        JsonObject l = req.landlord(), p = req.store().obj("profile");
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("username", Store.str(l, "username"));
        r.put("headpic", Store.str(l, "headpic"));
        for (String k : new String[]{"province", "city", "sex", "jianjie"}) r.put(k, Store.str(p, k));
        r.put("roomscount", String.valueOf(req.store().list("rooms").size()));
        r.put("proceeds", new BigDecimal(proceeds(req.store())).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        r.put("ordercount", String.valueOf(req.store().root.has("orders") ? req.store().list("orders").size() : 0));
        r.put("appraise", String.valueOf(req.store().list("appraisals").size()));
        r.put("charge", Store.num(req.store().obj("charge"), "chargetype") != 0);
        return r;
    }

    static double proceeds(Store store) {
        double sum = 0;
        for (JsonElement e : store.list("incomes")) sum += e.getAsJsonObject().get("total_price").getAsDouble();
        return sum;
    }

    /** Changes only the keys sent: nickname, headpic (the avatar), province, city, sex, jianjie. */
    static Object userInfo(Req req) {
        JsonObject l = req.landlord(), p = req.store().obj("profile");
        if (req.param("nickname") != null) l.addProperty("username", req.param("nickname"));
        if (req.param("headpic") != null) l.addProperty("headpic", req.param("headpic"));
        for (String k : new String[]{"province", "city", "sex", "jianjie"}) if (req.param(k) != null) p.addProperty(k, req.param(k));
        return Reply.status(0, "修改成功");
    }

    static Object cities(Req req) {
        JsonArray names = req.store().obj("cities").getAsJsonArray(req.param("province", ""));
        if (names == null) throw Reply.fail(1, "未找到该省份");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement n : names) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", list.size() + 1);
            c.put("city", n.getAsString());
            c.put("nameen", "");
            list.add(c);
        }
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("list", list);
        return r;
    }

    static Object incomes(Req req) {
        return page(req, req.store().list("incomes"));
    }

    /** The old income list: the same incomes with the totals of the orders they came from. */
    static Object orderStatistics(Req req) {
        Map<String, Object> r = page(req, req.store().list("incomes"));
        r.put("ordersamount", proceeds(req.store()));
        r.put("ordersproceeds", proceeds(req.store()));
        return r;
    }

    /** type 0 all, 1 not yet replied, 2 replied (both sides reviewed). */
    static Object appraisals(Req req) {
        String type = req.param("type", "0");
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.store().list("appraisals")) {
            boolean replied = e.getAsJsonObject().get("isreping").getAsBoolean();
            if ("0".equals(type) || "1".equals(type) && !replied || "2".equals(type) && replied) rows.add(e);
        }
        return page(req, rows);
    }

    static JsonObject find(Req req, String idParam) {
        for (JsonElement e : req.store().list("appraisals"))
            if (String.valueOf(Store.num(e.getAsJsonObject(), "id")).equals(req.param(idParam))) return e.getAsJsonObject();
        throw Reply.fail(3, "没有这条评价");
    }

    static Object appraisal(Req req) {
        req.landlord();
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("info", find(req, "i_id"));
        return r;
    }

    /** The reply's text (repingyu) and up to four photo addresses (images1..images4). */
    static Object reappraise(Req req) {
        req.landlord();
        JsonObject a = find(req, "id");
        if (a.get("isreping").getAsBoolean()) throw Reply.fail(4, "您已回评过了");
        String text = req.param("repingyu", "").trim();
        if (text.isEmpty()) throw Reply.fail(5, "请填写回评内容");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 4; i++) if (req.param("images" + i) != null) images.add(req.param("images" + i));
        a.addProperty("isreping", true);
        a.addProperty("repingyu", text);
        a.add("reimages", images);
        return Reply.status(0, "回评成功");
    }

    static Object feedback(Req req) {
        if (req.param("content", "").trim().isEmpty()) throw Reply.fail(1, "反馈内容不能为空");
        feedbacks(req.store()).add(new LinkedHashMap<>(req.params()));
        return Reply.status(0, "感谢您的反馈！");
    }

    static Object myCharge(Req req) {
        req.landlord();
        Map<String, Object> r = Reply.status(0, "ok");
        for (Map.Entry<String, JsonElement> e : req.store().obj("charge").entrySet()) r.put(e.getKey(), e.getValue());
        return r;
    }

    /** chargetype 1 (Alipay) or 3 (bank card) with payee, account, ID card (kept once checked) and bank. */
    static Object saveCharge(Req req) {
        req.landlord();
        JsonObject c = req.store().obj("charge");
        int type = req.intParam("chargetype", 0);
        for (String k : new String[]{"uname", "banknum", "idcard", "bankname"})
            if (req.param(k, "").isEmpty() || type != 1 && type != 3) throw Reply.fail(1, "本页所有选项均为必填选项，请核实！");
        c.addProperty("chargetype", type);
        for (String k : new String[]{"uname", "banknum", "bankname"}) c.addProperty(k, req.param(k));
        if (Store.num(c, "checkidcard") == 0) c.addProperty("idcard", req.param("idcard"));
        return Reply.status(0, "收款方式保存成功");
    }

    static Object dingjinInfo(Req req) {
        req.landlord();
        JsonObject c = req.store().obj("charge");
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("accounts", req.store().obj("account").get("zubi").getAsDouble());
        r.put("charge", Store.num(c, "chargetype") != 0);
        r.put("chargetype", Store.num(c, "chargetype"));
        r.put("hashire", false);
        return r;
    }

    /** Takes accounts (whole zubi) off the balance to the payment method; logged in cashlogs and the ledger. */
    static Object withdraw(Req req) {
        req.landlord();
        JsonObject account = req.store().obj("account"), c = req.store().obj("charge");
        int amount = req.intParam("accounts", 0);
        double zubi = account.get("zubi").getAsDouble();
        if (Store.num(c, "chargetype") == 0) throw Reply.fail(1, "请先设置收款方式");
        if (amount <= 0) throw Reply.fail(1, "请输入正确的提现金额");
        if (amount > zubi) throw Reply.fail(1, "提现金额超出租币余额");
        account.addProperty("zubi", zubi - amount);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject cash = new JsonObject();
        cash.addProperty("id", 901 + req.store().list("cashlogs").size());
        cash.addProperty("accounts", String.valueOf(amount));
        cash.addProperty("adddate", now);
        cash.addProperty("charge", (Store.num(c, "chargetype") == 1 ? "支付宝 " : Store.str(c, "bankname") + " ") + Store.str(c, "banknum"));
        cash.addProperty("description", req.param("description", ""));
        cash.addProperty("status", 0);
        cash.addProperty("type", 0);
        req.store().list("cashlogs").add(cash);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", 801 + req.store().list("zubiLog").size());
        entry.addProperty("type", 2);
        entry.addProperty("adddate", now);
        entry.addProperty("amount", "-" + amount);
        entry.addProperty("description", "提现");
        req.store().list("zubiLog").add(entry);
        return Reply.status(0, "提现申请已提交");
    }

    /** One page (page param, 10 a page) of rows, newest first by adddate when rows have one. */
    static Map<String, Object> page(Req req, JsonArray all) {
        req.landlord();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> String.valueOf(Store.str(b, "adddate")).compareTo(String.valueOf(Store.str(a, "adddate"))));
        int page = Math.max(1, req.intParam("page", 1)), count = rows.size();
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("count", count);
        r.put("page", page);
        r.put("pagecount", (count + PAGE_SIZE - 1) / PAGE_SIZE);
        r.put("list", rows.subList(Math.min((page - 1) * PAGE_SIZE, count), Math.min(page * PAGE_SIZE, count)));
        return r;
    }
}
