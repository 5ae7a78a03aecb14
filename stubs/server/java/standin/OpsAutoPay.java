// Part of the stand-in for the utility's back office: one-time (scheduled) payments and auto pay,
// by card and by e-check (GetOneTimePaymentDetails, UpdateOneTimePaymentDetails,
// DeleteOneTimePayment, GetAutoPayDataByType, UpdateAutoPayByType, DeleteAutoPayByType). The
// details answers and the update and delete input are encrypted with the app's CryptingUtil. The card is the
// payments gateway's stored profile and the bank account the member's e-check profile, both kept
// by OpsPayments; what is set per account lives in data "scheduledPayments".
package standin;

import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static standin.OpsPayments.str;
import static standin.OpsPayments.text;

final class OpsAutoPay {

    /** E-check profile key, its tag in the details answers, in the one-time input, in the auto-pay input. */
    private static final String[][] EC_FIELDS = {
            {"Name", "firstName", "fname", "FirstName"}, {"lastName", "lastName", "lname", "LastName"},
            {"middleName", "middleName", "mname", "MiddleName"}, {"Suffix", "suffix", "suffix", "Suffix"},
            {"companyName", "companyName", "companyname", "CompanyName"}, {"Phone", "telephone", "profilephone", "TelePhone"},
            {"Email", "emailAddress", "profileemail", "Email"}, {"Address1", "address1", "profileaddr1", "Addr1"},
            {"Address2", "address2", "profileaddr2", "Addr2"}, {"City", "city", "profilecity", "City"},
            {"State", "state", "profilestate", "State"}, {"Zip", "zip", "profilezip", "zip"},
            {"CountryCode", "countryCode", "countrycode", "CountryCode"}, {"TransitNumber", "bankRouting", "banktransit", "BankRouting"},
            {"BankAcctNumber", "bankAcctNumber", "bankacctnbr", "BankAcctNbr"},
            {"DriverLicenceNumber", "DriverLicenceNumber", "idnumber", "IDNumber"},
            {"DriverLicenceState", "DriverLicenceState", "idstate", "IDState"}, {"BirthDate", "BirthDate", "birthdate", "BirthDate"},
            {"ProfileSSN", "ProfileSSN", "profilessn", "ProfileSSN"}, {"AccountType", "AccountType", "accttype", "AccountType"}};
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MMddyy");
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private OpsAutoPay() {
    }

    static void register(StandInServer s) {
        s.op("GetOneTimePaymentDetails", OpsAutoPay::getOneTimePaymentDetails);
        s.op("UpdateOneTimePaymentDetails", OpsAutoPay::updateOneTimePaymentDetails);
        s.op("DeleteOneTimePayment", r -> delete(r, "oneTime", r.param("transType"), "One-time Payment"));
        s.op("GetAutoPayDataByType", OpsAutoPay::getAutoPayData);
        s.op("UpdateAutoPayByType", OpsAutoPay::updateAutoPay);
        s.op("DeleteAutoPayByType", r -> delete(r, "autoPay", r.param("payType"), "Auto-Pay"));
    }

