/*
 * Binds the role-play video adapter to its inflated layout, in the same way as the audio binding
 * but wiring the video replay button instead of the long-audio one. The constructor runs the
 * parent binding, then sets the skip-container and left-replay fields and hooks debounced
 * listeners for left replay, video replay and skip to the adapter's handlers. unbind nulls those
 * fields and listeners before handing off to the parent.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class RolePlayAudioVideoFragment$RolePlayVideoAdapter_ViewBinding extends LongAudioVideoFragment$VideoAdapter_ViewBinding {
    private RolePlayAudioVideoFragment.RolePlayVideoAdapter target;

    private View view7f0902de;

    private View view7f090263;

    private View view7f09034b;

    @UiThread
    public RolePlayAudioVideoFragment$RolePlayVideoAdapter_ViewBinding(final RolePlayAudioVideoFragment.RolePlayVideoAdapter target, View source) {
        // The parent binding fills the fields inherited from the base video adapter first.
        super(target, source);

        this.target = target;

        View view;
        target.rolePlaySkip = Utils.findRequiredViewAsType(source, R.id.roleplay_video_replaybutton_skip, "field 'rolePlaySkip'", RelativeLayout.class);
        // Throws if the layout has no view with this id; the same view both fills replayButtonLeft
        // and is kept for listener removal.
        view = Utils.findRequiredView(source, R.id.replay_button_left, "field 'replayButtonLeft' and method 'onReplayLeftButtonClicked'");
        target.replayButtonLeft = view;
        view7f0902de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplayLeftButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.multiquestion_video_replaybutton, "method 'onReplayButtonClicked'");
        view7f090263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplayButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_button, "method 'onClickSkipButton'");
        view7f09034b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkipButton();
            }
        });
    }

    @Override
    public void unbind() {
        RolePlayAudioVideoFragment.RolePlayVideoAdapter target = this.target;
        // Calling unbind twice fails here, since the target reference is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rolePlaySkip = null;
        target.replayButtonLeft = null;

        view7f0902de.setOnClickListener(null);
        view7f0902de = null;
        view7f090263.setOnClickListener(null);
        view7f090263 = null;
        view7f09034b.setOnClickListener(null);
        view7f09034b = null;

        // The parent binding is released only after this class's listeners are removed.
        super.unbind();
    }
}
