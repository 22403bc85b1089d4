/*
 * Builds a display model from a domain Module. The constructor first injects itself through the
 * domain graph, which fills engageUtilities. When asked, it reads each activity template to build
 * one ActivityViewModel per activity id. It then translates the title and introduction through
 * blurb lookup, picks two icon drawables from the module type and derives stars from the score.
 * Later callers refresh text with updateBlurbTranslation, replace percentagePassed and starNum
 * with either updateProgress, and track download state through the setters.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.R;
import com.ef.core.engage.content.activities.GenericActivityTemplate;
import com.ef.core.engage.execution.constants.EngageConstants;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.graduation.ScoreRecord;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * A Module view model is a representation of data from a Module. It can also hold the view
 * models of all the nested activities; otherwise it only holds references to the ids of
 * activities.
 */
public class ModuleViewModel extends BaseViewModel {

    // TODO Re-factor module type values to use constants from domain layer
    public class ModuleTypeConstant {
        public static final int MODULE_MOVIE = 0;
        public static final int MODULE_FINAL_TASK = 1;
        public static final int MODULE_VOCABULARY = 2;
        public static final int MODULE_VOCABULARY_INTONNATION = 3;
        public static final int MODULE_LANGUAGE_FOCUS = 4;
        public static final int MODULE_FUNCTIONS = 5;
        public static final int MODULE_GRAMMAR = 6;
        public static final int MODULE_PRONUNCIATION = 7;
        public static final int MODULE_READING = 8;
        public static final int MODULE_LISTENING = 9;
        public static final int MODULE_SPEAKING = 10;
        public static final int MODULE_WRITING = 11;
        public static final int MODULE_EXPRESSIONS = 12;
        public static final int MODULE_QUIZ = 13;
        public static final int MODULE_VOCABULARY_PLUS = 14;
        public static final int MODULE_EXPRESSIONS_PLUS = 15;
        public static final int MODULE_GRAMMAR_PLUS = 16;
        public static final int MODULE_SPEAKING_CHALLENGE = 17;
        public static final int MODULE_WRITING_CHALLENGE = 18;
        /**
         * Values 19 to 24 have no constant here, so a module with such a type, like any other
         * unlisted value, takes the default branch of both icon switches.
         */
        public static final int MODULE_SKILLS = 25;

    }

    /**
     * Assigned once in the constructor from the module; getActivityNum counts this list even when
     * no activity view models were loaded.
     */
    private final List<Integer> activityIds; // Module holds the same ids as this view model

    private int id;
    private String moduleName;
    private String moduleIntroduction;
    private int type;
    private int score;
    private int starNum;

    /** The percentage of passed activities of a module. */
    private int percentagePassed;

    /**
     * Null until DomainProvider.getDomainGraph().inject(this) runs in the constructor.
     */
    @Inject AbstractEngageUtilities engageUtilities;

    /**
     * Stays empty unless the constructor gets activitiesLoaded true; then its order follows the
     * module's activity ids.
     */
    private List<ActivityViewModel> activityViewModels = new ArrayList<>();
    /**
     * Starts as NOT_DOWNLOADED and changes only through setContentDownloaded.
     */
    private DownloadStates contentDownloaded = DownloadStates.NOT_DOWNLOADED;
    private int downloadProgress;
    private int moduleOverviewIcon;
    private int lessonOverviewIcon;


    /**
     * moduleData must be non-null; activitiesLoaded decides whether activity templates are read
     * now, which costs one content read per activity id.
     */
    public ModuleViewModel(final Module moduleData, final boolean activitiesLoaded) {

        // Fails fast with a NullPointerException before any injection or content read.
        Preconditions.checkNotNull(moduleData);
        // Must come before the loop below, which calls engageUtilities and would throw a
        // NullPointerException if the field were still unset.
        DomainProvider.getDomainGraph().inject(this);

        if (activitiesLoaded) { // Load activity view model
            for (int activityId : moduleData.getActivityIds()) {
                // The returned template is cast to GenericActivityTemplate, so a reader result of
                // another type raises a ClassCastException and stops construction.
                GenericActivityTemplate activityDefinition = (GenericActivityTemplate) engageUtilities
                        .getContentReaderImpl().readActivityTemplate(activityId);
                ActivityViewModel savedActivityViewModel = new ActivityViewModel(activityDefinition);
                activityViewModels.add(savedActivityViewModel);
            }
        }

        this.id = moduleData.getModuleId();
        this.activityIds = moduleData.getActivityIds();
        this.moduleName = getBlurbTranslation(moduleData.getTitle());
        this.moduleIntroduction = getBlurbTranslation(moduleData.getIntroduction());
        this.type = moduleData.getType();
        // type has to be assigned before both icon initialisers, because they switch on it.
        initLessonOverviewIcon(this.type);
        initModuleOverviewIcon(this.type);
        this.score = moduleData.getScore();
        // Set the number of star
        starNum = EngageConstants.scoreToStars(score);
    }

