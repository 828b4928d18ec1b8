// Stand-in for the school's server (RPC on port 8085) and its S3 photo store (port 8086), for local runs and tests.
package com.talrirex.uis.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory school server: POST /rpc on RPC_PORT and a path-style S3 on S3_PORT, seeded from seed.json. */
public class SchoolServer {
    public static final int RPC_PORT = 8085;
    public static final int S3_PORT = 8086;
    private static final String SEED = "stubs/server/seed.json";
    private static final int PAGE = 10;

    /** The whole live state, same shape as seed.json. Lock it while reading or changing it. */
    public final JSONObject data;
    /** Stored S3 objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer rpc;
    private HttpServer s3;

    private SchoolServer(JSONObject data) {
        this.data = data;
    }

    public static SchoolServer start() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        SchoolServer server;
        try {
            server = new SchoolServer(new JSONObject(seed));
        } catch (JSONException e) {
            throw new IOException("Bad " + SEED, e);
        }
        server.startRpc();
        try {
            server.startS3();
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    public synchronized void stop() {
        stopRpc();
        stopS3();
    }

    public synchronized void startRpc() throws IOException {
        if (rpc == null) {
            rpc = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), RPC_PORT), 0);
            rpc.createContext("/rpc", this::handleRpc);
            rpc.start();
        }
    }

    public synchronized void stopRpc() {
        if (rpc != null) {
            rpc.stop(0);
            rpc = null;
        }
    }

    public synchronized void startS3() throws IOException {
        if (s3 == null) {
            s3 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), S3_PORT), 0);
            s3.createContext("/", this::handleS3);
            s3.start();
        }
    }

    public synchronized void stopS3() {
        if (s3 != null) {
            s3.stop(0);
            s3 = null;
        }
    }

    // ---- RPC ----

    /** An answer of {"error": {"title", "summary"}}. */
    private static class Fault extends RuntimeException {
        final String title;

        Fault(String title, String summary) {
            super(summary);
            this.title = title;
        }
    }

