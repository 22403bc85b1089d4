package com.ef.core.engage.execution.utilities.interfaces;

/**
 * Rule deciding whether the user's level counts as changed (see LevelChangeRuleFactory).
 */
public interface LevelChangedRule {
    /**
     * Returns true when, by this rule, the user's level counts as changed.
     */
    boolean hasLevelChanged();
}
