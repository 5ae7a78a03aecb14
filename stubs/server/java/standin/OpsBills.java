// Part of the stand-in for the utility's back office: bills and usage (ViewBills, GetPdfInByteFormat,
// GetPaymentHistory), meter readings (GetMeterReading, UpdateMeterReading) and bill estimates
// (EstimateABill).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OpsBills {

    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private OpsBills() {
    }

    static void register(StandInServer s) {
        s.op("ViewBills", OpsBills::viewBills);
        s.op("GetPdfInByteFormat", OpsBills::getPdfInByteFormat);
        s.op("GetPaymentHistory", OpsBills::getPaymentHistory);
        s.op("GetMeterReading", OpsBills::getMeterReading);
        s.op("UpdateMeterReading", OpsBills::updateMeterReading);
        s.op("EstimateABill", OpsBills::estimateABill);
    }

    /**
     * mbrsep (no dash): a PPM account's history as <Output><PPMHistoryElement>s with their
     * CHARGESITEMs; any other account's bills as <data><listItem>s, newest first; "No Data" when
     * it has none.
     */
    static String viewBills(SoapRequest r) {
        String sep = sep(r.param("mbrsep"));
        JsonObject account = account(r, sep);
        if (account == null) return "<data>" + Xml.el("message", "MBRSEP NOT FOUND") + "</data>";
        StringBuilder sb = new StringBuilder();
        if (account.get("accStatus").getAsString().contains("PPM")) {
            for (JsonObject h : rows(r, "ppmHistory", sep)) {
                sb.append("<PPMHistoryElement>")
                        .append(Xml.el("PPMDATE", h.get("date").getAsString()))
                        .append(Xml.el("PPMREADDATE", h.get("readDate").getAsString()))
                        .append(Xml.el("PPMKWH", h.get("kwh").getAsString()))
                        .append(Xml.el("CHGTOTAL", h.get("chargeTotal").getAsString()))
                        .append(Xml.el("PPMBAL", h.get("balance").getAsString()))
                        .append(Xml.el("AMOUNT", h.get("amount").getAsString()));
                for (JsonElement c : h.getAsJsonArray("charges")) {
                    sb.append("<CHARGESITEM>")
                            .append(Xml.el("LINEDESC", c.getAsJsonObject().get("desc").getAsString()))
                            .append(Xml.el("AMOUNT", c.getAsJsonObject().get("amount").getAsString()))
                            .append("</CHARGESITEM>");
                }
                sb.append("</PPMHistoryElement>");
            }
            return sb.length() == 0 ? "<data>" + Xml.el("message", "No Data") + "</data>"
                    : "<Output>" + sb + "</Output>";
        }
        for (JsonObject b : rows(r, "bills", sep)) {
            LocalDate billed = LocalDate.parse(b.get("billingDate").getAsString(), US_DATE);
            sb.append("<listItem>")
                    .append(Xml.el("BillingDate", b.get("billingDate").getAsString()))
                    .append(Xml.el("DueDate", b.get("dueDate").getAsString()))
                    .append(Xml.el("MeterReadDate", billed.minusDays(3).format(US_DATE)))
                    .append(Xml.el("TotalKWH", b.get("totalKWH").getAsString()))
                    .append(Xml.el("BillType", "Regular"))
                    .append(Xml.el("Balance", b.get("amount").getAsString()))
                    .append(Xml.el("BillMoYr", billed.format(DateTimeFormatter.ofPattern("MM/yyyy"))))
                    .append("</listItem>");
        }
        return "<data>" + (sb.length() == 0 ? Xml.el("message", "No Data") : sb.toString()) + "</data>";
    }

    /**
     * mbrsep (a number), BillingDate (yyyy-MM-ddTHH:mm:ss, the bill's date at midnight): that
     * bill as a PDF, Base64 encoded; "No PDF File" when the account has no bill at that moment.
     */
    static String getPdfInByteFormat(SoapRequest r) throws Exception {
        String sep = sep(r.param("mbrsep"));
        JsonObject account = account(r, sep);
        LocalDateTime when = LocalDateTime.parse(r.param("BillingDate").trim());
        for (JsonObject b : rows(r, "bills", sep)) {
            if (LocalDate.parse(b.get("billingDate").getAsString(), US_DATE).atStartOfDay().equals(when)) {
                return Base64.getEncoder().encodeToString(billPdf(r, account, b));
            }
        }
        return "<data>" + Xml.el("message", "No PDF File") + "</data>";
    }

    private static byte[] billPdf(SoapRequest r, JsonObject account, JsonObject bill) throws Exception {
        String[] lines = {
                r.server.data().getAsJsonObject("appSettings").get("coopName").getAsString(),
                "Account: " + account.get("memberSep").getAsString(),
                "Name: " + account.get("name").getAsString(),
                "Service address: " + account.get("serviceAddr").getAsString(),
                "Billing date: " + bill.get("billingDate").getAsString(),
                "Due date: " + bill.get("dueDate").getAsString(),
                "Usage: " + bill.get("totalKWH").getAsString() + " kWh",
                "Amount due: $" + bill.get("amount").getAsString()};
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(18);
                text.newLineAtOffset(72, 720);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** mbrsep (a number): <data><listItem>s of the account's payments, newest first; "No Data" when none. */
    static String getPaymentHistory(SoapRequest r) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject p : rows(r, "payments", sep(r.param("mbrsep")))) {
            boolean card = p.get("method").getAsString().equals("Credit Card");
            sb.append("<listItem>")
                    .append(Xml.el("paymentDate", p.get("date").getAsString()))
                    .append(Xml.el("amount", p.get("amount").getAsString()))
                    .append(Xml.el("mbrFee", "0.00"))
                    .append(Xml.el("deposit", "0.00"))
                    .append(Xml.el("otherDeposit", "0.00"))
                    .append(Xml.el("checkNumber", card ? "" : p.get("confirmation").getAsString()))
                    .append(Xml.el("ccAuthCode", card ? p.get("confirmation").getAsString() : ""))
                    .append(Xml.el("batch", ""))
                    .append(Xml.el("district", ""))
                    .append("</listItem>");
        }
        return "<data>" + (sb.length() == 0 ? Xml.el("message", "No Data") : sb.toString()) + "</data>";
    }

    /**
     * MemberSep (no dash): the account's meter (status 7 takes readings, 6 only estimates), its
     * dials, last reading (readdate yyMMdd) and the normal range after it: lo/hi are the last
     * reading plus the usual low/high usage, wrapping past the dials. An <edit> when it has none.
     */
    static String getMeterReading(SoapRequest r) {
        String sep = sep(r.param("MemberSep"));
        JsonObject m = meter(r, sep);
        if (m == null) return "<data>" + Xml.el("edit", "Meter reading is not available for this account.") + "</data>";
        long last = m.get("lastReading").getAsLong();
        long wrap = (long) Math.pow(10, m.get("dials").getAsInt());
        LocalDate read = LocalDate.parse(m.get("lastReadDate").getAsString(), US_DATE);
        return "<data>"
                + Xml.el("meterreadingmbrsep", sep)
                + Xml.el("meterreadingstatus", m.get("status").getAsString())
                + Xml.el("meterreadingdials", m.get("dials").getAsString())
                + Xml.el("meterreadinghireading", String.valueOf((last + m.get("usageHigh").getAsLong()) % wrap))
                + Xml.el("meterreadingloreading", String.valueOf((last + m.get("usageLow").getAsLong()) % wrap))
                + Xml.el("meterreadingmeter", m.get("meter").getAsString())
                + Xml.el("meterreadingsvcaddr", account(r, sep).get("serviceAddr").getAsString())
                + Xml.el("readdate", read.format(DateTimeFormatter.ofPattern("yyMMdd")))
                + Xml.el("readtype", m.get("readType").getAsString())
                + Xml.el("demandacct", m.get("demandAcct").getAsString())
                + Xml.el("buffer", "0")
                + Xml.el("displaystatus", m.get("displayStatus").getAsString())
                + Xml.el("noofdays", m.get("noOfDays").getAsString())
                + Xml.el("meterread", String.valueOf(last))
                + Xml.el("readTypeStatus", m.get("readTypeStatus").getAsString())
                + "</data>";
    }

    /**
     * meterReadingInfo (ServiceAddress, MeterReadingDate, MeterReading, MeterNumber, MemberSep),
     * toEmail: kept as the meter's last reading (and the date as sent, in readDateSent), so a later
     * GetMeterReading shows it. Refused with an <edit> for a meter not taking readings or another
     * meter's number.
     */
    static String updateMeterReading(SoapRequest r) {
        Map<String, String> info = complex(r, "meterReadingInfo");
        JsonObject m = meter(r, sep(info.get("MemberSep")));
        if (m == null || m.get("status").getAsInt() != 7 || !m.get("meter").getAsString().equals(info.get("MeterNumber"))) {
            return "<data>" + Xml.el("edit", "Meter reading could not be accepted for this meter.") + "</data>";
        }
        LocalDateTime when = LocalDateTime.parse(info.get("MeterReadingDate").trim());
        m.addProperty("lastReading", Long.parseLong(info.get("MeterReading").trim()));
        m.addProperty("lastReadDate", when.toLocalDate().format(US_DATE));
        m.addProperty("readDateSent", info.get("MeterReadingDate").trim());
        m.addProperty("readEmail", r.param("toEmail") == null ? "" : r.param("toEmail"));
        return "<data>" + Xml.el("message", "Your meter reading has been received.") + "</data>";
    }

    /**
     * estimateBillInfo (MeterReadStatus, ReadType, MeterReadingDate, MeterReading, DemandAccount,
     * MemberSep): usage = (reading - previous reading) * multiplier; net = the account's balance
     * (arrears) + usage * the meter's rate. A reading below the previous one gets an <edit>.
     */
    static String estimateABill(SoapRequest r) {
        Map<String, String> info = complex(r, "estimateBillInfo");
        String sep = sep(info.get("MemberSep"));
        JsonObject m = meter(r, sep);
        if (m == null) return "<data>" + Xml.el("edit", "A bill cannot be estimated for this account.") + "</data>";
        long reading = Long.parseLong(info.get("MeterReading").trim());
        long previous = m.get("lastReading").getAsLong();
        if (reading < previous) {
            return "<data>" + Xml.el("edit", "The meter reading is less than the previous reading of " + previous + ".") + "</data>";
        }
        long kwh = (reading - previous) * m.get("multiplier").getAsLong();
        double arrears = Double.parseDouble(account(r, sep).get("balance").getAsString());
        LocalDate readOn = LocalDateTime.parse(info.get("MeterReadingDate").trim()).toLocalDate();
        long days = ChronoUnit.DAYS.between(LocalDate.parse(m.get("lastReadDate").getAsString(), US_DATE), readOn);
        return "<data>"
                + Xml.el("meter", m.get("meter").getAsString())
                + Xml.el("readDate", readOn.format(US_DATE))
                + Xml.el("numberDaysofsvc", String.valueOf(days))
                + Xml.el("meterRead", String.valueOf(reading))
                + Xml.el("prevmeterRead", String.valueOf(previous))
                + Xml.el("mult", m.get("multiplier").getAsString())
                + Xml.el("kwh", String.valueOf(kwh))
                + Xml.el("arrears", String.format(Locale.US, "%.2f", arrears))
                + Xml.el("net", String.format(Locale.US, "%.2f", arrears + kwh * m.get("rate").getAsDouble()))
                + "</data>";
    }

    /** An account number as sent (with or without dash and spaces) in the data's form without dash. */
    private static String sep(String sent) {
        return sent == null ? "" : sent.replace("-", "").replace(" ", "").trim();
    }

    private static JsonObject account(SoapRequest r, String sep) {
        List<JsonObject> found = rows(r, "accounts", sep);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject meter(SoapRequest r, String sep) {
        List<JsonObject> found = rows(r, "meters", sep);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The entries of a data list whose memberSep, without its dash, is sep; in data order. */
    private static List<JsonObject> rows(SoapRequest r, String list, String sep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("memberSep").getAsString().replace("-", "").equals(sep)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The child elements of a complex parameter, name to text. */
    private static Map<String, String> complex(SoapRequest r, String name) {
        Map<String, String> map = new HashMap<>();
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
