// Part of the stand-in for the utility's back office: payment arrangements (GetArrangements,
// GetArrangementDetailedHistory, GetPaymentArrangementContext,
// CreatePaymentArrangementByArrangemnetContext, SendArrangementsEmail) and pledges (ViewPledges).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

final class OpsArrangements {

    /** The answer ViewPledgesService takes as "no pledges" rather than as an error. */
    static final String NO_PLEDGES = "<data><edit>No records exist for the Member Separator</edit></data>";
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private OpsArrangements() {
    }

    static void register(StandInServer s) {
        s.op("GetArrangements", OpsArrangements::getArrangements);
        s.op("GetArrangementDetailedHistory", OpsArrangements::getArrangementDetailedHistory);
        s.op("GetPaymentArrangementContext", OpsArrangements::getPaymentArrangementContext);
        s.op("CreatePaymentArrangementByArrangemnetContext", OpsArrangements::createPaymentArrangement);
        s.op("SendArrangementsEmail", OpsArrangements::sendArrangementsEmail);
        s.op("ViewPledges", OpsArrangements::viewPledges);
    }

    /**
     * memberSep: <Arrangements> with a <listItem> per arrangement of the account (number, date,
     * status, original amount, paid so far, balance, next installment and its due date).
     */
    static String getArrangements(SoapRequest r) {
        JsonObject a = account(r, r.param("memberSep"));
        if (a == null) return edit("Account not found.");
        StringBuilder sb = new StringBuilder("<Arrangements>");
        for (JsonObject arr : arrangements(r, a)) {
            BigDecimal paid = BigDecimal.ZERO;
            JsonObject next = null;
            for (JsonElement e : arr.getAsJsonArray("schedule")) {
                JsonObject inst = e.getAsJsonObject();
                paid = paid.add(money(inst, "paid"));
                if (next == null && money(inst, "paid").compareTo(money(inst, "amount")) < 0) next = inst;
            }
            JsonArray schedule = arr.getAsJsonArray("schedule");
            if (next == null) next = schedule.get(schedule.size() - 1).getAsJsonObject();
            sb.append("<listItem>")
                    .append(Xml.el("arrangeNbr", arr.get("arrangeNbr").getAsString()))
                    .append(Xml.el("continueDate", arr.get("continueDate").getAsString()))
                    .append(Xml.el("idleCode", arr.get("idleCode").getAsString()))
                    .append(Xml.el("originalAmt", money(arr, "originalAmt").toPlainString()))
                    .append(Xml.el("payAmt", paid.toPlainString()))
                    .append(Xml.el("arrangeBalance", money(arr, "originalAmt").subtract(paid).toPlainString()))
                    .append(Xml.el("installment", money(next, "amount").toPlainString()))
                    .append(Xml.el("dueDate", usDate(next.get("date").getAsString())))
                    .append(Xml.el("applType", arr.get("applType").getAsString()))
                    .append("</listItem>");
        }
        return sb.append("</Arrangements>").toString();
    }

    /** arrangeNbr: <ArrangementHistory><arrangeNbr> and a <listItem> per installment with the balance after it. */
    static String getArrangementDetailedHistory(SoapRequest r) {
        for (JsonElement e : r.server.data().getAsJsonArray("arrangements")) {
            JsonObject arr = e.getAsJsonObject();
            if (!arr.get("arrangeNbr").getAsString().equals(r.param("arrangeNbr"))) continue;
            StringBuilder sb = new StringBuilder("<ArrangementHistory>").append(Xml.el("arrangeNbr", arr.get("arrangeNbr").getAsString()));
            BigDecimal balance = money(arr, "originalAmt");
            int n = 0;
            for (JsonElement i : arr.getAsJsonArray("schedule")) {
                JsonObject inst = i.getAsJsonObject();
                balance = balance.subtract(money(inst, "paid"));
                sb.append("<listItem>")
                        .append(Xml.el("artMchDte", usDate(inst.get("date").getAsString())))
                        .append(Xml.el("artRecdType", "Installment"))
                        .append(Xml.el("artInstAmt", money(inst, "amount").toPlainString()))
                        .append(Xml.el("artPayment", money(inst, "paid").toPlainString()))
                        .append(Xml.el("artBalance", balance.toPlainString()))
                        .append(Xml.el("artPmtDate", inst.get("paidDate").getAsString()))
                        .append(Xml.el("artNbrPmts", String.valueOf(++n)))
                        .append("</listItem>");
            }
            return sb.append("</ArrangementHistory>").toString();
        }
        return edit("Arrangement not found.");
    }

