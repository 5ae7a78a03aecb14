// Part of the stand-in for the utility's back office: levelized and budget billing
// (GetLevelizedBillingDetails, UpdateLevelizedBillingDetails) and e-bill / e-delinquent
// preferences (GetBillMethodTypes, GetEbilldetails, UpdateEbilldetails).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.LinkedHashMap;
import java.util.Map;

final class OpsBillingPrefs {

    private OpsBillingPrefs() {
    }

    static void register(StandInServer s) {
        s.op("GetLevelizedBillingDetails", OpsBillingPrefs::getLevelizedBillingDetails);
        s.op("UpdateLevelizedBillingDetails", OpsBillingPrefs::updateLevelizedBillingDetails);
        s.op("GetBillMethodTypes", OpsBillingPrefs::getBillMethodTypes);
        s.op("GetEbilldetails", OpsBillingPrefs::getEbilldetails);
        s.op("UpdateEbilldetails", OpsBillingPrefs::updateEbilldetails);
    }

    /**
     * MemberSep and location (the account's service location): <LevelizedBillingDetails> with the account's BudgetBillCode (0 none, 1 budget,
     * 2 levelized), BudgetBillDate ("00/00/00" when none), Amount (the kept budget amount, else
     * the average of the account's bills), ReviewMonth (0 when none) and the editable rules.
     */
    static String getLevelizedBillingDetails(SoapRequest r) {
        JsonObject a = account(r, r.param("MemberSep"), r.param("location"));
        if (a == null) return notFound();
        JsonObject rules = r.server.data().getAsJsonObject("budgetBillingRules");
        JsonObject plan = plan(r, a.get("memberSep").getAsString(), false);
        int code = plan == null ? 0 : plan.get("code").getAsInt();
        double amount = code == 1 ? plan.get("amount").getAsDouble() : averageBill(r, a.get("memberSep").getAsString());
        return "<LevelizedBillingDetails>"
                + Xml.el("BudgetBillCode", String.valueOf(code))
                + Xml.el("BudgetBillDate", plan == null ? "00/00/00" : plan.get("billDate").getAsString())
                + Xml.el("Amount", String.format("%.2f", amount))
                + Xml.el("ReviewMonth", code == 1 ? plan.get("reviewMonth").getAsString() : "0")
                + Xml.el("isAmountEditable", rules.get("amountEditable").getAsString())
                + Xml.el("isRiviewMnthEditable", rules.get("reviewMonthEditable").getAsString())
                + "</LevelizedBillingDetails>";
    }

    /**
     * levelizedBillInfo (MemberSep and Location of the account; Code "02" signs up for levelized
     * billing, "01" sets or changes the budget amount and review month, "00" removes; BillType L
     * or B): the code is kept for the account. A budget amount must be above zero and its review
     * month 1 to 12.
     */
    static String updateLevelizedBillingDetails(SoapRequest r) {
        Map<String, String> info = complex(r, "levelizedBillInfo");
        JsonObject a = account(r, info.get("MemberSep"), info.get("Location"));
        if (a == null) return notFound();
        JsonObject plan = plan(r, a.get("memberSep").getAsString(), true);
        int code = Integer.parseInt(info.get("Code").trim());
        boolean budget = "B".equals(info.get("BillType"));
        if (code == 1) {
            double amount = Double.parseDouble(info.get("BillAmount"));
            int month = Integer.parseInt(info.get("BillReviewMonth").trim());
            if (amount <= 0) return edit("Budget amount must be greater than zero.");
            if (month < 1 || month > 12) return edit("Review month is not valid.");
            plan.addProperty("amount", amount);
            plan.addProperty("reviewMonth", month);
        }
        plan.addProperty("code", code);
        String date = info.get("BillDate");
        // yyyy-MM-ddThh:mm:ss as sent, kept as MM/dd/yy
        plan.addProperty("billDate", code == 0 ? "00/00/00"
                : date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + date.substring(2, 4));
        String what = budget ? "Budget Billing" : "Levelized Billing";
        return "<data>" + Xml.el("result", code == 0 ? what + " has been removed from your account."
                : code == 1 ? "Your Budget Billing details have been saved."
                : "You have been signed up for " + what + ".") + "</data>";
    }

    /** <BillMethodTypes><EBill><listitem><code/><desc/></listitem>...</EBill><EDelinquent>...</EDelinquent>. */
    static String getBillMethodTypes(SoapRequest r) {
        JsonObject types = r.server.data().getAsJsonObject("billMethodTypes");
        StringBuilder sb = new StringBuilder("<BillMethodTypes>");
        for (String kind : new String[] {"EBill", "EDelinquent"}) {
            sb.append('<').append(kind).append('>');
            for (JsonElement e : types.getAsJsonArray(kind)) {
                JsonObject t = e.getAsJsonObject();
                sb.append("<listitem>").append(Xml.el("code", t.get("code").getAsString()))
                        .append(Xml.el("desc", t.get("desc").getAsString())).append("</listitem>");
            }
            sb.append("</").append(kind).append('>');
        }
        return sb.append("</BillMethodTypes>").toString();
    }

