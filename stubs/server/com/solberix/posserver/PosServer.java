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
    private final JSONArray receipts;

    private PosServer(JSONObject data) throws IOException, JSONException {
        agents = data.getJSONArray("agents");
        retailers = data.getJSONArray("retailers");
        receipts = data.getJSONArray("receipts");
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
        if (script.equals("aboutus.php")) {
            // The WebView asks for this page by itself, without the session.
            return "<html><body><h3>About Us</h3><p>Agent POS of brand " + form.get("brand")
                    + "</p><p>App version " + form.get("appversion") + "</p></body></html>";
        }
        JSONObject agent = sessionAgent(form);
        if (agent == null) {
            return "INVALID SESSION";
        }
        String agentCode = agent.getString("agentcode");
        switch (script) {
            case "getRetailersInfo.php":
                return retailersInfo(form.get("agentcode"));
            case "apos_ret_livesale.php":
                return liveSale(agentCode, form.get("retailercode"));
            case "creditlimitcontroller.php":
                return limitUpdateAllowed(agent);
            case "creditdetails.php":
                return creditDetails(agentCode, form.get("counterid"));
            case "updatelimit.php":
                return updateLimit(agent, form.get("counterid"), form.get("crlimit"));
            case "agent_current_status.php":
                return agentStatus(agent);
            case "Retailercurrentstatus/retailerstatus.controller.php":
                return retailerStatusPage(agentCode);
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

    private JSONObject retailerOf(String agentCode, String retailerCode) throws JSONException {
        JSONArray own = retailersOf(agentCode);
        for (int i = 0; i < own.length(); i++) {
            if (own.getJSONObject(i).getString("retailercode").equals(retailerCode)) {
                return own.getJSONObject(i);
            }
        }
        return null;
    }

    private static String amount(JSONObject record, String field) throws JSONException {
        return amount(record.getDouble(field));
    }

    private static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private double sum(JSONArray records, String field) throws JSONException {
        double total = 0;
        for (int i = 0; i < records.length(); i++) {
            total += records.getJSONObject(i).getDouble(field);
        }
        return total;
    }

    /** Standard plus extended limit, less the balance. */
    private static double available(JSONObject retailer) throws JSONException {
        return retailer.getDouble("creditlimit") + retailer.getDouble("extlimit")
                - retailer.getDouble("currentbal");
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

    /** Today's sale of one retailer, or of all the agent's retailers for ALL. */
    private String liveSale(String agentCode, String retailerCode) throws JSONException {
        JSONArray own = retailersOf(agentCode);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            JSONObject retailer = own.getJSONObject(i);
            if ("ALL".equals(retailerCode) || retailer.getString("retailercode").equals(retailerCode)) {
                answer.put(new JSONObject()
                        .put("LoginID", retailer.getString("retailercode"))
                        .put("Name", retailer.getString("name"))
                        .put("PurchageAmt", amount(retailer, "sale"))
                        .put("PWTAmount", amount(retailer, "pwt"))
                        .put("CoupanAmt", amount(retailer, "coupon"))
                        .put("Receivable", amount(retailer.getDouble("sale") - retailer.getDouble("pwt")
                                - retailer.getDouble("coupon"))));
            }
        }
        return answer.length() == 0 ? "#Error:Invalid retailer" : answer.toString();
    }

    /** The agent's limit, less what its retailers' standard limits take. */
    private double undistributed(JSONObject agent) throws JSONException {
        return agent.getDouble("creditlimit") - sum(retailersOf(agent.getString("agentcode")), "creditlimit");
    }

    private String limitUpdateAllowed(JSONObject agent) throws JSONException {
        if (agent.getString("block").equals("Y")) {
            return "Limit update is blocked for your account##EXIT";
        }
        if (undistributed(agent) <= 0) {
            return "Your credit limit is fully distributed, a retailer's limit can only be lowered";
        }
        return "CONTINUE";
    }

    private String creditDetails(String agentCode, String retailerCode) throws JSONException {
        JSONObject retailer = retailerOf(agentCode, retailerCode);
        if (retailer == null) {
            return "#Error:Invalid retailer";
        }
        return new JSONArray().put(new JSONObject()
                .put("name", retailer.getString("name"))
                .put("crLimit", amount(retailer, "creditlimit"))
                .put("extLimit", amount(retailer, "extlimit"))
                .put("curBal", amount(retailer, "currentbal"))
                .put("avlBal", amount(available(retailer)))).toString();
    }

    private String updateLimit(JSONObject agent, String retailerCode, String newLimit) throws JSONException {
        String allowed = limitUpdateAllowed(agent);
        if (allowed.endsWith("##EXIT")) {
            return allowed;
        }
        JSONObject retailer = retailerOf(agent.getString("agentcode"), retailerCode);
        if (retailer == null) {
            return "#Error:Invalid retailer";
        }
        double limit;
        try {
            limit = Double.parseDouble(newLimit);
        } catch (NumberFormatException e) {
            limit = -1;
        }
        if (limit < 0) {
            return "Please enter a valid credit limit";
        }
        if (limit < retailer.getDouble("currentbal")) {
            return "Credit limit can not be less than the current balance " + amount(retailer, "currentbal");
        }
        double highest = retailer.getDouble("creditlimit") + undistributed(agent);
        if (limit > highest) {
            return "Credit limit can not be more than " + amount(highest);
        }
        retailer.put("creditlimit", limit);
        return "SUCCESS##Credit limit updated##" + amount(retailer, "creditlimit") + "##"
                + amount(retailer, "extlimit") + "##" + amount(retailer, "currentbal") + "##"
                + amount(available(retailer));
    }

    private String agentStatus(JSONObject agent) throws JSONException {
        JSONArray own = retailersOf(agent.getString("agentcode"));
        double collected = 0;
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            if (retailerOf(agent.getString("agentcode"), receipt.getString("retailercode")) != null) {
                collected += receipt.getDouble("amount");
            }
        }
        return new JSONArray().put(new JSONObject()
                .put("deposit", amount(agent, "deposit"))
                .put("std_cr_lt", amount(agent, "creditlimit"))
                .put("dist_cr_lt", amount(sum(own, "creditlimit")))
                .put("coll_amt", amount(collected))
                .put("avl_stdlmt", amount(undistributed(agent)))
                .put("curr_bal", amount(sum(own, "currentbal")))
                .put("no_of_days", agent.getString("creditdays"))
                .put("pay_period", agent.getString("payperiod"))
                .put("no_of_counter", String.valueOf(own.length()))).toString();
    }

    private String retailerStatusPage(String agentCode) throws JSONException {
        StringBuilder page = new StringBuilder("<html><body><h3>Retailer Current Status</h3><table border=\"1\">"
                + "<tr><th>Retailer</th><th>Std Limit</th><th>Ext Limit</th><th>Balance</th>"
                + "<th>Available</th><th>Status</th></tr>");
        JSONArray own = retailersOf(agentCode);
        for (int i = 0; i < own.length(); i++) {
            JSONObject retailer = own.getJSONObject(i);
            page.append("<tr><td>").append(retailer.getString("name"))
                    .append("</td><td>").append(amount(retailer, "creditlimit"))
                    .append("</td><td>").append(amount(retailer, "extlimit"))
                    .append("</td><td>").append(amount(retailer, "currentbal"))
                    .append("</td><td>").append(amount(available(retailer)))
                    .append("</td><td>").append(retailer.getString("block").equals("Y") ? "Blocked" : "Active")
                    .append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }
}
