package com.ef.engage.domainlayer.graduation.interfaces;

import com.ef.engage.domainlayer.graduation.GraduationBundle;

/**
 * Told by the graduation engine what a module completion graduated.
 */
public interface GraduationUpdateListener {

    /**
     * AbstractProgressService extends this, so the progress service receives graduations.
     */
    void onGraduation(GraduationBundle graduationBundle);
}
