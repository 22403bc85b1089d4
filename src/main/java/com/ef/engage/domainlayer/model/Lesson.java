package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.LessonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item in Enroll Level view page, also contains data for Lessons View page
 */
public class Lesson {
    /** Non-launched state */
    public static final int NOT_STARTED = 0;
    /** Launched from web */
    public static final int STARTED_ON_WEB = 1;
    /** Launched from phone */
    public static final int STARTED_ON_PHONE = 2;
    /** Launched from both web and phone */
    public static final int STARTED_ON_BOTH = 3;
    /** Passed from web */
    public static final int PASSED_ON_WEB = 4;
    /** Passed from phone */
    public static final int PASSED_ON_PHONE = 5;
    /** Passed from both web and phone */
    public static final int PASSED_ON_BOTH = 6;

    /**
     * State holds one of the NOT_STARTED..PASSED_ON_BOTH constants; nothing here checks the range,
     * and cloneFrom leaves it unchanged.
     */
    private int lessonId;
    private int state;
    private String title;
    private String details;
    private String imagePath;
    private String imageAlignment;
    private String version;
    /** Module ids */
    private List<Integer> moduleIds = new ArrayList<Integer>();
    /** Map of Id-Module */
    private Map<Integer, Module> moduleMap = new HashMap<Integer, Module>();

    /**
     * Only the id is set; titles and modules stay null or empty until cloneFrom or the setters
     * run.
     */
    public Lesson(int lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Clone fileds of lesson from LessonData
     *
     * @param data
     */
    public void cloneFrom(LessonData data) {
        // A null source leaves every field as it was, so the lesson keeps its current values.
        if (data == null) {
            return;
        }
        lessonId = data.getLessonId();
        title = data.getTitle();
        details = data.getDetails();
        imagePath = data.getImagePath();
        // The list from LessonData is stored as given, so later changes to either list show in
        // both. The module map is not touched and must be filled separately through initModule.
        moduleIds = data.getModules();
        version = data.getVersion();
        imageAlignment = data.getImageAlignment();
    }

    public String getDetails() {
        return details;
    }

    public String getImageAlignment() {
        return imageAlignment;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getLessonId() {
        return lessonId;
    }

    /**
     * Return module object based on module id
     *
     * @param id module id
     * @return module
     */
    public Module getModuleById(int id) {
        if (moduleMap != null) {
            return moduleMap.get(id);
        }

        return null;
    }

    public List<Integer> getModuleIds() {
        return moduleIds;
    }

    /**
     * Counts ids, not loaded modules, so it can be larger than the number of initModule calls.
     */
    public int getModuleNum() {
        return moduleIds.size();
    }

    /**
     * Retrieve modules under this lesson
     *
     * @return list of modules
     */
    public List<Module> getModules() {
        // Follows moduleIds order; an id with no entry in moduleMap adds a null, so the list may
        // hold nulls.
        ArrayList<Module> modules = new ArrayList<Module>();
        for (Integer moduleId : moduleIds) {
            modules.add(moduleMap.get(moduleId));
        }
        return modules;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Add module object to the map which key is module id
     *
     * @param module
     */
    public void initModule(Module module) {
        // A second module with the same id replaces the first.
        moduleMap.put(module.getModuleId(), module);
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setImageAlignment(String imageAlignment) {
        this.imageAlignment = imageAlignment;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setModuleIds(List<Integer> moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
