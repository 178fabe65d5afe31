/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * answers the app's /api requests from the data in data.json beside it, kept in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call to start reloads data.json into the shared data object, so users and demands added
 * through register or postDemand last only until the next start, while the server itself is
 * created once per process on a port the system picks. handle takes the same class lock as start,
 * so a request never sees data while it is being reloaded. handle routes by method and path to one
 * builder per endpoint and sends that builder's JSON with status 200. A path it doesn't know gets
 * 404. Any exception thrown while building a reply becomes a 400 whose JSON holds the exception's
 * message.
 */
public class StubServer {
    private static HttpServer server;
    private static JSONObject data;

    /**
     * Starts the server on a free loopback port the first time, points the app at it through the
     * elvovex.api property, and (re)loads data.json. Returns the base URL.
     */
    public static synchronized String start() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("elvovex.api", base);
        return base;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object answer;
        int status = 200;
        try {
            synchronized (StubServer.class) {
                if (path.equals("/img/placeholder.png")) {
                    byte[] png = StubServer.class.getResourceAsStream("placeholder.png").readAllBytes();
                    send(ex, 200, "image/png", png);
                    return;
                }
                boolean post = ex.getRequestMethod().equals("POST");
                JSONObject body = post ? new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
                String[] parts = path.split("/");
                if (post && path.equals("/api/login")) answer = login(body);
                else if (post && path.equals("/api/register")) answer = register(body);
                else if (post && path.equals("/api/demands")) answer = postDemand(ex.getRequestHeaders().getFirst("user-id"), body);
                else if (path.equals("/api/demands")) answer = demands(q);
                else if (path.equals("/api/products")) answer = products(q, "http://" + ex.getRequestHeaders().getFirst("Host"));
                else if (path.startsWith("/api/user/") && user(parts[3]) != null) {
                    answer = parts.length == 5 && parts[4].equals("orders") ? orders(parts[3]) : profile(user(parts[3]));
                } else {
                    status = 404;
                    answer = new JSONObject().put("msg", "not found");
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"msg\": " + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject login(JSONObject body) throws JSONException {
        for (JSONObject u : list("users")) {
            if (u.getString("username").equals(body.optString("username"))
                    && u.getString("password").equals(body.optString("password"))) {
                return new JSONObject().put("success", true).put("userId", u.getInt("id"))
                        .put("role", u.getString("role")).put("username", u.getString("username"));
            }
        }
        return new JSONObject().put("success", false).put("msg", "用户名或密码错误");
    }

    private static JSONObject register(JSONObject body) throws JSONException {
        String username = body.optString("username");
        for (JSONObject u : list("users")) {
            if (u.getString("username").equals(username)) {
                return new JSONObject().put("success", false).put("msg", "用户名已存在");
            }
        }
        JSONObject user = new JSONObject().put("id", nextId("users")).put("username", username)
                .put("password", body.optString("password")).put("role", body.optString("role"))
                .put("company_name", body.optString("companyName")).put("contact_person", body.optString("contactPerson"))
                .put("phone", body.optString("phone")).put("real_name", body.optString("realName"))
                .put("skill_tags", body.optString("skillTags"));
        data.getJSONArray("users").put(user);
        return new JSONObject().put("success", true).put("msg", "注册成功");
    }

    private static JSONObject postDemand(String userId, JSONObject body) throws JSONException {
        JSONObject user = userId == null ? null : user(userId);
        if (user == null) return new JSONObject().put("success", false).put("msg", "请先登录");
        JSONObject demand = new JSONObject().put("id", nextId("demands")).put("company_id", user.getInt("id"))
                .put("title", body.getString("title")).put("required_skills", body.getString("requiredSkills"))
                .put("description", body.optString("description")).put("budget", body.getDouble("budget"))
                .put("duration_days", body.getInt("durationDays")).put("location", body.getString("location"))
                .put("view_count", 0).put("urgency", "normal");
        data.getJSONArray("demands").put(demand);
        return new JSONObject().put("success", true);
    }

    /** Newest first; keyword is looked for in title, description and skills. */
    private static JSONObject demands(Map<String, String> q) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : list("demands")) {
            String text = d.getString("title") + d.optString("description") + d.getString("required_skills");
            if (q.containsKey("urgency") && !q.get("urgency").equals(d.getString("urgency"))) continue;
            if (q.containsKey("keyword") && !text.contains(q.get("keyword"))) continue;
            JSONObject company = user(String.valueOf(d.getInt("company_id")));
            found.add(0, new JSONObject(d.toString()).put("company_name", company.optString("company_name")));
        }
        return page(found, q);
    }

    private static JSONObject products(Map<String, String> q, String host) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : list("products")) {
            String text = p.getString("name") + p.getString("description") + p.getString("category");
            if ("1".equals(q.get("green_only")) && !p.getBoolean("is_green")) continue;
            if (q.containsKey("keyword") && !text.contains(q.get("keyword"))) continue;
            found.add(new JSONObject(p.toString()).put("image_url", host + "/img/placeholder.png"));
        }
        String sortBy = q.get("sort_by");
        if (sortBy != null) {
            Comparator<JSONObject> by = Comparator.comparingDouble(p -> p.optDouble(sortBy));
            found.sort("asc".equals(q.get("order")) ? by : by.reversed());
        }
        return page(found, q);
    }

    private static JSONArray orders(String userId) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject o : list("orders")) {
            if (String.valueOf(o.getInt("user_id")).equals(userId)) mine.put(o);
        }
        return mine;
    }

    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    /** total counts every match; items holds at most limit of them. */
    private static JSONObject page(List<JSONObject> found, Map<String, String> q) throws JSONException {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : found.size();
        return new JSONObject().put("items", new JSONArray(found.subList(0, Math.min(limit, found.size()))))
                .put("total", found.size());
    }

    private static JSONObject user(String id) {
        for (JSONObject u : list("users")) {
            if (String.valueOf(u.optInt("id")).equals(id)) return u;
        }
        return null;
    }

    private static List<JSONObject> list(String name) {
        JSONArray arr = data.optJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) out.add(arr.optJSONObject(i));
        return out;
    }

    private static int nextId(String name) {
        int max = 0;
        for (JSONObject o : list(name)) max = Math.max(max, o.optInt("id"));
        return max + 1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
