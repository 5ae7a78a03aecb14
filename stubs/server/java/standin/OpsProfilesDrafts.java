// Part of the stand-in for the utility's back office: the member's stored payment profiles and the
// accounts' drafts. SOAP operations GetPaymentProfile, UpdatePaymentProfile, DeletePaymentProfile
// (paymentType CC: the gateway's stored card of the member, see OpsPayments; EC: the data's
// ecProfiles), GetBankDraftDetails, GetBankName, AddUpdateDeleteBankDraft,
// GetCreditCardDraftDetails, AddUpdateDeleteCreditCardDraftTOK (the data's drafts; a card draft
// pays with the gateway card of its account). A profile that auto pay or a one-time payment of
// that type uses (the data's autoPay / oneTimePay lists of {memberSep, payType}) is not deleted.
package standin;

import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;



final class OpsProfilesDrafts {

    /** The e-check profile's fields: data key, GetPaymentProfile element, UpdatePaymentProfile element. */
    private static final String[][] EC_FIELDS = {
            {"Name", "firstName", "fname"}, {"lastName", "lastName", "lname"}, {"middleName", "middleName", "mname"},
            {"Suffix", "suffix", "suffix"}, {"companyName", "companyName", "companyname"},
            {"Phone", "telephone", "profilephone"}, {"Email", "emailAddress", "profileemail"},
            {"Address1", "address1", "profileaddr1"}, {"Address2", "address2", "profileaddr2"}, {"City", "city", "profilecity"},
            {"State", "state", "profilestate"}, {"Zip", "zip", "profilezip"}, {"CountryCode", "countryCode", "countrycode"},
            {"TransitNumber", "bankRouting", "banktransit"}, {"BankAcctNumber", "bankAcctNumber", "bankacctnbr"},
            {"DriverLicenceNumber", "DriverLicenceNumber", "idnumber"}, {"DriverLicenceState", "DriverLicenceState", "idstate"},
            {"BirthDate", "BirthDate", "birthdate"}, {"ProfileSSN", "ProfileSSN", "profilessn"},
            {"AccountType", "AccountType", "accttype"}};

    private OpsProfilesDrafts() {
    }

    static void register(StandInServer s) {
        s.op("GetPaymentProfile", OpsProfilesDrafts::getPaymentProfile);
        s.op("UpdatePaymentProfile", OpsProfilesDrafts::updatePaymentProfile);
        s.op("DeletePaymentProfile", OpsProfilesDrafts::deletePaymentProfile);
        s.op("GetBankDraftDetails", OpsProfilesDrafts::getBankDraftDetails);
        s.op("GetBankName", r -> {
            JsonObject names = drafts(r.server).getAsJsonObject("bankNames");
            String routing = r.param("transitNumber");
            return names.has(routing) ? names.get(routing).getAsString() : Xml.el("edit", "Routing Number: Invalid bank routing number.");
        });
        s.op("AddUpdateDeleteBankDraft", OpsProfilesDrafts::addUpdateDeleteBankDraft);
        s.op("GetCreditCardDraftDetails", OpsProfilesDrafts::getCreditCardDraftDetails);
        s.op("AddUpdateDeleteCreditCardDraftTOK", OpsProfilesDrafts::addUpdateDeleteCardDraft);
    }

    /** memberNumber, paymentType: encrypted <data> with HaveAutoPay, HaveOnetimePay and the stored card (number masked) or bank account. */
    static String getPaymentProfile(SoapRequest r) throws Exception {
        String member = r.param("memberNumber"), type = r.param("paymentType");
        StringBuilder sb = new StringBuilder("<data>").append(Xml.el("HaveAutoPay", "" + used(r.server, "autoPay", member, type)))
                .append(Xml.el("HaveOnetimePay", "" + used(r.server, "oneTime", member, type)));
        if ("CC".equals(type)) {
            JsonObject card = OpsPayments.storedCard(r.server, pad(member));
            sb.append(Xml.el("EMailAddress", email(r.server, member)));
            if (card != null) {
                sb.append(Xml.el("CreditCardType", card.get("cardType").getAsString()))
                        .append(Xml.el("CreditCardNumber", OpsPayments.mask(card.get("cardNumber").getAsString())))
                        .append(Xml.el("CreditCardName", card.get("nameOnCard").getAsString()))
                        .append(Xml.el("CreditCardExpMonth", card.get("expiryMonth").getAsString()))
                        .append(Xml.el("CreditCardExpYear", card.get("expiryYear").getAsString()))
                        .append(Xml.el("CreditCardZip", card.get("zip").getAsString()));
            }
        } else {
            JsonObject ec = OpsPayments.ecProfile(r.server, member);
            for (String[] f : EC_FIELDS) {
                if (ec != null && ec.has(f[0])) sb.append(Xml.el(f[1], ec.get(f[0]).getAsString()));
            }
        }
        return CryptingUtil.encrypt(sb.append("</data>").toString());
    }

