// Stands in for the back end's live-class services: classroom bootstrap, class entrance and tech-check
// tokens, media state, group-lesson classes, surveys, the classroom web container version and
// bundle, classroom logs and tracking.
package com.ef.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Classroom calls. Paths under /services/api/evcmobile/ are the ones this server names in its
 * bootstrap answer; the app takes them from there.
 */
final class ClassroomApi {

    static final String EVC = "/services/api/evcmobile";
    static final String SERVER_CODE = "US1";
    static final int TEACHER_ID = 8001;
    static final String TEACHER_NAME = "Ms. Rivera";
    static final String CONTAINER_DIR = "/_shared/evc15-fe-android-bundle/";

    private final BackendData data;
    /** Class access keys (X-AccessKey of the media state call) to the class they open. */
    private final Map<String, Integer> classAccessKeys = new ConcurrentHashMap<>();
    private final String webSyncUrl = System.getProperty("backend.websync.url", "http://127.0.0.1:18081/websync.ashx");

    ClassroomApi(BackendData data) {
        this.data = data;
    }

    BackendServer.Response handle(BackendServer.Request request) {
        String path = request.path;
        switch (path) {
            case "/services/api/evcmobile/common/bootstrap":
            case "/api/evc-bookings-mobile-proxy/v1/bootstrap":
                return bootstrap(request);
            case EVC + "/class/attendancetoken":
                return attendanceToken(request);
            case EVC + "/techcheck/token":
                return techCheckToken(request);
            case "/evc15/media/api/loadstate":
                return mediaState(request);
            case CONTAINER_DIR + "version.json":
                return containerVersion();
            case CONTAINER_DIR + MediaFiles.CONTAINER_FILE:
                return new BackendServer.Response(200, "application/zip", data.media.file("classroom/" + MediaFiles.CONTAINER_FILE));
            case "/evc15/meeting/api/log":
            case "/evc15/media/api/log":
            case "/evc15/meeting/api/logverbose":
                data.classroomLogs.add(request.bodyText());
                return BackendServer.Response.empty(200);
            case "/evc15/meeting/api/bootstrap":
                return meetingBootstrap(request);
            case "/school/evclog/tracking/VisitorNonToken":
            case "/school/evclog/tracking/BehaviorNonToken":
            case "/school/evclog/tracking/trackevcclass":
                data.trackingEvents.add(path + "?" + (request.rawQuery == null ? "" : request.rawQuery) + " " + request.bodyText());
                return BackendServer.Response.empty(200);
            case EVC + "/gl/weeklytopics":
                return weeklyTopics(request);
            case EVC + "/gl/context":
                return glContext(request);
            case EVC + "/gl/classes":
                return glClasses(request);
            case EVC + "/gl/join":
                return glJoin(request);
            case EVC + "/gl/exit":
            case EVC + "/gl/canceljoin":
                return glLeave(request);
            case EVC + "/survey":
                return techSurvey(request);
            case EVC + "/survey/submit":
                return submitSurvey(request);
            case EVC + "/notification/pl":
            case EVC + "/notification/survey":
                return notifications(request);
            default:
                return null;
        }
    }

    private static BackendServer.Response refused(Auth.Caller caller) {
        return BackendServer.Response.text(caller.status, caller.status == 401 ? "Unauthorized" : "Invalid token");
    }

    // ---- bootstrap ----------------------------------------------------------------------------------

    private BackendServer.Response bootstrap(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        BackendData.Account account = caller.account;
        // the classroom calls https:// on these hosts: the server's TLS side, on the default port
        String host = java.net.URI.create(data.baseUrl).getHost();
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);

        JsonObject user = new JsonObject();
        user.addProperty("canAccessCROC", false);
        user.addProperty("avatarImageUrl", data.media.image("avatar" + account.memberId));
        user.addProperty("studentName", account.firstName + " " + account.lastName);
        user.addProperty("countryCode", account.countryCode);
        user.addProperty("academicLevel", String.valueOf(levelOrder(account)));
        user.addProperty("gender", account.gender);
        user.addProperty("studentCountryCode", account.countryCode);
        user.addProperty("crocLevel", "");
        user.addProperty("canAccessGL", account.isEnrolled());
        user.addProperty("defaultVideoOption", true);
        user.addProperty("hasInitialStudyPlan", account.isEnrolled());
        user.addProperty("canAccessPL", account.isEnrolled());
        user.addProperty("partnerCode", account.partnerCode);
        user.addProperty("siteVersion", account.siteVersion);
        user.addProperty("userName", account.userName);
        body.add("userContext", user);

