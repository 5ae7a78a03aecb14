// Part of the stand-in for the utility's back office: making a payment. SOAP operations
// (GetPaymentProfiles, GetConvFee, GetTax, GetUniqueId, MakeECPayment) and the payments gateway's
// REST paths under /payments/ (card profile get / update, inquiry of a payment in the last 24
// hours, card sale with and without the stored profile, e-check sale), JSON named as the app's
// paymentapi pojos and CreditCardProfile / InquirePaymentPojo read and write it.
package standin;

import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;


final class OpsPayments {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private OpsPayments() {
    }

    static void register(StandInServer s) {
        s.op("GetPaymentProfiles", OpsPayments::getPaymentProfiles);
        s.op("GetConvFee", OpsPayments::getConvFee);
        s.op("GetTax", OpsPayments::getTax);
        s.op("GetUniqueId", r -> Xml.el("UniqueID", newUniqueId()));
        s.op("MakeECPayment", OpsPayments::makeECPayment);
        s.context("/payments/", ex -> gateway(s, ex));
    }

    /**
     * membersep (no dash): encrypted <data> with the member's stored <ECProfile> (if any), the
     * <AdditionalSettings> (limits, merchant ids) and a new <UniqueID> for the next payment.
     */
    static String getPaymentProfiles(SoapRequest r) throws Exception {
        JsonObject account = account(r.server, r.param("membersep"));
        if (account == null) return CryptingUtil.encrypt("<data>" + Xml.el("edit", "Account not found.") + "</data>");
        StringBuilder sb = new StringBuilder("<data>");
        JsonObject ec = ecProfile(r.server, account.get("memberNumber").getAsString());
        if (ec != null) {
            sb.append("<ECProfile>");
            for (Map.Entry<String, JsonElement> e : ec.entrySet()) {
                if (!e.getKey().equals("memberNumber")) sb.append(Xml.el(e.getKey(), e.getValue().getAsString()));
            }
            sb.append("</ECProfile>");
        }
        sb.append("<AdditionalSettings>");
        for (Map.Entry<String, JsonElement> e : rules(r.server).getAsJsonObject("additionalSettings").entrySet()) {
            sb.append(Xml.el(e.getKey(), e.getValue().getAsString()));
        }
        sb.append("</AdditionalSettings>").append(Xml.el("UniqueID", newUniqueId())).append("</data>");
        return CryptingUtil.encrypt(sb.toString());
    }

    /**
     * accountsInfo (type CC / EC, Accounts of MbrSep + PaymentAmount): the total, the fee of the
     * data's rule for that type (only where the settings' convinienceFlag charges it: 1 cards,
     * 3 e-checks, 2 both) and their sum.
     */
    static String getConvFee(SoapRequest r) {
        String type = text(r.element, "type");
        BigDecimal total = BigDecimal.ZERO;
        NodeList amounts = r.element.getElementsByTagNameNS("*", "PaymentAmount");
        for (int i = 0; i < amounts.getLength(); i++) total = total.add(new BigDecimal(amounts.item(i).getTextContent().trim()));
        int flag = r.server.data().getAsJsonObject("appSettings").get("convinienceFlag").getAsInt();
        boolean charged = "CC".equals(type) ? flag == 1 || flag == 2 : "EC".equals(type) && (flag == 2 || flag == 3);
        BigDecimal fee = BigDecimal.ZERO;
        if (charged && total.signum() > 0) {
            JsonObject rule = rules(r.server).getAsJsonObject("convFee").getAsJsonObject(type);
            fee = new BigDecimal(rule.get("flat").getAsString())
                    .add(total.multiply(new BigDecimal(rule.get("percent").getAsString())).movePointLeft(2));
        }
        return "<data>" + Xml.el("totalAmount", money(total)) + Xml.el("ConvFee", money(fee))
                + Xml.el("PayAmount", money(total.add(fee))) + "</data>";
    }

