/*
 * Stand-in for the app's PHP back end, which can't be had here: a small HTTP server on
 * 127.0.0.1:80 that answers the app's scripts from state held in memory, seeded from
 * stubs/server/pos-data.json. stubs/hosts points the app's server name at it.
 */
package com.solberix.posserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PosServer {

    private final HttpServer http;
    private final JSONArray agents;
    private final JSONArray retailers;

    private PosServer(JSONObject data) throws IOException, JSONException {
        agents = data.getJSONArray("agents");
        retailers = data.getJSONArray("retailers");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
    }

    /** Seeds the state from the data file (relative to the project folder) and starts listening. */
    public static PosServer start() throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/pos-data.json")),
                StandardCharsets.UTF_8);
        PosServer server = new PosServer(new JSONObject(data));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream body = exchange.getRequestBody()) {
                form.putAll(parseForm(new String(body.readAllBytes(), StandardCharsets.ISO_8859_1)));
            }
            // The path is /<brand folder>/<script>
            String script = exchange.getRequestURI().getPath().replaceFirst("^/[^/]*/", "");
            synchronized (this) {
                answer = answer(script, form);
            }
            if (answer == null) {
                status = 404;
                answer = "Not Found";
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            answer = e.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.ISO_8859_1),
                    URLDecoder.decode(value, StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    /** The answer to one script, or null when there is no such script. */
    private String answer(String script, Map<String, String> form) throws JSONException {
        if (script.equals("verifylogin.php")) {
            return verifyLogin(form);
        }
        JSONObject agent = sessionAgent(form);
        if (agent == null) {
            return "INVALID SESSION";
        }
        switch (script) {
            case "getRetailersInfo.php":
                return retailersInfo(form.get("agentcode"));
            default:
                return null;
        }
    }

    private JSONObject agentBy(String field, String value) throws JSONException {
        for (int i = 0; i < agents.length(); i++) {
            JSONObject agent = agents.getJSONObject(i);
            if (agent.getString(field).equalsIgnoreCase(String.valueOf(value))) {
                return agent;
            }
        }
        return null;
    }

    /** The agent whose current login the request's loginname and sessionid belong to, or null. */
    private JSONObject sessionAgent(Map<String, String> form) throws JSONException {
        JSONObject agent = agentBy("loginname", form.get("loginname"));
        String session = form.get("sessionid");
        if (agent == null || session == null || !session.equals(agent.optString("sessionid", null))) {
            return null;
        }
        return agent;
    }

    private JSONArray retailersOf(String agentCode) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < retailers.length(); i++) {
            if (retailers.getJSONObject(i).getString("agentcode").equals(agentCode)) {
                list.put(retailers.getJSONObject(i));
            }
        }
        return list;
    }

    private static String amount(JSONObject record, String field) throws JSONException {
        return String.format(Locale.US, "%.2f", record.getDouble(field));
    }

    private String verifyLogin(Map<String, String> form) throws JSONException {
        JSONObject agent = agentBy("loginname", form.get("username"));
        if (agent == null) {
            return "#Error:Invalid Login Name";
        }
        if (!agent.getString("password").equalsIgnoreCase(String.valueOf(form.get("password")))) {
            return "#Error:Invalid Password";
        }
        if (retailersOf(agent.getString("agentcode")).length() == 0) {
            return "#Error:No retailer Found";
        }
        // Each login starts a new session, so an older one on another device stops working.
        agent.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
        agent.put("regid", form.get("regId"));
        JSONObject login = new JSONObject();
        for (String field : new String[] {"sessionid", "loginname", "agentcode", "agentname",
                "branchcode", "city", "block"}) {
            login.put(field, agent.getString(field));
        }
        return new JSONArray().put(login).toString();
    }

    private String retailersInfo(String agentCode) throws JSONException {
        JSONArray own = retailersOf(agentCode);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            JSONObject retailer = own.getJSONObject(i);
            answer.put(new JSONObject()
                    .put("agentcode", retailer.getString("retailercode"))
                    .put("agentname", retailer.getString("name"))
                    .put("creditlimit", amount(retailer, "creditlimit"))
                    .put("agcl", amount(retailer, "extlimit"))
                    .put("currentbal", amount(retailer, "currentbal"))
                    .put("block", retailer.getString("block")));
        }
        return answer.toString();
    }
}