    /**
     * inputData (encrypted <data> of the screen), paymentType: a card passing the gateway's checks
     * (expiry YYMM) becomes the member's stored card; a bank account with a valid routing number
     * and 4 to 17 digits (or masked as the stored one) the e-check profile. <result> or <edit>.
     */
    static String updatePaymentProfile(SoapRequest r) throws Exception {
        Element in = Xml.parse(CryptingUtil.decrypt(r.param("inputData")));
        String member = OpsPayments.text(in, "mbrno");
        if ("CC".equals(r.param("paymentType"))) {
            String number = OpsPayments.text(in, "ccardnum"), expiry = OpsPayments.text(in, "ccardexpdte");
            String year = expiry.length() == 4 ? expiry.substring(0, 2) : "", month = expiry.length() == 4 ? expiry.substring(2) : "";
            String refused = OpsPayments.refuseCard(r.server, number, month, year);
            if (refused != null) return Xml.el("edit", refused);
            OpsPayments.keepCard(r.server, pad(member), number, OpsPayments.text(in, "ccholdername"),
                    Integer.parseInt(OpsPayments.text(in, "ccardtype")), month, year, OpsPayments.text(in, "zip"));
            return Xml.el("result", "Credit Card Profile updated successfully.");
        }
        JsonObject ec = OpsPayments.ecProfile(r.server, member);
        String routing = OpsPayments.text(in, "banktransit"), bankAccount = OpsPayments.text(in, "bankacctnbr");
        String stored = ec == null ? "" : ec.get("BankAcctNumber").getAsString();
        if (bankAccount.startsWith("*") && stored.length() > 4 && bankAccount.endsWith(stored.substring(stored.length() - 4))) bankAccount = stored;
        if (!routing.matches("[0-9]{9}") || OpsPayments.abaSum(routing) % 10 != 0) return Xml.el("edit", "Routing Number: Invalid bank routing number.");
        if (!bankAccount.matches("[0-9]{4,17}")) return Xml.el("edit", "Account Number: Invalid bank account number.");
        if (ec == null) OpsPayments.keepEcProfile(r.server, member, ec = new JsonObject());
        for (String[] f : EC_FIELDS) ec.addProperty(f[0], OpsPayments.text(in, f[2]));
        ec.addProperty("BankAcctNumber", bankAccount);
        return Xml.el("result", "E-Check Profile updated successfully.");
    }

    /** memberNumber, paymentType: removes the stored card or e-check profile, unless auto pay or a one-time payment uses it. */
    static String deletePaymentProfile(SoapRequest r) {
        String member = r.param("memberNumber"), type = r.param("paymentType");
        String name = "CC".equals(type) ? "Credit Card" : "E-Check";
        boolean auto = used(r.server, "autoPay", member, type), once = used(r.server, "oneTime", member, type);
        if (auto || once) {
            return Xml.el("edit", "The " + name + " Profile is used by " + (auto && once ? "Auto-pay and One-time payment"
                    : auto ? "Auto-pay" : "One-time payment") + ". Please remove the Accounts from it first.");
        }
        JsonArray list = "CC".equals(type) ? OpsPayments.gatewayData(r.server).getAsJsonArray("cardProfiles") : r.server.data().getAsJsonArray("ecProfiles");
        JsonObject profile = "CC".equals(type) ? OpsPayments.storedCard(r.server, pad(member)) : OpsPayments.ecProfile(r.server, member);
        if (profile == null) return Xml.el("edit", "No " + name + " Profile found.");
        list.remove(profile);
        return Xml.el("result", name + " Profile deleted successfully.");
    }

