/*
 * Turns an enrollable course entity into a course id plus an ordered list of level items, and
 * finds which level is current. The static factory first sorts the entity's levels by orderId,
 * then maps each one to an EnrollmentLevelItem. It then hands the list to
 * setEnrollmentLevelItemList, which sets isEnrolled and indexCurrentLevel from the first item
 * flagged current. getBlurbIds then reads the level display names and the course name as numeric
 * ids.
 */
package com.ef.core.datalayer.repository.data;

import android.util.Log;

import com.ef.core.datalayer.DataProvider;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnrollmentData {
    private boolean isEnrolled;
    private int courseId;
    private List<EnrollmentLevelItem> enrollmentLevelItemList;
    /**
     * Holds -1 when no level is current, and otherwise the position of the first current item in
     * enrollmentLevelItemList.
     */
    private int indexCurrentLevel;

    private String courseName;
    private String courseTypeCode;
    /**
     * Starts empty and is returned by reference, so callers can fill it in place.
     */
    private Map<String, String> blurbInfoMap = new HashMap<>();

    public EnrollmentData() {
    }

    /**
     * The defaults false and -1 are assigned before the list, because setEnrollmentLevelItemList
     * only overwrites them when it finds a current item.
     */
    public EnrollmentData(int courseId, List<EnrollmentLevelItem> enrollmentLevelItemList){
        this.courseId = courseId;
        this.isEnrolled = false;
        this.indexCurrentLevel = -1;
        this.setEnrollmentLevelItemList(enrollmentLevelItemList);
    }

    /**
     * Levels are sorted before mapping, so enrollmentLevelItemList and indexCurrentLevel follow
     * ascending orderId rather than the entity's own order.
     */
    public static EnrollmentData fromEnrollableCourseEntity(EnrollableCourseNewEntity enrollableCourseEntity){
        EnrollmentData rt = new EnrollmentData();
        rt.courseId  = DataProvider.longToInteger(enrollableCourseEntity.getCourseId());
        List<EnrollableLevelNewEntity> enrollableLevelEntityList = getSortedEnrollableLevles(enrollableCourseEntity);
        ArrayList<EnrollmentLevelItem> enrollmentLevelItemList = new ArrayList<>(enrollableLevelEntityList.size());
        for (EnrollableLevelNewEntity enrollableLevelEntityListItem : enrollableLevelEntityList) {
            EnrollmentLevelItem enrollmentLevelItem = new EnrollmentLevelItem(
                    enrollableLevelEntityListItem.getIsCurrent(),
                    enrollableLevelEntityListItem.getOrderId(),
                    DataProvider.longToInteger(enrollableLevelEntityListItem.getLevelId()),
                    enrollableLevelEntityListItem.getLevelDisplayName(),
                    enrollableLevelEntityListItem.getImagePath(),
                    enrollableLevelEntityListItem.getUnitId(),
                    enrollableLevelEntityListItem.getState()
            );
            enrollmentLevelItemList.add(enrollmentLevelItem);
        }

        // The reset must come before setEnrollmentLevelItemList; calling setEnrolled(false)
        // afterwards would wipe the enrolled state derived from the list.
        rt.setEnrolled(false);
        rt.indexCurrentLevel = -1;
        rt.setEnrollmentLevelItemList(enrollmentLevelItemList);
        rt.setCourseTypeCode(enrollableCourseEntity.getCourseTypeCode());
        rt.setCourseName(enrollableCourseEntity.getCourseName());
        return rt;
    }

    /**
     * Linear scan with a strict greater-than test, so on equal orderIds the earliest entry wins;
     * it returns null for an empty list.
     */
    private static EnrollableLevelNewEntity getSmallestOrder(List<EnrollableLevelNewEntity> enrollableLevelEntityList){
        EnrollableLevelNewEntity smallestOne = null;
        for (EnrollableLevelNewEntity enrollableLevelEntity: enrollableLevelEntityList) {
            if (smallestOne==null||smallestOne.getOrderId() > enrollableLevelEntity.getOrderId()){
                smallestOne = enrollableLevelEntity;
            }
        }
        return smallestOne;
    }

    /**
     * Selection sort over a copy, so the entity's own level list is left untouched. For example,
     * orderIds [3, 1, 2] are extracted as 1, then 2, then 3, which makes the cost quadratic in the
     * number of levels.
     */
    public static List<EnrollableLevelNewEntity> getSortedEnrollableLevles(EnrollableCourseNewEntity enrollableCourseEntity){
        List<EnrollableLevelNewEntity> toBeSortedLevelList = new ArrayList<>();
        toBeSortedLevelList.addAll(enrollableCourseEntity.getEnrollableLevels());
        List<EnrollableLevelNewEntity> sortedList = new ArrayList<>();
        while (!toBeSortedLevelList.isEmpty()){
            EnrollableLevelNewEntity smallestOne = getSmallestOrder(toBeSortedLevelList);
            toBeSortedLevelList.remove(smallestOne);
            sortedList.add(smallestOne);

        }
        return sortedList;
    }


    /**
     * Stops at the first current item. For example, current flags [false, true, true] give index 1
     * and enrolled true. A null, empty or all-false list leaves both fields as they were.
     */
    private void setEnrollmentLevelItemList(List<EnrollmentLevelItem> enrollmentLevelItemList) {
        this.enrollmentLevelItemList = enrollmentLevelItemList;
        if(enrollmentLevelItemList != null && enrollmentLevelItemList.size() > 0) {
            int i = 0;
            for(EnrollmentLevelItem item: enrollmentLevelItemList) {
                if(item.isCurrent()) {
                    isEnrolled = true;
                    indexCurrentLevel = i;
                    break;
                }
                i ++;
            }
        }
    }

    /**
     * Each level display name is parsed as an int, and the course name is appended last. Values
     * that fail to parse, including null, are logged and skipped. For example, names "12" and
     * "abc" with course name "7" yield [12, 7].
     */
    public List<Integer> getBlurbIds(){
        List<Integer> blurbIdList = new ArrayList<>();

        if(enrollmentLevelItemList != null) {
            for (EnrollmentLevelItem item : enrollmentLevelItemList) {
                try {
                    int blurbId = Integer.valueOf(item.getLevelDisplayName());
                    blurbIdList.add(blurbId);
                } catch (NumberFormatException nfe) {
                    Log.e("Blurb", nfe.getMessage());
                }
            }
        }

        try {
            int blurbId = Integer.valueOf(getCourseName());
            blurbIdList.add(blurbId);
        } catch (NumberFormatException nfe) {
            Log.e("Blurb", nfe.getMessage());
        }

        return blurbIdList;
    }

    public Map<String, String> getBlurbInfoMap() {
        return blurbInfoMap;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTypeCode() {
        return courseTypeCode;
    }

    public List<EnrollmentLevelItem> getEnrollmentLevelItemList() {
        return enrollmentLevelItemList;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setBlurbInfoMap(Map<String, String> blurbInfoMap) {
        this.blurbInfoMap = blurbInfoMap;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTypeCode(String courseTypeCode) {
        this.courseTypeCode = courseTypeCode;
    }

    public void setEnrolled(boolean enrolled) {
        isEnrolled = enrolled;
    }
}
