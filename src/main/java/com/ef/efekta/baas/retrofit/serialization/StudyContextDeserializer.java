/*
 * Builds a GetStudyContextResponse from a study-context payload, validating required sections and
 * turning the bootstrap settings into a SettingsDTO. deserialize walks the context object in a
 * fixed order: site version, profile, bootstrap settings, features and enrollments are required
 * and abort the parse with JsonParseException when absent, while supported course types and blurb
 * translations are optional. Nested DTOs such as profile and enrollments go through the Gson
 * context, whereas settings are parsed by hand in parseSetting with a fresh Gson. A missing
 * context object yields a response whose context is null rather than an error.
 */
package com.ef.efekta.baas.retrofit.serialization;

import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationDTO;
import com.ef.efekta.baas.retrofit.model.response.BootstrapDTO;
import com.ef.efekta.baas.retrofit.model.response.CultureCodeDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentDTO;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.MaxCourseVersionDTO;
import com.ef.efekta.baas.retrofit.model.response.ProfileDTO;
import com.ef.efekta.baas.retrofit.model.response.SettingsDTO;
import com.ef.efekta.baas.retrofit.model.response.StudyContextDTO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class StudyContextDeserializer implements JsonDeserializer<GetStudyContextResponse> {
    private static final String CONTEXT = "context";
    private static final String SITE_VERSION = "siteVersion";
    private static final String PROFILE = "profile";
    private static final String MIN_APP_VERSION = "minAppVersion";// baas settings
    private static final String NEW_APP_VERSION = "newAppVersion";// baas settings
    private static final String NEW_APP_URL = "newAppURL";// baas settings
    private static final String NEW_APP_APK_URL = "newAppApkURL";// baas settings
    private static final String NEW_APP_APK_MD5 = "newAppApkMD5";// baas settings
    private static final String ENABLE_UPDATE_APK = "enableUpdateApkInApp"; // baas
                                                                            // settings
    private static final String WRITING_SYNC_INTERVAL_MINUTE = "writingSyncIntervalMinute";
    private static final String FEATURES = "features";
    private static final String ENROLLMENTS = "enrollments";
    private static final String BLURB_TRANSLATIONS = "blurbTranslations";
    private static final String CULTURE_CODES = "cultureCodes";
    private static final String SUPPORTED_COURSE_TYPES = "supportedCourseTypes";
    private static final String MAX_COURSE_VERSION = "maxCourseVersion";
    private static final String BOOTSTRAP = "bootstrap";
    private static final String SETTINGS = "settings";

    /**
     * Always throws, so control never reaches the caller's next statement; the message names the
     * missing key.
     */
    private void fireParsingException(String filedName) throws JsonParseException {
        throw new JsonParseException(String.format("Missing field %s when deserializing StudyContext object",
                filedName));
    }

    /**
     * Reads the member as text when the key exists, so a number 15 becomes "15"; otherwise returns
     * defaultVal.
     */
    private static String getStringValue(JsonObject jsonObj, String filed, String defaultVal) {
        if (jsonObj.has(filed)) {
            return jsonObj.getAsJsonPrimitive(filed).getAsString();
        }
        return defaultVal;
    }

    private SettingsDTO parseSetting(JsonObject obj, Gson gson) {
        SettingsDTO result = new SettingsDTO();
        if (obj.has(CULTURE_CODES)) {
            // cultureCodes arrives as a JSON array encoded inside a string; stripping backslashes
            // turns escaped quotes such as \" into plain quotes so the inner text parses as an
            // array.
            CultureCodeDTO[] cultureCodes = gson.fromJson(
                    obj.get(CULTURE_CODES).getAsString().replace("\\", ""), CultureCodeDTO[].class);
            result.setCultureCodes(Arrays.asList(cultureCodes));
        }
        if (obj.has(MAX_COURSE_VERSION)) {
            // Same string-embedded array handling as cultureCodes, for the max course version
            // list.
            MaxCourseVersionDTO[] versions = gson.fromJson(
                    obj.get(MAX_COURSE_VERSION).getAsString().replace("\\", ""), MaxCourseVersionDTO[].class);
            result.setMaxCourseVersions(Arrays.asList(versions));
        }
        // Missing version and download fields become empty strings instead of null.
        result.setMinAppVersion(getStringValue(obj, MIN_APP_VERSION, ""));
        result.setNewAppVersion(getStringValue(obj, NEW_APP_VERSION, ""));
        result.setNewAppURL(getStringValue(obj, NEW_APP_URL, ""));
        result.setNewAppApkURL(getStringValue(obj, NEW_APP_APK_URL, ""));
        result.setNewAppApkMD5(getStringValue(obj, NEW_APP_APK_MD5, ""));

        // A missing flag defaults to "True", so in-app updates are enabled unless the server sends
        // another value; the match is exact and case-sensitive, so "true" or "False" leave the
        // setter uncalled.
        String enableUpdateApk = getStringValue(obj, ENABLE_UPDATE_APK, "True");
        if (enableUpdateApk.equals("True")) {
            result.setEnableUpdateApkInApp(true);
        }
        String writingSyncStr = getStringValue(obj, WRITING_SYNC_INTERVAL_MINUTE, "");
        // An absent or empty interval leaves the setter uncalled; "30" sets 30, while "-5" and
        // "abc" fail the whole parse with JsonParseException.
        if (!writingSyncStr.isEmpty()) {
            int writingSync = 0;
            try {
                writingSync = Integer.parseInt(writingSyncStr);
                if (writingSync < 0) {
                    throw new JsonParseException(String.format("%s shouldn't be negative.",
                            WRITING_SYNC_INTERVAL_MINUTE));
                }
            } catch (NumberFormatException e) {
                // Number format errors are rewrapped here; the negative check's JsonParseException
                // passes through this catch untouched.
                throw new JsonParseException(e.getMessage());
            }
            result.setWritingSyncIntervalMinute(writingSync);
        }
        return result;
    }

    @Override
    public GetStudyContextResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        GetStudyContextResponse response = new GetStudyContextResponse();
        StudyContextDTO stdContext;

        JsonObject jsonObject = json.getAsJsonObject();
        // getAsJsonObject returns null when context is absent, which the else branch turns into a
        // null context on the response.
        JsonObject contextObject = jsonObject.getAsJsonObject(CONTEXT);
        if (contextObject != null) {

            stdContext = new StudyContextDTO();

            // parse SiteVersion
            if (contextObject.has(SITE_VERSION)) {
                stdContext.setSiteVersion(contextObject.get(SITE_VERSION).getAsString());
            } else {
                // fireParsingException throws, so when siteVersion is missing none of the later
                // fields are read.
                fireParsingException(SITE_VERSION);
            }

            // parse profile
            if (!contextObject.has(PROFILE)) {
                fireParsingException(PROFILE);
            }
            // Only reached when profile exists; the profile object goes through the context so its
            // registered adapters apply.
            stdContext.setProfile(context.<ProfileDTO> deserialize(contextObject.getAsJsonObject(PROFILE),
                    ProfileDTO.class));

            // parse bootstrap
            if (contextObject.has(BOOTSTRAP)) {
                JsonObject bootstrap = contextObject.getAsJsonObject(BOOTSTRAP);
                if (bootstrap.has(SETTINGS)) {
                    // Settings are decoded by hand in parseSetting; both bootstrap and its
                    // settings object are required.
                    SettingsDTO setting = parseSetting(bootstrap.getAsJsonObject(SETTINGS), new Gson());
                    BootstrapDTO bootstrapDTO = new BootstrapDTO();
                    bootstrapDTO.setSettings(setting);
                    stdContext.setBootstrap(bootstrapDTO);
                } else {
                    fireParsingException(SETTINGS);
                }
            } else {
                fireParsingException(BOOTSTRAP);
            }

            // parse features
            if (contextObject.has(FEATURES)) {
                // Features are kept as the raw JSON text of the object, not mapped to a DTO.
                stdContext.setFeatures(contextObject.getAsJsonObject(FEATURES).toString());
            } else {
                fireParsingException(FEATURES);
            }

            // parse enrollments
            if (contextObject.has(ENROLLMENTS)) {
                // The TypeToken keeps the List<EnrollmentDTO> element type past erasure so the
                // context builds EnrollmentDTO instances.
                List<EnrollmentDTO> enrollements = context.deserialize(
                        contextObject.getAsJsonArray(ENROLLMENTS), new TypeToken<List<EnrollmentDTO>>() {
                        }.getType());
                stdContext.setEnrollments(enrollements);
            } else {
                fireParsingException(ENROLLMENTS);
            }

            // Optional; when absent the setter is not called.
            if (contextObject.has(SUPPORTED_COURSE_TYPES)) {
                Set<String> courseTypes = context.deserialize(contextObject.getAsJsonArray(SUPPORTED_COURSE_TYPES),
                        new TypeToken<Set<String>>() {
                        }.getType());
                stdContext.setSupportedCourseTypes(courseTypes);
            }

            // getAsJsonArray returns null for a missing key, so blurb translations are optional
            // too.
            JsonArray blurbTranslationsArray = contextObject.getAsJsonArray(BLURB_TRANSLATIONS);
            if (blurbTranslationsArray != null) {
                List<BlurbTranslationDTO> blurbTranslations = context.deserialize(blurbTranslationsArray,
                        new TypeToken<List<BlurbTranslationDTO>>() {
                        }.getType());
                stdContext.setBlurbTranslations(blurbTranslations);
            }
        } else {
            stdContext = null;
        }

        // finally, set context
        response.setContext(stdContext);
        return response;
    }

}