    /** mbrseps (longs, no dash): the tax included in those accounts' balances due, as plain text. */
    static String getTax(SoapRequest r) {
        BigDecimal percent = new BigDecimal(rules(r.server).get("taxPercent").getAsString());
        BigDecimal due = BigDecimal.ZERO;
        NodeList seps = r.element.getElementsByTagNameNS("*", "mbrseps");
        NodeList longs = seps.getLength() == 0 ? null : ((Element) seps.item(0)).getElementsByTagNameNS("*", "long");
        for (int i = 0; longs != null && i < longs.getLength(); i++) {
            JsonObject a = account(r.server, longs.item(i).getTextContent().trim());
            if (a != null && new BigDecimal(a.get("balance").getAsString()).signum() > 0) due = due.add(new BigDecimal(a.get("balance").getAsString()));
        }
        return money(due.multiply(percent).divide(percent.add(new BigDecimal(100)), 2, RoundingMode.HALF_UP));
    }

    /** inputData: the encrypted <data> of an invoice payment; an <ECDetls> with Updateprofile 1 is kept as the member's e-check profile. */
    static String makeECPayment(SoapRequest r) throws Exception {
        Element data = Xml.parse(CryptingUtil.decrypt(r.param("inputData")));
        JsonObject account = account(r.server, text(data, "MemberSep"));
        if (account == null) return "<data>" + Xml.el("Status", "Failed") + Xml.el("edit", "Account not found.") + "</data>";
        if ("1".equals(text(data, "Updateprofile"))) {
            JsonObject ec = new JsonObject();
            ec.addProperty("Name", text(data, "FirstName"));
            ec.addProperty("lastName", text(data, "LastName"));
            ec.addProperty("middleName", text(data, "MiddleName"));
            ec.addProperty("Phone", text(data, "PhoneNumber"));
            ec.addProperty("Email", text(data, "Email"));
            ec.addProperty("Address1", text(data, "Address1"));
            ec.addProperty("City", text(data, "City"));
            ec.addProperty("State", text(data, "State"));
            ec.addProperty("Zip", text(data, "ZipCode"));
            ec.addProperty("CountryCode", text(data, "CountryCode"));
            ec.addProperty("TransitNumber", text(data, "RoutingNum"));
            ec.addProperty("BankAcctNumber", text(data, "BankAcctNum"));
            ec.addProperty("AccountType", text(data, "AcctType"));
            keepEcProfile(r.server, account.get("memberNumber").getAsString(), ec);
        }
        return "<data>" + Xml.el("Status", "Success") + "</data>";
    }

    // ---- the payments gateway (REST, JSON) ----

