/*
 * Builds a WritingRecord from a JSON object that may use single-letter keys (a, b, c, d) or
 * descriptive keys (activityId, status, answers, feedback) for the same four values. Each field is
 * looked up on its own, so the two key styles can be mixed in one object. A missing field falls
 * back to 0, an empty answer list or null feedback. Anything other than a JSON object produces
 * null.
 */
package com.ef.core.datalayer.Deserializer;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.efekta.baas.retrofit.model.writing.Feedback;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class WritingRecordDeserializer implements JsonDeserializer<WritingRecord> {


    public static final String A = "a";
    public static final String ACTIVITY_ID = "activityId";
    public static final String ANSWERS = "answers";
    public static final String B = "b";
    public static final String C = "c";
    public static final String D = "d";
    public static final String FEEDBACK = "feedback";
    public static final String STATUS = "status";

    @Override
    public WritingRecord deserialize(JsonElement jsonValue, Type definedType, JsonDeserializationContext context) throws JsonParseException {

        WritingRecord record = null;
        if (jsonValue.isJsonObject()) {
            JsonObject jsonObject = jsonValue.getAsJsonObject();

            int activityId = 0;
            // When both spellings are present, the short key wins for activity id, status and
            // feedback, but for answers the long key is checked first.
            if (jsonObject.has(A)) {
                activityId = jsonObject.get(A).getAsInt();
            } else if (jsonObject.has(ACTIVITY_ID)) {
                activityId = jsonObject.get(ACTIVITY_ID).getAsInt();
            }
            int statusCode = 0;
            if (jsonValue.getAsJsonObject().has(B)) {
                try {
                    // The status is read as a string and then parsed, so both 3 and "3" give 3; a
                    // non-numeric value such as "x" is only logged and leaves the code at 0.
                    statusCode = Integer.parseInt(jsonObject.get(B).getAsString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (jsonValue.getAsJsonObject().has(STATUS)) {
                try {
                    statusCode = Integer.parseInt(jsonObject.get(STATUS).getAsString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            List<String> answers = new LinkedList<>();
            JsonArray jsonAnswer = null;

            if (jsonObject.has(ANSWERS)) {
                jsonAnswer = jsonObject.get(ANSWERS).getAsJsonArray();
            } else if (jsonObject.has(C)) {
                jsonAnswer = jsonObject.get(C).getAsJsonArray();
            }
            if (jsonAnswer != null) {
                // The anonymous TypeToken subclass keeps the generic List<String> type that
                // erasure would otherwise lose, so Gson knows the element type of the answers
                // array.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                answers = context.deserialize(jsonAnswer, type);
            }

            Feedback feedback = null;
            if (jsonObject.has(D)) {
                feedback = context.deserialize(jsonObject.get(D), Feedback.class);
            } else if (jsonObject.has(FEEDBACK)) {
                feedback = context.deserialize(jsonObject.get(FEEDBACK), Feedback.class);
            }

            // Status is converted from its integer code only here, after every field has been
            // read, so an absent or unparsable status reaches Status.fromType as 0.
            record = new WritingRecord(activityId, answers);
            record.setStatus(Status.fromType(statusCode));
            record.setFeedback(feedback);
        }
        return record;
    }
}
