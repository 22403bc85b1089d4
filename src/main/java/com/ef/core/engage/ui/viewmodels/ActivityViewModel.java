/*
 * Wraps an activity template for display, building one prompt view model per prompt and an audio
 * view model when the template has audio. The constructor also works out a weight. Writing
 * gap-fill activities weigh the writing material of their prompts. All other types count user
 * inputs as steps and use that count as the weight. The same pass decides whether writing feedback
 * applies.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.GenericActivityTemplate;
import com.ef.core.engage.content.activities.ParagraphComponent;
import com.ef.core.engage.content.activities.Prompt;
import com.ef.core.engage.content.activities.WritingMaterial;
import com.ef.core.engage.ui.screens.activity.ActivityTemplateType;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ActivityViewModel extends BaseViewModel {

  private List<PromptViewModel> promptViewModels;
  private AudioViewModel audioViewModel;
  /**
   * Only ever receives this template's activity id, so it is either empty or holds one entry;
   * non-empty means at least one writing prompt had a challenging paragraph or a constraint.
   */
  private HashSet<Integer> feedbackEnabledActivityIds = new HashSet<>();

  private int weight;
  private int steps;

  GenericActivityTemplate template;

  public ActivityViewModel(GenericActivityTemplate template) {
    Preconditions.checkNotNull(template);
    this.template = template;

    promptViewModels = new ArrayList<>(template.getPrompts().length);

    if (template.getAudio() != null) {
      audioViewModel = new AudioViewModel(template.getAudio());
    }

    // Relies on template being assigned above, since getType reads it.
    boolean isWritingGapFill = ActivityTemplateType.fromInt(getType())
        .equals(ActivityTemplateType.EFLTEMPLATE_TYPE_WRITING_GAP_FILL);

    for (Prompt prompt : template.getPrompts()) {
      promptViewModels.add(new PromptViewModel(prompt));
      if (isWritingGapFill) {

        // Give higher weight in writing activities
        WritingMaterial writingMaterial = prompt.getWritingMaterial();

        if (writingMaterial != null) {

          // A challenging paragraph or a constraint counts as one unit of weight regardless of
          // blanks, e.g. two such prompts plus one prompt whose components hold 2 and 1 inputs
          // give weight 1 + 1 + 3 = 5.
          if (writingMaterial.hasChallengingParagraph()) {
            weight++;
            feedbackEnabledActivityIds.add(template.getActivityId());
          } else if (writingMaterial.hasConstraint()) {
            weight++;
            feedbackEnabledActivityIds.add(template.getActivityId());
          } else {
            List<ParagraphComponent> paragraphComponents =
                writingMaterial.getParagraphComponents();
            if (paragraphComponents != null) {
              // Calculate number of blank inputs
              for (ParagraphComponent component : paragraphComponents) {
                if (null != component.getUserInputs()) {
                  weight += component.getUserInputs().size();
                }
              }
            }
          }

        }

      } else {
        // Steps stay 0 for writing gap-fill activities, since only this branch adds to them.
        if (prompt.getUserInputs() != null) {
          steps += prompt.getUserInputs().size();
        }
      }
    }

    // Example: prompts with 2 and 3 user inputs give steps 5 and weight 5, while prompts with null
    // inputs add nothing.
    if(!isWritingGapFill){
      // Give equal weight to every step
      weight = steps;
    }

  }

  public String getAltTitle() {
    return template.getAltTitle();
  }

  public AudioViewModel getAudioViewModel() {
    return audioViewModel;
  }

  public int getId() {
    return template.getActivityId();
  }

  /**
   * To display instruction in activity.
   *
   * @return String
   */
  public String getInstruction() {
    return template.getInstructions();
  }

  public List<PromptViewModel> getPromptViewModels() {
    return promptViewModels;
  }

  /**
   * Number of user input steps counted for non-writing activities.
   *
   * @return steps For the display at the bottom.
   */
  public int getSteps() {
    return steps;
  }

  public String getTitle() {
    return template.getTitle();
  }

  public int getType() {
    return template.getType();
  }

  /**
   * calculate weight for the whole activity.
   *
   * @return the weight
   */
  public int getWeight() {
    return weight;
  }

  public boolean hasWritingFeedback() {
    return !feedbackEnabledActivityIds.isEmpty();
  }

  public boolean isShuffled() {
    return template.isShuffled();
  }
}
