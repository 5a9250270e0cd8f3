/*
 * Maps one profile element of a SOAP reply onto public fields, and back again, for the ksoap2
 * serializer. The parsing constructor reads each named child of a SoapObject and turns primitive
 * text into Integer, DateTime or String values. It gathers every repeated personAddress and
 * personTelephone child into a list by converting it through the envelope. For writing,
 * getPropertyCount, getProperty and getPropertyInfo share one index layout: 42 fixed scalar slots
 * numbered 0 to 41, then one slot per address, then one per telephone. The slot numbers and
 * element names are repeated by hand in the constructor and in each of those methods, so a field
 * change must update all four together.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.ArrayList;
import java.util.Hashtable;

import org.joda.time.DateTime;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Extends AttributeContainer so the element can carry XML attributes alongside its KvmSerializable
 * properties; instances are filled either by the parsing constructor or by assigning the public
 * fields directly.
 */
public class AZProfileResponse extends AttributeContainer implements KvmSerializable {

    /**
     * Starts at 0 rather than null, so a response that omits baseMiles reads as 0 and getProperty
     * writes it back as 0 instead of skipping it; bonusMiles, currentBalance, expiredMiles and
     * usedMiles follow the same rule.
     */
    public Integer baseMiles = 0;

    /**
     * Filled from the wire text through AZHelper.ConvertFromWebService; it stays null when the
     * element is absent, and a null value is left out on output via SoapPrimitive.NullSkip.
     */
    public DateTime birthDate;

    public Integer bonusMiles = 0;

    public Integer currentBalance = 0;

    public String currentStarTier;

    public String currentStarTierDescription;

    public String currentTier;

    /**
     * Unlike the mileage counters this Integer has no default, so it is null when the response
     * lacks the element, and getProperty then returns NullSkip for it.
     */
    public Integer currentTierBalance;

    public String currentTierDescription;

    public DateTime currentTierExpDate;

    public String emailAddress;

    public Integer expiredMiles = 0;

    public DateTime expiryDate;

    /**
     * Kept as the raw string the service sends; no conversion to a boolean is made anywhere in
     * this class.
     */
    public String forcePasswordChange;

    public String gender;

    public String givenNames;

    public String issueCountry;
    
    public DateTime issueDate;
    
    public String language;

    public String memberType;

    public String nationalIdNum;

    public String nationality;

    public String newMembershipNumber;

    public String nextTierDescription;

    public Integer nextTierPoints;

    public String nextTierType;

    public String nickName;

    public String notifyType;

    /**
     * Holds every personAddress child in document order. The constructor replaces this list only
     * when at least one such child exists, so an instance without addresses keeps this empty list
     * and contributes no index slots.
     */
    public ArrayList<AZaddress> personAddress = new ArrayList<AZaddress>();

    /**
     * Filled the same way as personAddress; its entries sit after all addresses in the property
     * index space.
     */
    public ArrayList<AZtelephone> personTelephone = new ArrayList<AZtelephone>();

    /**
     * The wire name is the same literal passortNum in the constructor and in getPropertyInfo;
     * renaming the field alone leaves those string keys unchanged.
     */
    public String passortNum;

    public String patronymic;

    public Integer previousStatementBalance;

    /**
     * Unlike the other date-like fields this one stays a String, taken over as sent and written
     * back unchanged.
     */
    public String previousStatementDate;

    public String promoCode;

    /**
     * responseCode and responseMessage arrive as plain strings; nothing in this class checks their
     * values.
     */
    public String responseCode;

    public String responseMessage;

    public String sessionId;

    public Integer spouseBalance;

    public String spouseMpacc;

    public Integer stayTierPoints;

    public String surname;

    public String title;

    public Integer usedMiles = 0;

    /**
     * Leaves every field at its declared default: the five mileage counters at 0, both lists empty
     * and every other field null.
     */
    public AZProfileResponse() {
    }

