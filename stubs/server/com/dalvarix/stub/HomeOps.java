// Backend stand-in (not the real server): home ops — banners and the landlord's push notices.
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeOps {
    private HomeOps() {}

    public static void register(StubBackend b) {
        b.api("indexfocus", HomeOps::banners);
        b.webim("pushs", HomeOps::pushs);
        b.webim("readpushs", HomeOps::readPush);
    }

    /** The home banners (the app sends no session for them). */
    static Object banners(Req req) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errorCode", 0);
        r.put("message", "ok");
        r.put("info", req.store().list("banners"));
        return r;
    }

    /** The landlord's unread notices: guest cancelled (4), guest paid (5), order expired (8). */
    static Object pushs(Req req) {
        req.landlord();
        Map<String, Object> r = Reply.webim(true, null);
        r.put("list", req.store().list("pushs"));
        return r;
    }

    /** Marks the notice of order {@code orderid} read: it leaves the list. */
    static Object readPush(Req req) {
        req.landlord();
        JsonArray pushs = req.store().list("pushs");
        for (int i = 0; i < pushs.size(); i++) {
            if (Store.str(pushs.get(i).getAsJsonObject(), "cid").equals(req.param("orderid"))) {
                pushs.remove(i);
                return Reply.webim(true, null);
            }
        }
        return Reply.webim(false, "没有这条消息");
    }
}
