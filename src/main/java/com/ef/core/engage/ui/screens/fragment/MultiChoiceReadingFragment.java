/*
 * Shows a reading passage next to a multiple-choice question, and lets the user slide the options
 * panel in and out with a floating button. The fragment inflates the question and the reading
 * material into one root and binds its views. After the first layout pass it measures the
 * instruction, question and options heights and places the button from them. optionsAnimation
 * later animates between those measured sizes. Reading material is loaded in state 1, which sets
 * flavorType. Each question update after the first scrolls to that question's paragraph. The first
 * question is scrolled to once layout has finished.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.MultiChoiceReadingComponent;
import com.ef.core.engage.ui.utils.ReadingMaterialHelper;
import com.ef.core.engage.ui.viewmodels.ReadingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceReadingFragment extends BaseQuestionsFragment {

    /**
     * Applied to the whole AnimatorSet, so every animation in one toggle runs for 500 ms together.
     */
    private static final long INSTRUCTION_OPTIONS_DURATION = 500;


    /**
     * True until the first toggle. That toggle slides the instruction away and then clears the
     * flag, so later toggles only move the options.
     */
    private boolean hideInstruction = true;
    private MultiChoiceReadingComponent multiChoiceManager;
    /**
     * Stays -1 until setReadingMaterial runs, and scrollToParagraph only scrolls for flavor 1 or
     * 3. Any scroll request made before the reading material is set does nothing.
     */
    private int flavorType = -1;


    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.readingFloatBtn)
    ImageButton readingFloatBtn;
    @BindView(R.id.storyLineContent)
    LinearLayout readingMaterialLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.questionTextView)
    TextView questionTextView;
    @BindView(R.id.multiquestion_content_area)
    FrameLayout questionLayout;
    @BindView(R.id.reading_material_area)
    FrameLayout reading_material_area;

    /**
     * These three heights are captured once in the first global layout callback and then reused as
     * the fixed endpoints of every options animation.
     */
    private int firstQuestionHeight;
    private int optionsLayoutHeight;
    private int emptyViewHeight;
    /**
     * Holds the first question so its paragraph can be scrolled to after layout; later questions
     * scroll straight away.
     */
    private UserInputViewModel firstUserInput;
    private View rootView;
    private ReadingMaterialHelper helper;
    private LayoutInflater mInflater;
    private ImageView imageView;

    private void createReadingMaterial(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.reading_material_layout, container, true);
    }

    /**
     * Inflates the root without attaching it, then fills its two areas in place. Binding has to
     * come last, because most of the bound ids, such as storyLineContent and questionTextView,
     * only exist once both children are inflated. A required view that is missing at bind time
     * makes binding fail.
     */
    private View createRootView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_base_reading_multiquestion, container, false);
        createContentView(inflater, (ViewGroup) view.findViewById(R.id.multiquestion_content_area));
        createReadingMaterial(inflater, (ViewGroup) view.findViewById(R.id.reading_material_area));
        ButterKnife.bind(this, view);
        return view;
    }


    private void initializeReadingMaterialLayout() {
        final ViewTreeObserver observer = readingMaterialLayout.getViewTreeObserver();
        // The heights read here are only valid after layout. That is why the measuring, button
        // placement, notepad lines, image sizing and first scroll all wait for this callback
        // rather than running in onCreateView.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                MultiChoiceReadingFragment.this.firstQuestionHeight = questionLayout.getHeight();
                MultiChoiceReadingFragment.this.optionsLayoutHeight = questionContainer.getHeight();
                // The spacer starts at the full options height, matching the panel, which starts
                // out shown.
                MultiChoiceReadingFragment.this.emptyViewHeight = MultiChoiceReadingFragment.this.optionsLayoutHeight;
                MultiChoiceReadingFragment.this.emptyView.setLayoutParams(
                        new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, emptyViewHeight));
                // Must follow the three assignments above, because the button margin is computed
                // from them.
                relayoutFloatingBtn();
                helper.createTextViewForEachLineOfNotePad(getActivity());
                helper.resizeImageView();
                scrollToParagraphOfFirstQuestion();

                // The listener is removed after one run so the measurement is not repeated. A
                // ViewTreeObserver that is no longer alive throws if used, so the view's current
                // observer is asked instead.
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    readingMaterialLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Builds the animations of one toggle and runs them together: the one-time instruction slide,
     * the options height, the spacer height, and the button's translation and rotation. isShow
     * picks the direction for each of them.
     */
    private void optionsAnimation(boolean isShow) {
        List<Animator> animators = new ArrayList<>();
        if (hideInstruction) {
            // Slide the instruction out once, moving the floating button up with it
            hideInstruction = false;
            final int floatBtnTopMargin = ((RelativeLayout.LayoutParams) readingFloatBtn.getLayoutParams()).topMargin;
            // Animates the instruction's top margin from 0 to minus its height. The button margin
            // is shifted by the same amount, so both move up as one.
            ValueAnimator instructionAnimator = ValueAnimator.ofInt(0, -instruction.getHeight());
            instructionAnimator.setTarget(instruction);
            instructionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    ((RelativeLayout.LayoutParams) instruction.getLayoutParams()).topMargin = animatedValue;
                    ((RelativeLayout.LayoutParams) readingFloatBtn.getLayoutParams()).topMargin = floatBtnTopMargin + animatedValue;
                    // On the last frame the instruction is hidden and its margin reset. The
                    // question layout gets new params without the BELOW rule, so it sits at the
                    // top of the parent in the instruction's place.
                    if (animatedValue == -instruction.getHeight()) {
                        instruction.setVisibility(View.INVISIBLE);
                        ((RelativeLayout.LayoutParams) instruction.getLayoutParams()).topMargin = 0;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        questionLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            animators.add(instructionAnimator);
        }

        ValueAnimator VA;
        if (isShow) {
            VA = ValueAnimator.ofInt(0, optionsLayoutHeight);
        } else {
            VA = ValueAnimator.ofInt(optionsLayoutHeight, 0);
        }
        VA.setTarget(questionContainer);
        VA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Fresh params are built each frame, so the BELOW rule must be added again or the
                // options would jump to the top of the layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, animatedValue);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.multiquestion_content_area);
                questionContainer.setLayoutParams(layoutParams);
            }
        });
        animators.add(VA);


        int lastQuestionHeight = questionLayout.getHeight();
        // The button margin was fixed using the question height at first layout. diff corrects for
        // any later change. For example, options 300, first question 200 and current question 240
        // give diff 40 and a hidden offset of -260, which puts the button on the question's new
        // bottom edge.
        int diff = lastQuestionHeight - firstQuestionHeight;
        ObjectAnimator floatingBtnAnim;
        if (isShow) {
            float translationYNumber = (float) -(optionsLayoutHeight - diff);
            floatingBtnAnim = ObjectAnimator.ofFloat(readingFloatBtn, "translationY", translationYNumber, 0);
        } else {
            float translationYNumber = (float) -(optionsLayoutHeight - diff);
            floatingBtnAnim = ObjectAnimator.ofFloat(readingFloatBtn, "translationY", 0, translationYNumber);
        }

        animators.add(floatingBtnAnim);

        ObjectAnimator floatingBtnAnim2;
        // Turns the button half a turn on each toggle. Showing ends at 360, which looks the same
        // as 0, so the next hide can start from 0 without a jump.
        if (isShow) {
            floatingBtnAnim2 = ObjectAnimator.ofFloat(readingFloatBtn, "rotation", 180.0f, 360.0f);
        } else {
            floatingBtnAnim2 = ObjectAnimator.ofFloat(readingFloatBtn, "rotation", 0.0f, 180.0f);
        }
        animators.add(floatingBtnAnim2);


        ValueAnimator emptyViewAnimator;
        if (isShow) {
            emptyViewAnimator = ValueAnimator.ofInt(0, emptyViewHeight);
        } else {
            emptyViewAnimator = ValueAnimator.ofInt(emptyViewHeight, 0);
        }
        animators.add(emptyViewAnimator);
        emptyViewAnimator.setTarget(emptyView);
        emptyViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, animatedValue));
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set overrides each child's own duration.
        animatorSet.setDuration(INSTRUCTION_OPTIONS_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The views are made visible before they start growing from 0, or the growth would
                // not be seen.
                if (isShow) {
                    questionContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only at the end of a hide, and showOptions reads it to decide the
                // next direction. After a show, the height goes back to WRAP_CONTENT with the
                // BELOW rule, so the options follow their content again.
                if (!isShow) {
                    questionContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.multiquestion_content_area);
                    questionContainer.setLayoutParams(layoutParams);
                }
            }
        });
        animatorSet.start();


    }

    private void relayoutFloatingBtn() {
        int ballSize = Float.valueOf(getResources().getDimension(R.dimen.reading_show_option_ball_size)).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) readingFloatBtn.getLayoutParams();
        // Centres the ball on the bottom edge of the options panel. For example, instruction 100,
        // question 200, options 300 and ball 60 give a top margin of 570.
        int topMargin = instruction.getHeight() + firstQuestionHeight + optionsLayoutHeight - ballSize / 2;
        params.topMargin = topMargin;
    }

    private void scrollToParagraph(int ParagraphId) {
        // Paragraph views are found by the tag "paragraph_tag_prefix_" plus the id. If no view
        // matches, no scroll happens.
        View view = readingMaterialLayout.findViewWithTag("paragraph_tag_prefix_" + ParagraphId);
        if (view == null) {
            return;
        }

        int scrollToY = -1;

        // getTop is relative to the paragraph's parent, so the heights of the views above it are
        // added. For flavor 1 these are the head, title and subtitle, for example 50 + 40 + 30 +
        // 400 = 520. For flavor 3 they are the title row of the grandparent plus the notepad
        // padding. Any other flavor leaves -1 and nothing scrolls.
        if (flavorType == 1) {
            int headHeight = readingMaterialLayout.findViewById(R.id.template_head).getHeight();
            int titleHeight = readingMaterialLayout.findViewById(R.id.titleCustTextView).getHeight();
            int contentHeight = readingMaterialLayout.findViewById(R.id.subtitleCustTextView).getHeight();
            scrollToY = headHeight + titleHeight + contentHeight + view.getTop();
        } else if (flavorType == 3) {
            LinearLayout linearLayout = (LinearLayout) view.getParent().getParent();
            int headHeight = linearLayout.findViewById(R.id.titleLinearLayout).getHeight();
            scrollToY = headHeight + getResources().getDimensionPixelSize(R.dimen.reading_template_notepad_padding) + view.getTop();
        }

        if (scrollToY != -1) {
            scrollView.smoothScrollTo(0, scrollToY);
        }

    }

    private void scrollToParagraphOfFirstQuestion() {
        // firstUserInput is still null if no question has arrived before the first layout; then
        // nothing scrolls.
        if (firstUserInput != null) {
            int paragraphId = firstUserInput.getParagraphId();
            scrollToParagraph(paragraphId);
        }
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.multichoice_reading_question_layout, container, true);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The layout listener is registered only after the base initialization has run.
        initializeReadingMaterialLayout();
    }

    private void setInstruction() {
        instruction.setBackgroundColor(getResources().getColor(R.color.reading_instruction_bg));
        instruction.setTextColor(getResources().getColor(R.color.reading_content_text_color));
        // New params carrying no rules place the instruction at the top of the RelativeLayout,
        // with only side padding. Its minimum height uses the same dimension that onCreateView
        // gives the message view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instruction.setLayoutParams(params);
        int padding = (int) getResources().getDimension(R.dimen.reading_template_instruction_left_padding);
        instruction.setPadding(padding, 0, padding, 0);
        int minheight = (int) getResources().getDimension(R.dimen.reading_template_instruction_min_height);
        instruction.setMinHeight(minheight);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component receives finish events through this fragment and serves as the adapter's
        // question interface. It is handed to the adapter before init. The helper created below is
        // used later by the layout callback and by setReadingMaterial.
        multiChoiceManager = new MultiChoiceReadingComponent(getActivity(), getCurrentModuleType());
        multiChoiceManager.registerQuestionFinishListener(this);
        viewModelAdapter.setQuestionInterface(multiChoiceManager);
        viewModelAdapter.init();
        helper = new ReadingMaterialHelper();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        rootView = createRootView(inflater, container);

        // The inherited questionText view is hidden; question text is shown in questionTextView
        // instead, by onUpdateQuestion.
        questionText.setVisibility(View.GONE);


        // Stacks the question area below the instruction and the options below the question area.
        // optionsAnimation and relayoutFloatingBtn depend on this order.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.multiquestion_instruction);
        questionLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.multiquestion_content_area);
        questionContainer.setLayoutParams(layoutParams2);
        questionContainer.setBackgroundColor(getResources().getColor(R.color.reading_instruction_bg));
        setInstruction();
        int minheight = (int) getResources().getDimension(R.dimen.reading_template_instruction_min_height);
        message.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, minheight));


        reading_material_area.setVisibility(View.VISIBLE);
        readingFloatBtn.setVisibility(View.VISIBLE);
        createIntroductionViewIfNeeded(rootView);

        return rootView;
    }


    /**
     * Left empty so nothing is done here; the instruction is only slid away by optionsAnimation on
     * the first toggle.
     */
    @Override
    protected void hideInstruction() {

    }

    @Override
    protected void fadeOutInstruction() {

    }

    @Override
    protected void onSetState(int state) {
        switch (state) {
            case 1:
                ReadingMaterialViewModel readingMaterialViewModel = viewModelAdapter.getReadingMaterial();
                setReadingMaterial(readingMaterialViewModel);
                break;
            // Options are enabled again in state 4 only while the adapter reports the question as
            // unfinished. State 3 enables them unconditionally.
            case 4:
                if (!viewModelAdapter.isQuestionFinished()) {
                    multiChoiceManager.enableOptions(true);
                }
                break;
            case 3:
                multiChoiceManager.enableOptions(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
        // Rebuilds the option views inside questionContainer for the new question.
        multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
        String message = userInputViewModel.getMultipleSelectQuestion();
        // An empty question string is turned into null, so the text view is hidden rather than
        // shown blank.
        message = TextUtils.isEmpty(message) ? null : message;
        if (message != null) {
            questionTextView.setText(message);
            questionTextView.setVisibility(View.VISIBLE);
        } else {
            questionTextView.setVisibility(View.GONE);
        }
        // The first question arrives before layout, so its scroll is left to the layout callback.
        // Later questions scroll to their paragraph at once.
        if (firstUserInput == null) {
            firstUserInput = userInputViewModel;
        } else {
            int paragraphId = userInputViewModel.getParagraphId();
            scrollToParagraph(paragraphId);
        }
    }


    protected void setReadingMaterial(ReadingMaterialViewModel materialViewModel) {
        // A null model throws NullPointerException here. flavorType is stored before the helper
        // call and also decides how scrollToParagraph computes its offset.
        Preconditions.checkNotNull(materialViewModel);
        flavorType = materialViewModel.getFlavorType();
        helper.setReadingMaterial(readingMaterialLayout, getActivity(), modulePresenter, materialViewModel, flavorType);
    }



    @OnClick(R.id.readingFloatBtn)
    public void showOptions(View view) {
        // A panel that is GONE is shown and any other panel is hidden. The panel starts visible,
        // so the first tap hides it.
        if (questionContainer.getVisibility() == View.GONE) {
            optionsAnimation(true);
        } else {
            optionsAnimation(false);
        }
    }

}
