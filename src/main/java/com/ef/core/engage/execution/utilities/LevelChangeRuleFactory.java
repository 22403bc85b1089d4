/*
 * Creates LevelChangedRule strategies through two static factory methods. One rule always reports
 * a change. The other compares the enrolled level's id with the active level's id, both read from
 * the app's domain provider at call time.
 */
package com.ef.core.engage.execution.utilities;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.utilities.interfaces.LevelChangedRule;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

public class LevelChangeRuleFactory {
    public static LevelChangedRule createRuleByComparingLevel() {
        return new CompareActiveAndEnrolledLevel();
    }

    public static LevelChangedRule createRuleByDefault() {
        return new DefaultRule();
    }

    static class DefaultRule implements LevelChangedRule {
        @Override
        public boolean hasLevelChanged() {
            return true;
        }
    }

    static class CompareActiveAndEnrolledLevel implements LevelChangedRule {
        @Override
        public boolean hasLevelChanged() {
            AbstractDomainProvider domainProvider = EFDroidApp.get().getDomainProvider();
            Level activeLevel = domainProvider.getActiveLevel();

            // Ids are compared, not objects. For example, enrolled 3 and active 2 gives true, and
            // equal ids give false.
            return domainProvider.getEnrolledLevel().getLevelId() != activeLevel.getLevelId();
        }
    }
}
