/*
 * Runs a technical survey screen: it fetches a survey from TechnicalSurveyService, asks an opening
 * yes/no question from the first group, then lists the remaining groups as tappable options and
 * saves the answers back. Tapping yes saves one detail and jumps to the end page; tapping no
 * reveals the option list. Selection state lives in optionsById, which the list adapter, the click
 * listeners and collectDetails all share, while checkedCount and typedText decide whether a submit
 * may go ahead. A free-text option opens a comment editor whose confirmed text is capped and sent
 * as its own detail. Service callbacks post their UI changes through views, and an invalid token
 * logs the user out.
 */
package com.ef.evc2015.techsurvey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.evc.classroom.base.BaseActivity;
import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.R;
import com.ef.evc2015.notification.TopBarNotification;
import com.ef.evc2015.retrofit.model.response.TechSurvey;
import com.ef.evc2015.utils.DeviceSupport;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TechSurveyActivity extends BaseActivity {
    public static String TAG = TechSurveyActivity.class.getSimpleName();

    //region /** Constant */
    private static String USER_INPUT_TYPE = "UserInput";
    /**
     * Screen states; only STATE_EDITING is ever tested, by the close and submit listeners, to make
     * them cancel or confirm the text editor instead of closing or submitting.
     */
    private static int STATE_START = 0;
    private static int STATE_TEXT_DONE = 1;
    private static int STATE_EDITING = 2;
    private static int STATE_END = 3;
    /**
     * Intent extra key used both to read the class id in onCreate and to hand it back in the OK
     * result.
     */
    public static final String INTENT_EXTRA_classId = "classId";
    //endregion

    //region /** Member */
    int checkedCount = 0;

    /**
     * Confirmed free-text answer, set only in finishTextInput and cut to maxTextLength characters;
     * it stays empty until text is confirmed.
     */
    String typedText = "";
    /**
     * Id of the free-text option, recorded by the adapter when it builds that row; collectDetails
     * compares keys against it.
     */
    int textOptionId = 0;
    /**
     * Text of the free-text option, used as the editor hint and as the row placeholder while
     * typedText is empty.
     */
    String hintText;
    /**
     * Row heights in pixels, derived from the screen in computeLayoutSizes; both stay 0 until that
     * runs.
     */
    int optionHeight = 0;
    int questionHeight = 0;

    /**
     * Options by id, shared by the adapter, the option listener, finishTextInput and
     * collectDetails; the adapter stores the first instance it sees for each id and reuses it, so
     * checked flags survive rows being rebuilt.
     */
    private Map<Integer, TechSurvey.Options> optionsById = new HashMap<>();
    int state = STATE_START;
    /**
     * Cap applied in finishTextInput; for example 150 typed characters keep only the first 140.
     */
    int maxTextLength = 140;

    TopBarNotification topBarNotification;
    //endregion

    //region Data
    TechSurvey techSurvey;
    /**
     * Save request reused across saves: classId is set in onCreate, survey id and title in
     * populateSurvey, and saveSurvey swaps in a new detail array each time.
     */
    private TechSurveySaveModel saveModel = new TechSurveySaveModel();
    private TechnicalSurveyService surveyService;
    //endregion

    //region Views
    ImageView closeButton;
    ImageView submitButton;
    TextView okButton;
    View noButton;
    View yesButton;
    View refreshButton;
    View balloon;
    View cloudLayout;

    TextView noText;
    TextView yesText;
    TextView beginQuestion;
    TextView titleText;
    TextView feedbackText;

    EditText inputText;
    ListView questionList;

    View surveyLayout;
    View refreshLayout;
    View surveyBegin;
    View surveyQuestion;
    View surveyComment;
    View surveyEnd;
    View navigator;
    View progressLayout;
    //endregion

    //region / * Listeners */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While editing, close cancels: restoring the last confirmed typedText before
            // finishTextInput throws away the unconfirmed edits.
            if (state == STATE_EDITING) {
                inputText.setText(typedText);
                finishTextInput();
            } else {
                closeSurvey();
            }
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the class id back to the caller with RESULT_OK before finishing.
            Intent intent = new Intent();
            intent.putExtra(INTENT_EXTRA_classId, saveModel.surveyResult.classId);
            setResult(RESULT_OK, intent);
            closeSurvey();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In the editor the submit button shows a tick and confirms the text rather than
            // sending.
            if (state == STATE_EDITING) {
                finishTextInput();
            } else if (validateAnswer(true)) {
                progressLayout.setVisibility(View.VISIBLE);
                saveSurvey(collectDetails(), new BaseWebService.SingleAction<Integer>() {
                    @Override
                    public void invoke(Integer msg) {
                        if (msg == BaseWebService.SUCCESS_CODE) {
                            // Posting through a view runs the page change on the UI thread; the
                            // balloon and cloud start offset and the OK button transparent so
                            // animateEntrance can slide and fade them in.
                            yesButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    surveyQuestion.setVisibility(View.GONE);
                                    progressLayout.setVisibility(View.GONE);
                                    balloon.setTranslationY(300);
                                    cloudLayout.setTranslationY(-100);
                                    okButton.setAlpha(0);

                                    surveyEnd.setVisibility(View.VISIBLE);
                                    navigator.setVisibility(View.GONE);
                                    animateEntrance();
                                }
                            });
                        } else if (msg == BaseWebService.INVALID_TOKEN) {
                            // An invalid token signs the user out instead of showing an error.
                            Utils.logoutAndGoLogin(TechSurveyActivity.this, true);
                        } else {
                            // Any other code hides the spinner and shows notification 400, leaving
                            // the answers in place so submit can be tried again.
                            Logger.d(TAG, msg.toString());
                            progressLayout.setVisibility(View.GONE);
                            topBarNotification.showNotification(400);
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks yes active at once; the progress layout stays up until the save callback
            // returns.
            yesButton.setBackgroundResource(R.drawable.yellow_yes);
            yesText.setTextColor(getResources().getColor(R.color.tech_survey_begin_text_active_color));
            progressLayout.setVisibility(View.VISIBLE);
            // save and show the end page
            TechSurveySaveModel.Detail detail = new TechSurveySaveModel.Detail();
            // Yes is saved as one choice detail (type 3) with value "0" and order 1, keyed by the
            // yes option id that populateSurvey stored as a tag on yesText.
            detail.type = 3;
            detail.value = "0";
            detail.key = (int) yesText.getTag(R.id.yes_text);
            detail.order = 1;
            saveSurvey(new TechSurveySaveModel.Detail[]{detail}, new BaseWebService.SingleAction<Integer>() {
                @Override
                public void invoke(Integer msg) {
                    if (msg == BaseWebService.SUCCESS_CODE) {
                        // After 200 ms the begin page gives way to the end page; the balloon
                        // starts 150 px down here, against 300 after a full submit.
                        yesButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                state = STATE_END;

                                progressLayout.setVisibility(View.GONE);
                                surveyBegin.setVisibility(View.GONE);
                                balloon.setTranslationY(150);
                                cloudLayout.setTranslationY(-100);
                                okButton.setAlpha(0);

                                surveyEnd.setVisibility(View.VISIBLE);
                                navigator.setVisibility(View.GONE);
                                animateEntrance();
                            }
                        }, 200);
                    } else if (msg == BaseWebService.INVALID_TOKEN) {
                        Utils.logoutAndGoLogin(TechSurveyActivity.this, true);
                    } else {
                        Logger.d(TAG, msg.toString());
                        progressLayout.setVisibility(View.GONE);
                        topBarNotification.showNotification(400);
                    }
                }
            });
        }
    };

    private View.OnClickListener noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlights no and sizes the rows before the question list is revealed, so rows built
            // afterwards use those heights; the swap to the list happens 200 ms later.
            noButton.setBackgroundResource(R.drawable.yellow_no);
            noText.setTextColor(getResources().getColor(R.color.tech_survey_begin_text_active_color));
            computeLayoutSizes();
            noButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surveyBegin.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    surveyQuestion.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    };

    @SuppressWarnings("deprecation")
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each option row carries three tags set in getOptionLayout: its selected flag, its
            // question type and its option id.
            boolean isSelected = (boolean) v.getTag(R.id.option_check);
            String questionType = v.getTag(R.id.survey_question).toString();
            int optionId = (Integer) v.getTag(R.id.option_text);
            isSelected = !isSelected;
            // The free-text row does not toggle here; it opens the comment editor, and whether it
            // counts as selected is decided later in finishTextInput from the confirmed text.
            if (questionType.equals(USER_INPUT_TYPE)) {
                surveyComment.setVisibility(View.VISIBLE);
                surveyQuestion.setVisibility(View.GONE);
                state = STATE_EDITING;
                inputText.setText(typedText);
                inputText.setHint(hintText);

                inputText.setSelection(typedText.length());
                inputText.requestFocus();
                // remember the option to process later
                inputText.setTag(R.id.option_text, v);
                // Close and submit switch to cancel and confirm icons while editing;
                // finishTextInput switches them back.
                closeButton.setImageResource(R.drawable.close);
                submitButton.setImageResource(R.drawable.tick);
                submitButton.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Other rows toggle, and the count, row style, row tag and shared option flag are
                // all updated so they agree.
                if (isSelected) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
                Logger.d(TAG, "checkedOptions: " + checkedCount);
                updateSubmitButton();
                updateOptionStyle(v, isSelected, questionType);
                v.setTag(R.id.option_check, isSelected);

                // The row id maps to an entry the adapter stored, so the flag set here is what
                // collectDetails later reads.
                TechSurvey.Options option = optionsById.get(optionId);
                option.checked = isSelected;
            }
        }
    };

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the fetch after a failure.
            loadSurvey();
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done on the keyboard confirms the text like the tick button; returning false leaves
            // the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                finishTextInput();
            }
            return false;
        }
    };
    //endregion

    //region /** Private methods */
    private void loadSurvey() {
        // Shows the spinner and hides the retry panel while the request is in flight.
        progressLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        surveyService.getTechSurvey(new BaseWebService.SingleAction<TechSurvey>() {
                                        @Override
                                        public void invoke(TechSurvey msg) {
                                            // The result is stored first, then the UI update is
                                            // posted to the view's thread, where populateSurvey
                                            // shows the retry panel if the survey is null.
                                            techSurvey = msg;

                                            navigator.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressLayout.setVisibility(View.GONE);
                                                    populateSurvey();
                                                }
                                            });

                                        }
                                    }


                , new BaseWebService.SingleAction<Integer>() {
                    @Override
                    public void invoke(Integer msg) {
                        // Errors other than an invalid token show the retry panel, whose button
                        // calls this method again.
                        if (msg == BaseWebService.INVALID_TOKEN) {
                            Utils.logoutAndGoLogin(TechSurveyActivity.this, true);
                        } else {
                            navigator.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressLayout.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }, getApplicationContext());
    }

    /**
     * Must run after initViews, since it attaches to the views found there.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(closeClickListener);
        submitButton.setOnClickListener(submitClickListener);
        okButton.setOnClickListener(okClickListener);
        yesButton.setOnClickListener(yesClickListener);
        noButton.setOnClickListener(noClickListener);
        refreshButton.setOnClickListener(refreshClickListener);
        inputText.setOnEditorActionListener(editorActionListener);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        submitButton = (ImageView) findViewById(R.id.submit);
        okButton = (TextView) findViewById(R.id.ok);
        noButton = findViewById(R.id.no_button);
        yesButton = findViewById(R.id.yes_button);
        refreshButton = findViewById(R.id.refresh);
        balloon = findViewById(R.id.balloon);
        cloudLayout = findViewById(R.id.cloud_layout);
        noText = (TextView) findViewById(R.id.no_text);
        yesText = (TextView) findViewById(R.id.yes_text);
        beginQuestion = (TextView) findViewById(R.id.begin_question);
        titleText = (TextView) findViewById(R.id.title);
        feedbackText = (TextView) findViewById(R.id.feedback);
        inputText = (EditText) findViewById(R.id.input_text);
        // Labels the keyboard action key Done, matching the IME_ACTION_DONE check in
        // editorActionListener.
        inputText.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        questionList = (ListView) findViewById(R.id.questions);
        questionList.setDividerHeight(0);
        refreshLayout = findViewById(R.id.refresh_layout);
        surveyLayout = findViewById(R.id.survey_layout);
        surveyBegin = findViewById(R.id.survey_begin);
        surveyQuestion = findViewById(R.id.survey_question);
        surveyComment = findViewById(R.id.survey_comment);
        surveyEnd = findViewById(R.id.survey_end);
        navigator = findViewById(R.id.navigator);
        progressLayout = findViewById(R.id.progressLayout);

        // A font that fails to load is only logged; the feedback text keeps its default typeface.
        try {
            Typeface fontFace = Typeface.createFromAsset(getAssets(), getString(R.string.base_lib_circular_book));
            feedbackText.setTypeface(fontFace);
        } catch (Exception ex) {
            Logger.d(TAG, "Set font failure");
        }
    }

    /**
     * Confirms the comment editor; it reads the row view that the option listener stored in the
     * inputText tag, and every caller reaches it while the editor is open.
     */
    private void finishTextInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        typedText = inputText.getText().toString();
        // Cuts the text to maxTextLength, so 150 characters become the first 140.
        if (typedText.length() > maxTextLength) {
            typedText = typedText.substring(0, maxTextLength);
        }
        state = STATE_TEXT_DONE;
        Logger.d(TAG, "input text:" + typedText);
        closeButton.setImageResource(R.drawable.back);
        submitButton.setImageResource(R.drawable.submit);
        View item = (View) inputText.getTag(R.id.option_text);

        // This local shadows the field of the same name; the row's own id tag picks the map entry
        // to update.
        int textOptionId = (int) item.getTag(R.id.option_text);
        // The free-text option counts as selected only when the confirmed text is non-empty, so
        // clearing the text deselects it.
        boolean isSelected = !TextUtils.isEmpty(typedText);
        ((TextView) item.findViewById(R.id.option_text)).setText(typedText);
        updateSubmitButton();
        updateOptionStyle(item, isSelected, USER_INPUT_TYPE);
        item.setTag(R.id.option_check, isSelected);
        optionsById.get(textOptionId).checked = isSelected;

        surveyComment.setVisibility(View.GONE);
        surveyQuestion.setVisibility(View.VISIBLE);
    }

    private void populateSurvey() {
        Logger.d(TAG, "refresh");
        // A null survey shows the retry panel in place of the survey.
        if (techSurvey == null) {
            refreshLayout.setVisibility(View.VISIBLE);
            surveyLayout.setVisibility(View.GONE);
            return;
        }


        Logger.d(TAG, "survey info: " + techSurvey.toString());
        refreshLayout.setVisibility(View.GONE);
        surveyLayout.setVisibility(View.VISIBLE);
        surveyBegin.setVisibility(View.VISIBLE);


        // The first group's first question is the opening question: option 0 becomes no and option
        // 1 becomes yes, with their ids kept as tags; yesClickListener reads the yes id. The
        // remaining groups are listed by optionAdapter.
        TechSurvey.Groups group = techSurvey.survey.groups[0];
        noText.setText(group.questions[0].options[0].text);
        noText.setTag(R.id.no_text, group.questions[0].options[0].id);
        yesText.setText(group.questions[0].options[1].text);
        yesText.setTag(R.id.yes_text, group.questions[0].options[1].id);
        beginQuestion.setText(group.questions[0].text);
        titleText.setText(techSurvey.survey.text);

        // Survey id and title go into the save request once and serve every later save.
        saveModel.surveyResult.surveyId = techSurvey.survey.surveyId;
        saveModel.surveyResult.surveyTitle = techSurvey.survey.title;

        // Setting the adapter lets the list build its rows from the groups after the first.
        questionList.setAdapter(optionAdapter);
        questionList.invalidate();
    }

    /**
     * Replaces the request's detail array and sends the whole request; the callback receives a
     * result code.
     */
    private void saveSurvey(TechSurveySaveModel.Detail[] details, BaseWebService.SingleAction<Integer> callback) {
        saveModel.detail = details;
        surveyService.saveTechSurvey(saveModel, callback);

    }

    @SuppressWarnings("deprecation")
    private void updateOptionStyle(View v, boolean isSelected, String questionType) {
        // Selected rows get the highlight background, and the check mark shows on choice rows but
        // not on the free-text row; unselected rows hide the check with INVISIBLE, which keeps its
        // space.
        if (isSelected) {

            v.findViewById(R.id.option_layout).setBackground(new ColorDrawable(0xFFFDF9F1));

            if (!questionType.equals(USER_INPUT_TYPE))
                v.findViewById(R.id.option_check).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.option_layout).setBackground(new ColorDrawable(0xFFFFFFFF));

            v.findViewById(R.id.option_check).setVisibility(View.INVISIBLE);
        }
        v.invalidate();
    }

    private void updateSubmitButton() {
        // Shows submit once anything is chosen or typed and never hides it; validateAnswer(false)
        // only clears a shown notification when the answer is valid.
        if (checkedCount > 0 || !TextUtils.isEmpty(typedText)) {
            submitButton.setVisibility(View.VISIBLE);
        }
        validateAnswer(false);
    }

    private void computeLayoutSizes() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Worked example: heightPixels 1920 minus a 63 px status bar gives 1857; minus a 150 px
        // navigator and a 30 px margin gives 1677, so optionHeight is 1677 / 11 = 152 and
        // questionHeight is (int)(152 * 0.8) = 121.
        int screenHeight = displayMetrics.heightPixels - getStatusBarHeight();
        int questionHeightTemp = screenHeight - navigator.getHeight() - getResources().getDimensionPixelOffset(R.dimen.tech_survey_option_margin_top);
        optionHeight = questionHeightTemp / 11;
        questionHeight = (int) (optionHeight * 0.80f);

        // On non-phone devices the title height shrinks again: 121 * 0.7 = 84.7, truncated to 84
        // by the compound assignment.
        if(!DeviceSupport.isPhoneDevice(this)) {
            questionHeight *= 0.7f;
        }

        // Options end up 86/80 of the base unit: 152 * 86 / 80 = 163.4, stored as 163.
        optionHeight = (int) (optionHeight * 86f / 80);
        Logger.d(TAG, "OptionHeight:" + optionHeight);
        questionList.invalidate();
    }

    private boolean validateAnswer(boolean isSubmit) {
        // Valid means at least one choice or non-empty confirmed text; only a submit attempt shows
        // the warning, while a valid state always clears it.
        if (checkedCount <= 0 && TextUtils.isEmpty(typedText)) {
            if (isSubmit)
                topBarNotification.showNotification(10001);
            return false;
        } else {
            topBarNotification.dismissNotification();
            return true;
        }
    }

    private void closeSurvey() {
        finish();
    }

    /**
     * Brings the views the caller offset back to rest over 500 ms and fades in the OK button after
     * a 300 ms delay.
     */
    private void animateEntrance() {
        balloon.animate().translationY(0).setDuration(500).start();
        cloudLayout.animate().translationY(0).setDuration(500).start();
        okButton.animate().alpha(1).setDuration(500).setStartDelay(300).start();
    }

    /**
     * Lists groups 1 to n-1 as questions, since group 0 is the opening yes/no question. Each
     * getView inflates a fresh row, so selection state comes from optionsById, not from the views.
     */
    private BaseAdapter optionAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One row per group after the first; with a single group the list is empty.
            return techSurvey.survey.groups.length - 1;
        }

        @Override
        public Object getItem(int position) {
            return techSurvey.survey.groups[position + 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Builds one option row, registering the option in optionsById on first sight and reusing
        // the stored one after that, so its checked flag carries over between rebuilds; the row
        // height is optionHeight.
        private View getOptionLayout(int index, String questionType, TechSurvey.Options option) {
            TechSurvey.Options newOption;

            if (optionsById.containsKey(option.id)) {
                newOption = optionsById.get(option.id);
            } else {
                newOption = option;
                optionsById.put(option.id, newOption);
            }

            View item = getLayoutInflater().inflate(R.layout.view_survey_option, null, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, optionHeight);
            } else {
                layoutParams.height = optionHeight;
            }
            item.setLayoutParams(layoutParams);

            item.setTag(R.id.survey_question, questionType);
            item.setTag(R.id.option_check, newOption.checked);
            item.setTag(R.id.option_text, newOption.id);

            TextView text = (TextView) item.findViewById(R.id.option_text);

            text.setText(newOption.text);

            // The free-text row shows a pen icon and records hintText and textOptionId; it shows
            // the hint in a placeholder colour until text is confirmed, then the confirmed text in
            // black.
            if (questionType.equals(USER_INPUT_TYPE)) {
                item.findViewById(R.id.option_pen).setVisibility(View.VISIBLE);
                hintText = newOption.text;
                textOptionId = newOption.id;
                if (TextUtils.isEmpty(typedText)) {
                    text.setText(hintText);
                    text.setTextColor(0xFF929292);
                } else {
                    text.setText(typedText);
                    text.setTextColor(Color.BLACK);
                }
            }

            updateOptionStyle(item, newOption.checked, questionType);
            item.setOnClickListener(optionClickListener);
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Out-of-range positions return convertView unchanged.
            if (position >= getCount() || position < 0) {
                return convertView;
            }
            TechSurvey.Groups question = techSurvey.survey.groups[position + 1];
            View item = getLayoutInflater().inflate(R.layout.view_survey_question, parent, false);
            item.setTag(question);
            TextView text = (TextView) item.findViewById(R.id.question_title);
            text.setText(question.text);
            ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
            // The title height is optionHeight when the inflated title has no layout params,
            // otherwise questionHeight.
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, optionHeight);
            } else {
                layoutParams.height = questionHeight;
            }

            text.setLayoutParams(layoutParams);

            LinearLayout layout = (LinearLayout) item.findViewById(R.id.question_option);

            // A UserInput question gets a single option row built from the question itself and
            // keyed by the question id, so that id becomes the free-text option's key in
            // optionsById.
            if (question.questions[0].type.equals(USER_INPUT_TYPE)) {
                TechSurvey.Options newOption;
                if (optionsById.containsKey(question.questions[0].id)) {
                    newOption = optionsById.get(question.questions[0].id);
                } else {
                    newOption = new TechSurvey.Options();
                    newOption.id = question.questions[0].id;
                    newOption.text = question.questions[0].text;
                }
                layout.addView(getOptionLayout(0, question.questions[0].type, newOption), 0);
            } else {

                // Other questions get one row per option, in their listed order.
                for (int i = 0; i < question.questions[0].options.length; i++) {
                    TechSurvey.Options option = question.questions[0].options[i];
                    layout.addView(getOptionLayout(i, question.questions[0].type, option), i);
                }
            }
            return item;
        }
    };

    /**
     * Builds the details for submit: one type 3 entry with value "1" per checked choice, numbered
     * from 1, then the text entry. Choice numbering follows HashMap iteration of optionsById, not
     * screen order; for example choices 11 and 12 checked and "slow" typed for option 20 give
     * orders 1 and 2 to the choices and 3 to the text.
     */
    private TechSurveySaveModel.Detail[] collectDetails() {
        ArrayList<TechSurveySaveModel.Detail> list = new ArrayList<>();
        TechSurveySaveModel.Detail[] array = new TechSurveySaveModel.Detail[0];
        Set<Integer> keys = optionsById.keySet();
        int order = 1;
        for (int key : keys) {
            TechSurvey.Options option = optionsById.get(key);
            // A checked entry is left out only when it is the text option and text was typed.
            if (option.checked && (key != textOptionId || TextUtils.isEmpty(typedText))) {
                TechSurveySaveModel.Detail item = new TechSurveySaveModel.Detail();
                item.key = key;
                item.value = "1";
                item.order = order;
                item.type = 3;
                list.add(item);
                // increase the order
                order++;
            }
        }

        // The text answer takes the next order after the checked choices and uses type 1, against
        // type 3 for choices. The text option also sits in optionsById, so the loop above skips it.
        if (!TextUtils.isEmpty(typedText)) {
            TechSurveySaveModel.Detail item = new TechSurveySaveModel.Detail();
            item.key = textOptionId;
            item.value = typedText;
            item.order = order;
            item.type = 1;
            list.add(item);
        }
        // toArray with an empty array returns a new array sized to the list.
        return list.toArray(array);
    }

    /**
     * Reads the platform's status_bar_height dimension; getIdentifier returns 0 when it is absent,
     * which leaves the result at 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //endregion

    //region /** Override methods */
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then closeSurvey finishes the activity.
        super.onBackPressed();
        closeSurvey();
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before views are looked up, listeners need
        // initViews, and the service must exist before loadSurvey fetches; the class id is stored
        // in the save request here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_techsurvey);
        topBarNotification = new TopBarNotification(this, findViewById(R.id.notificationLayout));
        //region /** Bind views */
        initViews();
        //endregion

        //region /** Bind listeners */
        bindListeners();
        //endregion

        saveModel.surveyResult.classId = getIntent().getStringExtra(INTENT_EXTRA_classId);

        surveyService = new TechnicalSurveyService();
        loadSurvey();
    }
}
