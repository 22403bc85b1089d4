package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.LevelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A level lists its unit ids in order and keeps Unit objects keyed by id; the two are filled
 * independently.
 */
public class Level {
    private int levelId;
    private String title;
    private boolean passed = false;
    private List<Integer> unitIds = new ArrayList<Integer>();
    private Map<Integer, Unit> unitMap = new HashMap<Integer, Unit>();

    public Level() {
    }

    /**
     * Clone fields of level from LevelData
     *
     * @param data level data
     */
    public void cloneFrom(LevelData data) {
        if (data == null) {
            return;
        }
        levelId = data.getLevelId();
        title = data.getTitle();
        // The id list is kept by reference, not copied. The unit map is left as it is and is
        // filled through initUnit.
        unitIds = data.getUnits();
    }

    public int getLevelId() {
        return levelId;
    }

    public boolean getPassed() {
        return passed;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Return unit object based on unit id
     *
     * @param id unit id
     * @return unit instance
     */
    public Unit getUnitById(int id) {
        if (unitMap != null) {
            return unitMap.get(id);
        }

        return null;
    }

    /**
     * Return unit ids under this level
     *
     * @return units under this level
     */
    public List<Integer> getUnitIds() {
        return unitIds;
    }

    /**
     * Returns the position in unitIds, or -1 when absent. For example, ids [7, 9] give 1 for 9.
     */
    public int getUnitIndex(int unitId) {
        if (unitIds.contains(unitId)) {
            return unitIds.indexOf(unitId);
        }
        return -1;
    }

    public Integer getUnitNum() {
        return unitIds.size();
    }

    /**
     * Retrieve units under this level
     *
     * @return list of units
     */
    public List<Unit> getUnits() {
        // Order follows unitIds; ids not yet added through initUnit yield null entries.
        ArrayList<Unit> units = new ArrayList<Unit>();
        for (Integer unitId : unitIds) {
            units.add(unitMap.get(unitId));
        }
        return units;
    }

    /**
     * Add unit object to the map which key is unit id
     *
     * @param unit unit instance
     */
    public void initUnit(Unit unit) {
        // Putting a unit whose id is already present replaces the earlier one.
        unitMap.put(unit.getUnitId(), unit);
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitIds(List<Integer> unitIds) {
        this.unitIds = unitIds;
    }
}
