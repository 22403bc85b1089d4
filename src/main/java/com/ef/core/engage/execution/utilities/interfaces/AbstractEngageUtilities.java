/*
 * Declares the application operations that EngageUtilities implements. They cover unit checks,
 * sync and logout triggers, connectivity and storage queries, level lists with translated titles,
 * settings and update checks, course loading and language switching.
 */
package com.ef.core.engage.execution.utilities.interfaces;

import com.ef.android.base.ConnectedType;
import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.engage.content.activities.GenericActivityTemplate;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.model.Language;

import java.util.List;

public interface AbstractEngageUtilities {
    public void checkUnitFinish(int levelId, int unitId);

    public void clearPendingBusEvents();

    public void deleteCachedDownloadProgress();

    /**
     * The only operation here that declares a checked exception.
     */
    public UnitData doCheckUnit(int levelId, int unitId) throws DataAccessException;

    public void doLogout();

    public void doResync();

    public ConnectedType getConnectedType();

    public ContentReader<GenericActivityTemplate> getContentReaderImpl();

    /**
     * Both lists are outputs that the implementation fills rather than returns.
     */
    public void getLevelList(List<Integer> levelIds, List<String> levelTitles);

    public List<String> getLevelTitleTranslation(List<String> levelNames);

    public SettingData getSettings();

    public void handleContentUpdate();

    public boolean hasLowStorage();

    public boolean isNetworkAvailable();

    public boolean isUpdateRequired();

    public void loadCourse(int levelId);

    public void switchLanguage(Language language);

    public void syncClassrooms(String[] classrooms);

    public void syncEnrollment();

    public void syncProgress();

    public void updateUserContext();
}
