/*
 * Describes which progress to fetch: a level plus optional lists of units, lessons and modules,
 * set through setters on a no-argument instance. hasOnlyLevel says whether those lists are all
 * absent.
 */
package com.ef.core.datalayer.repository;

import java.util.List;

public class ProgressRangeToPull {
    private List<Integer> units;
    private int level;
    private List<Integer> lessons;
    private List<Integer> modules;

    public ProgressRangeToPull() {
    }

    /**
     * Null stays null and an empty list gives an empty array; [3, 5] becomes {3, 5}. A null
     * element fails on unboxing.
     */
    public static int[] toArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] result = new int[list.size()];
        int i = 0;
        for (Integer num : list) {
            result[i] = num.intValue();
            i++;
        }
        return result;
    }

    public List<Integer> getLessons() {
        return this.lessons;
    }

    public int getLevel() {
        return this.level;
    }

    public List<Integer> getModules() {
        return this.modules;
    }

    public List<Integer> getUnits() {
        return this.units;
    }

    /**
     * True when units, lessons and modules are each null or empty; the level is not checked, so
     * its default 0 also counts.
     */
    public boolean hasOnlyLevel() {
        if ((this.units == null || this.units.size() == 0) && ((this.lessons == null || this.lessons.size() == 0) && (this.modules == null || this.modules.size() == 0))) {
            return true;
        }
        return false;
    }

    public void setLessons(List<Integer> list) {
        this.lessons = list;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setModules(List<Integer> list) {
        this.modules = list;
    }

    public void setUnits(List<Integer> list) {
        this.units = list;
    }
}
