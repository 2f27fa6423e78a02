/*
 * Stand-in for the vendor's account server (the app's _domain), which can't be reached here: a small
 * HTTP server that keeps accounts, codes and star logs in memory and answers the /api/ endpoints the
 * app calls. Gift codes, rewards, the app-info and sales records and a demo account come from a data
 * file (default stubs/accountserver.txt). Codes it would mail are printed to its console.
 * Start: java -cp target/classes com.company.accountserver.AccountServer [port] [data file]
 */
package com.company.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountServer {

    static class Account {
        String user, pass, email, country, appUser = "admin", appPass = "admin123", code;
        int star, sumStar, status, appTime = 3000, appAuto;
        LocalDate attendance;
        boolean presented;
        final Set<String> gifts = new HashSet<>();
        final List<String[]> logs = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Integer> rewards = new HashMap<>(), giftCodes = new HashMap<>();
    private final List<String[]> apps = new ArrayList<>(), sales = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Reads the data file and starts serving on this port of the loopback address (0: a free port). */
    public static AccountServer start(int port, Path data) throws IOException {
        AccountServer s = new AccountServer();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 2) continue;
            switch (f[0]) {
                case "reward": s.rewards.put(f[1], Integer.parseInt(f[2])); break;
                case "gift": s.giftCodes.put(f[1], Integer.parseInt(f[2])); break;
                case "app": s.apps.add(f); break;
                case "sale": s.sales.add(f); break;
                case "account":
                    Account a = s.newAccount(f[1], f[2], f[3], f[4]);
                    a.status = 1;
                    s.change(a, Integer.parseInt(f[5]), f[6]);
                    break;
                default: break;
            }
        }
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/api/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/accountserver.txt"));
        System.out.println("[account server] http://127.0.0.1:" + s.port());
    }

    private Account newAccount(String user, String pass, String email, String country) {
        Account a = new Account();
        a.user = user;
        a.pass = pass;
        a.email = email;
        a.country = country;
        accounts.put(user, a);
        return a;
    }

    /** Changes the stars of an account and writes the log line; returns the new balance. */
    private int change(Account a, int stars, String mess) {
        a.star += stars;
        if (stars > 0) a.sumStar += stars;
        String time = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        a.logs.add(0, new String[]{(stars > 0 ? "+" : "") + stars, mess, time});
        return a.star;
    }

    private String sendCode(Account a) {
        a.code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[account server] code for " + a.user + " <" + a.email + ">: " + a.code);
        return "1";
    }

    private static String json(String... keysAndValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String v = keysAndValues[i + 1];
            boolean number = v.matches("-?\\d+");
            if (b.length() > 1) b.append(',');
            b.append('"').append(keysAndValues[i]).append("\":");
            b.append(number ? v : '"' + v.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return b.append('}').toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()), q);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String endpoint, Map<String, String> q) {
        Account a = accounts.get(q.getOrDefault("user", ""));
        boolean signed = a != null && a.pass.equals(q.get("pass"));
        String mess = q.getOrDefault("mess", "");
        switch (endpoint) {
            case "c_login": return a == null ? "-1" : signed ? "1" : "0";
            case "c_get_account_info":
                return !signed ? "[]" : "[" + json("c_star", "" + a.star, "c_status", "" + a.status, "c_app_auto", "" + a.appAuto,
                        "c_app_time", "" + a.appTime, "c_email", a.email, "c_app_user", a.appUser, "c_app_pass", a.appPass,
                        "c_country", a.country) + "]";
            case "c_register": {
                if (a != null) return "0";
                for (Account other : accounts.values()) if (other.email.equalsIgnoreCase(q.get("email"))) return "2";
                change(newAccount(q.get("user"), q.get("pass"), q.get("email"), q.get("country")), rewards.getOrDefault("register", 0), mess);
                return "1";
            }
            case "c_send_code": return a == null ? "0" : sendCode(a);
            case "c_send_code_active": return a == null || a.status == 1 ? "0" : sendCode(a);
            case "c_active_account":
                if (a == null || a.code == null || !a.code.equals(q.get("code")) || (q.containsKey("pass") && !signed)) return "0";
                a.status = 1;
                a.code = null;
                return "1";
            case "c_search_mail": return a == null ? "" : a.email;
            case "c_reset_passs":
                if (a == null) return "0";
                if (a.code == null || !a.code.equals(q.get("code"))) return "2";
                a.pass = q.get("newpass");
                a.code = null;
                return "1";
            case "c_update_app_email":
                if (!signed) return "0";
                a.email = q.get("new_email");
                return "1";
            case "c_update_app_password":
                if (!signed) return "0";
                a.pass = q.get("new_pass");
                return "1";
            case "c_update_app_setting":
                if (!signed) return "0";
                a.appUser = q.get("app_user");
                a.appPass = q.get("app_pass");
                a.appTime = Integer.parseInt(q.get("app_time"));
                a.appAuto = Integer.parseInt(q.get("app_auto"));
                return "1";
            case "c_get_presenter": {
                Account presenter = accounts.get(q.getOrDefault("presenter", ""));
                if (a == null || presenter == null || presenter == a) return "not_presenter";
                if (a.presented) return "received";
                a.presented = true;
                change(presenter, rewards.getOrDefault("presenter", 0), q.get("mess2"));
                return "" + change(a, rewards.getOrDefault("presenter", 0), q.get("mess1"));
            }
            case "c_get_gift_code": {
                Integer stars = giftCodes.get(q.get("gift_code"));
                if (a == null || stars == null) return "not_exist";
                if (!a.gifts.add(q.get("gift_code"))) return "received";
                return "" + change(a, stars, mess);
            }
            case "c_get_attendance": {
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                if (a == null) return "not_exist";
                if (today.equals(a.attendance)) return "received";
                a.attendance = today;
                return "" + change(a, rewards.getOrDefault("attendance", 0), mess);
            }
            case "c_share_star": {
                if (!signed) return "err_pw";
                Account to = accounts.get(q.getOrDefault("get_user", ""));
                if (to == null || to == a) return "usr_not_exist";
                int stars = Integer.parseInt(q.get("star"));
                if (stars <= 0 || stars > a.star) return "" + a.star;
                change(to, stars, q.get("mess2"));
                return "" + change(a, -stars, q.get("mess1"));
            }
            case "c_plus_star": return !signed ? "err" : "" + change(a, rewards.getOrDefault("ad", 0), mess);
            case "c_action_star": {
                int stars = Integer.parseInt(q.getOrDefault("star", "0"));
                if (!signed || stars > a.star) return "err";
                return "" + change(a, -stars, mess);
            }
            case "c_get_star": return a == null ? "[]" : "[" + json("c_star", "" + a.star, "c_sum_star", "" + a.sumStar) + "]";
            case "c_get_count_logs": return a == null ? "[]" : "[" + json("count_logs", "" + a.logs.size()) + "]";
            case "c_get_logs": {
                List<String> rows = new ArrayList<>();
                int page = Integer.parseInt(q.getOrDefault("page", "0"));
                for (int i = page * 30; a != null && i < Math.min(a.logs.size(), page * 30 + 30); i++) {
                    String[] log = a.logs.get(i);
                    rows.add(json("c_star", log[0], "c_note", log[1], "c_time", log[2]));
                }
                return "[" + String.join(",", rows) + "]";
            }
            case "get_app_info":
                for (String[] app : apps) {
                    if (app[1].equals(q.get("appname"))) return "[" + json("appVersion", app[2], "appLink", app[3], "status", app[4]) + "]";
                }
                return "[]";
            case "get_app_custom_sales": {
                List<String> rows = new ArrayList<>();
                for (String[] s : sales) {
                    rows.add(json("phanloai", s[1], "status", s[2], "name_notify", s[3], "content", s[4], "link_image", s[5], "link_content", s[6]));
                }
                return "[" + String.join(",", rows) + "]";
            }
            case "get_count_open":
            case "get_app_click_sales":
                return "[]";
            default: return "-1";
        }
    }
}
