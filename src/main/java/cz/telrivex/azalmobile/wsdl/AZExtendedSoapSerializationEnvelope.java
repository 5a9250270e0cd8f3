/*
 * Serialises and deserialises SOAP messages with ksoap2, adding a shared static table that maps
 * "namespace^^typeName" keys to classes. When writing, it uses the table in reverse, class to key,
 * to emit an xsi:type for any value whose runtime class differs from the declared one. When
 * reading, get uses the same key built from a SoapObject to pick the class, then calls its
 * (Object, envelope) constructor. GetSoapObject turns a kdom Element back into a SoapObject by
 * writing it to text and parsing it again; GetExceptionDetail and GetHeader both rely on it.
 */
package cz.telrivex.azalmobile.wsdl;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AZExtendedSoapSerializationEnvelope extends
        SoapSerializationEnvelope {
    /**
     * Index of the namespace part in a key split on "^^"; index 1 holds the local type name.
     */
    protected static final int QNAME_NAMESPACE = 0;
    private static final String TYPE_LABEL = "type";

    public AZExtendedSoapSerializationEnvelope() {
        this(SoapEnvelope.VER11);
    }

    public AZExtendedSoapSerializationEnvelope(int version) {
        super(version);
        // With implicit types on, writeProperty adds xsi:type only when the runtime class differs
        // from the declared type. The calls below register marshals for UUID, Joda DateTime and
        // float values.
        this.implicitTypes = true;
        setAddAdornments(false);
        new AZMarshalGuid().register(this);
        new AZMarshalDateTime().register(this);
        new MarshalFloat().register(this);
    }

    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type)
            throws IOException {
        String prefix = null;

        // A null value becomes an empty element marked xsi:nil="true" for SOAP 1.2 and later, or
        // xsi:null="true" for earlier versions.
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi,
                    version >= SoapEnvelope.VER12 ? "nil" : "null",
                    "true");
            return;
        }

        // Multi-referenced values, or values whose lookup fills element 2, go through the base
        // writer unchanged. Element 3 is handed to writeElement below.
        Object refElementId[] = getInfo(null, obj);

        if (type.multiRef || refElementId[2] != null) {
            super.writeProperty(writer, obj, type);
            return;
        }

        // && binds tighter than ||, so when implicitTypes is true a type is written only for a
        // mismatched class that is neither a Vector nor declared as String. For example, an
        // AZaddress in a property declared as AZbaseEntity gets an xsi:type.
        if (!implicitTypes || obj.getClass() != type.type && !(obj instanceof Vector) && type.type != String.class) {
            // A reverse lookup by class: for AZaddress it returns the key ending "^^address",
            // which is split into a namespace prefix and "address".
            String key = AZHelper.getKeyByValue(classNames, obj.getClass());
            if (key != null) {
                String[] splitKey = key.split("\\^\\^");
                prefix = writer.getPrefix(splitKey[QNAME_NAMESPACE], true);
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + splitKey[1]);
            } else if (type.type instanceof String) {
                prefix = writer.getPrefix(xsd, true);
                String typeNameToSend = (String) type.type;
                String[] splitKey = typeNameToSend.split("\\^\\^");

                if (splitKey.length == 2) {
                    prefix = writer.getPrefix(splitKey[QNAME_NAMESPACE], true);
                    typeNameToSend = splitKey[1];
                }
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + typeNameToSend);
            } else {
                // Otherwise the class's simple name is used, under the property's own namespace.
                prefix = writer.getPrefix(type.namespace, true);
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + obj.getClass().getSimpleName());
            }
        }

        writeElement(writer, obj, type, refElementId[3]);
    }

    /**
     * Finds the first child of a fault detail with the given namespace and name, converts it, and
     * returns null if there is no such child.
     */
    public SoapObject GetExceptionDetail(Element detailEl, String namespace, String name) {
        int idx = detailEl.indexOf(namespace, name, 0);
        if (idx > -1)
            return GetSoapObject(detailEl.getElement(idx));
        return null;
    }

    /**
     * The Element is written to a string and parsed again so that readSerializable can read it as
     * a pull-parser stream. Any failure prints the stack trace and returns null.
     */
    public SoapObject GetSoapObject(final Element el) {
        try {
            final XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            el.write(serializer);
            serializer.flush();

            final XmlPullParser myParser = new KXmlParser();
            myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            myParser.setInput(new StringReader(writer.toString()));
            // Moves the parser to the root start tag so that readSerializable reads that element's
            // children into obj.
            myParser.nextTag();

            final SoapObject obj = new SoapObject(el.getNamespace(), el.getName());
            this.readSerializable(myParser, obj);
            return obj;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * A header whose first child is text becomes a SoapPrimitive holding that text; any other
     * header is converted as a complex object.
     */
    public Object GetHeader(Element el) {
        if (el.getText(0) != null)
            return new SoapPrimitive(el.getNamespace(), el.getName(), el.getText(0));
        else
            return GetSoapObject(el);
    }

    /**
     * Returns null for null input. A Vector goes straight to objClass's (Object, envelope)
     * constructor. A SoapObject whose namespace^^name key is in classNames uses the mapped class
     * instead of objClass. Any reflection or constructor failure prints the stack trace and
     * returns null.
     */
    public Object get(Object o, Class objClass) {
        try {
            if (o == null)
                return null;

            if (o instanceof Vector<?>) {
                Object result = objClass.getConstructor(new Class[]{Object.class, AZExtendedSoapSerializationEnvelope.class}).newInstance(
                        o, AZExtendedSoapSerializationEnvelope.this);
                return result;
            }

            if (o instanceof SoapObject) {
                String key = String.format("%s^^%s", ((SoapObject) o).getNamespace(), ((SoapObject) o).getName());
                if (classNames.containsKey(key)) {
                    objClass = classNames.get(key);
                }
            }

            Object result = objClass.getConstructor(new Class[]{Object.class, AZExtendedSoapSerializationEnvelope.class}).newInstance(
                    o, AZExtendedSoapSerializationEnvelope.this);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by every envelope instance. Keys must keep the "namespace^^name" form, because get
     * builds them with "%s^^%s" and writeProperty splits them on "^^".
     */
    static HashMap<String, Class> classNames = new HashMap<>();

    static {
		/* maps "namespace^^typeName" keys to their classes */
        classNames.put("http://SITAWebServices/other/types^^MemberCommObject", AZMemberCommObject.class);
        classNames.put("http://SITAWebServices/other/types^^StatementRequest", AZStatementRequest.class);
        classNames.put("http://SITAWebServices/other^^memberCommResponse", AZmemberCommResponse.class);
        classNames.put("http://SITAWebServices/other/types^^ProfileResponse", AZProfileResponse.class);
        classNames.put("http://SITAWebServices/other/types^^StatementResponse", AZStatementResponse.class);
        classNames.put("http://SITAWebServices/other/types^^MemberStatement", AZMemberStatement.class);
        classNames.put("http://SITAWebServices/other^^address", AZaddress.class);
        classNames.put("http://SITAWebServices/other^^baseEntity", AZbaseEntity.class);
        classNames.put("http://SITAWebServices/other^^telephone", AZtelephone.class);

    }

}
