/*
 * Maps the three common entity fields, id, createdDate and version, between a ksoap2 SoapObject
 * and the KvmSerializable index interface. The constructor reads each field only when the
 * SoapObject has it. A value that is a SoapPrimitive is parsed from its text, and a value that
 * already has the field's type is taken as it is; any other type leaves the field null.
 * getProperty, getPropertyInfo and getPropertyCount share one numbering: 0 is id, 1 is createdDate
 * and 2 is version. setProperty stores nothing, so these fields are filled only through the
 * constructor.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.joda.time.DateTime;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Base of the entity types (AZaddress, AZtelephone): the record id, its creation date and its
 * version. These are indices 0 to 2; subclasses put their own fields after them.
 */
public class AZbaseEntity extends AttributeContainer implements KvmSerializable {

    public Integer id;
    public DateTime createdDate;
    public Integer version;

    /**
     * Default constructor
     */
    public AZbaseEntity()
    {
    }

    /**
     * Reads from a parsed response node. The envelope parameter is not used in this class.
     */
    public AZbaseEntity(Object soapObject_AtRoot, AZExtendedSoapSerializationEnvelope exSoapEnv)
    {
        // Subclasses call this first, also with a null input.
        if (soapObject_AtRoot == null)
            return;

        // A non-null root that is not a SoapObject fails here with a ClassCastException.
        SoapObject soapObject = (SoapObject) soapObject_AtRoot;

        if (soapObject.hasProperty("id"))
        {
            Object o_id = soapObject.getProperty("id");
            if (o_id != null ) {
                // The check is on the exact class, so a subclass of SoapPrimitive falls through to
                // the instanceof branch and is skipped.
                if (o_id.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_id =(SoapPrimitive) o_id;
                    if (j_id.toString() != null) {
                        // Text that is not a decimal integer throws NumberFormatException out of
                        // the constructor; for example, "42" becomes 42.
                        this.id = Integer.parseInt(j_id.toString());
                    }
                } else if (o_id instanceof Integer) {
                    this.id = (Integer) o_id;
                }
            }
        }
        if (soapObject.hasProperty("createdDate"))
        {
            Object o_createdDate = soapObject.getProperty("createdDate");
            if (o_createdDate != null ) {
                if (o_createdDate.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_createdDate =(SoapPrimitive) o_createdDate;
                    if (j_createdDate.toString() != null) {
                        // The date text is handed to AZHelper for conversion, unlike id and
                        // version, which are parsed here.
                        this.createdDate = AZHelper.ConvertFromWebService(j_createdDate.toString());
                    }
                } else if (o_createdDate instanceof DateTime) {
                    // A value the envelope already turned into a DateTime is kept as the same
                    // object.
                    this.createdDate = (DateTime) o_createdDate;
                }
            }
        }
        if (soapObject.hasProperty("version"))
        {
            Object o_version = soapObject.getProperty("version");
            if (o_version != null ) {
                if (o_version.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_version =(SoapPrimitive) o_version;
                    if (j_version.toString() != null) {
                        this.version = Integer.parseInt(j_version.toString());
                    }
                } else if (o_version instanceof Integer) {
                    this.version = (Integer) o_version;
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // NullSkip leaves an unset field out of the output.
        if (propertyIndex == 0) {
            // An unset id yields NullSkip rather than null.
            return (this.id == null) ? SoapPrimitive.NullSkip : this.id;
        }
        if (propertyIndex == 1) {
            return (this.createdDate == null) ? SoapPrimitive.NullSkip : this.createdDate;
        }
        if (propertyIndex == 2) {
            return (this.version == null) ? SoapPrimitive.NullSkip : this.version;
        }
        // Any index other than 0, 1 or 2 gets null from this class.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Subclasses number their own fields from this count.
        return 3;
    }

    /**
     * Incoming values are ignored. The fields are filled only by the constructor.
     */
    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable hashtable,
            PropertyInfo info) {
        // Subclasses call this for every index, so only 0 to 2 may be filled here.
        if (propertyIndex == 0) {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "id";
            // An empty namespace is given for each of the three base fields.
            info.namespace= "";
        }
        if (propertyIndex == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "createdDate";
            info.namespace= "";
        }
        if (propertyIndex == 2) {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "version";
            info.namespace= "";
        }
    }

    @Override
    public String getInnerText() {
        // The base entity has no text content of its own.
        return null;
    }

    @Override
    public void setInnerText(String s) {
    }
}
