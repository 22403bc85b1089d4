/*
 * Stores writing-activity answers as JSON in a shared-preferences file, one entry per record under
 * a key prefixed with the user id, and keeps a per-user set of ids whose answers are not yet
 * submitted. Records go through persistRecord, which saves those with answers and updates the set
 * from each record's status. getUnsyncedWriting reads the set and groups stored answers by parent
 * id, while updateToWaiting moves a record to Waiting and drops it from the set. setUserId must
 * run before any record is read or written, since every key depends on it.
 */
package com.ef.core.datalayer.util;

import android.text.TextUtils;

import com.ef.core.datalayer.Deserializer.WritingRecordDeserializer;
import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer;
import com.ef.efekta.baas.retrofit.model.writing.Feedback;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WritingHelper {
    private static final String KEY_UNSYNCED_ID = "key_unsynced_id";
    private static final String WRITING_ANSWERS_BACKUP = "writing_answers_backup";
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static WritingHelper instance = null;
    private String answersPrefName;
    private Gson gson;
    private ISharedPreferencesProvider prefsProvider;
    private String userId;

    private WritingHelper(ISharedPreferencesProvider provider) {
        this.answersPrefName = "writing_answers";
        this.gson = (new GsonBuilder()).registerTypeAdapter(WritingRecord.class, new WritingRecordDeserializer()).create();
        this.prefsProvider = provider;
    }

    /**
     * Writes the record under its user-scoped id and, when it holds at least one answer and is
     * still NotSubmitted, adds the id to the unsynced set; the status must be non-null for the
     * equals call.
     */
    private void saveRecord(WritingRecord record) {
        Preconditions.checkNotNull(record);
        String json = this.gson.toJson(record);
        this.prefsProvider.saveStringSP("writing_answers_backup", this.userKey(record.getId()), json);
        List<String> answers = record.getAnswers();
        if(answers != null && answers.size() > 0 && record.getStatus().equals(Status.NotSubmitted)) {
            this.addUnsyncedId(record.getId());
        }

    }

    private void addUnsyncedId(String id) {
        // Adds to a new HashSet copy and saves that copy, leaving the returned set untouched; an
        // id already present causes no write.
        Set ids = this.prefsProvider.getSetsSP("writing_answers_backup", this.userKey("key_unsynced_id"));
        if(!ids.contains(id)) {
            String key = this.userKey("key_unsynced_id");
            ids = new HashSet(ids);
            ids.add(id);
            this.prefsProvider.saveSetsSP("writing_answers_backup", key, (Set)ids);
        }

    }

    // Prefixes the key with the current user id.
    private String userKey(String key) {
        // Example: user id 42 with key key_unsynced_id gives 42$key_unsynced_id; before setUserId
        // runs, the prefix is the text null.
        return this.userId + "$" + key;
    }

    /**
     * Writes only when the id is present; an unknown id leaves the stored set as it is.
     */
    private void removeUnsyncedId(String id) {
        Set ids = this.prefsProvider.getSetsSP("writing_answers_backup", this.userKey("key_unsynced_id"));
        if(ids.contains(id)) {
            ids.remove(id);
            ids = new HashSet(ids);
            this.prefsProvider.saveSetsSP("writing_answers_backup", this.userKey("key_unsynced_id"), (Set)ids);
        }

    }

    /**
     * Returns null when nothing is stored for the id under the current user, otherwise the record
     * parsed back through the registered deserializer.
     */
    private WritingRecord loadRecord(String id) {
        String json = this.prefsProvider.getStringSP("writing_answers_backup", this.userKey(String.valueOf(id)));
        WritingRecord record;
        if(!TextUtils.isEmpty(json)) {
            record = (WritingRecord)this.gson.fromJson(json, WritingRecord.class);
        } else {
            record = null;
        }

        return record;
    }

    /**
     * Saving and unsynced tracking are separate steps: a record without an answer is not written,
     * yet any status other than NotSubmitted still removes its id from the set.
     */
    private void persistRecord(WritingRecord record) {
        Preconditions.checkNotNull(record);
        if(record.hasAnswer()) {
            this.saveRecord(record);
        }

        if(!record.getStatus().equals(Status.NotSubmitted)) {
            this.removeUnsyncedId(record.getId());
        }

    }

    /**
     * The provider is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WritingHelper getInstance(ISharedPreferencesProvider provider) {
        if(instance == null) {
            instance = new WritingHelper(provider);
        }

        return instance;
    }

    /**
     * Deletes both preference files as a whole, clearing records and unsynced sets of every user,
     * not only the current one.
     */
    public void clearWritingRecords() {
        this.prefsProvider.deleteSP(this.answersPrefName);
        this.prefsProvider.deleteSP("writing_answers_backup");
    }

    /**
     * Ids whose relation is not found or whose record is missing are skipped and stay in the set.
     * Example: ids 7 and 9, both with parent 3, give one entry for 3 holding two answers. Ids must
     * be numeric text for Integer.valueOf.
     */
    public Map<Integer, List<WritingActivityAnswer>> getUnsyncedWriting(PersistenceManager manager) {
        Map<Integer, List<WritingActivityAnswer>> answersByParent = new HashMap<>();
        Iterator iterator = this.prefsProvider.getSetsSP("writing_answers_backup", this.userKey("key_unsynced_id")).iterator();

        while(iterator.hasNext()) {
            String id = (String)iterator.next();
            RelationEntity relation = manager.getRelationById(Integer.valueOf(id), String.valueOf(this.userId));
            if(relation != null) {
                int parentId = relation.getParentId();
                List<WritingActivityAnswer> answers;
                if(answersByParent.get(parentId) == null) {
                    answers = new ArrayList<>();
                } else {
                    answers = answersByParent.get(parentId);
                }

                WritingRecord record = this.loadRecord(id);
                if(record != null) {
                    answers.add(WritingActivityAnswer.from(record.getActivityId(), record.getAnswers()));
                    answersByParent.put(parentId, answers);
                }
            }
        }

        return answersByParent;
    }

    /**
     * A null or empty id list gives an empty list; ids with no stored record are left out, so the
     * result may be shorter than the input.
     */
    public List<WritingRecord> getWritingRecords(List<Integer> ids) {
        List<WritingRecord> records = new ArrayList<>();
        if(ids != null && ids.size() > 0) {
            Iterator<Integer> iterator = ids.iterator();

            while(iterator.hasNext()) {
                Integer id = iterator.next();
                WritingRecord record = this.loadRecord(String.valueOf(id));
                if(record != null) {
                    records.add(record);
                }
            }
        }

        return records;
    }

    /**
     * Builds a fresh record per feedback from its item id, status and feedback, returns all of
     * them and persists each; the list must not be null.
     */
    public List<WritingRecord> getWritingRecordsFromFeedBacks(List<Feedback> feedbacks) {
        List<WritingRecord> records = new ArrayList<>();
        if(feedbacks.size() > 0) {
            Iterator<Feedback> iterator = feedbacks.iterator();

            while(iterator.hasNext()) {
                Feedback feedback = iterator.next();
                Status status = feedback.getStatus();
                int itemId = feedback.getItemId();
                WritingRecord record = new WritingRecord(itemId);
                record.setStatus(status);
                record.setFeedback(feedback);
                records.add(record);
                this.persistRecord(record);
            }
        }

        return records;
    }

    /**
     * Wraps the answers in a new record and persists it; it is saved only if hasAnswer holds, and
     * joins the unsynced set only if its status is NotSubmitted.
     */
    public void saveUnsyncedWriting(int activityId, List<String> answers) {
        WritingRecord record = new WritingRecord(activityId, answers);
        this.persistRecord(record);
    }

    /**
     * Every key built afterwards uses this value; String.valueOf turns a null argument into the
     * text null.
     */
    public void setUserId(String userId) {
        this.userId = String.valueOf(userId);
    }

    /**
     * Only a stored NotSubmitted record changes: it becomes Waiting, leaves the unsynced set and
     * is rewritten directly, keyed by its activity id. Other records and unknown ids are left
     * alone.
     */
    public void updateToWaiting(int activityId) {
        WritingRecord record = this.loadRecord(String.valueOf(activityId));
        if(record != null && record.getStatus().equals(Status.NotSubmitted)) {
            record.setStatus(Status.Waiting);
            this.removeUnsyncedId(String.valueOf(activityId));
            String json = this.gson.toJson(record);
            this.prefsProvider.saveStringSP("writing_answers_backup", this.userKey(String.valueOf(record.getActivityId())), json);
        }

    }
}
