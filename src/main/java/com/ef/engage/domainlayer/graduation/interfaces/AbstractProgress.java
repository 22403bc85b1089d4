/*
 * Contract for graduation progress: checks by id whether a lesson, unit or level should pass, a
 * hook called when a module is passed that returns a ModuleScoreUpdateStatus, and a reset driven
 * by level, unit and module id maps.
 */
package com.ef.engage.domainlayer.graduation.interfaces;

import com.ef.engage.domainlayer.graduation.ModuleScoreUpdateStatus;

import java.util.List;
import java.util.Map;

public interface AbstractProgress {
    boolean shouldPassLesson(Integer moduleId);
    boolean shouldPassUnit(Integer unitId);
    boolean shouldPassLevel(Integer levelId);
    ModuleScoreUpdateStatus onPassModule(Integer moduleId, Integer unitId, Integer levelId, boolean isOnlineLearning, boolean isOnlineLearningRetake);
    
    void resetProgress(List<Integer> levelIds, Map<Integer, Integer> levelUnitHashMap, Map<Integer, List<Integer>> unitModuleHashMap, Map<Integer, Integer> levelModuleMap);
}
