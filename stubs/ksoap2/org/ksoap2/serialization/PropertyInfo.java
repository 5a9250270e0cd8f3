// Stand-in for the ksoap2 library class org.ksoap2.serialization.PropertyInfo (written for this project).
package org.ksoap2.serialization;

/** Describes one property (child element): its name, namespace, declared type and value. */
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    /** Element name. */
    public String name;
    /** Element namespace; null or "" writes an unqualified element. */
    public String namespace;
    /** Declared type: a Class, or a type name "namespace^^name" / "name". */
    public Object type;
    /**
     * Marks a value the caller wants sent as a multi-ref; this stand-in writes every value in
     * place, so the flag only routes AZExtendedSoapSerializationEnvelope to the base writer.
     */
    public boolean multiRef;

    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
