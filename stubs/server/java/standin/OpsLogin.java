// Part of the stand-in for the utility's back office: login operations (AuthenticateNew,
// AuthenticateTouchID, RegisterTouchID), the invoice list (GetInvoices) and crash reports
// (SendStacktrace).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class OpsLogin {

    /** The texts the app looks for in a refused login (Login.authenticateListener). */
    static final String INVALID = "Invalid AcctNo/User ID and/or Password.";
    static final String INACTIVE = "Inactive user";

    private OpsLogin() {
    }

    static void register(StandInServer s) {
        s.op("AuthenticateNew", OpsLogin::authenticateNew);
        s.op("AuthenticateTouchID", OpsLogin::authenticateTouchID);
        s.op("RegisterTouchID", OpsLogin::registerTouchID);
        s.op("GetInvoices", OpsLogin::getInvoices);
        s.op("SendStacktrace", OpsLogin::sendStacktrace);
    }

    /** loginUser (UserId = account number or user ID, Password): the login's data, or a refusal. */
    static String authenticateNew(SoapRequest r) {
        String refused = headerRefusal(r);
        if (refused != null) return refused;
        Map<String, String> user = complex(r, "loginUser");
        JsonObject login = login(r, user.get("UserId"), user.get("Password"));
        return login == null ? notAuthenticated(INVALID) : authenticated(r, login);
    }

    /** loginText = a token RegisterTouchID gave: answers like AuthenticateNew for its login. */
    static String authenticateTouchID(SoapRequest r) {
        String refused = headerRefusal(r);
        if (refused != null) return refused;
        String token = r.param("loginText");
        for (JsonElement e : r.server.data().getAsJsonArray("logins")) {
            JsonObject login = e.getAsJsonObject();
            if (token != null && !token.isEmpty() && login.has("touchIdToken")
                    && login.get("touchIdToken").getAsString().equals(token)) {
                return authenticated(r, login);
            }
        }
        return notAuthenticated(INVALID);
    }

    /**
     * loginUser as in AuthenticateNew: the answer is the bare token the app keeps, a new one that
     * replaces (drops) the login's previous one. Wrong credentials get a fault (the app's failure alert).
     */
    static String registerTouchID(SoapRequest r) {
        Map<String, String> user = complex(r, "loginUser");
        JsonObject login = login(r, user.get("UserId"), user.get("Password"));
        if (login == null || !login.get("status").getAsString().equals("ACTIVE")) {
            throw new IllegalArgumentException(INVALID);
        }
        String token = UUID.randomUUID().toString();
        login.addProperty("touchIdToken", token);
        return token;
    }

    /** memberSep (with or without its dash): <Invoices><invoice>... of that account, or an <edit>. */
    static String getInvoices(SoapRequest r) {
        String sep = r.param("memberSep") == null ? "" : r.param("memberSep").replace("-", "");
        if (account(r, sep) == null) return "<data>" + Xml.el("edit", "Account not found.") + "</data>";
        StringBuilder sb = new StringBuilder("<Invoices>");
        for (JsonElement e : r.server.data().getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (!inv.get("memberSep").getAsString().replace("-", "").equals(sep)) continue;
            sb.append("<invoice>")
                    .append(Xml.el("invNbr", inv.get("invNbr").getAsString()))
                    .append(Xml.el("billDate", inv.get("billDate").getAsString()))
                    .append(Xml.el("CheckCode", inv.get("checkCode").getAsString()))
                    .append(Xml.el("shareamt", inv.get("shareAmount").getAsString()))
                    .append(Xml.el("amount", inv.get("amount").getAsString()))
                    .append(Xml.el("CCAllow", inv.get("ccAllow").getAsString()))
                    .append("</invoice>");
        }
        return sb.append("</Invoices>").toString();
    }

    /** strStacktrace: kept in the state's "stacktraces" list (the app ignores the answer). */
    static String sendStacktrace(SoapRequest r) {
        JsonObject report = new JsonObject();
        report.addProperty("report", r.param("strStacktrace") == null ? "" : r.param("strStacktrace"));
        report.addProperty("username", r.header.getOrDefault("Username", ""));
        report.addProperty("version", r.header.getOrDefault("Version", ""));
        JsonObject data = r.server.data();
        if (!data.has("stacktraces")) data.add("stacktraces", new JsonArray());
        data.getAsJsonArray("stacktraces").add(report);
        return "<data>" + Xml.el("message", "Success") + "</data>";
    }

    /** No header: "SOAP Header is blank"; an app older than appVersions.oldestSupported: "Version Incompatibility". */
    private static String headerRefusal(SoapRequest r) {
        if (r.header.isEmpty()) return "<data><error>SOAP Header is blank</error></data>";
        String oldest = r.server.data().getAsJsonObject("appVersions").get("oldestSupported").getAsString();
        if (compareVersions(r.header.getOrDefault("Version", ""), oldest) < 0) {
            return "<data><error>Version Incompatibility</error></data>";
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(number(x, i), number(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The login whose account number or user ID (any case) and password match, else null. */
    private static JsonObject login(SoapRequest r, String id, String password) {
        if (id == null || id.trim().isEmpty() || password == null) return null;
        for (JsonElement e : r.server.data().getAsJsonArray("logins")) {
            JsonObject login = e.getAsJsonObject();
            String userId = login.get("userId").getAsString();
            boolean named = login.get("memberNumber").getAsString().equals(id.trim())
                    || (!userId.isEmpty() && userId.equalsIgnoreCase(id.trim()));
            if (named && login.get("password").getAsString().equals(password)) return login;
        }
        return null;
    }

    private static String notAuthenticated(String message) {
        return "<data><isAuthenticated>false</isAuthenticated>" + Xml.el("edit", message) + "</data>";
    }

    /**
     * An inactive login is refused with "Inactive user"; otherwise <isAuthenticated>, <chgPwd>,
     * <UserName> (the user ID), <mbrnbr>, <LoginReminderMessage> and <listitems> with one
     * <listitem> per account, named as AuthenticateService reads them.
     */
    private static String authenticated(SoapRequest r, JsonObject login) {
        if (!login.get("status").getAsString().equals("ACTIVE")) return notAuthenticated(INACTIVE);
        String member = login.get("memberNumber").getAsString();
        StringBuilder sb = new StringBuilder("<data><isAuthenticated>true</isAuthenticated>")
                .append(Xml.el("chgPwd", login.get("chgPwd").getAsString()))
                .append(Xml.el("UserName", login.get("userId").getAsString()))
                .append(Xml.el("mbrnbr", member))
                .append(Xml.el("LoginReminderMessage", text(login, "loginReminderMessage", "")))
                .append("<listitems>");
        String email = "";
        for (JsonElement e : r.server.data().getAsJsonArray("customers")) {
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(member)) {
                email = e.getAsJsonObject().get("email").getAsString();
            }
        }
        for (JsonElement sep : login.getAsJsonArray("accounts")) {
            JsonObject a = account(r, sep.getAsString().replace("-", ""));
            if (a != null) sb.append(listitem(r, a, email));
        }
        return sb.append("</listitems></data>").toString();
    }

    private static String listitem(SoapRequest r, JsonObject a, String email) {
        String sep = a.get("memberSep").getAsString();
        boolean invoices = false;
        for (JsonElement e : r.server.data().getAsJsonArray("invoices")) {
            invoices |= e.getAsJsonObject().get("memberSep").getAsString().equals(sep);
        }
        return "<listitem>"
                + Xml.el("mbrsep", sep)
                + Xml.el("name", a.get("name").getAsString())
                + Xml.el("Acctstatus", a.get("accStatus").getAsString())
                + Xml.el("ACCTSTATUS1", a.get("statusCode").getAsString())
                + Xml.el("duedate", a.get("dueDate").getAsString())
                + Xml.el("balance", a.get("balance").getAsString())
                + Xml.el("pastdue", a.get("pastDue").getAsString())
                + Xml.el("DmBalance", text(a, "dmBalance", "0.00"))
                + Xml.el("DmStatus", text(a, "dmStatus", "-1"))
                + Xml.el("svcaddr", a.get("serviceAddr").getAsString())
                + Xml.el("shareamt", a.get("shareAmount").getAsString())
                + Xml.el("meter", a.get("meter").getAsString())
                + Xml.el("Outage", text(a, "outage", "false"))
                + Xml.el("location", a.get("location").getAsString())
                + Xml.el("AMRID", a.get("amrid").getAsString())
                + Xml.el("checkcode", a.get("checkCode").getAsString())
                + Xml.el("SecondaryAccount", a.get("secondaryAccount").getAsString())
                + Xml.el("EmailAddr", email)
                + Xml.el("PPMAmtPaid", text(a, "ppmAmtPaid", ""))
                + Xml.el("PPMPaymentLabel", text(a, "ppmPaymentLabel", ""))
                + Xml.el("SEDCPPM", a.get("sedcPPM").getAsString())
                + Xml.el("ServType", a.get("servType").getAsString())
                + Xml.el("invoiceexist", invoices ? "1" : "0")
                + Xml.el("ccallow", a.get("ccallow").getAsString())
                + Xml.el("cutoffdate", a.get("cutoffdate").getAsString())
                + Xml.el("disconnectdate", a.get("disconnectdate").getAsString())
                + "</listitem>";
    }

    /** The account whose memberSep, without its dash, is sep; else null. */
    private static JsonObject account(SoapRequest r, String sep) {
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(sep)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    /** The child elements of a complex parameter (e.g. loginUser's UserId, Password), name to text. */
    static Map<String, String> complex(SoapRequest r, String name) {
        Map<String, String> map = new HashMap<>();
        for (Node n = r.element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !name.equals(localName(n))) continue;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) map.put(localName(c), c.getTextContent());
            }
        }
        return map;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
