/*
 * Maps a SOAP telephone record into thirteen public fields and serves them back to the ksoap2
 * serializer as properties placed after those of its parent entity class. The parsing constructor
 * lets the parent read the same object first, then converts each child element that is present.
 * The date goes through AZHelper.ConvertFromWebService, cis goes through Integer.parseInt, the two
 * flags go through the Boolean string constructor, and the rest are copied as text. getProperty,
 * getPropertyInfo and getPropertyCount share one index layout offset by the parent's property
 * count, and the order of the thirteen fields must stay identical in all three.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.joda.time.DateTime;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AZtelephone extends AZbaseEntity implements KvmSerializable {
	 	
    	/**
    	 * Filled either from wire text converted by AZHelper.ConvertFromWebService or from a
    	 * DateTime already present in the tree.
    	 */
    	public DateTime auditDate;
    	public String auditUser;
    	/**
    	 * Boxed so that null can mean absent; getProperty then sends NullSkip instead of a number.
    	 */
    	public Integer cis;
    	public String countryCode;
    	/**
    	 * Starts as false rather than null, so a record without this element still reads and is
    	 * written back as false.
    	 */
    	public Boolean phoneable = false;
    	/**
    	 * Parsed independently of phoneable and kept as raw text; the constructor does not derive
    	 * one from the other.
    	 */
    	public String phoneableYN;
    	/**
    	 * Same false default as phoneable, so a missing element reads as false.
    	 */
    	public Boolean smsable = false;
    	public String smsableYN;
    	public String telAsString;
    	public String telephoneCode;
    	public String telephoneExtension;
    	public String telephoneNumber;
    	public String telephoneType;    	
    	
	/**
	 * Default constructor
	 */
    public AZtelephone()
    {
    }
    
    /**
     * Builds the entity from a parsed reply; with a null root every field keeps its default (null,
     * or false for the two flags) after the parent constructor has run. Each element is read only
     * if it is present and non-null. A value whose class is neither exactly SoapPrimitive nor the
     * field's own type is ignored, and the default remains.
     */
    public AZtelephone(Object soapObject_AtRoot, AZExtendedSoapSerializationEnvelope exSoapEnv)
    {
    	super(soapObject_AtRoot, exSoapEnv);
    	
        // If input parameter is null then return after creating extended properties        
    	if (soapObject_AtRoot == null)
    		return;
    
        SoapObject soapObject = (SoapObject) soapObject_AtRoot;
                
        if (soapObject.hasProperty("auditDate"))
        {
            Object o_auditDate = soapObject.getProperty("auditDate");
            if (o_auditDate != null ) {
                // The exact-class check means a SoapPrimitive subclass falls through to the
                // DateTime test and is skipped.
                if (o_auditDate.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_auditDate =(SoapPrimitive) o_auditDate;
                    if (j_auditDate.toString() != null) {
                        // The text is handed to AZHelper.ConvertFromWebService, so how dates are
                        // parsed and how bad text fails is decided there.
                        this.auditDate = AZHelper.ConvertFromWebService(j_auditDate.toString());
                    } 
                } else if (o_auditDate instanceof DateTime) {
                    this.auditDate = (DateTime) o_auditDate;      
                } 
            }
        }        
        if (soapObject.hasProperty("auditUser"))
        {
            Object o_auditUser = soapObject.getProperty("auditUser");
            if (o_auditUser != null ) {
                if (o_auditUser.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_auditUser =(SoapPrimitive) o_auditUser;
                    if (j_auditUser.toString() != null) {
                        this.auditUser = j_auditUser.toString();
                    } 
                } else if (o_auditUser instanceof String) {
                    this.auditUser = (String) o_auditUser;      
                } 
            }
        }        
        if (soapObject.hasProperty("cis"))
        {
            Object o_cis = soapObject.getProperty("cis");
            if (o_cis != null ) {
                if (o_cis.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_cis =(SoapPrimitive) o_cis;
                    if (j_cis.toString() != null) {
                        // Text such as "42" gives 42. Text that is not a decimal integer, such as
                        // "12a" or a value with surrounding spaces, makes Integer.parseInt throw
                        // NumberFormatException, which propagates out of the constructor.
                        this.cis = Integer.parseInt(j_cis.toString());
                    } 
                } else if (o_cis instanceof Integer) {
                    this.cis = (Integer) o_cis;      
                } 
            }
        }        
        if (soapObject.hasProperty("countryCode"))
        {
            Object o_countryCode = soapObject.getProperty("countryCode");
            if (o_countryCode != null ) {
                if (o_countryCode.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_countryCode =(SoapPrimitive) o_countryCode;
                    if (j_countryCode.toString() != null) {
                        this.countryCode = j_countryCode.toString();
                    } 
                } else if (o_countryCode instanceof String) {
                    this.countryCode = (String) o_countryCode;      
                } 
            }
        }        
        // Both the boolean flag and its YN text are read when present, each from its own element.
        if (soapObject.hasProperty("phoneable"))
        {
            Object o_phoneable = soapObject.getProperty("phoneable");
            if (o_phoneable != null ) {
                if (o_phoneable.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_phoneable =(SoapPrimitive) o_phoneable;
                    if (j_phoneable.toString() != null) {
                        // The Boolean string constructor gives true only for "true" in any letter
                        // case. "1", "Y" or any other text gives false.
                        this.phoneable = new Boolean(j_phoneable.toString());
                    } 
                } else if (o_phoneable instanceof Boolean) {
                    this.phoneable = (Boolean) o_phoneable;      
                } 
            }
        }        
        if (soapObject.hasProperty("phoneableYN"))
        {
            Object o_phoneableYN = soapObject.getProperty("phoneableYN");
            if (o_phoneableYN != null ) {
                if (o_phoneableYN.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_phoneableYN =(SoapPrimitive) o_phoneableYN;
                    if (j_phoneableYN.toString() != null) {
                        this.phoneableYN = j_phoneableYN.toString();
                    } 
                } else if (o_phoneableYN instanceof String) {
                    this.phoneableYN = (String) o_phoneableYN;      
                } 
            }
        }        
        if (soapObject.hasProperty("smsable"))
        {
            Object o_smsable = soapObject.getProperty("smsable");
            if (o_smsable != null ) {
                if (o_smsable.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_smsable =(SoapPrimitive) o_smsable;
                    if (j_smsable.toString() != null) {
                        // Same conversion as phoneable: only "true", ignoring case, yields true.
                        this.smsable = new Boolean(j_smsable.toString());
                    } 
                } else if (o_smsable instanceof Boolean) {
                    this.smsable = (Boolean) o_smsable;      
                } 
            }
        }        
        if (soapObject.hasProperty("smsableYN"))
        {
            Object o_smsableYN = soapObject.getProperty("smsableYN");
            if (o_smsableYN != null ) {
                if (o_smsableYN.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_smsableYN =(SoapPrimitive) o_smsableYN;
                    if (j_smsableYN.toString() != null) {
                        this.smsableYN = j_smsableYN.toString();
                    } 
                } else if (o_smsableYN instanceof String) {
                    this.smsableYN = (String) o_smsableYN;      
                } 
            }
        }        
        if (soapObject.hasProperty("telAsString"))
        {
            Object o_telAsString = soapObject.getProperty("telAsString");
            if (o_telAsString != null ) {
                if (o_telAsString.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_telAsString =(SoapPrimitive) o_telAsString;
                    if (j_telAsString.toString() != null) {
                        this.telAsString = j_telAsString.toString();
                    } 
                } else if (o_telAsString instanceof String) {
                    this.telAsString = (String) o_telAsString;      
                } 
            }
        }        
        if (soapObject.hasProperty("telephoneCode"))
        {
            Object o_telephoneCode = soapObject.getProperty("telephoneCode");
            if (o_telephoneCode != null ) {
                if (o_telephoneCode.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_telephoneCode =(SoapPrimitive) o_telephoneCode;
                    if (j_telephoneCode.toString() != null) {
                        this.telephoneCode = j_telephoneCode.toString();
                    } 
                } else if (o_telephoneCode instanceof String) {
                    this.telephoneCode = (String) o_telephoneCode;      
                } 
            }
        }        
        if (soapObject.hasProperty("telephoneExtension"))
        {
            Object o_telephoneExtension = soapObject.getProperty("telephoneExtension");
            if (o_telephoneExtension != null ) {
                if (o_telephoneExtension.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_telephoneExtension =(SoapPrimitive) o_telephoneExtension;
                    if (j_telephoneExtension.toString() != null) {
                        this.telephoneExtension = j_telephoneExtension.toString();
                    } 
                } else if (o_telephoneExtension instanceof String) {
                    this.telephoneExtension = (String) o_telephoneExtension;      
                } 
            }
        }        
        if (soapObject.hasProperty("telephoneNumber"))
        {
            Object o_telephoneNumber = soapObject.getProperty("telephoneNumber");
            if (o_telephoneNumber != null ) {
                if (o_telephoneNumber.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_telephoneNumber =(SoapPrimitive) o_telephoneNumber;
                    if (j_telephoneNumber.toString() != null) {
                        this.telephoneNumber = j_telephoneNumber.toString();
                    } 
                } else if (o_telephoneNumber instanceof String) {
                    this.telephoneNumber = (String) o_telephoneNumber;      
                } 
            }
        }        
        if (soapObject.hasProperty("telephoneType"))
        {
            Object o_telephoneType = soapObject.getProperty("telephoneType");
            if (o_telephoneType != null ) {
                if (o_telephoneType.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_telephoneType =(SoapPrimitive) o_telephoneType;
                    if (j_telephoneType.toString() != null) {
                        this.telephoneType = j_telephoneType.toString();
                    } 
                } else if (o_telephoneType instanceof String) {
                    this.telephoneType = (String) o_telephoneType;      
                } 
            }
        }        
    }
    
    @Override
    public Object getProperty(int propertyIndex) {
    	// Own properties follow the parent's. With a parent count of 5, auditDate is index 5, cis
    	// is 7 and telephoneType is 17, while indices below 5 or above 17 go to the parent. Null
    	// fields yield NullSkip so the element is left out.
    	int newprop = super.getPropertyCount();    	
    	
        if (propertyIndex == 0 + newprop) {
        	return (this.auditDate == null) ? SoapPrimitive.NullSkip : this.auditDate;
        }
        if (propertyIndex == 1 + newprop) {
        	return (this.auditUser == null) ? SoapPrimitive.NullSkip : this.auditUser;
        }
        if (propertyIndex == 2 + newprop) {
        	return (this.cis == null) ? SoapPrimitive.NullSkip : this.cis;
        }
        if (propertyIndex == 3 + newprop) {
        	return (this.countryCode == null) ? SoapPrimitive.NullSkip : this.countryCode;
        }
        if (propertyIndex == 4 + newprop) {
        	// Returned as is, without the NullSkip substitution used for the other fields, so this
        	// flag is written out with its false default when the reply did not set it.
        	return this.phoneable;
        }
        if (propertyIndex == 5 + newprop) {
        	return (this.phoneableYN == null) ? SoapPrimitive.NullSkip : this.phoneableYN;
        }
        if (propertyIndex == 6 + newprop) {
        	return this.smsable;
        }
        if (propertyIndex == 7 + newprop) {
        	return (this.smsableYN == null) ? SoapPrimitive.NullSkip : this.smsableYN;
        }
        if (propertyIndex == 8 + newprop) {
        	return (this.telAsString == null) ? SoapPrimitive.NullSkip : this.telAsString;
        }
        if (propertyIndex == 9 + newprop) {
        	return (this.telephoneCode == null) ? SoapPrimitive.NullSkip : this.telephoneCode;
        }
        if (propertyIndex == 10 + newprop) {
        	return (this.telephoneExtension == null) ? SoapPrimitive.NullSkip : this.telephoneExtension;
        }
        if (propertyIndex == 11 + newprop) {
        	return (this.telephoneNumber == null) ? SoapPrimitive.NullSkip : this.telephoneNumber;
        }
        if (propertyIndex == 12 + newprop) {
        	return (this.telephoneType == null) ? SoapPrimitive.NullSkip : this.telephoneType;
        }
        
        return super.getProperty(propertyIndex);
    }

    @Override
    public int getPropertyCount() {
        // Thirteen own properties; this number, the offsets 0 to 12 in getProperty and those in
        // getPropertyInfo must stay in step.
        return super.getPropertyCount() + 13;
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable hashtable,
            PropertyInfo info) {
    	// Uses the same offset as getProperty, so the name set for an index matches the value
    	// returned there, and each own property gets an empty namespace.
    	int newprop = super.getPropertyCount();
    	    
        if (propertyIndex == 0 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "auditDate";
            info.namespace= "";
        }
        if (propertyIndex == 1 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "auditUser";
            info.namespace= "";
        }
        if (propertyIndex == 2 + newprop) {
            // cis is the only own property described as an integer, and phoneable and smsable are
            // the only booleans; the others are described as strings.
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "cis";
            info.namespace= "";
        }
        if (propertyIndex == 3 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "countryCode";
            info.namespace= "";
        }
        if (propertyIndex == 4 + newprop) {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "phoneable";
            info.namespace= "";
        }
        if (propertyIndex == 5 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "phoneableYN";
            info.namespace= "";
        }
        if (propertyIndex == 6 + newprop) {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "smsable";
            info.namespace= "";
        }
        if (propertyIndex == 7 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "smsableYN";
            info.namespace= "";
        }
        if (propertyIndex == 8 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "telAsString";
            info.namespace= "";
        }
        if (propertyIndex == 9 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "telephoneCode";
            info.namespace= "";
        }
        if (propertyIndex == 10 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "telephoneExtension";
            info.namespace= "";
        }
        if (propertyIndex == 11 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "telephoneNumber";
            info.namespace= "";
        }
        if (propertyIndex == 12 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "telephoneType";
            info.namespace= "";
        }
        // The parent is called for every index, including after one of the thirteen branches has
        // filled info, with the same info object.
        super.getPropertyInfo(propertyIndex, hashtable, info);
    }
    
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}
}
