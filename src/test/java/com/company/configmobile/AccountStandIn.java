package com.company.configmobile;

import com.company.accountserver.AccountServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the account server stand-in in-process on a free port, points the app at it, and reads its console. */
public final class AccountStandIn {
    private final AccountServer server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    public AccountStandIn() throws Exception {
        this(UnaryOperator.identity());
    }

    /** With the data file edited for one test. */
    public AccountStandIn(UnaryOperator<String> edit) throws Exception {
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        Path data = Files.createTempFile("accounts", ".txt");
        Files.writeString(data, edit.apply(Files.readString(Paths.get("stubs/accountserver.txt"))));
        server = AccountServer.start(0, data);
        System.setProperty("configmobile.domain", "http://127.0.0.1:" + server.port());
    }

    /** The last code the server "mailed" to this account. */
    public String codeFor(String user) {
        Matcher m = Pattern.compile("code for " + Pattern.quote(user) + " <[^>]*>: (\\d+)").matcher(console.toString(StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** The account's balance, asked of the server. */
    public int stars(String user) {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.port() + "/api/c_get_star?user=" + user).openStream()) {
            return new org.json.JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getInt("c_star");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        server.stop();
        System.setOut(out);
        System.clearProperty("configmobile.domain");
    }
}
