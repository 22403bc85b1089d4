package com.ef.core.engage.ui.screens.activity;

import com.ef.core.engage.content.ActivityTypes;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.screens.fragment.ActivityTemplateFragment;
import com.ef.core.engage.ui.screens.fragment.DummyActivityTemplateFragment;
import com.ef.core.engage.ui.screens.fragment.HorizontalSequencingFragment;
import com.ef.core.engage.ui.screens.fragment.LanguageComparisonFragment;
import com.ef.core.engage.ui.screens.fragment.LanguageFocusFragment;
import com.ef.core.engage.ui.screens.fragment.MultiChoiceAudioFragment;
import com.ef.core.engage.ui.screens.fragment.MultiChoiceImageFragment;
import com.ef.core.engage.ui.screens.fragment.MultiChoiceLongAudioVideoFragment;
import com.ef.core.engage.ui.screens.fragment.MultiChoiceReadingFragment;
import com.ef.core.engage.ui.screens.fragment.MultiChoiceTextFragment;
import com.ef.core.engage.ui.screens.fragment.RolePlayAudioVideoFragment;
import com.ef.core.engage.ui.screens.fragment.VerticalSequencingFragment;
import com.ef.core.engage.ui.screens.fragment.VideoVocabularyFragment;
import com.ef.core.engage.ui.screens.fragment.WritingFragment;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;

/**
 * The activity templates, one per type code of content/ActivityTypes in code order (so a
 * template's ordinal is its code), each with the fragment that plays it. Types without a fragment
 * of their own (the flashcards and branching role play) and unknown codes are played by
 * DummyActivityTemplateFragment. Presentation templates have no score, so the module header hides
 * its star meter for them.
 */
public enum ActivityTemplateType {
    /**
     * The third argument is needsProgressBar. It is false only for language focus, video
     * vocabulary and flashcard presentation.
     */
    EFLTEMPLATE_TYPE_MULTIPLE_SELECT_IMAGE(ActivityTypes.TYPE_MULTIPLE_SELECT_IMAGE_SOURCE, MultiChoiceImageFragment.class, true),
    EFLTEMPLATE_TYPE_MULTIPLE_SELECT_AUDIO(ActivityTypes.TYPE_MULTIPLE_SELECT_AUDIO_SOURCE, MultiChoiceAudioFragment.class, true),
    EFLTEMPLATE_TYPE_FLASHCARD_SPEAKING(ActivityTypes.TYPE_FLASHCARD_SPEAKING, DummyActivityTemplateFragment.class, true),
    EFLTEMPLATE_TYPE_MULTIPLE_SELECT_TEXT(ActivityTypes.TYPE_MULTIPLE_SELECT_TEXT_SOURCE, MultiChoiceTextFragment.class, true),
    EFLTEMPLATE_TYPE_LANGUAGE_COMPARISON(ActivityTypes.TYPE_LANGUAGE_COMPARISON, LanguageComparisonFragment.class, true),
    EFLTEMPLATE_TYPE_LANGUAGE_FOCUS(ActivityTypes.TYPE_LANGUAGE_FOCUS, LanguageFocusFragment.class, false),
    EFLTEMPLATE_TYPE_VIDEO_VOCABULARY(ActivityTypes.TYPE_VIDEO_VOCABULARY, VideoVocabularyFragment.class, false),
    EFLTEMPLATE_TYPE_FLASHCARD_PRESENTATION(ActivityTypes.TYPE_FLASHCARD_PRESENTATION, DummyActivityTemplateFragment.class, false),
    EFLTEMPLATE_TYPE_MULTIPLE_SELECT_LONG_AUDIO_VIDEO(ActivityTypes.TYPE_MULTIPLE_SELECT_LONG_AUDIO_VIDEO, MultiChoiceLongAudioVideoFragment.class, true),
    EFLTEMPLATE_TYPE_AUDIO_VIDEO_ROLE_PLAY(ActivityTypes.TYPE_AUDIO_VIDEO_ROLE_PLAY, RolePlayAudioVideoFragment.class, true),
    EFLTEMPLATE_TYPE_READING(ActivityTypes.TYPE_READING, MultiChoiceReadingFragment.class, true),
    EFLTEMPLATE_TYPE_BRANCHING_ROLE_PLAY(ActivityTypes.TYPE_BRANCHING_ROLE_PLAY, DummyActivityTemplateFragment.class, true),
    EFLTEMPLATE_TYPE_HORIZONTAL_SEQUENCING(ActivityTypes.TYPE_HORIZONTAL_SEQUENCING, HorizontalSequencingFragment.class, true),
    EFLTEMPLATE_TYPE_VERTICAL_SEQUENCING(ActivityTypes.TYPE_VERTICAL_SEQUENCING, VerticalSequencingFragment.class, true),
    EFLTEMPLATE_TYPE_WRITING_GAP_FILL(ActivityTypes.TYPE_WRITING_COMBO, WritingFragment.class, true),
    /**
     * The code -1 marks the fallback. fromInt returns it for any code that no other template has.
     */
    EFLTEMPLATE_TYPE_UNKNOWN(-1, DummyActivityTemplateFragment.class, true);

    private final int code;
    private final Class<? extends ActivityTemplateFragment> fragmentClass;
    private final boolean progressBar;

    ActivityTemplateType(int code, Class<? extends ActivityTemplateFragment> fragmentClass, boolean progressBar) {
        this.code = code;
        this.fragmentClass = fragmentClass;
        this.progressBar = progressBar;
    }

    /**
     * The template of a type code; a code no template has gives EFLTEMPLATE_TYPE_UNKNOWN.
     */
    public static ActivityTemplateType fromInt(int code) {
        // This is a linear search in declaration order, so if two templates shared a code, the
        // first one declared would win. For example, fromInt(ActivityTypes.TYPE_READING) gives
        // EFLTEMPLATE_TYPE_READING.
        for (ActivityTemplateType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return EFLTEMPLATE_TYPE_UNKNOWN;
    }

    /**
     * A new fragment of this template, set up with the module presenter and the activity.
     */
    public ActivityTemplateFragment createFragment(ModulePresenter presenter, ActivityViewModel activityViewModel) {
        ActivityTemplateFragment fragment;
        try {
            // Every fragment class needs an accessible no-argument constructor. Without one, this
            // throws IllegalStateException naming the template.
            fragment = fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the fragment of " + name(), e);
        }
        // The fragment is returned unattached, with its presenter and view model already set.
        fragment.setPresenter(presenter);
        fragment.setViewModel(activityViewModel);
        return fragment;
    }

    /**
     * The module header shows its star meter for templates that score the answers.
     */
    public boolean needsProgressBar() {
        return progressBar;
    }

    /**
     * Every template brings its own controls, so the module's start button stays hidden while one
     * plays.
     */
    public boolean needsStartButton() {
        return false;
    }
}
