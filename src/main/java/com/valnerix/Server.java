/*
 * Sends each request to the server as a form POST to the base address plus a method path, and
 * returns the reply as a string. Each public method only names the path and its fields. post
 * encodes the fields, writes them and reads the whole body as UTF-8. Any failure, whether a bad
 * address, a timeout or a status other than 200, is logged and reported as "xxx", so callers test
 * the returned text instead of catching exceptions.
 */
package com.valnerix;

import android.content.Context;

import com.valnerix.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the management company's server. Every method returns the answer's body, "ok" for a
 * successful action, and "xxx" when the request fails.
 * Клиент сервера управляющей компании
 */
public class Server {

    /** The server's address is the "server_url" setting; by default the server on this machine */
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";

    /**
     * Paths are appended to this directly, so the base address must end with "/", as DEFAULT_URL
     * does.
     */
    private final String url;

    public Server(Context context) {
        // Read once, here, so a changed setting reaches only Server objects built afterwards.
        url = context.getSharedPreferences("global_settings", Context.MODE_PRIVATE).getString("server_url", DEFAULT_URL);
    }

    public String login(String login, String password) {
        return post("login", "login", login, "pass", password);
    }

    public String getLsList(String login) {
        return post("ls/list", "login", login);
    }

    public String deleteAccount(String login, String ls) {
        return post("ls/delete", "login", login, "ls", ls);
    }

    public String addAccount(String login, String ls) {
        return post("ls/add", "login", login, "ls", ls);
    }

    public String getNews(String login) {
        return post("news", "login", login);
    }

    public String getPolls(String login) {
        return post("polls", "login", login);
    }

    public String getApps(String login) {
        return post("apps", "login", login);
    }

    public String getCounters(String login) {
        return post("counters", "login", login);
    }

    public String getWebcams(String login) {
        return post("webcams", "login", login);
    }

    public String getAdditionals(String login) {
        return post("additionals", "login", login);
    }

    public String getMenu(String login) {
        return post("menu", "login", login);
    }

    public String read_app(String number) {
        // Both read calls post to the same path and differ only in the cons field: "0" here and
        // "1" in read_app_cons.
        return post("apps/read", "number", number, "cons", "0");
    }

    public String read_app_cons(String number) {
        return post("apps/read", "number", number, "cons", "1");
    }

    public String addApp(String login, String text) {
        return post("apps/add", "login", login, "text", text);
    }

    public String addCounterValue(String ls, String uniqueNum, String value) {
        return post("counters/add", "ls", ls, "uniq_num", uniqueNum, "value", value);
    }

    public String sendTech(String login, String text) {
        return post("tech", "login", login, "text", text);
    }

    public String getRegions() {
        // With no fields the form body is empty, but it is still written and posted.
        return post("regions");
    }

    public String getCities(String fias) {
        return post("cities", "fias", fias);
    }

    public String getRayons(String fias) {
        return post("rayons", "fias", fias);
    }

    public String getVillages(String fias) {
        return post("villages", "fias", fias);
    }

    /**
     * Sends the name-value pairs as a form and reads the whole answer
     * Отправляет пары имя-значение формой и читает весь ответ
     */
    private String post(String method, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // params alternate name and value. An odd count makes params[i + 1] throw, and the
            // catch below turns that into "xxx".
            for (int i = 0; i < params.length; i += 2) {
                // Only values are URL-encoded; names are written as given. For example, login "a
                // b" and pass "x&y" give "login=a+b&pass=x%26y".
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + method).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Enabling output makes HttpURLConnection send the form as a POST request.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // The body of a non-200 answer is not read, so a caller cannot tell a server error
            // status from a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "xxx";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream, so the
            // whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // The message is logged under Server's class, and the failure is folded into the same
            // "xxx" as a non-200 status.
            Logger.errorLog(Server.class, e.getMessage());
            return "xxx";
        }
    }
}
