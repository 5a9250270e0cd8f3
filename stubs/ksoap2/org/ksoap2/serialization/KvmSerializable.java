// Stand-in for the ksoap2 library interface org.ksoap2.serialization.KvmSerializable (written for this project).
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object the envelope writes as an element with one child element per property index.
 */
public interface KvmSerializable {
    /** The value at index; SoapPrimitive.NullSkip leaves the element out, null writes a nil element. */
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills name, namespace and type of the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    /** Text written inside the element after its children, or null for none. */
    String getInnerText();

    void setInnerText(String s);
}
