// Stand-in for the member service: members, sessions and boarding passes in memory, and the rules of
// the SOAP operations.
package memberservice;

import java.io.IOException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import memberservice.SoapIO.Fault;
import memberservice.SoapIO.Reply;

final class MemberStore {
    static final String OK = "OK";
    static final String SESSION_INVALID = "100";
    static final String WRONG_PASSWORD = "105";
    static final String UNKNOWN_NUMBER = "-20167";
    static final String PASSWORD_PATTERN = "-13348";
    static final String EMAIL_IN_USE = "2429";
    static final String BAD_COUNTRY = "1002";
    static final String BAD_MOBILE_PREFIX = "10119";

    private static final Map<String, String> MESSAGES = Map.of(
            OK, "Success",
            SESSION_INVALID, "Session is invalid or has expired",
            WRONG_PASSWORD, "Invalid password",
            UNKNOWN_NUMBER, "Membership number not found",
            PASSWORD_PATTERN, "Password must have 6 to 10 characters with a letter and a digit",
            EMAIL_IN_USE, "E-mail address is already in use",
            BAD_COUNTRY, "Country must be a two-letter code",
            BAD_MOBILE_PREFIX, "Mobile country code is invalid");

    static final long SESSION_MILLIS = 30 * 60 * 1000L;

    /** Registration reads these elements of memberProfileObject, its addresses and its phones. */
    private static final List<String> PROFILE_FIELDS = List.of("title", "givenNames", "patronymic", "surname",
            "gender", "birthDate", "nationalIdNum", "passortNum", "expiryDate", "emailAddress", "promoCode", "language");
    private static final List<String> ADDRESS_FIELDS = List.of("addressType", "line1", "line2", "line3", "suburb",
            "city", "province", "postalCode", "country");
    private static final List<String> PHONE_FIELDS = List.of("telephoneType", "countryCode", "telephoneNumber");

    /** A new member starts at tier BLUE with no points; silver is 20000 tier points away. */
    private static final Map<String, String> NEW_MEMBER_TIER = Map.of("currentTier", "BLUE", "currentBalance", "0",
            "currentTierBalance", "0", "stayTierPoints", "0", "nextTierType", "SILV", "nextTierPoints", "20000");

    private static final class Session {
        final String number;
        long expiresAt;

        Session(String number, long expiresAt) {
            this.number = number;
            this.expiresAt = expiresAt;
        }
    }

    private final Path seedFile;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> boardingPasses = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** The last one-time password "sent" to each member, for /stub/outbox. */
    private final Map<String, String> outbox = new HashMap<>();

