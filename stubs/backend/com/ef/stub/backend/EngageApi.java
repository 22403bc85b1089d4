// Stands in for the back end's mobile services: sign-in, study context, enrollment, course
// structure, activity content, blurbs, classrooms, progress, writing status, contact-us cases, the
// school account and enrollment APIs, push endpoints and speech scoring.
package com.ef.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Mobile service calls: POST /services/api/{mobile|engage|engage-corporate}/service/{name} with a
 * body {"serviceRequest": {...}}; answers {"serviceResponse": {..., "errorCode": 0}}. A refused
 * call keeps HTTP 200 and carries a non-zero errorCode with "errorMetaData".
 */
final class EngageApi {

    /** errorCode for a wrong password (the app shows "account and password do not match"). */
    static final int ERROR_WRONG_PASSWORD = 101;
    /** errorCode for an unknown account (the app shows "user not found"). */
    static final int ERROR_USER_NOT_FOUND = 400;
    static final int ERROR_EMAIL_LINK_EXPIRED = 2201;
    static final int ERROR_EMAIL_LINK_OTHER_DEVICE = 2202;
    static final int ERROR_EMAIL_LINK_INVALID = 2203;
    /** errorCode for content outside the account's enrollment. */
    static final int ERROR_FORBIDDEN = 108;
    /** errorCode for a learner with no course or licence yet (the app's CODE_NO_LICENCE_FOUND). */
    static final int ERROR_NO_LICENCE = 10007;
    static final int ERROR_BAD_REQUEST = 1;

    private static final Pattern SERVICE = Pattern.compile("/services/api/(mobile|engage|engage-corporate)/service/([a-z_0-9]+)");
    private static final int PASS_SCORE = 50;

    private final BackendData data;
    private final CourseContent course;
    private int nextCaseId = 5001;
    private int nextFeedbackId = 9001;

    EngageApi(BackendData data) {
        this.data = data;
        this.course = data.course;
    }

    BackendServer.Response handle(BackendServer.Request request) throws IOException {
        String path = request.path;
        Matcher m = SERVICE.matcher(path);
        if (m.matches() && "POST".equals(request.method)) {
            JsonObject body = request.json();
            JsonObject sub = body.has("serviceRequest") && body.get("serviceRequest").isJsonObject()
                    ? body.getAsJsonObject("serviceRequest") : new JsonObject();
            return service(m.group(2), request, sub);
        }
        switch (path) {
            case "/api/account/v1/accounts":
            case "/api/school-token/v1/obtain":
                return accounts(request);
            case "/api/identity/v1/checkemail":
                return isEfIdEmail(request);
            case "/api/enrollment/v1/status":
            case "/2/api/enrollment/v1/status":
                return enrollmentStatus(request);
            case "/checkout/mobile-house-login-dispatcher-v2.ashx":
                return isMemberIdEmail(request);
            case "/dam/englishtown/data/markets-support-signup-in-engage.json":
                return signUpMarkets();
            case "/customerservice/contactus/submitcase":
                return submitCase(request);
            case "/services/api/proxy/queryproxy":
                return queryProxy(request);
            case "/login/v1/login/type":
                return loginType(request);
            case "/login/v1/login/oauth2/logout":
                return logout(request);
            case "/api/push-notification/v1/endpoints":
                return pushEndpoint(request);
            case "/api/legacy-school/asr/handlers/evalzip.ashx":
                return speechScoring(request);
            default:
                break;
        }
        if (path.startsWith("/api/enrollment/v1/")) {
            return enrollmentApi(request);
        }
        return null;
    }

    // ---- envelope -------------------------------------------------------------------------------

    static BackendServer.Response ok(JsonObject payload) {
        payload.addProperty("errorCode", 0);
        JsonObject envelope = new JsonObject();
        envelope.add("serviceResponse", payload);
        return BackendServer.Response.json(envelope);
    }

    static BackendServer.Response error(int code, String title, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("startupTitle", title);
        meta.addProperty("startupMessage", message);
        meta.addProperty("clientAction", "");
        JsonObject payload = new JsonObject();
        payload.addProperty("errorCode", code);
        payload.addProperty("errorMessage", message);
        payload.add("errorMetaData", meta);
        JsonObject envelope = new JsonObject();
        envelope.add("serviceResponse", payload);
        return BackendServer.Response.json(envelope);
    }

    private static BackendServer.Response refused(Auth.Caller caller) {
        return BackendServer.Response.text(caller.status, caller.status == 401 ? "Unauthorized" : "Token expired");
    }

    private BackendServer.Response service(String name, BackendServer.Request request, JsonObject sub) {
        switch (name) {
            case "login":
                return login(sub);
            case "loginwithkey":
                return loginWithKey(sub);
            case "sendloginemail":
                return sendLoginEmail(sub);
            case "blurb":
                return blurbs(sub);
            default:
                break;
        }
        Auth.Caller caller = Auth.check(data, request, sub);
        if (!caller.ok()) {
            return refused(caller);
        }
        BackendData.Account account = caller.account;
        switch (name) {
            case "studycontext":
                return studyContext(account);
            case "enrolledcourses":
                return enrolledCourses(account);
            case "syncenroll":
                return syncEnroll(account, sub);
            case "enroll":
                return enroll(account, sub);
            case "coursestructure":
                return courseStructure(account, sub);
            case "updatedcoursestructure":
                return updatedCourseStructure(account, sub);
            case "activitycontent_v2":
                return activityContent(account, sub);
            case "classroomlist_v2":
                return classroomList(account, sub);
            case "progress":
                return progress(account, sub);
            case "saveprogress":
                return saveProgress(account, sub);
            case "writingstatus":
                return writingStatus(account, sub);
            default:
                return error(ERROR_BAD_REQUEST, "Unknown service", "No service named " + name);
        }
    }

    // ---- sign-in ----------------------------------------------------------------------------------

