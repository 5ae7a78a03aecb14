// Part of the stand-in for the utility's back office: one SOAP 1.1 request as the app sends it
// (operation element in the body, SEDCSmartAppHeader in the header).
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapRequest {

    public final StandInServer server;
    /** The body's first element: the operation; its child elements are the parameters. */
    public final Element element;
    /** Parameter name to text, in request order (nested parameters give their whole text). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** SEDCSmartAppHeader fields (Username, Password, Profile, Version, HardwareID, ...). */
    public final Map<String, String> header = new LinkedHashMap<>();

    private SoapRequest(StandInServer server, Element element) {
        this.server = server;
        this.element = element;
    }

    static SoapRequest parse(StandInServer server, InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = child(envelope, "Body");
        Element op = body == null ? null : firstElement(body);
        if (op == null) throw new IllegalArgumentException("SOAP body without an operation");
        SoapRequest request = new SoapRequest(server, op);
        fill(request.params, op);
        Element header = child(envelope, "Header");
        Element appHeader = header == null ? null : child(header, "SEDCSmartAppHeader");
        if (appHeader != null) fill(request.header, appHeader);
        return request;
    }

    /** The parameter's text, or null when the request has none of that name. */
    public String param(String name) {
        return params.get(name);
    }

    private static void fill(Map<String, String> map, Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) map.put(name(n), n.getTextContent());
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(name(n))) return (Element) n;
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