    /**
     * Copies each known child of the given SoapObject into the matching field; a child that is
     * absent or null leaves the field at its default. The envelope is needed only to convert the
     * complex address and telephone children.
     */
    public AZProfileResponse(Object so, AZExtendedSoapSerializationEnvelope envelope) {
        super();
        // A null response yields the same state as the no-argument constructor, because the field
        // initializers have already run.
        if(so == null) return;

        // Any non-null argument that is not a SoapObject fails here with a ClassCastException
        // before any field is set.
        SoapObject rsoap = (SoapObject)so;

        // Each scalar block follows one pattern: look the child up by name, then either parse the
        // text of a SoapPrimitive or take an already typed value of the field's class; any other
        // object type is ignored and the default stays.
        if (rsoap.hasProperty("baseMiles"))
        {
            Object obj = rsoap.getProperty("baseMiles");
            // The class test is exact, so only a plain SoapPrimitive takes the parsing branch; an
            // instance of a subclass falls to the instanceof check and, not being an Integer, is
            // ignored.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Integer.parseInt accepts only whole decimal text with an optional sign, so
                // "1200" sets 1200, while "" or "12.5" throws NumberFormatException out of the
                // constructor and no object is produced.
                if(j.toString() != null) baseMiles = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                // Reached when the serializer has already mapped the element to an Integer, so no
                // parsing is needed.
                baseMiles = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("birthDate"))
        {
            Object obj = rsoap.getProperty("birthDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // The date text is handed to AZHelper.ConvertFromWebService, and whatever DateTime
                // that call returns becomes the field value.
                if(j.toString() != null) birthDate = AZHelper.ConvertFromWebService(j.toString());
            }
            else if (obj!= null && obj instanceof DateTime){
                birthDate = (DateTime) obj;
            }
        }

        if (rsoap.hasProperty("bonusMiles"))
        {
            Object obj = rsoap.getProperty("bonusMiles");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) bonusMiles = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                bonusMiles = (Integer) obj;
            }
        }

        // currentBalance parses like baseMiles; when absent it keeps the 0 default rather than
        // becoming null.
        if (rsoap.hasProperty("currentBalance"))
        {
            Object obj = rsoap.getProperty("currentBalance");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) currentBalance = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                currentBalance = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("currentStarTier"))
        {
            Object obj = rsoap.getProperty("currentStarTier");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // String fields take the primitive's text unchanged, with no trimming or parsing,
                // so any text the service sends is accepted.
                if(j.toString() != null) currentStarTier = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                currentStarTier = (String) obj;
            }
        }

        if (rsoap.hasProperty("currentStarTierDescription"))
        {
            Object obj = rsoap.getProperty("currentStarTierDescription");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) currentStarTierDescription = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                currentStarTierDescription = (String) obj;
            }
        }

        if (rsoap.hasProperty("currentTier"))
        {
            Object obj = rsoap.getProperty("currentTier");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) currentTier = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                currentTier = (String) obj;
            }
        }

        if (rsoap.hasProperty("currentTierBalance"))
        {
            Object obj = rsoap.getProperty("currentTierBalance");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Uses the same parsing as the counters above but, having no default, stays null
                // when the child is missing.
                if(j.toString() != null) currentTierBalance = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                currentTierBalance = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("currentTierDescription"))
        {
            Object obj = rsoap.getProperty("currentTierDescription");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) currentTierDescription = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                currentTierDescription = (String) obj;
            }
        }

        // When the child is missing, currentTierExpDate stays null and getProperty later turns it
        // into NullSkip.
        if (rsoap.hasProperty("currentTierExpDate"))
        {
            Object obj = rsoap.getProperty("currentTierExpDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) currentTierExpDate = AZHelper.ConvertFromWebService(j.toString());
            }
            else if (obj!= null && obj instanceof DateTime){
                currentTierExpDate = (DateTime) obj;
            }
        }

        if (rsoap.hasProperty("emailAddress"))
        {
            Object obj = rsoap.getProperty("emailAddress");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) emailAddress = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                emailAddress = (String) obj;
            }
        }

        // expiredMiles is one of the five counters with a 0 default, so a response without it
        // still reads as 0.
        if (rsoap.hasProperty("expiredMiles"))
        {
            Object obj = rsoap.getProperty("expiredMiles");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) expiredMiles = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                expiredMiles = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("expiryDate"))
        {
            Object obj = rsoap.getProperty("expiryDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) expiryDate = AZHelper.ConvertFromWebService(j.toString());
            }
            else if (obj!= null && obj instanceof DateTime){
                expiryDate = (DateTime) obj;
            }
        }

        if (rsoap.hasProperty("forcePasswordChange"))
        {
            Object obj = rsoap.getProperty("forcePasswordChange");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) forcePasswordChange = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                forcePasswordChange = (String) obj;
            }
        }

        if (rsoap.hasProperty("gender"))
        {
            Object obj = rsoap.getProperty("gender");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) gender = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                gender = (String) obj;
            }
        }

        if (rsoap.hasProperty("givenNames"))
        {
            Object obj = rsoap.getProperty("givenNames");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) givenNames = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                givenNames = (String) obj;
            }
        }

        if (rsoap.hasProperty("issueCountry"))
        {
            Object obj = rsoap.getProperty("issueCountry");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) issueCountry = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                issueCountry = (String) obj;
            }
        }

        if (rsoap.hasProperty("issueDate"))
        {
            Object obj = rsoap.getProperty("issueDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // issueDate goes through the same conversion as birthDate, so both depend on the
                // text format AZHelper.ConvertFromWebService accepts.
                if(j.toString() != null) issueDate = AZHelper.ConvertFromWebService(j.toString());
            }
            else if (obj!= null && obj instanceof DateTime){
                issueDate = (DateTime) obj;
            }
        }

        if (rsoap.hasProperty("language"))
        {
            Object obj = rsoap.getProperty("language");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) language = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                language = (String) obj;
            }
        }

        if (rsoap.hasProperty("memberType"))
        {
            Object obj = rsoap.getProperty("memberType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) memberType = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                memberType = (String) obj;
            }
        }

        if (rsoap.hasProperty("nationalIdNum"))
        {
            Object obj = rsoap.getProperty("nationalIdNum");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nationalIdNum = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nationalIdNum = (String) obj;
            }
        }

        if (rsoap.hasProperty("nationality"))
        {
            Object obj = rsoap.getProperty("nationality");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nationality = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nationality = (String) obj;
            }
        }

        if (rsoap.hasProperty("newMembershipNumber"))
        {
            Object obj = rsoap.getProperty("newMembershipNumber");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) newMembershipNumber = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                newMembershipNumber = (String) obj;
            }
        }

        if (rsoap.hasProperty("nextTierDescription"))
        {
            Object obj = rsoap.getProperty("nextTierDescription");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nextTierDescription = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nextTierDescription = (String) obj;
            }
        }

        // nextTierPoints, and every later Integer field except usedMiles, has no default and stays
        // null if absent.
        if (rsoap.hasProperty("nextTierPoints"))
        {
            Object obj = rsoap.getProperty("nextTierPoints");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nextTierPoints = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                nextTierPoints = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("nextTierType"))
        {
            Object obj = rsoap.getProperty("nextTierType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nextTierType = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nextTierType = (String) obj;
            }
        }

        if (rsoap.hasProperty("nickName"))
        {
            Object obj = rsoap.getProperty("nickName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) nickName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nickName = (String) obj;
            }
        }

        if (rsoap.hasProperty("notifyType"))
        {
            Object obj = rsoap.getProperty("notifyType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) notifyType = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                notifyType = (String) obj;
            }
        }

        if (rsoap.hasProperty("passortNum"))
        {
            Object obj = rsoap.getProperty("passortNum");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) passortNum = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                passortNum = (String) obj;
            }
        }

        if (rsoap.hasProperty("patronymic"))
        {
            Object obj = rsoap.getProperty("patronymic");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) patronymic= j.toString();
            }
            else if (obj!= null && obj instanceof String){
                patronymic = (String) obj;
            }
        }

        // Addresses occur as repeated sibling elements, so instead of one lookup by name the block
        // walks every child of the response and keeps those named personAddress.
        if (rsoap.hasProperty("personAddress"))
        {
            // Counts all children of the response, not just addresses, since the addresses sit
            // among the scalar elements.
            int cnt = rsoap.getPropertyCount();

            // Replacing the list here means the result holds only the addresses found in this
            // response.
            personAddress = new ArrayList<AZaddress>();
            for(int i=0;i<cnt;i++)
            {
                PropertyInfo info = new PropertyInfo();
                // Fills info with the name and value of child i; the name test below depends on
                // it.
                rsoap.getPropertyInfo(i, info);

                // Children whose value is null are skipped. Example: children baseMiles,
                // personAddress, gender, personAddress give a list of two addresses in their
                // document order.
                if (info.getValue() != null && info.getName().equals("personAddress")) {
                    // The envelope converts the raw child into an AZaddress; the cast requires
                    // that call to return that class for the requested type.
                    AZaddress j = (AZaddress) envelope.get(info.getValue(), AZaddress.class);
                    personAddress.add(j);
                }
            }
        }

        // Telephones are gathered in a second full pass over the children, using the same name
        // test, each converted to AZtelephone through the envelope.
        if (rsoap.hasProperty("personTelephone"))
        {
            int cnt = rsoap.getPropertyCount();

            personTelephone = new ArrayList<AZtelephone>();
            for(int i=0;i<cnt;i++)
            {
                PropertyInfo info = new PropertyInfo();
                rsoap.getPropertyInfo(i, info);

                if (info.getValue() != null && info.getName().equals("personTelephone")) {
                    AZtelephone j = (AZtelephone) envelope.get(info.getValue(), AZtelephone.class);
                    personTelephone.add(j);
                }
            }
        }

        if (rsoap.hasProperty("previousStatementBalance"))
        {
            Object obj = rsoap.getProperty("previousStatementBalance");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) previousStatementBalance = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                previousStatementBalance = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("previousStatementDate"))
        {
            Object obj = rsoap.getProperty("previousStatementDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Copied as text with no date conversion, unlike the DateTime fields.
                if(j.toString() != null) previousStatementDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                previousStatementDate = (String) obj;
            }
        }

        if (rsoap.hasProperty("promoCode"))
        {
            Object obj = rsoap.getProperty("promoCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) promoCode = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                promoCode = (String) obj;
            }
        }

        // Stored as text; nothing here checks its value.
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

        if (rsoap.hasProperty("sessionId"))
        {
            Object obj = rsoap.getProperty("sessionId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) sessionId = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                sessionId = (String) obj;
            }
        }

        if (rsoap.hasProperty("spouseBalance"))
        {
            Object obj = rsoap.getProperty("spouseBalance");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) spouseBalance = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                spouseBalance = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("spouseMpacc"))
        {
            Object obj = rsoap.getProperty("spouseMpacc");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) spouseMpacc = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                spouseMpacc = (String) obj;
            }
        }

        if (rsoap.hasProperty("stayTierPoints"))
        {
            Object obj = rsoap.getProperty("stayTierPoints");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) stayTierPoints = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                stayTierPoints = (Integer) obj;
            }
        }

        if (rsoap.hasProperty("surname"))
        {
            Object obj = rsoap.getProperty("surname");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) surname = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                surname = (String) obj;
            }
        }

        if (rsoap.hasProperty("title"))
        {
            Object obj = rsoap.getProperty("title");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null) title = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                title = (String) obj;
            }
        }

        if (rsoap.hasProperty("usedMiles"))
        {
            Object obj = rsoap.getProperty("usedMiles");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // usedMiles is the last scalar read. The order of these blocks does not matter,
                // since each reads its own named child independently.
                if(j.toString() != null) usedMiles = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Integer){
                usedMiles = (Integer) obj;
            }
        }

    }

    /**
     * Returns the value for index i in the layout shared with getPropertyInfo and
     * getPropertyCount. Nullable fields give SoapPrimitive.NullSkip so the serializer leaves their
     * element out; the five counters with a 0 default are returned directly.
     */
    @Override
    public Object getProperty(int i) {
        switch(i){
            case 0:
                // Returned without a NullSkip check; if the public field has been set to null,
                // null is passed to the serializer.
                return baseMiles;
            case 1:
                // The DateTime object itself is returned; turning it into text is left to the
                // serializer in use.
                return birthDate == null ? SoapPrimitive.NullSkip : birthDate;
            case 2:
                return bonusMiles;
            case 3:
                return currentBalance;
            case 4:
                return currentStarTier == null ? SoapPrimitive.NullSkip : currentStarTier;
            case 5:
                return currentStarTierDescription == null ? SoapPrimitive.NullSkip : currentStarTierDescription;
            case 6:
                return currentTier == null ? SoapPrimitive.NullSkip : currentTier;
            case 7:
                // Integer fields without a default also go through the NullSkip check, unlike slot
                // 0.
                return currentTierBalance == null ? SoapPrimitive.NullSkip : currentTierBalance;
            case 8:
                return currentTierDescription == null ? SoapPrimitive.NullSkip : currentTierDescription;
            case 9:
                return currentTierExpDate == null ? SoapPrimitive.NullSkip : currentTierExpDate;
            case 10:
                return emailAddress == null ? SoapPrimitive.NullSkip : emailAddress;
            case 11:
                return expiredMiles;
            case 12:
                return expiryDate == null ? SoapPrimitive.NullSkip : expiryDate;
            case 13:
                return forcePasswordChange == null ? SoapPrimitive.NullSkip : forcePasswordChange;
            case 14:
                return gender == null ? SoapPrimitive.NullSkip : gender;
            case 15:
                return givenNames == null ? SoapPrimitive.NullSkip : givenNames;
            case 16:
                return issueCountry == null ? SoapPrimitive.NullSkip : issueCountry;
            case 17:
                return issueDate == null ? SoapPrimitive.NullSkip : issueDate;
            case 18:
                return language == null ? SoapPrimitive.NullSkip : language;
            case 19:
                return memberType == null ? SoapPrimitive.NullSkip : memberType;
            case 20:
                return nationalIdNum == null ? SoapPrimitive.NullSkip : nationalIdNum;
            case 21:
                return nationality == null ? SoapPrimitive.NullSkip : nationality;
            case 22:
                return newMembershipNumber == null ? SoapPrimitive.NullSkip : newMembershipNumber;
            case 23:
                return nextTierDescription == null ? SoapPrimitive.NullSkip : nextTierDescription;
            case 24:
                return nextTierPoints == null ? SoapPrimitive.NullSkip : nextTierPoints;
            case 25:
                return nextTierType == null ? SoapPrimitive.NullSkip : nextTierType;
            case 26:
                return nickName == null ? SoapPrimitive.NullSkip : nickName;
            case 27:
                return notifyType == null ? SoapPrimitive.NullSkip : notifyType;
            case 28:
                return passortNum == null ? SoapPrimitive.NullSkip : passortNum;
            case 29:
                return patronymic == null ? SoapPrimitive.NullSkip : patronymic;
            case 30:
                return previousStatementBalance == null ? SoapPrimitive.NullSkip : previousStatementBalance;
            case 31:
                return previousStatementDate == null ? SoapPrimitive.NullSkip : previousStatementDate;
            case 32:
                return promoCode == null ? SoapPrimitive.NullSkip : promoCode;
            case 33:
                return responseCode == null ? SoapPrimitive.NullSkip : responseCode;
            case 34:
                return responseMessage == null ? SoapPrimitive.NullSkip : responseMessage;
            case 35:
                return sessionId == null ? SoapPrimitive.NullSkip : sessionId;
            case 36:
                return spouseBalance == null ? SoapPrimitive.NullSkip : spouseBalance;
            case 37:
                return spouseMpacc == null ? SoapPrimitive.NullSkip : spouseMpacc;
            case 38:
                return stayTierPoints == null ? SoapPrimitive.NullSkip : stayTierPoints;
            case 39:
                return surname == null ? SoapPrimitive.NullSkip : surname;
            case 40:
                return title == null ? SoapPrimitive.NullSkip : title;
            case 41:
                // Last fixed slot; slot 42 onward belongs to the two lists.
                return usedMiles;

        }
        // Indexes from 42 map into the address list, then the telephone list. Example with 2
        // addresses and 1 telephone: 42 and 43 return addresses 0 and 1, and 44 returns telephone
        // 44 - (2 + 42) = 0.
        if(i >= 42 && i< personAddress.size()+42) return personAddress.get(i - 42);
        else if(i >= personAddress.size()+42 && i< personAddress.size()+42+personTelephone.size()) return personTelephone.get(i - (personAddress.size() + 42));

        // A negative index, or one at or past getPropertyCount, falls through to null.
        return null;
    }

    @Override
    public String getInnerText() {
        // The element has no text content of its own; it is made only of child properties.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the highest index getProperty serves plus one; with 2 addresses and 1
        // telephone it is 45, covering indexes 0 to 44.
        return 42+personAddress.size()+personTelephone.size();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Each test is an independent if rather than else-if, so a later block can overwrite what
        // an earlier one set; for indexes 0 to 41 exactly one block matches.
        if (i == 0) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "baseMiles";
            propertyInfo.namespace = "";
        }
        if (i == 1) {
            // Date fields such as birthDate are declared with STRING_CLASS, while integer-valued
            // fields use INTEGER_CLASS.
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "birthDate";
            propertyInfo.namespace = "";
        }
        if (i == 2) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "bonusMiles";
            propertyInfo.namespace = "";
        }
        if (i == 3) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "currentBalance";
            propertyInfo.namespace = "";
        }
        if (i == 4) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "currentStarTier";
            propertyInfo.namespace = "";
        }
        if (i == 5) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "currentStarTierDescription";
            propertyInfo.namespace = "";
        }
        if (i == 6) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "currentTier";
            propertyInfo.namespace = "";
        }
        if (i == 7) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "currentTierBalance";
            propertyInfo.namespace = "";
        }
        if (i == 8) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "currentTierDescription";
            propertyInfo.namespace = "";
        }
        if (i == 9) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "currentTierExpDate";
            propertyInfo.namespace = "";
        }
        if (i == 10) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "emailAddress";
            propertyInfo.namespace = "";
        }
        if (i == 11) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "expiredMiles";
            propertyInfo.namespace = "";
        }
        if (i == 12) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "expiryDate";
            propertyInfo.namespace = "";
        }
        if (i == 13) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "forcePasswordChange";
            propertyInfo.namespace = "";
        }
        if (i == 14) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "gender";
            propertyInfo.namespace = "";
        }
        if (i == 15) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "givenNames";
            propertyInfo.namespace = "";
        }
        if (i == 16) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "issueCountry";
            propertyInfo.namespace = "";
        }
        if (i == 17) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "issueDate";
            propertyInfo.namespace = "";
        }
        if (i == 18) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "language";
            propertyInfo.namespace = "";
        }
        if (i == 19) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "memberType";
            propertyInfo.namespace = "";
        }
        if (i == 20) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "nationalIdNum";
            propertyInfo.namespace = "";
        }
        if (i == 21) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "nationality";
            propertyInfo.namespace = "";
        }
        if (i == 22) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "newMembershipNumber";
            propertyInfo.namespace = "";
        }
        if (i == 23) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "nextTierDescription";
            propertyInfo.namespace = "";
        }
        // INTEGER_CLASS here pairs with the Integer that getProperty returns for slot 24.
        if (i == 24) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "nextTierPoints";
            propertyInfo.namespace = "";
        }
        if (i == 25) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "nextTierType";
            propertyInfo.namespace = "";
        }
        if (i == 26) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "nickName";
            propertyInfo.namespace = "";
        }
        if (i == 27) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "notifyType";
            propertyInfo.namespace = "";
        }
        if (i == 28) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "passortNum";
            propertyInfo.namespace = "";
        }
        if (i == 29) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "patronymic";
            propertyInfo.namespace = "";
        }
        if (i == 30) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "previousStatementBalance";
            propertyInfo.namespace = "";
        }
        if (i == 31) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "previousStatementDate";
            propertyInfo.namespace = "";
        }
        if (i == 32) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "promoCode";
            propertyInfo.namespace = "";
        }
        if (i == 33) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "responseCode";
            propertyInfo.namespace = "";
        }
        if (i == 34) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "responseMessage";
            propertyInfo.namespace = "";
        }
        if (i == 35) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "sessionId";
            propertyInfo.namespace = "";
        }
        if (i == 36) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "spouseBalance";
            propertyInfo.namespace = "";
        }
        if (i == 37) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "spouseMpacc";
            propertyInfo.namespace = "";
        }
        if (i == 38) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "stayTierPoints";
            propertyInfo.namespace = "";
        }
        if (i == 39) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "surname";
            propertyInfo.namespace = "";
        }
        if (i == 40) {
            propertyInfo.type = PropertyInfo.STRING_CLASS;
            propertyInfo.name = "title";
            propertyInfo.namespace = "";
        }
        // Index 41 is the last fixed entry; the list slots below start at 42, in agreement with
        // getProperty and getPropertyCount.
        if (i == 41) {
            propertyInfo.type = PropertyInfo.INTEGER_CLASS;
            propertyInfo.name = "usedMiles";
            propertyInfo.namespace = "";
        }
        // The upper bound is inclusive, so index 42 plus the address count also matches this
        // block, and the telephone test below, running later, overwrites it. Example with 2
        // addresses and 1 telephone: i = 43 stays personAddress, while i = 44 matches both and
        // ends as personTelephone. That is why the telephone block has to stay after this one.
        if (i >= 42 && i <= personAddress.size() + 42) {
            propertyInfo.type = AZaddress.class;
            propertyInfo.name = "personAddress";
            propertyInfo.namespace = "";
        }
        // Starts at the first index after the addresses; with no addresses it begins at 42, where
        // it also overrides the address block above.
        if (i >= personAddress.size() + 42 && i <= personAddress.size() + 42 + personTelephone.size()) {
            propertyInfo.type = AZtelephone.class;
            propertyInfo.name = "personTelephone";
            propertyInfo.namespace = "";
        }

    }

    /**
     * Incoming text content is dropped, matching getInnerText returning null.
     */
    @Override
    public void setInnerText(String s) {
    }


    /**
     * Ignores both arguments; values enter only through the parsing constructor or by direct
     * assignment to the public fields.
     */
    @Override
    public void setProperty(int i, Object o) {

    }       


}
