// Part of the stand-in for the utility's back office: the utility's offices (GetLocations), read
// by the Locations map and the Information screen.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OpsLocations {

    /** Element names of a <listItem> as MenuLocations / MenuInformation read them, and their data keys. */
    private static final String[][] FIELDS = {
            {"Latitude", "latitude"}, {"Longitude", "longitude"}, {"Description", "description"},
            {"State", "state"}, {"Addr1", "addr1"}, {"Addr2", "addr2"}, {"City", "city"}, {"Zip", "zip"},
            {"EmailID", "email"}, {"Telephone", "telephone"}, {"Services", "services"},
            {"WorkingHrs", "workingHrs"}};

    private OpsLocations() {
    }

    static void register(StandInServer s) {
        s.op("GetLocations", OpsLocations::getLocations);
    }

    /** No parameters: <Locations> with one <listItem> per office, all twelve elements (empty when blank). */
    static String getLocations(SoapRequest r) {
        StringBuilder sb = new StringBuilder("<Locations>");
        for (JsonElement e : r.server.data().getAsJsonArray("locations")) {
            JsonObject office = e.getAsJsonObject();
            sb.append("<listItem>");
            for (String[] f : FIELDS) sb.append(Xml.el(f[0], office.get(f[1]).getAsString()));
            sb.append("</listItem>");
        }
        return sb.append("</Locations>").toString();
    }
}
