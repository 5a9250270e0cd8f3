/*
 * Maps a SOAP reply that carries a response code and message into two string fields, and exposes
 * them back to the ksoap2 serializer as properties placed after those of its parent class. The
 * parsing constructor first lets the parent read its own part of the same object, then copies each
 * field from either a primitive value or a plain string. getProperty, getPropertyInfo and
 * getPropertyCount share one index layout that is offset by the parent's property count, so the
 * three must be changed together.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AZmemberCommResponse extends AZMemberCommObject implements KvmSerializable {    
	    
	public String responseCode;
    public String responseMessage;
    	
	/**
	 * Default constructor
	 */
    public AZmemberCommResponse()
    {
    }
    
    /**
     * Builds the object from a parsed reply; with a null root both fields stay null after the
     * parent constructor has run. A non-null root is cast to SoapObject, so any other type throws
     * ClassCastException.
     */
    public AZmemberCommResponse(Object soapObject_AtRoot, AZExtendedSoapSerializationEnvelope exSoapEnv)
    {
    	super(soapObject_AtRoot, exSoapEnv);
    	
        // If input parameter is null then return after creating extended properties        
    	if (soapObject_AtRoot == null)
    		return;
    
        SoapObject soapObject = (SoapObject) soapObject_AtRoot;
                
        if (soapObject.hasProperty("responseCode"))
        {
            Object o_responseCode = soapObject.getProperty("responseCode");
            if (o_responseCode != null ) {
                // The class check is exact, so a subclass of SoapPrimitive is not matched here,
                // and since it is no String either, the field stays null.
                if (o_responseCode.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_responseCode =(SoapPrimitive) o_responseCode;
                    if (j_responseCode.toString() != null) {
                        this.responseCode = j_responseCode.toString();
                    } 
                } else if (o_responseCode instanceof String) {
                    this.responseCode = (String) o_responseCode;      
                } 
            }
        }        
        if (soapObject.hasProperty("responseMessage"))
        {
            Object o_responseMessage = soapObject.getProperty("responseMessage");
            if (o_responseMessage != null ) {
                if (o_responseMessage.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j_responseMessage =(SoapPrimitive) o_responseMessage;
                    if (j_responseMessage.toString() != null) {
                        this.responseMessage = j_responseMessage.toString();
                    } 
                } else if (o_responseMessage instanceof String) {
                    this.responseMessage = (String) o_responseMessage;      
                } 
            }
        }        
    }
    
    @Override
    public Object getProperty(int propertyIndex) {
    	// Own properties start at the parent's count: if the parent reports 3, responseCode is
    	// index 3, responseMessage is 4, and any other index goes to the parent. A null field
    	// yields NullSkip, the ksoap2 marker for leaving the element out.
    	int newprop = super.getPropertyCount();    	
    	
        if (propertyIndex == 0 + newprop) {
        	return (this.responseCode == null) ? SoapPrimitive.NullSkip : this.responseCode;
        }
        if (propertyIndex == 1 + newprop) {
        	return (this.responseMessage == null) ? SoapPrimitive.NullSkip : this.responseMessage;
        }
        
        return super.getProperty(propertyIndex);
    }

    @Override
    public int getPropertyCount() {
        // Two own properties are added after the parent's, and this must match the indices handled
        // in getProperty and getPropertyInfo.
        return super.getPropertyCount() + 2;
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    @Override
    public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable hashtable,
            PropertyInfo info) {
    	int newprop = super.getPropertyCount();
    	    
        if (propertyIndex == 0 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "responseCode";
            info.namespace= "";
        }
        if (propertyIndex == 1 + newprop) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "responseMessage";
            info.namespace= "";
        }
        // The parent is called for every index, including the two just filled in, with the same
        // info object.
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
