// Stands in for the app's back end: the data the local server answers from (accounts, product
// keys, sessions and tokens, enrollments, progress, writing submissions, bookings, contact-us cases,
// push endpoints, surveys and the mailbox of the e-mails it "sends").
package com.ef.stub.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state of the stand-in. Everything lives in memory and starts afresh with each server.
 *
 * <p>Token lifetimes can be set with system properties (seconds): backend.accessTokenTtl (sign-in
 * access tokens, default 3600), backend.accessKeyTtl (X-EF-ACCESS school keys, default 3600),
 * backend.sessionTtl (member-id sessions, default 86400), backend.writingGradeDelay (seconds before a
 * submitted writing gets its teacher feedback, default 5).
 */
public class BackendData {

    public final String baseUrl;
    public final MediaFiles media;
    public final CourseContent course;

    final long accessTokenTtlMillis = Long.getLong("backend.accessTokenTtl", 3600L) * 1000L;
    final long accessKeyTtlMillis = Long.getLong("backend.accessKeyTtl", 3600L) * 1000L;
    final long sessionTtlMillis = Long.getLong("backend.sessionTtl", 86400L) * 1000L;
    final long writingGradeDelayMillis = Long.getLong("backend.writingGradeDelay", 5L) * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accountsById = new LinkedHashMap<>();

    /** Member-id sessions: token (the CMus cookie value) to session. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Sign-in (EF ID) access tokens, sent as "Authorization: bearer ...". */
    final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    /** Sign-in refresh tokens. */
    final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    /** School access keys, sent as X-EF-ACCESS. */
    final Map<String, Grant> accessKeys = new ConcurrentHashMap<>();
    /** One-time login keys sent by e-mail (member-id accounts). */
    final Map<String, EmailLoginKey> emailLoginKeys = new ConcurrentHashMap<>();
    /** Authorization codes of the sign-in service. */
    final Map<String, AuthCode> authCodes = new ConcurrentHashMap<>();

    final List<Mail> mailbox = new CopyOnWriteArrayList<>();
    final List<ContactCase> contactCases = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> pushEndpoints = new CopyOnWriteArrayList<>();
    final List<String> surveys = new CopyOnWriteArrayList<>();
    final List<String> classroomLogs = new CopyOnWriteArrayList<>();
    final List<String> trackingEvents = new CopyOnWriteArrayList<>();
    final List<Integer> classExits = new CopyOnWriteArrayList<>();

    BackendData(String baseUrl, MediaFiles media) {
        this.baseUrl = baseUrl;
        this.media = media;
        this.course = new CourseContent(baseUrl, media);

        Account anna = addAccount(new Account(10001L, "anna", "anna@example.test", "Passw0rd!", "Anna", "Lind", "F",
                true, "EFKEY-1111-2222"));
        Account ben = addAccount(new Account(10002L, "ben", "ben@example.test", "Secret123", "Ben", "Okafor", "M",
                false, "EFKEY-3333-4444"));
        addAccount(new Account(10003L, "cora", "cora@example.test", "Welcome1", "Cora", "Silva", "F",
                true, "EFKEY-5555-6666"));
        freeProductKeys.add("EFKEY-7777-8888");
        freeProductKeys.add("EFKEY-9999-0000");
        // anna and ben start enrolled in the course at level 1 (ben has passed its unit 1 and is at unit 2);
        // cora has redeemed no course yet
        anna.enroll(course.courseId, course.levels.get(0).id);
        ben.enroll(course.courseId, course.levels.get(0).id);
        ben.enrollment.unitId = course.levels.get(0).units.get(1).id;
        for (CourseContent.Lesson lesson : course.levels.get(0).units.get(0).lessons) {
            for (CourseContent.Module module : lesson.modules) {
                ModuleProgress passed = new ModuleProgress(module.id);
                passed.score = 100;
                passed.passed = true;
                ben.progress.put(module.id, passed);
            }
        }
        ben.enrollment.profileDone = true;
        ben.enrollment.levelDone = true;
        ben.enrollment.finished = true;
        anna.enrollment.profileDone = true;
        anna.enrollment.levelDone = true;
        anna.enrollment.finished = true;
    }

