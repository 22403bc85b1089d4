/*
 * Base presenter that links an IBaseView to the domain layer. The constructor injects the
 * provider, utilities and error fields through the domain graph, and the domain provider itself is
 * fetched from the application on every use. Subclasses pass bus events to the process methods.
 * Those methods record a numeric state in SyncStateManager, call view callbacks only once the
 * application reports it is initialised, and route failures through processError into the injected
 * domain-errors object. Level switching goes from showSwitchLevelWarningDialogBox to the dialog's
 * positive callback, then to switchLevel and on to the courseware service. After dispose, any
 * method that touches baseView throws.
 */
package com.ef.core.engage.ui.presenters.baseclass;

import android.content.Context;
import android.text.TextUtils;

import com.ef.android.base.ConnectedType;
import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.events.ActiveUnitAdvancedEvent;
import com.ef.core.engage.execution.events.CheckUnitEvent;
import com.ef.core.engage.execution.events.PreCheckLevelMoveOnStatusEvent;
import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.execution.utilities.LevelChangeRuleFactory;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.execution.utilities.interfaces.LevelChangedRule;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.CheckUnitStateManager;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LevelChangeBehaviorEnum;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;
import com.ef.engage.domainlayer.execution.errors.ErrorHandleDependencyException;
import com.ef.engage.domainlayer.execution.events.GraduationEvent;
import com.ef.engage.domainlayer.execution.events.SyncClassroomsEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.graduation.GraduationBundle;
import com.ef.engage.domainlayer.graduation.ProgressUpdateStatus;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.google.common.base.Preconditions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;

import timber.log.Timber;

/**
 * V is the concrete view interface; getView returns it typed so subclasses can call their own view
 * methods.
 */
public abstract class BasePresenter<V extends IBaseView> {

    /**
     * Set once in the constructor and nulled by dispose.
     */
    private V baseView;
    /**
     * Only records the last register or unregister call. registerListeners subscribes again
     * whatever this holds.
     */
    private boolean listenersRegistered = false;
    /**
     * A Provider rather than an instance, so getDomainErrors obtains an errors object per call and
     * binds it to this presenter.
     */
    @Inject protected Provider<AbstractDomainErrors> domainErrors;
    @Inject protected AbstractEngageProvider engageProvider;
    @Inject protected AbstractEngageUtilities engageUtilities;
    /**
     * Compared case-insensitively against both course type codes in isCourseChanging.
     */
    private static final String GENERAL_ENGLISH_CODE = "GE";

    protected Context context = null;
    /**
     * Stays -1 until switchLevel or setPreviousLevel assigns it.
     */
    protected int preLevelId = -1;
    protected int targetLevelId = -1;
    /**
     * Defaults to true and is exposed through isNeedBusListener; nothing here changes it.
     */
    protected boolean needBusListener = true;