    /**
     * MemberNumber, transType (CC / EC): encrypted <data> with haveAutoPayCC / EC, the card e-mail
     * or the e-check profile, and a <listitem> per active account: the payment set on it
     * (autochargecd 1 card, 2 e-check), printcode of a draft (1 bank, 2 card) or auto pay (3 card,
     * 4 e-check) already on it, checkcd.
     */
    static String getOneTimePaymentDetails(SoapRequest r) throws Exception {
        String member = r.param("MemberNumber"), type = r.param("transType");
        List<JsonObject> accounts = accounts(r.server, member);
        if (accounts.isEmpty()) return CryptingUtil.encrypt("<data>" + Xml.el("edit", "Member not found.") + "</data>");
        StringBuilder sb = new StringBuilder("<data>")
                .append(Xml.el("haveAutoPayCC", hasAutoPay(r.server, accounts, "CC") ? "True" : "False"))
                .append(Xml.el("haveAutoPayEC", hasAutoPay(r.server, accounts, "EC") ? "True" : "False"))
                .append("CC".equals(type) ? Xml.el("EMailAddress", settings(r.server, member, "CC").get("email").getAsString())
                        : ecProfile(r.server, member)).append("<listitems>");
        for (JsonObject a : accounts) {
            String sep = a.get("memberSep").getAsString();
            JsonObject otp = find(r.server, "oneTime", sep);
            JsonObject auto = find(r.server, "autoPay", sep);
            String draft = draft(r.server, sep);
            String print = draft != null ? ("bank".equals(draft) ? "1" : "2") : auto == null ? "" : "CC".equals(str(auto, "type")) ? "3" : "4";
            sb.append("<listitem>").append(Xml.el("mbrsep", sep)).append(Xml.el("account", sep))
                    .append(Xml.el("status", a.get("accStatus").getAsString()))
                    .append(Xml.el("autochargecd", otp == null ? "0" : "CC".equals(str(otp, "type")) ? "1" : "2"))
                    .append(Xml.el("otpaymentdate", otp == null ? "" : str(otp, "date").replace('/', '-')))
                    .append(Xml.el("otpaymentamt", otp == null ? "0.00" : str(otp, "amount")))
                    .append(Xml.el("printcode", print)).append(Xml.el("checkcd", a.get("checkCode").getAsString()))
                    .append("</listitem>");
        }
        return CryptingUtil.encrypt(sb.append("</listitems></data>").toString());
    }

