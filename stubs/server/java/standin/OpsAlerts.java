// Part of the stand-in for the utility's back office: alerts and reminders (GetMobileProvidersList,
// GetSubscriptionDetails, UpdateSubscriptionDetails). Each login's subscription (keyed by its member
// number, the UserId the app sends back) lives in the state's "subscriptions" list.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OpsAlerts {

    /** Subscription fields: reply element name to data key. */
    private static final String[][] FIELDS = {{"UserId", "userId"}, {"Email", "email"}, {"Home", "home"},
            {"Mobile", "mobile"}, {"PhoneFlag", "phoneFlag"}, {"ProviderId", "providerId"},
            {"LowBalanceThreshold", "lowBalanceThreshold"}, {"HUThreshold", "huThreshold"}};

    private OpsAlerts() {
    }

    static void register(StandInServer s) {
        s.op("GetMobileProvidersList", OpsAlerts::getMobileProvidersList);
        s.op("GetSubscriptionDetails", OpsAlerts::getSubscriptionDetails);
        s.op("UpdateSubscriptionDetails", OpsAlerts::updateSubscriptionDetails);
    }

    /** <Providers> with a <Provider> (ProviderId, ProviderName) per mobile provider held. */
    static String getMobileProvidersList(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<Providers>");
        for (JsonElement e : r.server.data().getAsJsonArray("mobileProviders")) {
            JsonObject p = e.getAsJsonObject();
            sb.append("<Provider>").append(Xml.el("ProviderId", p.get("id").getAsString()))
                    .append(Xml.el("ProviderName", p.get("name").getAsString())).append("</Provider>");
        }
        return sb.append("</Providers>").toString();
    }

    /**
     * memberSep (no dash): <SubscriptionDetails> of the login owning that account, its fields as
     * last saved, <DeviceList> of <Device> and <Alerts> of <Alert> (AlertId, AlertType = channel
     * bits, Criteria as text, ExcludeFlag = the channels offered: text, e-mail, voice, push).
     */
    static String getSubscriptionDetails(SoapRequest r) {
        String sep = r.param("memberSep") == null ? "" : r.param("memberSep").replace("-", "");
        String member = null;
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("memberSep").getAsString().replace("-", "").equals(sep)) member = a.get("memberNumber").getAsString();
        }
        if (member == null) return "<data>" + Xml.el("edit", "Account not found.") + "</data>";
        JsonObject sub = subscription(r.server, member);
        if (sub == null) return "<data>" + Xml.el("edit", "No alerts are available for this account.") + "</data>";
        StringBuilder sb = new StringBuilder("<SubscriptionDetails>");
        for (String[] f : FIELDS) sb.append(Xml.el(f[0], sub.get(f[1]).getAsString()));
        sb.append("<NewAlertFormat>1</NewAlertFormat><DeviceList>");
        for (JsonElement e : sub.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            sb.append("<Device>").append(Xml.el("DeviceId", d.get("deviceId").getAsString()))
                    .append(Xml.el("ProfileName", d.get("profileName").getAsString()))
                    .append(Xml.el("IsEnabled", d.get("isEnabled").getAsString()))
                    .append(Xml.el("State", d.get("state").getAsString())).append("</Device>");
        }
        sb.append("</DeviceList><Alerts>");
        for (JsonElement e : sub.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<Alert>").append(Xml.el("AlertId", a.get("alertId").getAsString()))
                    .append(Xml.el("AlertType", a.get("alertType").getAsString()))
                    .append(Xml.el("Criteria", a.get("criteria").getAsString()))
                    .append(Xml.el("ExcludeFlag", a.get("excludeFlag").getAsString())).append("</Alert>");
        }
        return sb.append("</Alerts></SubscriptionDetails>").toString();
    }

    /**
     * subscriptionDetails (SubscriptionDetails): the subscription of its UserId takes its fields,
     * each listed device's IsEnabled and each listed alert's AlertType and Criteria (alerts the
     * subscription does not hold are ignored). Answers <message>, or an <edit> for an unknown user.
     */
    static String updateSubscriptionDetails(SoapRequest r) {
        Element details = child(r.element, "subscriptionDetails");
        JsonObject sub = details == null ? null : subscription(r.server, text(details, "UserId"));
        if (sub == null) return "<data>" + Xml.el("edit", "Subscription not found.") + "</data>";
        for (String[] f : FIELDS) {
            if (!f[0].equals("UserId") && child(details, f[0]) != null) sub.addProperty(f[1], text(details, f[0]));
        }
        for (Map<String, String> d : items(child(details, "DeviceList"))) {
            for (JsonElement e : sub.getAsJsonArray("devices")) {
                if (e.getAsJsonObject().get("deviceId").getAsString().equals(d.get("DeviceId"))) {
                    e.getAsJsonObject().addProperty("isEnabled", d.get("IsEnabled"));
                }
            }
        }
        for (Map<String, String> a : items(child(details, "Alerts"))) {
            for (JsonElement e : sub.getAsJsonArray("alerts")) {
                JsonObject held = e.getAsJsonObject();
                if (!held.get("alertId").getAsString().equals(a.get("AlertId"))) continue;
                held.addProperty("alertType", Integer.parseInt(a.get("AlertType")));
                held.addProperty("criteria", a.getOrDefault("Criteria", ""));
            }
        }
        return "<data>" + Xml.el("message", "Your alerts and reminders have been updated.") + "</data>";
    }

    private static JsonObject subscription(StandInServer s, String userId) {
        for (JsonElement e : s.data().getAsJsonArray("subscriptions")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The child elements of each element under list, name to text. */
    private static List<Map<String, String>> items(Element list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) row.put(name(c), c.getTextContent());
            }
            rows.add(row);
        }
        return rows;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(name(n))) return (Element) n;
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? "" : e.getTextContent();
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
