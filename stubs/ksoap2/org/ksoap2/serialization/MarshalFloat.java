// Stand-in for the ksoap2 library class org.ksoap2.serialization.MarshalFloat (written for this project).
package org.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Marshal for xsd float, double and decimal as Float, Double and BigDecimal. */
public class MarshalFloat implements Marshal {

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String text = parser.nextText().trim();
        if ("float".equals(name)) {
            return Float.valueOf(text);
        }
        if ("double".equals(name)) {
            return Double.valueOf(text);
        }
        // In this stub, any type name other than float or double is read as a BigDecimal; ksoap2's
        // MarshalFloat throws unless the name is decimal.
        return new BigDecimal(text);
    }

    @Override
    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        writer.text(obj.toString());
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "float", Float.class, this);
        envelope.addMapping(envelope.xsd, "double", Double.class, this);
        envelope.addMapping(envelope.xsd, "decimal", BigDecimal.class, this);
    }
}
