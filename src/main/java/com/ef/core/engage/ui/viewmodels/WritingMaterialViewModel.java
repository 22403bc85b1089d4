/*
 * Drives a fill-gaps writing exercise over a WritingMaterial made of several components, shown one
 * at a time. cloneFrom must be called first: it stores the material, starts at component 0, and
 * builds that component's text, option arrays and map of correct answers. updateNextComponent
 * advances and rebuilds these, and hasNext tells whether another component remains. Each rebuild
 * pushes the text and options to the registered listener, and registerListener replays current
 * data to a listener that arrives late. Answers are checked by gap index, and correct counts and
 * progress go to an optional ScoreResolver.
 */
package com.ef.core.engage.ui.viewmodels;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ef.core.engage.content.activities.MultipleSelect;
import com.ef.core.engage.content.activities.Option;
import com.ef.core.engage.content.activities.ParagraphComponent;
import com.ef.core.engage.content.activities.WordConstraint;
import com.ef.core.engage.content.activities.WritingMaterial;
import com.ef.core.engage.content.activities.WritingUserInput;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.ef.core.engage.ui.viewmodels.listener.ScoreResolver;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * This {@code WritingMaterialViewModel} provides writing material data to the common fill-gaps
 * layout.
 */
public class WritingMaterialViewModel extends BaseViewModel implements AnswerCorrectionChecker {

  /**
   * Receives the text and options on every rebuild; null when unregistered or disposed.
   */
  private WritingDataListener listener;
  private ScoreResolver scoreResolver;
  private String rawStr;

  private WritingMaterial writingMaterial;

  private boolean optionShuffled;
  /**
   * Holds one array of option texts, possibly shuffled, for each user input that has options, in
   * input order.
   */
  private ArrayList<String[]> optionItems;
  /**
   * Maps a user input's position in the component to the text of its correct option; if several
   * options are correct, the last one wins.
   */
  private HashMap<Integer, String> answers;

  private int writingComponentIndex;
  /**
   * Index of the last component, which is the size minus one, so a one-component material stores 0
   * here.
   */
  private int writingComponentLastIndex;
  private int correctAnswerNum;
  private GapFillStyle gapFillStyle;

  public WritingMaterialViewModel() {
    this.optionShuffled = true;
    this.optionItems = new ArrayList<>();
    this.answers = new HashMap<>();
  }

  private void resetStates() {
    correctAnswerNum = 0;
  }

  /**
   * Clears the answers, options and correct count before rebuilding from the current component, so
   * nothing carries over between components.
   */
  private void updateQuestionAnswerSource() {
    answers.clear();
    optionItems.clear();
    correctAnswerNum = 0;

    rawStr = writingMaterial.getText(writingComponentIndex);

    List<WritingUserInput> userInputList = writingMaterial.getUserInputs(writingComponentIndex);
    if (userInputList != null && userInputList.size() > 0) {
      // Counts every user input, including those without options, so answer keys are positions
      // among all inputs of the component.
      int index = 0;
      for (WritingUserInput userInput : userInputList) {
        MultipleSelect multipleSelect = userInput.getMultipleSelect();

        if (multipleSelect != null && multipleSelect.getOptions() != null) {
          List<Option> options = multipleSelect.getOptions();
          int optionNum = options.size();

          LinkedList<String> temp = new LinkedList<>();
          for (int i = 0; i < optionNum; i++) {
            Option option = options.get(i);
            temp.add(option.getText());

            if (option.isCorrect()) {
              answers.put(index, option.getText());
            }
          }

          // The correct answer was already recorded by its text, so shuffling the display order
          // does not affect answer checking.
          if (optionShuffled) {
            Collections.shuffle(temp);
          }

          optionItems.add(temp.toArray(new String[optionNum]));
        }
        index++;
      }
    }

    if (listener != null) {
      // The listener gets a read-only view of the live list, and later rebuilds change that list
      // in place.
      listener.onUpdate(rawStr, Collections.unmodifiableList(optionItems));
    }
  }

