/*
 * Runs a short class-feedback survey: a yes/no satisfaction question on the first page of a
 * ViewSwitcher, then a second page that depends on the answer. A "yes" shows the teacher, abort or
 * bounce questions, picked by the CATEGORY_NAME intent extra; a "no" shows the audio/video
 * questions. Every widget listener writes into the one shared Answers object and then calls
 * updateButtons, which recomputes which follow-up views are visible and whether submit is enabled.
 * Submit shows a thanks overlay, turns the answers into a map of 1-based codes plus identifiers
 * from the intent, and passes it to SurveyManager.submitSurveyResult.
 */
package com.ef.evc2015.survey.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.transition.Fade;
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

public class GLSurveyActivity extends Activity {

    private static final String TAG = GLSurveyActivity.class.getSimpleName();
    /**
     * These three values are matched against the CATEGORY_NAME extra in every category switch and
     * are sent as the result's surveyName; categoryName must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    public static final String CATEGORY_NAME_TEACHER = "GLClassSurvey";
    public static final String CATEGORY_NAME_ABORT = "GLAbortSurvey";
    public static final String CATEGORY_NAME_BOUNCE = "GLBounceSurvey";
    private String categoryName;

    /**
     * Mutable answer state shared by every listener. Index fields use -1 for "not answered", and
     * widgets write 0-based indices that the build methods shift to 1-based codes. The audio and
     * video arrays have one slot per option set in onCreate (4 and 3).
     */
    @Keep
    class Answers {

        /**
         * Separates "not answered yet" from a "no" answer, since satisfied alone defaults to
         * false; updateButtons and the submit handler both check it first.
         */
        boolean    satisfiedAnswered;
        boolean    satisfied;
        /**
         * Index into the three action-suggestion options; index 2 reveals the extra tag list,
         * whose choice goes into actionSuggestionEx.
         */
        int        actionSuggestion = -1;
        int        actionSuggestionEx = -1;
        int        favoriteAspect = -1;
        boolean[]  audioQuality = new boolean[4];
        boolean[]  videoQuality = new boolean[3];
        /**
         * 0 means no rank chosen yet: updateButtons treats only rank > 0 as selected, and the rank
         * listener uses 0 to run the fade-in once.
         */
        int        rank;
        /**
         * Keeps the CharSequence passed to the TextWatcher; it is turned into a String only when
         * the answer maps are built.
         */
        CharSequence  techComment = null;
        CharSequence  teacherComment = null;
        int        bounceReason = -1;
        CharSequence  bounceComment = null;
        int        abortReason = -1;
        int        abortMaterialSuggestion = -1;
        int        abortTeacherSuggestion = -1;
        CharSequence  abortComment = null;
    }

