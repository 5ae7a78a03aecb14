// Part of the stand-in for the utility's back office: account profile (GetAccountProfile,
// UpdateAccountProfile) and account ledger (GetLedgerDetails, GetLedgerItemDetails) operations.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.LinkedHashMap;
import java.util.Map;

final class OpsProfileLedger {

    private OpsProfileLedger() {
    }

    static void register(StandInServer s) {
        s.op("GetAccountProfile", OpsProfileLedger::getAccountProfile);
        s.op("UpdateAccountProfile", OpsProfileLedger::updateAccountProfile);
        s.op("GetLedgerDetails", OpsProfileLedger::getLedgerDetails);
        s.op("GetLedgerItemDetails", OpsProfileLedger::getLedgerItemDetails);
    }

    /**
     * memberSep: <AccountProfile> with elements named as AccountProfileInfo's properties: the
     * account's name and number, its service address, the customer's e-mail and phone, overlaid
     * with the account's "profiles" entry.
     */
    static String getAccountProfile(SoapRequest r) {
        JsonObject a = account(r, r.param("memberSep"));
        if (a == null) return notFound();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("AccountNumber", a.get("memberSep").getAsString());
        p.put("AccountName", a.get("name").getAsString());
        p.put("Address1", a.get("serviceAddr").getAsString());
        for (JsonElement e : r.server.data().getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("memberNumber").getAsString().equals(a.get("memberNumber").getAsString())) {
                p.put("EmailAddress", c.get("email").getAsString());
                p.put("HomePhone", c.get("phone").getAsString());
            }
        }
        JsonObject profile = profile(r, a.get("memberSep").getAsString(), false);
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) p.put(e.getKey(), e.getValue().getAsString());
        }
        p.remove("memberSep");
        StringBuilder sb = new StringBuilder("<AccountProfile>");
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(Xml.el(e.getKey(), e.getValue()));
        return sb.append("</AccountProfile>").toString();
    }

    /** accountProfileInfo (AccountProfileInfo): its new values become the account's profile. */
    static String updateAccountProfile(SoapRequest r) {
        Map<String, String> info = complex(r, "accountProfileInfo");
        JsonObject a = account(r, info.get("AccountNumber"));
        if (a == null) return notFound();
        JsonObject profile = profile(r, a.get("memberSep").getAsString(), true);
        for (Map.Entry<String, String> e : info.entrySet()) {
            String name = e.getKey();
            if (name.startsWith("OLD") || name.startsWith("Account")) continue;
            profile.addProperty(name, e.getValue());
        }
        return "<data>" + Xml.el("result", "Account Profile updated successfully.") + "</data>";
    }

    /**
     * memberSep, billMonthYear and toMonthYear ("M/yyyy"): <LedgerDetails> with a <listItem> per
     * ledger entry of the account whose transDate falls in those months.
     */
    static String getLedgerDetails(SoapRequest r) {
        JsonObject a = account(r, r.param("memberSep"));
        if (a == null) return notFound();
        int from = month(r.param("billMonthYear"), 0), to = month(r.param("toMonthYear"), 0);
        StringBuilder sb = new StringBuilder("<LedgerDetails>");
        for (JsonElement e : r.server.data().getAsJsonArray("ledger")) {
            JsonObject item = e.getAsJsonObject();
            String[] date = item.get("transDate").getAsString().split("/");
            int m = month(date[0] + "/" + date[2], -1);
            if (!item.get("memberSep").getAsString().equals(a.get("memberSep").getAsString()) || m < from || m > to) continue;
            sb.append("<listItem>");
            for (String name : new String[] {"systemTime", "transDate", "transType", "transDesc", "amount", "balance",
                    "sourceSeqNo", "servType"}) {
                sb.append(Xml.el(name, item.get(name).getAsString()));
            }
            sb.append("</listItem>");
        }
        return sb.append("</LedgerDetails>").toString();
    }

    /** accountLedgerInfo (MemberSep, SourceSeqNo, ...): <LedgerItemDetails> with that entry's details. */
    static String getLedgerItemDetails(SoapRequest r) {
        Map<String, String> info = complex(r, "accountLedgerInfo");
        JsonObject a = account(r, info.get("MemberSep"));
        for (JsonElement e : r.server.data().getAsJsonArray("ledger")) {
            JsonObject item = e.getAsJsonObject();
            if (a == null || !item.get("memberSep").getAsString().equals(a.get("memberSep").getAsString())
                    || !item.get("sourceSeqNo").getAsString().equals(info.get("SourceSeqNo"))) continue;
            StringBuilder sb = new StringBuilder("<LedgerItemDetails>");
            for (Map.Entry<String, JsonElement> d : item.getAsJsonObject("details").entrySet()) {
                sb.append(Xml.el(d.getKey(), d.getValue().getAsString()));
            }
            return sb.append("</LedgerItemDetails>").toString();
        }
        return "<data>" + Xml.el("edit", "Ledger item not found.") + "</data>";
    }

    /** "M/yyyy" as a month count (year * 12 + month), or the fallback when it is not one. */
    private static int month(String monthYear, int fallback) {
        try {
            String[] parts = monthYear.trim().split("/");
            return Integer.parseInt(parts[1]) * 12 + Integer.parseInt(parts[0]);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String notFound() {
        return "<data>" + Xml.el("edit", "Account not found.") + "</data>";
    }

    /** The account whose memberSep, without dashes, is sep's; else null. */
    private static JsonObject account(SoapRequest r, String sep) {
        String bare = sep == null ? "" : sep.replace("-", "");
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(bare)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The account's "profiles" entry; a new one is added when create is set. */
    private static JsonObject profile(SoapRequest r, String memberSep, boolean create) {
        for (JsonElement e : r.server.data().getAsJsonArray("profiles")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(memberSep)) return e.getAsJsonObject();
        }
        if (!create) return null;
        JsonObject profile = new JsonObject();
        profile.addProperty("memberSep", memberSep);
        r.server.data().getAsJsonArray("profiles").add(profile);
        return profile;
    }

    /** The child elements of a complex parameter, name to text. */
    private static Map<String, String> complex(SoapRequest r, String name) {
        Map<String, String> map = new LinkedHashMap<>();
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
