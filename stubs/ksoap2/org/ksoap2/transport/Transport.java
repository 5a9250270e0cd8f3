// Stand-in for the ksoap2 library class org.ksoap2.transport.Transport (written for this project).
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Sends a SOAP envelope to a URL and reads the answer into the envelope's bodyIn. */
public abstract class Transport {
    /** When true, call() keeps the request and answer text in requestDump / responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    protected final String url;
    /** Connect and read timeout in milliseconds. */
    protected final int timeout;

    protected Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * POSTs the envelope with the given extra headers (may be null) and parses the answer into
     * envelope.bodyIn; a SOAP Fault becomes a SoapFault there and is not thrown. Throws
     * IOException when the exchange fails or the answer is not a SOAP envelope. Returns the
     * answer's HTTP headers.
     */
    public abstract List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException;

    /** The envelope as UTF-8 bytes. */
    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer serializer = new KXmlSerializer();
        serializer.setOutput(out, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        return out.toByteArray();
    }

    protected void parseResponse(SoapEnvelope envelope, byte[] response) throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(response), null);
        envelope.parse(parser);
    }
}
