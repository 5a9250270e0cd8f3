package cz.telrivex.azalmobile.wsdl;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * Helpers shared by the generated types and the envelope.
 */
public class AZHelper {

    /**
     * First key whose value equals the given value, or null when none does. The envelope uses it
     * to find the "namespace^^typeName" key of a class.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Converts the service's ISO-8601 date text (e.g. "2027-03-31T00:00:00.000Z",
     * "2027-02-10T14:30:00.000+04:00" or "1980-05-17") into a DateTime that keeps the offset
     * given in the text. Empty or blank text gives null; other text that is not an ISO date
     * throws IllegalArgumentException.
     */
    public static DateTime ConvertFromWebService(String strDate) {
        if (strDate == null || strDate.trim().length() == 0)
            return null;
        return DateTime.parse(strDate.trim());
    }
}