    /** MemberSep: <EBillDetails> with code1 (e-bill), code2 (e-delinquent), email1 and email2 kept for the account. */
    static String getEbilldetails(SoapRequest r) {
        JsonObject a = account(r, r.param("MemberSep"));
        if (a == null) return notFound();
        JsonObject p = preference(r, a.get("memberSep").getAsString(), false);
        return "<EBillDetails>"
                + Xml.el("code1", p == null ? "0" : p.get("eBillCode").getAsString())
                + Xml.el("code2", p == null ? "0" : p.get("eDelinquentCode").getAsString())
                + Xml.el("email1", p == null ? "" : p.get("email1").getAsString())
                + Xml.el("email2", p == null ? "" : p.get("email2").getAsString())
                + "</EBillDetails>";
    }

    /**
     * enotifydetails (MbrSep, NotificationType E-BILL or E-DELINQUENT, BillCode, Email1, Email2):
     * that type's code and the e-mails are kept for the account. An unknown code or an empty
     * E-Mail 1 is refused.
     */
    static String updateEbilldetails(SoapRequest r) {
        Map<String, String> info = complex(r, "enotifydetails");
        JsonObject a = account(r, info.get("MbrSep"));
        if (a == null) return notFound();
        boolean eBill = "E-BILL".equals(info.get("NotificationType"));
        String code = info.getOrDefault("BillCode", "");
        boolean known = false;
        for (JsonElement e : r.server.data().getAsJsonObject("billMethodTypes").getAsJsonArray(eBill ? "EBill" : "EDelinquent")) {
            known |= e.getAsJsonObject().get("code").getAsString().equals(code);
        }
        if (!known) return edit("Invalid bill method.");
        if (info.getOrDefault("Email1", "").trim().isEmpty()) return edit("E-Mail 1 is required.");
        JsonObject p = preference(r, a.get("memberSep").getAsString(), true);
        p.addProperty(eBill ? "eBillCode" : "eDelinquentCode", code);
        p.addProperty("email1", info.get("Email1").trim());
        p.addProperty("email2", info.getOrDefault("Email2", "").trim());
        return "<data>" + Xml.el("result", (eBill ? "E-Bill" : "E-Delinquent") + " details updated successfully.") + "</data>";
    }

    /** The average amount of the account's bills, 0 when it has none. */
    private static double averageBill(SoapRequest r, String memberSep) {
        double sum = 0;
        int count = 0;
        for (JsonElement e : r.server.data().getAsJsonArray("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (!bill.get("memberSep").getAsString().equals(memberSep)) continue;
            sum += bill.get("amount").getAsDouble();
            count++;
        }
        return count == 0 ? 0 : Math.round(sum / count * 100) / 100.0;
    }

    private static JsonObject plan(SoapRequest r, String memberSep, boolean create) {
        return entry(r, "budgetBills", memberSep, create, "code", "0");
    }

    private static JsonObject preference(SoapRequest r, String memberSep, boolean create) {
        return entry(r, "eNotifications", memberSep, create, "eBillCode", "0", "eDelinquentCode", "0", "email1", "", "email2", "");
    }

    /** The account's entry in that list; a new one with those starting values is added when create is set. */
    private static JsonObject entry(SoapRequest r, String list, String memberSep, boolean create, String... start) {
        JsonArray entries = r.server.data().getAsJsonArray(list);
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(memberSep)) return e.getAsJsonObject();
        }
        if (!create) return null;
        JsonObject entry = new JsonObject();
        entry.addProperty("memberSep", memberSep);
        for (int i = 0; i < start.length; i += 2) entry.addProperty(start[i], start[i + 1]);
        entries.add(entry);
        return entry;
    }

    private static String edit(String message) {
        return "<data>" + Xml.el("edit", message) + "</data>";
    }

    private static String notFound() {
        return edit("Account not found.");
    }

    /** The account of that memberSep whose service location that is; else null. */
    private static JsonObject account(SoapRequest r, String sep, String location) {
        JsonObject a = account(r, sep);
        return a != null && a.get("location").getAsString().equals(location) ? a : null;
    }

    /** The account whose memberSep, without dashes, is sep's; else null. */
    private static JsonObject account(SoapRequest r, String sep) {
        String bare = sep == null ? "" : sep.replace("-", "").trim();
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(bare)) return e.getAsJsonObject();
        }
        return null;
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