    private Account addAccount(Account account) {
        accountsById.put(account.memberId, account);
        return account;
    }

    /** A new EF ID account made through the sign-up page, starting the course at level 1. */
    synchronized Account createAccount(String email, String firstName, String lastName, String password) {
        long id = 10100L + accountsById.size();
        String userName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        if (findAccount(userName) != null) {
            userName = userName + id;
        }
        Account account = addAccount(new Account(id, userName, email, password, firstName, lastName, "", true, ""));
        account.enroll(course.courseId, course.levels.get(0).id);
        return account;
    }

    /** Product keys not yet given to an account; redeeming one gives it to the redeeming account. */
    final java.util.Set<String> freeProductKeys = ConcurrentHashMap.newKeySet();

    /**
     * Redeems a product key for the course: the account's own key or a free one. Returns null when
     * the account is now enrolled, or the reason it is refused.
     */
    synchronized String redeemProductKey(Account account, String key, int levelId) {
        String k = key == null ? "" : key.trim().toUpperCase();
        if (account.isEnrolled()) {
            return "already_enrolled";
        }
        boolean own = !account.productKey.isEmpty() && account.productKey.equalsIgnoreCase(k);
        if (!own) {
            if (!freeProductKeys.remove(k)) {
                return "invalid_key";
            }
            account.productKey = k;
        }
        account.enroll(course.courseId, course.level(levelId) != null ? levelId : course.levels.get(0).id);
        return null;
    }

    /** Password-reset keys sent by e-mail: key to member id. */
    final Map<String, Long> resetKeys = new ConcurrentHashMap<>();

    public synchronized Collection<Account> accounts() {
        return Collections.unmodifiableCollection(accountsById.values());
    }

    public synchronized Account accountById(long memberId) {
        return accountsById.get(memberId);
    }