    MemberStore(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    /** Back to the seed: registrations, changes, sessions and sent passwords are dropped. */
    synchronized void reset() throws IOException {
        Seed seed = Seed.read(seedFile);
        members.clear();
        seed.members.forEach(m -> members.put(m.number, m));
        boardingPasses.clear();
        seed.boardingPasses.forEach(p -> boardingPasses.put(p.get("bpId"), p));
        sessions.clear();
        outbox.clear();
    }

    synchronized void expireSessions() {
        long now = System.currentTimeMillis();
        sessions.values().forEach(s -> s.expiresAt = Math.min(s.expiresAt, now));
    }

    synchronized String lastSentPassword(String number) {
        return outbox.get(number);
    }

    synchronized List<Map<String, String>> boardingPasses(String bookingRef) {
        return boardingPasses.values().stream().filter(p -> p.get("bookingRef").equalsIgnoreCase(bookingRef)).toList();
    }

    synchronized Map<String, String> boardingPass(String bpId) {
        return boardingPasses.get(bpId);
    }

    /** Runs one SOAP operation of one service (MemberProfile or MemberUtils). */
    synchronized Reply call(String service, String operation, Element request) throws Fault {
        Element comm = SoapIO.child(request, "memberCommObject");
        if (comm == null) {
            throw new Fault("memberCommObject is missing");
        }
        switch (service + "/" + operation) {
            case "MemberProfile/MemberProfileRetrieve": return retrieve(comm);
            case "MemberProfile/MemberStatementRetrieve": return statements(comm, SoapIO.child(request, "memberStatementRequest"));
            case "MemberProfile/MemberProfileRegister": return register(profileObject(request));
            case "MemberProfile/MemberProfileUpdate": return update(comm, profileObject(request));
            case "MemberUtils/MemberPasswordReset": return passwordReset(comm);
            default: throw new Fault("Unknown operation " + operation + " of service " + service);
        }
    }

    private static Element profileObject(Element request) throws Fault {
        Element profile = SoapIO.child(request, "memberProfileObject");
        if (profile == null) {
            throw new Fault("memberProfileObject is missing");
        }
        return profile;
    }

    private static Reply reply(String code) {
        return new Reply(code, MESSAGES.get(code));
    }

    /** With a password this is the login; without one it needs a live session of that member. */
    private Reply retrieve(Element comm) {
        String password = SoapIO.text(comm, "password");
        if (password == null) {
            Member member = sessionMember(comm);
            return member == null ? reply(SESSION_INVALID) : withProfile(reply(OK), member);
        }
        Member member = members.get(SoapIO.text(comm, "membershipNumber"));
        if (member == null) {
            return reply(UNKNOWN_NUMBER);
        }
        if (!password.equals(member.password)) {
            return reply(WRONG_PASSWORD);
        }
        String sessionId = HexFormat.of().formatHex(randomBytes());
        sessions.put(sessionId, new Session(member.number, System.currentTimeMillis() + SESSION_MILLIS));
        return withProfile(reply(OK), member).field("sessionId", sessionId);
    }

    private Reply statements(Element comm, Element request) throws Fault {
        Member member = sessionMember(comm);
        if (member == null) {
            return reply(SESSION_INVALID);
        }
        int offset = Math.max(0, number(SoapIO.text(request, "offset"), 0));
        int limit = Math.max(0, number(SoapIO.text(request, "limit"), Integer.MAX_VALUE));
        Reply reply = reply(OK);
        member.statements.stream().skip(offset).limit(limit).forEach(s -> reply.group("statements", s));
        return reply;
    }

    private Reply register(Element profile) {
        Member member = new Member(newMembershipNumber());
        member.fields.putAll(SoapIO.fields(profile, PROFILE_FIELDS));
        member.fields.putAll(NEW_MEMBER_TIER);
        SoapIO.children(profile, "personAddress").forEach(a -> member.addresses.add(SoapIO.fields(a, ADDRESS_FIELDS)));
        SoapIO.children(profile, "personTelephone").forEach(p -> member.phones.add(SoapIO.fields(p, PHONE_FIELDS)));

        if (emailOwner(member.email()) != null) {
            return reply(EMAIL_IN_USE);
        }
        if (member.addresses.stream().anyMatch(a -> !matches(a.get("country"), "[A-Za-z]{2}"))) {
            return reply(BAD_COUNTRY);
        }
        // The same prefix rule as the app's Validation.isValidPrefix.
        if (member.phones.stream().anyMatch(p -> "CELL".equals(p.get("telephoneType"))
                && !matches(p.get("countryCode"), "\\+?\\d{1,3}"))) {
            return reply(BAD_MOBILE_PREFIX);
        }
        members.put(member.number, member);
        sendOneTimePassword(member);
        return reply(OK).field("newMembershipNumber", member.number);
    }

    /** Stores the e-mail and the CELL phone of the request. */
    private Reply update(Element comm, Element profile) {
        Member member = sessionMember(comm);
        if (member == null) {
            return reply(SESSION_INVALID);
        }
        String email = SoapIO.text(profile, "emailAddress");
        if (email != null && !email.isEmpty()) {
            Member owner = emailOwner(email);
            if (owner != null && owner != member) {
                return reply(EMAIL_IN_USE);
            }
            member.fields.put("emailAddress", email);
        }
        for (Element phone : SoapIO.children(profile, "personTelephone")) {
            if ("CELL".equals(SoapIO.text(phone, "telephoneType"))) {
                member.setCellPhone(SoapIO.text(phone, "countryCode"), SoapIO.text(phone, "telephoneNumber"));
            }
        }
        return withProfile(reply(OK), member);
    }

    /** With newPassword a password change (needs a session), without it a recovery (needs none). */
    private Reply passwordReset(Element comm) {
        String newPassword = SoapIO.text(comm, "newPassword");
        if (newPassword == null) {
            Member member = members.get(SoapIO.text(comm, "membershipNumber"));
            if (member == null) {
                return reply(UNKNOWN_NUMBER);
            }
            sessions.values().removeIf(s -> s.number.equals(member.number));
            sendOneTimePassword(member);
            return reply(OK).field("membershipNumber", member.number);
        }
        Member member = sessionMember(comm);
        if (member == null) {
            return reply(SESSION_INVALID);
        }
        if (!member.password.equals(SoapIO.text(comm, "password"))) {
            return reply(WRONG_PASSWORD);
        }
        if (!isValidPassword(newPassword)) {
            return reply(PASSWORD_PATTERN);
        }
        member.password = newPassword;
        member.forcePasswordChange = false;
        return reply(OK).field("membershipNumber", member.number).field("newPassword", newPassword)
                .field("sessionId", SoapIO.text(comm, "sessionId"));
    }

    /** The member of the request's session, when it is live and belongs to the request's member. */
    private Member sessionMember(Element comm) {
        String sessionId = SoapIO.text(comm, "sessionId");
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            return null;
        }
        if (session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(sessionId);
            return null;
        }
        return session.number.equals(SoapIO.text(comm, "membershipNumber")) ? members.get(session.number) : null;
    }

    private static Reply withProfile(Reply reply, Member member) {
        member.fields.forEach(reply::field);
        member.addresses.forEach(a -> reply.group("personAddress", a));
        member.phones.forEach(p -> reply.group("personTelephone", p));
        return reply.field("forcePasswordChange", member.forcePasswordChange ? "Y" : "N");
    }

    private Member emailOwner(String email) {
        return email == null ? null
                : members.values().stream().filter(m -> email.equalsIgnoreCase(m.email())).findFirst().orElse(null);
    }

    private String newMembershipNumber() {
        String number;
        do {
            number = String.valueOf(100_000_000_000L + random.nextLong(900_000_000_000L));
        } while (members.containsKey(number));
        return number;
    }

    /** A one-time password replaces the member's password until the member changes it. */
    private void sendOneTimePassword(Member member) {
        String letters = "abcdefghjkmnpqrstuvwxyz";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(i < 5 ? letters.charAt(random.nextInt(letters.length())) : (char) ('0' + random.nextInt(10)));
        }
        member.password = password.toString();
        member.forcePasswordChange = true;
        outbox.put(member.number, member.password);
        System.out.println("sent one-time password " + member.password + " to member " + member.number);
    }

    /** The service's password rule, the same as the app's Utils.isValidPassword. */
    static boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 10
                && password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*");
    }

    private byte[] randomBytes() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private static boolean matches(String value, String regex) {
        return value != null && value.matches(regex);
    }

    private static int number(String text, int fallback) throws Fault {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Fault("Not a number: " + text);
        }
    }
}
