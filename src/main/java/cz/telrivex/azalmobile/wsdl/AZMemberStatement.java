/*
 * Holds one statement entry read from a SOAP response and exposes it to ksoap2 serialization by
 * index. The constructor copies each of five optional elements from a SoapObject, turning text
 * into String, DateTime or Integer. getPropertyCount, getProperty and getPropertyInfo describe the
 * same five fields in one fixed order (label, loadDate, tierPoints, transactionDate,
 * transactionPoints), which must stay aligned across all three methods.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.joda.time.DateTime;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AZMemberStatement extends AttributeContainer implements KvmSerializable
{
    /**
     * Each field stays null when its element is absent or has an unexpected type, and null fields
     * are left out when serialized.
     */
    public String label;
    public DateTime loadDate;
    public Integer tierPoints;
    public DateTime transactionDate;
    public Integer transactionPoints;

    public AZMemberStatement()
    {


    }

    /**
     * Builds the entry from a parsed response node; a null node leaves every field null.
     */
    public AZMemberStatement(Object o, AZExtendedSoapSerializationEnvelope envelope)
    {
        if (o == null)
            return;
        // The argument must be a SoapObject; anything else throws ClassCastException.
        SoapObject __soapObj = (SoapObject) (AttributeContainer) o;

        if (__soapObj.hasProperty("label"))
        {
            Object label_obj = __soapObj.getProperty("label");
            // The exact class is checked, so a subclass of SoapPrimitive matches neither branch
            // and leaves the field null.
            if (label_obj != null && label_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) label_obj;
                if (j.toString() != null)
                {
                    label = j.toString();
                }
            } else if (label_obj != null && label_obj instanceof String)
            {
                label = (String) label_obj;
            }
        }


        if (__soapObj.hasProperty("loadDate"))
        {
            Object loadDate_obj = __soapObj.getProperty("loadDate");
            if (loadDate_obj != null && loadDate_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) loadDate_obj;
                if (j.toString() != null)
                {
                    // Date text is parsed by AZHelper.ConvertFromWebService; a value that is
                    // already a DateTime is taken unchanged.
                    loadDate = AZHelper.ConvertFromWebService(j.toString());
                }
            } else if (loadDate_obj != null && loadDate_obj instanceof DateTime)
            {
                loadDate = (DateTime) loadDate_obj;
            }
        }


        if (__soapObj.hasProperty("tierPoints"))
        {
            Object tierPoints_obj = __soapObj.getProperty("tierPoints");
            if (tierPoints_obj != null && tierPoints_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) tierPoints_obj;
                if (j.toString() != null)
                {
                    // Integer.parseInt throws NumberFormatException for text such as "12.5" or an
                    // empty value, which aborts construction.
                    tierPoints = Integer.parseInt(j.toString());
                }
            } else if (tierPoints_obj != null && tierPoints_obj instanceof Integer)
            {
                tierPoints = (Integer) tierPoints_obj;
            }
        }


        if (__soapObj.hasProperty("transactionDate"))
        {
            Object transactionDate_obj = __soapObj.getProperty("transactionDate");
            if (transactionDate_obj != null && transactionDate_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) transactionDate_obj;
                if (j.toString() != null)
                {
                    transactionDate = AZHelper.ConvertFromWebService(j.toString());
                }
            } else if (transactionDate_obj != null && transactionDate_obj instanceof DateTime)
            {
                transactionDate = (DateTime) transactionDate_obj;
            }
        }


        if (__soapObj.hasProperty("transactionPoints"))
        {
            Object transactionPoints_obj = __soapObj.getProperty("transactionPoints");
            if (transactionPoints_obj != null && transactionPoints_obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j = (SoapPrimitive) transactionPoints_obj;
                if (j.toString() != null)
                {
                    transactionPoints = Integer.parseInt(j.toString());
                }
            } else if (transactionPoints_obj != null && transactionPoints_obj instanceof Integer)
            {
                transactionPoints = (Integer) transactionPoints_obj;
            }
        }


    }

    public int getPropertyCount()
    {
        // Must match the five indices, 0 to 4, handled in getProperty and getPropertyInfo.
        return 5;
    }

    /**
     * Inner text is neither stored nor returned.
     */
    public void setInnerText(String s)
    {

    }

    public String getInnerText()
    {
        return null;
    }


    public Object getProperty(int propertyIndex)
    {
        // Indices outside 0 to 4 return null; null fields return NullSkip so they are omitted when
        // serializing.
        Object ret = null;
        if (propertyIndex == 0)
        {
            ret = label;
            if (label == null)
                ret = SoapPrimitive.NullSkip;
        }
        if (propertyIndex == 1)
        {
            ret = loadDate;
            if (loadDate == null)
                ret = SoapPrimitive.NullSkip;
        }
        if (propertyIndex == 2)
        {
            ret = tierPoints;
            if (tierPoints == null)
                ret = SoapPrimitive.NullSkip;
        }
        if (propertyIndex == 3)
        {
            ret = transactionDate;
            if (transactionDate == null)
                ret = SoapPrimitive.NullSkip;
        }
        if (propertyIndex == 4)
        {
            ret = transactionPoints;
            if (transactionPoints == null)
                ret = SoapPrimitive.NullSkip;
        }
        return ret;
    }

    /**
     * Writes are ignored; fields are set only through the constructor or directly.
     */
    public void setProperty(int arg0, Object arg1)
    {

    }

    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
    {
        if (propertyIndex == 0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "label";
            info.namespace = "";
        }
        if (propertyIndex == 1)
        {
            // Dates are declared as strings here, while getProperty returns the DateTime object
            // itself.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "loadDate";
            info.namespace = "";
        }
        if (propertyIndex == 2)
        {
            // tierPoints and transactionPoints are the only properties declared as integers.
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "tierPoints";
            info.namespace = "";
        }
        if (propertyIndex == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "transactionDate";
            info.namespace = "";
        }
        if (propertyIndex == 4)
        {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "transactionPoints";
            info.namespace = "";
        }
    }
}
