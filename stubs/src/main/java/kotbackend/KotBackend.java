package kotbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the restaurant POS backend that the KOT app talks to; the real one cannot be had
 * here. It answers the endpoints the app calls (interfaces/TrueMobiAPI.java) from a JSON data file
 * and keeps the orders it takes in memory. Every call is POST {base}/{name}; bodies are form fields
 * or JSON, matched case-insensitively. Printing goes to the print log (and standard output).
 *
 * Run: java kotbackend.KotBackend PORT DATA_FILE   (listens on 127.0.0.1)
 */
public final class KotBackend {

    static final Gson GSON = new Gson();

    final JsonObject data;
    final HttpServer server;
    /** Ticket texts of the KOTs and bills printed, in order. */
    public final List<String> printLog = Collections.synchronizedList(new ArrayList<String>());

    public final Map<Long, Order> orders = new LinkedHashMap<>();
    long nextOrderId = 1001;
    int nextOrderNo = 1;
    int nextKotNo = 1;
    long nextLineId = 5001;

    public static final class Order {
        public long mrOrderId;
        public String orderNo, dbName, outletId, tableNo, orderTime;
        public String customerTypeId, deliveryTypeId, ncTypeId, ncRoomNo, bookingNo, ncDepartmentId, ncEmployeeId;
        public String waiterId = "0", cover = "0";
        boolean billPrinted;
        final List<Kot> kots = new ArrayList<>();
    }

    static final class Kot {
        String kotNo, kotInTime;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Line {
        String trOrderId, transOrderId, itemId, itemName, status = "1", voidReason, prepareStatus;
        int qty;
        double price;

        double net() {
            return qty * price;
        }
    }