    public BasePresenter(V baseView, Context context) {
        this.baseView = baseView;
        this.context = context;
        // Injection runs inside the base constructor, so the injected fields are already set when
        // a subclass constructor body starts.
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Dispose resource here.
     */
    public void dispose() {
        // Only drops the references. Bus subscriptions are left as they are and must be removed
        // separately with unregisterLiseners.
        baseView = null;
        context = null;
    }

    /**
     * Hook that processCheckUnit calls when the active unit is missing or already up to date;
     * empty by default.
     */
    protected void onUnitUpToDate() {
    }

    /**
     * Linear scan of the enrolled courses in which the first matching id wins; returns null when
     * no course has the given id.
     */
    private String getCourseTypeCodeById(int courseId) {
        String courseTypeCode = null;
        for (EnrollableCourse course : getDomainProvider().getEnrollCourses()) {
            if (courseId == course.getCourseId()) {
                courseTypeCode = course.getCourseTypeCode();
                break;
            }
        }
        return courseTypeCode;
    }

    /**
     * Compares the type code of the active course with the type code of the enrolled course.
     */
    protected boolean isCourseChanging() {
        int activeCourseId = getDomainProvider().getCourseware().getActiveCourse().getCourseId();
        String targetCourseCode = getCourseTypeCodeById(activeCourseId);
        String currentCourseCode = getDomainProvider().getEnrolledCourse().getCourseTypeCode();
        // True only when both codes are non-empty and they are not both the general English code.
        // For example "GE" against "BE" gives true, "ge" against "GE" gives false, and a null code
        // on either side gives false.
        return !(TextUtils.isEmpty(targetCourseCode) || TextUtils.isEmpty(currentCourseCode))
          && !(targetCourseCode.equalsIgnoreCase(GENERAL_ENGLISH_CODE) && currentCourseCode.equalsIgnoreCase(GENERAL_ENGLISH_CODE));
    }

    /**
     * Zero-based position of the active unit id in the active level's unit list. For example,
     * unitIds [11, 12, 13] with active unit 12 gives 1. It returns -1 when the list is null or the
     * id is absent.
     */
    public int getActiveUnitNo() {
        int activeUnitNo = -1;
        List<Integer> unitIds = getDomainProvider().getActiveLevel().getUnitIds();
        if (unitIds != null) {
            activeUnitNo = unitIds.indexOf(Integer.valueOf(getDomainProvider().getCourseware().getActiveUnitId()));
        }

        return activeUnitNo;
    }

    /**
     * Unlike getActiveUnitNo, this returns the matching level's order id rather than its list
     * index, and -1 when the active level is not among the enrolled course's levels.
     */
    public int getActiveLevelNo() {
        int activeLevelNo = -1;
        List<EnrollableLevel> enrollableLevels = getDomainProvider().getUser().getCurrentEnrolledCourse().getEnrollableLevels();
        int activeLevelId = getDomainProvider().getCourseware().getActiveLevel().getLevelId();
        for (int i = 0; i < enrollableLevels.size(); i++) {
            EnrollableLevel enrollableLevel = enrollableLevels.get(i);
            if (enrollableLevel.getLevelId() == activeLevelId) {
                activeLevelNo = enrollableLevel.getOrderId();
                break;
            }
        }

        return activeLevelNo;
    }

    protected List<Integer> getApplicationBlurbIds() {
        return ApplicationBlurbs.getAllApplicationBlurbIds();
    }

    /**
     * Stores a day-precision string in the default locale under the cache key "lastSyncTime",
     * which logout removes.
     */
    private void setLastSyncTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        CacheDataManager.getInstance().setCacheValue("lastSyncTime", timeStamp);
    }

    private void removeLastSyncTime() {

        CacheDataManager.getInstance().removeKey("lastSyncTime");
    }

    /**
     * Synchronized on the presenter. Each call takes a new errors object from the provider and
     * registers this presenter as its error-handling dependency; the returned object allows
     * chained setters.
     */
    protected synchronized AbstractDomainErrors getDomainErrors() {

        return domainErrors.get().setErrorHandleDependency(this);
    }

    /**
     * Overridable; the default rule comes from LevelChangeRuleFactory.
     */
    protected LevelChangedRule provideLevelChangeRule() {

        return LevelChangeRuleFactory.createRuleByDefault();
    }

    private boolean applyRulesForLevelChangedStatus() {

        return provideLevelChangeRule().hasLevelChanged();
    }

    /**
     * Chooses the view channel used by showErrorMessage.
     */
    public enum ErrorMessageStyle {
        SHOW_SNACKBAR,
        SHOW_TOAST,
        SHOW_ALERT_DIALOGBOX
    }

