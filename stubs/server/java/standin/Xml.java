// Part of the stand-in for the utility's back office: builds the answer XML of the operations and reads the XML the app sends.
package standin;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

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

    /** The root element of an XML text (not namespace aware). */
    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }
}
