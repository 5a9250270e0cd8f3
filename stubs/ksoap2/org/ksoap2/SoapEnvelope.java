// Stand-in for the ksoap2 library class org.ksoap2.SoapEnvelope (written for this project).
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP envelope: writes Envelope/Header/Body around the request body and reads the answer's
 * Envelope/Body, handing the body content to the subclass.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC11 = "http://schemas.xmlsoap.org/soap/encoding/";

    /** SOAP version, VER11 or VER12; the envelope is written and read as SOAP 1.1. */
    public int version;

    /** The parsed answer: the body's first element as a tree, or a SoapFault. */
    public Object bodyIn;

    /** The request body written by writeBody. */
    public Object bodyOut;

    public String xsi = XSI;
    public String xsd = XSD;
    public String env = ENV11;
    public String enc = ENC11;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /**
     * Reads an answer envelope. The parser must process namespaces. A Header is skipped; the
     * Body goes to parseBody.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
                && "Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        parseBody(parser);
    }

    /** Writes the content of the Body element. */
    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Reads the content of the Body element; the parser stands on the Body start tag. */
    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    /** Moves the parser from a start tag to its matching end tag. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}