    /** memberSep (no dash): encrypted <bankDraftDetails> of the account's bank draft (empty values without one), or <edit> while it has a card draft. */
    static String getBankDraftDetails(SoapRequest r) throws Exception {
        JsonObject a = OpsPayments.account(r.server, r.param("memberSep"));
        if (a == null) return CryptingUtil.encrypt(Xml.el("edit", "Account not found."));
        String sep = a.get("memberSep").getAsString();
        if (draft(r.server, "card", sep) != null) {
            return CryptingUtil.encrypt(Xml.el("edit", "The account has a Credit Card Draft. Please remove it to set up a Bank Draft."));
        }
        JsonObject d = draft(r.server, "bank", sep);
        String routing = d == null ? "" : d.get("transitNumber").getAsString();
        return CryptingUtil.encrypt("<bankDraftDetails>" + Xml.el("DraftDateEnabled", drafts(r.server).get("draftDateEnabled").getAsString())
                + Xml.el("Cycle", drafts(r.server).get("cycle").getAsString()) + Xml.el("BankTransitNumber", routing)
                + Xml.el("BankAcctNumber", d == null ? "" : d.get("acctNumber").getAsString())
                + Xml.el("BankName", d == null ? "" : drafts(r.server).getAsJsonObject("bankNames").get(routing).getAsString())
                + Xml.el("AcctType", d == null ? "" : d.get("acctType").getAsString())
                + Xml.el("NameOnAccount", d == null ? "" : d.get("nameOnAccount").getAsString())
                + Xml.el("DraftCode", d == null ? "" : d.get("draftCode").getAsString()) + "</bankDraftDetails>");
    }

    /**
     * bankDraftDetails (encrypted), memberSep (no dash), draftMode Add / Update / Remove: the
     * account's bank draft is kept (a known routing number, 4 to 17 digits) or removed. Encrypted
     * <result> or <edit>.
     */
    static String addUpdateDeleteBankDraft(SoapRequest r) throws Exception {
        Element in = Xml.parse(CryptingUtil.decrypt(r.param("bankDraftDetails")));
        JsonObject a = OpsPayments.account(r.server, r.param("memberSep"));
        if (a == null) return CryptingUtil.encrypt(Xml.el("edit", "Account not found."));
        String mode = r.param("draftMode"), routing = OpsPayments.text(in, "BankTransitNumber");
        JsonObject d = draft(r.server, "bank", a.get("memberSep").getAsString());
        if (!"Add".equals(mode) && d == null) return CryptingUtil.encrypt(Xml.el("edit", "No Bank Draft found for the account."));
        if ("Remove".equals(mode)) {
            drafts(r.server).getAsJsonArray("bank").remove(d);
            return CryptingUtil.encrypt(Xml.el("result", "Bank Draft removed successfully."));
        }
        if (!drafts(r.server).getAsJsonObject("bankNames").has(routing)) {
            return CryptingUtil.encrypt(Xml.el("edit", "Routing Number: Invalid bank routing number."));
        }
        if (!OpsPayments.text(in, "BankAcctNumber").matches("[0-9]{4,17}")) {
            return CryptingUtil.encrypt(Xml.el("edit", "Account Number: Invalid bank account number."));
        }
        if (d == null) d = newDraft(r.server, "bank", a, "BD", OpsPayments.text(in, "DraftDate"));
        d.addProperty("transitNumber", routing);
        d.addProperty("acctNumber", OpsPayments.text(in, "BankAcctNumber"));
        d.addProperty("acctType", OpsPayments.text(in, "AcctType"));
        d.addProperty("nameOnAccount", OpsPayments.text(in, "NameOnAccount"));
        return CryptingUtil.encrypt(Xml.el("result", "Bank Draft " + ("Add".equals(mode) ? "created" : "updated") + " successfully."));
    }

