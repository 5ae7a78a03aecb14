// Part of the stand-in for the utility's back office: account info operations (GetDeviceStatus,
// RegisterSmartDevice, GetInvoiceDetailsByInvoiceNumber).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OpsAccount {

    /** The texts AccountInfo and UpdateDeviceDialog look for in RegisterSmartDevice's answer. */
    static final String SAME_NAME = "The same device profilename with the membersep already exist.";
    static final String NO_DEVICE = "The Deviceid does not exist.";

    private OpsAccount() {
    }

    static void register(StandInServer s) {
        s.op("GetDeviceStatus", OpsAccount::getDeviceStatus);
        s.op("RegisterSmartDevice", OpsAccount::registerSmartDevice);
        s.op("GetInvoiceDetailsByInvoiceNumber", OpsAccount::getInvoiceDetails);
    }

    /** membersep (no dash), hardwareid: whether this device gets the account's push notifications. */
    static String getDeviceStatus(SoapRequest r) {
        JsonObject d = device(r, r.param("membersep"), r.param("hardwareid"));
        return "<DeviceStatus>" + Xml.el("IsDeviceRegistered", d == null ? "No" : "Yes")
                + Xml.el("IsEnabled", d == null ? "0" : d.get("isEnabled").getAsString())
                + Xml.el("ProfileName", d == null ? "" : d.get("profileName").getAsString()) + "</DeviceStatus>";
    }

    /**
     * Membersep (no dash), deviceInfo (DeviceInfo): FlagOption A registers (or re-registers) the
     * device enabled, E enables, D disables, U renames. A name another device of the account has is
     * refused; E, D and U need the device registered.
     */
    static String registerSmartDevice(SoapRequest r) {
        String sep = r.param("Membersep");
        Map<String, String> info = OpsLogin.complex(r, "deviceInfo");
        String hardware = info.getOrDefault("HardwareId", ""), name = info.getOrDefault("ProfileName", "");
        String flag = info.getOrDefault("FlagOption", "");
        JsonObject d = device(r, sep, hardware);
        if ((flag.equals("A") || flag.equals("U")) && nameTaken(r, sep, hardware, name)) return SAME_NAME;
        if (flag.equals("A")) {
            if (d == null) {
                d = new JsonObject();
                d.addProperty("memberSep", sep);
                d.addProperty("hardwareId", hardware);
                r.server.data().getAsJsonArray("devices").add(d);
            }
            d.addProperty("profileName", name);
            d.addProperty("notifyId", info.getOrDefault("NotifyId", ""));
            d.addProperty("isEnabled", 1);
            return "Device Successfully Registered";
        }
        if (d == null) return NO_DEVICE;
        if (flag.equals("U")) {
            d.addProperty("profileName", name);
            return "Device name updated successfully.";
        }
        d.addProperty("isEnabled", flag.equals("E") ? 1 : 0);
        return flag.equals("E") ? "Device enabled." : "Device disabled.";
    }

    /** invoiceNumber: <Invoices><invoice><mbrSep><amount> per account the invoice bills. */
    static String getInvoiceDetails(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<Invoices>");
        for (JsonElement e : r.server.data().getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (!inv.get("invNbr").getAsString().equals(r.param("invoiceNumber"))) continue;
            sb.append("<invoice>").append(Xml.el("mbrSep", inv.get("memberSep").getAsString()))
                    .append(Xml.el("amount", inv.get("amount").getAsString())).append("</invoice>");
        }
        return sb.append("</Invoices>").toString();
    }

    private static JsonObject device(SoapRequest r, String sep, String hardware) {
        for (JsonElement e : devices(r)) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("memberSep").getAsString().equals(sep) && d.get("hardwareId").getAsString().equals(hardware)) return d;
        }
        return null;
    }

    private static boolean nameTaken(SoapRequest r, String sep, String hardware, String name) {
        for (JsonElement e : devices(r)) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("memberSep").getAsString().equals(sep) && !d.get("hardwareId").getAsString().equals(hardware)
                    && d.get("profileName").getAsString().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static JsonArray devices(SoapRequest r) {
        return r.server.data().getAsJsonArray("devices");
    }
}