    private void handleRpc(HttpExchange x) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = request.optJSONObject("params");
            synchronized (data) {
                Object result = call(request.getString("method"), params == null ? new JSONObject() : params);
                answer = new JSONObject().put("result", result == null ? JSONObject.NULL : result).toString();
            }
        } catch (Fault f) {
            answer = error(f.title, f.getMessage());
        } catch (Exception e) {
            answer = error("Bad request", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(String title, String summary) {
        try {
            return new JSONObject().put("error", new JSONObject().put("title", title).put("summary", summary)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object call(String method, JSONObject p) throws JSONException {
        System.out.println("server: " + method + " " + p);
        switch (method) {
            case "getAppConfig":
                return data.getJSONObject("config");
            case "syncUser":
                return syncUser(p.optString("user_id"));
            case "verifyEmail":
                return verifyEmail(p.optString("email").trim());
            case "getGroupMessages":
                return groupMessages(p);
            case "sendMessageToGroup":
                return sendMessage(p);
            case "sendReadStatus": {
                JSONArray readBy = find("groups", p.opt("user_group_id")).getJSONArray("readBy");
                String member = p.optString("member_id");
                if (indexOf(readBy, member) < 0) {
                    readBy.put(member);
                }
                return "SUCCESS";
            }
            case "getSchoolsCircularDetails":
            case "getCircularDetailsForParent":
                return find("circulars", p.opt("id"));
            case "getSchoolsDiaryDetails":
            case "getDiaryDetailsForParent":
                return find("diaryNotes", p.opt("id"));
            case "acknowledgeCircular":
                return acknowledge(find("circulars", p.opt("id")), p);
            case "acknowledgeDiaryNote":
                return acknowledge(find("diaryNotes", p.opt("id")), p);
            case "addStudentProfileImageUrl":
                find("students", p.opt("studentId")).put("imageUrl", p.getString("image_url"));
                return "SUCCESS";
            default:
                throw new Fault("Unknown method", "No method named " + method + ".");
        }
    }

    /** The item of data[list] whose "id" matches id (compared as text); a "Not found" fault when none does. */
    private JSONObject find(String list, Object id) throws JSONException {
        JSONObject item = findOrNull(list, id);
        if (item == null) {
            throw new Fault("Not found", "No item " + id + " in " + list + ".");
        }
        return item;
    }

    private JSONObject findOrNull(String list, Object id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (id != null && String.valueOf(item.opt("id")).equals(String.valueOf(id))) {
                return item;
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, Object value) {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject withoutStudents(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("students");
        return copy;
    }

    private JSONObject syncUser(String userId) throws JSONException {
        JSONObject user = userId.isEmpty() ? null : findOrNull("users", userId);
        JSONArray students = new JSONArray();
        if (user == null) {
            return new JSONObject().put("user", JSONObject.NULL).put("students", students);
        }
        JSONArray ids = user.getJSONArray("students");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject student = findOrNull("students", ids.get(i));
            if (student != null) {
                students.put(student);
            }
        }
        return new JSONObject().put("user", withoutStudents(user)).put("students", students);
    }

    private JSONObject verifyEmail(String email) throws JSONException {
        if (email.isEmpty()) {
            throw new Fault("Sign in failed", "Enter your email.");
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
                return withoutStudents(users.getJSONObject(i));
            }
        }
        throw new Fault("Sign in failed", "No account uses this email.");
    }

    private JSONArray groupMessages(JSONObject p) throws JSONException {
        String group = String.valueOf(find("groups", p.opt("user_group_id")).get("id"));
        String position = p.optString("position");
        String id = p.optString("id");
        List<JSONObject> picked = new ArrayList<>();
        JSONArray all = data.getJSONArray("messages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (!group.equals(m.optString("userGroupId"))) {
                continue;
            }
            long mid = Long.parseLong(m.getString("id"));
            if (id.isEmpty() || position.isEmpty()
                    || (position.equals("TOP") && mid < Long.parseLong(id))
                    || (position.equals("BOTTOM") && mid > Long.parseLong(id))) {
                picked.add(m);
            }
        }
        picked.sort((a, b) -> Long.compare(Long.parseLong(a.optString("id")), Long.parseLong(b.optString("id"))));
        if (!position.equals("BOTTOM") || id.isEmpty()) {
            picked = picked.subList(Math.max(0, picked.size() - PAGE), picked.size());
        }
        return new JSONArray(picked);
    }

    private JSONObject sendMessage(JSONObject p) throws JSONException {
        String group = String.valueOf(find("groups", p.opt("user_group_id")).get("id"));
        String text = p.optString("message");
        if (text.trim().isEmpty()) {
            throw new Fault("Not sent", "Write a message first.");
        }
        JSONArray all = data.getJSONArray("messages");
        long next = 1;
        for (int i = 0; i < all.length(); i++) {
            next = Math.max(next, Long.parseLong(all.getJSONObject(i).getString("id")) + 1);
        }
        String memberId = p.optString("member_id");
        JSONObject student = findOrNull("students", memberId);
        String sender = student == null ? memberId
                : student.optString("firstName") + " " + student.optString("lastName");
        JSONObject message = new JSONObject()
                .put("id", String.valueOf(next))
                .put("userGroupId", group)
                .put("memberId", memberId)
                .put("senderName", sender)
                .put("message", text)
                .put("sentAt", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date()));
        all.put(message);
        return message;
    }

    private String acknowledge(JSONObject item, JSONObject p) throws JSONException {
        String status = p.optString("status");
        if (status.equals("read")) {
            item.put("viewStatus", true);
        } else if (status.equals("acknowledged")) {
            if ("yes".equals(item.optString("acknowledgedStatus"))) {
                throw new Fault("Already acknowledged", "This was acknowledged before.");
            }
            item.put("acknowledgedStatus", "yes");
            JSONArray chosen = p.optJSONArray("selected_options");
            JSONArray options = item.getJSONObject("acknowledgement").getJSONArray("customOptions");
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                if (chosen != null && indexOf(chosen, option.get("id")) >= 0) {
                    option.put("selected", true);
                }
            }
            item.put("parentRemarks", p.optString("remarks"));
        } else {
            throw new Fault("Bad request", "Unknown status " + status + ".");
        }
        return "SUCCESS";
    }

    // ---- S3 ----

    private void handleS3(HttpExchange x) throws IOException {
        try (x) {
            // The key keeps the bucket as its first path segment, and no bucket has to exist
            // first, whereas S3 answers a request to a missing bucket with 404 NoSuchBucket.
            String key = x.getRequestURI().getPath().substring(1);
            String method = x.getRequestMethod();
            // No Authorization header or signature is checked for any method here, whereas S3
            // refuses a request whose signature does not match with 403.
            if (method.equals("PUT")) {
                byte[] body = x.getRequestBody().readAllBytes();
                String encoding = String.valueOf(x.getRequestHeaders().getFirst("Content-Encoding"));
                String sha = String.valueOf(x.getRequestHeaders().getFirst("x-amz-content-sha256"));
                if (encoding.contains("aws-chunked") || sha.startsWith("STREAMING-")
                        || x.getRequestHeaders().containsKey("x-amz-decoded-content-length")) {
                    body = unchunk(body);
                }
                objects.put(key, body);
                x.getResponseHeaders().set("ETag", etag(body));
                x.sendResponseHeaders(200, -1);
                return;
            }
            // DELETE, POST and every other method get 405 here, though S3 also supports deleting
            // an object.
            if (!method.equals("GET") && !method.equals("HEAD")) {
                x.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = objects.get(key);
            if (body == null) {
                // The 404 here has no body, where S3 sends an XML error with the code NoSuchKey.
                x.sendResponseHeaders(404, -1);
                return;
            }
            // The type is guessed from the key's file name (image/jpeg for a .jpg key), not taken
            // from the Content-Type sent with the PUT, which S3 stores and returns.
            String type = URLConnection.guessContentTypeFromName(key);
            x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            x.getResponseHeaders().set("ETag", etag(body));
            if (method.equals("HEAD")) {
                x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                x.sendResponseHeaders(200, -1);
            } else {
                // A Range header is ignored and the whole object goes out with 200, where S3
                // answers a Range request with 206 and only the bytes asked for.
                x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                x.getResponseBody().write(body);
            }
        }
    }

    /** The data bytes of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + bytes + "\r\n". */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            // The size is the hex before the first semicolon, so a head of "a;chunk-signature=..."
            // gives 10 data bytes; the chunk signature after it is dropped unread, while S3 checks
            // each one.
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