    /**
     * memberSep: the arrangement the rules offer the account, as the q1: context the app reads
     * (AccountInformation, one InstallmentSchedule per installment) and hands back to create one;
     * or an <edit> when none can be made.
     */
    static String getPaymentArrangementContext(SoapRequest r) {
        JsonObject a = account(r, r.param("memberSep"));
        String refused = refusal(r, a);
        return refused != null ? edit(refused) : context(r, a, null, "");
    }

    /**
     * arrContext (a context GetPaymentArrangementContext gave): the arrangement is added to the
     * account's list; the answer is the context with its ConfirmationNumber and ArrangementDate.
     */
    static String createPaymentArrangement(SoapRequest r) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(r.param("arrContext"))))
                .getDocumentElement();
        JsonObject a = account(r, root.getElementsByTagNameNS("*", "MemberSep").item(0).getTextContent());
        String refused = refusal(r, a);
        if (refused != null) return edit(refused);
        int nbr = 1;
        for (JsonElement e : r.server.data().getAsJsonArray("arrangements")) {
            nbr = Math.max(nbr, e.getAsJsonObject().get("arrangeNbr").getAsInt() + 1);
        }
        JsonObject arr = new JsonObject();
        arr.addProperty("memberSep", a.get("memberSep").getAsString());
        arr.addProperty("arrangeNbr", nbr);
        arr.addProperty("continueDate", LocalDate.now().format(US));
        arr.addProperty("idleCode", "Open");
        arr.addProperty("applType", "00");
        arr.addProperty("originalAmt", amount(r, a).toPlainString());
        JsonArray schedule = new JsonArray();
        for (String[] inst : installments(r, a)) {
            JsonObject i = new JsonObject();
            i.addProperty("date", inst[0]);
            i.addProperty("amount", inst[1]);
            i.addProperty("paid", "0.00");
            i.addProperty("paidDate", "");
            schedule.add(i);
        }
        arr.add("schedule", schedule);
        r.server.data().getAsJsonArray("arrangements").add(arr);
        return context(r, a, String.valueOf(nbr), LocalDateTime.now().withNano(0).format(ISO));
    }

    /**
     * sendMailInfo (SendMailInfo: MbrSep, Email1, Email2, TotalInstallments, installment dates,
     * ArrangementAmount): kept in the state's "arrangementEmails"; <result> with the message shown.
     */
    static String sendArrangementsEmail(SoapRequest r) {
        Map<String, String> info = OpsLogin.complex(r, "sendMailInfo");
        JsonObject a = account(r, info.get("MbrSep"));
        if (a == null) return edit("Account not found.");
        JsonObject mail = new JsonObject();
        mail.addProperty("memberSep", a.get("memberSep").getAsString());
        for (Map.Entry<String, String> e : info.entrySet()) {
            if (!e.getKey().equals("MbrSep")) mail.addProperty(e.getKey(), e.getValue());
        }
        JsonObject data = r.server.data();
        if (!data.has("arrangementEmails")) data.add("arrangementEmails", new JsonArray());
        data.getAsJsonArray("arrangementEmails").add(mail);
        return "<data>" + Xml.el("result", "The payment arrangement details have been e-mailed.") + "</data>";
    }

    /** memberSep: <data> with a <listitem> per pledge of the account, or the "No records" edit. */
    static String viewPledges(SoapRequest r) {
        JsonObject a = account(r, r.param("memberSep"));
        StringBuilder sb = new StringBuilder("<data>");
        for (JsonElement e : r.server.data().getAsJsonArray("pledges")) {
            JsonObject p = e.getAsJsonObject();
            if (a == null || !p.get("mbrsep").getAsString().equals(a.get("memberSep").getAsString())) continue;
            sb.append("<listitem>");
            for (Map.Entry<String, JsonElement> f : p.entrySet()) sb.append(Xml.el(f.getKey(), f.getValue().getAsString()));
            sb.append(Xml.el("dueamount", money(p, "pledgeamount").subtract(money(p, "paidamount")).toPlainString()))
                    .append("</listitem>");
        }
        return sb.length() == "<data>".length() ? NO_PLEDGES : sb.append("</data>").toString();
    }

    /** Why the account can have no new arrangement (unknown, one still open, nothing owed); null when it can. */
    private static String refusal(SoapRequest r, JsonObject a) {
        if (a == null) return "Account not found.";
        for (JsonObject arr : arrangements(r, a)) {
            if (arr.get("idleCode").getAsString().equalsIgnoreCase("open")) {
                return "An arrangement is already open on this account.";
            }
        }
        if (amount(r, a).signum() <= 0) return "There is no amount due to arrange on this account.";
        return null;
    }

    /** The amount to arrange: the past due when the rules say so and there is one, else the balance. */
    private static BigDecimal amount(SoapRequest r, JsonObject a) {
        boolean pastDueFirst = rules(r).get("pastDueFirst").getAsBoolean();
        return pastDueFirst && money(a, "pastDue").signum() > 0 ? money(a, "pastDue") : money(a, "balance");
    }

    /**
     * Date and amount of each installment: as many as the amount holds of minInstallment (at
     * least one, at most maxInstallments), the last taking the cents left; the first due
     * firstDueDays from today, the next ones intervalMonths apart.
     */
    private static List<String[]> installments(SoapRequest r, JsonObject a) {
        JsonObject rules = rules(r);
        BigDecimal amount = amount(r, a);
        int n = amount.divide(money(rules, "minInstallment"), 0, RoundingMode.DOWN).intValue();
        n = Math.max(1, Math.min(rules.get("maxInstallments").getAsInt(), n));
        BigDecimal each = amount.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
        LocalDate due = LocalDate.now().plusDays(rules.get("firstDueDays").getAsInt());
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BigDecimal part = i < n - 1 ? each : amount.subtract(each.multiply(BigDecimal.valueOf(n - 1)));
            list.add(new String[] {due.plusMonths((long) i * rules.get("intervalMonths").getAsInt()).atStartOfDay().format(ISO),
                    part.toPlainString()});
        }
        return list;
    }

    private static String context(SoapRequest r, JsonObject a, String confirmation, String date) {
        String email = "";
        for (JsonElement e : r.server.data().getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("memberNumber").getAsString().equals(a.get("memberNumber").getAsString())) email = c.get("email").getAsString();
        }
        StringBuilder sb = new StringBuilder("<q1:PaymentArrangementContext xmlns:q1=\"http://tempuri.org/PaymentArrangement\">")
                .append("<q1:AccountInformation>")
                .append(Xml.el("q1:MemberSep", a.get("memberSep").getAsString().replace("-", "")))
                .append(Xml.el("q1:AccountBalance", money(a, "balance").toPlainString()))
                .append(Xml.el("q1:PastDueAmount", money(a, "pastDue").toPlainString()))
                .append(Xml.el("q1:ArrangementFee", money(rules(r), "fee").toPlainString()))
                .append(Xml.el("q1:ArrangementAmount", amount(r, a).toPlainString()))
                .append(Xml.el("q1:Email1", email))
                .append(Xml.el("q1:Email2", ""))
                .append(Xml.el("q1:ArrangementDate", date))
                .append("</q1:AccountInformation><q1:InstallmentSchedules>");
        for (String[] inst : installments(r, a)) {
            sb.append("<q1:InstallmentSchedule>").append(Xml.el("q1:Date", inst[0])).append(Xml.el("q1:Amount", inst[1]))
                    .append("</q1:InstallmentSchedule>");
        }
        sb.append("</q1:InstallmentSchedules>");
        if (confirmation != null) sb.append(Xml.el("q1:ConfirmationNumber", confirmation));
        return sb.append("</q1:PaymentArrangementContext>").toString();
    }

    private static List<JsonObject> arrangements(SoapRequest r, JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.data().getAsJsonArray("arrangements")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(a.get("memberSep").getAsString())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject rules(SoapRequest r) {
        return r.server.data().getAsJsonObject("arrangementRules");
    }

    private static BigDecimal money(JsonObject o, String name) {
        return new BigDecimal(o.get(name).getAsString().replace(",", "")).setScale(2, RoundingMode.HALF_UP);
    }

    /** "yyyy-MM-ddTHH:mm:ss" as "MM/dd/yyyy". */
    private static String usDate(String iso) {
        return LocalDateTime.parse(iso, ISO).format(US);
    }

    private static String edit(String message) {
        return "<data>" + Xml.el("edit", message) + "</data>";
    }

    /** The account whose memberSep, without dashes, is sep's; else null. */
    private static JsonObject account(SoapRequest r, String sep) {
        String bare = sep == null ? "" : sep.replace("-", "");
        for (JsonElement e : r.server.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(bare)) return e.getAsJsonObject();
        }
        return null;
    }
}
