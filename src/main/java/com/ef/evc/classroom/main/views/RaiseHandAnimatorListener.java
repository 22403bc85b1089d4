/*
 * Keeps a VideoPodView's raise-hand icon visible only while its bounce animation runs: it is shown
 * on start and hidden on end, which the animator also reports after cancel().
 */
package com.ef.evc.classroom.main.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RaiseHandAnimatorListener extends AnimatorListenerAdapter {

    final VideoPodView videoPodView;

    RaiseHandAnimatorListener(VideoPodView videoPodView) {
        super();
        this.videoPodView = videoPodView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        videoPodView.raiseHandIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        videoPodView.raiseHandIcon.setVisibility(View.VISIBLE);
    }
}
