// Stand-in for the member service: one member account as the service keeps it in memory.
package memberservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Profile values are kept as text under the element names of the SOAP profile response. */
final class Member {
    final String number;
    String password;
    boolean forcePasswordChange;
    final Map<String, String> fields = new TreeMap<>();
    final List<Map<String, String>> addresses = new ArrayList<>();
    final List<Map<String, String>> phones = new ArrayList<>();
    final List<Map<String, String>> statements = new ArrayList<>();

    Member(String number) {
        this.number = number;
    }

    String email() {
        return fields.get("emailAddress");
    }

    /** Replaces the number of the member's CELL phone, or adds a CELL phone when there is none. */
    void setCellPhone(String countryCode, String telephoneNumber) {
        Map<String, String> cell = phones.stream().filter(p -> "CELL".equals(p.get("telephoneType")))
                .findFirst().orElse(null);
        if (cell == null) {
            cell = new TreeMap<>(Map.of("telephoneType", "CELL"));
            phones.add(cell);
        }
        putOrRemove(cell, "countryCode", countryCode);
        putOrRemove(cell, "telephoneNumber", telephoneNumber);
    }

    private static void putOrRemove(Map<String, String> map, String key, String value) {
        if (value == null || value.isEmpty()) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }
}
