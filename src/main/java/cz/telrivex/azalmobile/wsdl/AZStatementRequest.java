/*
 * Maps two optional integers between a ksoap2 SOAP tree and this object. The two-argument
 * constructor reads limit and offset by name; for writing, ksoap2 uses getPropertyCount,
 * getPropertyInfo and getProperty, with limit at index 0 and offset at index 1. A null field is
 * returned as NullSkip, so its element is left out of the request.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Paging of a statement request: at most limit rows, starting after offset rows.
 */
public class AZStatementRequest extends AttributeContainer implements KvmSerializable
{
    public Integer limit;
    public Integer offset;

    public AZStatementRequest()
    {


    }

    /**
     * A null input leaves both fields null; a non-null input that is not a SoapObject fails the
     * cast with ClassCastException.
     */
    public AZStatementRequest(Object o, AZExtendedSoapSerializationEnvelope envelope)
    {
        if (o == null)
            return;
        SoapObject __soapObj = (SoapObject) (AttributeContainer) o;

        if (__soapObj.hasProperty("limit"))
        {
            Object limit_obj = __soapObj.getProperty("limit");
            // Exact class check: SoapPrimitive text "25" becomes 25, while text such as "abc"
            // makes Integer.parseInt throw NumberFormatException out of the constructor.
            if (limit_obj != null && limit_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) limit_obj;
                if (j.toString() != null)
                {
                    limit = Integer.parseInt(j.toString());
                }
            } else if (limit_obj != null && limit_obj instanceof Integer)
            {
                limit = (Integer) limit_obj;
            }
        }


        if (__soapObj.hasProperty("offset"))
        {
            Object offset_obj = __soapObj.getProperty("offset");
            if (offset_obj != null && offset_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) offset_obj;
                if (j.toString() != null)
                {
                    offset = Integer.parseInt(j.toString());
                }
            } else if (offset_obj != null && offset_obj instanceof Integer)
            {
                offset = (Integer) offset_obj;
            }
        }


    }

    /**
     * Fixed at 2 to match the two index branches in getProperty and getPropertyInfo.
     */
    public int getPropertyCount()
    {
        return 2;
    }

    public void setInnerText(String s)
    {

    }

    public String getInnerText()
    {
        return null;
    }


    public Object getProperty(int propertyIndex)
    {
        Object ret = null;
        // Indices other than 0 and 1 return null.
        if (propertyIndex == 0)
        {
            ret = limit;
            if (limit == null)
                ret = SoapPrimitive.NullSkip;
        }
        if (propertyIndex == 1)
        {
            ret = offset;
            if (offset == null)
                ret = SoapPrimitive.NullSkip;
        }
        return ret;
    }

    /**
     * Values are ignored, so the fields change only through the constructor or direct assignment.
     */
    public void setProperty(int arg0, Object arg1)
    {

    }

    /**
     * Any other index leaves info as it was; the empty namespace writes the elements unqualified.
     */
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
    {
        if (propertyIndex == 0)
        {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "limit";
            info.namespace = "";
        }
        if (propertyIndex == 1)
        {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "offset";
            info.namespace = "";
        }
    }
}
