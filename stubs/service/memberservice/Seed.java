// Stand-in for the member service: reads its seed data file (stubs/service/seed.txt).
package memberservice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The format: '#' starts a comment line. An unindented line "member NUMBER" or "boardingPass BPID"
 * starts a record; the indented lines below it are "key value". In a member, password and
 * forcePasswordChange (Y/N) are the account, personAddress, personTelephone and statement add a list
 * entry written "name=value | name=value ...", and every other key is a profile element. In a
 * boarding pass every key is a JSON field, except qrImage (available/unavailable/none).
 */
final class Seed {
    final List<Member> members = new ArrayList<>();
    final List<Map<String, String>> boardingPasses = new ArrayList<>();

    static Seed read(Path file) throws IOException {
        Seed seed = new Seed();
        Member member = null;
        Map<String, String> pass = null;
        int lineNumber = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNumber++;
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split("\\s+", 2);
            String key = parts[0];
            String value = parts.length > 1 ? parts[1].trim() : "";
            if (!Character.isWhitespace(line.charAt(0))) {
                member = null;
                pass = null;
                if (key.equals("member")) {
                    member = new Member(value);
                    seed.members.add(member);
                } else if (key.equals("boardingPass")) {
                    pass = new LinkedHashMap<>();
                    pass.put("bpId", value);
                    seed.boardingPasses.add(pass);
                } else {
                    throw new IOException(file + ":" + lineNumber + ": unknown record " + key);
                }
            } else if (member != null) {
                switch (key) {
                    case "password": member.password = value; break;
                    case "forcePasswordChange": member.forcePasswordChange = value.equals("Y"); break;
                    case "personAddress": member.addresses.add(entry(value)); break;
                    case "personTelephone": member.phones.add(entry(value)); break;
                    case "statement": member.statements.add(entry(value)); break;
                    default: member.fields.put(key, value);
                }
            } else if (pass != null) {
                pass.put(key, value);
            } else {
                throw new IOException(file + ":" + lineNumber + ": line outside a record");
            }
        }
        return seed;
    }

    /** "name=value | name=value" to an ordered map; empty values are left out. */
    private static Map<String, String> entry(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("\\|")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[1].isBlank()) {
                map.put(kv[0].trim(), kv[1].trim());
            }
        }
        return map;
    }
}
