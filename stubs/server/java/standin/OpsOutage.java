// Part of the stand-in for the utility's back office: outages (GetOutageInquiry, ReportAnOutagev32)
// and the outage map page (/pages/outagemap) listing the outages held.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class OpsOutage {

    private OpsOutage() {
    }

    static void register(StandInServer s) {
        s.op("GetOutageInquiry", OpsOutage::getOutageInquiry);
        s.op("ReportAnOutagev32", OpsOutage::reportAnOutage);
        s.page("outagemap", OpsOutage::outageMap);
    }

    /**
     * location, membersep (no dash): <data><OutageExist>true</OutageExist> with the report's details
     * (caDate, caTime, transDate, transTime, remark1, remark2, CallBackFlag, CallBackPhone, ETORDate,
     * ETORTime, PowerOutFlag), or <OutageExist>false</OutageExist> with <disallowFlag> Y/N.
     */
    static String getOutageInquiry(SoapRequest r) {
        String sep = r.param("membersep") == null ? "" : r.param("membersep").replace("-", "");
        JsonObject report = report(r.server, sep);
        if (report == null) {
            boolean disallowed = listed(outages(r.server).getAsJsonArray("disallowed"), sep);
            return "<data><OutageExist>false</OutageExist>" + Xml.el("disallowFlag", disallowed ? "Y" : "N") + "</data>";
        }
        return "<data><OutageExist>true</OutageExist>"
                + Xml.el("caDate", text(report, "caDate")) + Xml.el("caTime", text(report, "caTime"))
                + Xml.el("transDate", text(report, "transDate")) + Xml.el("transTime", text(report, "transTime"))
                + Xml.el("remark1", text(report, "remark1")) + Xml.el("remark2", text(report, "remark2"))
                + Xml.el("CallBackFlag", text(report, "callBackFlag")) + Xml.el("CallBackPhone", text(report, "callBackPhone"))
                + Xml.el("ETORDate", text(report, "etorDate")) + Xml.el("ETORTime", text(report, "etorTime"))
                + Xml.el("PowerOutFlag", text(report, "powerOutFlag")) + "</data>";
    }

    /**
     * outageInfo (MbrSep, Location, ContactPhone, Comments, ConfirmedOutage, CallBackRequired): records
     * the report and marks the account's outage, answering <output>success</output>; an account the
     * data marks ineligible (or one not found) gets an <edit> with the reason.
     */
    static String reportAnOutage(SoapRequest r) {
        Map<String, String> info = complex(r, "outageInfo");
        String sep = info.getOrDefault("MbrSep", "");
        JsonObject account = null;
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(sep)) account = e.getAsJsonObject();
        }
        if (account == null) return "<data>" + Xml.el("edit", "Account not found.") + "</data>";
        for (JsonElement e : outages(r.server).getAsJsonArray("ineligible")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(sep)) {
                return "<data>" + Xml.el("edit", e.getAsJsonObject().get("message").getAsString()) + "</data>";
            }
        }
        if (report(r.server, sep) == null) {
            Date now = new Date();
            String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm", Locale.US).format(now);
            String comments = info.getOrDefault("Comments", "");
            JsonObject report = new JsonObject();
            report.addProperty("memberSep", account.get("memberSep").getAsString());
            report.addProperty("location", info.getOrDefault("Location", account.get("location").getAsString()));
            report.addProperty("caDate", date);
            report.addProperty("caTime", time);
            report.addProperty("transDate", date);
            report.addProperty("transTime", time);
            report.addProperty("remark1", comments.substring(0, Math.min(45, comments.length())));
            report.addProperty("remark2", comments.length() > 45 ? comments.substring(45) : "");
            report.addProperty("callBackFlag", info.getOrDefault("CallBackRequired", "0"));
            report.addProperty("callBackPhone", info.getOrDefault("ContactPhone", ""));
            report.addProperty("powerOutFlag", info.getOrDefault("ConfirmedOutage", "0"));
            report.addProperty("etorDate", "");
            report.addProperty("etorTime", "");
            outages(r.server).getAsJsonArray("reports").add(report);
        }
        account.addProperty("outage", true);
        return "<data><output>success</output></data>";
    }

    /** The outage map: one line per outage held (location, service address, reported on). */
    static String outageMap(StandInServer s) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : outages(s).getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            String address = "";
            for (JsonElement a : s.data().getAsJsonArray("accounts")) {
                if (a.getAsJsonObject().get("memberSep").getAsString().equals(text(report, "memberSep"))) {
                    address = a.getAsJsonObject().get("serviceAddr").getAsString();
                }
            }
            sb.append("<li>Location ").append(Xml.esc(text(report, "location"))).append(", ").append(Xml.esc(address))
                    .append(": reported ").append(Xml.esc(text(report, "transDate") + " " + text(report, "transTime")))
                    .append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    private static JsonObject outages(StandInServer s) {
        return s.data().getAsJsonObject("outages");
    }

    /** The report held for the account whose memberSep, without its dash, is sep; else null. */
    private static JsonObject report(StandInServer s, String sep) {
        for (JsonElement e : outages(s).getAsJsonArray("reports")) {
            if (text(e.getAsJsonObject(), "memberSep").replace("-", "").equals(sep)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean listed(Iterable<JsonElement> seps, String sep) {
        for (JsonElement e : seps) {
            if (e.getAsString().replace("-", "").equals(sep)) return true;
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The child elements of a complex parameter, name to text. */
    private static Map<String, String> complex(SoapRequest r, String name) {
        Map<String, String> map = new HashMap<>();
        for (Node n = r.element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) continue;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) map.put(c.getLocalName() != null ? c.getLocalName() : c.getNodeName(), c.getTextContent());
            }
        }
        return map;
    }
}
