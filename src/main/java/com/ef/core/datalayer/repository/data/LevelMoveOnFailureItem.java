package com.ef.core.datalayer.repository.data;

/**
 * One reason a LevelMoveOnStatus gives for why the learner cannot move on to the next level.
 */
public class LevelMoveOnFailureItem {
}
