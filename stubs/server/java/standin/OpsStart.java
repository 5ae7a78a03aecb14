// Part of the stand-in for the utility's back office: start and settings operations
// (GetAppSettings, GetMenus, ISBPPMaintenance).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OpsStart {

    private OpsStart() {
    }

    static void register(StandInServer s) {
        s.op("GetAppSettings", OpsStart::getAppSettings);
        s.op("GetMenus", OpsStart::getMenus);
        s.op("ISBPPMaintenance", OpsStart::isBPPMaintenance);
    }

    /** <AppSettings> with one element per AppSettingsPOJO field; lists as <string> children. */
    static String getAppSettings(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<AppSettings>");
        for (Map.Entry<String, JsonElement> e : r.server.data().getAsJsonObject("appSettings").entrySet()) {
            // A licence flag: never sent, so the app keeps it false.
            if (e.getKey().equals("checkLicense") || e.getValue().isJsonNull()) continue;
            if (e.getValue().isJsonArray()) {
                sb.append('<').append(e.getKey()).append('>');
                for (JsonElement item : e.getValue().getAsJsonArray()) sb.append(Xml.el("string", r.server.text(item)));
                sb.append("</").append(e.getKey()).append('>');
            } else {
                sb.append(Xml.el(e.getKey(), r.server.text(e.getValue())));
            }
        }
        return sb.append("</AppSettings>").toString();
    }

    /** <Menus><Menu ActionType Caption IsActive><Menus><Menu .../>...</Menus></Menu>...</Menus>, no whitespace. */
    static String getMenus(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<Menus>");
        for (JsonElement root : r.server.data().getAsJsonArray("menus")) {
            JsonObject m = root.getAsJsonObject();
            // A root menu's first child must be its <Menus>, even when empty.
            sb.append(menu(m)).append("><Menus>");
            if (m.has("items")) {
                for (JsonElement item : m.getAsJsonArray("items")) sb.append(menu(item.getAsJsonObject())).append("/>");
            }
            sb.append("</Menus></Menu>");
        }
        return sb.append("</Menus>").toString();
    }

    private static String menu(JsonObject m) {
        return "<Menu ActionType=\"" + Xml.esc(m.get("actionType").getAsString()) + "\" Caption=\""
                + Xml.esc(m.get("caption").getAsString()) + "\" IsActive=\"" + m.get("active").getAsBoolean() + "\"";
    }

    /** Not in maintenance: <BPPMaintenance><SSLEnabled>; in maintenance an <edit> with the message too. */
    static String isBPPMaintenance(SoapRequest r) {
        JsonObject m = r.server.data().getAsJsonObject("maintenance");
        StringBuilder sb = new StringBuilder("<BPPMaintenance>");
        if (m.get("underMaintenance").getAsBoolean()) sb.append(Xml.el("edit", m.get("message").getAsString()));
        sb.append(Xml.el("SSLEnabled", String.valueOf(m.get("sslEnabled").getAsBoolean())));
        return sb.append("</BPPMaintenance>").toString();
    }
}
