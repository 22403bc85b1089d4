/*
 * Runs a survey screen: a yes/no satisfaction question first, then one of three follow-up question
 * sets chosen by the category extra, then a submission through SurveyManager. Every widget
 * listener writes into the single Answers instance and then calls updateView, which works out
 * visibility and whether submit is enabled from that state alone. onCreate must call bindViews
 * before anything else touches the view fields, then wires the listeners and fills titles and
 * options from BlurbService. On submit, collectAnswers flattens Answers into a map of 1-based
 * codes, which is queued together with the ids read from the launching intent.
 */
package com.ef.evc2015.survey.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.Keep;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.survey.SurveyManager;
import com.ef.evc2015.survey.SurveyWebApiClient;
import com.ef.evc2015.survey.ui.component.Ranking;
import com.ef.evc2015.survey.ui.component.Select;
import com.ef.evc2015.survey.ui.component.SelectAbortReason;
import com.ef.evc2015.survey.ui.component.SingleTagSelect;
import com.ef.evc2015.survey.ui.component.Thanks;
import com.ef.evc2015.survey.ui.component.YesNoSelect;
import com.ef.evc2015.utils.Utils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity represents a survey.
 */
@SuppressWarnings("unused")
public class SurveyActivity extends Activity {

    /**
     * Category values are compared against the CATEGORY_NAME extra. The tech value asks no
     * follow-ups after a yes, and the abort value shows the abort-reason questions. Any other
     * value, including a missing extra, gets the teacher questions.
     */
    public static final String CATEGORY_NAME_EMPTY = "TechSurvey";
    public static final String CATEGORY_NAME_TEACHER = "ClassSurvey";
    public static final String CATEGORY_NAME_ABORT = "PLAbortSurvey";
    /**
     * Intent extra keys read in onCreate; the two int ids fall back to Integer.MIN_VALUE when
     * absent.
     */
    public static final String TEACHER_NAME = "SURVEY_TEACHER_NAME";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String TEACHER_ID = "SURVEY_TEACHER_ID";
    public static final String CLASS_ID = "SURVEY_CLASS_ID";
    public static final String MEMBER_ID = "SURVEY_MEMBER_ID";
    /**
     * Threshold for isHighRank: only ranks strictly above this count as high, so a rank of 4 is
     * still low.
     */
    public static final int NUM_STARS_SATISFIED = 4;
    private static final String TAG = SurveyActivity.class.getSimpleName();

    /**
     * Stays null when the launching intent lacks CATEGORY_NAME. Every check is written as
     * constant.equals(surveyCategory), so a null category never throws and takes the teacher path
     * in both updateView and collectAnswers.
     */
    private String surveyCategory;

    //region UI components
    YesNoSelect satisfiedSelect;
    ViewGroup teacherContainer;
    ViewGroup abortContainer;
    /**
     * onBackPressed treats displayed child 0 as the first page, and every page change here goes
     * through showNext, with the slide direction set just before it.
     */
    ViewSwitcher switcher;
    Ranking teacherRanking;
    Select actionSuggestionSelect;
    Select favoriteAspectSelect;
    EditText teacherComment;
    Select audioQualitySelect;
    Select videoQualitySelect;
    ViewGroup teacherQuestions;
    ViewGroup techQuestions;
    ViewGroup abortQuestions;
    ImageButton navLeftButton;
    ImageButton navRightButton;
    Thanks thanksLayout;
    RelativeLayout navigator;
    SelectAbortReason abortReasonSelect;
    EditText abortCommentInput;
    //endregion

    final Answers answers = new Answers();

