/*
 * A ksoap2 marshal that maps the xsd "dateTime" type to Joda DateTime. Reading parses the element
 * text with DateTime.parse. Writing emits toString, which Joda prints in ISO 8601 form, so values
 * written here can be read back.
 */
package cz.telrivex.azalmobile.wsdl;

import java.io.IOException;

import org.joda.time.DateTime;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AZMarshalDateTime implements Marshal {

	@Override
	public Object readInstance(XmlPullParser parser, String namespace,
			String name, PropertyInfo expected) throws IOException,
			XmlPullParserException {

		
		// nextText consumes the text and the end tag; text that does not parse throws an
		// IllegalArgumentException out of the reader.
		return DateTime.parse(parser.nextText());
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {
		// Binds the xsd "dateTime" type name to Joda DateTime.
		cm.addMapping(cm.xsd, "dateTime", DateTime.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		writer.text(obj.toString());

	}

}