    /**
     * inputData (encrypted <data>: mbrno, the e-check profile fields or emailaddr, a <mbrseps> per
     * account), transType: checkcode 1 schedules the account's payment (amount above zero, a date
     * MMddyy from today up to maxOneTimePaymentDays on), 0 clears the one of this type.
     */
    static String updateOneTimePaymentDetails(SoapRequest r) throws Exception {
        Element data = Xml.parse(CryptingUtil.decrypt(r.param("inputData")));
        String member = text(data, "mbrno"), type = r.param("transType");
        String refused = null;
        int maxDays = r.server.data().getAsJsonObject("appSettings").get("maxOneTimePaymentDays").getAsInt();
        List<Object[]> changes = new ArrayList<>();
        NodeList rows = data.getElementsByTagName("mbrseps");
        for (int i = 0; refused == null && i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            String sep = text(row, "mbrsep");
            JsonObject account = memberAccount(r.server, member, sep);
            if (account == null) {
                refused = "Account " + sep + " not found.";
            } else if (!"1".equals(text(row, "checkcode"))) {
                changes.add(new Object[]{sep, null});
            } else {
                LocalDate date = date(text(row, "otpaymentdate"));
                BigDecimal amount = amount(text(row, "otpaymentamt"));
                if (account.get("accStatus").getAsString().contains("PPM")) refused = "One-time payment is not allowed on account " + sep + ".";
                else if (date == null || date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(maxDays)))
                    refused = "Pay Date: The payment date of account " + sep + " is out of range.";
                else if (amount == null || amount.signum() <= 0) refused = "Amt to Pay: The payment amount of account " + sep + " is invalid.";
                else changes.add(new Object[]{sep, entry(sep, type, "date", date.format(US_DATE), "amount", amount.setScale(2).toPlainString())});
            }
        }
        if (refused == null && "EC".equals(type)) refused = keepEcProfile(r.server, member, data, 2);
        if (refused != null) return "<data>" + Xml.el("error", refused) + "</data>";
        for (Object[] c : changes) set(r.server, "oneTime", (String) c[0], type, (JsonObject) c[1]);
        if ("CC".equals(type)) settings(r.server, member, "CC").addProperty("email", text(data, "emailaddr"));
        return "<data>" + Xml.el("result", "Your One-time Payment by " + name(type) + " has been saved.") + "</data>";
    }

    /**
     * MemberNumber, payType (CC / EC): encrypted <data> with the due-date and prepay flags, the
     * minimum prepay amount, the disconnect threshold, the confirmation message, the e-mail and
     * ending date (card) or the e-check profile, and a <listItem> per active account: statusFlag
     * 1 auto pay by card, 2 by e-check, 3 paid by draft; its day, maximum amount, and for a PPM
     * account the prepay amount and threshold and the average of its PPM payments.
     */
    static String getAutoPayData(SoapRequest r) throws Exception {
        String member = r.param("MemberNumber"), type = r.param("payType");
        List<JsonObject> accounts = accounts(r.server, member);
        if (accounts.isEmpty()) return CryptingUtil.encrypt("<data>" + Xml.el("edit", "Member not found.") + "</data>");
        JsonObject rules = scheduled(r.server).getAsJsonObject("autoPayRules");
        JsonObject contact = settings(r.server, member, type);
        String[] end = str(contact, "endDate").isEmpty() ? new String[]{"", "", ""} : str(contact, "endDate").split("/");
        boolean card = "CC".equals(type);
        StringBuilder sb = new StringBuilder("<data>")
                .append(Xml.el(type + "DueDateFlag", rules.get("dueDateFlag").getAsString()))
                .append(Xml.el(type + "PrePayFlag", rules.get("prePayFlag").getAsString()))
                .append(Xml.el("MinAutoPayAmt", rules.get("minAutoPayAmt").getAsString()))
                .append(Xml.el("DiscThreshold", rules.get("discThreshold").getAsString()))
                .append(Xml.el("AutoPay" + type + "Message", rules.get(type).getAsString()))
                .append(card ? Xml.el("EMailAddress", contact.get("email").getAsString())
                        : ecProfile(r.server, member) + Xml.el("receiptEmail", contact.get("email").getAsString()))
                .append(Xml.el(card ? "EndDateMM" : "endDateMM", end[0])).append(Xml.el(card ? "EndDateDD" : "endDateDD", end[1]))
                .append(Xml.el(card ? "EndDateYY" : "endDateYY", end[2])).append("<listItems>");
        for (JsonObject a : accounts) {
            String sep = a.get("memberSep").getAsString();
            JsonObject auto = find(r.server, "autoPay", sep);
            String flag = draft(r.server, sep) != null ? "3" : auto == null ? "0" : "CC".equals(str(auto, "type")) ? "1" : "2";
            boolean mine = auto != null && type.equals(str(auto, "type"));
            sb.append("<listItem>").append(Xml.el("account", sep)).append(Xml.el("status", a.get("accStatus").getAsString()))
                    .append(Xml.el("statusFlag", flag)).append(Xml.el("Sedcppm", a.get("sedcPPM").getAsString()))
                    .append(Xml.el("CcAllow", a.get("ccallow").getAsString())).append(Xml.el("CheckCode", a.get("checkCode").getAsString()))
                    .append(Xml.el("OneTimeFlag", String.valueOf(find(r.server, "oneTime", sep) != null)))
                    .append(Xml.el(card ? "AutoPayDate" : "autoPayDate", mine ? str(auto, "payDate") : ""))
                    .append(Xml.el(card ? "AutoPayMaxAmt" : "payAmt", mine ? str(auto, "amount") : "0.00"))
                    .append(Xml.el("DueDateFlag", mine ? str(auto, "dueDateFlag") : "0"))
                    .append(Xml.el("PrepayAmt", mine && !str(auto, "threshold").isEmpty() ? str(auto, "amount") : "0.00"))
                    .append(Xml.el("PrepayThresholdAmt", mine && !str(auto, "threshold").isEmpty() ? str(auto, "threshold") : "0.00"));
            String average = ppmAverage(r.server, sep);
            if (average != null) sb.append(Xml.el("PpmAvgBal", average));
            sb.append("</listItem>");
        }
        return CryptingUtil.encrypt(sb.append("</listItems></data>").toString());
    }

    /**
     * inputData (encrypted <data>: <CCDetls> or <ECDetls> with MemberNumber, EndDate MMddyy, the
     * e-mail or the e-check profile; an <Account> per account), payType: isChecked 1 sets the
     * account's auto pay of this type (a day or the due date; a PPM account a prepay amount and
     * threshold), 0 clears the one of this type.
     */
    static String updateAutoPay(SoapRequest r) throws Exception {
        Element data = Xml.parse(CryptingUtil.decrypt(r.param("inputData")));
        String type = r.param("payType"), member = text(data, "MemberNumber");
        String refused = null;
        List<Object[]> changes = new ArrayList<>();
        NodeList rows = data.getElementsByTagName("Account");
        for (int i = 0; refused == null && i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            String sep = text(row, "MbrSep");
            JsonObject account = memberAccount(r.server, member, sep);
            boolean ppm = account != null && account.get("accStatus").getAsString().contains("PPM");
            String day = text(row, "AutoPayDate"), due = text(row, "DueDateFlag"), threshold = text(row, "PrepayThresholdAmt");
            BigDecimal amount = amount(text(row, "AmountToPay"));
            if (account == null || draft(r.server, sep) != null) {
                refused = "Account " + sep + " cannot be set up for Auto-Pay.";
            } else if (!"1".equals(text(row, "isChecked"))) {
                changes.add(new Object[]{sep, null});
            } else if (ppm ? amount(threshold) == null || amount == null || amount.signum() <= 0 : day.isEmpty() && !"1".equals(due)) {
                refused = (ppm ? "Prepay Amount: Invalid prepay amount or threshold for account " : "You must select a pay date for account ") + sep + ".";
            } else {
                changes.add(new Object[]{sep, entry(sep, type, "payDate", ppm ? "" : day, "amount", amount == null ? "0.00" : amount.setScale(2).toPlainString(),
                        "dueDateFlag", ppm ? "0" : due, "threshold", ppm ? amount(threshold).setScale(2).toPlainString() : "")});
            }
        }
        if (refused == null && "EC".equals(type)) refused = keepEcProfile(r.server, member, data, 3);
        if (refused != null) return "<data>" + Xml.el("error", refused) + "</data>";
        for (Object[] c : changes) set(r.server, "autoPay", (String) c[0], type, (JsonObject) c[1]);
        JsonObject contact = settings(r.server, member, type);
        LocalDate end = date(text(data, "EndDate"));
        contact.addProperty("endDate", end == null ? "" : end.format(US_DATE));
        contact.addProperty("email", text(data, "CC".equals(type) ? "EmailAddress" : "Email"));
        return "<data>" + Xml.el("result", "Your Auto-Pay by " + name(type) + " has been saved.") + "</data>";
    }

    /** Clears every one-time payment or auto pay of the type on the member's accounts. */
    private static String delete(SoapRequest r, String list, String type, String what) throws Exception {
        String member = text(Xml.parse(CryptingUtil.decrypt(r.param("inputData"))), "oneTime".equals(list) ? "mbrno" : "MemberNumber");
        for (JsonObject a : accounts(r.server, member)) {
            JsonObject e = find(r.server, list, a.get("memberSep").getAsString());
            if (e != null && type.equals(str(e, "type"))) scheduled(r.server).getAsJsonArray(list).remove(e);
        }
        return "<data>" + Xml.el("result", "Your " + what + " by " + name(type) + " has been deleted.") + "</data>";
    }

    /** The e-check fields of the input (column col of EC_FIELDS) become the member's profile, when the bank account passes. */
    private static String keepEcProfile(StandInServer s, String member, Element data, int col) {
        JsonObject ec = new JsonObject();
        for (String[] f : EC_FIELDS) ec.addProperty(f[0], text(data, f[col]));
        String routing = str(ec, "TransitNumber"), bankAccount = str(ec, "BankAcctNumber");
        if (!routing.matches("[0-9]{9}") || OpsPayments.abaSum(routing) % 10 != 0) return "Routing Number: Invalid bank routing number.";
        if (!bankAccount.matches("[0-9]{4,17}")) return "Account Number: Invalid bank account number.";
        if (str(ec, "BirthDate").matches("[0-9]{8}")) {
            String b = str(ec, "BirthDate");
            ec.addProperty("BirthDate", b.substring(4, 6) + "/" + b.substring(6) + "/" + b.substring(0, 4));
        }
        JsonObject old = OpsPayments.ecProfile(s, member);
        ec.addProperty("CoopParamMD24", old == null ? "0" : str(old, "CoopParamMD24"));
        OpsPayments.keepEcProfile(s, member, ec);
        return null;
    }

    /** The member's e-check profile as the details answers name it (empty tags when there is none). */
    private static String ecProfile(StandInServer s, String member) {
        JsonObject ec = OpsPayments.ecProfile(s, member);
        StringBuilder sb = new StringBuilder();
        for (String[] f : EC_FIELDS) sb.append(Xml.el(f[1], str(ec, f[0])));
        return sb.append(Xml.el("CoopParamMD24", ec == null ? "0" : str(ec, "CoopParamMD24"))).toString();
    }

    private static boolean hasAutoPay(StandInServer s, List<JsonObject> accounts, String type) {
        for (JsonObject a : accounts) {
            JsonObject e = find(s, "autoPay", a.get("memberSep").getAsString());
            if (e != null && type.equals(str(e, "type"))) return true;
        }
        return false;
    }

    /** Replaces the account's entry in the list (either type) by the new one; null clears an entry of this type. */
    private static void set(StandInServer s, String list, String sep, String type, JsonObject entry) {
        JsonObject old = find(s, list, sep);
        if (old != null && (entry != null || type.equals(str(old, "type")))) scheduled(s).getAsJsonArray(list).remove(old);
        if (entry != null) scheduled(s).getAsJsonArray(list).add(entry);
    }

    private static JsonObject entry(String sep, String type, String... keyValues) {
        JsonObject e = new JsonObject();
        e.addProperty("memberSep", sep);
        e.addProperty("type", type);
        for (int i = 0; i < keyValues.length; i += 2) e.addProperty(keyValues[i], keyValues[i + 1]);
        return e;
    }

    private static JsonObject find(StandInServer s, String list, String sep) {
        for (JsonElement e : scheduled(s).getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "memberSep").equals(sep)) return e.getAsJsonObject();
        }
        return null;
    }

    /** "bank" or "card" when a draft (kept by OpsProfilesDrafts in data "drafts") pays the account, else null. */
    private static String draft(StandInServer s, String sep) {
        for (String kind : new String[]{"bank", "card"}) {
            for (JsonElement e : s.data().getAsJsonObject("drafts").getAsJsonArray(kind)) {
                if (str(e.getAsJsonObject(), "memberSep").equals(sep)) return kind;
            }
        }
        return null;
    }

    /** The member's e-mail and ending date for a payment type (the customer's e-mail until one is saved). */
    private static JsonObject settings(StandInServer s, String member, String type) {
        JsonArray members = scheduled(s).getAsJsonArray("members");
        for (JsonElement e : members) {
            if (str(e.getAsJsonObject(), "memberNumber").equals(member) && str(e.getAsJsonObject(), "type").equals(type)) return e.getAsJsonObject();
        }
        JsonObject m = new JsonObject();
        m.addProperty("memberNumber", member);
        m.addProperty("type", type);
        m.addProperty("email", "");
        m.addProperty("endDate", "");
        for (JsonElement c : s.data().getAsJsonArray("customers")) {
            if (str(c.getAsJsonObject(), "memberNumber").equals(member)) m.addProperty("email", str(c.getAsJsonObject(), "email"));
        }
        members.add(m);
        return m;
    }

    /** The member's active accounts, in the data's order. */
    private static List<JsonObject> accounts(StandInServer s, String member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "memberNumber").equals(member) && "A".equals(str(a, "statusCode"))) list.add(a);
        }
        return list;
    }

    /** The account of the sep when it is one of the member's active accounts, else null. */
    private static JsonObject memberAccount(StandInServer s, String member, String sep) {
        JsonObject a = OpsPayments.account(s, sep);
        return a != null && accounts(s, member).contains(a) ? a : null;
    }

    /** The average of the account's PPM payments, or null for an account without PPM history. */
    private static String ppmAverage(StandInServer s, String sep) {
        BigDecimal sum = BigDecimal.ZERO;
        int n = 0;
        for (JsonElement e : s.data().getAsJsonArray("ppmHistory")) {
            if (!str(e.getAsJsonObject(), "memberSep").equals(sep)) continue;
            sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "amount")));
            n++;
        }
        return n == 0 ? null : sum.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject scheduled(StandInServer s) {
        return s.data().getAsJsonObject("scheduledPayments");
    }

    private static String name(String type) {
        return "CC".equals(type) ? "Credit Card" : "E-Check";
    }

    /** An amount as the app sends it ("1,250.00", "-20.00"), or null. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A date sent as MMddyy, or null. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), SENT);
        } catch (Exception e) {
            return null;
        }
    }

}
