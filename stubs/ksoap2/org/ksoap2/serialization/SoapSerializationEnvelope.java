// Stand-in for the ksoap2 library class org.ksoap2.serialization.SoapSerializationEnvelope (written for this project).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the request SoapObject (bodyOut) with its KvmSerializable values as nested elements, and
 * reads the answer into bodyIn: a SoapObject for an element with child elements, a SoapPrimitive
 * for a text-only element, null for a nil element, or a SoapFault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * Read by subclasses that add xsi:type attributes: true means types are left to the receiver.
     * The base writer itself writes no xsi:type.
     */
    public boolean implicitTypes;

    /**
     * When true, each complex value gets an id attribute and a repeated instance is written as a
     * href to it. When false, values are written in place with no id or href.
     */
    protected boolean addAdornments = true;

    /** Class -> {namespace, type name, Marshal or null}. */
    private final HashMap<Class, Object[]> typesByClass = new HashMap<Class, Object[]>();
    /** "namespace^^type name" -> Marshal, for answers that carry xsi:type. */
    private final HashMap<String, Marshal> marshalsByType = new HashMap<String, Marshal>();
    /** Ids of the complex values written so far in this request; null without adornments. */
    private IdentityHashMap<Object, String> writtenIds;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /** Maps a class to a schema type; a marshal then writes (and reads) its element content. */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        typesByClass.put(clazz, new Object[]{namespace, name, marshal});
        if (marshal != null) {
            marshalsByType.put(namespace + "^^" + name, marshal);
        }
    }

    /**
     * Describes a value for the writer: {namespace, type name, id of this instance when it was
     * already written in this request (else null), Marshal or null}. The class is taken from
     * instance, or from type when instance is null and type is a Class.
     */
    public Object[] getInfo(Object type, Object instance) {
        Object[] info = new Object[4];
        Class clazz = instance != null ? instance.getClass() : (type instanceof Class ? (Class) type : null);
        Object[] mapped = clazz != null ? typesByClass.get(clazz) : null;
        if (mapped != null) {
            info[0] = mapped[0];
            info[1] = mapped[1];
            info[3] = mapped[2];
        } else if (instance instanceof SoapObject) {
            info[0] = ((SoapObject) instance).getNamespace();
            info[1] = ((SoapObject) instance).getName();
        }
        if (instance != null && writtenIds != null) {
            info[2] = writtenIds.get(instance);
        }
        return info;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        writtenIds = addAdornments ? new IdentityHashMap<Object, String>() : null;
        SoapObject body = (SoapObject) bodyOut;
        writer.startTag(body.getNamespace(), body.getName());
        writeObjectBody(writer, body);
        writer.endTag(body.getNamespace(), body.getName());
    }

    /**
     * Writes one element per property of a SoapObject or KvmSerializable, each value through
     * writeProperty. NullSkip values are left out; each entry of a List value becomes its own
     * element with the property's name.
     */
    protected void writeObjectBody(XmlSerializer writer, Object obj) throws IOException {
        boolean isSoapObject = obj instanceof SoapObject;
        int count = isSoapObject ? ((SoapObject) obj).getPropertyCount()
                : ((KvmSerializable) obj).getPropertyCount();
        for (int i = 0; i < count; i++) {
            PropertyInfo info = new PropertyInfo();
            Object value;
            if (isSoapObject) {
                ((SoapObject) obj).getPropertyInfo(i, info);
                value = info.getValue();
            } else {
                ((KvmSerializable) obj).getPropertyInfo(i, null, info);
                value = ((KvmSerializable) obj).getProperty(i);
            }
            if (value instanceof List) {
                for (Object entry : (List) value) {
                    writeChild(writer, entry, info);
                }
            } else {
                writeChild(writer, value, info);
            }
        }
        if (!isSoapObject && ((KvmSerializable) obj).getInnerText() != null) {
            writer.text(((KvmSerializable) obj).getInnerText());
        }
    }

    private void writeChild(XmlSerializer writer, Object value, PropertyInfo info) throws IOException {
        if (value == SoapPrimitive.NullSkip) {
            return;
        }
        String namespace = info.namespace == null ? "" : info.namespace;
        writer.startTag(namespace, info.name);
        writeProperty(writer, value, info);
        writer.endTag(namespace, info.name);
    }

    /**
     * Writes the attributes and content of a property element whose start tag is already written:
     * a nil marker for null, a href for an instance written before, else writeElement.
     */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        Object[] info = getInfo(null, obj);
        if (info[2] != null) {
            writer.attribute("", "href", "#" + info[2]);
            return;
        }
        writeElement(writer, obj, type, info[3]);
    }

    /**
     * Writes element content: through the marshal when there is one, the properties of a complex
     * value, or the text of a simple one (toString, so Boolean gives "true"/"false").
     */
    public void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof SoapObject || element instanceof KvmSerializable) {
            if (writtenIds != null) {
                String id = "o" + writtenIds.size();
                writtenIds.put(element, id);
                writer.attribute("", "id", id);
            }
            writeObjectBody(writer, element);
        } else {
            String text = element.toString();
            if (text != null) {
                writer.text(text);
            }
        }
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            Object element;
            if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                element = readFault(parser);
                // the kdom parse stops on the event after the Fault's end tag
                if (parser.getEventType() != XmlPullParser.START_TAG
                        && parser.getEventType() != XmlPullParser.END_TAG) {
                    parser.nextTag();
                }
            } else {
                element = readElement(parser);
                parser.nextTag();
            }
            if (bodyIn == null) {
                bodyIn = element;
            }
        }
        parser.require(XmlPullParser.END_TAG, env, "Body");
    }

    /**
     * Reads the child elements of the element whose start tag the parser stands on into obj, in
     * document order, and leaves the parser on its end tag.
     */
    protected void readSerializable(XmlPullParser parser, SoapObject obj)
            throws IOException, XmlPullParserException {
        readChildren(parser, obj);
    }

    /** Returns the element's text; child elements become properties of obj. */
    private String readChildren(XmlPullParser parser, SoapObject obj)
            throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo info = new PropertyInfo();
                info.namespace = parser.getNamespace();
                info.name = parser.getName();
                info.setValue(readElement(parser));
                obj.addProperty(info);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    /** Reads one element (parser on its start tag, left on its end tag). */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();

        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }

        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : xsiType.substring(0, colon));
            String typeName = xsiType.substring(colon + 1);
            Marshal marshal = marshalsByType.get(typeNamespace + "^^" + typeName);
            if (marshal != null) {
                PropertyInfo expected = new PropertyInfo();
                expected.namespace = namespace;
                expected.name = name;
                return marshal.readInstance(parser, typeNamespace, typeName, expected);
            }
        }

        SoapObject obj = new SoapObject(namespace, name);
        String text = readChildren(parser, obj);
        if (obj.getPropertyCount() > 0) {
            return obj;
        }
        return new SoapPrimitive(namespace, name, text);
    }

    /** Reads a SOAP 1.1 Fault (faultcode, faultstring, detail). */
    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        Element fault = new Element();
        fault.parse(parser);
        return new SoapFault(childText(fault, "faultcode"), childText(fault, "faultstring"), child(fault, "detail"));
    }

    private static Element child(Element parent, String name) {
        int index = parent.indexOf(null, name, 0);
        return index < 0 ? null : parent.getElement(index);
    }

    private static String childText(Element parent, String name) {
        Element el = child(parent, name);
        if (el == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < el.getChildCount(); i++) {
            if (el.isText(i)) {
                text.append(el.getText(i));
            }
        }
        return text.toString();
    }
}