    /** By user name, e-mail or member id, ignoring case. */
    public synchronized Account findAccount(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim();
        for (Account account : accountsById.values()) {
            if (account.userName.equalsIgnoreCase(key) || account.email.equalsIgnoreCase(key)
                    || String.valueOf(account.memberId).equals(key)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account findByProductKey(String key) {
        if (key == null) {
            return null;
        }
        for (Account account : accountsById.values()) {
            if (!account.productKey.isEmpty() && account.productKey.equalsIgnoreCase(key.trim())) {
                return account;
            }
        }
        return null;
    }

    String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- sessions and tokens ------------------------------------------------------------------

    Session newSession(Account account) {
        Session session = new Session(account.memberId, newId(16), newId(8), "ds" + (account.memberId % 7),
                System.currentTimeMillis() + sessionTtlMillis);
        sessions.put(session.token, session);
        return session;
    }

    Grant newAccessToken(Account account, String clientId) {
        Grant grant = new Grant(newId(24), account.memberId, clientId, System.currentTimeMillis() + accessTokenTtlMillis);
        accessTokens.put(grant.value, grant);
        return grant;
    }

    Grant newRefreshToken(Account account, String clientId) {
        Grant grant = new Grant(newId(24), account.memberId, clientId, Long.MAX_VALUE);
        refreshTokens.put(grant.value, grant);
        return grant;
    }

    /** Renews the given school key when it belongs to the account, otherwise issues a new one. */
    Grant issueAccessKey(Account account, String previousKey) {
        Grant previous = previousKey == null ? null : accessKeys.get(previousKey);
        long expires = System.currentTimeMillis() + accessKeyTtlMillis;
        if (previous != null && previous.memberId == account.memberId) {
            previous.expiresAt = expires;
            return previous;
        }
        Grant grant = new Grant(newId(20), account.memberId, null, expires);
        accessKeys.put(grant.value, grant);
        return grant;
    }

    /** Makes every sign-in access token of the account expired (refresh tokens stay valid). */
    public void expireAccessTokens(String accountName) {
        Account account = findAccount(accountName);
        for (Grant grant : accessTokens.values()) {
            if (account == null || grant.memberId == account.memberId) {
                grant.expiresAt = 0;
            }
        }
    }

    /** Makes every X-EF-ACCESS school key of the account expired. */
    public void expireAccessKeys(String accountName) {
        Account account = findAccount(accountName);
        for (Grant grant : accessKeys.values()) {
            if (account == null || grant.memberId == account.memberId) {
                grant.expiresAt = 0;
            }
        }
    }

    /** Makes every member-id session of the account expired. */
    public void expireSessions(String accountName) {
        Account account = findAccount(accountName);
        for (Session session : sessions.values()) {
            if (account == null || session.memberId == account.memberId) {
                session.expiresAt = 0;
            }
        }
    }

    void revokeTokens(long memberId) {
        accessTokens.values().removeIf(g -> g.memberId == memberId);
        refreshTokens.values().removeIf(g -> g.memberId == memberId);
        accessKeys.values().removeIf(g -> g.memberId == memberId);
    }

    /** The e-mails the server has "sent", newest last. */
    public List<Mail> mailbox() {
        return new ArrayList<>(mailbox);
    }

    /** The latest e-mail sent to the address, or null. */
    public Mail latestMail(String to) {
        Mail found = null;
        for (Mail mail : mailbox) {
            if (mail.to.equalsIgnoreCase(to)) {
                found = mail;
            }
        }
        return found;
    }

    /** The group classes learners have left (their exit call), by class id, oldest first. */
    public List<Integer> classExits() {
        return new ArrayList<>(classExits);
    }

    /** The push endpoints the app has registered (member id, token, endpoint id, platforms). */
    public List<Map<String, Object>> pushEndpoints() {
        return new ArrayList<>(pushEndpoints);
    }

    // ---- types ----------------------------------------------------------------------------------

    public static final class Account {
        public final long memberId;
        public final String userName;
        public final String email;
        public volatile String password;
        public final String firstName;
        public final String lastName;
        public final String gender;
        /** Signs in with the sign-in service (EF ID); otherwise a member-id account. */
        public final boolean newHouse;
        public volatile String productKey;
        public final String countryCode = "us";
        public final String partnerCode = "None";
        public final String divisionCode = "b2c";
        public final String memberTypeCode = "S";
        public final String schoolId = "b2c.englishlive";
        public final String siteVersion = "1";

        final Enrollment enrollment = new Enrollment();
        /** Module id to its progress. */
        final Map<Integer, ModuleProgress> progress = new LinkedHashMap<>();
        /** Activity id to its writing submission. */
        final Map<Integer, WritingSubmission> writings = new LinkedHashMap<>();
        /** Class id to booking. */
        final Map<Integer, Booking> bookings = new LinkedHashMap<>();
        long progressUpdatedAt;

        Account(long memberId, String userName, String email, String password, String firstName, String lastName,
                String gender, boolean newHouse, String productKey) {
            this.memberId = memberId;
            this.userName = userName;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
            this.newHouse = newHouse;
            this.productKey = productKey;
        }

        synchronized void enroll(int courseId, int levelId) {
            enrollment.courseId = courseId;
            enrollment.levelId = levelId;
            enrollment.unitId = 0;
            enrollment.enrolled = true;
        }

        public synchronized boolean isEnrolled() {
            return enrollment.enrolled;
        }

        public synchronized int currentLevelId() {
            return enrollment.levelId;
        }

        public synchronized int moduleScore(int moduleId) {
            ModuleProgress p = progress.get(moduleId);
            return p == null ? -1 : p.score;
        }
    }

    static final class Enrollment {
        boolean enrolled;
        int courseId;
        int levelId;
        int unitId;
        boolean profileDone;
        boolean levelDone;
        boolean finished;
        String seniority;
        String department;
        int testLevel = -1;
        /** Levels the learner went past the last unit of; the unit the learner left each level at. */
        final java.util.Set<Integer> passedLevels = new java.util.HashSet<>();
        final Map<Integer, Integer> unitOfLevel = new java.util.HashMap<>();
    }

    static final class ModuleProgress {
        final int moduleId;
        int score;
        boolean passed;
        long startTime;
        long completionTime;
        long updatedAt;

        ModuleProgress(int moduleId) {
            this.moduleId = moduleId;
        }
    }

    static final class WritingSubmission {
        final int activityId;
        final int moduleId;
        final List<String> answers;
        final long submittedAt;
        final int feedbackId;

        WritingSubmission(int activityId, int moduleId, List<String> answers, long submittedAt, int feedbackId) {
            this.activityId = activityId;
            this.moduleId = moduleId;
            this.answers = answers;
            this.submittedAt = submittedAt;
            this.feedbackId = feedbackId;
        }
    }

    static final class Booking {
        final int classId;
        final int unitId;
        final long startMillis;
        final int durationMinutes;
        final int teacherId;
        final String teacherName;
        final int topicId;
        final String topic;
        boolean attended;
        boolean surveyDone;

        Booking(int classId, int unitId, long startMillis, int durationMinutes, int teacherId, String teacherName,
                int topicId, String topic) {
            this.classId = classId;
            this.unitId = unitId;
            this.startMillis = startMillis;
            this.durationMinutes = durationMinutes;
            this.teacherId = teacherId;
            this.teacherName = teacherName;
            this.topicId = topicId;
            this.topic = topic;
        }
    }

    static final class Session {
        final long memberId;
        final String token;
        final String sessionId;
        final String dataStore;
        volatile long expiresAt;

        Session(long memberId, String token, String sessionId, String dataStore, long expiresAt) {
            this.memberId = memberId;
            this.token = token;
            this.sessionId = sessionId;
            this.dataStore = dataStore;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    static final class Grant {
        final String value;
        final long memberId;
        final String clientId;
        volatile long expiresAt;

        Grant(String value, long memberId, String clientId, long expiresAt) {
            this.value = value;
            this.memberId = memberId;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    static final class EmailLoginKey {
        final String key;
        final long memberId;
        final String deviceId;
        final long expiresAt;

        EmailLoginKey(String key, long memberId, String deviceId, long expiresAt) {
            this.key = key;
            this.memberId = memberId;
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    static final class AuthCode {
        final String code;
        final long memberId;
        final String clientId;
        final String redirectUri;
        final String codeChallenge;
        final String codeChallengeMethod;
        final String nonce;
        final String scope;
        final long expiresAt;

        AuthCode(String code, long memberId, String clientId, String redirectUri, String codeChallenge,
                 String codeChallengeMethod, String nonce, String scope, long expiresAt) {
            this.code = code;
            this.memberId = memberId;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = codeChallengeMethod;
            this.nonce = nonce;
            this.scope = scope;
            this.expiresAt = expiresAt;
        }
    }

    /** An e-mail the server "sent". */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String link;
        public final long sentAt = System.currentTimeMillis();

        Mail(String to, String subject, String link) {
            this.to = to;
            this.subject = subject;
            this.link = link;
        }
    }

    /** A contact-us case. */
    public static final class ContactCase {
        public final int caseId;
        public final long memberId;
        public final String category;
        public final String subCategory;
        public final String division;
        public final String hasAsr;
        public final String comments;
        public final int attachmentBytes;

        ContactCase(int caseId, long memberId, String category, String subCategory, String division, String hasAsr,
                    String comments, int attachmentBytes) {
            this.caseId = caseId;
            this.memberId = memberId;
            this.category = category;
            this.subCategory = subCategory;
            this.division = division;
            this.hasAsr = hasAsr;
            this.comments = comments;
            this.attachmentBytes = attachmentBytes;
        }
    }
}
