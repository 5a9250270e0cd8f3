// Stand-in for the member service: reads SOAP 1.1 requests and writes SOAP 1.1 responses and faults.
package memberservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Request side: the operation element inside the envelope's Body, its children looked up by local
 * name (they carry no namespace), an element marked i:null / i:nil counting as absent. Response
 * side: text-only child elements, null values left out, lists as repeated elements.
 */
final class SoapIO {
    static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String OPERATION_NS = "http://SITAWebServices/other";

    /** A request the service cannot answer; sent back as a SOAP Fault with HTTP 500. */
    static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    /** The result element of a response: responseCode and responseMessage first, then the fields. */
    static final class Reply {
        final String code;
        final StringBuilder xml = new StringBuilder();

        Reply(String code, String message) {
            this.code = code;
            field("responseCode", code).field("responseMessage", message);
        }

        Reply field(String name, Object value) {
            if (value != null) {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
            return this;
        }

        /** One element named {@code name} holding a child element per map entry. */
        Reply group(String name, Map<String, String> fields) {
            xml.append('<').append(name).append('>');
            fields.forEach(this::field);
            xml.append("</").append(name).append('>');
            return this;
        }
    }

    private SoapIO() {
    }

    /** Parses a request body and returns the operation element (the first element in the Body). */
    static Element operation(byte[] body) throws Fault {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // fatal errors throw, nothing is printed
            envelope = builder.parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new Fault("Unreadable request: " + e.getMessage());
        }
        if (!ENVELOPE_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
            throw new Fault("Not a SOAP 1.1 envelope");
        }
        Element bodyElement = child(envelope, "Body");
        Element operation = bodyElement == null ? null : children(bodyElement, null).stream().findFirst().orElse(null);
        if (operation == null) {
            throw new Fault("No operation in the SOAP Body");
        }
        return operation;
    }

    /** The first child element with this local name, or null when it is missing or marked null. */
    static Element child(Element parent, String name) {
        List<Element> found = parent == null ? List.of() : children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every child element with this local name (any name for null) that is not marked null. */
    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName())) && !isNull((Element) n)) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** The text of a child element, or null when it is missing or marked null. */
    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    /** The named children of an element that carry text, in the order of {@code names}. */
    static Map<String, String> fields(Element parent, List<String> names) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String name : names) {
            String value = text(parent, name);
            if (value != null && !value.isEmpty()) {
                result.put(name, value);
            }
        }
        return result;
    }

    private static boolean isNull(Element e) {
        String nil = e.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil");
        String nul = e.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "null");
        return "true".equals(nil) || "1".equals(nil) || "true".equals(nul) || "1".equals(nul);
    }

    static byte[] response(String operation, String resultElement, Reply reply) {
        return envelope("<ns2:" + operation + "Response xmlns:ns2=\"" + OPERATION_NS + "\"><" + resultElement + ">"
                + reply.xml + "</" + resultElement + "></ns2:" + operation + "Response>");
    }

    static byte[] fault(String message) {
        return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>");
    }

    private static byte[] envelope(String body) {
        return ("<soap:Envelope xmlns:soap=\"" + ENVELOPE_NS
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