    /**
     * Sets the lesson overview icon id from the drawable folder, based on the type of module.
     * Unhandled types fall back to the final task icon.
     *
     * @param moduleType The type of the module (from domain layer).
     */
    private void initLessonOverviewIcon(int moduleType) {
        // Plus variants share the base icon: type 16 (MODULE_GRAMMAR_PLUS) gives
        // lesson_ov_grammar, the same as 6. Types with no case, such as 4 (MODULE_LANGUAGE_FOCUS)
        // or 5 (MODULE_FUNCTIONS), get lesson_ov_finaltask.
        switch (moduleType){
            case ModuleTypeConstant.MODULE_MOVIE:
                lessonOverviewIcon = R.drawable.lesson_ov_movies;
                break;
            case ModuleTypeConstant.MODULE_FINAL_TASK:
                lessonOverviewIcon = R.drawable.lesson_ov_finaltask;
                break;
            case ModuleTypeConstant.MODULE_VOCABULARY:
                lessonOverviewIcon = R.drawable.lesson_ov_vocabulary;
                break;
            case ModuleTypeConstant.MODULE_VOCABULARY_PLUS:
                lessonOverviewIcon = R.drawable.lesson_ov_vocabulary;
                break;
            case ModuleTypeConstant.MODULE_SKILLS:
                lessonOverviewIcon = R.drawable.lesson_ov_skills;
                break;
            case ModuleTypeConstant.MODULE_GRAMMAR:
                lessonOverviewIcon = R.drawable.lesson_ov_grammar;
                break;
            case ModuleTypeConstant.MODULE_GRAMMAR_PLUS:
                lessonOverviewIcon = R.drawable.lesson_ov_grammar;
                break;
            case ModuleTypeConstant.MODULE_READING:
                lessonOverviewIcon = R.drawable.lesson_ov_reading;
                break;
            case ModuleTypeConstant.MODULE_LISTENING:
                lessonOverviewIcon = R.drawable.lesson_ov_listening;
                break;
            case ModuleTypeConstant.MODULE_SPEAKING:
                lessonOverviewIcon = R.drawable.lesson_ov_speaking;
                break;
            case ModuleTypeConstant.MODULE_WRITING:
                lessonOverviewIcon = R.drawable.lesson_ov_writing;
                break;
            case ModuleTypeConstant.MODULE_QUIZ:
                lessonOverviewIcon = R.drawable.lesson_ov_quiz;
                break;
            case ModuleTypeConstant.MODULE_EXPRESSIONS:
            case ModuleTypeConstant.MODULE_EXPRESSIONS_PLUS:
                lessonOverviewIcon = R.drawable.lesson_ov_expressions;
                break;
            default:
                lessonOverviewIcon = R.drawable.lesson_ov_finaltask;
                break;
        }
    }


    /**
     * Sets the module overview icon id from the drawable folder, based on the type of module.
     * Unhandled types fall back to the final task icon.
     *
     * @param moduleType The type of the module (from domain layer).
     */
    private void initModuleOverviewIcon(int moduleType) {
        // The cases match initLessonOverviewIcon one for one; a new module type needs a case in
        // both switches, or one icon falls back to the final task image.
        switch (moduleType){
            case ModuleTypeConstant.MODULE_MOVIE:
                moduleOverviewIcon = R.drawable.icon_module_movies;
                break;
            case ModuleTypeConstant.MODULE_FINAL_TASK:
                moduleOverviewIcon = R.drawable.icon_module_finaltask;
                break;
            case ModuleTypeConstant.MODULE_VOCABULARY:
                moduleOverviewIcon = R.drawable.icon_module_vocabulary;
                break;
            case ModuleTypeConstant.MODULE_VOCABULARY_PLUS:
                moduleOverviewIcon = R.drawable.icon_module_vocabulary;
                break;
            case ModuleTypeConstant.MODULE_SKILLS:
                moduleOverviewIcon = R.drawable.icon_module_skills;
                break;
            case ModuleTypeConstant.MODULE_GRAMMAR:
                moduleOverviewIcon = R.drawable.icon_module_grammar;
                break;
            case ModuleTypeConstant.MODULE_GRAMMAR_PLUS:
                moduleOverviewIcon = R.drawable.icon_module_grammar;
                break;
            case ModuleTypeConstant.MODULE_READING:
                moduleOverviewIcon = R.drawable.icon_module_reading;
                break;
            case ModuleTypeConstant.MODULE_LISTENING:
                moduleOverviewIcon = R.drawable.icon_module_listening;
                break;
            case ModuleTypeConstant.MODULE_SPEAKING:
                moduleOverviewIcon = R.drawable.icon_module_speaking;
                break;
            case ModuleTypeConstant.MODULE_WRITING:
                moduleOverviewIcon = R.drawable.icon_module_writing;
                break;
            case ModuleTypeConstant.MODULE_QUIZ:
                moduleOverviewIcon = R.drawable.icon_module_quiz;
                break;
            case ModuleTypeConstant.MODULE_EXPRESSIONS:
            case ModuleTypeConstant.MODULE_EXPRESSIONS_PLUS:
                moduleOverviewIcon = R.drawable.icon_module_expressions;
                break;
            default:
                moduleOverviewIcon = R.drawable.icon_module_finaltask;
                break;
        }
    }


