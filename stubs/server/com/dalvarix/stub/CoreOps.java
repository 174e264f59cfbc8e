// Backend stand-in (not the real server): core ops — app log, login, reset password, push tokens,
// update check, uploads and generated images.
package com.dalvarix.stub;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class CoreOps {
    private static final Random RANDOM = new Random();
    /**
     * The fields copied into a successful login reply; l.get gives null for a key the landlord
     * object lacks.
     */
    private static final String[] USER_KEYS = {"uid", "username", "urnd", "uzend", "utype", "zend", "mobile", "daiquerennum", "headpic"};

    private CoreOps() {}

    public static void register(StubBackend b) {
        b.api("applog", CoreOps::appLog);
        b.api("login", CoreOps::login);
        b.api("vaildatecode", CoreOps::sendCode);
        b.api("forgetpwd", CoreOps::forgetPassword);
        b.api("checkupdate", CoreOps::checkUpdate);
        b.webim("bind_devicetoken", CoreOps::bindToken);
        b.webim("unbind_devicetoken", CoreOps::unbindToken);
        b.route(".*upload_2014\\.asp", CoreOps::upload);
        b.route("/up/\\d+\\.\\w+", CoreOps::uploaded);
        // The colour comes from the path's hash, so one path always gets one colour. Masking with
        // 0x7f7f7f and then setting 0x404040 keeps each channel between 64 and 127; for example, a
        // masked value of 0x000102 gives 0x404142.
        b.route("(?i).*/img/.*\\.(png|jpg)", req -> png(0x404040 | req.path().hashCode() & 0x7f7f7f));
        b.route(".*\\.apk", req -> new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}); // empty zip
    }

    static Object appLog(Req req) {
        req.store().appLogs().add(new LinkedHashMap<>(req.params()));
        return Reply.status(0, "ok");
    }

    static Object login(Req req) {
        JsonObject l = req.store().landlord();
        // Only the single landlord account can log in, by matching its stored mobile and password.
        if (!Store.str(l, "mobile").equals(req.param("mobile")) || !Store.str(l, "password").equals(req.param("password")))
            return Reply.status(1, "手机号或密码错误");
        Map<String, Object> r = Reply.status(0, "登录成功");
        for (String k : USER_KEYS) r.put(k, l.get(k));
        return r;
    }

    static Object sendCode(Req req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.equals(Store.str(req.store().landlord(), "mobile"))) return Reply.status(1, "该手机号未注册");
        // Makes a six-digit code from 100000 to 999999 and replaces any earlier code for that
        // mobile.
        req.store().codes().put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return Reply.status(0, "验证码已发送");
    }

    static Object forgetPassword(Req req) {
        String mobile = req.param("mobile"), code = req.store().lastCode(String.valueOf(mobile)), pw = req.param("password");
        // The code must equal the last one sent, and it is removed after a successful reset, so it
        // works once.
        if (code == null || !code.equals(req.param("vaildatecode"))) return Reply.status(1, "验证码错误");
        if (pw == null || pw.trim().isEmpty()) return Reply.status(1, "请输入新密码");
        req.store().landlord().addProperty("password", pw);
        req.store().codes().remove(mobile);
        return Reply.status(0, "密码修改成功");
    }

    static Object checkUpdate(Req req) {
        JsonObject v = req.store().obj("version");
        Map<String, Object> r = Reply.status(0, "ok");
        r.put("ver", Store.num(v, "ver"));
        r.put("description", Store.str(v, "description"));
        r.put("url", Store.str(v, "url"));
        return r;
    }

    static Object bindToken(Req req) {
        String uid = Store.str(req.landlord(), "uid"), token = req.param("devicetoken");
        if (token == null || token.isEmpty()) return Reply.webim(false, "devicetoken为空");
        // Keyed by token, so binding the same token again points it at the current uid.
        req.store().deviceTokens().put(token, uid);
        return Reply.webim(true, null);
    }

    static Object unbindToken(Req req) {
        // The empty default leaves nothing to remove when no devicetoken is given.
        req.store().deviceTokens().remove(req.param("devicetoken", ""));
        return Reply.webim(true, null);
    }

    /** Multipart upload, file part "Filedata"; answers the file's URL as plain text. */
    static Object upload(Req req) {
        byte[] data = req.file("Filedata");
        if (data == null) return Reply.status(1, "no Filedata part");
        String name = req.fileName("Filedata"), ext = "";
        // Takes the text after the last dot and drops non-word characters, so "photo.J-PG" gives
        // "jpg". With no usable extension, data that starts with the PNG signature bytes counts as
        // png and anything else as jpg.
        if (name != null && name.lastIndexOf('.') >= 0) ext = name.substring(name.lastIndexOf('.') + 1).replaceAll("\\W", "").toLowerCase();
        if (ext.isEmpty()) ext = data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P' ? "png" : "jpg";
        List<byte[]> up = req.store().uploads();
        up.add(data);
        // The number in the URL is the list size after the add, so it starts at 1 and uploaded
        // below maps it back to an index.
        return "http://files.example/up/" + up.size() + "." + ext;
    }

    static Object uploaded(Req req) {
        String p = req.path();
        // A path such as "/up/3.png" yields the text between the fourth character and the dot,
        // "3". The route pattern guarantees that this text is digits.
        int n = Integer.parseInt(p.substring(4, p.indexOf('.')));
        List<byte[]> up = req.store().uploads();
        if (n < 1 || n > up.size()) throw new Reply(404, Reply.status(404, "no such file"));
        return up.get(n - 1);
    }

    /** A 64x64 PNG of one solid RGB colour. */
    public static byte[] png(int rgb) {
        // Each row is one filter-type byte, left at 0 (no filtering), plus 3 bytes per pixel: 193
        // bytes per row and 12352 in total.
        int w = 64, h = 64, row = 1 + w * 3;
        byte[] raw = new byte[h * row];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int o = y * row + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // The loop drains compressed output until the deflater reports that all input is finished.
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        // The 13 bytes hold the width, height, bit depth 8, colour type 2 (RGB) and zero
        // compression, filter and interlace methods.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes a PNG chunk as length, type, data and a CRC-32 that covers the type and data but not
     * the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
