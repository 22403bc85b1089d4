/*
 * Turns a Prompt into a display model. The constructor rejects null content, copies the text
 * fields, image path and shuffle flag, wraps optional audio and video, and builds one view model
 * per user input, language focus component and word. Reading and writing material are made with a
 * no-arg constructor and filled by cloneFrom. The three lists are always non-null after
 * construction, empty when the content had none. The ASR getters read only the first user input.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.LanguageFocusComponent;
import com.ef.core.engage.content.activities.Prompt;
import com.ef.core.engage.content.activities.ReadingMaterial;
import com.ef.core.engage.content.activities.UserInput;
import com.ef.core.engage.content.activities.Word;
import com.ef.core.engage.content.activities.WritingMaterial;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PromptViewModel extends BaseViewModel {

    private String text;
    private String englishText;
    private String localizedText;
    private String imagePath;
    private boolean shuffled;

    private AudioViewModel audioViewModel; // One audio max per prompt
    private VideoViewModel videoViewModel;

    private List<UserInputViewModel> userInputViewModelList;
    private List<LanguageFocusComponentViewModel> languageFocusComponentViewModelList;
    private List<WordViewModel> wordViewModelList;
    private ReadingMaterialViewModel readingMaterialViewModel;
    private WritingMaterialViewModel writingMaterialViewModel;


    public PromptViewModel (final Prompt content) {

        // A null prompt throws NullPointerException here, before any field is set.
        Preconditions.checkNotNull(content);

        this.text = content.getText();
        this.englishText= content.getEnglishText();
        this.localizedText = content.getLocalizedText();
        this.imagePath = content.getImagePath();
        this.shuffled = content.isShuffled();

        // Each of audioViewModel and videoViewModel stays null when the content has no matching
        // media, so callers must check for null.
        if (content.getAudio() != null) {
            this.audioViewModel = new AudioViewModel(content.getAudio());
        }

        if (content.getVideo() != null) {
            this.videoViewModel = new VideoViewModel(content.getVideo());
        }

        // Created before the null check so that an absent content list gives an empty list, never
        // null.
        userInputViewModelList = new ArrayList<>();
        List<UserInput> userInputsContent = content.getUserInputs();

        if (userInputsContent != null) {
            for (UserInput userInputRaw : userInputsContent) {
                UserInputViewModel userInputViewModel = new UserInputViewModel(userInputRaw);
                userInputViewModelList.add(userInputViewModel);
            }
        }

        languageFocusComponentViewModelList = new ArrayList<>();
        List<LanguageFocusComponent> languageFocusComponentsContent = content.getLanguageFocusComponent();
        if (languageFocusComponentsContent != null) {
            for (LanguageFocusComponent languageFocusComponentRaw : languageFocusComponentsContent) {
                LanguageFocusComponentViewModel languageFocusComponentViewModel = new LanguageFocusComponentViewModel(
                        languageFocusComponentRaw);
                languageFocusComponentViewModelList.add(languageFocusComponentViewModel);
            }
        }

        // Words keep the content order, one WordViewModel per Word.
        wordViewModelList = new ArrayList<>();
        List<Word> wordsContent = content.getWords();
        if (wordsContent != null) {
            for (Word wordRaw : wordsContent) {
                WordViewModel wordViewModel = new WordViewModel(wordRaw);
                wordViewModelList.add(wordViewModel);
            }
        }

        ReadingMaterial readingMaterial = content.getReadingMaterial();
        if (readingMaterial != null) {
            // The material is constructed empty and then filled by cloneFrom; without that call
            // all its fields would stay at their defaults.
            this.readingMaterialViewModel = new ReadingMaterialViewModel();
            readingMaterialViewModel.cloneFrom(readingMaterial);
        }

        WritingMaterial writingMaterial = content.getWritingMaterial();
        if (writingMaterial != null) {
            // Filled the same way as reading material, by cloneFrom after construction.
            this.writingMaterialViewModel = new WritingMaterialViewModel();
            writingMaterialViewModel.cloneFrom(writingMaterial);
        }


    }

     /**
      * Reads only user input 0 and throws IndexOutOfBoundsException when the prompt has no user
      * inputs; check getUserInputCount first.
      */
     public String getASRXMLDefinitions() {
        return userInputViewModelList.get(0).getAsrXMLDefinitions();
    }

    /**
     * Like getASRXMLDefinitions, this needs at least one user input.
     */
    public String getAsrDictionaryData() {
        return userInputViewModelList.get(0).getAsrDictionaryData();
    }

    /**
     * Also reads only the first user input.
     */
    public String getAsrWords() {
        return userInputViewModelList.get(0).getAsrWords();
    }

    public AudioViewModel getAudioViewModel() {
        return audioViewModel;
    }

    public String getEnglishText () { return englishText; }

    public File getImageFile() {
        // The file comes from the download cache lookup of imagePath each time it is called.
        return domainProvider.getDownloadService().getDownloadCache().getFile(imagePath);
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<LanguageFocusComponentViewModel> getLanguageFocusComponentViewModelList () {
        return languageFocusComponentViewModelList;
    }

    public String getLocalizedText() {
        return  localizedText;
    }

    public ReadingMaterialViewModel getReadingMaterialViewModel() {
        return readingMaterialViewModel;
    }

    public String getText() {
        return text;
    }

    public int getUserInputCount () {
        // Gives 0 both for a null list and for a prompt with no user inputs.
        return userInputViewModelList == null ? 0 : userInputViewModelList.size();
    }

    public List<UserInputViewModel> getUserInputViewModelList () {
        return userInputViewModelList;
    }

    public VideoViewModel getVideoViewModel() {
        return videoViewModel;
    }

    public List<WordViewModel> getWordViewModelList() {
        return wordViewModelList;
    }

    public WritingMaterialViewModel getWritingMaterialViewModel() {
        return writingMaterialViewModel;
    }

     public boolean isShuffled() {
        return shuffled;
    }
}