  @Override
  public boolean allAnswerCorrect(List<String> selections) {
    // Free-form gaps have no fixed answer, so any selections pass.
    if (GapFillStyle.FREE_FORM.equals(getGapFillStyle())) {
      return true;
    }

    // The selections must match the answers in count, and selection i is compared with the answer
    // stored under key i. With answers at gaps 0 and 1, a list of two strings passes only if both
    // equal those answers exactly.
    if (selections != null && selections.size() == answers.size()) {
      int size = answers.size();
      for (int i = 0; i < size; i++) {
        String answer = selections.get(i);
        if (!answer.equals(answers.get(i))) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  public void cloneFrom(WritingMaterial writingMaterial) {
    this.writingMaterial = writingMaterial;

    Preconditions.checkNotNull(writingMaterial);

    this.writingComponentIndex = 0;
    // For a material of size 3 this is 2, so hasNext is true at indexes 0 and 1.
    this.writingComponentLastIndex = writingMaterial.getSize() - 1;

    updateQuestionAnswerSource();
  }

  /**
   * Increments the running total and reports the new total, not the increase, to the score
   * resolver.
   */
  public void countNewCorrectAnswer() {
    correctAnswerNum++;
    if (scoreResolver != null) {
      scoreResolver.updateActivityScore(correctAnswerNum);
    }
  }

  /**
   * Drops both callbacks and zeroes the correct count; the material and current component stay.
   */
  public void dispose() {
    this.listener = null;
    this.scoreResolver = null;
    resetStates();
  }

  public int getCorrectAnswerNum() {
    Timber.d(">>> Writing material correctAnswerNum " + correctAnswerNum);
    return correctAnswerNum;
  }

  public GapFillStyle getGapFillStyle() {
    // The style is recomputed on each call. Options present means multiple selection, and no
    // options with a material word constraint means free form. No options without a constraint
    // still gives multiple selection.
    this.gapFillStyle = GapFillStyle.MULTIPLE_SELECTION;
    // Without options but with a word constraint, the gaps are filled freely.
    if (optionItems.size() == 0) {
      if (writingMaterial.getWordConstraint() != null) {
        return GapFillStyle.FREE_FORM;
      }
    }
    return gapFillStyle;
  }

  public List<String[]> getOptionItems() {
    return Collections.unmodifiableList(optionItems);
  }

  /**
   * Generates a new ParagraphItem list on each call.
   *
   * @return the paragraph items, or an empty list if there is no challenging paragraph.
   */
  @NonNull
  public List<ParagraphItem> getParagraphItems() {
    // Each item copies a component's text and instruction; limits stay disabled with zero word
    // counts unless a user input with a constraint is found.
    if (this.writingMaterial.hasChallengingParagraph()) {
      List<ParagraphItem> paragraphItems = new ArrayList<>();
      List<ParagraphComponent> paragraphComponents = this.writingMaterial.getParagraphComponents();
      for (ParagraphComponent component : paragraphComponents) {
        ParagraphItem item = new ParagraphItem();
        item.text = component.getText();
        String instruction = component.getInstruction();
        if (instruction != null) {
          item.hintMessage = instruction;
        }
        // Only the first user input with a word constraint is taken.
        if (component.getUserInputs() != null) {
          for (WritingUserInput userInput : component.getUserInputs()) {
            if (userInput != null && userInput.hasConstraint()) {
              WordConstraint constraint = userInput.getConstraint();
              item.maxWordsNum = constraint.getMaxWords();
              item.minWordsNum = constraint.getMinWords();
              item.limitationEnabled = true;
              break;
            }
          }
        }
        paragraphItems.add(item);
      }
      return paragraphItems;
    }
    return Collections.emptyList();
  }

  public String getText() {
    return rawStr;
  }

  /**
   * Returns zero when the material has no word constraint.
   */
  public int getWordNumMaxLimitation() {
    if (writingMaterial.getWordConstraint() != null) {
      return writingMaterial.getWordConstraint().getMaxWords();
    }
    return 0;
  }

  public boolean hasChallengingParagraph() {
    return writingMaterial.hasChallengingParagraph();
  }

  public boolean hasFeedback() {
    return hasChallengingParagraph() || writingMaterial.hasConstraint();
  }

  /**
   * True while at least one component follows the current one; with last index 2, it is true at 0
   * and 1 and false at 2.
   */
  public boolean hasNext() {
    return writingComponentIndex + 1 <= writingComponentLastIndex;
  }

  @Override
  public boolean isAnswerCorrect(int index, String selection) {
    // A missing key means there is no correct answer at that gap, and this counts as wrong.
    String answer = answers.get(index);
    return answer != null && answer.equals(selection);
  }

  public void registerListener(WritingDataListener listener) {
    Preconditions.checkNotNull(listener);
    this.listener = listener;

    // Replays current data only when the text is non-empty, which first happens after cloneFrom
    // has built it.
    if (!TextUtils.isEmpty(rawStr)) {
      listener.onUpdate(rawStr, Collections.unmodifiableList(optionItems));
    }
  }

  @Override
  public int retrieveCorrectAnswers(List<String> attemptAnswers) {
    int correctNum = 0;
    if (attemptAnswers != null) {
      // Counts only gaps that have a stored answer and whose position falls inside the attempt
      // list. For example, with answers at 0 and 2 and an attempt list of size 2, at most 1 can
      // score.
      for (Integer i : answers.keySet()) {
        String answer = answers.get(i);
        if (answer != null && i < attemptAnswers.size() && answer.equals(attemptAnswers.get(i))) {
          correctNum++;
        }
      }
    }
    return correctNum;
  }

  public void setScoreResolver(ScoreResolver scoreResolver) {
    this.scoreResolver = scoreResolver;
  }

  public void unregisterListener() {
    listener = null;
  }

  /**
   * Progress is forwarded only when a score resolver is set; otherwise the count is dropped.
   */
  public void updateFinishedAnswers(int finishedAnswers) {
    if (scoreResolver != null) {
      scoreResolver.updateQuestionProgress(finishedAnswers);
    }
  }

  /**
   * The index is advanced without a bounds check, so hasNext is the precondition for calling this.
   */
  public void updateNextComponent() {
    writingComponentIndex++;
    updateQuestionAnswerSource();
  }

  public interface WritingDataListener {
    void onUpdate(String text, List<String[]> optItmes);
  }

  public enum GapFillStyle {
    MULTIPLE_SELECTION,
    FREE_FORM
  }

  /**
   * Per-paragraph display data for challenging paragraphs; the word limits apply only when
   * limitationEnabled is true.
   */
  public static class ParagraphItem {

    public boolean limitationEnabled = false;
    public String text;
    public String hintMessage;
    public int maxWordsNum;
    public int minWordsNum;
  }
}