        JsonObject evc = new JsonObject();
        evc.addProperty("evcApiDomainUS", host);
        evc.addProperty("evcApiDomainCN", host);
        evc.addProperty("webBootstrapUrl", "/evc15/meeting/api/bootstrap");
        evc.addProperty("createTemporalClassUrl", "/evc15/meeting/api/createtemporalclass");
        evc.addProperty("loadStateUrl", "/evc15/media/api/loadstate");
        evc.addProperty("loggingUrl", "/evc15/meeting/api/log");
        evc.addProperty("mediaServerLoggingUrl", "/evc15/media/api/log");
        evc.addProperty("getClientVersionUrl", data.baseUrl + CONTAINER_DIR + "version.json");
        evc.addProperty("logVerboseUrl", "/evc15/meeting/api/logverbose");
        body.add("evcApi", evc);

        JsonObject etown = new JsonObject();
        etown.addProperty("evcTrackingDomain", data.baseUrl);
        etown.addProperty("mybookingsUrl", "/evc/mybookingsmobile");
        etown.addProperty("blurbUrl", "/services/api/proxy/queryproxy");
        etown.addProperty("getTechCheckTokenUrl", EVC + "/techcheck/token");
        etown.addProperty("getClassEntranceTokenUrl", EVC + "/class/attendancetoken");
        etown.addProperty("cancelJoinGroupLessonClassUrl", EVC + "/gl/canceljoin");
        etown.addProperty("exitGroupLessonClassUrl", EVC + "/gl/exit");
        etown.addProperty("joinGroupLessonClassUrl", EVC + "/gl/join");
        etown.addProperty("getGroupLessonClassesUrl", EVC + "/gl/classes");
        etown.addProperty("getGroupLessonContextUrl", EVC + "/gl/context");
        etown.addProperty("getSurveyUrl", EVC + "/survey");
        etown.addProperty("sendSurveyUrl", EVC + "/survey/submit");
        etown.addProperty("getPLClassesNotificationUrl", EVC + "/notification/pl");
        etown.addProperty("getSurveyClassesNotificationUrl", EVC + "/notification/survey");
        etown.addProperty("getWeeklyTopicsUrl", EVC + "/gl/weeklytopics");
        etown.addProperty("visitorTrackingUrl", "/school/evclog/tracking/VisitorNonToken");
        etown.addProperty("evcServerCode", SERVER_CODE);
        etown.addProperty("behaviorTrackingUrl", "/school/evclog/tracking/BehaviorNonToken");
        etown.addProperty("classTrackingUrl", "/school/evclog/tracking/trackevcclass");
        body.add("etownApi", etown);

        JsonObject resources = new JsonObject();
        resources.addProperty("resourceCdnDomain", host);
        resources.addProperty("webResourceVersionUrl", CONTAINER_DIR + "version.json");
        body.add("staticResource", resources);

        JsonObject version = new JsonObject();
        version.addProperty("minSupportedVersion", "1.0.0");
        version.addProperty("latestVersion", "3.1.0");
        version.addProperty("downloadPath", "");
        body.add("versionInfo", version);

