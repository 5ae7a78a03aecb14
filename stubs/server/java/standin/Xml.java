// Part of the stand-in for the utility's back office: builds the answer XML of the operations.
package standin;

public final class Xml {

    private Xml() {
    }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** <name>text</name>, the text escaped. */
    public static String el(String name, String text) {
        return "<" + name + ">" + esc(text) + "</" + name + ">";
    }
}
