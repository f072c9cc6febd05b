/* Stand-in for the SDK's account server (a sign-in service that can't be had here): its form-POST protocol
 * (login, bind mobile, under-age check) on the JDK's HttpServer, accounts in memory, bind codes printed instead of sent by SMS.
 * By hand: java stubs/com/quavedor/accountserver/AccountServer.java [port]   (SDK_URL's port, 18081) */
package com.quavedor.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    private static class Account {
        String uid;
        String password;
        String mobile;
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                String answer;
                synchronized (AccountServer.this) {
                    answer = answer(exchange.getRequestURI().getPath(), form);
                }
                System.out.println("[AccountServer] " + exchange.getRequestURI().getPath() + " " + form.keySet() + " -> " + answer);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** 替身"发出"的验证码短信 */
    public synchronized String sentCode(String name, String mobile) {
        return codes.get(name + "/" + mobile);
    }

    private String answer(String path, Map<String, String> form) {
        String name = form.getOrDefault("name", "");
        String password = form.getOrDefault("password", "");
        String mobile = form.getOrDefault("mobile", "");
        Account account = accounts.get(name);
        boolean signedIn = account != null && account.password.equals(password);
        switch (path) {
            case "/user/login":
                boolean register = account == null && !name.isEmpty() && !password.isEmpty();
                if (register) {
                    account = new Account();
                    account.uid = String.valueOf(10000 + accounts.size() + 1);
                    account.password = password;
                    accounts.put(name, account);
                } else if (!signedIn) {
                    return reply(-1, "账号或密码错误", null);
                }
                return reply(0, "登录成功", "{\"uid\":\"" + account.uid + "\",\"tokenid\":\"" + UUID.randomUUID()
                        + "\",\"uname\":" + quote(name) + ",\"is_register\":" + register + "}");
            case "/user/bindphone/code":
                if (!signedIn) {
                    return reply(-9, "账号或密码错误", null);
                }
                if (account.mobile != null) {
                    return reply(-8, "该账号已绑定手机", null);
                }
                if (!mobile.matches("1\\d{10}")) {
                    return reply(-1, "手机号不正确", null);
                }
                for (Account other : accounts.values()) {
                    if (mobile.equals(other.mobile)) {
                        return reply(-7, "该手机号已绑定其他账号", null);
                    }
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(name + "/" + mobile, code);
                System.out.println("[AccountServer] SMS to " + mobile + ": 验证码 " + code);
                return reply(0, "验证码已发送", null);
            case "/user/bindphone":
                String sent = codes.get(name + "/" + mobile);
                if (!signedIn || sent == null || !sent.equals(form.get("code"))) {
                    return reply(-1, "验证码错误", null);
                }
                codes.remove(name + "/" + mobile);
                account.mobile = mobile;
                return reply(0, "绑定成功", null);
            case "/user/underage":
                for (Account known : accounts.values()) {
                    if (known.uid.equals(form.get("uid"))) {
                        // 替身没有实名信息，不做未成年人限制
                        return reply(0, "", "{\"limit\":false}");
                    }
                }
                return reply(-1, "用户不存在", null);
            default:
                return reply(-1, "unknown path " + path, null);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + (data == null ? "{}" : data) + "}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        start(port);
        System.out.println("[AccountServer] listening on http://localhost:" + port);
    }
}
