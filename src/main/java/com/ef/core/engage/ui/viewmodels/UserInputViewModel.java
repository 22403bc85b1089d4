/*
 * Wraps a user input's paragraph id, its speech-recognition data, and a view model of its
 * multiple-select question. It turns the recognition data into the strings a recognizer needs: a
 * dictionary, a space-joined word list and XML definitions. When options exist, the dictionary is
 * built from each option's own recognition data instead of the input's.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Asr;
import com.ef.core.engage.content.activities.UserInput;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.List;

public class UserInputViewModel extends BaseViewModel {

  private Asr asr;
  private MultipleSelectViewModel multipleSelectViewModel;
  private int paragraphId;

  public UserInputViewModel(UserInput userInput) {
    if (userInput == null) return;

    this.paragraphId = userInput.getParagraphId();
    this.multipleSelectViewModel = new MultipleSelectViewModel(userInput.getMultipleSelect());
    this.asr = userInput.getAsr();
  }

  /**
   * Joins the options' dictionaries in option order with no separator. Without options it falls
   * back to the input's own dictionary, or returns null when there is none.
   */
  public String getAsrDictionaryData() {
    if (hasMultipleSelect()) {
      StringBuilder sb = new StringBuilder();
      for (OptionViewModel optionViewModel : multipleSelectViewModel.getOptions()) {
        sb.append(optionViewModel.getAsr().getDictionary());
      }
      return sb.toString();
    }

    if (asr != null) {
      return asr.getDictionary();
    }

    return null;
  }

  public String getAsrWords() {
    // Returns an empty string rather than null when there is no recognition data.
    return asr != null ? Joiner.on(" ").join(asr.getDictWords()) : "";
  }

  public String getAsrXMLDefinitions() {
    return asr != null ? asr.getXmlDefinitions() : "";
  }

  public String getMultipleSelectQuestion() {
    Preconditions.checkState(multipleSelectViewModel != null);
    return multipleSelectViewModel.getText();
  }

  public MultipleSelectViewModel getMultipleSelectViewModel() {
    return multipleSelectViewModel;
  }

  public List<OptionViewModel> getOptions() {
    return multipleSelectViewModel.getOptions();
  }

  public int getParagraphId() {
    return paragraphId;
  }

  /**
   * True whenever the multiple-select view model has a non-null options list, even an empty one.
   */
  public boolean hasMultipleSelect() {
    return multipleSelectViewModel.getOptions() != null;
  }
}
