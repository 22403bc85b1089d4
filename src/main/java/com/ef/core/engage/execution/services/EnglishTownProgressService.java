package com.ef.core.engage.execution.services;

import com.ef.engage.domainlayer.execution.services.ProgressService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.graduation.GraduationBundle;
import com.ef.engage.domainlayer.graduation.ProgressUpdateStatus;

import javax.inject.Inject;

/**
 * Extends {@link ProgressService} by updating the active unit and the level unit state
 * when a progress update moves to another unit.
 */
public class EnglishTownProgressService extends ProgressService {

    @Inject
    protected AbstractEnrollmentUtilities enrollmentUtilities;

    @Override
    public void updateProgressWithGraduation(GraduationBundle bundle) {
        // The base update always runs first. The unit state is changed only when the result is
        // UPDATE_UNIT.
        super.updateProgressWithGraduation(bundle);
        if (bundle.getGraduationStatus() == ProgressUpdateStatus.UPDATE_UNIT) {
            enrollmentUtilities.setActiveUnit();
            // Reads the active level after the active unit has been set above.
            enrollmentUtilities.initLevelUnitState(courseware.getActiveLevel().getLevelId());
        }
    }
}
