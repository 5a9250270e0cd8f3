// Stand-in for the ksoap2 library interface org.ksoap2.serialization.Marshal (written for this project).
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Reads and writes the element content of one simple type that the envelope maps to a class. */
public interface Marshal {
    /**
     * Reads the content of the element the parser stands on (its start tag) and leaves the parser
     * on its end tag. namespace and name are the element's xsi:type.
     */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content of an element holding obj; the start tag is already written. */
    void writeInstance(XmlSerializer writer, Object obj) throws IOException;

    /** Adds this marshal's mappings to the envelope. */
    void register(SoapSerializationEnvelope envelope);
}
