/*
 * Wraps MultipleSelect content for display: it copies text, image path and the
 * disable-wrong-options flag, builds one OptionViewModel per option in order, and adds an
 * AudioViewModel when audio exists. A null content leaves every field null or false, so getOptions
 * then returns null. getImageFile resolves the image path through the download cache of the
 * inherited domainProvider.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.MultipleSelect;
import com.ef.core.engage.content.activities.Option;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultipleSelectViewModel extends BaseViewModel {

    private boolean disableWrongOptions;
    private List<OptionViewModel> optionsViewModels;
    private String imagePath;
    private AudioViewModel audioViewModel;
    private String text;


    public MultipleSelectViewModel(final MultipleSelect content) {
        if (content == null) {
            return;
        }
        this.text = content.getText();
        this.imagePath = content.getImagePath();
        this.disableWrongOptions = content.isDisableWrongOptions();

        // Populate nested view model objects TODO validation
        optionsViewModels = new ArrayList<>();
        List<Option> optionsContent = content.getOptions();
        // This returns before the audio step, so with a null options list getOptions gives an
        // empty list and audioViewModel stays null even when the content has audio.
        if (optionsContent == null) {
            return;
        }
        for (Option optionRaw : optionsContent) {
            OptionViewModel optionViewModel = new OptionViewModel(optionRaw);
            optionsViewModels.add(optionViewModel);
        }

        if (content.getAudio() != null) {
            this.audioViewModel = new AudioViewModel(content.getAudio());
        }

    }

    public AudioViewModel getAudioViewModel() {
        return audioViewModel;
    }

    public File getImageFile() {
        // Looks the stored path up in the download cache each call, so the result reflects what
        // the cache holds at that moment.
        return domainProvider.getDownloadService().getDownloadCache().getFile(imagePath);
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<OptionViewModel> getOptions() {
        return optionsViewModels;
    }

    public String getText() {
        return text;
    }
}
