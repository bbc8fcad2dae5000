// Stand-in for the app's API server: a small working replacement on the JDK's HTTP server that
// answers every cmd the app sends (see ../shared/api.md), with its state (users, devices, money,
// installs, clicks, answers, cards) kept in memory and seeded from stubs/api-data.json.
package com.mobile.server;

import com.lordeza.api.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    /** The data file as loaded; every call reads this object, so changes made to it take effect. */
    public final JSONObject data;
    /** deviceid -> gcmid, as stored by registerDevice. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** The cmd of every signed call, in the order they came. */
    public final List<String> commands = new CopyOnWriteArrayList<>();

    private static final int REFUSED = 1, BAD_SIGNATURE = 2;

    private final ApiConfig config;
    private final HttpServer server;
    private final String base;
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class User {
        int id, money;
        String createdate;
        final List<LocalDate> installCalls = new ArrayList<>();
        final Set<Integer> started = new HashSet<>(), installed = new HashSet<>(), clicked = new HashSet<>(), answered = new HashSet<>();
        final List<String> cards = new ArrayList<>();
    }

    /** A refusal: the reply gets this code and message. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(ApiConfig config) throws IOException {
        this.config = config;
        try {
            this.data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "api-data.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("stubs/api-data.json: " + e.getMessage(), e);
        }
        URI uri = URI.create(config.getUrl());
        int port = uri.getPort() != -1 ? uri.getPort() : 80;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), port), 0);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        base = uri.getScheme() + "://" + uri.getHost() + ":" + server.getAddress().getPort() + "/";
        server.createContext(path, this::handle);
        server.createContext("/img/", this::image);
    }

    public static ApiServer start(ApiConfig config) throws IOException {
        ApiServer s = new ApiServer(config);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            checkSignature(p);
            commands.add(p.getOrDefault("cmd", ""));
            reply = dispatch(p.getOrDefault("cmd", ""), p).put("code", 0).toString();
        } catch (Refusal r) {
            reply = error(r.code, r.getMessage());
        } catch (Exception e) {
            reply = error(REFUSED, "Lỗi máy chủ: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // not url-encoded (a stray '%'): keep the raw text
        }
    }

    private void checkSignature(Map<String, String> p) throws Refusal {
        if (!config.getAppid().equals(p.get("appid")))
            throw new Refusal(BAD_SIGNATURE, "Ứng dụng không hợp lệ (appid sai)");
        String expected = md5(config.getPrivate_key() + config.getAppid() + p.getOrDefault("requestid", ""));
        if (p.get("requestid") == null || !expected.equals(p.get("key")))
            throw new Refusal(BAD_SIGNATURE, "Chữ ký không hợp lệ (key sai)");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject dispatch(String cmd, Map<String, String> p) throws Refusal, JSONException {
        JSONObject r = new JSONObject();
        switch (cmd) {
            case "getConfig":
                return new JSONObject(data.getJSONObject("config").toString());
            case "registerDevice":
                devices.put(need(p, "deviceid"), need(p, "gcmid"));
                return r;
            case "getListVideo": {
                JSONArray out = new JSONArray();
                for (JSONObject v : page(data.getJSONArray("videos"), p))
                    out.put(new JSONObject(v.toString()).put("thumb", absolute(v.optString("thumb"))));
                return r.put("data", out);
            }
            case "getApplicationInfo":
                return r.put("info", new JSONObject().put("status_advertise", data.optInt("status_advertise")));
            case "registerUser": {
                String deviceId = need(p, "deviceId");
                User u = usersByDevice.get(deviceId);
                if (u == null) {
                    u = new User();
                    u.id = users.size() + 1;
                    u.createdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    users.put(u.id, u);
                    usersByDevice.put(deviceId, u);
                }
                return r.put("data", new JSONObject().put("Id", u.id).put("Money", u.money).put("Createdate", u.createdate));
            }
            case "getListAdv": {
                User u = user(p);
                JSONArray out = new JSONArray();
                for (JSONObject o : page(data.getJSONArray("offers"), p)) {
                    JSONObject a = new JSONObject();
                    for (String k : new String[] {"Id", "Title", "Description", "Link", "PackageName", "PriceUser", "PriceClick", "Question", "QuestionId", "Type"})
                        a.put(k, o.opt(k) == null ? "" : o.get(k));
                    out.put(a.put("ICon", absolute(o.optString("ICon"))).put("IsInstall", u.installed.contains(o.getInt("Id")) ? 1 : 0));
                }
                return r.put("data", out);
            }
            case "getInstallToday": {
                User u = user(p);
                int installed = installsToday(u), limit = data.getInt("installLimitPerDay");
                boolean allow = installed < limit;
                return r.put("installed", installed).put("allowSetup", allow)
                        .put("message", allow ? "" : "Hôm nay bạn đã cài đặt đủ " + limit + " ứng dụng, vui lòng quay lại vào ngày mai.");
            }
            case "sendInstall": {
                User u = user(p);
                JSONObject o = offer(p);
                u.installCalls.add(LocalDate.now());
                u.started.add(o.getInt("Id"));
                return r;
            }
            case "sendInstallState": {
                User u = user(p);
                JSONObject o = offer(p);
                number(p, "action");
                if (!u.started.contains(o.getInt("Id")))
                    throw new Refusal(REFUSED, "Bạn chưa cài ứng dụng này qua danh sách ứng dụng");
                u.installed.add(o.getInt("Id"));
                return r;
            }
            case "confirmClick": {
                User u = user(p);
                JSONObject o = offer(p);
                if (o.optInt("Type") != 1)
                    throw new Refusal(REFUSED, "Ứng dụng này không nhận thưởng khi xem, bạn hãy cài đặt và trả lời câu hỏi");
                if (!u.clicked.add(o.getInt("Id")))
                    throw new Refusal(REFUSED, "Bạn đã nhận thưởng cho ứng dụng này rồi");
                return pay(u, o.optInt("PriceClick"));
            }
            case "confirmAnswer": {
                User u = user(p);
                JSONObject o = offer(p);
                int questionId = number(p, "questionId");
                String answer = need(p, "answer", true).trim();
                if (u.answered.contains(o.getInt("Id")))
                    throw new Refusal(REFUSED, "Bạn đã nhận thưởng cho ứng dụng này rồi");
                if (!u.installed.contains(o.getInt("Id")))
                    throw new Refusal(REFUSED, "Bạn chưa cài ứng dụng, vui lòng cài đặt ứng dụng. Sau đó quay trở lại xác nhận.");
                if (questionId != o.optInt("QuestionId"))
                    throw new Refusal(REFUSED, "Câu hỏi không đúng với ứng dụng này");
                if (answer.isEmpty())
                    throw new Refusal(REFUSED, "Bạn chưa nhập câu trả lời");
                if (!answer.equalsIgnoreCase(o.optString("Answer").trim()))
                    throw new Refusal(REFUSED, "Câu trả lời chưa đúng, bạn hãy mở ứng dụng để tìm đáp án");
                u.answered.add(o.getInt("Id"));
                return pay(u, o.optInt("PriceUser"));
            }
            case "getHistoryCard": {
                User u = user(p);
                JSONArray all = new JSONArray();
                for (int i = u.cards.size() - 1; i >= 0; i--)
                    all.put(new JSONObject().put("Content", u.cards.get(i)));
                return r.put("data", new JSONArray(page(all, p)));
            }
            case "getCard": {
                User u = user(p);
                String telco = need(p, "telco");
                int value = number(p, "denomination");
                if (value <= 0)
                    throw new Refusal(REFUSED, "Mệnh giá không hợp lệ");
                if (u.money < value)
                    throw new Refusal(REFUSED, "Tài khoản của bạn chỉ có " + vnd(u.money) + ", không đủ để đổi thẻ " + vnd(value));
                u.money -= value;
                String card = "Thẻ " + telco + " mệnh giá " + vnd(value) + " - Mã thẻ: " + digits(13) + " - Số serial: " + digits(11);
                u.cards.add(card);
                return r.put("message", card).put("Money", u.money);
            }
            default:
                throw new Refusal(REFUSED, cmd.isEmpty() ? "Thiếu tham số: cmd" : "Lệnh không được hỗ trợ: " + cmd);
        }
    }

    private JSONObject pay(User u, int amount) throws JSONException {
        u.money += amount;
        return new JSONObject().put("message", "Bạn nhận được " + vnd(amount)).put("Money", u.money);
    }

    private static int installsToday(User u) {
        int n = 0;
        for (LocalDate d : u.installCalls)
            if (d.equals(LocalDate.now()))
                n++;
        return n;
    }

    private static String need(Map<String, String> p, String name) throws Refusal {
        return need(p, name, false);
    }

    private static String need(Map<String, String> p, String name, boolean emptyOk) throws Refusal {
        String v = p.get(name);
        if (v == null || (!emptyOk && v.trim().isEmpty()))
            throw new Refusal(REFUSED, "Thiếu tham số: " + name);
        return v;
    }

    private static int number(Map<String, String> p, String name) throws Refusal {
        try {
            return Integer.parseInt(need(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "Tham số không hợp lệ: " + name);
        }
    }

    private User user(Map<String, String> p) throws Refusal {
        User u = users.get(number(p, "userId"));
        if (u == null)
            throw new Refusal(REFUSED, "Tài khoản không tồn tại, vui lòng đăng ký lại");
        return u;
    }

    private JSONObject offer(Map<String, String> p) throws Refusal, JSONException {
        int id = number(p, "advId");
        JSONArray offers = data.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++)
            if (offers.getJSONObject(i).getInt("Id") == id)
                return offers.getJSONObject(i);
        throw new Refusal(REFUSED, "Ứng dụng không tồn tại");
    }

    /** One page of the array (pages count from 1); empty past the end. */
    private static List<JSONObject> page(JSONArray all, Map<String, String> p) throws Refusal, JSONException {
        int page = number(p, "page"), size = number(p, "pagesize");
        if (page < 1 || size < 1)
            throw new Refusal(REFUSED, "Tham số phân trang không hợp lệ");
        List<JSONObject> out = new ArrayList<>();
        for (long i = (long) (page - 1) * size; i < Math.min(all.length(), (long) page * size); i++)
            out.add(all.getJSONObject((int) i));
        return out;
    }

    private String absolute(String rel) {
        if (rel.startsWith("http://") || rel.startsWith("https://") || rel.isEmpty())
            return rel;
        return base + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    private static String vnd(int amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.') + "đ";
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(random.nextInt(10));
        return s.toString();
    }

    /** GET /img/name: a small solid-colour PNG, its colour derived from the name. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
