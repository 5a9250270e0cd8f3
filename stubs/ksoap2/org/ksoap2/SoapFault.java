// Stand-in for the ksoap2 library class org.ksoap2.SoapFault (written for this project).
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;

/**
 * A SOAP Fault read from an answer. The transport stores it as the envelope's bodyIn instead of
 * throwing it.
 */
public class SoapFault extends IOException {
    /** faultcode text, e.g. "soap:Client". */
    public String faultcode;
    /** faultstring text. */
    public String faultstring;
    /** The detail element, or null when the fault has none. */
    public Element detail;

    public SoapFault(String faultcode, String faultstring, Element detail) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.detail = detail;
    }
}