        JsonObject config = new JsonObject();
        config.addProperty("popupMessage", "");
        config.addProperty("enableOmniture", false);
        body.add("config", config);
        return BackendServer.Response.json(body);
    }

    private int levelOrder(BackendData.Account account) {
        CourseContent.Level level = data.course.level(account.currentLevelId());
        return level == null ? 1 : level.orderId;
    }

    /** What the classroom page asks when it starts: the class it was opened for. */
    private BackendServer.Response meetingBootstrap(BackendServer.Request request) {
        String key = Auth.first(request.header("x-accesskey"), request.param("accessKey"), Auth.string(request.json(), "accessKey"));
        Integer classId = key == null ? null : classAccessKeys.get(key);
        if (classId == null) {
            return BackendServer.Response.text(403, "Invalid access key");
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("classId", classId);
        body.addProperty("teacherName", TEACHER_NAME);
        body.addProperty("template", "default");
        body.addProperty("audioChannel", "media");
        body.addProperty("loadStateUrl", data.baseUrl + "/evc15/media/api/loadstate");
        return BackendServer.Response.json(body);
    }

    // ---- private lessons ------------------------------------------------------------------------

    /** One classroom row of the unit list (private lesson for the unit). */
    static JsonObject classroomJson(BackendData data, BackendData.Account account, CourseContent.Unit unit, String type, int index) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("index", index);
        c.addProperty("itemId", unit.id * 10 + index);
        c.addProperty("teacher", TEACHER_NAME);
        c.addProperty("bookLink", data.baseUrl + "/evc-mobile/listing?unitid=" + unit.id + "&classtypecode=" + type);
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", unit.id);
        topic.addProperty("title", data.course.translation(unit.titleBlurb));
        topic.addProperty("imageUrl", unit.imagePath);
        topic.addProperty("topicDescription", "A private lesson on " + data.course.translation(unit.titleBlurb) + ".");
        c.add("topic", topic);
        JsonObject u = new JsonObject();
        u.addProperty("unitId", unit.id);
        c.add("unit", u);

        BackendData.Booking booking = null;
        synchronized (account) {
            for (BackendData.Booking b : account.bookings.values()) {
                if (b.unitId == unit.id) {
                    booking = b;
                }
            }
        }
        if (!account.isEnrolled()) {
            c.addProperty("status", "noaccess");
        } else if (booking == null) {
            c.addProperty("status", "nevertake");
        } else {
            long now = System.currentTimeMillis();
            long end = booking.startMillis + booking.durationMinutes * 60000L;
            if (booking.attended || now > end) {
                c.addProperty("status", booking.attended ? "attended" : "dropout");
                if (booking.attended) {
                    JsonObject f = new JsonObject();
                    f.addProperty("feedback", "Good speaking practice. Keep working on your word order.");
                    f.addProperty("feedbackId", booking.classId);
                    f.addProperty("score", 80);
                    c.add("feedback", f);
                }
            } else {
                c.addProperty("status", "booked");
                JsonObject bc = new JsonObject();
                bc.addProperty("classId", booking.classId);
                bc.addProperty("durationMinutes", booking.durationMinutes);
                bc.addProperty("enterUrl", enterClassLink(booking));
                bc.addProperty("startTimeDescription", describe(booking.startMillis));
                c.add("bookedClass", bc);
                JsonObject countdown = new JsonObject();
                countdown.addProperty("isClassStarted", now >= booking.startMillis);
                countdown.addProperty("secondsLeftEnter", (int) Math.max(0, (booking.startMillis - 10 * 60000L - now) / 1000));
                countdown.addProperty("secondsLeftForStart", Math.max(0f, (booking.startMillis - now) / 1000f));
                c.add("countdown", countdown);
            }
        }
        return c;
    }

    static String describe(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE d MMM, HH:mm 'UTC'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A UTC time with its offset as "+0000", the form the app's date parser (pattern "Z") reads. */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The in-page command that makes the app enter the class: its values encoded inside the encoded parameters. */
    static String enterClassLink(BackendData.Booking b) {
        String parameters = "classId=" + b.classId + "&teacherMemberId=" + b.teacherId + "&evcServerCode=" + SERVER_CODE
                + "&startTime=" + WebPages.encode(iso(b.startMillis)) + "&endTime=" + WebPages.encode(iso(b.startMillis + b.durationMinutes * 60000L))
                + "&topicId=" + b.topicId + "&topic=" + WebPages.encode(b.topic) + "&shouldTakeTechCheck=true&videoUnMute=true";
        return "engage://gotoapp?action=enterclass&parameters=" + WebPages.encode(parameters);
    }

    private BackendServer.Response attendanceToken(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonObject in = request.json();
        int classId = in.has("classId") ? in.get("classId").getAsInt() : 0;
        JsonObject body = new JsonObject();
        BackendData.Account account = caller.account;
        synchronized (account) {
            BackendData.Booking booking = account.bookings.get(classId);
            long now = System.currentTimeMillis();
            if (booking == null) {
                body.addProperty("errorCode", 1002);
                return BackendServer.Response.json(body);
            }
            if (now > booking.startMillis + booking.durationMinutes * 60000L) {
                body.addProperty("errorCode", 1003);
                return BackendServer.Response.json(body);
            }
            if (now > booking.startMillis + 10 * 60000L) {
                body.addProperty("errorCode", 1004);
                return BackendServer.Response.json(body);
            }
            booking.attended = true;
        }
        String key = data.newId(12);
        classAccessKeys.put(key, classId);
        body.addProperty("errorCode", 0);
        body.addProperty("accessKey", key);
        body.addProperty("attendanceToken", data.newId(12));
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response techCheckToken(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonObject in = request.json();
        int classId = in.has("classId") && !in.get("classId").isJsonNull() ? in.get("classId").getAsInt() : 0;
        String key = data.newId(12);
        classAccessKeys.put(key, classId);
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("accessKey", key);
        body.addProperty("attendanceToken", data.newId(12));
        body.addProperty("mediaToken", data.newId(12));
        return BackendServer.Response.json(body);
    }

    /** Media settings of a class or tech check, for the access key a token call issued. */
    private BackendServer.Response mediaState(BackendServer.Request request) {
        String key = request.header("X-AccessKey");
        Integer classId = key == null ? null : classAccessKeys.get(key);
        if (classId == null) {
            return BackendServer.Response.text(403, "Invalid access key");
        }
        java.net.URI ws = java.net.URI.create(webSyncUrl);
        JsonObject state = new JsonObject();
        state.addProperty("publicStateWebSyncServerAddress", ws.getHost());
        state.addProperty("publicStateWebSyncServerScheme", ws.getScheme());
        state.addProperty("publicStateWebSyncServerPort", ws.getPort());
        state.addProperty("publicStateWebSyncServerPathWithPrefixedForwardSlash", ws.getPath());
        state.addProperty("webSyncUrl", webSyncUrl);
        state.addProperty("effectsKey", "effects");
        state.addProperty("effectsValue", "");
        state.addProperty("userNameKey", "userName");
        state.addProperty("userGroupNameKey", "groupName");
        state.addProperty("rolesKey", "roles");
        state.addProperty("rolesValue", "student");
        state.addProperty("userName", "student-" + key.substring(0, 6));
        state.addProperty("groupName", "class-" + classId);
        state.addProperty("tokenKey", "token");
        state.addProperty("tokenValue", key);
        state.addProperty("clientTypeKey", "clientType");
        state.addProperty("clientVideoIncomingBandwidthLimitKB", 512);
        state.addProperty("clientAudioIncomingBandwidthLimitKB", 64);
        state.addProperty("publicTurnServerServiceAddress", ws.getHost());
        state.addProperty("publicTurnServerServicePort", 3478);
        state.addProperty("turnRelayUsername", "student");
        state.addProperty("turnRelayPassword", key);
        state.addProperty("videoClientWidth", 320);
        state.addProperty("videoClientHeight", 240);
        state.addProperty("videoClientRate", 15);
        state.addProperty("videoBitrate", 256);
        state.addProperty("videoServerWidth", 640);
        state.addProperty("videoServerHeight", 480);
        state.addProperty("audioBitrate", 32);
        state.addProperty("disableWebSockets", false);
        JsonObject direction = new JsonObject();
        direction.addProperty("audioSend", true);
        direction.addProperty("audioReceive", true);
        direction.addProperty("videoSend", true);
        direction.addProperty("videoReceive", true);
        state.add("streamDirection", direction);
        state.addProperty("conferenceTimeoutMs", 15000);
        state.addProperty("conferenceEarlyCandidatesTimeoutMs", 5000);
        state.addProperty("syncChannel", "/sync/" + classId);
        state.addProperty("userGroupChannel", "/group/" + classId);
        state.addProperty("conferenceChannel", "/conference/" + classId);
        JsonObject body = new JsonObject();
        body.add("mediaServerOptions", state);
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response containerVersion() {
        JsonObject body = new JsonObject();
        body.addProperty("FileName", MediaFiles.CONTAINER_FILE);
        body.addProperty("Version", MediaFiles.CONTAINER_VERSION);
        return BackendServer.Response.json(body);
    }

    // ---- group lessons ----------------------------------------------------------------------------

    private static final String[] WEEK_TOPICS = {"Weekend plans", "Favourite food", "At the airport", "Hobbies",
            "Shopping", "The weather", "Family"};

    private BackendServer.Response weeklyTopics(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonArray topics = new JsonArray();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            long date = now + i * day;
            JsonObject t = new JsonObject();
            t.addProperty("dayOfWeek", (int) ((date / day + 3) % 7) + 1); // 1970-01-01 was a Thursday
            t.addProperty("topic", WEEK_TOPICS[(int) (date / day % 7)]);
            t.addProperty("date", iso(date).substring(0, 10));
            t.addProperty("previewLink", data.baseUrl + "/evc/topic?day=" + (i + 1));
            topics.add(t);
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.add("topics", topics);
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response glContext(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        BackendData.Account account = caller.account;
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("isDefaultBilingual", false);
        body.addProperty("defaultGLRecordOption", false);
        body.addProperty("bilingualScheduleTips", "");
        body.addProperty("hasBilingualScheduleTips", false);
        body.addProperty("couponLeft", account.isEnrolled() ? -1 : 0);
        body.addProperty("preOpenClassThreshold", 600);
        body.addProperty("enableGLRecord", false);
        JsonObject course = new JsonObject();
        course.addProperty("studentCourseId", (int) account.memberId);
        course.addProperty("courseId", data.course.courseId);
        int level = account.currentLevelId();
        CourseContent.Level l = data.course.level(level);
        course.addProperty("courseUnitId", l == null ? 0 : l.units.get(0).id);
        course.addProperty("academicLevel", String.valueOf(levelOrder(account)));
        course.addProperty("schoolVersion", account.siteVersion);
        body.add("studentCourse", course);
        return BackendServer.Response.json(body);
    }

    /** Group classes start every half hour and take learners until the next one starts. */
    private static long groupClassStart(long now) {
        long half = 30 * 60000L;
        return now / half * half;
    }

    private BackendServer.Response glClasses(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        long now = System.currentTimeMillis();
        long start = groupClassStart(now);
        JsonObject body = new JsonObject();
        body.addProperty("requireTechCheck", true);
        body.addProperty("errorCode", 0);
        JsonObject countdown = new JsonObject();
        countdown.addProperty("hasEvcClass", true);
        JsonArray normal = new JsonArray();
        JsonObject category = new JsonObject();
        category.addProperty("evcServer", SERVER_CODE);
        category.addProperty("startTime", iso(start));
        category.addProperty("endTime", iso(start + 30 * 60000L));
        category.addProperty("level", request.query.getOrDefault("level", "1"));
        category.addProperty("teachLanguage", "en");
        category.addProperty("market", "us");
        category.addProperty("unit", "1");
        category.addProperty("partner", "None");
        category.addProperty("serviceType", "GL");
        category.addProperty("language", request.query.getOrDefault("lang", "en"));
        category.addProperty("serviceSubType", request.query.getOrDefault("type", "normal"));
        category.addProperty("classGroupId", (int) (start / 60000L % 100000));
        normal.add(category);
        countdown.add("normalCategories", normal);
        countdown.add("bilingualCategories", new JsonArray());
        countdown.addProperty("secondsToClassStart", (start - now) / 1000);
        countdown.addProperty("secondsToClassFreeze", (start + 30 * 60000L - now) / 1000);
        countdown.addProperty("hasAvailableClass", true);
        body.add("countdown", countdown);
        JsonObject topic = new JsonObject();
        int day = (int) ((now / (24L * 3600 * 1000)) % 7);
        topic.addProperty("topic", WEEK_TOPICS[day]);
        topic.addProperty("description", "Talk about " + WEEK_TOPICS[day].toLowerCase() + " with other learners.");
        topic.addProperty("date", iso(start).substring(0, 10));
        topic.addProperty("previewLink", data.baseUrl + "/evc/topic?day=" + (day + 1));
        topic.addProperty("topicImageUrl", data.media.image("topic" + day));
        topic.addProperty("axisLevel", "1");
        topic.addProperty("topicBlurb", 0);
        topic.addProperty("descriptionBlurb", 0);
        topic.addProperty("topicId", 900 + day);
        body.add("topic", topic);
        BackendData.Account account = caller.account;
        synchronized (account) {
            for (BackendData.Booking b : account.bookings.values()) {
                if (b.unitId == 0 && b.attended && !b.surveyDone) {
                    JsonObject survey = new JsonObject();
                    survey.addProperty("classStartTime", iso(b.startMillis));
                    survey.addProperty("classId", b.classId);
                    survey.addProperty("teacherId", b.teacherId);
                    survey.addProperty("teacherName", b.teacherName);
                    survey.addProperty("topic", b.topic);
                    survey.addProperty("surveyName", "GLClassSurvey");
                    survey.addProperty("topicImageUrl", data.media.image("topic" + b.topicId));
                    body.add("classForSurvey", survey);
                }
            }
        }
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response glJoin(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        long now = System.currentTimeMillis();
        long start = groupClassStart(now);
        JsonObject body = new JsonObject();
        int classId = (int) (start / 60000L % 1000000);
        BackendData.Account account = caller.account;
        synchronized (account) {
            BackendData.Booking b = account.bookings.get(classId);
            if (b == null) {
                int day = (int) ((now / (24L * 3600 * 1000)) % 7);
                b = new BackendData.Booking(classId, 0, start, 30, TEACHER_ID + 1, "Mr. Chen", 900 + day, WEEK_TOPICS[day]);
                account.bookings.put(classId, b);
            }
            b.attended = true;
        }
        String key = data.newId(12);
        classAccessKeys.put(key, classId);
        body.addProperty("errorCode", 0);
        body.addProperty("accessKey", key);
        body.addProperty("teacherId", TEACHER_ID + 1);
        body.addProperty("classId", classId);
        body.addProperty("attendanceToken", data.newId(12));
        return BackendServer.Response.json(body);
    }

    private BackendServer.Response glLeave(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        if (request.path.endsWith("/exit")) {
            data.classExits.add(findClassId(request.json()));
        }
        return BackendServer.Response.empty(200);
    }

    // ---- surveys ------------------------------------------------------------------------------------

    private BackendServer.Response techSurvey(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonObject survey = new JsonObject();
        survey.addProperty("surveyId", 31);
        survey.addProperty("surveyTypeId", 2);
        survey.addProperty("title", request.query.getOrDefault("title", "ClassTechnicalSurvey"));
        survey.addProperty("text", "How was the sound and picture?");
        survey.addProperty("description", "Tell us about technical problems in your class.");
        survey.addProperty("blurb_id", 0);
        survey.addProperty("descBlurb_id", 0);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("type", "single");
        group.addProperty("blurb_id", 0);
        group.addProperty("descBlurb_id", 0);
        group.addProperty("text", "Technical quality");
        group.addProperty("description", "");
        JsonArray questions = new JsonArray();
        String[][] qs = {{"Audio quality", "Good", "Some noise", "Could not hear"},
                {"Video quality", "Good", "Blurry", "No video"}};
        int optionId = 1;
        for (int i = 0; i < qs.length; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("id", i + 1);
            q.addProperty("type", "single");
            q.addProperty("blurb_id", 0);
            q.addProperty("descBlurb_id", 0);
            q.addProperty("text", qs[i][0]);
            q.addProperty("description", "");
            JsonArray options = new JsonArray();
            for (int j = 1; j < qs[i].length; j++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", optionId++);
                o.addProperty("blurb_id", 0);
                o.addProperty("descBlurb_id", 0);
                o.addProperty("text", qs[i][j]);
                o.addProperty("description", "");
                o.addProperty("checked", false);
                options.add(o);
            }
            q.add("options", options);
            questions.add(q);
        }
        group.add("questions", questions);
        groups.add(group);
        survey.add("groups", groups);
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.add("survey", survey);
        return BackendServer.Response.json(body);
    }

    /** Stores a class or technical survey result; the class it names is marked as surveyed. */
    private BackendServer.Response submitSurvey(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        JsonObject in = request.json();
        data.surveys.add(in.toString());
        int classId = findClassId(in);
        BackendData.Account account = caller.account;
        synchronized (account) {
            BackendData.Booking b = account.bookings.get(classId);
            if (b != null) {
                b.surveyDone = true;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        return BackendServer.Response.json(body);
    }

    private static int findClassId(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if ("classId".equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    try {
                        return Integer.parseInt(entry.getValue().getAsString());
                    } catch (NumberFormatException ignored) {
                        return 0;
                    }
                }
                int found = findClassId(entry.getValue());
                if (found != 0) {
                    return found;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                int found = findClassId(x);
                if (found != 0) {
                    return found;
                }
            }
        }
        return 0;
    }

    /** Booked private lessons about to start, and finished ones still waiting for a survey. */
    private BackendServer.Response notifications(BackendServer.Request request) {
        Auth.Caller caller = Auth.check(data, request, null);
        if (!caller.ok()) {
            return refused(caller);
        }
        boolean surveys = request.path.endsWith("/survey");
        JsonArray classes = new JsonArray();
        long now = System.currentTimeMillis();
        BackendData.Account account = caller.account;
        synchronized (account) {
            for (BackendData.Booking b : account.bookings.values()) {
                boolean over = b.attended || now > b.startMillis + b.durationMinutes * 60000L;
                if (surveys ? (b.attended && !b.surveyDone) : !over) {
                    JsonObject c = new JsonObject();
                    c.addProperty("classId", b.classId);
                    c.addProperty("teacherId", b.teacherId);
                    c.addProperty("teacherName", b.teacherName);
                    c.addProperty("topic", b.topic);
                    c.addProperty("startTime", iso(b.startMillis));
                    classes.add(c);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.add("classes", classes);
        return BackendServer.Response.json(body);
    }
}
