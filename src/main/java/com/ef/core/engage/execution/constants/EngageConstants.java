package com.ef.core.engage.execution.constants;

/**
 * Constants of the app layer shared by presenters, view models and screens.
 */
public class EngageConstants {

    /**
     * Score thresholds (percent) for one, two and three stars; the star meter of the module header
     * marks the same values.
     */
    public static final int ONE_STAR_SCORE = 50;
    public static final int TWO_STARS_SCORE = 70;
    public static final int THREE_STARS_SCORE = 90;

    private EngageConstants() {
    }

    /**
     * Stars earned by a percentage score: 90 and more gives 3, 70 gives 2, 50 gives 1, below 50 none.
     */
    public static int scoreToStars(int score) {
        // Thresholds are checked from the highest down, so each score gets one rating. For
        // example, 85 gives 2 and 49 gives 0.
        if (score >= THREE_STARS_SCORE) {
            return 3;
        } else if (score >= TWO_STARS_SCORE) {
            return 2;
        } else if (score >= ONE_STAR_SCORE) {
            return 1;
        }
        return 0;
    }
}
