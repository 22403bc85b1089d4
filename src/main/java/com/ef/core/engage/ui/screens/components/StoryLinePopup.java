/*
 * Builds a drop-down under the module header from story_line_layout: the activity's title and
 * instruction rendered as HTML, plus an audio player when the activity has an audio path. show
 * places the popup below the anchor and points its triangle at the header's storyline icon. The
 * start button is visible only when show gets firstTime; clicking it hides the popup and then
 * tells the role-play start listener. hide pauses any audio and dismisses the popup; release also
 * frees the audio component, and after that the popup has no audio.
 */
package com.ef.core.engage.ui.screens.components;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.screens.widget.ModuleHeaderView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * The storyline of a final task, dropped down under the module header: the activity's title as
 * the story, its instruction, and its audio when it has one. The first time it shows, a button
 * starts the role play (and closes it); afterwards the header's storyline icon opens and closes
 * it.
 */
public class StoryLinePopup {

    public interface IRolePlayStartListener {
        void onRolePlayStart();
    }

    private final Activity activity;
    private final ModuleHeaderView anchor;
    private final PopupWindow popupWindow;
    private final Button startRolePlayButton;
    private final View triangleView;
    /**
     * Null when the activity has no audio or an empty audio path, and again after release; every
     * use checks for null.
     */
    private AudioComponent audioComponent;
    private IRolePlayStartListener rolePlayStartListener;

    public StoryLinePopup(Activity activity, ModulePresenter presenter, ActivityViewModel activityViewModel,
                          ModuleHeaderView anchor) {
        this.activity = activity;
        this.anchor = anchor;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because the PopupWindow holds the view; its size comes from the
        // window created below.
        View content = inflater.inflate(R.layout.story_line_layout, null, false);

        ((TextView) content.findViewById(R.id.storyLine))
                .setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(activityViewModel.getTitle())));
        ((TextView) content.findViewById(R.id.description))
                .setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(activityViewModel.getInstruction())));
        triangleView = content.findViewById(R.id.triangleView);

        AudioViewModel audio = activityViewModel.getAudioViewModel();
        // A null audio model and an empty path both skip the player, so the layout then has no
        // audio row.
        if (audio != null && !Utils.isStringEmpty(audio.getAudioPath())) {
            audioComponent = new AudioComponent(inflater, activity);
            audioComponent.createAudioView((LinearLayout) content.findViewById(R.id.storyLineContent));
            // The audio is played from the absolute path of the presenter's downloaded file, not
            // from the path in the view model.
            audioComponent.setAudioSource(presenter.getDownloadedFile(audio.getAudioPath()).getAbsolutePath());
        }

        startRolePlayButton = (Button) content.findViewById(R.id.startRolePlayBtn);
        startRolePlayButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CONTINUE_TO_ROLEPLAY));
        startRolePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first also pauses the storyline audio before the role play starts; with
                // no listener set, the button only closes the popup.
                hide();
                if (rolePlayStartListener != null) {
                    rolePlayStartListener.onRolePlayStart();
                }
            }
        });

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A touch outside the popup does not dismiss it; it closes through hide, which the start
        // button and release call.
        popupWindow.setOutsideTouchable(false);
    }

    public void setRolePlayStartListener(IRolePlayStartListener listener) {
        this.rolePlayStartListener = listener;
    }

    /**
     * @param firstTime the role play has not started yet: the start button shows
     */
    public void show(boolean firstTime) {
        // Nothing is shown on an activity that is finishing, and a second show while the popup is
        // open is skipped.
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        startRolePlayButton.setVisibility(firstTime ? View.VISIBLE : View.GONE);
        View icon = anchor.findViewById(R.id.toggle_story_line_icon);
        // Before layout the icon's width is 0, and the triangle then keeps its last offset.
        // Example: icon left 300, icon width 40, triangle width 20 gives translationX 300 + 20 -
        // 10 = 310.
        if (icon != null && icon.getWidth() > 0) {
            // the triangle points at the storyline icon
            triangleView.setTranslationX(icon.getLeft() + icon.getWidth() / 2f - triangleView.getWidth() / 2f);
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        if (audioComponent != null) {
            audioComponent.pauseAudio();
        }
        // Guarded so that hide also works when the popup was never shown, as happens when release
        // calls it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void release() {
        hide();
        if (audioComponent != null) {
            audioComponent.release();
            audioComponent = null;
        }
    }
}
