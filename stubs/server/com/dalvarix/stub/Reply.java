// Backend stand-in (not the real server): an early answer thrown by ops, plus reply-body helpers.
package com.dalvarix.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Thrown by an op to answer with {@link #body} right away (HTTP {@link #httpCode}). */
public class Reply extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int httpCode;
    public final Object body;

    public Reply(Object body) { this(200, body); }

    public Reply(int httpCode, Object body) {
        super(null, null, false, false);
        this.httpCode = httpCode;
        this.body = body;
    }

    /** {@code {"status":status,"message":message}}; ops may put more keys into it. */
    public static Map<String, Object> status(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    /** webim style: {@code {"success":bool}} plus {@code error_msg} when given. */
    public static Map<String, Object> webim(boolean success, String errorMsg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        if (errorMsg != null) m.put("error_msg", errorMsg);
        return m;
    }

    /** {@code throw Reply.fail(1, "...")} answers {@code {"status":1,"message":"..."}}. */
    public static Reply fail(int status, String message) { return new Reply(status(status, message)); }
}
