// Stand-in for the SDK's platform server (the real one can't be had here): a small HTTP server
// on 127.0.0.1 answering the SDK's POSTs with {"code":1,"msg":..,"d":{..}}, each answer computed
// from its request; code 0 when the request lacks what it needs. It keeps what it received.
package com.cyvano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {

    // 敏感词表(含 demo 的示例词)
    private static final String[] WORDS = {"江泽民", "法轮功", "赌博", "色情"};

    private final HttpServer server;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    // token -> uid ("" for a pre-login request token)
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static PlatformServer start(int port) {
        try {
            PlatformServer s = new PlatformServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received at a path, oldest first. */
    public List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject reply;
        try {
            String body = read(ex.getRequestBody());
            JSONObject req = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(req);
            reply = answer(path, req, ex.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            reply = fail("bad request: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject req, String host) throws JSONException {
        JSONObject d = new JSONObject();
        switch (path) {
            case "/v1/Config/getCsjAdInfo":
                d.put("csjAppId", "nga" + md5(req.optString("cp_code") + "|" + req.optString("channel")).substring(0, 8));
                break;
            case "/v1/Config/appAdConf": {
                JSONArray video = new JSONArray();
                for (int i = 1; i <= 2; i++) {
                    String adId = req.optString("channel") + "_video_" + i;
                    video.put(new JSONObject().put("ad_id", adId)
                            .put("wx_ad_unit", md5(req.optString("cp_code") + adId).substring(0, 10)));
                }
                d.put("adConf", new JSONObject().put("video", video));
                break;
            }
            case "/v1/User/loginCheck": {
                String sid = req.optString("code");
                if (sid.isEmpty()) {
                    return fail("missing code");
                }
                String uid = String.valueOf(Long.parseLong(md5(sid).substring(0, 8), 16));
                d.put("uid", uid).put("token", issueToken(uid));
                break;
            }
            case "/v1/User/getRequestToken":
                d.put("request_token", issueToken(""));
                break;
            case "/v1/Order/create": {
                String cpOrderSn = req.optString("cpOrderSn");
                int amount = req.optInt("amount");
                if (cpOrderSn.isEmpty() || amount <= 0) {
                    return fail("missing cpOrderSn or amount");
                }
                String accountId = tokens.get(req.optString("request_token"));
                if (accountId == null || accountId.isEmpty()) {
                    accountId = req.optString("uid");
                }
                String yuan = (amount / 100) + "." + String.format("%02d", amount % 100);
                String callbackInfo = cpOrderSn + "|" + req.optString("roleId") + "|" + req.optString("attach");
                String notifyUrl = "http://" + host + "/v1/Order/notify";
                d.put("callbackInfo", callbackInfo).put("notifyUrl", notifyUrl).put("amount", yuan)
                        .put("cpOrderId", cpOrderSn).put("accountId", accountId).put("signType", "MD5")
                        .put("sign", md5("accountId=" + accountId + "&amount=" + yuan + "&callbackInfo=" + callbackInfo
                                + "&cpOrderId=" + cpOrderSn + "&notifyUrl=" + notifyUrl));
                break;
            }
            case "/v1/Report/event":
                if (req.optString("type").isEmpty()) {
                    return fail("missing type");
                }
                d.put("type", req.optString("type")).put("name", req.optString("name"));
                break;
            case "/v1/Chat/wordFilter": {
                String content = req.optString("content");
                if (content.isEmpty()) {
                    return fail("missing content");
                }
                String masked = content;
                for (String w : WORDS) {
                    masked = masked.replace(w, new String(new char[w.length()]).replace('\0', '*'));
                }
                d.put("content", masked).put("hit", !masked.equals(content));
                break;
            }
            default:
                return fail("unknown path " + path);
        }
        return new JSONObject().put("code", 1).put("msg", "success").put("d", d);
    }

    private String issueToken(String uid) {
        String token = md5(uid + "|" + UUID.randomUUID());
        tokens.put(token, uid);
        return token;
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