    /** The fields of one call, by name, in any casing; JSON bodies keep their object too. */
    static final class Call {
        final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonObject json;

        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    public KotBackend(int port, String dataPath) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataPath), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        KotBackend backend = new KotBackend(Integer.parseInt(args[0]), args[1]);
        System.out.println("KOT backend stand-in on http://127.0.0.1:" + backend.port() + "/api/");
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            int api = path.toLowerCase().indexOf("/api/");
            String name = api >= 0 ? path.substring(api + 5) : path.substring(1);
            Call call = parse(ex);
            synchronized (this) {
                answer = dispatch(name.toLowerCase(), call);
            }
            if (answer instanceof Refusal) {
                status = ((Refusal) answer).status;
                answer = message(((Refusal) answer).reason);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = message("bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Call parse(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        Call call = new Call();
        if (body.startsWith("{")) {
            call.json = GSON.fromJson(body, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : call.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    call.fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                call.fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return call;
    }

    static final class Refusal {
        final int status;
        final String reason;

        Refusal(int status, String reason) {
            this.status = status;
            this.reason = reason;
        }
    }

    static Map<String, Object> message(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    Object dispatch(String name, Call c) {
        if (name.equals("dbconnection/getalldb")) {
            return getAllDb(c);
        }
        String refused = connectionError(c);
        if (name.equals("dbconnection/getconnection")) {
            return message(refused == null ? "true" : refused);
        }
        if (refused != null) {
            return new Refusal(403, refused);
        }
        JsonObject db = data.getAsJsonObject("databases").getAsJsonObject(c.get("dbname"));
        switch (name) {
            case "login": return login(db, c);
            case "department": return department(db, c);
            case "table": return tables(db, c);
            case "kotstart": return kotStart(c);
            case "kotorder": return kotOrder(c);
            case "kotorderlist": return orderList(c);
            case "ap": return print(c);
            case "empitytable": return emptyTable(c);
            case "category": return single("category", where(db, "categories", "outletid", c.get("outletid")));
            case "item": return items(db, c);
            case "modifire": return single("items", where(db, "modifiers", "menutypeid", c.get("menutypeid")));
            case "waiter": return single("waiters", where(db, "waiters", "departmentid", c.get("departmentid")));
            case "ncdepartment": return db.getAsJsonObject("nc");
            case "ncledger": return single("ncmember", where(db, "ncmembers", "ncdepartmentid", c.get("departmentid")));
            case "voidreason": return single("voidreasondetails", list(db, "voidreasons"));
            case "voidorderitem": return voidItems(c);
            case "fillbillingdetails": return billingOptions(db);
            case "paymentdetailstype": return paymentDetails(db, c);
            case "settlement": return settle(db, c);
            default: return new Refusal(404, "no such call: " + name);
        }
    }

    // ---------------------------------------------------------------- data helpers

    static List<JsonObject> list(JsonObject db, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = db == null ? null : db.getAsJsonArray(key);
        if (arr != null) {
            for (JsonElement e : arr) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> where(JsonObject db, String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(db, key)) {
            if (str(o, field).equalsIgnoreCase(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A refusal reason, or null when the account opens the database. */
    String connectionError(Call c) {
        JsonObject account = data.getAsJsonObject("account");
        if (!"1".equals(c.get("islocal")) && !(str(account, "username").equals(c.get("username"))
                && str(account, "password").equals(c.get("password")))) {
            return "Login failed for user '" + c.get("username") + "'";
        }
        if (!data.getAsJsonObject("databases").has(c.get("dbname"))) {
            return "Cannot open database '" + c.get("dbname") + "'";
        }
        return null;
    }

    Object getAllDb(Call c) {
        JsonObject account = data.getAsJsonObject("account");
        List<Map<String, Object>> dbs = new ArrayList<>();
        if ("1".equals(c.get("islocal")) || (str(account, "username").equals(c.get("username"))
                && str(account, "password").equals(c.get("password")))) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("databases").entrySet()) {
                dbs.add(single("dbname", e.getKey()));
            }
        }
        return single("dbconnections", dbs);
    }

    // ---------------------------------------------------------------- login, departments, tables

    Object login(JsonObject db, Call c) {
        for (JsonObject u : list(db, "users")) {
            if (str(u, "usernameuser").equals(c.get("usernameuser")) && str(u, "password").equals(c.get("passworduser"))) {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                    if (!e.getKey().equals("password")) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
                out.addProperty("loginstatus", "true");
                return out;
            }
        }
        return single("loginstatus", "false");
    }

    Object department(JsonObject db, Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.get("type").equalsIgnoreCase("outlet")) {
            for (JsonObject o : where(db, "outlets", "departmentid", c.get("departmentid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("outletid", o.get("outletid"));
                m.put("departmentid", o.get("departmentid"));
                m.put("departmentname", str(o, "outletname"));
                m.put("imagepath", str(o, "imagepath"));
                out.add(m);
            }
        } else {
            for (JsonObject d : where(db, "departments", "hotelid", c.get("hotelid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("departmentid", d.get("departmentid"));
                m.put("departmentname", str(d, "departmentname"));
                m.put("totaloutlet", where(db, "outlets", "departmentid", str(d, "departmentid")).size());
                m.put("imagepath", str(d, "imagepath"));
                out.add(m);
            }
        }
        return single("departments", out);
    }

    Order openOrder(String dbName, String outletId, String tableNo) {
        for (Order o : orders.values()) {
            if (o.dbName.equals(dbName) && o.outletId.equals(outletId) && o.tableNo.equals(tableNo)) {
                return o;
            }
        }
        return null;
    }

    Object tables(JsonObject db, Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : where(db, "tables", "outletid", c.get("outletid"))) {
            if (!str(t, "section").equalsIgnoreCase(c.get("customertype"))) {
                continue;
            }
            Order o = openOrder(c.get("dbname"), c.get("outletid"), str(t, "tableno"));
            String status = o == null ? (str(t, "status").isEmpty() ? "V" : str(t, "status"))
                    : o.billPrinted ? "2" : o.kots.isEmpty() ? "1" : "0";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tableid", t.get("tableid"));
            m.put("tableno", str(t, "tableno"));
            m.put("tablestatus", status);
            out.add(m);
        }
        return single("tables", out);
    }

    // ---------------------------------------------------------------- orders and KOTs

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    Object kotStart(Call c) {
        Order o = openOrder(c.get("dbname"), c.get("outletid"), c.get("tableno"));
        if (o == null) {
            o = new Order();
            o.mrOrderId = nextOrderId++;
            o.orderNo = "ORD" + (nextOrderNo++);
            o.dbName = c.get("dbname");
            o.outletId = c.get("outletid");
            o.tableNo = c.get("tableno");
            o.orderTime = now("HH:mm");
            o.customerTypeId = c.get("customertypeid");
            o.deliveryTypeId = c.get("deliverytypeid");
            o.ncTypeId = c.get("nctypeid");
            o.ncRoomNo = c.get("ncroomno");
            o.bookingNo = c.get("bookingno");
            o.ncDepartmentId = c.get("ncdepartmentid");
            o.ncEmployeeId = c.get("ncemployeeid");
            orders.put(o.mrOrderId, o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mrorderid", o.mrOrderId);
        m.put("orderno", o.orderNo);
        return single("orderdtl", Collections.singletonList(m));
    }

    Order order(Call c) {
        try {
            return orders.get(Long.parseLong(c.get("mrorderid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<JsonObject> items(Call c) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = c.json == null ? null : c.json.getAsJsonArray("items");
        if (arr != null) {
            for (JsonElement e : arr) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    o.add(f.getKey().toLowerCase(), f.getValue());
                }
                out.add(o);
            }
        }
        return out;
    }

    Object kotOrder(Call c) {
        Order o = order(c);
        if (o == null) {
            return new Refusal(404, "no open order " + c.get("mrorderid"));
        }
        List<JsonObject> items = items(c);
        if (items.isEmpty()) {
            List<Map<String, Object>> kots = new ArrayList<>();
            for (Kot k : o.kots) {
                kots.add(kotJson(k, "1"));
            }
            return single("kotdetail", kots);
        }
        Kot k = new Kot();
        k.kotNo = String.valueOf(nextKotNo++);
        k.kotInTime = now("HH:mm");
        for (JsonObject i : items) {
            Line l = new Line();
            l.trOrderId = String.valueOf(nextLineId++);
            l.transOrderId = k.kotNo + "-" + (k.lines.size() + 1);
            l.itemId = str(i, "itemid");
            l.itemName = str(i, "itemname");
            l.qty = Integer.parseInt(str(i, "quantity"));
            l.price = Double.parseDouble(str(i, "sellrate"));
            k.lines.add(l);
        }
        o.kots.add(k);
        o.waiterId = c.get("waiterid");
        o.cover = c.get("cover");
        return single("kotdetail", Collections.singletonList(kotJson(k, "1")));
    }

    static Map<String, Object> kotJson(Kot k, String isBillPrint) {
        List<Map<String, Object>> lines = new ArrayList<>();
        double total = 0;
        for (Line l : k.lines) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("itemid", l.itemId);
            m.put("itemname", l.itemName);
            m.put("status", l.status);
            m.put("trorderid", l.trOrderId);
            m.put("transorderId", l.transOrderId);
            m.put("qty", l.qty);
            m.put("price", l.price);
            m.put("itemnetamount", l.net());
            lines.add(m);
            if (!l.status.equals("3")) {
                total += l.net();
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kotno", k.kotNo);
        m.put("kotintime", k.kotInTime);
        m.put("isBillPrint", isBillPrint);
        m.put("items", lines);
        m.put("kottotal", total);
        return m;
    }

    static double total(Order o) {
        double total = 0;
        for (Kot k : o.kots) {
            for (Line l : k.lines) {
                if (!l.status.equals("3")) {
                    total += l.net();
                }
            }
        }
        return total;
    }

    Object orderList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.dbName.equals(c.get("dbname")) && o.outletId.equals(c.get("outletid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("mrorderid", o.mrOrderId);
                m.put("tableno", o.tableNo);
                m.put("orderno", o.orderNo);
                m.put("ordertime", o.orderTime);
                m.put("cover", Integer.parseInt(o.cover.isEmpty() ? "0" : o.cover));
                m.put("waiterid", Long.parseLong(o.waiterId.isEmpty() ? "0" : o.waiterId));
                out.add(m);
            }
        }
        return single("kotdetail", out);
    }

    Object print(Call c) {
        Order o = order(c);
        if (o == null) {
            return message("no open order " + c.get("mrorderid"));
        }
        if (o.kots.isEmpty()) {
            return message("order " + o.orderNo + " has no KOT");
        }
        StringBuilder t = new StringBuilder();
        if (c.get("isbillprint").equals("1")) {
            t.append("BILL order ").append(o.orderNo).append(" table ").append(o.tableNo).append('\n');
            t.append("TOTAL ").append(new DecimalFormat("0.00").format(total(o)));
            o.billPrinted = true;
        } else {
            Kot kot = null;
            for (Kot k : o.kots) {
                if (c.get("kot_no").isEmpty() || k.kotNo.equals(c.get("kot_no"))) {
                    kot = k;
                }
            }
            if (kot == null) {
                return message("no KOT " + c.get("kot_no") + " on order " + o.orderNo);
            }
            t.append("KOT ").append(kot.kotNo).append(" order ").append(o.orderNo).append(" table ").append(o.tableNo);
            for (Line l : kot.lines) {
                t.append('\n').append(l.qty).append(" x ").append(l.itemName).append(l.status.equals("3") ? " VOID" : "");
            }
        }
        printLog.add(t.toString());
        System.out.println(t);
        return message("true");
    }

    Object emptyTable(Call c) {
        Order o = order(c);
        if (o == null || !o.kots.isEmpty()) {
            return message("false");
        }
        orders.remove(o.mrOrderId);
        return message("true");
    }

    // ---------------------------------------------------------------- menu

    Object items(JsonObject db, Call c) {
        String categoryId = c.get("categoryid");
        List<JsonObject> out = new ArrayList<>();
        if (!categoryId.equals("0")) {
            out = where(db, "items", "categoryid", categoryId);
        } else {
            String name = c.get("itemname").toLowerCase();
            for (JsonObject cat : where(db, "categories", "outletid", c.get("outletid"))) {
                for (JsonObject i : where(db, "items", "categoryid", str(cat, "categoryid"))) {
                    if (str(i, "itemname").toLowerCase().contains(name)) {
                        out.add(i);
                    }
                }
            }
        }
        return single("items", out);
    }

    // ---------------------------------------------------------------- voids

    Line line(String trOrderId, String transOrderId) {
        for (Order o : orders.values()) {
            for (Kot k : o.kots) {
                for (Line l : k.lines) {
                    if (l.trOrderId.equals(trOrderId) && l.transOrderId.equals(transOrderId)) {
                        return l;
                    }
                }
            }
        }
        return null;
    }

    static Map<String, Object> rsMsg(String message, Object status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        m.put("status", status);
        return single("rsmsg", m);
    }

    Object voidItems(Call c) {
        List<JsonObject> items = items(c);
        if (items.isEmpty()) {
            return rsMsg("no item to void", false);
        }
        List<Line> lines = new ArrayList<>();
        for (JsonObject i : items) {
            Line l = line(str(i, "trorderid"), str(i, "transorderid"));
            if (l == null || l.status.equals("3")) {
                return rsMsg("no KOT line " + str(i, "trorderid"), false);
            }
            int qty = Integer.parseInt(str(i, "qty"));
            if (qty < 1 || qty > l.qty) {
                return rsMsg("cannot void " + qty + " of " + l.qty + " " + l.itemName, false);
            }
            lines.add(l);
        }
        for (int n = 0; n < items.size(); n++) {
            JsonObject i = items.get(n);
            Line l = lines.get(n);
            int qty = Integer.parseInt(str(i, "qty"));
            if (qty == l.qty) {
                l.status = "3";
            } else {
                l.qty -= qty;
            }
            l.voidReason = str(i, "voidreason");
            l.prepareStatus = str(i, "preparestatus");
        }
        return rsMsg("Item voided", true);
    }

    // ---------------------------------------------------------------- billing

    Object billingOptions(JsonObject db) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymodelist", single("paymentmodes", list(db, "paymodes")));
        m.put("discounttypelist", single("discounttypes", list(db, "discounttypes")));
        return m;
    }

    Object paymentDetails(JsonObject db, Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardtype", new ArrayList<Object>());
        m.put("PaymentDetails", single("paymentdetails", where(db, "ledgers", "paymodeid", c.get("paymodeid"))));
        return m;
    }

    Object settle(JsonObject db, Call c) {
        Order o = order(c);
        if (o == null) {
            return rsMsg("no open order " + c.get("mrorderid"), "404");
        }
        if (where(db, "paymodes", "paymentmodeid", c.get("paymodeid")).isEmpty()) {
            return rsMsg("unknown pay mode " + c.get("paymodeid"), "400");
        }
        double total = total(o);
        double discount = c.get("discount").isEmpty() ? 0 : Double.parseDouble(c.get("discount"));
        double due = total - (c.get("discounttype").equals("1") ? total * discount / 100 : discount);
        double paid = c.get("paidamount").isEmpty() ? 0 : Double.parseDouble(c.get("paidamount"));
        if (paid + 0.005 < due) {
            return rsMsg("paid " + paid + " does not cover " + due, "402");
        }
        orders.remove(o.mrOrderId);
        return rsMsg("Bill settled", "200");
    }
}
