/*
 * Provides the shared part of sequencing-style questions: it adds the subclass layout with check
 * and continue buttons, builds option lists in which correct options keep their positions and the
 * others are shuffled, and reports results to a QuestionFinishListener. Subclasses supply the
 * layout and the check logic. After a correct answer they call onCorrect, which notifies the
 * listener and two seconds later swaps the check button for continue. setQuestion resets the
 * failed flag for each new question.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.screens.fragment.QuestionInterface;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class BaseSequencingComponent implements QuestionInterface {
  /**
   * Delay in milliseconds before the continue button replaces the check button after a correct
   * answer.
   */
  public static final int SHOW_ANSWER_DELAY = 2000;

  protected Context context;
  protected TextView answerTextView;
  protected Button checkBtn, continueBtn;
  /**
   * Options in display order: correct ones at their original index, incorrect ones shuffled into
   * the remaining slots.
   */
  protected List<String> shuffledOptions = new ArrayList<>();
  protected List<String> optionList = new ArrayList<>();
  protected List<String> correctList = new ArrayList<>();
  protected boolean currentQuestionFailed = false;
  protected boolean checkable = false;
  protected QuestionFinishListener questionFinishListener;
  /**
   * Created without a looper argument, so it posts to the looper of the thread that constructs the
   * component.
   */
  protected Handler handler = new Handler();
  private final BaseViewModel viewModel;

  public BaseSequencingComponent(Context context) {
    this.context = context;
    this.viewModel = new BaseViewModel();
  }

  /**
   * The subclass layout must contain the check, continue and answer ids, because they are looked
   * up inside it; both button labels come from translated blurbs.
   */
  protected View addDragLayout(LayoutInflater inflater, RelativeLayout root) {
    View questionView = addSequencingLayout(inflater, root);
    checkBtn = (Button) questionView.findViewById(R.id.checkBtn);
    checkBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         check();
      }
    });
    continueBtn = (Button) questionView.findViewById(R.id.continueBtn);
    continueBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        next();
      }
    });

    String continueBlurb = getBlurb(ApplicationBlurbs.BLURB_CONTINUE);
    continueBtn.setText(continueBlurb);

    String checkAnswerBlurb = getBlurb(ApplicationBlurbs.BLURB_CHECK_MY_ANSWER);
    checkBtn.setText(checkAnswerBlurb);

    answerTextView = (TextView) questionView.findViewById(R.id.answer);
    root.addView(questionView);
    return questionView;
  }

  private String getBlurb(ApplicationBlurbs blurb) {
    return viewModel.getStaticBlurbTranslation(blurb);
  }

  public abstract View addSequencingLayout(LayoutInflater inflater, RelativeLayout layout);

  public abstract void check();

  @Override public boolean isQuestionFailed() {
    return currentQuestionFailed;
  }

  @Override public boolean isQuestionFinished() {
    // Always false here; completion is reported through the listener instead.
    return false;
  }

  /**
   * Continue reports a skip to the listener, not a finish.
   */
  public void next() {
    if (questionFinishListener != null) {
      questionFinishListener.onQuestionSkip();
    }
  }

  protected void onCorrect() {
    if (questionFinishListener != null) {
      questionFinishListener.onQuestionFinished(true);
    }
    // The listener is notified at once, but the button swap waits so the answer stays visible.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        showNext();
      }
    }, SHOW_ANSWER_DELAY);
  }

  public void registerQuestionFinishListener(QuestionFinishListener listener) {
    questionFinishListener = listener;
  }

  /**
   * check implementations can consult the checkable flag set here.
   */
  protected void setCheckButton() {
    checkable = true;
    checkBtn.setBackgroundResource(R.drawable.black_round_button);
  }

  private void showNext() {
    continueBtn.setVisibility(View.VISIBLE);
    checkBtn.setVisibility(View.INVISIBLE);
  }

  /**
   * Draws random indexes until every position has been picked once, then builds the list in that
   * order. If the result still starts with the original first element, the first two are swapped,
   * so two distinct items [B, C] always become [C, B]. An empty or one-item list comes back
   * unchanged in a new list.
   */
  private List<String> shuffleList(List<String> strs) {
    List<Integer> indexList = new ArrayList<>();
    int size = strs.size();
    Random random = new Random();
    while (indexList.size() < size) {
      int index = random.nextInt(size);
      if (!indexList.contains(index)) {
        indexList.add(index);
      }
    }
    List<String> shuffledStrs = new ArrayList<String>();
    for (Integer index : indexList) {
      shuffledStrs.add(strs.get(index));
    }

    if (shuffledStrs.size() > 1 && strs.get(0).equals(shuffledStrs.get(0))) {
      Collections.swap(shuffledStrs, 1, 0);
    }
    return shuffledStrs;
  }

  @Override public void setQuestion(QuestionViewModel question) {
    currentQuestionFailed = false;
  }

  /**
   * All three lists are cleared even when options is null, which leaves them empty.
   */
  protected void updateQuestion(List<OptionViewModel> options) {
    optionList.clear();
    correctList.clear();
    shuffledOptions.clear();
    List<String> shuffleList = new ArrayList<String>();
    List<Integer> correctIndexList = new ArrayList<>();
    if (options != null) {
      for (int i = 0; i < options.size(); i++) {
        OptionViewModel option = options.get(i);
        String optionStr = option.getText();
        optionList.add(optionStr);
        boolean correct = option.isCorrect();
        if (correct) {
          correctList.add(optionStr);
          correctIndexList.add(i);
        } else {
          shuffleList.add(optionStr);
        }
      }
      List<String> shuffledOptionList = shuffleList(shuffleList);
      int correctIndex = 0;
      int j = 0;
      // Walks the original positions: a correct option stays at its index, and any other slot
      // takes the next shuffled incorrect option, counted by correctIndex. For example, A correct,
      // B, C, D correct gives A, C, B, D, because [B, C] always shuffles to [C, B].
      while (shuffledOptions.size() < options.size()) {
        if (correctIndexList.contains(j)) {
          shuffledOptions.add(options.get(j).getText());
        } else {
          shuffledOptions.add(shuffledOptionList.get(correctIndex));
          correctIndex++;
        }
        j++;
      }
    }
  }
}