    private static void gateway(StandInServer s, HttpExchange ex) throws IOException {
        try (ex) {
            String[] p = ex.getRequestURI().getPath().substring("/payments/".length()).split("/");
            String method = ex.getRequestMethod();
            JsonObject body = null;
            if ("POST".equals(method)) {
                try (InputStream in = ex.getRequestBody()) {
                    body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
            Object[] answer;
            synchronized (s) {
                String client = p.length > 1 ? ("cc".equals(p[0]) || "ec".equals(p[0]) ? p[1] : p[0]) : "";
                if (!client.equals(s.data().getAsJsonObject("appSettings").get("COOP_NUMBER").getAsString())) {
                    answer = error(404, "Unknown client " + client + ".", null, null);
                } else if ("GET".equals(method) && p.length == 4 && p[0].equals("cc") && p[2].equals("profile")) {
                    answer = cardProfile(s, p[3]);
                } else if ("POST".equals(method) && p.length == 3 && p[0].equals("cc") && p[2].equals("profile")) {
                    answer = updateCardProfile(s, body);
                } else if ("GET".equals(method) && p.length == 3 && p[1].equals("account")) {
                    answer = inquire(s, p[2]);
                } else if ("POST".equals(method) && p.length == 4 && p[0].equals("cc") && p[2].equals("sa")) {
                    answer = cardSale(s, body, p[3].equals("saleWithProfile"));
                } else if ("POST".equals(method) && p.length == 4 && p[0].equals("ec") && p[2].equals("sa") && p[3].equals("sale")) {
                    answer = eCheckSale(s, body);
                } else {
                    answer = error(404, "No such gateway resource.", null, null);
                }
            }
            byte[] bytes = answer[1].toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders((Integer) answer[0], bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The stored card of a customer account (member number padded to eight digits): Token, NameOnCard, CardType, expiry, Zip. */
    private static Object[] cardProfile(StandInServer s, String customer) {
        JsonObject card = storedCard(s, customer);
        if (card == null) return error(404, "Profile not found for " + customer + ".", customer, null);
        JsonObject o = new JsonObject();
        o.addProperty("Token", card.get("token").getAsString());
        o.addProperty("NameOnCard", card.get("nameOnCard").getAsString());
        o.addProperty("CardType", card.get("cardType").getAsInt());
        o.addProperty("ExpiryMonth", card.get("expiryMonth").getAsInt());
        o.addProperty("ExpiryYear", card.get("expiryYear").getAsInt());
        o.addProperty("Zip", card.get("zip").getAsString());
        return new Object[]{200, o};
    }

    /** CCInputForUpdate: a checked card replaces the customer's stored one (a masked number ending as the stored card keeps that card). */
    private static Object[] updateCardProfile(StandInServer s, JsonObject in) {
        String customer = str(in, "CustomerAccountNumber");
        String number = str(in, "CardAccountNumber");
        String stored = storedCard(s, customer) == null ? "" : storedCard(s, customer).get("cardNumber").getAsString();
        if (number.startsWith("*") && stored.length() > 4 && number.endsWith(stored.substring(stored.length() - 4))) number = stored;
        String refused = refuseCard(s, number, str(in, "ExpiryMonth"), str(in, "ExpiryYear"));
        int type = str(in, "CardType").length() == 2 ? "VI MC DI AX".indexOf(str(in, "CardType")) / 3 + 1 : 0;
        if (refused == null && type < 1) refused = "Invalid card type.";
        if (refused != null) return error(400, refused, customer, number);
        keepCard(s, customer, number, str(in, "NameOnCard"), type, str(in, "ExpiryMonth"), str(in, "ExpiryYear"), str(in, "Zip"));
        JsonObject o = new JsonObject();
        o.addProperty("CustomerAccountNumber", customer);
        o.addProperty("CardAccountNumber", mask(number));
        return new Object[]{200, o};
    }

    /** The last payment of the customer account within 24 hours, or the error "No payments ...". */
    private static Object[] inquire(StandInServer s, String customer) {
        JsonObject last = null;
        for (JsonElement e : gatewayData(s).getAsJsonArray("sales")) {
            JsonObject sale = e.getAsJsonObject();
            if (sale.get("customerAccountNumber").getAsString().equals(customer)
                    && System.currentTimeMillis() - sale.get("time").getAsLong() < DAY_MS) last = sale;
        }
        if (last == null) return error(404, "No payments found in the last 24 hours.", customer, null);
        JsonObject o = new JsonObject();
        o.addProperty("PaymentAmount", last.get("amount").getAsString());
        return new Object[]{200, o};
    }

    /**
     * CreditCardInput. With the profile (or with no card number) the customer's stored card pays;
     * otherwise the card sent, kept as the profile when UpdateProfile. A bad number, an expired or
     * a declined card is refused with the error body; else approved with an AuthorizationCode.
     */
    private static Object[] cardSale(StandInServer s, JsonObject in, boolean withProfile) {
        String customer = str(in, "CustomerAccountNumber");
        String number = str(in, "CardAccountNumber");
        String month = str(in, "ExpiryMonth"), year = str(in, "ExpiryYear");
        if (withProfile || number.isEmpty()) {
            JsonObject card = storedCard(s, customer);
            if (card == null) return error(400, "Profile not found for " + customer + ".", customer, null);
            number = card.get("cardNumber").getAsString();
            month = card.get("expiryMonth").getAsString();
            year = card.get("expiryYear").getAsString();
        }
        String refused = refuseCard(s, number, month, year);
        if (refused == null) refused = refuseSale(s, in);
        if (refused != null) return error(400, refused, customer, number);
        if (!withProfile && in.has("UpdateProfile") && in.get("UpdateProfile").getAsBoolean()) {
            int type = number.startsWith("4") ? 1 : number.startsWith("5") ? 2 : number.startsWith("6") ? 3 : 4;
            keepCard(s, customer, number, str(in, "NameOnCard"), type, month, year, str(in, "Zip"));
        }
        JsonObject o = sale(s, in, "Credit Card");
        o.addProperty("AuthorizationCode", o.get("ApprovalCode").getAsString());
        o.addProperty("LastFourDigitsOfCard", number.substring(number.length() - 4));
        return new Object[]{200, o};
    }

    /**
     * ECheckInput: a routing number with a bad check digit or a bank account number that is not
     * 4 to 17 digits is DECLINED (Status and ErrorMessage); else APPROVED with an ApprovalCode.
     * UpdateProfile keeps the bank account as the member's e-check profile.
     */
    private static Object[] eCheckSale(StandInServer s, JsonObject in) {
        String routing = str(in, "BankRoutingNumber"), bankAccount = str(in, "BankAccountNumber");
        String refused = !routing.matches("[0-9]{9}") || abaSum(routing) % 10 != 0 ? "Invalid bank routing number."
                : !bankAccount.matches("[0-9]{4,17}") ? "Invalid bank account number." : refuseSale(s, in);
        if (refused != null) {
            JsonObject o = new JsonObject();
            o.addProperty("Status", "DECLINED");
            o.addProperty("StatusMessage", "Declined");
            o.addProperty("ErrorMessage", refused);
            return new Object[]{200, o};
        }
        if (in.has("UpdateProfile") && in.get("UpdateProfile").getAsBoolean()) {
            JsonObject ec = new JsonObject();
            for (String[] k : new String[][]{{"Name", "FirstName"}, {"lastName", "LastName"}, {"middleName", "MiddleName"},
                    {"Phone", "PhoneNumber"}, {"Email", "Email"}, {"Address1", "Address1"}, {"City", "City"}, {"State", "State"},
                    {"Zip", "ZipCode"}, {"CountryCode", "CountryCode"}, {"TransitNumber", "BankRoutingNumber"},
                    {"BankAcctNumber", "BankAccountNumber"}}) {
                ec.addProperty(k[0], str(in, k[1]));
            }
            ec.addProperty("AccountType", "1".equals(str(in, "AccountType")) ? "S" : "C");
            keepEcProfile(s, Long.toString(Long.parseLong(str(in, "CustomerAccountNumber"))), ec);
        }
        return new Object[]{200, sale(s, in, "E-Check")};
    }

    /** A UniqueId already used by an approved payment, or no account paid: the refusal; else null. */
    private static String refuseSale(StandInServer s, JsonObject in) {
        for (JsonElement e : gatewayData(s).getAsJsonArray("sales")) {
            if (e.getAsJsonObject().get("uniqueId").getAsString().equals(str(in, "UniqueId"))) return "Duplicate transaction.";
        }
        for (JsonElement e : in.getAsJsonArray("Accounts")) {
            if (payee(s, in, str(e.getAsJsonObject(), "AccountNumber")) == null) {
                return "Account " + str(e.getAsJsonObject(), "AccountNumber") + " not found.";
            }
        }
        return null;
    }

    /**
     * Books an approved payment: each account's balance (and past due; an invoice's amount) goes
     * down by its PaymentAmount, the payment history gets a line per account, the sale is kept
     * for the inquiry. Answers the approval.
     */
    private static JsonObject sale(StandInServer s, JsonObject in, String method) {
        JsonArray sales = gatewayData(s).getAsJsonArray("sales");
        String approval = String.format(Locale.US, "%06d", 481500 + sales.size() + 1);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : in.getAsJsonArray("Accounts")) {
            BigDecimal paid = e.getAsJsonObject().get("PaymentAmount").getAsBigDecimal();
            if (paid.signum() <= 0) continue;
            JsonObject a = payee(s, in, str(e.getAsJsonObject(), "AccountNumber"));
            JsonObject invoice = invoice(s, in, str(e.getAsJsonObject(), "AccountNumber"));
            if (invoice != null) invoice.addProperty("amount", money(new BigDecimal(invoice.get("amount").getAsString()).subtract(paid)));
            a.addProperty("balance", money(new BigDecimal(a.get("balance").getAsString()).subtract(paid)));
            a.addProperty("pastDue", money(new BigDecimal(a.get("pastDue").getAsString()).subtract(paid).max(BigDecimal.ZERO)));
            JsonObject line = new JsonObject();
            line.addProperty("memberSep", a.get("memberSep").getAsString());
            line.addProperty("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
            line.addProperty("amount", money(paid));
            line.addProperty("method", method);
            line.addProperty("confirmation", approval);
            s.data().getAsJsonArray("payments").add(line);
            total = total.add(paid);
        }
        total = total.add(in.has("ConvenienceFee") ? in.get("ConvenienceFee").getAsBigDecimal() : BigDecimal.ZERO);
        JsonObject kept = new JsonObject();
        kept.addProperty("customerAccountNumber", str(in, "CustomerAccountNumber"));
        kept.addProperty("uniqueId", str(in, "UniqueId"));
        kept.addProperty("amount", money(total));
        kept.addProperty("time", System.currentTimeMillis());
        kept.addProperty("approval", approval);
        sales.add(kept);
        JsonObject o = new JsonObject();
        o.addProperty("ApprovalCode", approval);
        o.addProperty("Status", "APPROVED");
        o.addProperty("StatusMessage", "Approved");
        o.addProperty("StatusCode", 0);
        o.addProperty("Amount", total);
        o.addProperty("CustomerAccountNumber", str(in, "CustomerAccountNumber"));
        o.addProperty("ClientReferenceNumber", str(in, "UniqueId"));
        return o;
    }

    /** The account an Accounts entry pays: its AccountNumber is a padded member sep, or with IsInvoicePayment an invoice number. */
    private static JsonObject payee(StandInServer s, JsonObject in, String number) {
        JsonObject invoice = invoice(s, in, number);
        return invoice != null ? account(s, invoice.get("memberSep").getAsString()) : account(s, unpad(number));
    }

    private static JsonObject invoice(StandInServer s, JsonObject in, String number) {
        if (!in.has("IsInvoicePayment") || !in.get("IsInvoicePayment").getAsBoolean()) return null;
        for (JsonElement e : s.data().getAsJsonArray("invoices")) {
            if (e.getAsJsonObject().get("invNbr").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Null for a card number passing the Luhn check, an expiry not past, and not on the declined list. */
    static String refuseCard(StandInServer s, String number, String month, String year) {
        if (!number.matches("[0-9]{13,19}") || luhnSum(number) % 10 != 0) return "Invalid card number.";
        int m, y;
        try {
            m = Integer.parseInt(month.trim());
            y = Integer.parseInt(year.trim());
        } catch (NumberFormatException e) {
            return "Invalid expiration date.";
        }
        Calendar now = Calendar.getInstance();
        int nowMonths = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (m < 1 || m > 12 || (y < 100 ? 2000 + y : y) * 12 + m < nowMonths) return "Card expired.";
        for (JsonElement e : gatewayData(s).getAsJsonArray("declinedCards")) {
            if (e.getAsString().equals(number)) return "Transaction declined by the card issuer.";
        }
        return null;
    }

    private static int luhnSum(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum;
    }

    static int abaSum(String routing) {
        int[] weights = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (routing.charAt(i) - '0') * weights[i % 3];
        return sum;
    }

    static void keepCard(StandInServer s, String customer, String number, String name, int type,
                                 String month, String year, String zip) {
        JsonArray cards = gatewayData(s).getAsJsonArray("cardProfiles");
        JsonObject old = storedCard(s, customer);
        if (old != null) cards.remove(old);
        JsonObject card = new JsonObject();
        card.addProperty("customerAccountNumber", customer);
        card.addProperty("token", "9" + UUID.randomUUID().toString().replaceAll("[^0-9]", "").concat("0000000000").substring(0, 11)
                + number.substring(number.length() - 4));
        card.addProperty("cardNumber", number);
        card.addProperty("nameOnCard", name);
        card.addProperty("cardType", type);
        card.addProperty("expiryMonth", Integer.parseInt(month.trim()));
        card.addProperty("expiryYear", Integer.parseInt(year.trim()) % 100);
        card.addProperty("zip", zip);
        cards.add(card);
    }

    static JsonObject storedCard(StandInServer s, String customer) {
        for (JsonElement e : gatewayData(s).getAsJsonArray("cardProfiles")) {
            if (e.getAsJsonObject().get("customerAccountNumber").getAsString().equals(customer)) return e.getAsJsonObject();
        }
        return null;
    }

    static void keepEcProfile(StandInServer s, String member, JsonObject ec) {
        JsonArray profiles = s.data().getAsJsonArray("ecProfiles");
        JsonObject old = ecProfile(s, member);
        if (old != null) profiles.remove(old);
        ec.addProperty("memberNumber", member);
        profiles.add(ec);
    }

    static JsonObject ecProfile(StandInServer s, String member) {
        for (JsonElement e : s.data().getAsJsonArray("ecProfiles")) {
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(member)) return e.getAsJsonObject();
        }
        return null;
    }

    /** [ErrorBody] with the status: the error body the app parses (an array, ErrorMessage of the first). */
    private static Object[] error(int status, String message, String customer, String card) {
        JsonObject o = new JsonObject();
        if (customer != null) o.addProperty("CustomerAccountNumber", customer);
        if (card != null) o.addProperty("CardAccountNumber", mask(card));
        o.addProperty("ErrorMessage", message);
        o.addProperty("ErrorCode", status);
        JsonArray a = new JsonArray();
        a.add(o);
        return new Object[]{status, a};
    }

    static String mask(String card) {
        return card.length() > 4 ? "*".repeat(card.length() - 4) + card.substring(card.length() - 4) : card;
    }

    /** "00100200-001" (member part padded) back to "100200-001". */
    private static String unpad(String accountNumber) {
        String[] parts = accountNumber.split("-", 2);
        try {
            return Long.parseLong(parts[0]) + (parts.length > 1 ? "-" + parts[1] : "");
        } catch (NumberFormatException e) {
            return accountNumber;
        }
    }

    private static String newUniqueId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    static JsonObject gatewayData(StandInServer s) {
        return s.data().getAsJsonObject("gateway");
    }

    private static JsonObject rules(StandInServer s) {
        return s.data().getAsJsonObject("paymentRules");
    }

    /** The account whose memberSep, without its dash, is sep (with or without its dash); else null. */
    static JsonObject account(StandInServer s, String sep) {
        String plain = sep == null ? "" : sep.replace("-", "");
        for (JsonElement e : s.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(plain)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The text of the first descendant element of that local name, or "". */
    static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagNameNS("*", name);
        if (list.getLength() == 0) list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