    public void showProgressSyncCriticalErrorDialog() {
        String dialogTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UPDATE_PROGRESS_ERROR_TITLE);
        String dialogContent = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UPDATE_PROGRESS_ERROR_CONTENT);
        baseView.showCriticalError(dialogTitle, dialogContent);
    }

    public void loginWithEmailErrorDialog(String errorMessage) {
        getView().showLoginWithEmailDialog(errorMessage);
    }

    /**
     * The message text comes from the domain-errors object after the fixed code 10002 is set on
     * it.
     */
    public void tokenInvalid() {
        String tokenInVaildError = getDomainErrors().setErrorCode(10002).getErrorMessage();
        baseView.showTokenInvalidDialog(tokenInVaildError);
    }

    protected void afterSwitchLevel() {
        baseView.afterSwitchLevel();
    }

    /**
     * Subscribes this presenter to the domain bus so that its subscriber methods receive events.
     */
    public void registerListeners() {
        getDomainProvider().registerBusSubscriber(this);
        listenersRegistered = true;
    }

    public void unregisterLiseners() {
        getDomainProvider().unregisterBusSubscriber(this);
        listenersRegistered = false;
    }

    public boolean isListenersRegistered() {
        return this.listenersRegistered;
    }

    public void doResync() {
        engageUtilities.doResync();
    }

    /**
     * Any cached value other than "trackingEnabled" turns off both analytics and logging. When no
     * value is cached, tracking defaults to on and setTracking persists that choice.
     */
    public void initTrackConfig() {
        CacheDataManager cacheDataManager = CacheDataManager.getInstance();
        if (cacheDataManager.isContainsKey("trackingConfiguration")) {
            String trackingConfig = cacheDataManager.getCacheValue("trackingConfiguration");
            boolean isTracking = trackingConfig.equals("trackingEnabled");
            EFDroidApp.get().getAnalyticsManager().setTrackingEnabled(isTracking);
            EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().setLoggingEnabled(isTracking);
        } else {
            setTracking(Boolean.TRUE);
        }
    }

    /**
     * Sets the analytics and logging services, then caches the choice so initTrackConfig restores
     * it. Passing null throws a NullPointerException when it is unboxed.
     */
    public void setTracking(Boolean isTracking) {
        EFDroidApp.get().getAnalyticsManager().setTrackingEnabled(isTracking);
        EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().setLoggingEnabled(isTracking);
        CacheDataManager.getInstance().setCacheValue("trackingConfiguration",
          isTracking ? "trackingEnabled"
            : "trackingDisabled");
    }

    public void logoutDialogBox(String errorMessage) {
        baseView.showLogoutDialog(errorMessage);
    }

    /**
     * Logs out through the utilities before asking the view to show the navigation dialog with the
     * caller's object.
     */
    public void logoutDialogBoxSelect(String errorMessage, Object obj) {
        engageUtilities.doLogout();
        baseView.showNavigateDialog(errorMessage, obj);
    }

    /**
     * Clears the last sync time, logs out, notifies the view, disables sync, clears the stored
     * "sync_progress_time" value, resets authorization, clears the school id and finally logs out
     * of the classroom service.
     */
    public void logout(String errorMessage) {
        removeLastSyncTime();
        engageUtilities.doLogout();
        baseView.afterLogout();
        SyncStateManager.getInstance().disableSync();
        getDomainProvider().saveStringSP(null, "sync_progress_time", null);
        AuthWrapper.getAuthInterface().clearAuthorizationState();
        ApplicationConfig.getInstance().clearSchoolId();
        EFDroidApp.get().logoutClassroomService();
    }

    public void navigateToEnroll() {
        getDomainProvider().getUserService().logout();

    }

    /**
     * True only when both levels exist, the active level is passed, and its id equals the enrolled
     * level's id; every other case returns false.
     */
    public boolean inLatestPassedLevel() {
        Level activeLevel = getDomainProvider().getActiveLevel();
        EnrollableLevel enrollableLevel = getDomainProvider().getEnrolledLevel();
        if ((activeLevel != null) && (enrollableLevel != null)) {
            if (activeLevel.getPassed()) {
                int enrollableLevelId = enrollableLevel.getLevelId();
                int activeLevelId = activeLevel.getLevelId();
                Timber.i(">>> before checking levelMoveOn status - Enrollable Level id: %d, Active Level id: %d", enrollableLevelId, activeLevelId);

                return (enrollableLevelId == activeLevelId);
            }
        }

        return false;
    }

    public void setPreviousLevel(int levelId) {

        preLevelId = levelId;
    }

    /**
     * Lets the utilities apply the content update, then has the view restart the app.
     */
    public void onHandleContentUpdate() {
        engageUtilities.handleContentUpdate();
        baseView.restartApp();
    }

    public boolean isInReviewMode() {
        return getDomainProvider().getCoursewareService().isInReviewMode();
    }

    /**
     * Does nothing when the target is already the active level. Otherwise it remembers the current
     * level in preLevelId and the target in targetLevelId, and stores download state and progress
     * before requesting the level change.
     */
    public void switchLevel(int targetLevelId) {
        if (targetLevelId == getDomainProvider().getCourseware().getActiveLevelId()) {
            return;
        }
        preLevelId = getDomainProvider().getCourseware().getActiveLevelId();
        this.targetLevelId = targetLevelId;
        engageProvider.getDownloadProgressService().storeDownloadStateAndProgress();
        EFDroidApp.get().getDomainProvider().getCoursewareService().changeLevel(targetLevelId);
    }

    public AbstractEngageUtilities getEngageUtilities() {
        return engageUtilities;
    }

    /**
     * User name
     */
    public String getUserName() {
        return getDomainProvider().getUser().getUserName();
    }

    /**
     * Fetched from the application singleton on every call rather than cached in the presenter.
     */
    public AbstractDomainProvider getDomainProvider() {
        return EFDroidApp.get().getDomainProvider();
    }

    protected void showSnackBarError(String errorCode) {

        baseView.showSnackBarError(errorCode);
    }

    protected void showAlertDialog(String errorCode) {

        baseView.showAlertDialog(errorCode);
    }

    protected void showToastMessage(String errorMessage) {

        baseView.showToastMessage(errorMessage);
    }

    /**
     * A null style throws a NullPointerException at the switch. Every enum value has a case, so
     * the default branch only mirrors the toast case.
     */
    public void showErrorMessage(String errorMessage, ErrorMessageStyle showOriginal) {
        switch (showOriginal) {
            case SHOW_TOAST:
                showToastMessage(errorMessage);
                break;
            case SHOW_ALERT_DIALOGBOX:
                showAlertDialog(errorMessage);
                break;
            case SHOW_SNACKBAR:
                showSnackBarError(errorMessage);
                break;
            default:
                showToastMessage(errorMessage);
                break;
        }
    }

    public boolean isNeedBusListener() {
        return needBusListener;
    }

    /**
     * True when cellular downloading is enabled in the cache or the current connection is not
     * mobile. For example, a mobile connection with cellular downloading disabled gives false.
     */
    public boolean isNetworkAvailableForDownloading() {
        String cellularDataConfiguration = CacheDataManager.getInstance().getCacheValue("cellularDataConfiguration");
        ConnectedType currentConnectedType = engageUtilities.getConnectedType();

        return (cellularDataConfiguration.equals("cellularDataEnabled") || (currentConnectedType != ConnectedType.MOBILE));
    }

    public V getView() {
        return baseView;
    }

    /**
     * Title and body describe a course change or a level change according to isCourseChanging. The
     * target id travels with the dialog as its extra int and is read back when the button is
     * pressed.
     */
    protected void showSwitchLevelWarningDialogBox(int targetLevelId) {
        boolean isCourseChanging = isCourseChanging();

        String title = Utils.getStaticTranslation(isCourseChanging
          ? ApplicationBlurbs.BLURB_COURSE_CHANGED_TITLE
          : ApplicationBlurbs.BLURB_LEVEL_CHANGED_TITLE);
        String body = Utils.getStaticTranslation(isCourseChanging
          ? ApplicationBlurbs.BLURB_COURSE_CHANGED_BODY
          : ApplicationBlurbs.BLURB_LEVEL_CHANGED_BODY);

        getView().showAlertDialogOneButtonWithExtraInt(title,
          body,
          Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
          new MaterialDialog.ButtonCallback() {
              @Override public void onPositive(MaterialDialog dialog) {
                  // Reads the id stored on the dialog rather than the method parameter.
                  int targetLevelId = dialog.getExtraInt();
                  // Goes through switchLevel, so choosing the level that is already active does
                  // nothing.
                  BasePresenter.this.switchLevel(targetLevelId);
              }
          },
          targetLevelId
        );
    }

    /**
     * Overridable hook. By default it tells the view the enrollment changed and that the level may
     * be selected.
     */
    public void onActiveEnrollmentChangedAfterSync(int preLevelId, BaseEvent event) {

        getView().showEnrollmentChangedInBackground(preLevelId, LevelChangeBehaviorEnum.SELECTABLE);
    }

    /**
     * Records sync state 100 in every case. When the app is initialised, it stops the progress
     * display and, if the active level differs from the enrolled level, passes the enrolled level
     * id to onActiveEnrollmentChangedAfterSync.
     */
    protected void afterEnrollmentSyncedSuccessfully(BaseEvent event) {
        SyncStateManager.getInstance().setSyncState(100);
        if (EFDroidApp.get().isInitialised()) {
            baseView.onProgressSyncStopped();
            if (getDomainProvider().getCourseware().getActiveLevelId() != getDomainProvider().getEnrolledLevel().getLevelId())
                onActiveEnrollmentChangedAfterSync(getDomainProvider().getEnrolledLevel().getLevelId(), event);
        }
    }

    /**
     * Ignored unless the task result asks to start the next task. In that case the result data
     * must be an Integer, otherwise the cast throws, and a negative value shows the one-button
     * dialog that the enrollment level is unchanged.
     */
    protected void checkUnitReset(BaseEvent baseEvent) {
        if (!baseEvent.getTaskResult().isStartNextTask()) {
            return;
        }

        if (((Integer) baseEvent.getTaskResult().getData()).intValue() < 0) {

            String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LEVEL_CHANGE);
            String content = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ENROLLMENT_LEVEL_SAME);
            String confirm = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);
            getView().showAlertDialogOneButton(title, content, confirm, null);
        }
    }

    /**
     * Wraps the checked handling exception in an unchecked one, keeping only its message.
     */
    protected void processError(AbstractDomainErrors de) {
        try {
            de.callErrorHandling();
        } catch (ErrorHandleDependencyException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * With a null or empty message, the domain-errors object supplies its own message for the
     * code; otherwise the given message overrides it.
     */
    protected void processError(int errorCode, String errorMessage) {
        AbstractDomainErrors de;
        if (TextUtils.isEmpty(errorMessage)) {
            de = getDomainErrors().setErrorCode(errorCode);
        } else {
            de = getDomainErrors().setErrorCode(errorCode).setErrorMessage(errorMessage);
        }
        processError(de);
    }

    /**
     * Same as processError, except that the error object is attached as extra data only when it is
     * non-null.
     */
    protected void processErrorWithExtra(String errorMessage, int errorCode, ErrorObject errorObject) {
        AbstractDomainErrors de;
        if (TextUtils.isEmpty(errorMessage)) {
            de = getDomainErrors().setErrorCode(errorCode);
        } else {
            de = getDomainErrors().setErrorCode(errorCode).setErrorMessage(errorMessage);
        }
        if (errorObject != null) {
            de.setExtra(errorObject);
        }
        processError(de);
    }

    /**
     * Statuses with no case fall through and are ignored.
     */
    public void processUpdateUserContextEvent(UpdateUserContextEvent event) {
        switch (event.getStatus()) {
            // Takes one of three paths: force update, the same path as a completed enrollment
            // sync, or a plain success. In all three the last sync time is then stored.
            case -100:
                if (engageUtilities.isUpdateRequired()) {
                    SyncStateManager.getInstance().setSyncState(100);
                    if (EFDroidApp.get().isInitialised()) {
                        baseView.showForceUpdateDialog();
                        baseView.onProgressSyncStopped();
                    }
                } else if (!event.getTaskResult().isStartNextTask()) {
                    afterEnrollmentSyncedSuccessfully(event);
                } else {
                    SyncStateManager.getInstance().setSyncState(102);
                    if (EFDroidApp.get().isInitialised()) {
                        baseView.onProgressSyncSucceeded();
                    }
                }
                setLastSyncTime();
                break;
            case -110:
                SyncStateManager.getInstance().setSyncState(101);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncStarted();
                }
                break;
            case -130:
                SyncStateManager.getInstance().setSyncState(104);
                // The task result data must be an ErrorObject or null, or the cast throws.
                processErrorWithExtra(event.getErrorMessage(), event.getErrorCode(), (ErrorObject) event.getTaskResult().getData());
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncFailed();
                }
                // A unit-check failure is posted only when the failing task is the enrollment
                // sync.
                if (event.getTaskResult().getTag() == TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId()) {
                    processCheckUnitFailed();
                }
                break;
            case -140:
                // The unit check starts only when the task is the enrollment sync.
                if (event.getTaskResult().getTag() == TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId()) {
                    processCheckUnit();
                }
                break;
        }
    }

    /**
     * UPDATE_LEVEL posts a pre-check event, and UPDATE_UNIT posts an unit-advanced event carrying
     * the enrolled level and unit ids. Other statuses are only logged.
     */
    protected void onGraduationStatusChanged(ProgressUpdateStatus status) {
        Timber.d(">>><<< ProgressUpdateStatus fired with value : %s, current handler : %s", status.toString(), getClass().getSimpleName());

        if (ProgressUpdateStatus.UPDATE_LEVEL.equals(status)) {
            getDomainProvider().postBusEvent(new PreCheckLevelMoveOnStatusEvent());
        }

        if (ProgressUpdateStatus.UPDATE_UNIT.equals(status)) {
            EnrollableLevel enrolledLevel = getDomainProvider().getEnrolledLevel();
            getDomainProvider().postBusEvent(new ActiveUnitAdvancedEvent(enrolledLevel.getLevelId(), enrolledLevel.getUnitId()));
        }
    }

    protected void processActiveUnitChanged(AbstractEnrollmentSyncHandler enrollmentSyncHandler, ActiveUnitAdvancedEvent event) {
        // Throws a NullPointerException for a null handler even in review mode.
        Preconditions.checkNotNull(enrollmentSyncHandler);

        // In review mode the pre-sync enrollment info is not recorded.
        if (!isInReviewMode()) {
            enrollmentSyncHandler.setEnrollmentInfoBeforeSync(event.getOriginalLevelId(), event.getOriginalUnitId());
        }
    }

    protected void processCheckUnit() {

        // A debug-only settings flag can turn unit checks off.
        if (EFDroidApp.isDebug() && BaseSettingMenuFragment.debugUnitCheckDisable) {
            return;
        }

        // A check is requested only when the active unit exists and is not up to date. The
        // checking flag is set and the view is refreshed so that it can reflect the pending check.
        int localLevelId = getDomainProvider().getActiveLevel().getLevelId();
        Unit unit = getDomainProvider().getActiveLevel().getUnitById(getDomainProvider().getCourseware().getActiveUnitId());
        if ((unit != null) && !unit.isUpToDate()) {
            engageProvider.getCheckUnitService().checkUnit(localLevelId, unit.getUnitId());
            CheckUnitStateManager.getInstance().setCheckingUnit(true);
            baseView.refreshView();
        } else {
            onUnitUpToDate();
        }
    }

    /**
     * Posts a failed CheckUnitEvent with status -130. processCheckUnitEvent then handles it like
     * any other failure: it clears the checking flag and re-enables sync.
     */
    protected void processCheckUnitFailed() {
        Unit unit = getDomainProvider().getActiveLevel().getUnitById(getDomainProvider().getCourseware().getActiveUnitId());
        if (null != unit && !unit.isUpToDate()) {
            getDomainProvider().postBusEvent(new CheckUnitEvent().setStatus(-130).setTag(-1001));
        }
    }

    /**
     * Acts only when the app is initialised and the status is -100; a null bundle is ignored. The
     * status hook runs before the sync is chosen.
     */
    protected void processGraduationEvent(GraduationEvent event) {
        if (EFDroidApp.get().isInitialised() && event.getStatus() == -100) {
            GraduationBundle graduationBundle = (GraduationBundle) event.getTag();
            if (graduationBundle == null) {
                return;
            }
            ProgressUpdateStatus progressUpdateStatus = graduationBundle.getGraduationStatus();
            onGraduationStatusChanged(progressUpdateStatus);
            switch (progressUpdateStatus) {
                // Lesson and module updates sync progress only, while unit and level updates
                // resync the enrollment; any other status starts no sync.
                case UPDATE_LESSON:
                case UPDATE_MODULE:
                    engageUtilities.syncProgress();
                    break;
                case UPDATE_UNIT:
                case UPDATE_LEVEL:
                    engageUtilities.syncEnrollment();
                    break;
            }
        }
    }


    /**
     * Status -110 pauses sync. Both -100 and -130 clear the checking flag and re-enable sync. The
     * view is updated only when the sync state is not 101, the value the sync-start branches set,
     * so a running sync keeps its progress display.
     */
    public void processCheckUnitEvent(CheckUnitEvent event) {
        switch (event.getStatus()) {
            case -110:
                SyncStateManager.getInstance().disableSync();
                break;
            case -100:
                CheckUnitStateManager.getInstance().setCheckingUnit(false);
                if (EFDroidApp.get().isInitialised() && SyncStateManager.getInstance().getSyncState() != 101) {
                    getView().onProgressSyncSucceeded();
                }
                SyncStateManager.getInstance().enableSync();
                break;
            case -130:
                CheckUnitStateManager.getInstance().setCheckingUnit(false);
                if (EFDroidApp.get().isInitialised() && SyncStateManager.getInstance().getSyncState() != 101) {
                    getView().onProgressSyncStopped();
                }
                SyncStateManager.getInstance().enableSync();
                break;
            default:
                break;
        }
    }


    /**
     * A progress sync start also triggers a unit check.
     */
    public void processSyncProgressEvent(SyncProgressEvent event) {
        switch (event.getStatus()) {
            case -110:
                SyncStateManager.getInstance().setSyncState(101);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncStarted();
                }
                processCheckUnit();
                break;
            case -100:
                SyncStateManager.getInstance().setSyncState(102);
                // On success the stored "display_update_dialog_timestamp" value is cleared.
                getDomainProvider().saveStringSP(null, "display_update_dialog_timestamp", null);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncSucceeded();
                }
                break;
            case -130:
                // Progress failures record 103, while enrollment and classroom failures record
                // 104.
                SyncStateManager.getInstance().setSyncState(103);
                processError(event.getErrorCode(), event.getErrorMessage());
                processCheckUnitFailed();
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks classroom sync in the same start, success and failure states as the other syncs;
     * other statuses are ignored.
     */
    public void processSyncClassroomsEvent(SyncClassroomsEvent event) {
        switch (event.getStatus()) {
            case -110:
                SyncStateManager.getInstance().setSyncState(101);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncStarted();
                }
                break;
            case -100:
                SyncStateManager.getInstance().setSyncState(102);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncSucceeded();
                }
                break;
            case -130:
                SyncStateManager.getInstance().setSyncState(104);
                // As with user-context failures, the task data must be an ErrorObject or null, or
                // the cast throws.
                processErrorWithExtra(event.getErrorMessage(), event.getErrorCode(), (ErrorObject) event.getTaskResult().getData());
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncFailed();
                }
                break;
        }
    }

    /**
     * Enrollment sync follows the same branching as processUpdateUserContextEvent, except that
     * there is no force-update check.
     */
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent event) {
        switch (event.getStatus()) {
            case -100:
                // On success the sync time is stored before either path runs.
                setLastSyncTime();
                if (!event.getTaskResult().isStartNextTask()) {

                    afterEnrollmentSyncedSuccessfully(event);

                } else {
                    SyncStateManager.getInstance().setSyncState(102);
                    if (EFDroidApp.get().isInitialised()) {
                        baseView.onProgressSyncSucceeded();
                    }
                }
                break;
            case -110:
                SyncStateManager.getInstance().setSyncState(101);
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncStarted();
                }
                break;
            case -130:
                SyncStateManager.getInstance().setSyncState(104);
                // Unlike the user-context failure, no extra error object is attached here.
                processError(event.getErrorCode(), event.getErrorMessage());
                if (EFDroidApp.get().isInitialised()) {
                    baseView.onProgressSyncFailed();
                }
                if (event.getTaskResult().getTag() == TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId()) {
                    processCheckUnitFailed();
                }
                break;
            case -140:
                if (event.getTaskResult().getTag() == TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId()) {
                    processCheckUnit();
                }
                break;
            default:
                break;
        }
    }

}
