/*
 * Runs a speaking question where the learner records answers that a speech recognizer component
 * checks. onCreate collects each prompt's recognizer words and dictionary entries, joins the
 * dictionary with carriage returns and configures the component, which also serves as the
 * adapter's question handler. Prompt audio turns recognition off while it plays and back on when
 * it ends, and state changes drive the retries. The end of recorded-audio playback is posted to
 * the handler, and when the fragment is paused it waits for onResume.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.ef.core.engage.ui.screens.components.ASRComponent;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class LanguageComparisonFragment extends AudioQuestionFragment
    implements RecordedAudioPlayListener {

    ASRComponent asrManager;
    boolean pendingFinishPlayBack = false;
    /**
     * Last state passed to onSetState; the audio callbacks read it to show or hide the replay and
     * skip buttons in state 5.
     */
    public int state;

    @Override protected void onAudioPlayFinished() {
        super.onAudioPlayFinished();
        asrManager.showRecorderButton();
        asrManager.switchQuestionTextForm(false);
        asrManager.setAsrEnable(true);
        if (state == 5) {
            asrManager.showReplayRecorder(true);
            asrManager.showSkipButton(true);
        }
    }

    @Override protected void onAudioPlayPaused() {
        super.onAudioPlayPaused();
    }

    @Override
    protected void onAudioPlayStarted() {
        super.onAudioPlayStarted();
        asrManager.setAsrEnable(false);
        if (state == 5) {
            asrManager.showReplayRecorder(false);
            asrManager.showSkipButton(false);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each list gets one entry per prompt, in prompt order.
        List<String> options = new ArrayList<String>(getPrompts().size());
        List recognizerOptions = new ArrayList<>(getPrompts().size());
        List xmlOptions = new ArrayList<>(getPrompts().size());

        for (PromptViewModel promptViewModel : getPrompts()) {
            options.add(promptViewModel.getAsrWords());
            recognizerOptions.add(promptViewModel.getAsrDictionaryData());
            xmlOptions.add(promptViewModel.getASRXMLDefinitions());
        }
        //Add '\r' to make language analyser understand this is separate words
        String recognizerOptionString = Joiner.on("\r").join(recognizerOptions);
        // The component takes the bilingual flag and activity id; the dictionary gets the joined
        // string, and the options get the per-prompt word strings.
        asrManager = new ASRComponent(isBilingual(), getActivity(), getActivityId());
        asrManager.registerQuestionFinishListener(this);
        asrManager.registerAudioPlayEnableListener(this);
        asrManager.setDictionary(recognizerOptionString);
        asrManager.setOptions(options);
        asrManager.registerRecordedAudioPlayListener(this);
        viewModelAdapter.setQuestionInterface(asrManager);
        viewModelAdapter.init();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Releases the recognizer component created in onCreate.
        asrManager.release();
    }

    @Override public void onRecordedAudioPlayFinished() {
        // clear potential delayed task and make the publish happens immediately
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override public void run() {
                // While paused, the finish is only flagged, and onResume delivers it once.
                if (isPaused()) {
                    pendingFinishPlayBack = true;
                } else {
                    asrManager.onFinishPlayBack();
                    pendingFinishPlayBack = false;
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        if (pendingFinishPlayBack) {
            asrManager.onFinishPlayBack();
            pendingFinishPlayBack = false;
        }
    }

    @Override protected void onSetState(int state) {
        switch (state) {
            case 1:
                asrManager.resetCurrentRetryNum();
                asrManager.switchQuestionTextForm(true);
                break;
            // Each pass here counts one more retry, then waits two seconds and moves to state 6
            // once the count reaches 3, or to state 5 before that. For example, a count of 2
            // before this case becomes 3, and state 6 follows.
            case 3:
                asrManager.increaseRetryNum();
                if (asrManager.getCurrentRetryNum() >= 3) {
                    postState(6, 2000);
                } else {
                    postState(5, 2000);
                }
                break;
            case 5:
                asrManager.onNextChoice();
                break;
            case 7:
                asrManager.resetCurrentRetryNum();
                asrManager.switchQuestionTextForm(true);
                break;
        }

        // Stored after the switch, so the cases above still see the previous state in this field.
        this.state = state;
        super.onSetState(state);
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel model) {
        asrManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
        asrManager.setAsrWords(model.getAsrWords());
        asrManager.setXmlDefinitions(model.getAsrXMLDefinitions());
    }

    @Override protected void showTryAgain() {
        // Picks the message by retry count: 2 gives the move-on text, 1 the one-more-chance text,
        // and any other count the hold-mic text.
        if(asrManager.getCurrentRetryNum() == 2) {
            showMessage(messageMoveOn, colourIncorrect);
        } else if (asrManager.getCurrentRetryNum() == 1){
            showMessage(messageOneMoreChance, colourIncorrect);
        } else {
            showMessage(messageHoldMic, colourIncorrect);
        }
    }
}
