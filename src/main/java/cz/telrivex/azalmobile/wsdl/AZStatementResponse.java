package cz.telrivex.azalmobile.wsdl;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Statement response: a code, a message and the statement rows. Reading happens only in the
 * two-argument constructor; writing goes through the KvmSerializable index methods. Indices 0 and
 * 1 are the code and the message, then one index per statements entry.
 */
public class AZStatementResponse extends AttributeContainer implements KvmSerializable {

    public String responseCode;

    public String responseMessage;

    /**
     * Starts empty, so a response without rows gives an empty list, never null.
     */
    public ArrayList<AZMemberStatement> statements = new ArrayList<AZMemberStatement>();

    public AZStatementResponse() {
    }

    public AZStatementResponse(Object so, AZExtendedSoapSerializationEnvelope envelope) {
        super();
        if(so == null) return;

        SoapObject rsoap = (SoapObject)so;

        if (rsoap.hasProperty("responseCode"))
        {
            Object obj = rsoap.getProperty("responseCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) responseCode = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                responseCode = (String) obj;
            }
        }

        if (rsoap.hasProperty("responseMessage"))
        {
            Object obj = rsoap.getProperty("responseMessage");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) responseMessage = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                responseMessage = (String) obj;
            }
        }

        // A repeated element: every property named statements is converted through the envelope
        // in document order. Entries with a null value are skipped.
        if (rsoap.hasProperty("statements"))
        {
            int cnt = rsoap.getPropertyCount();

            statements = new ArrayList<AZMemberStatement>();
            for(int i=0;i<cnt;i++)
            {
                PropertyInfo info = new PropertyInfo();
                rsoap.getPropertyInfo(i, info);

                if (info.getValue() != null && info.getName().equals("statements")) {
                    AZMemberStatement j = (AZMemberStatement) envelope.get(info.getValue(), AZMemberStatement.class);
                    statements.add(j);
                }
            }
        }
    }

    @Override
    public Object getProperty(int i) {
        switch(i){
            case 0:
                return responseCode == null ? SoapPrimitive.NullSkip : responseCode;
            case 1:
                return responseMessage == null ? SoapPrimitive.NullSkip : responseMessage;
        }
        // From index 2 on, indices map onto statements in list order.
        if(i >= 2 && i < statements.size()+2) return statements.get(i - 2);

        return null;
    }

    @Override
    public String getInnerText() {
        return null;
    }

    @Override
    public int getPropertyCount() {
        // The 2 fixed fields plus one per statements entry.
        return 2+statements.size();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        if (i == 0) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "responseCode";
            propertyInfo.namespace = "";
        }
        if (i == 1) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "responseMessage";
            propertyInfo.namespace = "";
        }
        if (i >= 2 && i < statements.size() + 2) {
            propertyInfo.type = AZMemberStatement.class;
            propertyInfo.name = "statements";
            propertyInfo.namespace = "";
        }
    }

    /**
     * Ignored, so no inner text is ever stored.
     */
    @Override
    public void setInnerText(String s) {
    }

    /**
     * Does nothing. Only the two-argument constructor fills fields from a response.
     */
    @Override
    public void setProperty(int i, Object o) {

    }
}
