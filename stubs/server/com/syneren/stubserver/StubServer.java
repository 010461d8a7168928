// Stand-in for the campus portal server: answers the app's calls from data.json and the state it keeps.
package com.syneren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPganoGAAIMAXMXf7wtAAAAAElFTkSuQmCC");
    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject users;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String> accessLogs = new ArrayList<>();

    private static class Denied extends RuntimeException {
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))),
                StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{host}", "http://127.0.0.1:" + port())
                .replace("{today}", LocalDate.now().toString())).getAsJsonObject();
        users = data.getAsJsonObject("users");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("qrCodes").entrySet()) {
            codes.put(e.getKey(), (e.getValue().getAsString() + ":waiting").split(":"));
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8088));
        System.out.println("Campus portal stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized List<String> accessLogs() {
        return new ArrayList<>(accessLogs);
    }

    public synchronized String codeState(String qrCodeId) {
        String[] c = codes.get(qrCodeId);
        return c == null ? "unknown" : c[1];
    }

    public synchronized void addWaitingCode(String qrCodeId, String appCode) {
        codes.put(qrCodeId, new String[]{appCode, "waiting"});
    }

    public synchronized void setConfig(String key, String value) {
        data.getAsJsonObject("config").addProperty(key, value);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = PNG;
        if (!path.startsWith("/img/")) {
            JsonObject r;
            try {
                String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (!raw.startsWith("{")) {
                    raw = new String(Base64.getMimeDecoder().decode(raw.replace("\"", "")), StandardCharsets.UTF_8);
                }
                JsonObject b = JsonParser.parseString(raw).getAsJsonObject();
                r = md5(path + str(b, "timestamp")).equals(str(b, "sign")) ? route(path, b) : fail("403", "签名错误");
            } catch (Denied e) {
                r = fail("401", "登录已失效");
            } catch (Exception e) {
                r = fail("500", "服务器错误: " + e);
            }
            out = r.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", out == PNG ? "image/png" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(String p, JsonObject b) {
        switch (p) {
            case "/ump/user/front/listBanner":
                JsonArray banners = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if ("APPLICATION".equals(str(o, "redirectType"))) {
                        JsonObject a = app(str(o, "redirectAction"));
                        o.add("serviceType", a.get("serviceType"));
                        o.add("mobileVisitIdent", a.get("mobileVisitIdent"));
                    }
                    banners.add(o);
                }
                return ok(list(banners));
            case "/ump/officeHallPageHome/mobileApplicationItemize":
                return ok(list(groups(null)));
            case "/ump/officeHallPageHome/mobileApplicationCollects":
                return ok(list(groups(user(b).getAsJsonArray("favorites"))));
            case "/ump/appHomeCardLayout/home":
                JsonArray cards = new JsonArray();
                for (JsonElement e : user(b).getAsJsonArray("cards")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    JsonElement apps = c.remove("apps");
                    c.add("list", apps(apps == null ? new JsonArray() : apps.getAsJsonArray()));
                    cards.add(c);
                }
                return ok(list(cards));
            case "/ump/message/listMessageToDeal":
                return ok(page(user(b).getAsJsonArray("deal"), b, "hasRead"));
            case "/ump/message/listMessageToRead":
                return ok(page(user(b).getAsJsonArray("read"), b, "hasRead"));
            case "/generalservice/calendarTeachYear/listTeachYearActionDaily":
                return ok(page(data.getAsJsonArray("calendar"), b, "date", "userCode"));
            case "/ump/news/contentList":
                return ok(page(data.getAsJsonArray("news"), b));
            case "/ump/officeHall/getApplicationUrl":
                String url = str(data.getAsJsonObject("urls"), str(b, "applicationCode"));
                return url.isEmpty() ? fail("404", "该应用已下架或删除！") : ok(obj("redirectUrl", url));
            case "/ump/application/mobileApplicationAccessLog":
                accessLogs.add(str(b, "applicationCode"));
                return ok(null);
            case "/ump/user/front/getUserInfo":
                String code = who(b);
                JsonObject u = users.getAsJsonObject(code);
                JsonObject info = obj("staffCode", code);
                info.add("userType", u.get("userType"));
                info.add("userName", u.get("userName"));
                return ok(info);
            default:
                break;
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        switch (p.substring(0, p.length() - id.length())) {
            case "/ump/configSetting/get/":
                JsonObject config = new JsonObject();
                for (String k : id.split(",")) {
                    config.add(k, data.getAsJsonObject("config").get(k));
                }
                return ok(config);
            case "/ump/mobile/login/account/checkAccount/":
                JsonObject u = users.getAsJsonObject(id);
                if (u != null && u.has("mustSetPassword")) {
                    return fail("20101", "首次登录，请先设置密码");
                }
                return u == null || !str(u, "password").equals(str(b, "password"))
                        ? fail("10001", "账号或密码错误") : ok(login(id));
            case "/ump/mobile/login/thirdLogin/checkBind/":
                JsonElement t = data.getAsJsonObject("tickets").get(id);
                if (t == null) {
                    return fail("10002", "票据无效");
                }
                return t.getAsString().isEmpty() ? ok(obj("userState", "NOT_ACTIVATED")) : ok(login(t.getAsString()));
            case "/ump/user/front/appInfo/":
            case "/ump/user/front/mobile/scan/code/":
            case "/ump/user/front/mobile/scan/code/cancel/":
                who(b);
                String[] c = codes.get(id);
                if (c == null) {
                    return fail("30001", "二维码不存在或已失效");
                }
                if (!"waiting".equals(c[1])) {
                    return fail("30002", "confirmed".equals(c[1]) ? "二维码已使用" : "二维码已取消");
                }
                if (p.contains("appInfo")) {
                    JsonObject a = obj("appName", str(data.getAsJsonObject("qrApps"), c[0]));
                    a.addProperty("appCode", c[0]);
                    return ok(a);
                }
                c[1] = p.contains("cancel") ? "cancelled" : "confirmed";
                return ok(null);
            default:
                return fail("404", "接口不存在: " + p);
        }
    }

    private String who(JsonObject b) {
        String code = tokens.get(str(b, "token"));
        if (code == null) {
            throw new Denied();
        }
        return code;
    }

    private JsonObject user(JsonObject b) {
        return users.getAsJsonObject(who(b));
    }

    private JsonObject login(String code) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, code);
        JsonObject o = obj("token", token);
        o.addProperty("userState", "ACTIVATED");
        return o;
    }

    private JsonObject app(String code) {
        JsonObject a = data.getAsJsonObject("apps").getAsJsonObject(code).deepCopy();
        a.addProperty("applicationCode", code);
        return a;
    }

    private JsonArray apps(JsonArray codes) {
        JsonArray list = new JsonArray();
        codes.forEach(c -> list.add(app(c.getAsString())));
        return list;
    }

    // Categories with their applications; with a code list, only those applications (and non-empty categories).
    private JsonArray groups(JsonArray only) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonArray codes = new JsonArray();
            e.getAsJsonObject().getAsJsonArray("apps").forEach(c -> {
                if (only == null || only.contains(c)) {
                    codes.add(c);
                }
            });
            if (only == null || codes.size() > 0) {
                JsonObject g = obj("itemizeName", str(e.getAsJsonObject(), "itemizeName"));
                g.add("list", apps(codes));
                out.add(g);
            }
        }
        return out;
    }

    // Entries matching the body's non-empty values of the given fields, paged by pageNum/pageSize.
    private JsonObject page(JsonArray items, JsonObject b, String... fields) {
        JsonArray hits = new JsonArray();
        for (JsonElement e : items) {
            boolean match = true;
            for (String f : fields) {
                match &= str(b, f).isEmpty() || str(b, f).equals(str(e.getAsJsonObject(), f));
            }
            if (match) {
                hits.add(e);
            }
        }
        int size = num(b, "pageSize", 10);
        int from = (num(b, "pageNum", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, hits.size()); i++) {
            list.add(hits.get(i));
        }
        JsonObject o = list(list);
        o.addProperty("total", hits.size());
        return o;
    }

    private static int num(JsonObject b, String k, int def) {
        return str(b, k).isEmpty() ? def : Integer.parseInt(str(b, k));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject ok(JsonElement content) {
        JsonObject o = fail("200", "成功");
        o.add("content", content);
        return o;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = obj("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
