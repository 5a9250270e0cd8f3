/*
 * A ksoap2 marshal that maps a "guid" type name in the xsd namespace to java.util.UUID, reading
 * with UUID.fromString and writing the UUID's string form.
 */
package cz.telrivex.azalmobile.wsdl;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AZMarshalGuid implements Marshal {

	@Override
	public Object readInstance(XmlPullParser parser, String namespace,
			String name, PropertyInfo expected) throws IOException,
			XmlPullParserException {
		
		
		// Text that is not in UUID form makes fromString throw an IllegalArgumentException, which
		// the parse does not catch.
		return UUID.fromString(parser.nextText());
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(cm.xsd, "guid", UUID.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		writer.text(obj.toString());

	}

}