    /**
     * @return A copy of the activity ids for writing and final task modules, an empty list otherwise
     */
    public List<Integer> filterWritingActivityByFeedback() {

        // For example, type 11 or type 1 returns a new LinkedList that the caller may change
        // without touching activityIds; any other type gets the immutable empty list, on which add
        // throws UnsupportedOperationException.
        if (type == ModuleTypeConstant.MODULE_WRITING
            || type == ModuleTypeConstant.MODULE_FINAL_TASK) {
            return new LinkedList<Integer>(activityIds);
        } else {
            return Collections.emptyList();
        }
    }

    public int getActivityNum() {
        // Counts ids, not loaded view models, so it can be non-zero while getActivityViewModels is
        // empty.
        return activityIds.size();
    }

    public List<ActivityViewModel> getActivityViewModels() {
        return activityViewModels;
    }

    public int getActivityWeightAt(int index) {
        // Throws IndexOutOfBoundsException when index is outside activityViewModels, which is
        // always the case when activities were not loaded.
        return activityViewModels.get(index).getWeight();
    }

    public int[] getActivityWeights() {
        final int activitiesCount = activityViewModels.size();
        int[] weights = new int[activitiesCount];
        for (int i = 0; i < activitiesCount; ++i) {
            // weights[i] belongs to activityViewModels.get(i); with no loaded activities the
            // result is a zero-length array.
            weights[i] = getActivityWeightAt(i);
        }
        return weights;
    }

    public DownloadStates getContentDownloaded() {
        return contentDownloaded;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return moduleIntroduction;
    }

    public int getLessonOverviewIcon() {
        return lessonOverviewIcon;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleOverviewIcon() {
        return moduleOverviewIcon;
    }

    public int getPercentagePassed() {
        return percentagePassed;
    }

    public int getScore() {
        return score;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getTips() {
        // Only exactly 3 stars selects the match-best-stars blurb; every other star count,
        // including 0, selects the try-three-stars blurb.
        if (getStarNum() == 3) {
            return getStaticBlurbTranslation(ApplicationBlurbs.BLURB_TRY_MATCH_BEST_STARS);
        }
        return getStaticBlurbTranslation(ApplicationBlurbs.BLURB_TRY_THREE_STARS);
    }

    public int getType() {
        return type;
    }

    public void setContentDownloaded(DownloadStates contentDownloaded) {
        this.contentDownloaded = contentDownloaded;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Does not recompute starNum; callers that change the score must also call setStarNum if the
     * stars should follow.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    /**
     * Refreshes only the two translated texts; type, icons, score and stars are left as they are.
     */
    public void updateBlurbTranslation(final Module moduleRaw) {
        this.moduleName = getBlurbTranslation(moduleRaw.getTitle());
        this.moduleIntroduction = getBlurbTranslation(moduleRaw.getIntroduction());
    }

    public void updateProgress(ScoreRecord scoreRecord) {
        // Stars are derived from the record's percentage, not from the score field, which this
        // method leaves unchanged.
        percentagePassed = scoreRecord.getPercentageScore();
        starNum = EngageConstants.scoreToStars(percentagePassed);
    }

    public void updateProgress(Module moduleRaw) {
        // Here the module's score is treated as the passed percentage, whereas the constructor
        // stores the same getter's value in score.
        this.percentagePassed = moduleRaw.getScore();
        this.starNum = EngageConstants.scoreToStars(percentagePassed);
    }
}
