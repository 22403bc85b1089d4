/*
 * Looks up the video container view and the video pod spacing, stores both on the fragment, then
 * calls access$6800 on the fragment.
 */
package com.ef.evc.classroom.main;

import android.view.ViewGroup;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.ExtensionsKt;

final class VideoContainerSetupRunnable implements Runnable {

    final ClassroomMainWebFragmentBackup fragment;


    VideoContainerSetupRunnable(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @Override
    public final void run() {
        // rootView must already be assigned when this runs, or the lookup fails.
        fragment.videoContainer = (ViewGroup) fragment.rootView.findViewById(R.id.videoContainer);
        fragment.videoPodSpacing = ExtensionsKt.getActualDimensionPxSize(fragment.getContext(), R.dimen.video_pod_margin, 8);
        ClassroomMainWebFragmentBackup.access$6800(fragment);
    }
}