    /**
     * Returns null when the satisfaction question is unanswered. Otherwise it returns a map whose
     * keys depend on the answer and the category, with 0-based option indices sent as 1-based
     * codes.
     */
    private Map<String, Object> collectAnswers() {
        Map<String, Object> answerMap = null;
        if (answers.satisfiedAnswered) {
            answerMap = new HashMap<>();
            // Yes is coded 2 and no is coded 1.
            answerMap.put("satisfied", answers.satisfied ? 2 : 1);
            if (answers.satisfied) {
                if (SurveyActivity.CATEGORY_NAME_ABORT.equals(surveyCategory)) {
                    // A suggestion is sent only for the reason it belongs to; for example, reason
                    // 1 with teacher suggestion 0 gives abortReason 2 and teacherImprovement 1,
                    // and reason 2 sends no suggestion.
                    answerMap.put("abortReason", answers.abortReason + 1);
                    if (answers.abortReason == 0) {
                        answerMap.put("materialImprovement", answers.abortMaterialSuggestion + 1);
                    } else if (answers.abortReason == 1) {
                        answerMap.put("teacherImprovement", answers.abortTeacherSuggestion + 1);
                    }
                    if (answers.abortComment != null) {
                        answerMap.put("comment", answers.abortComment.toString());
                    }
                } else if (!SurveyActivity.CATEGORY_NAME_EMPTY.equals(surveyCategory)) {
                    answerMap.put("teacherRank", answers.rank);
                    // Suggestions are sent only for a low rank, judged by the same isHighRank test
                    // updateView uses.
                    if (!isHighRank(answers.rank)) {
                        if (answers.actionSuggestion >= 0) {
                            // Options 0 and 1 are sent as 1 and 2, but option 2 is sent as 4, so
                            // code 3 never comes from this line; for example, index 2 gives 4.
                            answerMap.put("teacherActionSuggestion", answers.actionSuggestion == 2 ? answers.actionSuggestion + 2 : answers.actionSuggestion + 1);
                            if (answers.actionSuggestion == 2) {
                                // The extra tag is sent only together with option 2, even when a
                                // tag index is still stored from an earlier choice.
                                if (answers.actionSuggestionEx >= 0) {
                                    answerMap.put("teacherActionSuggestionEx", answers.actionSuggestionEx + 1);
                                }
                            }
                        }
                    }

                    // Sent whenever an aspect index is stored, whatever the current rank.
                    if (answers.favoriteAspect >= 0) {
                        answerMap.put("teacherActionRecommendation", answers.favoriteAspect + 1);
                    }
                    // Null until the field is first edited; after that the current text is sent
                    // even if it has been cleared.
                    if (answers.teacherComment != null) {
                        answerMap.put("teacherComment", answers.teacherComment.toString());
                    }
                }
            } else {
                // Converts the checked flags into the 1-based numbers of the checked options. The
                // first pass sizes the array and the second fills it; for example,
                // [true,false,true,false] counts 2 and yields {1,3}. With nothing checked, an
                // empty array is still sent.
                if (answers.audioQuality != null) {
                    int count = 0;
                    for (int i = 0; i < answers.audioQuality.length; i++) {
                        if (answers.audioQuality[i]) {
                            count++;
                        }
                    }
                    int[] audioQuality = new int[count];
                    count = 0;
                    for (int i = 0; i < answers.audioQuality.length; i++) {
                        if (answers.audioQuality[i]) {
                            audioQuality[count++] = i + 1;
                        }
                    }

                    answerMap.put("audioQuality", audioQuality);
                }

                // Same conversion as for audio, over the three video flags.
                if (answers.videoQuality != null) {
                    int count = 0;
                    for (int i = 0; i < answers.videoQuality.length; i++) {
                        if (answers.videoQuality[i]) {
                            count++;
                        }
                    }
                    int[] videoQuality = new int[count];
                    count = 0;
                    for (int i = 0; i < answers.videoQuality.length; i++) {
                        if (answers.videoQuality[i]) {
                            videoQuality[count++] = i + 1;
                        }
                    }

                    answerMap.put("videoQuality", videoQuality);
                }

                if (answers.techComment != null) {
                    answerMap.put("techComment", answers.techComment.toString());
                }
            }
        }

        return answerMap;
    }

