// Stand-in for the app's own server (it can't be had): a local HTTP server that answers the calls the
// app makes from what it is sent and from its own settings. start() points the app at it through the
// system property "zepicsel.server".
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class AppServer {
    /** Settings: the config rules api/queryConfigByKey hands out, per key ("" for any key). */
    public final Map<String, Map<String, String>> configs = new HashMap<>();
    public int closeAd = 0;
    public int vacationNormal = 0;
    /** Settings: the next this many requests fail with HTTP 500. */
    public final AtomicInteger failures = new AtomicInteger();
    /** Every path asked for, in order. */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    /** The VIP goods, orders and pay state (VipRoutes). */
    public final VipRoutes vip = VipRoutes.install(this);
    /** Accounts, SMS codes and sign-in answers (LoginRoutes). */
    public final LoginRoutes login = LoginRoutes.install(this);
    /** Customer-service unread counts, the policy page and the update check (SupportRoutes). */
    public final SupportRoutes support = SupportRoutes.install(this);

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        ImageRoutes.install(this);
        route("api/queryConfigByKey", p -> {
            Map<String, String> obj = configs.getOrDefault(p.get("key"), configs.get(""));
            Map<String, Object> answer = answer(200, null, obj);
            answer.put("closeAd", closeAd);
            answer.put("vacationNormal", vacationNormal);
            return answer;
        });
    }

    /** Starts on a free local port and points the app at it. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        server.http.start();
        System.setProperty("zepicsel.server", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The answer the app's calls read: code, msg and obj (Gson leaves out a null msg or obj). */
    static Map<String, Object> answer(int code, String msg, Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("obj", obj);
        return answer;
    }

    /** Answers path (without the leading '/') with the JSON of what the handler returns for the form fields. */
    public void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Function<Map<String, String>, Object> handler = routes.get(path);
        int status = 200;
        String body;
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            status = 500;
            body = "{}";
        } else if (handler == null) {
            status = 404;
            body = "{}";
        } else {
            Object answer = handler.apply(params);
            body = answer instanceof String ? (String) answer : gson.toJson(answer);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