    /**
     * One instance for the activity's lifetime; going back does not clear it, so second-page
     * answers survive a return to the first page.
     */
    final Answers           answers = new Answers();
    YesNoSelect        satisfiedSelect;
    ViewGroup teacherContainer;
    ViewSwitcher       switcher;
    Ranking      teacherRanking;
    Select actionSuggestionSelect;
    Select favoriteAspectSelect;
    EditText teacherCommentInput;
    EditText abortCommentInput;
    EditText bounceCommentInput;
    Select audioQualitySelect;
    Select  videoQualitySelect;
    ViewGroup         techContainer;
    ImageButton navLeftButton;
    ImageButton navRightButton;
    Thanks     thanksLayout;
    RelativeLayout     navigator;
    View         abortContainer;
    View       bounceContainer;
    Select bounceProblemSelect;
    SelectAbortReason abortReasonSelect;
    /**
     * Touching a question area dismisses the soft keyboard; the value returned by hideKeyboard
     * becomes the touch listener's result.
     */
    View.OnTouchListener  hideKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent e1) {

            return hideKeyboard();
        }
    };

    /**
     * Converts the audio/video checkbox flags into arrays of the 1-based positions that were
     * checked, e.g. audioQuality {false,true,false,true} counts 2 and yields [2,4]; an empty
     * selection yields an empty array rather than no key.
     */
    private Map<String, Object>  buildTechAnswers() {
        Map<String, Object>  answersMap = new HashMap<String, Object>();
        if(answers.audioQuality != null) {
            int        count = 0;
            for(int i = 0; i < answers.audioQuality.length; ++i)
                if(answers.audioQuality[i])
                    count++;
            // A first pass counts the checked flags so the second pass can fill an array of
            // exactly that size, with k as the write cursor.
            int[]  selected = new int[count];
            for(int i = 0, k = 0; i < answers.audioQuality.length; ++i)
                if(answers.audioQuality[i])
                    selected[k++] = i + 1;
            answersMap.put("audioQuality", selected);
        }
        if(answers.videoQuality != null) {
            int        count = 0;
            for(int i = 0; i < answers.videoQuality.length; ++i)
                if(answers.videoQuality[i])
                    count++;
            int[]  selected = new int[count];
            for(int i = 0, k = 0; i < answers.videoQuality.length; ++i)
                if(answers.videoQuality[i])
                    selected[k++] = i + 1;
            answersMap.put("videoQuality", selected);
        }
        // The comment key is added only after the text field has been edited at least once;
        // otherwise techComment stays null.
        if(answers.techComment != null)
            answersMap.put("techComment", answers.techComment.toString());
        return answersMap;
    }

    /**
     * Sends the chosen problem as a 1-based code. Submit is enabled only when bounceReason >= 0,
     * so a submit press sends 1-4.
     */
    private Map<String, Object> buildBounceAnswers() {
        Map<String, Object> answersMap = new HashMap<String, Object>();
        answersMap.put("bounceReason", answers.bounceReason + 1);
        if(answers.bounceComment != null)
            answersMap.put("comment", answers.bounceComment.toString());
        return answersMap;
    }

    /**
     * abortReason 0 needs a material suggestion, 1 needs a teacher suggestion, and 2 needs
     * neither, matching the checks in updateButtons. Example: reason 1 with teacher suggestion 0
     * gives {abortReason=2, teacherImprovement=1}; the other suggestion key is left out.
     */
    private Map<String, Object> buildAbortAnswers() {
        Map<String, Object> answersMap = new HashMap<String, Object>();
        answersMap.put("abortReason", answers.abortReason + 1);
        if(answers.abortReason == 0) {
            answersMap.put("materialImprovement", answers.abortMaterialSuggestion + 1);
        }
        if(answers.abortReason == 1) {
            answersMap.put("teacherImprovement", answers.abortTeacherSuggestion + 1);
        }
        if(answers.abortComment != null)
            answersMap.put("comment", answers.abortComment.toString());
        return answersMap;
    }

    /**
     * The rank is sent as-is, without shifting. The action suggestion is sent only for ranks that
     * SurveyActivity.isHighRank rejects, and only when one was picked.
     */
    private Map<String, Object> buildClassAnswers() {
        Map<String, Object> answersMap = new HashMap<String, Object>();
        answersMap.put("teacherRank", answers.rank);
        if(!SurveyActivity.isHighRank(answers.rank)) {
            if(answers.actionSuggestion >= 0) {
                // Maps indices 0,1,2 to codes 1,2,4, matching the OPTION1, OPTION2 and OPTION4
                // labels set in onCreate, so code 3 is never sent.
                answersMap.put("teacherActionSuggestion", answers.actionSuggestion == 2 ? answers.actionSuggestion + 2 : answers.actionSuggestion + 1);
                // Only the third suggestion opens the extra tag list, so actionSuggestionEx is
                // reported only with it.
                if(answers.actionSuggestion == 2) {
                    if(answers.actionSuggestionEx >= 0)
                        answersMap.put("teacherActionSuggestionEx", answers.actionSuggestionEx + 1);
                }
            }
        }

        // The favourite aspect is sent whenever it was picked, without the rank check used for the
        // action suggestion above.
        if(answers.favoriteAspect >= 0) {
            answersMap.put("teacherActionRecommendation", answers.favoriteAspect + 1);
        }
        if(answers.teacherComment != null)
            answersMap.put("teacherComment", answers.teacherComment.toString());
        return answersMap;
    }

    /**
     * Clears focus from the teacher comment first, then asks the input manager to hide the
     * keyboard for whichever view now has focus. HIDE_NOT_ALWAYS leaves a keyboard open if the
     * user opened it explicitly. The method returns true when there is no focused view or window
     * token.
     */
    private boolean hideKeyboard() {
        teacherCommentInput.clearFocus();
        InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = GLSurveyActivity.this.getCurrentFocus();
        if(focus != null && focus.getWindowToken() != null)
            return imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    /**
     * Turns the current answers into UI state and is called after nearly every answer change.
     * While the first question is unanswered it hides submit, shows the close icon and returns
     * early. Otherwise the rules depend on the page: category rules for "yes", and at least one
     * checked box for "no".
     */
    private void updateButtons(Answers answers) {
        if(!answers.satisfiedAnswered) {
            navRightButton.setVisibility(View.INVISIBLE);
            navLeftButton.setBackgroundResource(R.drawable.ic_survey_close);
            return;
        }
        else {
            navRightButton.setVisibility(View.VISIBLE);
            navLeftButton.setBackgroundResource(R.drawable.ic_survey_back);
        }

        if(answers.satisfied) {

            // rank 0 is the unselected default, so any positive value counts as chosen.
            boolean  rankSelected = answers.rank > 0;

            // Submit starts disabled, and only a complete set of answers for the current category
            // turns it back on below.
            navRightButton.setEnabled(false);
            navRightButton.setBackgroundResource(R.drawable.ic_survey_submit_disabled);
            switch (categoryName) {
                case CATEGORY_NAME_TEACHER:

                    boolean highRank = SurveyActivity.isHighRank(answers.rank);
                    if(rankSelected) {
                        // High ranks need a favourite aspect; other ranks need an action
                        // suggestion.
                        if(highRank) {
                            if(answers.favoriteAspect >= 0) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            }
                        }
                        else {
                            // Suggestions 0 and 1 are complete on their own; suggestion 2 is
                            // complete only once a tag from the extra list has been chosen
                            // (actionSuggestionEx >= 0).
                            if(answers.actionSuggestion >= 0 && answers.actionSuggestion < 2) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            } else if(answers.actionSuggestionEx >= 0) {
                                navRightButton.setEnabled(true);
                                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
                            }
                        }
                    }

                    // Until a rank is chosen all follow-up questions stay hidden, so the rank
                    // widget is the only input on the page.
                    if(!rankSelected) {
                        actionSuggestionSelect.setVisibility(View.GONE);
                        actionSuggestionSelect.getSingleTagSelect().setVisibility(View.GONE);
                        favoriteAspectSelect.setVisibility(View.GONE);
                        teacherCommentInput.setVisibility(View.GONE);
                    }
                    else {
                        // The tag list is shown only while suggestion 2 is selected, and the
                        // suggestion and favourite-aspect questions are mutually exclusive, picked
                        // by isHighRank.
                        actionSuggestionSelect.setVisibility(highRank ? View.GONE : View.VISIBLE);
                        actionSuggestionSelect.getSingleTagSelect().setVisibility(answers.actionSuggestion == 2 ? View.VISIBLE : View.GONE);
                        favoriteAspectSelect.setVisibility(highRank ? View.VISIBLE : View.GONE);
                        // Once a rank is chosen the container is pinned to the top to make room
                        // for the follow-ups; this cast requires the container's parent to be a
                        // FrameLayout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)teacherContainer.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        teacherContainer.setLayoutParams(params);
                    }
                    // The comment box is hidden first and shown again only under the same
                    // conditions that enable submit above, so it appears only after the required
                    // answer.
                    teacherCommentInput.setVisibility(View.GONE);
                    if(rankSelected) {
                        if(highRank && answers.favoriteAspect >= 0) {
                            teacherCommentInput.setVisibility(View.VISIBLE);
                        }
                        else if(!highRank && answers.actionSuggestion >= 0 && answers.actionSuggestion < 2) {
                            teacherCommentInput.setVisibility(View.VISIBLE);
                        }
                        else if(!highRank && answers.actionSuggestionEx >= 0) {
                            teacherCommentInput.setVisibility(View.VISIBLE);
                        }
                    }
                   break;
                case CATEGORY_NAME_ABORT:
                    // Valid when reason 0 has a material suggestion, reason 1 has a teacher
                    // suggestion, or reason 2 is chosen alone; -1 (nothing chosen) is invalid.
                    boolean  valid = false;
                    if(answers.abortReason == 0 && answers.abortMaterialSuggestion >= 0 ||
                            answers.abortReason == 1 && answers.abortTeacherSuggestion >= 0 ||
                            answers.abortReason == 2)
                        valid = true;
                    navRightButton.setEnabled(valid);
                    break;
                case CATEGORY_NAME_BOUNCE:
                    navRightButton.setEnabled(answers.bounceReason >= 0);
                    break;
            }
            // The submit icon is redrawn from the enabled state for every category, so the abort
            // and bounce branches only need to set enabled.
            navRightButton.setBackgroundResource(navRightButton.isEnabled() ? R.drawable.ic_survey_submit : R.drawable.ic_survey_submit_disabled);
        }
        else {
            // On the "no" page submit needs at least one of the four audio or three video boxes
            // checked; these fixed indices match the array sizes in Answers.
            if(!answers.audioQuality[0] && !answers.audioQuality[1] && !answers.audioQuality[2] && !answers.audioQuality[3] &&
                !answers.videoQuality[0] && !answers.videoQuality[1] && !answers.videoQuality[2]) {
                navRightButton.setEnabled(false);
                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit_disabled);
            }
            else {
                navRightButton.setEnabled(true);
                navRightButton.setBackgroundResource(R.drawable.ic_survey_submit);
            }
        }
    }

    /**
     * Looks up every widget and attaches the text watchers, touch listeners and back button. It
     * must run after setContentView, and before any code in onCreate that uses these fields.
     */
    void bindViews() {
        satisfiedSelect = (YesNoSelect)findViewById(R.id.satisfied_select);
        teacherContainer = (ViewGroup)findViewById(R.id.view_teacher_container);  
        abortContainer = (ViewGroup)findViewById(R.id.view_abort_container);
        switcher = (ViewSwitcher)findViewById(R.id.switcher);
        teacherRanking = (Ranking)findViewById(R.id.teacher_ranking);

        actionSuggestionSelect = (Select)findViewById(R.id.select_action_suggestion);
        favoriteAspectSelect = (Select) findViewById(R.id.select_favorite_aspect);
        teacherCommentInput = (EditText)findViewById(R.id.teacher_comment);
        audioQualitySelect = (Select)findViewById(R.id.select_audio_quality);
        videoQualitySelect = (Select)findViewById(R.id.select_video_quality);
        navLeftButton = (ImageButton)findViewById(R.id.btn_nav_left);
        navRightButton = (ImageButton)findViewById(R.id.btn_nav_right);
        thanksLayout = (Thanks)findViewById(R.id.layout_thanks);
        navigator = (RelativeLayout)findViewById(R.id.navigator);

        abortReasonSelect = (SelectAbortReason)findViewById(R.id.select_abort_reason);
        abortCommentInput = (EditText)findViewById(R.id.abort_comment);
        bounceCommentInput = (EditText)findViewById(R.id.bounce_comment);
        techContainer = (ViewGroup)findViewById(R.id.view_tech_container);
        bounceContainer = findViewById(R.id.view_bounce_container);

        bounceProblemSelect = (Select)findViewById(R.id.select_bounce_problem);
        abortReasonSelect = (SelectAbortReason)findViewById(R.id.select_abort_reason);

        // The bounce, abort and tech comment watchers store the live text and re-run
        // updateButtons; updateButtons does not read any comment field, so typing never changes
        // whether submit is enabled.
        bounceCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                answers.bounceComment = s;
                GLSurveyActivity.this.updateButtons(answers);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        abortCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                answers.abortComment = s;
                GLSurveyActivity.this.updateButtons(answers);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditText  techComment = (EditText)findViewById(R.id.tech_comment);
        techComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                answers.techComment = s;
                GLSurveyActivity.this.updateButtons(answers);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike the other watchers, this one only stores the text and does not call
        // updateButtons.
        teacherCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                answers.teacherComment = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touches on any of these three question groups dismiss the keyboard through the shared
        // listener.
        ViewGroup teacherQuestions = (ViewGroup)findViewById(R.id.view_teacher_questions);
        ViewGroup techQuestions = (ViewGroup)findViewById(R.id.view_tech_questions);
        ViewGroup abortQuestions = (ViewGroup)findViewById(R.id.view_abort_questions);
        techQuestions.setOnTouchListener(hideKeyboardListener);
        teacherQuestions.setOnTouchListener(hideKeyboardListener);
        abortQuestions.setOnTouchListener(hideKeyboardListener);

        // The left button acts as back: on the first page it closes the activity (close icon), and
        // on the second it returns to the yes/no question (back icon).
        navLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                onBackPressed();
            }
        });
    }

    /**
     * Child 0 of the switcher is the yes/no page, where back falls through to the default
     * behaviour. On the second page it clears satisfiedAnswered, resets the yes/no buttons and
     * slides back. With two children, showNext wraps from index 1 to 0.
     */
    @Override
    public void onBackPressed() {
        if(switcher.getDisplayedChild() == 0)
            super.onBackPressed();
        else {
            // Only the "answered" flag is cleared; the other answers stay, so the follow-up
            // selections are still in Answers if the same page is opened again.
            answers.satisfiedAnswered = false;
            updateButtons(answers);
            satisfiedSelect.resetButtons();
            // Set the animation
            switcher.setInAnimation(getApplicationContext(),R.anim.slide_in_left);
            switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_right);
            switcher.showNext();
        }
    }

    /**
     * Reads the survey identity from the intent, wires the submit handler, fills every question's
     * title and options from BlurbService, and registers the listeners that update Answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_gl);

        bindViews();

        // A placeholder name is used when there is no intent or the extra is missing, because
        // getStringExtra returns null for an absent key.
        String teacherName = "TEACHER NAME";
        if(getIntent() != null)
            teacherName = getIntent().getStringExtra("SURVEY_TEACHER_NAME");
        if(teacherName == null)
            teacherName = "TEACHER NAME";

        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        // Missing teacher or class ids arrive as Integer.MIN_VALUE rather than 0, and are sent
        // that way.
        final int teacherId = getIntent().getIntExtra("SURVEY_TEACHER_ID", Integer.MIN_VALUE);
        final int classId = getIntent().getIntExtra("SURVEY_CLASS_ID", Integer.MIN_VALUE);
        final String memberId = getIntent().getStringExtra("SURVEY_MEMBER_ID");
        // Submit: hides the keyboard, shows the thanks overlay (a tap on it finishes the
        // activity), hides the question and navigator, and sends the result if the first question
        // was answered.
        navRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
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

                // If the second page is showing, it slides forward, which wraps to the first
                // child, so the first page is what lies behind the thanks overlay.
                if(switcher.getDisplayedChild() != 0) {
                    // Set the animation
                    switcher.setInAnimation(getApplicationContext(),R.anim.slide_in_right);
                    switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
                    switcher.showNext();
                }
                if(answers.satisfiedAnswered) {
                    SurveyWebApiClient.SurveyResult result = new SurveyWebApiClient.SurveyResult();
                    if(answers.satisfied) {
                        // The answer map is built by category on "yes" and from the tech answers
                        // on "no"; each case replaces the whole result.answers map.
                        switch (categoryName) {
                            case CATEGORY_NAME_TEACHER: result.answers = buildClassAnswers(); break;
                            case CATEGORY_NAME_ABORT: result.answers = buildAbortAnswers(); break;
                            case CATEGORY_NAME_BOUNCE: result.answers = buildBounceAnswers(); break;
                        }
                    }
                    else {
                        result.answers = buildTechAnswers();
                    }
                    // Satisfaction is coded 2 for yes and 1 for no, added to whichever map was
                    // built.
                    result.answers.put("satisfied", answers.satisfied ? 2 : 1);
                    result.surveyName = categoryName;
                    result.memberId = memberId;
                    result.classId = classId;
                    result.teacherId = teacherId;
                    result.deviceMode = Utils.getModelName();
                    result.appName = Utils.appNameWithVersion();

                    SurveyManager.submitSurveyResult(result);
                    // RESULT_OK tells the calling activity that a result was handed off; if the
                    // survey is closed without submitting, no result is set here.
                    setResult(RESULT_OK);
                    Log.d(TAG, MessageFormat.format("Submitted survey result to queue: {0}", result));
                }
            }
        });

        teacherRanking.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_RANKING));
        teacherRanking.setSubTitle(teacherName);
        // The first call puts the navigator into its unanswered state: close icon, submit hidden.
        updateButtons(answers);
        satisfiedSelect.setTitle(BlurbService.getInstance().getString(BlurbEnum.SURVEY_SATISFIED_GL));
        // Seven tags; the chosen tag's index becomes actionSuggestionEx and is sent 1-based.
        actionSuggestionSelect.getSingleTagSelect().setTags(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION4),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION5),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION6),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_EX_OPTION7)});
        actionSuggestionSelect.getSingleTagSelect().setOnItemSelectedListener(new SingleTagSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int idx, Object tag) {
                answers.actionSuggestionEx =idx;
                updateButtons(answers);
            }
        });

        teacherCommentInput.setHint(BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_COMMENT));
        abortCommentInput.setHint(BlurbService.getInstance().getString(BlurbEnum.SURVEY_GL_COMMENT));
        bounceCommentInput.setHint(BlurbService.getInstance().getString(BlurbEnum.SURVEY_GL_COMMENT));
        String  teacherSuggestionText = BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION);
        CharSequence  teacherSuggestionTitle = teacherSuggestionText;
        if(teacherSuggestionText != null) {
            // The ***TeacherName*** placeholder is replaced and the name is italicised from the
            // placeholder's start. Example: "Rate ***TeacherName*** now" with name "Ann" gives idx
            // 5 and a span over 5..8, covering "Ann". Only the first occurrence is styled.
            int idx = teacherSuggestionText.indexOf("***TeacherName***");
            if(idx >= 0) {
                String titleStr = teacherSuggestionText.replace("***TeacherName***", teacherName);
                SpannableStringBuilder  spn = new SpannableStringBuilder(titleStr);
                spn.setSpan(new StyleSpan(Typeface.ITALIC),
                        idx, idx + teacherName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                teacherSuggestionTitle = spn;
            }
            // The title is set only when the blurb exists; otherwise the select keeps its own
            // title.
            actionSuggestionSelect.setTitle(teacherSuggestionTitle);
        }
        actionSuggestionSelect.setOptions(new String[] {
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_ACTION_SUGGESTION_OPTION4)});
        // String concatenation calls toString on the title, so the italic span is not carried into
        // the favourite-aspect title.
        String title = teacherSuggestionTitle + "\n" + BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_TITLE);

        favoriteAspectSelect.setTitle(title);
        favoriteAspectSelect.setOptions(new String[]
                {
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION1),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION2),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION3),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION4),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION5),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION6),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION7),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION8),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION9),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_TEACHER_FAVORITE_ASPECT_OPTION10)

                });
        // The yes/no answer is recorded, then exactly one second-page container is made visible.
        // The select is disabled during the 500 ms delay before the slide, so a second tap cannot
        // trigger another transition while this one is pending; it is re-enabled after the page
        // changes.
        satisfiedSelect.setOnItemChangedListener(new YesNoSelect.OnItemChangedListener() {

            @Override
            public void onChanged(boolean yes) {
                hideKeyboard();
                answers.satisfiedAnswered = true;
                answers.satisfied = yes;
                satisfiedSelect.setEnabled(false);
                teacherContainer.setVisibility(View.GONE);
                techContainer.setVisibility(View.GONE);
                abortContainer.setVisibility(View.GONE);
                bounceContainer.setVisibility(View.GONE);
                if(yes) {
                    switch(categoryName) {
                        case CATEGORY_NAME_TEACHER: teacherContainer.setVisibility(View.VISIBLE); break;
                        case CATEGORY_NAME_ABORT: abortContainer.setVisibility(View.VISIBLE); break;
                        case CATEGORY_NAME_BOUNCE: bounceContainer.setVisibility(View.VISIBLE); break;
                    }
                }
                else {
                    techContainer.setVisibility(View.VISIBLE);
                }
                switcher.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Set the animation
                        switcher.setInAnimation(getApplicationContext(),R.anim.slide_in_right);
                        switcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
                        switcher.showNext();
                        satisfiedSelect.setEnabled(true);
                        // Buttons are refreshed only after the slide, so the submit and back icons
                        // change together with the page.
                        updateButtons(answers);
                    }
                }, 500);
            }


        });

        // Both suggestions are cleared first so that a sub-answer from a previously chosen reason
        // cannot count toward validity. A null selectedIndex means only the reason was picked.
        abortReasonSelect.setOnItemSelectedListener(new SelectAbortReason.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer abortType, Integer selectedIndex) {
                answers.abortReason = abortType;
                answers.abortMaterialSuggestion = -1;
                answers.abortTeacherSuggestion = -1;
                if(selectedIndex != null)
                    if(abortType == 0)
                        answers.abortMaterialSuggestion = selectedIndex;
                    else if(abortType == 1)
                        answers.abortTeacherSuggestion = selectedIndex;
                hideKeyboard();
                updateButtons(answers);
            }
        });

        teacherRanking.setOnRankChangedListener(new Ranking.OnRankChangedListener() {

            @Override
            public void onChanged(int rank) {
                hideKeyboard();
                // The fade transition begins only when the rank goes from 0 to a value. Starting
                // it before updateButtons lets the follow-up questions it reveals fade in once.
                if(GLSurveyActivity.this.answers.rank == 0)
                    TransitionManager.beginDelayedTransition(teacherContainer, new Fade(Fade.IN));
                answers.rank = rank;
                updateButtons(answers);
            }
        });

        actionSuggestionSelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int idx, boolean selected) {
                // Single-choice: the new index replaces the old one, and the selected flag is
                // ignored.
                answers.actionSuggestion = idx;
                hideKeyboard();
                updateButtons(answers);
            }
        });
        favoriteAspectSelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int idx, boolean selected) {
                answers.favoriteAspect = idx;
                hideKeyboard();
                updateButtons(answers);
            }
        });
        // Multi-select: each callback toggles one flag, so idx must stay below the four slots in
        // audioQuality.
        audioQualitySelect.setMultiSelect(true);
        audioQualitySelect.setOptions(new String[]
                {
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION1),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION2),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION3),
                        BlurbService.getInstance().getString(BlurbEnum.SURVEY_AUDIO_QUALITY_OPTION4),
                });
        audioQualitySelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int idx, boolean selected) {
                answers.audioQuality[idx] = selected;
                hideKeyboard();
                updateButtons(answers);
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
            public void onItemSelected(int idx, boolean selected) {
                answers.videoQuality[idx] = selected;
                hideKeyboard();
                updateButtons(answers);
            }
        });

        // Four problem options; the chosen index becomes bounceReason, which is sent as a 1-based
        // code.
        bounceProblemSelect.setOptions(new String[]{
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_BOUNCE_PROBLEM_OPTION1),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_BOUNCE_PROBLEM_OPTION2),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_BOUNCE_PROBLEM_OPTION3),
                BlurbService.getInstance().getString(BlurbEnum.SURVEY_BOUNCE_PROBLEM_OPTION4)
        });
        bounceProblemSelect.setOnItemSelectedListener(new Select.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int idx, boolean selected) {
                answers.bounceReason = idx;
                hideKeyboard();
                updateButtons(answers);
            }
        });

    }
}