    /**
     * Returns true only when the input method reports that it hid the keyboard; with no focused
     * view or no input service it returns false.
     */
    private boolean hideKeyboard() {
        // Focus is cleared from the teacher comment first. The hide request then uses whichever
        // view still holds focus, if any.
        teacherComment.clearFocus();

        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        if (inputManager != null && focusedView != null) {
            return inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return false;
    }

    /**
     * Returns hideKeyboard's result, so a touch is consumed only when the keyboard was actually
     * hidden, and otherwise passes on to the touched view.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, final MotionEvent event) {
            return hideKeyboard();
        }
    };

    /**
     * Looks up every view field and attaches the text watchers and touch listeners. It must run
     * after setContentView and before any other use of these fields.
     */
    private void bindViews() {
        satisfiedSelect = (YesNoSelect) findViewById(R.id.satisfied_select);
        teacherContainer = (ViewGroup) findViewById(R.id.view_teacher_container);
        abortContainer = (ViewGroup) findViewById(R.id.view_abort_container);
        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        teacherRanking = (Ranking) findViewById(R.id.teacher_ranking);
        actionSuggestionSelect = (Select) findViewById(R.id.select_action_suggestion);
        favoriteAspectSelect = (Select) findViewById(R.id.select_favorite_aspect);
        teacherComment = (EditText) findViewById(R.id.teacher_comment);
        audioQualitySelect = (Select) findViewById(R.id.select_audio_quality);
        videoQualitySelect = (Select) findViewById(R.id.select_video_quality);
        teacherQuestions = (ViewGroup) findViewById(R.id.view_teacher_questions);
        techQuestions = (ViewGroup) findViewById(R.id.view_tech_questions);
        abortQuestions = (ViewGroup) findViewById(R.id.view_abort_questions);
        navLeftButton = (ImageButton) findViewById(R.id.btn_nav_left);
        navRightButton = (ImageButton) findViewById(R.id.btn_nav_right);
        thanksLayout = (Thanks) findViewById(R.id.layout_thanks);
        navigator = (RelativeLayout) findViewById(R.id.navigator);
        abortReasonSelect = (SelectAbortReason) findViewById(R.id.select_abort_reason);
        abortCommentInput = (EditText) findViewById(R.id.abort_comment);
        abortCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The abort and tech comment watchers re-run updateView on each change, while the
                // teacher comment watcher below only stores the text.
                answers.abortComment = s;
                updateView(answers);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        ((EditText) findViewById(R.id.tech_comment)).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answers.techComment = s;
                updateView(answers);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        teacherComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answers.teacherComment = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Touching the background of any question group dismisses the keyboard.
        techQuestions.setOnTouchListener(this.hideKeyboardListener);
        teacherQuestions.setOnTouchListener(this.hideKeyboardListener);
        abortQuestions.setOnTouchListener(this.hideKeyboardListener);
        navLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page this closes the activity through the default back handling; on
                // the follow-up page it returns to the satisfaction question.
                hideKeyboard();
                onBackPressed();
            }
        });
    }

    /**
     * Recomputes the navigation buttons and question visibility from the answer state alone, so it
     * can be called after any change in any order.
     */
    private void updateView(Answers answers) {
        if (answers.satisfiedAnswered) {
            navRightButton.setVisibility(View.VISIBLE);
            navLeftButton.setBackgroundResource(R.drawable.ic_survey_back);
            if (answers.satisfied) {
                // In the yes branch submit starts disabled and is re-enabled only by the checks
                // below.
                navRightButton.setEnabled(false);
                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit_disabled);
                if (CATEGORY_NAME_ABORT.equals(surveyCategory)) {
                    abortContainer.setVisibility(View.VISIBLE);
                    teacherContainer.setVisibility(View.GONE);
                    // Reason 2 needs no suggestion, while reasons 0 and 1 each need their own
                    // suggestion; for example, reason 0 with material suggestion -1 keeps submit
                    // disabled.
                    if (((answers.abortReason == 0 && answers.abortMaterialSuggestion >= 0) ||
                            (answers.abortReason == 1 && answers.abortTeacherSuggestion >= 0) ||
                            (answers.abortReason == 2))) {
                        navRightButton.setEnabled(true);
                        navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                    }
                } else if (CATEGORY_NAME_EMPTY.equals(surveyCategory)) {
                    // For the tech category a yes has no follow-ups, so this fires the submit
                    // listener set in onCreate at once, sending only the satisfied answer.
                    navRightButton.callOnClick();
                } else {
                    abortContainer.setVisibility(View.GONE);
                    teacherContainer.setVisibility(View.VISIBLE);

                    // Rank 0 means no star has been chosen yet.
                    boolean chosenRank = answers.rank > 0;
                    boolean chosenHighRank = isHighRank(answers.rank);

                    if (chosenRank) {
                        if (chosenHighRank) {
                            if (answers.favoriteAspect >= 0) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            }
                        } else {
                            // A low rank can submit directly with option 0 or 1, while option 2
                            // needs a tag from the extra tag list first.
                            if (answers.actionSuggestion >= 0 && answers.actionSuggestion < 2) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            } else if (answers.actionSuggestionEx >= 0) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            }
                        }
                    }

                    // With no rank, only the ranking itself is shown.
                    if (!chosenRank) {
                        actionSuggestionSelect.setVisibility(View.GONE);
                        actionSuggestionSelect.getSingleTagSelect().setVisibility(View.GONE);
                        favoriteAspectSelect.setVisibility(View.GONE);
                        teacherComment.setVisibility(View.GONE);
                    } else {
                        actionSuggestionSelect.setVisibility(chosenHighRank ? View.GONE : View.VISIBLE);
                        // The tag list under the suggestions is shown only while option 2 is
                        // selected.
                        actionSuggestionSelect.getSingleTagSelect().setVisibility(answers.actionSuggestion != 2 ? View.GONE : View.VISIBLE);
                        favoriteAspectSelect.setVisibility(chosenHighRank ? View.VISIBLE : View.GONE);

                        // The cast requires the container's parent to be a FrameLayout; once a
                        // rank exists, the container is pinned to the top.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) teacherContainer.getLayoutParams();
                        layoutParams.gravity = Gravity.TOP;
                        teacherContainer.setLayoutParams(layoutParams);
                    }

                    // Reset on every pass, so that a change back to an incomplete answer hides the
                    // box again.
                    teacherComment.setVisibility(View.GONE);

                    if (chosenRank) {
                        // This rule matches the submit rule above, as both use < 2:
                        // suggestion 2 shows the comment box only after a tag has been chosen.
                        if ((chosenHighRank && answers.favoriteAspect >= 0) ||
                                (!chosenHighRank && (answers.actionSuggestion >= 0 && answers.actionSuggestion < 2 || (answers.actionSuggestionEx >= 0)))) {
                            teacherComment.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A no answer shows only the tech questions.
                abortContainer.setVisibility(View.GONE);
                teacherContainer.setVisibility(View.GONE);
                // Any checked audio flag (four) or video flag (three) enables submit; for example,
                // only video flag 1 checked is enough, and none checked disables it.
                if (answers.audioQuality[0] || answers.audioQuality[1] || answers.audioQuality[2] || answers.audioQuality[3] ||
                        answers.videoQuality[0] || answers.videoQuality[1] || answers.videoQuality[2]) {
                    navRightButton.setEnabled(true);
                    navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                } else {
                    navRightButton.setEnabled(false);
                    navRightButton.setBackgroundResource(R.drawable.ic_survey_submit_disabled);
                }
            }
        } else {
            // Before the first question is answered there is nothing to submit, and the left
            // button shows a close icon.
            navRightButton.setVisibility(View.INVISIBLE);
            navLeftButton.setBackgroundResource(R.drawable.ic_survey_close);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page the default handling closes the activity; on the follow-up page it
        // returns to the satisfaction question instead.
        int displayedChild = switcher.getDisplayedChild();
        if (displayedChild == 0) {
            super.onBackPressed();
        } else {
            // Only the satisfied flag is reset. The other fields of Answers keep their values, so
            // earlier follow-up choices are still sent if the user answers again and submits.
            answers.satisfiedAnswered = false;
            updateView(answers);
            satisfiedSelect.resetButtons();
            // The reversed slide direction makes the page change read as going back.
            switcher.setInAnimation(getApplicationContext(), R.anim.slide_in_left);
            switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_right);
            switcher.showNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        bindViews();

        if (this.getIntent().hasExtra(CATEGORY_NAME)) {
            surveyCategory = this.getIntent().getStringExtra(CATEGORY_NAME);
        }

        // Falls back to a placeholder label when there is no intent or no name extra. The second
        // check covers an intent that lacks the extra.
        String teacherNameText = "TEACHER NAME";
        if (getIntent() != null) {
            teacherNameText = getIntent().getStringExtra(SurveyActivity.TEACHER_NAME);
        }
        if (teacherNameText == null) {
            teacherNameText = "TEACHER NAME";
        }

        // Missing ids arrive as Integer.MIN_VALUE and are sent unchanged.
        final int teacherId = getIntent().getIntExtra(SurveyActivity.TEACHER_ID, Integer.MIN_VALUE);
        final int classId = getIntent().getIntExtra(SurveyActivity.CLASS_ID, Integer.MIN_VALUE);
        final String memberId = getIntent().getStringExtra(SurveyActivity.MEMBER_ID);

        final String teacherName = teacherNameText;

        // Submit handler: it shows the thanks overlay, hides the question and navigation UI, and
        // queues the result.
        navRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The thanks overlay stays until it is tapped, and a tap finishes the activity.
                thanksLayout.setVisibility(View.VISIBLE);
                thanksLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                thanksLayout.startBalloomAnimation();

                satisfiedSelect.setVisibility(View.GONE);
                navigator.setVisibility(View.GONE);

                switcher.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
                switcher.showNext();

                // Nothing is queued and no result is set unless the satisfaction question was
                // answered, which also means collectAnswers cannot return null here.
                if (answers.satisfiedAnswered) {
                    SurveyWebApiClient.SurveyResult result = new SurveyWebApiClient.SurveyResult();

                    result.answers = collectAnswers();
                    result.memberId = memberId;
                    result.classId = classId;
                    result.teacherId = teacherId;
                    result.surveyName = surveyCategory;
                    result.deviceMode = Utils.getModelName();
                    result.appName = Utils.appNameWithVersion();

                    SurveyManager.submitSurveyResult(result);

                    // RESULT_OK is set only on submission; leaving any other way keeps the default
                    // result.
                    SurveyActivity.this.setResult(Activity.RESULT_OK);
                    Log.d(TAG, MessageFormat.format("Submitted survey result to queue: {0}", result));
                }
            }
        });

        teacherRanking.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_RANKING));
        teacherRanking.setSubTitle(teacherName);

        // Sets the unanswered state before any listener fires: submit hidden and the left button
        // shown as close.
        updateView(answers);

        satisfiedSelect.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_SATISFIED));

        // Seven tags; the selected index is stored as actionSuggestionEx and sent plus one.
        actionSuggestionSelect.getSingleTagSelect().setTags(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION4),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION5),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION6),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION7),
        });
        actionSuggestionSelect.getSingleTagSelect().setOnItemSelectedListener(new SingleTagSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object tag) {
                answers.actionSuggestionEx = index;
                updateView(answers);
            }
        });

        teacherComment.setHint(BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_COMMENT));

        abortCommentInput.setHint(BlurbService.getInstance().getString(BlurbEnum.SURVEY_GL_COMMENT));

        String actionSuggestion = BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION);
        CharSequence actionSuggestionTitle = actionSuggestion;
        if (actionSuggestionTitle != null) {
            // The index is found in the text before replacement, and the text before the
            // placeholder is unchanged, so index to index plus the name length covers the inserted
            // name. For example, "Rate ***TeacherName***!" with the name "Ann" gives index 5 and a
            // span from 5 to 8. replace swaps every occurrence, but only the first is italicised.
            int index = actionSuggestion.indexOf("***TeacherName***");
            if (index >= 0) {
                actionSuggestion = actionSuggestion.replace("***TeacherName***", teacherName);

                actionSuggestionTitle = new SpannableStringBuilder(actionSuggestion);
                ((SpannableStringBuilder) actionSuggestionTitle).setSpan(
                        new StyleSpan(Typeface.ITALIC),
                        index,
                        index + teacherName.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // If the blurb is missing, no title is set here.
            actionSuggestionSelect.setTitle(actionSuggestionTitle);
        }

        // Three options at indices 0 to 2; collectAnswers codes index 2 as 4.
        actionSuggestionSelect.setOptions(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION4)
        });

        // String concatenation turns the styled title into plain text, so the italic name does not
        // carry over into this title.
        favoriteAspectSelect.setTitle(actionSuggestionTitle + "\n" +
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_TITLE));
        favoriteAspectSelect.setOptions(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION4),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION5),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION6),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION7),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION8),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION9),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION10),
        });

        // The first answer marks the question answered, chooses which follow-up group is visible,
        // and moves to the follow-up page after a short delay.
        satisfiedSelect.setOnItemChangedListener(new YesNoSelect.OnItemChangedListener() {

            @Override
            public void onChanged(boolean selected) {
                answers.satisfiedAnswered = true;
                answers.satisfied = selected;
                // The select is disabled during the 500 ms delay so that a second tap cannot
                // change the answer before the page change; it is re-enabled afterwards.
                satisfiedSelect.setEnabled(false);
                teacherQuestions.setVisibility(selected ? View.VISIBLE : View.GONE);
                techQuestions.setVisibility(selected ? View.GONE : View.VISIBLE);
                switcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switcher.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                        switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
                        switcher.showNext();
                        satisfiedSelect.setEnabled(true);
                        // updateView runs only after the page change, so for the tech category a
                        // yes triggers submission once the page has switched.
                        updateView(answers);
                    }
                }, 500);
            }

        });

        teacherRanking.setOnRankChangedListener(new Ranking.OnRankChangedListener() {

            @Override
            public void onChanged(int rank) {
                hideKeyboard();

                // The fade starts only for the first rank, while answers.rank is still 0, so the
                // newly shown questions fade in once and later changes are instant.
                if (answers.rank == 0) {
                    Transition transition = new Fade(Fade.IN);
                    TransitionManager.beginDelayedTransition(teacherContainer, transition);
                }

                answers.rank = rank;
                updateView(answers);
            }

        });

        actionSuggestionSelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index, boolean selected) {
                // Choosing a new suggestion does not clear actionSuggestionEx.
                answers.actionSuggestion = index;
                hideKeyboard();
                updateView(answers);
            }

        });

        favoriteAspectSelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index, boolean selected) {
                answers.favoriteAspect = index;
                hideKeyboard();
                updateView(answers);
            }

        });

        audioQualitySelect.setMultiSelect(true);
        audioQualitySelect.setOptions(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION4)
        });
        audioQualitySelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index, boolean selected) {
                // The index must be 0 to 3 to match the four options and the flag array; a false
                // selected value clears the flag again.
                answers.audioQuality[index] = selected;
                hideKeyboard();
                updateView(answers);
            }

        });

        videoQualitySelect.setMultiSelect(true);
        videoQualitySelect.setOptions(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_VIDEO_QUALITY_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_VIDEO_QUALITY_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_VIDEO_QUALITY_OPTION3)
        });
        videoQualitySelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index, boolean selected) {
                // The index must be 0 to 2 to match the three video options and flags.
                answers.videoQuality[index] = selected;
                hideKeyboard();
                updateView(answers);
            }

        });

        abortReasonSelect.setOnItemSelectedListener(new SelectAbortReason.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer reason, Integer suggestion) {
                // reason is unboxed here, so a null reason throws NullPointerException.
                answers.abortReason = reason;
                // Both suggestions are cleared first so a suggestion left over from the other
                // reason can neither enable submit nor be sent; for example, switching from reason
                // 0 with a material suggestion to reason 2 leaves both at -1.
                answers.abortMaterialSuggestion = -1;
                answers.abortTeacherSuggestion = -1;
                if (suggestion != null) {
                    if (reason == 0) {
                        answers.abortMaterialSuggestion = suggestion;
                    } else if (reason == 1) {
                        answers.abortTeacherSuggestion = suggestion;
                    }
                }

                hideKeyboard();
                updateView(answers);
            }
        });
    }

    /**
     * Shared by updateView and collectAnswers so that the questions shown and the fields sent
     * agree; for example, 5 is high and 4 is low.
     */
    static boolean isHighRank(int rank) {
        return rank > SurveyActivity.NUM_STARS_SATISFIED;
    }

    @Keep
    class Answers {
        boolean satisfiedAnswered;
        boolean satisfied;
        int rank;
        int actionSuggestion = -1;
        int actionSuggestionEx = -1;
        int favoriteAspect = -1;
        boolean[] audioQuality = new boolean[4];
        boolean[] videoQuality = new boolean[3];
        CharSequence techComment = null;
        CharSequence teacherComment = null;
        int abortReason = -1;
        int abortMaterialSuggestion = -1;
        int abortTeacherSuggestion = -1;
        CharSequence abortComment = null;
    }
}
