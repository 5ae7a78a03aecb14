// Part of the stand-in for the utility's back office: member communications (GetCommunications,
// GetCustomerSupportCaseCategories) and support cases (GetSupportCaseCommunications,
// PostNewCustomerCase, PostCustomerCaseUpdate). An announcement's page is one of data.json's pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Node;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class OpsMessages {

    /** The answer GetCommunicationsService takes as an empty result (no alert). */
    static final String NO_RECORDS = "<data><edit>No records exist for the Member Separator</edit></data>";

    private OpsMessages() {
    }

    static void register(StandInServer s) {
        s.op("GetCommunications", OpsMessages::getCommunications);
        s.op("GetCustomerSupportCaseCategories", OpsMessages::getCategories);
        s.op("GetSupportCaseCommunications", OpsMessages::getCaseCommunications);
        s.op("PostNewCustomerCase", OpsMessages::postNewCase);
        s.op("PostCustomerCaseUpdate", OpsMessages::postCaseUpdate);
    }

    /**
     * memberSep (no dash): <Communications> with the account's <GeneralAnnouncement> (Subject, Text,
     * Timestamp, URL), <Notification> (Subject, Text, Timestamp) and <Case> (CaseNbr, Category,
     * Priority, Subject, Status, ReportDateTime; codes as numbers); NO_RECORDS when it has none.
     */
    static String getCommunications(SoapRequest r) {
        String sep = r.param("memberSep") == null ? "" : r.param("memberSep").replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : items(r, "announcements", sep)) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<GeneralAnnouncement>").append(Xml.el("Subject", text(a, "subject")))
                    .append(Xml.el("Text", text(a, "text"))).append(Xml.el("Timestamp", text(a, "timestamp")))
                    .append(Xml.el("URL", r.server.text(a.get("url")))).append("</GeneralAnnouncement>");
        }
        for (JsonElement e : items(r, "notifications", sep)) {
            JsonObject n = e.getAsJsonObject();
            sb.append("<Notification>").append(Xml.el("Subject", text(n, "subject")))
                    .append(Xml.el("Text", text(n, "text"))).append(Xml.el("Timestamp", text(n, "timestamp")))
                    .append("</Notification>");
        }
        for (JsonElement e : items(r, "cases", sep)) {
            JsonObject c = e.getAsJsonObject();
            sb.append("<Case>").append(Xml.el("CaseNbr", text(c, "caseNbr")))
                    .append(Xml.el("Category", text(c, "category"))).append(Xml.el("Priority", text(c, "priority")))
                    .append(Xml.el("Subject", text(c, "subject"))).append(Xml.el("Status", text(c, "status")))
                    .append(Xml.el("ReportDateTime", text(c, "reportDateTime"))).append("</Case>");
        }
        return sb.length() == 0 ? NO_RECORDS : "<Communications>" + sb + "</Communications>";
    }

    /** No parameters: <categories> with a <category> (categoryid, description, display) each. */
    static String getCategories(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<categories>");
        for (JsonElement e : comms(r).getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            sb.append("<category>").append(Xml.el("categoryid", text(c, "categoryid")))
                    .append(Xml.el("description", text(c, "description")))
                    .append(Xml.el("display", text(c, "display"))).append("</category>");
        }
        return sb.append("</categories>").toString();
    }

    /** caseNbr: <communications> with the case's thread, a <communication> per message. */
    static String getCaseCommunications(SoapRequest r) {
        JsonObject c = supportCase(r, r.param("caseNbr"));
        if (c == null) return "<data>" + Xml.el("edit", "Case not found.") + "</data>";
        StringBuilder sb = new StringBuilder("<communications>");
        for (JsonElement e : c.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            sb.append("<communication>").append(Xml.el("casenbr", text(c, "caseNbr")))
                    .append(Xml.el("username", text(m, "username"))).append(Xml.el("type", text(m, "type")))
                    .append(Xml.el("messagedate", text(m, "messagedate"))).append(Xml.el("message", text(m, "message")))
                    .append("</communication>");
        }
        return sb.append("</communications>").toString();
    }

    /**
     * memberSep (no dash) and supportCase (Category, Priority, Subject, Message, ReportDateTime):
     * keeps a new open case with its first message and answers its number as <casenbr>.
     */
    static String postNewCase(SoapRequest r) {
        JsonObject account = null;
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(r.param("memberSep"))) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) return "<data>" + Xml.el("edit", "Account not found.") + "</data>";
        int number = 0;
        for (JsonElement e : comms(r).getAsJsonArray("cases")) {
            number = Math.max(number, e.getAsJsonObject().get("caseNbr").getAsInt());
        }
        JsonObject c = new JsonObject();
        c.addProperty("caseNbr", number + 1);
        c.addProperty("memberSep", account.get("memberSep").getAsString());
        c.addProperty("category", field(r, "Category"));
        c.addProperty("priority", field(r, "Priority"));
        c.addProperty("status", "1");
        c.addProperty("subject", field(r, "Subject"));
        c.addProperty("reportDateTime", field(r, "ReportDateTime"));
        c.add("messages", new JsonArray());
        c.getAsJsonArray("messages").add(message(r, field(r, "ReportDateTime")));
        comms(r).getAsJsonArray("cases").add(c);
        return "<data>" + Xml.el("casenbr", String.valueOf(number + 1)) + "</data>";
    }

    /** supportCase (CaseNbr, Message): the reply is added to the case's thread. */
    static String postCaseUpdate(SoapRequest r) {
        JsonObject c = supportCase(r, field(r, "CaseNbr"));
        if (c == null) return "<data>" + Xml.el("edit", "Case not found.") + "</data>";
        String now = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date());
        c.getAsJsonArray("messages").add(message(r, now));
        return "<data><output>success</output></data>";
    }

    /** The member's message of the request (type User), its CDATA wrapper taken off. */
    private static JsonObject message(SoapRequest r, String date) {
        JsonObject m = new JsonObject();
        m.addProperty("username", r.header.getOrDefault("Username", ""));
        m.addProperty("type", "User");
        m.addProperty("messagedate", date);
        m.addProperty("message", field(r, "Message"));
        return m;
    }

    private static JsonObject comms(SoapRequest r) {
        return r.server.data().getAsJsonObject("communications");
    }

    private static JsonArray items(SoapRequest r, String list, String sep) {
        JsonArray found = new JsonArray();
        for (JsonElement e : comms(r).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(sep)) found.add(e);
        }
        return found;
    }

    private static JsonObject supportCase(SoapRequest r, String number) {
        for (JsonElement e : comms(r).getAsJsonArray("cases")) {
            if (e.getAsJsonObject().get("caseNbr").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A field of the supportCase parameter; the app wraps Subject and Message in a CDATA marker. */
    private static String field(SoapRequest r, String name) {
        Node n = r.element.getElementsByTagNameNS("*", name).item(0);
        String value = n == null ? "" : n.getTextContent();
        return value.startsWith("<![CDATA[") && value.endsWith("]]>") ? value.substring(9, value.length() - 3) : value;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
