/*
 * Stand-in for the app's PHP back end, which can't be had here: a small HTTPS server on
 * 127.0.0.1:443, with the test certificate of stubs/server/pos-server.p12, that answers the app's
 * scripts from state held in memory, seeded from stubs/server/pos-data.json. stubs/hosts points the
 * app's server name at it.
 */
package com.solberix.posserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves each request by merging the query-string and body form fields, where a body field
 * overwrites a query field of the same name. It drops the first path segment to get the script
 * name and runs answer while holding the server's lock, so every read and change of the shared
 * JSON state is serialized with agent(). Apart from verifylogin.php, aboutus.php and
 * rpos_changepwd.php, a script answers only when loginname and sessionid match the session stored
 * by the agent's latest login. An unknown script gives 404, and a JSONException or
 * RuntimeException gives 500 with the exception text. Each change to limits, balances,
 * transactions, complaints or passwords edits the seeded JSON objects in place.
 */
public final class PosServer {

    private final HttpsServer http;
    private final JSONArray agents;
    private final JSONArray retailers;
    private final JSONArray receipts;
    private final JSONArray sales;
    private final JSONArray complaints;
    private final JSONObject problems;

    private PosServer(JSONObject data) throws IOException, JSONException {
        agents = data.getJSONArray("agents");
        retailers = data.getJSONArray("retailers");
        receipts = data.getJSONArray("receipts");
        sales = data.getJSONArray("sales");
        complaints = data.getJSONArray("complaints");
        problems = data.getJSONObject("problems");
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::handle);
    }

    /** TLS with the key and certificate for www.pos-server.example, which the tests' JVM trusts. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream("stubs/server/pos-server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "posserver".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "posserver".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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

    /** The server's record of the agent with that login name. */
    public synchronized JSONObject agent(String loginName) throws JSONException {
        return agentBy("loginname", loginName);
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
        if (script.equals("rpos_changepwd.php")) {
            // This request carries the login name, without the session.
            return changePassword(form);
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
            case "retailerreceipt.controller.php":
                return receiptController(agent, form);
            case "retailerreceipt.post.php":
                return postReceipt(agentCode, form);
            case "apos_cashcollection.php":
                return cashCollectionPage(agentCode, isoDate(form.get("fromdate")), isoDate(form.get("todate")));
            case "apos_pmtledger.php":
                return paymentLedger(agentCode, isoDate(form.get("fromdate")), isoDate(form.get("todate")));
            case "limitreport/retailerlimitreport.controller.php":
                return limitReport(agentCode, form);
            case "retailersComplaints/fileRetailerComplaints.php":
                return "submit".equals(form.get("action")) ? fileComplaint(agentCode, form) : complaintLists(agent);
            case "retailersComplaints/pandingreport_agentpos.php":
                return complaintsPage(agentCode, null, "0000-00-00", "9999-99-99");
            case "retailersComplaints/solvedComplaint_agentpos.php":
                return complaintsPage(agentCode, form.get("ret_agentcode"), isoDate(form.get("fromdate")),
                        isoDate(form.get("todate")));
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
        double collected = sum(collections(agent.getString("agentcode"), "0000-00-00", "9999-99-99"), "collected");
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

    /** A date sent as dd-MM-yyyy or dd/MM/yyyy, as yyyy-MM-dd, which sorts as text. */
    private static String isoDate(String date) {
        String[] parts = date.split("[-/]");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    /** Whether a yyyy-MM-dd date lies in the range, both ends included. */
    private static boolean within(String date, String from, String to) {
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    private static double number(Map<String, String> form, String field) {
        String value = form.get(field);
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static String goBack(String message) throws JSONException {
        return new JSONObject().put("response", "GOBACK").put("message", message).toString();
    }

    private String nextVoucher() throws JSONException {
        int last = 0;
        for (int i = 0; i < receipts.length(); i++) {
            last = Math.max(last, receipts.getJSONObject(i).getInt("voucher"));
        }
        return String.valueOf(last + 1);
    }

    private JSONObject lastTransaction(String retailerCode) throws JSONException {
        JSONObject last = null;
        for (int i = 0; i < receipts.length(); i++) {
            if (receipts.getJSONObject(i).getString("retailercode").equals(retailerCode)) {
                last = receipts.getJSONObject(i);
            }
        }
        return last;
    }

    /** Sale, coupon and PWT amounts of the retailer's sales in the date range. */
    private double[] salesOf(String retailerCode, String from, String to) throws JSONException {
        double[] total = new double[3];
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.getJSONObject(i);
            String date = sale.getString("date");
            if (sale.getString("retailercode").equals(retailerCode) && within(date, from, to)) {
                total[0] += sale.getDouble("amount");
                total[1] += sale.getDouble("coupon");
                total[2] += sale.getDouble("pwt");
            }
        }
        return total;
    }

    private static JSONObject putSales(JSONObject answer, double[] sold, String from, String to) throws JSONException {
        return answer.put("startdate", from).put("enddate", to).put("totsaleamount", amount(sold[0]))
                .put("totsamtamount", amount(sold[1])).put("totpwtamount", amount(sold[2]));
    }

    private static final Map<String, String> TYPE_NAMES = Map.of("UP", "A/C upto", "OR", "Receipt",
            "PM", "Payment", "DN", "Debit Note", "CN", "Credit Note");
    // The app's "modify" value of each type: a new one, then a modified one.
    private static final String[] TYPE_OF_MODIFY = {"UP", "UP", "PM", "OR", "OR", "PM", "DN", "DN", "CN", "CN"};
    private static final Map<String, Integer> MODIFY_OF_TYPE = Map.of("UP", 1, "OR", 4, "PM", 5, "DN", 7, "CN", 9);

    /** Step 1 says whether the agent may enter a receipt; step 2 gives what the chosen type needs. */
    private String receiptController(JSONObject agent, Map<String, String> form) throws JSONException {
        if ("1".equals(form.get("step"))) {
            JSONObject answer = agent.getString("block").equals("Y")
                    ? new JSONObject().put("response", "EXIT").put("message", "Receipt entry is blocked for your account")
                    : new JSONObject().put("response", "CONTINUE").put("message", "");
            return new JSONArray().put(answer).toString();
        }
        String retailerCode = form.get("counterid").split("~")[0];
        JSONObject retailer = retailerOf(agent.getString("agentcode"), retailerCode);
        if (retailer == null) {
            return goBack("Invalid retailer");
        }
        String option = form.get("opt");
        JSONObject answer = new JSONObject().put("response", "CONTINUE").put("opt", option)
                .put("receiptno", nextVoucher()).put("tmpagentname", retailer.getString("name"))
                .put("countercode", retailerCode).put("avilable_balance", amount(available(retailer)))
                .put("creditlimit", amount(retailer, "creditlimit"))
                .put("previousbalance", amount(retailer, "currentbal"));
        if (option.equals("Paymentupto")) {
            String upto = isoDate(form.get("saledatecm"));
            String settled = retailer.getString("settledupto");
            if (upto.compareTo(settled) <= 0) {
                return goBack("A/C is already settled up to " + isoDate(settled));
            }
            String from = LocalDate.parse(settled).plusDays(1).toString();
            return putSales(answer, salesOf(retailerCode, from, upto), from, upto).toString();
        } else if (option.equals("debit_note") || option.equals("credit_note")) {
            return answer.put("cash", "0").put("lastnarration", "")
                    .put("tprevbalance", amount(retailer, "currentbal")).toString();
        } else if (!option.equals("modify")) {
            return answer.toString();
        }
        JSONObject last = lastTransaction(retailerCode);
        if (last == null) {
            return goBack("No transaction of this retailer to modify");
        }
        String type = last.getString("type");
        answer.put("modify", String.valueOf(MODIFY_OF_TYPE.get(type))).put("pno", last.getString("voucher"))
                .put("receiptno", last.getString("voucher")).put("pcode", type)
                .put("strmessage", "Modify " + TYPE_NAMES.get(type) + " No. " + last.getString("voucher"))
                .put("payment_date", last.getString("date")).put("previousbalance", amount(last, "before"));
        if (type.equals("DN") || type.equals("CN")) {
            return answer.put("cash", amount(last, "amount")).put("lastnarration", last.getString("narration"))
                    .put("tprevbalance", amount(last, "after")).toString();
        }
        answer.put("chequeno", last.getString("chequeno")).put("chequedate", last.getString("chequedate"))
                .put("bank", last.getString("bank")).put("chequeamount", amount(last, "cheque"))
                .put("cash", amount(last, "cash")).put("prevbalance", amount(last, "after"));
        if (type.equals("UP")) {
            String from = last.getString("startdate");
            String to = last.getString("enddate");
            putSales(answer, salesOf(retailerCode, from, to), from, to);
        }
        return answer.toString();
    }

    /** Records a new transaction, or redoes the retailer's last one, and moves the retailer's balance. */
    private String postReceipt(String agentCode, Map<String, String> form) throws JSONException {
        String retailerCode = form.get("countercode");
        JSONObject retailer = retailerOf(agentCode, retailerCode);
        if (retailer == null) {
            return "#Error:Invalid retailer";
        }
        String type = TYPE_OF_MODIFY[Integer.parseInt(form.get("modify"))];
        String voucher = form.get("payment_no");
        JSONObject transaction = lastTransaction(retailerCode);
        if (voucher != null) {
            if (transaction == null || !transaction.getString("voucher").equals(voucher)) {
                return "#Error:Only the last transaction can be modified";
            }
            retailer.put("currentbal", transaction.getDouble("before"));
            if (transaction.getString("type").equals("UP")) {
                retailer.put("settledupto", LocalDate.parse(transaction.getString("startdate")).minusDays(1).toString());
            }
        } else {
            voucher = nextVoucher();
            transaction = new JSONObject().put("voucher", voucher);
            receipts.put(transaction);
        }
        double before = retailer.getDouble("currentbal");
        double cash = number(form, "cashamt");
        double cheque = number(form, "chqamt");
        double paid = cash + cheque;
        double after;
        double collected = 0;
        switch (type) {
            case "UP":
                double[] sold = salesOf(retailerCode, form.get("startdate"), form.get("enddate"));
                double net = before + sold[0] - sold[1] - sold[2];
                // A negative net receivable is paid out to the retailer.
                after = net >= 0 ? net - paid : net + paid;
                collected = net >= 0 ? paid : 0;
                retailer.put("settledupto", form.get("enddate"));
                transaction.put("startdate", form.get("startdate")).put("enddate", form.get("enddate"));
                break;
            case "OR":
                after = before - paid;
                collected = paid;
                break;
            case "PM":
                after = before + paid;
                break;
            case "DN":
                paid = number(form, "debitamt");
                after = before + paid;
                break;
            default:
                paid = number(form, "creditamt");
                after = before - paid;
                break;
        }
        transaction.put("retailercode", retailerCode).put("date", form.get("receiptdate")).put("type", type)
                .put("cash", cash).put("cheque", cheque).put("amount", paid).put("collected", collected)
                .put("chequeno", String.valueOf(form.getOrDefault("chqno", "")))
                .put("chequedate", String.valueOf(form.getOrDefault("saledatecm", "")))
                .put("bank", String.valueOf(form.getOrDefault("bankname", "")))
                .put("narration", String.valueOf(form.getOrDefault("narration", "")))
                .put("before", before).put("after", after);
        retailer.put("currentbal", after);
        return "SUCCESS##" + voucher;
    }

    /** The agent's retailers' transactions that collected money, in the date range, in voucher order. */
    private JSONArray collections(String agentCode, String from, String to) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            String date = receipt.getString("date");
            if (receipt.getDouble("collected") > 0 && retailerOf(agentCode, receipt.getString("retailercode")) != null
                    && within(date, from, to)) {
                list.put(receipt);
            }
        }
        return list;
    }

    private String cashCollectionPage(String agentCode, String from, String to) throws JSONException {
        StringBuilder page = new StringBuilder("<html><body><h3>Cash Collection " + isoDate(from) + " to "
                + isoDate(to) + "</h3><table border=\"1\"><tr><th>Date</th><th>Voucher</th><th>Retailer</th>"
                + "<th>Cash</th><th>Cheque</th><th>Amount</th></tr>");
        JSONArray list = collections(agentCode, from, to);
        for (int i = 0; i < list.length(); i++) {
            JSONObject receipt = list.getJSONObject(i);
            page.append("<tr><td>").append(isoDate(receipt.getString("date")))
                    .append("</td><td>").append(receipt.getString("voucher"))
                    .append("</td><td>").append(retailerOf(agentCode, receipt.getString("retailercode")).getString("name"))
                    .append("</td><td>").append(amount(receipt, "cash"))
                    .append("</td><td>").append(amount(receipt, "cheque"))
                    .append("</td><td>").append(amount(receipt, "collected")).append("</td></tr>");
        }
        return page.append("<tr><th colspan=\"5\">Total</th><th>").append(amount(sum(list, "collected")))
                .append("</th></tr></table></body></html>").toString();
    }

    /**
     * The agent's sales less PWT and coupons, against what was collected: the opening balance, the
     * receipts and the sales of each day in the range with the running balance, and the closing balance.
     */
    private String paymentLedger(String agentCode, String from, String to) throws JSONException {
        TreeMap<String, double[]> days = new TreeMap<>(); // sale, PWT, receivable, received
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.getJSONObject(i);
            if (retailerOf(agentCode, sale.getString("retailercode")) != null) {
                double[] day = days.computeIfAbsent(sale.getString("date"), d -> new double[4]);
                day[0] += sale.getDouble("amount");
                day[1] += sale.getDouble("pwt");
                day[2] += sale.getDouble("amount") - sale.getDouble("pwt") - sale.getDouble("coupon");
            }
        }
        JSONArray collected = collections(agentCode, "0000-00-00", to);
        for (int i = 0; i < collected.length(); i++) {
            days.computeIfAbsent(collected.getJSONObject(i).getString("date"), d -> new double[4])[3] +=
                    collected.getJSONObject(i).getDouble("collected");
        }
        double balance = 0;
        double opening = 0;
        JSONArray receiptRows = new JSONArray();
        JSONArray saleRows = new JSONArray();
        for (Map.Entry<String, double[]> day : days.headMap(to, true).entrySet()) {
            String date = day.getKey();
            if (date.compareTo(from) >= 0 && day.getValue()[0] > 0) {
                saleRows.put(new JSONObject().put("saleDate", date).put("saleAmt", amount(day.getValue()[0]))
                        .put("pwtAmt", amount(day.getValue()[1])).put("amtRecvl", amount(day.getValue()[2]))
                        .put("amtReceived", amount(day.getValue()[3]))
                        .put("netBal", amount(balance + day.getValue()[2] - day.getValue()[3])));
            }
            balance += day.getValue()[2];
            for (int i = 0; i < collected.length(); i++) {
                JSONObject receipt = collected.getJSONObject(i);
                if (receipt.getString("date").equals(date)) {
                    balance -= receipt.getDouble("collected");
                    if (date.compareTo(from) >= 0) {
                        receiptRows.put(new JSONObject().put("recd_date", date).put("amt_recd", amount(receipt, "collected"))
                                .put("recpt_no", receipt.getString("voucher")).put("netBal", amount(balance)));
                    }
                }
            }
            if (date.compareTo(from) < 0) {
                opening = balance;
            }
        }
        return new JSONArray().put(new JSONObject().put("openbal", amount(opening))) + "#@#" + receiptRows
                + "#@#" + saleRows + "#@#" + "Closing Balance : " + amount(balance);
    }

    /** Step 1 lists the agent's retailers; step 2 reports one retailer's limits and transactions. */
    private String limitReport(String agentCode, Map<String, String> form) throws JSONException {
        if ("1".equals(form.get("step"))) {
            return retailersInfo(agentCode);
        }
        JSONObject retailer = retailerOf(agentCode, form.get("agcode"));
        if (retailer == null) {
            return "#Error:Invalid retailer";
        }
        String from = isoDate(form.get("fromdate"));
        String to = isoDate(form.get("todate"));
        StringBuilder page = new StringBuilder("<html><body><h3>Retailers Limit Report</h3><p>")
                .append(retailer.getString("name")).append(" (").append(retailer.getString("retailercode"))
                .append(")<br>Std Limit ").append(amount(retailer, "creditlimit")).append(", Ext Limit ")
                .append(amount(retailer, "extlimit")).append("</p><table border=\"1\"><tr><th>Date</th>"
                + "<th>Voucher</th><th>Type</th><th>Amount</th><th>Balance</th></tr>");
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            String date = receipt.getString("date");
            if (receipt.getString("retailercode").equals(retailer.getString("retailercode"))
                    && within(date, from, to)) {
                page.append("<tr><td>").append(isoDate(date)).append("</td><td>").append(receipt.getString("voucher"))
                        .append("</td><td>").append(TYPE_NAMES.get(receipt.getString("type")))
                        .append("</td><td>").append(amount(receipt, "amount"))
                        .append("</td><td>").append(amount(receipt, "after")).append("</td></tr>");
            }
        }
        return page.append("</table><p>Current Balance ").append(amount(retailer, "currentbal"))
                .append(", Available ").append(amount(available(retailer))).append("</p></body></html>").toString();
    }

    private String changePassword(Map<String, String> form) throws JSONException {
        JSONObject agent = agentBy("loginname", form.get("login"));
        if (agent == null) {
            return "#Error:Invalid Login Name";
        }
        if (!agent.getString("password").equalsIgnoreCase(String.valueOf(form.get("oldpass")))) {
            return "#Error:Current password is wrong";
        }
        agent.put("password", form.get("newpass"));
        return "success";
    }

    /** The agent's retailers, and the problem types, categories and problems as parallel arrays. */
    private String complaintLists(JSONObject agent) throws JSONException {
        JSONArray own = retailersOf(agent.getString("agentcode"));
        JSONArray retailerList = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            JSONObject retailer = own.getJSONObject(i);
            String lastSale = "";
            for (int j = 0; j < sales.length(); j++) {
                JSONObject sale = sales.getJSONObject(j);
                if (sale.getString("retailercode").equals(retailer.getString("retailercode"))
                        && sale.getString("date").compareTo(lastSale) > 0) {
                    lastSale = sale.getString("date");
                }
            }
            retailerList.put(new JSONObject().put("agentcode", retailer.getString("retailercode"))
                    .put("agentname", retailer.getString("name")).put("city", retailer.getString("city"))
                    .put("lastsaledate", lastSale).put("branchcode", agent.getString("branchcode"))
                    .put("block", retailer.getString("block")));
        }
        JSONObject lists = new JSONObject().put("retailerList", retailerList)
                .put("Problem_type_array", problems.getJSONArray("types"));
        String[][] columns = {{"categories", "type", "Problem_category_id"}, {"categories", "id", "Problem_id"},
                {"categories", "name", "Problem_category_name"}, {"problems", "id", "Problem__id"},
                {"problems", "category", "id"}, {"problems", "name", "Problem_name"}};
        for (String[] column : columns) {
            JSONArray rows = problems.getJSONArray(column[0]);
            JSONArray values = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                values.put(rows.getJSONObject(i).getString(column[1]));
            }
            lists.put(column[2], values);
        }
        return new JSONArray().put(lists).toString();
    }

    private String fileComplaint(String agentCode, Map<String, String> form) throws JSONException {
        String problem = "";
        JSONArray rows = problems.getJSONArray("problems");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(form.get("pid"))) {
                problem = rows.getJSONObject(i).getString("name");
            }
        }
        if (problem.isEmpty()) {
            return new JSONArray().put(new JSONObject().put("comp_str", "FAIL@Unknown problem")).toString();
        }
        int number = complaints.length() + 1;
        complaints.put(new JSONObject().put("id", number).put("agentcode", agentCode)
                .put("party", form.get("agentcode")).put("partyname", form.get("agentname").trim())
                .put("name", form.get("name")).put("ptype", form.get("ptype")).put("problem", problem)
                .put("phone", form.get("phone")).put("remark", form.get("remark"))
                .put("date", LocalDate.now().toString()).put("solvedon", "").put("solution", ""));
        return new JSONArray().put(new JSONObject().put("comp_str",
                "SUCCESS@Complaint registered, your complaint no. is " + number)).toString();
    }

    /** The agent's open complaints (party null), or one party's complaints solved in the date range. */
    private String complaintsPage(String agentCode, String party, String from, String to) throws JSONException {
        StringBuilder page = new StringBuilder("<html><body><h3>").append(party == null ? "Pending" : "Solved")
                .append(" Complaints</h3><table border=\"1\"><tr><th>No.</th><th>Date</th><th>Party</th>"
                        + "<th>Complaint</th><th>Type</th><th>Problem</th><th>Phone</th><th>Remark</th>")
                .append(party == null ? "</tr>" : "<th>Solved On</th><th>Solution</th></tr>");
        for (int i = 0; i < complaints.length(); i++) {
            JSONObject complaint = complaints.getJSONObject(i);
            String solvedOn = complaint.getString("solvedon");
            boolean listed = party == null ? solvedOn.isEmpty() : complaint.getString("party").equals(party)
                    && within(solvedOn, from, to);
            if (!complaint.getString("agentcode").equals(agentCode) || !listed) {
                continue;
            }
            page.append("<tr>");
            for (String field : new String[] {"id", "date", "partyname", "name", "ptype", "problem", "phone", "remark"}) {
                page.append("<td>").append(field.equals("date") ? isoDate(complaint.getString(field))
                        : complaint.getString(field)).append("</td>");
            }
            if (party != null) {
                page.append("<td>").append(isoDate(solvedOn)).append("</td><td>")
                        .append(complaint.getString("solution")).append("</td>");
            }
            page.append("</tr>");
        }
        return page.append("</table></body></html>").toString();
    }
}
