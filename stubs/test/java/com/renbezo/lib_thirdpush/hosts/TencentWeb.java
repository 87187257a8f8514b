/*
 * Test-side stand-in for the Tencent web APIs that the WeChat and QQ logins call (WeChat's sns API and QQ's
 * graph API): a loopback HTTP server. Every https URL that the test JVM opens is routed to it.
 */
package com.renbezo.lib_thirdpush.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TencentWeb {

    private static final String PORT = "tencent.web.port";

    private final HttpServer server;
    private final Map<String, String> weChatSecrets = new ConcurrentHashMap<>();
    /** WeChat users by the code that WeChat hands out for them, QQ users by access token. */
    private final Map<String, JSONObject> weChatUsers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> weChatTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> qqTokens = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();

    public TencentWeb() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            } : null);
        } catch (Error alreadyRouted) {
            // an earlier instance in this JVM routes https here already; it reads the port anew each time
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static String id(String... parts) {
        return UUID.nameUUIDFromBytes(String.join("/", parts).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public void addWeChatApp(String appId, String secret) {
        weChatSecrets.put(appId, secret);
    }

    public void addWeChatUser(String code, String nickname, int sex) throws JSONException {
        weChatUsers.put(code, new JSONObject().put("nickname", nickname).put("sex", sex));
    }

    public void addQQUser(String accessToken, String openId, String nickname, String genderType) throws JSONException {
        qqTokens.put(accessToken, new JSONObject().put("openid", openId).put("ret", 0).put("nickname", nickname)
                .put("gender_type", genderType).put("figureurl_qq_1", "https://qzapp.qlogo.cn/" + openId + "/40"));
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject body;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/sns/oauth2/access_token":
                    body = weChatAccessToken(query);
                    break;
                case "/sns/userinfo":
                    JSONObject profile = weChatTokens.get(query.getOrDefault("access_token", ""));
                    body = profile != null && profile.getString("openid").equals(query.get("openid")) ? profile
                            : error("errcode", 40001, "errmsg", "invalid credential");
                    break;
                case "/user/get_user_info":
                    // The oauth_consumer_key parameter is ignored here, unlike QQ's graph API,
                    // which requires it.
                    JSONObject user = qqTokens.get(query.getOrDefault("access_token", ""));
                    body = user != null && user.getString("openid").equals(query.get("openid")) ? user
                            : error("ret", 100016, "msg", "access token check failed");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject weChatAccessToken(Map<String, String> query) throws JSONException {
        String appId = query.getOrDefault("appid", "");
        String code = query.getOrDefault("code", "");
        if (!query.getOrDefault("secret", "").equals(weChatSecrets.get(appId))) {
            return error("errcode", 40125, "errmsg", "invalid appsecret");
        }
        // A code can be exchanged here any number of times, unlike WeChat, where each code is good
        // for one exchange and expires within minutes.
        JSONObject user = weChatUsers.get(code);
        if (user == null) {
            return error("errcode", 40029, "errmsg", "invalid code");
        }
        String openId = id(appId, code);
        String token = id(query.get("secret"), code);
        // Tokens stored here never expire, unlike WeChat's, which lapse after the 7200 seconds
        // that the reply reports.
        weChatTokens.put(token, new JSONObject(user.toString()).put("openid", openId)
                .put("headimgurl", "https://thirdwx.qlogo.cn/" + openId + "/132"));
        // The reply carries no refresh_token or scope, both of which WeChat's own reply includes.
        return new JSONObject().put("openid", openId).put("access_token", token).put("expires_in", 7200);
    }

    private static JSONObject error(String codeKey, int code, String messageKey, String message) throws JSONException {
        return new JSONObject().put(codeKey, code).put(messageKey, message);
    }
}
