// Stand-in for the ksoap2 library class org.ksoap2.serialization.SoapPrimitive (written for this project).
package org.ksoap2.serialization;

/**
 * A text-only element of an answer: its namespace, name and text. Two shared instances are markers
 * for the writer: NullSkip (leave the element out) and NullNilElement (write a nil element).
 */
public class SoapPrimitive extends AttributeContainer {
    public static final SoapPrimitive NullSkip = new SoapPrimitive(null, null, null);
    public static final SoapPrimitive NullNilElement = new SoapPrimitive(null, null, null);

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** The element's text. */
    @Override
    public String toString() {
        return value;
    }
}
