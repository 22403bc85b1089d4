/*
 * Binds the role-play audio adapter to its inflated layout. The constructor lets the parent
 * binding run first, then fills the adapter's skip-container and left-replay fields and attaches
 * debounced click listeners. These listeners forward the left replay, long-audio replay and skip
 * buttons to the adapter's handlers. unbind undoes this: it clears the adapter fields and the
 * three listeners, then lets the parent clear its own bindings.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class RolePlayAudioVideoFragment$RolePlayAudioAdapter_ViewBinding extends LongAudioVideoFragment$AudioAdapter_ViewBinding {
    private RolePlayAudioVideoFragment.RolePlayAudioAdapter target;

    private View view7f0902de;

    private View view7f09025f;

    private View view7f09034b;

    @UiThread
    public RolePlayAudioVideoFragment$RolePlayAudioAdapter_ViewBinding(final RolePlayAudioVideoFragment.RolePlayAudioAdapter target, View source) {
        // The parent binding fills the fields inherited from the base audio adapter before the
        // role-play fields below are bound.
        super(target, source);

        this.target = target;

        View view;
        target.rolePlaySkip = Utils.findRequiredViewAsType(source, R.id.roleplay_video_replaybutton_skip, "field 'rolePlaySkip'", RelativeLayout.class);
        // Utils.findRequiredView throws if the id is absent, quoting the description string in its
        // message; the view is also kept in a field so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.replay_button_left, "field 'replayButtonLeft' and method 'onReplayLeftButtonClicked'");
        target.replayButtonLeft = view;
        view7f0902de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplayLeftButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.multiquestion_long_audio_replaybutton, "method 'onReplayButtonClicked'");
        view7f09025f = view;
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
        RolePlayAudioVideoFragment.RolePlayAudioAdapter target = this.target;
        // A second unbind throws here, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rolePlaySkip = null;
        target.replayButtonLeft = null;

        view7f0902de.setOnClickListener(null);
        view7f0902de = null;
        view7f09025f.setOnClickListener(null);
        view7f09025f = null;
        view7f09034b.setOnClickListener(null);
        view7f09034b = null;

        // The parent is unbound last, after this class has released everything it attached.
        super.unbind();
    }
}