    /** memberSep (no dash): encrypted <ccDraftDetails> (DraftCode empty without a card draft), or <edit> while it has a bank draft. */
    static String getCreditCardDraftDetails(SoapRequest r) throws Exception {
        JsonObject a = OpsPayments.account(r.server, r.param("memberSep"));
        if (a == null) return CryptingUtil.encrypt(Xml.el("edit", "Account not found."));
        String sep = a.get("memberSep").getAsString();
        if (draft(r.server, "bank", sep) != null) {
            return CryptingUtil.encrypt(Xml.el("edit", "The account has a Bank Draft. Please remove it to set up a Credit Card Draft."));
        }
        JsonObject d = draft(r.server, "card", sep);
        return CryptingUtil.encrypt("<ccDraftDetails>" + Xml.el("DraftDateEnabled", drafts(r.server).get("draftDateEnabled").getAsString())
                + Xml.el("Cycle", drafts(r.server).get("cycle").getAsString())
                + Xml.el("DraftCode", d == null ? "" : d.get("draftCode").getAsString()) + "</ccDraftDetails>");
    }

    /**
     * ccDraftDetails (encrypted), memberSep (no dash), draftMode Add / Update / Remove: the card
     * draft is kept (the account's card stored at the gateway first) or removed. Encrypted
     * <result> or <edit>.
     */
    static String addUpdateDeleteCardDraft(SoapRequest r) throws Exception {
        Element in = Xml.parse(CryptingUtil.decrypt(r.param("ccDraftDetails")));
        JsonObject a = OpsPayments.account(r.server, r.param("memberSep"));
        if (a == null) return CryptingUtil.encrypt(Xml.el("edit", "Account not found."));
        String mode = r.param("draftMode"), sep = a.get("memberSep").getAsString();
        JsonObject d = draft(r.server, "card", sep);
        if (!"Add".equals(mode) && d == null) return CryptingUtil.encrypt(Xml.el("edit", "No Credit Card Draft found for the account."));
        if ("Remove".equals(mode)) {
            drafts(r.server).getAsJsonArray("card").remove(d);
            return CryptingUtil.encrypt(Xml.el("result", "Credit Card Draft removed successfully."));
        }
        if (OpsPayments.storedCard(r.server, pad(a.get("memberNumber").getAsString()) + sep.substring(sep.indexOf('-') + 1)) == null) {
            return CryptingUtil.encrypt(Xml.el("edit", "Card profile not found for the account."));
        }
        if (d == null) d = newDraft(r.server, "card", a, "CD", OpsPayments.text(in, "DraftDate"));
        d.addProperty("cardType", OpsPayments.text(in, "CreditCardType"));
        return CryptingUtil.encrypt(Xml.el("result", "Credit Card Draft " + ("Add".equals(mode) ? "created" : "updated") + " successfully."));
    }

    private static JsonObject newDraft(StandInServer s, String kind, JsonObject account, String codePrefix, String draftDate) {
        JsonObject d = new JsonObject();
        d.addProperty("memberSep", account.get("memberSep").getAsString());
        d.addProperty("draftCode", codePrefix + account.get("memberSep").getAsString().replace("-", ""));
        d.addProperty("draftDate", draftDate);
        drafts(s).getAsJsonArray(kind).add(d);
        return d;
    }

    private static JsonObject draft(StandInServer s, String kind, String memberSep) {
        for (JsonElement e : drafts(s).getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(memberSep)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether an account of the member has auto pay / a one-time payment (list, kept by OpsAutoPay in data "scheduledPayments") of that type. */
    private static boolean used(StandInServer s, String list, String member, String type) {
        for (JsonElement e : s.data().getAsJsonObject("scheduledPayments").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberSep").getAsString().startsWith(member + "-") && o.get("type").getAsString().equals(type)) return true;
        }
        return false;
    }

    private static String email(StandInServer s, String member) {
        for (JsonElement e : s.data().getAsJsonArray("customers")) {
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(member)) return e.getAsJsonObject().get("email").getAsString();
        }
        return "";
    }

    /** The gateway's customer number of a member: the member number padded to eight digits. */
    private static String pad(String member) {
        return String.format("%08d", Long.parseLong(member));
    }

    private static JsonObject drafts(StandInServer s) {
        return s.data().getAsJsonObject("drafts");
    }
}