    /** The first present string field among the names; else the n-th string field of the object. */
    private static String field(JsonObject o, int fallbackIndex, String... names) {
        for (String n : names) {
            String v = Auth.string(o, n);
            if (v != null) {
                return v;
            }
        }
        int i = 0;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                if (i++ == fallbackIndex) {
                    return e.getValue().getAsString();
                }
            }
        }
        return null;
    }

    private BackendServer.Response login(JsonObject sub) {
        String name = field(sub, 0, "userName", "username", "email", "memberId", "accessKey", "loginKey", "login");
        String password = field(sub, 1, "password", "pwd", "cultureCode", "culturecode", "deviceId");
        BackendData.Account account = data.findAccount(name);
        if (account == null) {
            return error(ERROR_USER_NOT_FOUND, "Sign-in failed", "We could not find an account for " + name + ".");
        }
        if (password == null || !password.equals(account.password)) {
            return error(ERROR_WRONG_PASSWORD, "Sign-in failed", "The user name and password do not match.");
        }
        return session(account);
    }

    private BackendServer.Response session(BackendData.Account account) {
        BackendData.Session session = data.newSession(account);
        JsonObject payload = new JsonObject();
        payload.addProperty("token", session.token);
        payload.addProperty("sessionId", session.sessionId);
        payload.addProperty("userId", account.memberId);
        payload.addProperty("memberId", account.memberId);
        payload.addProperty("dataStore", session.dataStore);
        return ok(payload);
    }

    /**
     * A key login: a one-time key from a login e-mail (loginKey, checked against the device that asked
     * for it), or a product key (in dataStore, for the account named by loginKey; or as loginKey).
     */
    private BackendServer.Response loginWithKey(JsonObject sub) {
        String loginKey = Auth.string(sub, "loginKey");
        String deviceId = Auth.string(sub, "deviceId");
        String dataStore = Auth.string(sub, "dataStore");
        BackendData.EmailLoginKey emailKey = loginKey == null ? null : data.emailLoginKeys.get(loginKey);
        if (emailKey != null) {
            if (System.currentTimeMillis() > emailKey.expiresAt) {
                return error(ERROR_EMAIL_LINK_EXPIRED, "Link expired", "This sign-in link has expired.");
            }
            if (emailKey.deviceId != null && deviceId != null && !emailKey.deviceId.equals(deviceId)) {
                return error(ERROR_EMAIL_LINK_OTHER_DEVICE, "Other device", "Open the link on the device that asked for it.");
            }
            data.emailLoginKeys.remove(loginKey);
            return session(data.accountById(emailKey.memberId));
        }
        BackendData.Account named = data.findAccount(loginKey);
        if (named != null && dataStore != null && named.productKey.equalsIgnoreCase(dataStore)) {
            return session(named);
        }
        BackendData.Account byKey = data.findByProductKey(loginKey);
        if (byKey != null) {
            return session(byKey);
        }
        return error(ERROR_EMAIL_LINK_INVALID, "Invalid key", "This sign-in key is not valid.");
    }

    private BackendServer.Response sendLoginEmail(JsonObject sub) {
        String email = field(sub, 0, "email");
        String deviceId = Auth.string(sub, "deviceId");
        BackendData.Account account = data.findAccount(email);
        JsonObject payload = new JsonObject();
        if (account == null) {
            payload.addProperty("success", false);
            return ok(payload);
        }
        String key = data.newId(12);
        data.emailLoginKeys.put(key, new BackendData.EmailLoginKey(key, account.memberId, deviceId,
                System.currentTimeMillis() + 30 * 60 * 1000L));
        data.mailbox.add(new BackendData.Mail(account.email, "Your sign-in link",
                "com.ef.core.engage:/login/email?loginKey=" + key));
        payload.addProperty("success", true);
        return ok(payload);
    }

    /**
     * GET /api/account/v1/accounts?schoolId= (also /api/school-token/v1/obtain): needs a valid sign-in
     * token; answers the account and the school key in the X-EF-ACCESS header (the key sent along is
     * renewed when it is the account's own).
     */
    private BackendServer.Response accounts(BackendServer.Request request) {
        BackendData.Account account = Auth.bearerAccount(data, Auth.bearer(request));
        if (account == null) {
            return BackendServer.Response.text(401, "Unauthorized");
        }
        BackendData.Grant key = data.issueAccessKey(account, request.header("X-EF-ACCESS"));
        JsonObject body = new JsonObject();
        JsonObject acc = new JsonObject();
        acc.addProperty("id", "acc-" + account.memberId);
        body.add("account", acc);
        JsonObject student = new JsonObject();
        student.addProperty("id", String.valueOf(account.memberId));
        student.addProperty("schoolId", request.query.getOrDefault("schoolId", account.schoolId));
        student.addProperty("businessUnit", "englishtown");
        body.add("student", student);
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(account.memberId));
        user.addProperty("email", account.email);
        user.addProperty("givenName", account.firstName);
        user.addProperty("familyName", account.lastName);
        user.addProperty("countryCode", account.countryCode);
        user.addProperty("locale", "en");
        body.add("user", user);
        return BackendServer.Response.json(body).header("X-EF-ACCESS", key.value);
    }

    /** true when the address belongs to a member-id account, false for an EF ID account. */
    private BackendServer.Response isMemberIdEmail(BackendServer.Request request) {
        String email = request.query.containsKey("Email") ? request.query.get("Email") : request.query.get("email");
        BackendData.Account account = data.findAccount(email);
        return BackendServer.Response.json(new JsonPrimitive(account != null && !account.newHouse));
    }

    /** true when the address belongs to an EF ID account (the classroom module's check). */
    private BackendServer.Response isEfIdEmail(BackendServer.Request request) {
        BackendData.Account account = data.findAccount(request.query.get("email"));
        return BackendServer.Response.json(new JsonPrimitive(account != null && account.newHouse));
    }

    private BackendServer.Response loginType(BackendServer.Request request) {
        BackendData.Account account = data.findAccount(request.query.get("email"));
        if (account == null) {
            return BackendServer.Response.text(404, "Unknown e-mail");
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", account.newHouse ? "REGULAR" : "OLD_HOUSE");
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response logout(BackendServer.Request request) {
        BackendData.Account account = Auth.bearerAccount(data, Auth.bearer(request));
        if (account != null) {
            data.revokeTokens(account.memberId);
        }
        JsonObject body = new JsonObject();
        body.addProperty("idpLogoutUrl", data.baseUrl + "/oauth2/logout?initiator="
                + request.query.getOrDefault("initiator", ""));
        return BackendServer.Response.json(body);
    }

    // ---- study context and enrollment --------------------------------------------------------------

    private JsonArray enrollmentsJson(BackendData.Account account) {
        JsonArray list = new JsonArray();
        synchronized (account) {
            if (!account.enrollment.enrolled) {
                return list;
            }
            JsonObject e = new JsonObject();
            e.addProperty("courseId", course.courseId);
            e.addProperty("courseTypeCode", course.courseTypeCode);
            e.addProperty("courseName", course.titleOf(course.courseNameBlurb));
            JsonArray levels = new JsonArray();
            for (CourseContent.Level level : course.levels) {
                JsonObject l = new JsonObject();
                boolean current = level.id == account.enrollment.levelId;
                l.addProperty("levelId", level.id);
                l.addProperty("orderId", level.orderId);
                l.addProperty("isCurrent", current);
                l.addProperty("levelDisplayName", course.titleOf(level.titleBlurb));
                l.addProperty("imagePath", level.imagePath);
                l.addProperty("state", account.enrollment.passedLevels.contains(level.id) ? "HasPassed" : current ? "InProgress" : "NotStarted");
                int unitId = current && account.enrollment.unitId > 0 ? account.enrollment.unitId : level.units.get(0).id;
                l.addProperty("unitId", unitId);
                levels.add(l);
            }
            e.add("levels", levels);
            list.add(e);
        }
        return list;
    }

    private JsonArray blurbArray(Iterable<Integer> ids) {
        return blurbArray(ids, null);
    }

    /** The blurbs' texts in the culture code's language, English where it has none. */
    private JsonArray blurbArray(Iterable<Integer> ids, String cultureCode) {
        JsonArray list = new JsonArray();
        for (int id : ids) {
            String text = course.translation(id);
            if (text == null) {
                text = StaticBlurbs.text(id, data.baseUrl, cultureCode);
            }
            if (text == null) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("translation", text);
            list.add(b);
        }
        return list;
    }

    private JsonArray courseBlurbs() {
        List<Integer> ids = new ArrayList<>();
        ids.add(course.courseNameBlurb);
        for (CourseContent.Level level : course.levels) {
            ids.add(level.titleBlurb);
        }
        return blurbArray(ids);
    }

    /** A learner with no course yet is refused with ERROR_NO_LICENCE, which sends the app to enrollment. */
    private BackendServer.Response studyContext(BackendData.Account account) {
        if (!account.isEnrolled()) {
            return error(ERROR_NO_LICENCE, "No course", "Redeem a product key to start your course.");
        }
        JsonObject context = new JsonObject();
        context.addProperty("siteVersion", account.siteVersion);
        JsonObject profile = new JsonObject();
        profile.addProperty("userName", account.userName);
        profile.addProperty("email", account.email);
        profile.addProperty("firstName", account.firstName);
        profile.addProperty("lastName", account.lastName);
        profile.addProperty("gender", account.gender);
        profile.addProperty("memberTypeCode", account.memberTypeCode);
        profile.addProperty("divisionCode", account.divisionCode);
        profile.addProperty("partnerCode", account.partnerCode);
        profile.addProperty("countryCode", account.countryCode);
        context.add("profile", profile);

        JsonObject settings = new JsonObject();
        settings.addProperty("cultureCodes", StaticBlurbs.CULTURE_CODES_JSON);
        settings.addProperty("maxCourseVersion", "[{\"id\":" + course.courseId + ",\"value\":\"" + course.courseVersion + "\"}]");
        settings.addProperty("minAppVersion", System.getProperty("backend.minAppVersion", "1.0.0"));
        settings.addProperty("newAppVersion", "4.5.0");
        settings.addProperty("newAppURL", "");
        settings.addProperty("newAppApkURL", "");
        settings.addProperty("newAppApkMD5", "");
        settings.addProperty("enableUpdateApkInApp", "False");
        settings.addProperty("writingSyncIntervalMinute", "1");
        JsonObject bootstrap = new JsonObject();
        bootstrap.add("settings", settings);
        context.add("bootstrap", bootstrap);

        JsonObject features = new JsonObject();
        features.addProperty("myBooking", true);
        features.addProperty("feedbackWriting", true);
        context.add("features", features);
        context.add("enrollments", enrollmentsJson(account));
        JsonArray courseTypes = new JsonArray();
        courseTypes.add(course.courseTypeCode);
        context.add("supportedCourseTypes", courseTypes);
        context.add("blurbTranslations", courseBlurbs());
        JsonObject payload = new JsonObject();
        payload.add("context", context);
        return ok(payload);
    }

    private BackendServer.Response enrolledCourses(BackendData.Account account) {
        JsonObject payload = new JsonObject();
        payload.add("enrollments", enrollmentsJson(account));
        payload.add("blurbTranslations", courseBlurbs());
        return ok(payload);
    }

    /**
     * Reports the enrollment as recorded; with "update" the learner moves to the level "levelId" names, at the unit
     * left there (else its first), or past it while its modules are all passed.
     */
    private BackendServer.Response syncEnroll(BackendData.Account account, JsonObject sub) {
        if (!account.isEnrolled()) {
            return error(ERROR_FORBIDDEN, "No course", "You are not enrolled in a course.");
        }
        if (bool(sub, "update")) {
            CourseContent.Level level = course.level(intField(sub, "levelId", 0));
            if (level == null) {
                return error(ERROR_BAD_REQUEST, "Enrollment failed", "No such level.");
            }
            synchronized (account) {
                if (level.id != account.enrollment.levelId) {
                    account.enrollment.unitOfLevel.put(account.enrollment.levelId, account.enrollment.unitId);
                    account.enrollment.levelId = level.id;
                    account.enrollment.unitId = account.enrollment.unitOfLevel.getOrDefault(level.id, 0);
                    moveOnPastPassedUnits(account);
                }
            }
        }
        return enrolledCourses(account);
    }

    /**
     * Moves the enrollment on from its unit while every module of that unit is passed; past the level's last
     * unit the level counts as passed and the enrollment stays on that unit. Called holding the account's lock.
     */
    private void moveOnPastPassedUnits(BackendData.Account account) {
        CourseContent.Level level = course.level(account.enrollment.levelId);
        if (level == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < level.units.size(); i++) {
            index = level.units.get(i).id == account.enrollment.unitId ? i : index;
        }
        for (; index < level.units.size(); index++) {
            account.enrollment.unitId = level.units.get(index).id;
            for (CourseContent.Lesson lesson : level.units.get(index).lessons) {
                for (CourseContent.Module module : lesson.modules) {
                    BackendData.ModuleProgress p = account.progress.get(module.id);
                    if (p == null || !p.passed) {
                        return;
                    }
                }
            }
        }
        account.enrollment.passedLevels.add(level.id);
    }

    /** Records a change of level (and unit) in the enrolled course. */
    private BackendServer.Response enroll(BackendData.Account account, JsonObject sub) {
        int courseId = intField(sub, "course", course.courseId);
        int levelId = intField(sub, "level", 0);
        int unitId = intField(sub, "unit", 0);
        CourseContent.Level level = course.level(levelId);
        if (courseId != course.courseId || level == null) {
            return error(ERROR_BAD_REQUEST, "Enrollment failed", "No such course or level.");
        }
        synchronized (account) {
            if (!account.enrollment.enrolled) {
                return error(ERROR_FORBIDDEN, "No course", "Redeem a product key to enrol in this course.");
            }
            account.enrollment.levelId = levelId;
            boolean unitInLevel = false;
            for (CourseContent.Unit u : level.units) {
                unitInLevel |= u.id == unitId;
            }
            account.enrollment.unitId = unitInLevel ? unitId : 0;
        }
        JsonObject enrollment = new JsonObject();
        enrollment.addProperty("id", "enr-" + account.memberId);
        enrollment.addProperty("course", courseId);
        enrollment.addProperty("level", levelId);
        enrollment.addProperty("unit", account.enrollment.unitId > 0 ? account.enrollment.unitId : level.units.get(0).id);
        JsonObject payload = new JsonObject();
        payload.add("enrollment", enrollment);
        return ok(payload);
    }

    private BackendServer.Response enrollmentStatus(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        BackendData.Enrollment e = caller.account.enrollment;
        JsonObject body = new JsonObject();
        JsonObject steps = new JsonObject();
        synchronized (caller.account) {
            long now = System.currentTimeMillis();
            if (e.profileDone) steps.addProperty("PROFILE", now);
            if (e.levelDone) steps.addProperty("LEVEL", now);
            if (e.finished) steps.addProperty("GOALS", now);
            body.addProperty("finished", e.finished);
        }
        body.add("completedSteps", steps);
        body.addProperty("errorCode", 0);
        return BackendServer.Response.json(body);
    }

    /** The enrollment questions of the school API (Retrofit 2 clients). */
    private BackendServer.Response enrollmentApi(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        BackendData.Account account = caller.account;
        BackendData.Enrollment e = account.enrollment;
        String path = request.path.substring("/api/enrollment/v1/".length());
        JsonObject in = request.json();
        JsonObject body = new JsonObject();
        synchronized (account) {
            switch (path) {
                case "profile":
                    if ("POST".equals(request.method)) {
                        e.seniority = Auth.string(in, "seniority");
                        e.department = Auth.string(in, "department");
                        e.profileDone = true;
                        return BackendServer.Response.empty(204);
                    }
                    body.addProperty("seniority", e.seniority);
                    body.addProperty("department", e.department);
                    return BackendServer.Response.json(body);
                case "test/level": {
                    int score = Integer.parseInt(request.query.getOrDefault("score", "0"));
                    return BackendServer.Response.json(levelForScore(score));
                }
                case "test/latest":
                    if (e.testLevel < 0) {
                        return BackendServer.Response.text(404, "No test taken");
                    }
                    return BackendServer.Response.json(levelJson(e.testLevel, -1));
                case "level": {
                    int level = intField(in, "level", 0);
                    if (level < 1 || level > course.levels.size()) {
                        return BackendServer.Response.text(400, "No such level");
                    }
                    e.testLevel = level;
                    e.levelDone = true;
                    if (e.enrolled) {
                        e.levelId = course.levels.get(level - 1).id;
                    }
                    return BackendServer.Response.empty(204);
                }
                case "status/finished":
                    if (!e.profileDone || !e.levelDone) {
                        return BackendServer.Response.text(409, "Profile and level come first");
                    }
                    e.finished = true;
                    return BackendServer.Response.empty(204);
                case "course-summary": {
                    JsonObject levels = new JsonObject();
                    CourseContent.Level start = course.levels.get(Math.max(0, e.testLevel - 1));
                    levels.addProperty("starting", start.orderId);
                    levels.addProperty("startingName", course.translation(start.titleBlurb));
                    body.add("levels", levels);
                    JsonObject duration = new JsonObject();
                    duration.addProperty("value", 12);
                    duration.addProperty("unit", "MONTH");
                    body.add("duration", duration);
                    JsonArray targets = new JsonArray();
                    JsonObject ge = new JsonObject();
                    ge.addProperty("type", "GE");
                    ge.addProperty("units", countUnits());
                    targets.add(ge);
                    JsonObject pl = new JsonObject();
                    pl.addProperty("type", "PL");
                    pl.addProperty("units", 4);
                    targets.add(pl);
                    body.add("targets", targets);
                    return BackendServer.Response.json(body);
                }
                case "course-summary/ge-units": {
                    JsonArray levels = new JsonArray();
                    for (CourseContent.Level level : course.levels) {
                        JsonObject l = new JsonObject();
                        l.addProperty("number", level.orderId);
                        JsonArray units = new JsonArray();
                        int n = 1;
                        for (CourseContent.Unit unit : level.units) {
                            JsonObject u = new JsonObject();
                            u.addProperty("number", n++);
                            u.addProperty("name", course.translation(unit.titleBlurb));
                            u.addProperty("compulsory", true);
                            units.add(u);
                        }
                        l.add("units", units);
                        levels.add(l);
                    }
                    body.add("levels", levels);
                    return BackendServer.Response.json(body);
                }
                default:
                    return BackendServer.Response.text(404, "Not found");
            }
        }
    }

    private int countUnits() {
        int n = 0;
        for (CourseContent.Level level : course.levels) {
            n += level.units.size();
        }
        return n;
    }

    private JsonObject levelForScore(int score) {
        int level = Math.max(1, Math.min(course.levels.size(), 1 + score / 50));
        return levelJson(level, score);
    }

    private JsonObject levelJson(int level, int score) {
        CourseContent.Level l = course.levels.get(level - 1);
        JsonObject body = new JsonObject();
        body.addProperty("level", level);
        body.addProperty("score", score);
        body.addProperty("levelName", course.translation(l.titleBlurb));
        body.addProperty("levelDescription", l.titleBlurb);
        return body;
    }

    // ---- course --------------------------------------------------------------------------------

    private static int intField(JsonObject o, String name, int def) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static List<Integer> intArray(JsonObject o, String... names) {
        List<Integer> ids = new ArrayList<>();
        for (String name : names) {
            if (o.has(name) && o.get(name).isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray(name)) {
                    try {
                        ids.add(e.getAsInt());
                    } catch (RuntimeException ignored) {
                        // not a number
                    }
                }
                return ids;
            }
        }
        return ids;
    }

    private boolean enrolledIn(BackendData.Account account, CourseContent.Level level) {
        return level != null && account.isEnrolled();
    }

    private BackendServer.Response courseStructure(BackendData.Account account, JsonObject sub) {
        CourseContent.Level level = course.level(intField(sub, "level", intField(sub, "levelId", 0)));
        if (level == null) {
            return error(ERROR_BAD_REQUEST, "No such level", "The level is not in the course.");
        }
        if (!enrolledIn(account, level)) {
            return error(ERROR_FORBIDDEN, "No course", "You are not enrolled in this course.");
        }
        JsonObject payload = new JsonObject();
        payload.add("level", course.levelJson(level));
        payload.add("blurbTranslations", blurbArray(course.levelBlurbIds(level)));
        return ok(payload);
    }

    /** Sends the unit again when the app holds another course version than the server. */
    private BackendServer.Response updatedCourseStructure(BackendData.Account account, JsonObject sub) {
        int unitId = intField(sub, "unit", 0);
        String version = Auth.string(sub, "courseVersion");
        CourseContent.Unit unit = course.units.get(unitId);
        if (unit == null) {
            return error(ERROR_BAD_REQUEST, "No such unit", "The unit is not in the course.");
        }
        JsonObject payload = new JsonObject();
        if (!course.courseVersion.equals(version)) {
            payload.add("unit", course.unitJson(unit));
            payload.add("blurbTranslations", blurbArray(course.unitBlurbIds(unit)));
        } else {
            payload.add("blurbTranslations", new JsonArray());
        }
        return ok(payload);
    }

    private BackendServer.Response activityContent(BackendData.Account account, JsonObject sub) {
        if (!account.isEnrolled()) {
            return error(ERROR_FORBIDDEN, "No course", "You are not enrolled in this course.");
        }
        JsonArray activities = new JsonArray();
        Set<Integer> blurbIds = new LinkedHashSet<>();
        List<Integer> ids = new ArrayList<>();
        if (sub.has("activities") && sub.get("activities").isJsonArray()) {
            for (JsonElement e : sub.getAsJsonArray("activities")) {
                if (e.isJsonObject()) {
                    ids.add(intField(e.getAsJsonObject(), "activityId", 0));
                } else if (e.isJsonPrimitive()) {
                    ids.add(e.getAsInt());
                }
            }
        }
        ids.addAll(intArray(sub, "contentIds"));
        for (int id : ids) {
            CourseContent.Activity activity = course.activities.get(id);
            if (activity == null) {
                continue;
            }
            activities.add(activity.json.deepCopy());
            blurbIds.addAll(activity.blurbIds);
        }
        JsonObject payload = new JsonObject();
        payload.add("activities", activities);
        payload.add("blurbTranslations", blurbArray(blurbIds));
        return ok(payload);
    }

    private BackendServer.Response blurbs(JsonObject sub) {
        List<Integer> ids = intArray(sub, "blurbIds", "ids", "unitIds");
        JsonObject payload = new JsonObject();
        payload.add("blurbTranslations", blurbArray(ids, Auth.string(sub, "culturecode")));
        return ok(payload);
    }

    // ---- classrooms (private lessons per unit) ---------------------------------------------------

    private BackendServer.Response classroomList(BackendData.Account account, JsonObject sub) {
        List<String> types = new ArrayList<>();
        if (sub.has("type") && sub.get("type").isJsonArray()) {
            for (JsonElement e : sub.getAsJsonArray("type")) {
                types.add(e.getAsString());
            }
        }
        if (types.isEmpty()) {
            types.add("PL");
        }
        JsonArray classrooms = new JsonArray();
        int index = 0;
        for (int unitId : intArray(sub, "unitIds", "units")) {
            CourseContent.Unit unit = course.units.get(unitId);
            if (unit == null) {
                continue;
            }
            for (String type : types) {
                classrooms.add(ClassroomApi.classroomJson(data, account, unit, type, index++));
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("classrooms", classrooms);
        return ok(payload);
    }

    // ---- progress ------------------------------------------------------------------------------

    private BackendServer.Response progress(BackendData.Account account, JsonObject sub) {
        List<Integer> levelIds = intArray(sub, "levels");
        JsonObject payload = new JsonObject();
        payload.add("progress", progressJson(account, levelIds));
        return ok(payload);
    }

    /** All progress of the given levels (all levels when none is named). */
    JsonObject progressJson(BackendData.Account account, List<Integer> levelIds) {
        JsonArray modules = new JsonArray();
        JsonArray lessons = new JsonArray();
        JsonArray units = new JsonArray();
        synchronized (account) {
            for (CourseContent.Level level : course.levels) {
                if (!levelIds.isEmpty() && !levelIds.contains(level.id)) {
                    continue;
                }
                for (CourseContent.Unit unit : level.units) {
                    boolean unitPassed = true;
                    for (CourseContent.Lesson lesson : unit.lessons) {
                        boolean lessonPassed = true;
                        boolean lessonStarted = false;
                        for (CourseContent.Module module : lesson.modules) {
                            BackendData.ModuleProgress p = account.progress.get(module.id);
                            if (p == null) {
                                lessonPassed = false;
                                continue;
                            }
                            lessonStarted = true;
                            lessonPassed &= p.passed;
                            JsonObject m = new JsonObject();
                            m.addProperty("moduleId", module.id);
                            m.addProperty("score", p.score);
                            m.addProperty("state", p.passed ? 1 : 0);
                            modules.add(m);
                        }
                        if (lessonStarted) {
                            JsonObject l = new JsonObject();
                            l.addProperty("lessonId", lesson.id);
                            // the app's lesson states (Lesson): 2 started and 5 passed on the phone, where the
                            // stand-in's progress is made (1 and 4 are the web's)
                            l.addProperty("lessonState", lessonPassed ? 5 : 2);
                            lessons.add(l);
                        }
                        unitPassed &= lessonPassed;
                    }
                    if (unitPassed) {
                        units.add(unit.id);
                    }
                }
            }
        }
        JsonObject progress = new JsonObject();
        progress.add("modules", modules);
        progress.add("lessons", lessons);
        progress.add("units", units);
        return progress;
    }

    private static long longField(JsonObject o, long def, String... names) {
        for (String name : names) {
            try {
                if (o.has(name) && !o.get(name).isJsonNull()) {
                    return o.get(name).getAsLong();
                }
            } catch (RuntimeException ignored) {
                // not a number
            }
        }
        return def;
    }

    private BackendServer.Response saveProgress(BackendData.Account account, JsonObject sub) {
        JsonArray failed = new JsonArray();
        JsonArray items = sub.has("progress") && sub.get("progress").isJsonArray() ? sub.getAsJsonArray("progress") : new JsonArray();
        long now = System.currentTimeMillis();
        synchronized (account) {
            for (JsonElement e : items) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject();
                int moduleId = (int) longField(item, 0, "moduleId", "module", "id");
                if (!course.modules.containsKey(moduleId) || !account.enrollment.enrolled) {
                    failed.add(moduleId);
                    continue;
                }
                int score = (int) Math.max(0, Math.min(100, longField(item, 0, "score")));
                boolean passed = score >= PASS_SCORE || bool(item, "passed", "isPassed", "state", "completed");
                BackendData.ModuleProgress p = account.progress.computeIfAbsent(moduleId, BackendData.ModuleProgress::new);
                p.score = Math.max(p.score, score);
                p.passed |= passed;
                p.startTime = longField(item, p.startTime, "startDateTime", "startTime", "start");
                p.completionTime = longField(item, p.completionTime, "completionDateTime", "completionTime", "end");
                p.updatedAt = now;
                account.progressUpdatedAt = now;
                for (String name : new String[]{"writingActivities", "writings"}) {
                    if (item.has(name) && item.get(name).isJsonArray()) {
                        for (JsonElement w : item.getAsJsonArray(name)) {
                            if (w.isJsonObject()) {
                                recordWriting(account, moduleId, w.getAsJsonObject(), now);
                            }
                        }
                    }
                }
            }
            moveOnPastPassedUnits(account);
        }
        JsonObject payload = new JsonObject();
        payload.add("failedModuleIds", failed);
        payload.add("progress", progressJson(account, new ArrayList<>()));
        return ok(payload);
    }

    private static boolean bool(JsonObject o, String... names) {
        for (String name : names) {
            if (o.has(name) && o.get(name).isJsonPrimitive()) {
                JsonPrimitive p = o.getAsJsonPrimitive(name);
                if (p.isBoolean()) return p.getAsBoolean();
                if (p.isNumber()) return p.getAsInt() != 0;
            }
        }
        return false;
    }

    // ---- writing -------------------------------------------------------------------------------

    private void recordWriting(BackendData.Account account, int moduleId, JsonObject answer, long now) {
        int activityId = intField(answer, "activityId", 0);
        CourseContent.Activity activity = course.activities.get(activityId);
        if (activity == null || activity.type != 14) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(answer, texts);
        account.writings.put(activityId, new BackendData.WritingSubmission(activityId, moduleId, texts, now, nextFeedbackId++));
    }

    private static void collectTexts(JsonElement e, List<String> out) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if ("text".equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    out.add(entry.getValue().getAsString());
                } else {
                    collectTexts(entry.getValue(), out);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectTexts(x, out);
            }
        }
    }

    private BackendServer.Response writingStatus(BackendData.Account account, JsonObject sub) {
        List<Integer> ids = intArray(sub, "itemIds", "activityIds");
        JsonArray feedbacks = new JsonArray();
        synchronized (account) {
            for (BackendData.WritingSubmission w : account.writings.values()) {
                if (!ids.isEmpty() && !ids.contains(w.activityId)) {
                    continue;
                }
                feedbacks.add(feedbackJson(w));
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("feedbacks", feedbacks);
        return ok(payload);
    }

    /**
     * A submission waits for its teacher for backend.writingGradeDelay seconds; then it is scored by
     * length (at least 10 words pass) with a correction per paragraph that lacks a capital letter
     * or a full stop.
     */
    private JsonObject feedbackJson(BackendData.WritingSubmission w) {
        boolean graded = System.currentTimeMillis() - w.submittedAt >= data.writingGradeDelayMillis;
        int words = 0;
        for (String text : w.answers) {
            for (String token : text.trim().split("\\s+")) {
                if (!token.isEmpty()) {
                    words++;
                }
            }
        }
        int score = words >= 10 ? Math.min(100, 60 + words) : Math.max(10, words * 5);
        String status = !graded ? "1" : score >= 60 ? "2" : "3";

        JsonObject f = new JsonObject();
        f.addProperty("itemId", w.activityId);
        f.addProperty("feedbackId", w.feedbackId);
        f.addProperty("status", status);
        f.addProperty("allowSubmit", graded && score < 60);
        f.addProperty("fromMobile", true);
        f.addProperty("lastModifiedTime", graded ? w.submittedAt + data.writingGradeDelayMillis : w.submittedAt);
        f.addProperty("mainTitle", "Writing");
        f.addProperty("subTitle", "Write about yourself");
        f.addProperty("teacher", graded ? "Ms. Rivera" : "");
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", w.activityId);
        topic.addProperty("title", "Write about yourself");
        topic.addProperty("topicDescription", "A short e-mail to a new friend.");
        topic.addProperty("imageUrl", data.media.image("writing" + w.activityId));
        f.add("topic", topic);
        if (graded) {
            JsonObject overview = new JsonObject();
            overview.addProperty("score", score);
            overview.addProperty("teacherNotes", score >= 60 ? "Well done. Your text is clear." : "Please write a little more: at least 10 words.");
            f.add("overview", overview);
        }
        JsonArray paragraphs = new JsonArray();
        for (String text : w.answers) {
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("text", text);
            JsonArray inputs = new JsonArray();
            String t = text.trim();
            if (graded && t.split("\\s+").length >= 3) {
                if (!Character.isUpperCase(t.charAt(0))) {
                    inputs.add(correction(Character.toUpperCase(t.charAt(0)) + t.substring(1), "capitalization"));
                }
                char last = t.charAt(t.length() - 1);
                if (last != '.' && last != '!' && last != '?') {
                    inputs.add(correction(t + ".", "punctuation"));
                }
            }
            paragraph.add("teacherInputs", inputs);
            paragraphs.add(paragraph);
        }
        JsonObject material = new JsonObject();
        material.add("paragraphComponents", paragraphs);
        JsonObject prompt = new JsonObject();
        prompt.add("writingMaterial", material);
        JsonArray prompts = new JsonArray();
        prompts.add(prompt);
        f.add("prompts", prompts);
        return f;
    }

    private static JsonObject correction(String text, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("correction", text);
        c.addProperty("type", type);
        return c;
    }

    // ---- other calls -----------------------------------------------------------------------------

    /** Each market's sign-up page, as the path the app opens on its sign-in domain. */
    private BackendServer.Response signUpMarkets() {
        JsonArray list = new JsonArray();
        for (String[] market : new String[][]{{"us", "English (US)"}, {"es", "Espanol"}, {"br", "Portugues"}}) {
            JsonObject m = new JsonObject();
            m.addProperty("market", market[0]);
            m.addProperty("blurb", market[1]);
            m.addProperty("url", "/signup");
            list.add(m);
        }
        return BackendServer.Response.json(list);
    }

    private synchronized BackendServer.Response submitCase(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        Map<String, byte[]> parts = BackendServer.multipart(request);
        String comments = text(parts, "comments");
        JsonObject body = new JsonObject();
        if (comments == null || comments.trim().isEmpty()) {
            body.addProperty("success", false);
            body.addProperty("message", "A message is required.");
            return BackendServer.Response.json(body);
        }
        byte[] attachment = parts.get("attachment");
        BackendData.ContactCase contactCase = new BackendData.ContactCase(nextCaseId++,
                caller.ok() ? caller.account.memberId : 0, text(parts, "category_id"), text(parts, "subCategory_id"),
                text(parts, "division"), text(parts, "hasASR"), comments, attachment == null ? 0 : attachment.length);
        data.contactCases.add(contactCase);
        body.addProperty("success", true);
        body.addProperty("caseId", contactCase.caseId);
        return BackendServer.Response.json(body);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /**
     * GET/HEAD ?q=blurb!id|blurb!id (also the reachability probe) or POST form q=..., c=culturecode=..:
     * answers a list of {id, translation}, in the culture code's language (English without one).
     */
    private BackendServer.Response queryProxy(BackendServer.Request request) {
        String q = request.param("q");
        String c = request.param("c");
        String cultureCode = c != null && c.startsWith("culturecode=") ? c.substring("culturecode=".length()) : null;
        JsonArray list = new JsonArray();
        if (q != null) {
            for (String item : q.split("\\|")) {
                String idText = item.startsWith("blurb!") ? item.substring(6) : item;
                String text = null;
                try {
                    int id = Integer.parseInt(idText.trim());
                    text = course.translation(id);
                    if (text == null) {
                        text = StaticBlurbs.text(id, data.baseUrl, cultureCode);
                    }
                } catch (NumberFormatException ignored) {
                    // not a blurb id
                }
                if (text == null) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("id", item);
                b.addProperty("translation", text);
                b.addProperty("collasped", false);
                b.addProperty("maxAge", 86400);
                list.add(b);
            }
        }
        return BackendServer.Response.json(list);
    }

    private BackendServer.Response pushEndpoint(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonObject in = request.json();
        String token = Auth.string(in, "pushToken");
        if (token == null) {
            return BackendServer.Response.text(400, "pushToken is required");
        }
        Map<String, Object> endpoint = new LinkedHashMap<>();
        endpoint.put("memberId", caller.account.memberId);
        endpoint.put("pushToken", token);
        endpoint.put("endpointId", Auth.string(in, "endpointId"));
        endpoint.put("pushEnabled", in.has("pushEnabled") && in.get("pushEnabled").getAsBoolean());
        endpoint.put("pushPlatform", Auth.string(in, "pushPlatform"));
        endpoint.put("endpointPlatform", Auth.string(in, "endpointPlatform"));
        data.pushEndpoints.removeIf(x -> token.equals(x.get("pushToken")) || (endpoint.get("endpointId") != null
                && endpoint.get("endpointId").equals(x.get("endpointId"))));
        data.pushEndpoints.add(endpoint);
        return BackendServer.Response.empty(201);
    }

    // ---- speech scoring ------------------------------------------------------------------------------

    /**
     * Scores an uploaded recording: the zip holds the audio (WAV, or raw 16-bit PCM) and optionally
     * the speech grammar of the expected sentence; the score is how much of it the recogniser hears
     * among the activity's sentences (SpeechScorer). Silence scores 0. The answer is the XML the app
     * parses.
     */
    private BackendServer.Response speechScoring(BackendServer.Request request) {
        String activity = request.query.get("activity_id");
        if (activity != null && !activity.isEmpty()) {
            try {
                if (!course.activities.containsKey(Integer.parseInt(activity))) {
                    return BackendServer.Response.xml("<TPResult error=\"2\" reason=\"Unknown activity\"/>");
                }
            } catch (NumberFormatException e) {
                return BackendServer.Response.xml("<TPResult error=\"2\" reason=\"Unknown activity\"/>");
            }
        }
        byte[] audio = null;
        String grammar = "";
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(request.body))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                byte[] content = BackendServer.readAll(zip);
                String name = entry.getName().toLowerCase();
                String text = new String(content, StandardCharsets.UTF_8);
                if (name.endsWith(".xml") || name.endsWith(".jsgf") || name.endsWith(".txt") || text.startsWith("<")) {
                    grammar = text;
                } else if (audio == null || content.length > audio.length) {
                    audio = content;
                }
            }
        } catch (IOException e) {
            return BackendServer.Response.xml("<TPResult error=\"1\" reason=\"The upload is not a zip archive\"/>");
        }
        if (audio == null || audio.length < 4) {
            return BackendServer.Response.xml("<TPResult error=\"1\" reason=\"No recording in the upload\"/>");
        }
        double[] speech = speechSeconds(audio);
        List<String> sentences = new ArrayList<>();
        if (activity != null && !activity.isEmpty()) {
            spokenSentences(course.activities.get(Integer.parseInt(activity)).json, sentences);
        }
        // the first channel, at the recogniser's 16 kHz (the nearest sample)
        int[] format = pcmFormat(audio);
        int frames = (audio.length - format[0]) / 2 / format[2];
        short[] pcm = new short[(int) ((long) frames * 16000 / format[1])];
        ByteBuffer samples = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = samples.getShort(format[0] + 2 * format[2] * (int) ((long) i * format[1] / 16000));
        }
        int score = speech[0] <= 0 ? 0 : SpeechScorer.score(pcm, grammar, sentences);
        return BackendServer.Response.xml("<TPResult><Sentence score=\"" + score + "\" duration=\""
                + String.format(java.util.Locale.ROOT, "%.2f", speech[1]) + "\"/></TPResult>");
    }

    /** The speech grammars (each "asr" XML) of an activity's content. */
    private static void spokenSentences(JsonElement content, List<String> grammars) {
        if (content.isJsonArray()) {
            for (JsonElement element : content.getAsJsonArray()) {
                spokenSentences(element, grammars);
            }
        } else if (content.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : content.getAsJsonObject().entrySet()) {
                if (member.getKey().equals("asr") && member.getValue().isJsonObject()) {
                    grammars.add(member.getValue().getAsJsonObject().get("xml").getAsString());
                } else {
                    spokenSentences(member.getValue(), grammars);
                }
            }
        }
    }

    /** {seconds of speech, seconds in total} of 16-bit PCM (a WAV header is skipped). */
    static double[] speechSeconds(byte[] audio) {
        int[] format = pcmFormat(audio);
        int offset = format[0];
        int sampleRate = format[1];
        int channels = format[2];
        int frame = Math.max(1, sampleRate / 50) * Math.max(1, channels); // 20 ms
        int samples = (audio.length - offset) / 2;
        int voiced = 0;
        int frames = 0;
        for (int start = 0; start < samples; start += frame) {
            int end = Math.min(samples, start + frame);
            double sum = 0;
            for (int i = start; i < end; i++) {
                int lo = audio[offset + 2 * i] & 0xff;
                int hi = audio[offset + 2 * i + 1];
                int v = (hi << 8) | lo;
                sum += (double) v * v;
            }
            double rms = Math.sqrt(sum / Math.max(1, end - start));
            frames++;
            if (rms > 500) {
                voiced++;
            }
        }
        return new double[]{voiced * 0.02, frames * 0.02};
    }

    /** {offset of the samples, sample rate, channels} of 16-bit PCM: a WAV file's header, else 16 kHz mono. */
    private static int[] pcmFormat(byte[] audio) {
        int offset = 0;
        int sampleRate = 16000;
        int channels = 1;
        if (audio.length > 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F') {
            ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
            int pos = 12;
            while (pos + 8 <= audio.length) {
                String id = new String(audio, pos, 4, StandardCharsets.US_ASCII);
                int size = b.getInt(pos + 4);
                if ("fmt ".equals(id)) {
                    channels = b.getShort(pos + 10);
                    sampleRate = b.getInt(pos + 12);
                } else if ("data".equals(id)) {
                    offset = pos + 8;
                    break;
                }
                pos += 8 + Math.max(0, size);
            }
            if (offset == 0) {
                offset = 44;
            }
        }
        return new int[]{offset, sampleRate, Math.max(1, channels)};
    }
}
