/*
 * Gathers application-level operations behind AbstractEngageUtilities, mostly by forwarding each
 * call to services reached through the EFDroidApp singleton's domain and engage providers and the
 * Android connectivity and storage services. Several methods coordinate through the shared
 * SyncStateManager. The sync calls run only when canSync() allows, and some of them first set the
 * state to 101. doResync chooses a path from states 103 and 104, and handleContentUpdate sets
 * state 100 before clearing cached download progress. The constructor injects fields from the
 * domain graph, and doCheckUnit relies on the inherited dataProvider.
 */
package com.ef.core.engage.execution.utilities;

import android.util.Log;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.android.base.service.AndroidStorageService;
import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.content.activities.GenericActivityTemplate;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.utils.AppVersion;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Application Utilities
 */
public class EngageUtilities extends BaseProvider implements AbstractEngageUtilities {

    /**
     * Value stored in CacheDataManager under a unit's id when that unit is marked finished.
     */
    private static String UP_TO_DATE = "upToDate";
    @Inject
    protected ContentReader contentReaderImpl;

    public EngageUtilities() {
        // Injects contentReaderImpl as soon as the object is built, so instances made with new
        // already have it set.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void checkUnitFinish(int levelId, int unitId) {
        // The unit is recorded in the cache and also flagged on the in-memory model. levelId is
        // not read, so the unit is looked up only in the currently active level.
        CacheDataManager.getInstance().setCacheValue(String.valueOf(unitId), UP_TO_DATE);
        EFDroidApp.get().getDomainProvider().getActiveLevel().getUnitById(unitId).setUpToDate(true);
    }

    @Override
    public void clearPendingBusEvents() {
        EFDroidApp.get().getDomainProvider().postDeadEvents();
    }

    @Override
    public void deleteCachedDownloadProgress() {
        // The user and the enrolled course must both exist; otherwise nothing is cleared.
        if (EFDroidApp.get().getDomainProvider().getUser() != null
                && EFDroidApp.get().getDomainProvider().getEnrolledCourse() != null) {
            List<Integer> levelIds = EFDroidApp.get().getDomainProvider().getEnrolledCourse().getLevelIds();
            EFDroidApp.get().getEngageProvider().getDownloadProgressService().clearCachedDownloadProgress(levelIds);
        }
    }

    @Override
    public UnitData doCheckUnit(int levelId, int unitId) throws DataAccessException {
        // Uses the dataProvider inherited from BaseProvider, and a DataAccessException from the
        // fetch goes to the caller.
        return dataProvider.fetchUpdateCourseData(levelId, unitId);
    }

    @Override
    public void doLogout() {
        EFDroidApp.get().getDomainProvider().getUserService().logout();
    }

    @Override
    public void doResync() {
        // Only two states lead to work: 103 resyncs progress and 104 refreshes the user context,
        // while any other state does nothing. Both callees still check canSync().
        if (SyncStateManager.getInstance().getSyncState() == 103) {
            syncProgress();
        } else if (SyncStateManager.getInstance().getSyncState() == 104) {
            updateUserContext();
        }
    }

    @Override
    public ConnectedType getConnectedType() {
        return AndroidConnectivityService.getInstance(EFDroidApp.get().getContext()).getConnectionType();
    }

    @Override
    public ContentReader<GenericActivityTemplate> getContentReaderImpl() {
        return contentReaderImpl;
    }

    @Override
    public void getLevelList(List<Integer> levelIds, List<String> levelTitles) {
        // Both lists are outputs filled in place, and passing null for either throws
        // IllegalArgumentException.
        Preconditions.checkArgument(levelIds != null && levelTitles != null);
        EnrollableCourse course = null;
        // Any exception while reading the enrollment is logged and treated as having no course,
        // which leaves both lists unchanged.
        try {
            course = EFDroidApp.get().getDomainProvider().getEnrolledCourse();
        } catch (Exception e) {
            Log.e("Enrollment", "Can't get the enrolled course.");
        }

        if (course == null) {
            return;
        }

        // Entries are appended, not replaced, so existing contents stay in front. Ids and titles
        // keep the course's order.
        levelIds.addAll(course.getLevelIds());
        levelTitles.addAll(getLevelTitleTranslation(course.getLevelNames()));
    }

    @Override
    public List<String> getLevelTitleTranslation(List<String> levelNames) {
        List<String> translatedTitles = new ArrayList<String>();

        // Each name is translated into the current language, so the result has one entry per name
        // in the same order, and an empty input gives an empty list.
        for (String levelName : levelNames) {
            translatedTitles.add(EFDroidApp.get().getDomainProvider().getLocalizationService().getGenericTranslation(

            EFDroidApp.get().getDomainProvider().getCurrentLanguage(), levelName));
        }

        return translatedTitles;
    }

    @Override
    public SettingData getSettings() {
        return EFDroidApp.get().getDomainProvider().getUser().getSettings();
    }

    @Override
    public void handleContentUpdate() {
        // The sync state is set before the cache is cleared and the update is processed, and the
        // app is marked not activated last.
        SyncStateManager.getInstance().setSyncState(100);

        deleteCachedDownloadProgress();

        EFDroidApp.get().getDomainProvider().processContentUpdate();
        EFDroidApp.get().setAppActivated(false);
    }

    @Override
    public boolean hasLowStorage() {
        return AndroidStorageService.getInstance(EFDroidApp.get().getContext()).isStorageLimitedReached();
    }

    @Override
    public boolean isNetworkAvailable() {
        return AndroidConnectivityService.getInstance(EFDroidApp.get().getContext()).isAppOnline();
    }

    @Override
    public boolean isUpdateRequired() {
        // The minimum version comes from the user's settings. The result is true only when the
        // running version is lower, so an equal version needs no update.
        AppVersion version = new AppVersion(
        EFDroidApp.get().getDomainProvider().getUser().getSettings().getMinAppVersion());
        return AppVersion.CURRENT_APP_VERSION.isLowerThan(version);
    }

    @Override
    public void loadCourse(int levelId) {
        EFDroidApp.get().getDomainProvider().getCoursewareService().loadLevel(levelId);
    }

    @Override
    public void switchLanguage(Language language) {
        EFDroidApp.get().getDomainProvider().getLocalizationService().changeCurrentLanguage(language);

    }

    @Override
    public void syncClassrooms(String[] classrooms) {
        // syncClassrooms and updateUserContext set state 101 before starting, while syncEnrollment
        // and syncProgress leave the state unchanged.
        if (SyncStateManager.getInstance().canSync()) {
            SyncStateManager.getInstance().setSyncState(101);
            EFDroidApp.get().getDomainProvider().getCoursewareService().syncClassrooms(classrooms);
        }
    }

    @Override
    public void syncEnrollment() {
        if (SyncStateManager.getInstance().canSync()) {
            EFDroidApp.get().getDomainProvider().getEnrollmentService().syncEnrollment();
        }
    }

    @Override
    public void syncProgress() {
        if (SyncStateManager.getInstance().canSync()) {
            EFDroidApp.get().getDomainProvider().getProgressService().syncProgress();
        }
    }

    @Override
    public void updateUserContext() {
        if (SyncStateManager.getInstance().canSync()) {
            SyncStateManager.getInstance().setSyncState(101);
            EFDroidApp.get().getDomainProvider().getUserService().updateUserContext();
        }
    }
}
