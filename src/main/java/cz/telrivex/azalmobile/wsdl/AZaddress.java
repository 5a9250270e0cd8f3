/*
 * Maps a nine-field address between a ksoap2 SOAP tree and this object. For reading, the
 * constructor lets AZbaseEntity take its fields, then copies each named child that is present and
 * non-null, accepting either a SoapPrimitive's text or a plain String. For writing, ksoap2 asks
 * getPropertyCount, then getPropertyInfo and getProperty per index. The nine own fields take the
 * indices right after the base count, in a fixed order shared by both methods, and a null field is
 * returned as NullSkip so its element is omitted.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Address entry layered on AZbaseEntity. The constructor reads fields from a SOAP tree by name,
 * and the KvmSerializable methods write them back by index, after the base properties.
 */
public class AZaddress extends AZbaseEntity implements KvmSerializable {

    /**
     * All nine fields start null and stay null when their element is missing, has no value, or
     * arrives as a type other than SoapPrimitive or String.
     */
    public String addressType;
    public String city;
    public String country;
    public String line1;
    public String line2;
    public String line3;
    public String postalCode;
    public String province;
    public String suburb;

    /**
     * Default constructor
     */
    public AZaddress()
    {
    }

    /**
     * The envelope goes only to the base constructor; the own fields are all strings and need no
     * envelope conversion.
     */
    public AZaddress(Object soapObject_AtRoot, AZExtendedSoapSerializationEnvelope exSoapEnv)
    {
        // Base fields are read first, also when the input is null.
        super(soapObject_AtRoot, exSoapEnv);

        // If input parameter is null then return after creating extended properties
        if (soapObject_AtRoot == null)
            return;

        // Throws ClassCastException when a non-null input is not a SoapObject.
        SoapObject soapObject = (SoapObject) soapObject_AtRoot;

        // Lookup is by element name, so the order of the children in the response does not matter.
        if (soapObject.hasProperty("addressType"))
        {
            Object o_addressType = soapObject.getProperty("addressType");
            if (o_addressType != null ) {
                // The check is on the exact class: <city>Baku</city> arrives as a SoapPrimitive
                // whose text "Baku" is stored, while a subclass of SoapPrimitive matches neither
                // branch and is ignored.
                if (o_addressType.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_addressType =(SoapPrimitive) o_addressType;
                    // An element without text keeps the field null instead of overwriting it.
                    if (j_addressType.toString() != null) {
                        this.addressType = j_addressType.toString();
                    }
                } else if (o_addressType instanceof String) {
                    this.addressType = (String) o_addressType;
                }
            }
        }
        if (soapObject.hasProperty("city"))
        {
            Object o_city = soapObject.getProperty("city");
            if (o_city != null ) {
                if (o_city.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_city =(SoapPrimitive) o_city;
                    if (j_city.toString() != null) {
                        this.city = j_city.toString();
                    }
                } else if (o_city instanceof String) {
                    this.city = (String) o_city;
                }
            }
        }
        if (soapObject.hasProperty("country"))
        {
            Object o_country = soapObject.getProperty("country");
            if (o_country != null ) {
                if (o_country.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_country =(SoapPrimitive) o_country;
                    if (j_country.toString() != null) {
                        this.country = j_country.toString();
                    }
                } else if (o_country instanceof String) {
                    this.country = (String) o_country;
                }
            }
        }
        if (soapObject.hasProperty("line1"))
        {
            Object o_line1 = soapObject.getProperty("line1");
            if (o_line1 != null ) {
                if (o_line1.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_line1 =(SoapPrimitive) o_line1;
                    if (j_line1.toString() != null) {
                        this.line1 = j_line1.toString();
                    }
                } else if (o_line1 instanceof String) {
                    this.line1 = (String) o_line1;
                }
            }
        }
        if (soapObject.hasProperty("line2"))
        {
            Object o_line2 = soapObject.getProperty("line2");
            if (o_line2 != null ) {
                if (o_line2.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_line2 =(SoapPrimitive) o_line2;
                    if (j_line2.toString() != null) {
                        this.line2 = j_line2.toString();
                    }
                } else if (o_line2 instanceof String) {
                    this.line2 = (String) o_line2;
                }
            }
        }
        if (soapObject.hasProperty("line3"))
        {
            Object o_line3 = soapObject.getProperty("line3");
            if (o_line3 != null ) {
                if (o_line3.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_line3 =(SoapPrimitive) o_line3;
                    if (j_line3.toString() != null) {
                        this.line3 = j_line3.toString();
                    }
                } else if (o_line3 instanceof String) {
                    this.line3 = (String) o_line3;
                }
            }
        }
        if (soapObject.hasProperty("postalCode"))
        {
            Object o_postalCode = soapObject.getProperty("postalCode");
            if (o_postalCode != null ) {
                if (o_postalCode.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_postalCode =(SoapPrimitive) o_postalCode;
                    if (j_postalCode.toString() != null) {
                        this.postalCode = j_postalCode.toString();
                    }
                } else if (o_postalCode instanceof String) {
                    this.postalCode = (String) o_postalCode;
                }
            }
        }
        if (soapObject.hasProperty("province"))
        {
            Object o_province = soapObject.getProperty("province");
            if (o_province != null ) {
                if (o_province.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_province =(SoapPrimitive) o_province;
                    if (j_province.toString() != null) {
                        this.province = j_province.toString();
                    }
                } else if (o_province instanceof String) {
                    this.province = (String) o_province;
                }
            }
        }
        // The last of nine identical blocks; a new field needs a block like this, a branch in
        // getProperty and in getPropertyInfo, and a higher count in getPropertyCount.
        if (soapObject.hasProperty("suburb"))
        {
            Object o_suburb = soapObject.getProperty("suburb");
            if (o_suburb != null ) {
                if (o_suburb.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_suburb =(SoapPrimitive) o_suburb;
                    if (j_suburb.toString() != null) {
                        this.suburb = j_suburb.toString();
                    }
                } else if (o_suburb instanceof String) {
                    this.suburb = (String) o_suburb;
                }
            }
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        // Own fields follow the base ones: with a base count of 3, addressType is index 3 and
        // suburb is index 11. Every other index falls through to the base.
        int newprop = super.getPropertyCount();

        // The order of these offsets fixes the order in which the elements are written.
        if (propertyIndex == 0 + newprop) {
            // NullSkip makes ksoap2 omit the element rather than write an empty or nil one.
            return (this.addressType == null) ? SoapPrimitive.NullSkip : this.addressType;
        }
        if (propertyIndex == 1 + newprop) {
            return (this.city == null) ? SoapPrimitive.NullSkip : this.city;
        }
        if (propertyIndex == 2 + newprop) {
            return (this.country == null) ? SoapPrimitive.NullSkip : this.country;
        }
        if (propertyIndex == 3 + newprop) {
            return (this.line1 == null) ? SoapPrimitive.NullSkip : this.line1;
        }
        if (propertyIndex == 4 + newprop) {
            return (this.line2 == null) ? SoapPrimitive.NullSkip : this.line2;
        }
        if (propertyIndex == 5 + newprop) {
            return (this.line3 == null) ? SoapPrimitive.NullSkip : this.line3;
        }
        if (propertyIndex == 6 + newprop) {
            return (this.postalCode == null) ? SoapPrimitive.NullSkip : this.postalCode;
        }
        if (propertyIndex == 7 + newprop) {
            return (this.province == null) ? SoapPrimitive.NullSkip : this.province;
        }
        if (propertyIndex == 8 + newprop) {
            return (this.suburb == null) ? SoapPrimitive.NullSkip : this.suburb;
        }

        // Indices below the base count reach the base, which serves its own fields.
        return super.getProperty(propertyIndex);
    }

    /**
     * With a base count of 3 the result is 12, covering indices 0 to 11.
     */
    @Override
    public int getPropertyCount() {
        // The 9 must match the branches in getProperty and getPropertyInfo.
        return super.getPropertyCount() + 9;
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
        // Uses the same base count as getProperty, so both methods agree on which index means
        // which field.
        int newprop = super.getPropertyCount();

        if (propertyIndex == 0 + newprop) {
            // Declared as string type, so the value is written as string text.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "addressType";
            info.namespace= "";
        }
        if (propertyIndex == 1 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "city";
            info.namespace= "";
        }
        if (propertyIndex == 2 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "country";
            info.namespace= "";
        }
        if (propertyIndex == 3 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "line1";
            info.namespace= "";
        }
        if (propertyIndex == 4 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "line2";
            info.namespace= "";
        }
        if (propertyIndex == 5 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "line3";
            info.namespace= "";
        }
        if (propertyIndex == 6 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "postalCode";
            info.namespace= "";
        }
        if (propertyIndex == 7 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "province";
            info.namespace= "";
        }
        if (propertyIndex == 8 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "suburb";
            info.namespace= "";
        }
        // This runs for every index; the base fills only its own.
        super.getPropertyInfo(propertyIndex, hashtable, info);
    }

    /**
     * No text content is written next to the child elements.
     */
    @Override
    public String getInnerText() {
        return null;
    }

    /**
     * Text content of the element is dropped on reading.
     */
    @Override
    public void setInnerText(String s) {
    }
}
