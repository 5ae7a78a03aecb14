// Part of the stand-in for the utility's back office: user and password operations
// (PasswordHint, EmailPassword, ChangePassword, CreateChangeUserID). They change the in-memory
// "logins" and "customers", so the next login (OpsLogin) needs the new password or user ID.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashMap;
import java.util.Map;

final class OpsUser {

    /** The texts FgtPassword and ForgotPassword look for (the latter shows any <edit>). */
    static final String EMAIL_SENT = "An email will be sent to the email address on file to reset your password.";
    static final String NO_MATCH = "This information does not match our records for the Acct No/User ID and Telephone"
            + " Number that were provided. Have you changed your phone number? If so, please call the office to update it.";
    static final String NO_EMAIL = "There is no email address associated with this account. You can set up your email"
            + " password now.";
    static final String NO_HINT = "No Password Hint exists for this account.";
    /** The texts EmailPassword / EmailPwd look for. */
    static final String NOT_RECOGNIZED = "The account number or telephone number that you entered is not recognized."
            + " Please verify that you have entered correct information in these fields.";
    static final String SSN_WRONG = "Social Security Number:  The value entered is incorrect.";
    static final String ID_TAKEN = "User ID: This user ID is already in use. Please choose another.";

    private OpsUser() {
    }

    static void register(StandInServer s) {
        s.op("PasswordHint", OpsUser::passwordHint);
        s.op("EmailPassword", OpsUser::emailPassword);
        s.op("ChangePassword", OpsUser::changePassword);
        s.op("CreateChangeUserID", OpsUser::createChangeUserID);
    }

    /**
     * MemberNumber (account number or user ID), TelePhone (the phone on file or its last digits),
     * EmailFlag: with EmailFlag false the login's <PasswordHint> (or an <edit> that it has none);
     * else, with an e-mail on file, the reset e-mail goes out (kept in the state's "sentEmails").
     */
    static String passwordHint(SoapRequest r) {
        JsonObject login = login(r, r.param("MemberNumber"));
        JsonObject customer = login == null ? null : customer(r, login);
        if (customer == null || !phoneMatches(customer, r.param("TelePhone"))) return edit(NO_MATCH);
        if (!"true".equals(r.param("EmailFlag"))) {
            String hint = login.get("passwordHint").getAsString();
            return hint.isEmpty() ? edit(NO_HINT) : "<data>" + Xml.el("PasswordHint", hint) + "</data>";
        }
        String email = customer.get("email").getAsString();
        if (email.isEmpty()) return edit(NO_EMAIL);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("subject", "Reset your password");
        JsonObject data = r.server.data();
        if (!data.has("sentEmails")) data.add("sentEmails", new JsonArray());
        data.getAsJsonArray("sentEmails").add(mail);
        return edit(EMAIL_SENT);
    }

    /**
     * userInfo (MbrNo, Telephone, Ssn, UserId, Password, PasswordHint, Email1, Email2): sets the
     * e-mails, password, hint and (when given and free) user ID of that login.
     */
    static String emailPassword(SoapRequest r) {
        Map<String, String> info = complex(r, "userInfo");
        JsonObject login = login(r, info.get("MbrNo"));
        JsonObject customer = login == null ? null : customer(r, login);
        if (customer == null || !phoneMatches(customer, info.get("Telephone"))) return edit(NOT_RECOGNIZED);
        if (!customer.has("ssnLast4") || !customer.get("ssnLast4").getAsString().equals(info.get("Ssn"))) {
            return edit(SSN_WRONG);
        }
        String userId = text(info, "UserId");
        if (!userId.isEmpty() && taken(r, userId, login)) return edit(ID_TAKEN);
        if (!userId.isEmpty()) login.addProperty("userId", userId);
        login.addProperty("password", text(info, "Password"));
        if (!text(info, "PasswordHint").isEmpty()) login.addProperty("passwordHint", text(info, "PasswordHint"));
        customer.addProperty("email", text(info, "Email1"));
        customer.addProperty("email2", text(info, "Email2"));
        return "<data><Success>true</Success></data>";
    }

    /** MemberNumber, OldPassword, NewPassword, Hint: <passwordChanged> Success or Fail. */
    static String changePassword(SoapRequest r) {
        JsonObject login = login(r, r.param("MemberNumber"));
        String newPassword = r.param("NewPassword") == null ? "" : r.param("NewPassword");
        if (login == null || newPassword.isEmpty()
                || !login.get("password").getAsString().equals(r.param("OldPassword"))) {
            return "<data><passwordChanged>Fail</passwordChanged></data>";
        }
        login.addProperty("password", newPassword);
        login.addProperty("chgPwd", 0);
        login.remove("touchIdToken");
        if (r.param("Hint") != null && !r.param("Hint").isEmpty()) login.addProperty("passwordHint", r.param("Hint"));
        return "<data><passwordChanged>Success</passwordChanged></data>";
    }

    /** createUserLogin (MemberNumber, UserId, ...): <result> when set, <edit> when refused. */
    static String createChangeUserID(SoapRequest r) {
        Map<String, String> user = complex(r, "createUserLogin");
        JsonObject login = login(r, user.get("MemberNumber"));
        String userId = text(user, "UserId").trim();
        if (login == null) return edit("Account not found.");
        if (userId.isEmpty()) return edit("User ID: The required field is empty.");
        if (taken(r, userId, login)) return edit(ID_TAKEN);
        boolean created = login.get("userId").getAsString().isEmpty();
        login.addProperty("userId", userId);
        return "<data>" + Xml.el("result", created ? "Your user ID has been created." : "Your user ID has been changed.")
                + "</data>";
    }

    /** The login whose member number or user ID (any case) is id, else null. */
    private static JsonObject login(SoapRequest r, String id) {
        if (id == null || id.trim().isEmpty()) return null;
        for (JsonElement e : r.server.data().getAsJsonArray("logins")) {
            JsonObject login = e.getAsJsonObject();
            String userId = login.get("userId").getAsString();
            if (login.get("memberNumber").getAsString().equals(id.trim())
                    || (!userId.isEmpty() && userId.equalsIgnoreCase(id.trim()))) return login;
        }
        return null;
    }

    /** Another login (or a member number) already answers to this user ID. */
    private static boolean taken(SoapRequest r, String userId, JsonObject self) {
        JsonObject other = login(r, userId);
        return other != null && other != self;
    }

    private static JsonObject customer(SoapRequest r, JsonObject login) {
        for (JsonElement e : r.server.data().getAsJsonArray("customers")) {
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(login.get("memberNumber").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The phone on file ends with the given digits (at least 4 of them). */
    private static boolean phoneMatches(JsonObject customer, String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() >= 4 && customer.get("phone").getAsString().endsWith(digits);
    }

    private static String edit(String message) {
        return "<data>" + Xml.el("edit", message) + "</data>";
    }

    private static String text(Map<String, String> map, String key) {
        return map.get(key) == null ? "" : map.get(key);
    }

    /** The child elements of a complex parameter, name to text. */
    private static Map<String, String> complex(SoapRequest r, String name) {
        Map<String, String> map = new HashMap<>();
        for (Node n = r.element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !name.equals(local(n))) continue;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) map.put(local(c), c.getTextContent());
            }
        }
        return map;
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
