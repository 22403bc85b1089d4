/*
 * Drives one module screen. It builds a ModuleViewModel from the module found by unit, lesson and
 * module id in the active level, tracks the download state of the module's media, and walks the
 * view through the module's activities in list order. It also turns each activity's answers into
 * score and progress fractions for the domain score engine. Download, sync and writing-status bus
 * events arrive through the get* and process* handlers, which update the shared moduleViewModel
 * and push it to the IModuleView. initViewModel has to run before most other methods, because they
 * dereference moduleViewModel, and loadFirstActivity or loadFirstAllowedActivity starts the score
 * engine whose callbacks return through scoreUpdateListener.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.constants.EngageConstants;
import com.ef.core.engage.execution.events.SyncFailureEvent;
import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.ActivityTemplateType;
import com.ef.core.engage.ui.screens.activity.interfaces.IModuleView;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.WritingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.listener.ScoreResolver;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.WritingStatusEvent;
import com.ef.engage.domainlayer.graduation.ScoreRecord;
import com.ef.engage.domainlayer.graduation.interfaces.ScoreUpdateListener;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.workflow.FlowResult;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implements ScoreResolver so activity views can report correct answers and finished questions;
 * updateActivityScore and updateQuestionProgress turn these into fractions of the current
 * activity's weight.
 */
public class ModulePresenter extends BasePresenter<IModuleView> implements ScoreResolver
{
    /**
     * Progress value treated as a finished download. Reaching it in processDownloadProgress
     * rebuilds the downloaded view model, and isProgressValid treats it, like 0, as not
     * mid-download.
     */
    public static final int MAX_DOWNLOAD_PROGRESS = 100;
    /**
     * Minimum activity count for hasReviewKeyLanguage. A type 1 module with at least two
     * activities makes loadFirstAllowedActivity start at index 1 instead of 0.
     */
    public static final int FINAL_TASK_WITH_LF_NUM = 2;

    /**
     * Assigned by ModulePresenter$$InjectAdapter.injectMembers, which writes this field directly
     * from its linked binding before running BasePresenter's member injection, so the field must
     * stay reachable from that package.
     */
    @Inject
    protected AbstractEnrollmentSyncHandler enrollmentSyncHandler;

    /**
     * These ids locate the module through the active level's unit and lesson, and they are the
     * keys used when reading and recording download state and progress.
     */
    protected int unitId;
    protected int lessonId;
    protected int moduleId;

    /**
     * Index into moduleViewModel's activity list. It starts at 0, only getNextActivity advances
     * it, and doResetActivities puts it back to 0.
     */
    protected int currentActivityIndex;
    /**
     * Filled from the view model in initViewModel; processSyncEnrollmentEvent reloads it from the
     * domain module after a sync.
     */
    protected int score;
    /**
     * Snapshot taken in initViewModel; later star changes go to moduleViewModel, not to this
     * field.
     */
    protected int starNum;
    /**
     * Set by initViewModel when a type 14 activity has a prompt with a challenging paragraph or a
     * free-form gap fill; while true, initStars leaves the star count alone.
     */
    protected boolean hasFreeFormOrChallengingParagraph;
    /**
     * Set by the first module score callback and never cleared in this class; once it is true,
     * updateViewModel stops refreshing from download state.
     */
    protected boolean progressChanged = false;

    /**
     * Type of the activity now shown, -1 before any activity loads; handleQuittingOperation
     * branches on it.
     */
    protected int currentActivityType = -1;

    /**
     * Null until initViewModel runs; initDownloadedModuleViewModel replaces it with a model built
     * for downloaded content.
     */
    protected ModuleViewModel moduleViewModel;

    // Init, and Dispose Methods
    // =================================================================================================================
    public ModulePresenter(IModuleView pView, Context pContext, int pUnitId, int pLessonId, int pModuleId)
    {
        super(pView, pContext);
        unitId = pUnitId;
        lessonId = pLessonId;
        moduleId = pModuleId;
    }

    @Override
    public void dispose()
    {
        // Listeners are removed by unit id and by module id, each only when the domain provider
        // has a flow for that id, and this happens before base disposal.
        if (getDomainProvider().hasFlow(unitId))
        {
            getDomainProvider().removeWorkflowListener(unitId);
        }
        if (getDomainProvider().hasFlow(moduleId))
        {
            getDomainProvider().removeWorkflowListener(moduleId);
        }
        super.dispose();
    }

    // Private Class Methods
    // =================================================================================================================
    private void doFinishCurrentActivity(boolean pIsPass)
    {
        // At the last activity, this branch reports the module result instead of advancing;
        // getNextActivity would throw there.
        if (hasNextActivity())
        {
            ActivityViewModel _model = getNextActivity();
            currentActivityType = _model.getType();
            getView().updateActivityData(_model);
        }
        else
        {
            // Percentage and stars come from the view model, which onModuleScoreUpdated keeps
            // current through updateProgress.
            int _scorePercent = moduleViewModel.getPercentagePassed();
            int _stars = moduleViewModel.getStarNum();
            Timber.i("doFinishActivity percentagePassed=%d stars=%d", _scorePercent, _stars);
            getView().endActivityData(_scorePercent, _stars, pIsPass);
            // Tells the score engine whether the module counts as writing, meaning type 1 or 18
            // with at least one writing gap-fill activity that has feedback.
            getDomainProvider().getScoreEngine().processModuleCompletion(moduleId, isModuleWriting());
        }
    }

    private void doResetActivities()
    {
        // Clears the score engine's record for this module first, so scores from the previous
        // attempt do not carry into the restarted activities.
        getDomainProvider().getScoreEngine().resetModule(moduleId);
        // May keep the star count when hasFreeFormOrChallengingParagraph is set.
        initStars();
        getView().updateScoreNum(0, 0);
        getView().updateQuestionProgress(0);
        currentActivityIndex = 0;
        ActivityViewModel _model = getCurrentActivity();
        currentActivityType = _model.getType();
        getView().updateActivityData(_model);
    }

    private void doUpdateViewModel()
    {
        if (moduleViewModel != null)
        {
            // Reading the status also copies any stored progress into the view model when the
            // module is downloading, failed or cancelled.
            DownloadStates _moduleStatus = getItemDownloadStatus(unitId, lessonId, moduleId);
            moduleViewModel.setContentDownloaded(_moduleStatus);
            if (_moduleStatus == DownloadStates.DOWNLOADED)
            {
                // This replaces moduleViewModel, so the progress and data pushed below come from
                // the rebuilt model.
                initDownloadedModuleViewModel();
            }
            int _progress = moduleViewModel.getDownloadProgress();
            this.getView().setDownloadingProgress(moduleId, _progress);
            this.getView().updateModelData(moduleViewModel);
        }
    }

    private ActivityViewModel getCurrentActivity()
    {
        // Throws IndexOutOfBoundsException if the module has no activities.
        return moduleViewModel.getActivityViewModels().get(currentActivityIndex);
    }

    private DownloadStates getItemDownloadStatus(int pUnitId, int pLessonId, int pModuleId)
    {
        // The download progress service works out the item's state from all three ids;
        // setProgressIfNeeded then syncs the stored progress for the module id.
        DownloadStates _itemStatus = engageProvider.getDownloadProgressService().configureItemDownloadStatus(pUnitId, pLessonId, pModuleId);
        setProgressIfNeeded(pModuleId, _itemStatus);
        return _itemStatus;
    }

    private ActivityViewModel getNextActivity()
    {
        // Checks the next index before advancing, so a failed check leaves currentActivityIndex
        // unchanged. With 3 activities at index 2, index 3 against size 3 throws
        // IndexOutOfBoundsException, which is why callers check hasNextActivity or
        // hasReviewKeyLanguage first.
        Preconditions.checkElementIndex(currentActivityIndex + 1, moduleViewModel.getActivityViewModels().size());
        ActivityViewModel _model = moduleViewModel.getActivityViewModels().get(++currentActivityIndex);
        return _model;
    }

    /**
     * Collects, in list order, the ids of activities whose type equals the writing gap-fill
     * template's ordinal and that also have writing feedback.
     */
    private List<Integer> getWritingActivities()
    {
        List<ActivityViewModel> _activityModels = moduleViewModel.getActivityViewModels();
        List<Integer> _writingActivityIDs = new ArrayList<Integer>();
        for (ActivityViewModel _am : _activityModels)
        {
            if (_am.getType() == ActivityTemplateType.EFLTEMPLATE_TYPE_WRITING_GAP_FILL.ordinal()
                    && _am.hasWritingFeedback())
            {
                _writingActivityIDs.add(_am.getId());
            }
        }

        return _writingActivityIDs;
    }

    private void initDownloadedModuleViewModel()
    {
        // Each lookup in this chain is done by id, and the result is passed to the model built for
        // downloaded content.
        Module _module = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId).getModuleById(moduleId);
        try
        {
            // The true flag separates this model from the one initViewModel builds with false.
            moduleViewModel = new ModuleViewModel(_module, true);
        }
        catch (NullPointerException np)
        {
            // The error text gives 1-based positions taken from indexOf plus one, with the level's
            // order id. For example, a unit id that is second in getUnitIds gives "Unit 2"; an id
            // not found gives 0.
            int levelNo = getDomainProvider().getEnrolledLevel().getOrderId();
            int unitNo = getDomainProvider().getActiveLevel().getUnitIds().indexOf(unitId) + 1;
            int lessonNo = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonIds().indexOf(lessonId) + 1;
            int moduleNo = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId).getModuleIds().indexOf(moduleId) + 1;

            String errorTemplate = "You met a Course Data Error at %s, %s, %s, %s, please clear all the cache data of the APP from setting page and retry.";
            String errorMessage = String.format(errorTemplate, "Module " + moduleNo, "Lesson " + lessonNo, "Unit " + unitNo, "Level " + levelNo);

            // Pressing OK leaves the screen through goBack.
            getView().showAlertDialogOneButton("Course Data Error", errorMessage, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), new MaterialDialog.ButtonCallback()
            {
                @Override
                public void onPositive(MaterialDialog dialog)
                {
                    getView().goBack();
                }
            });
        }
        // Marks the content downloaded, then asks for writing status, which may disable the start
        // button until a status event comes back.
        moduleViewModel.setContentDownloaded(DownloadStates.DOWNLOADED);

        queryFeedbackStatus();
    }

    private void initScoreEngine()
    {
        // Removes any earlier listener before starting, so score callbacks reach this presenter's
        // scoreUpdateListener.
        getDomainProvider().getScoreEngine().removeScoreListener();
        // Start time is passed in whole seconds (milliseconds divided by 1000), together with the
        // module's activity weights used for scoring.
        getDomainProvider().getScoreEngine().startModule(
                                System.currentTimeMillis() / 1000,
                                moduleId, lessonId, unitId,
                                getDomainProvider().getActiveLevel().getLevelId(),
                                moduleViewModel.getActivityWeights(),
                                scoreUpdateListener);
    }

    private boolean isModuleWriting()
    {
        // Both parts are needed: the module type must allow writing, and at least one activity
        // must qualify in getWritingActivities.
        return this.mayModuleHaveWritingActivity() && !this.getWritingActivities().isEmpty();
    }

    private boolean mayModuleHaveWritingActivity()
    {
        int _type = moduleViewModel.getType();
        return _type == 1 // only these module types can contain writing activities
                || _type == 18;
    }

    private void queryFeedbackStatus()
    {
        // When writing activities exist, their status is requested and the start button is
        // disabled; processWritingStatusEvent enables it again.
        if (this.mayModuleHaveWritingActivity())
        {
            List<Integer> _writingIDs = getWritingActivities();
            if (_writingIDs.size() > 0)
            {
                getDomainProvider().getProgressService().loadWritingStatus(_writingIDs);
                this.getView().enableStartModule(false);
            }
        }
    }

    private void setProgressIfNeeded(int pItemId, DownloadStates pDownloadStatus)
    {
        // Only downloading, failed and cancelled states copy progress, and only when the service
        // holds progress for the item; other states leave the view model's progress as it is.
        switch (pDownloadStatus)
        {
            case DOWNLOADING:
            case FAILED:
            case CANCELLED:
                if (this.engageProvider.getDownloadProgressService().hasItemProgress(pItemId))
                {
                    moduleViewModel.setDownloadProgress(
                            this.engageProvider.getDownloadProgressService().getItemProgress(pItemId));
                }
                break;

            default:
        }
    }

    // Protected and Public Class Methods
    // =================================================================================================================

    protected void downloadEventSuccessful(int pItemId)
    {
        // Subclasses may override
    }


    protected void downloadEventCancelled(int pItemId)
    {
        // The state is recorded under the event's item id, but the refresh always marks this
        // presenter's module view model.
        engageProvider.getDownloadProgressService().addItemDownloadState(pItemId, DownloadStates.CANCELLED);
        refreshModuleViewModel(DownloadStates.CANCELLED);
    }

    protected void downloadEventFailed(int pItemId, int pErrorCode)
    {
        // The error is shown first, then the item is recorded as NOT_DOWNLOADED rather than
        // FAILED.
        AbstractDomainErrors _error = getDomainErrors().setErrorCode(pErrorCode);
        processError(_error);
        engageProvider.getDownloadProgressService().addItemDownloadState(pItemId, DownloadStates.NOT_DOWNLOADED);
        refreshModuleViewModel(DownloadStates.NOT_DOWNLOADED);
    }

    protected void downloadEventStart(int pItemId)
    {
        // An INITIALISING module moves to DOWNLOADING in processDownloadProgress once progress for
        // its unit arrives.
        engageProvider.getDownloadProgressService().addItemDownloadState(pItemId, DownloadStates.INITIALISING);
        refreshModuleViewModel(DownloadStates.INITIALISING);
    }

    /**
     * Returns false without starting when there is no view model, no network (error 10001 shown),
     * the network is not allowed for downloading, or storage is low. Otherwise it starts the
     * download and returns true before the result arrives.
     */
    public boolean downloadMediaFiles()
    {
        boolean _downloading = true;
        if (moduleViewModel == null)
        {
            _downloading = false;
            return _downloading;
        }

        if (!engageUtilities.isNetworkAvailable())
        {
            AbstractDomainErrors _error = getDomainErrors().setErrorCode(10001);
            getView().showAlertDialog(_error.getErrorMessage());
            _downloading = false;
            return _downloading;
        }

        if (!isNetworkAvailableForDownloading())
        {
            getView().showDownloadOverCellularError();
            return false;
        }

        if (engageUtilities.hasLowStorage())
        {
            onLowStorageEvent(null);
            _downloading = false;
            return _downloading;
        }
        getDomainProvider().getDownloadService().downloadModuleContent(unitId, lessonId, moduleId, new FlowResult()
        {
            @Override
            public void onSuccess(Object pResult)
            {
                // The result is a set of download tags. An empty set, or tags whose files are all
                // present, means the module is ready at once; any other set leaves progress events
                // to finish the download.
                LinkedHashSet _downloadTags = (LinkedHashSet) pResult;
                if (_downloadTags.size() == 0 || getDomainProvider().getDownloadService().haveAllFilesDownloaded(_downloadTags))
                {
                    // All files are cached or no download tags
                    refreshModuleViewModel(DownloadStates.DOWNLOADED);
                    // The state is recorded before the rebuild, so later status reads for this
                    // module report DOWNLOADED.
                    engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.DOWNLOADED);
                    initDownloadedModuleViewModel();
                }
                else
                {
                    refreshModuleViewModel(DownloadStates.DOWNLOADING);
                    engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.DOWNLOADING);
                }
            }

            @Override
            public void onError(int pErrorCode)
            {

            }
        });

        return _downloading;
    }

    public void finishActivity(boolean pIsPass)
    {
        // Logs the index before finishing, because doFinishCurrentActivity may advance it.
        Timber.i("finishActivity index=" + currentActivityIndex);
        doFinishCurrentActivity(pIsPass);
    }

    public int getCurrentActivityIndex()
    {
        return currentActivityIndex;
    }

    public int getCurrentModuleType()
    {
        // Throws NullPointerException if no view model exists yet; getModuleType returns -1 in
        // that case instead.
        return moduleViewModel.getType();
    }

    public void getDownloadEvent(DownloadEvent pDownloadEvent)
    {
        // Events are ignored until the application is initialised, and also when the tag, which
        // holds the item id, is null.
        if (EFDroidApp.get().isInitialised())
        {
            Integer _downloadedId = (Integer) pDownloadEvent.getTag();
            if (_downloadedId == null)
            {
                return;
            }
            int _status = pDownloadEvent.getStatus();
            // Each of the four known status values goes to the cancelled, failed, successful or
            // start handler; any other status is ignored.
            switch (_status)
            {
                case -150:
                    downloadEventCancelled(_downloadedId);
                    break;

                case -130:
                    downloadEventFailed(_downloadedId, pDownloadEvent.getErrorCode());
                    break;

                case -100:
                    downloadEventSuccessful(_downloadedId);
                    break;

                case -110:
                    downloadEventStart(_downloadedId);
                    break;

                default:
            }
        }
    }

    /**
     * Synchronized, so status events on this presenter are handled one at a time. The view is
     * refreshed after any status once the application is initialised.
     */
    public synchronized void getDownloadProgressEvent(DownloadStatusEvent pDownloadStatusEvent)
    {
        if (EFDroidApp.get().isInitialised())
        {
            switch (pDownloadStatusEvent.getStatus())
            {
                case -130:
                    // processDownloadFailure shows an error only if this module is in the failed
                    // set; the error below is shown for every event with this status.
                    processDownloadFailure(pDownloadStatusEvent);
                    AbstractDomainErrors _downloadErrors = getDomainErrors().setErrorCode(pDownloadStatusEvent.getErrorCode());
                    processError(_downloadErrors);
                    break;

                case -100:
                    processDownloadProgress(pDownloadStatusEvent);
                    break;

                case -110:
                    processDownloadCanceled(pDownloadStatusEvent);
                    break;

                default:
            }
            getView().refreshView();
        }
    }

    public File getDownloadedFile(String pFileName)
    {
        // An empty name returns null without touching the download cache.
        if (Utils.isStringEmpty(pFileName))
        {
            return null;
        }
        return getDomainProvider().getDownloadService().getDownloadCache().getFile(pFileName);
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public int getModuleStarNum()
    {
        // Derived from the view model's current percentage, not from the starNum snapshot.
        return EngageConstants.scoreToStars(moduleViewModel.getPercentagePassed());
    }

    public int getModuleType()
    {
        if (moduleViewModel != null)
        {
            return moduleViewModel.getType();
        }
        return -1;
    }

    public ModuleViewModel getModuleViewModel()
    {
        return moduleViewModel;
    }

    public String getProgessResultText()
    {
        // Three, two and one stars map to descending praise blurbs; any other count, including 0,
        // gives the not-passed text.
        int _star = EngageConstants.scoreToStars(moduleViewModel.getPercentagePassed());
        switch (_star)
        {
            case 3:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OUTSTANDING);
            case 2:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_VERY_GOOD);
            case 1:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOOD);
            default:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NOT_PASSED);
        }
    }

    public int getQuestionNumber()
    {
        // Returns the current activity's weight, which the view shows as its number of questions.
        return moduleViewModel.getActivityWeightAt(currentActivityIndex);
    }

    public int getScore()
    {
        return score;
    }

    public int getStarNum()
    {
        return starNum;
    }

    public void handleQuittingOperation()
    {
        int _star = moduleViewModel.getStarNum();
        String _quittingText = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_MOD_QUIT_CONFIRM);
        String _loseStarsTextLeft = "";
        // For a type 14 activity the star count is forced to 0 with no lose-star line. Otherwise
        // one star adds the singular line and more stars add the plural line, each on a new line.
        if (currentActivityType == 14)
        {
            _star = 0;
        }
        else if (_star == 1)
        {
            _loseStarsTextLeft = "\n" + Utils.getStaticTranslation(ApplicationBlurbs.BLURB_MOD_LOSE_STAR);
        }
        else if (_star > 1)
        {
            _loseStarsTextLeft = "\n" + Utils.getStaticTranslation(ApplicationBlurbs.BLURB_MOD_LOSE_STARS);

        }
        // The joined text is used as a format string, with the star count as its argument.
        String _toastText = String.format(_quittingText + _loseStarsTextLeft, _star);
        getView().showQuittingPopWindow(_toastText, _star);
    }

    public boolean hasNextActivity()
    {
        // With 3 activities, index 1 gives true and index 2 gives false.
        return currentActivityIndex + 1 < moduleViewModel.getActivityViewModels().size();
    }

    public boolean hasReviewKeyLanguage()
    {
        // Also returns false when there is no view model, so it can be called before
        // initViewModel.
        return moduleViewModel != null
                && moduleViewModel.getType() == 1
                && moduleViewModel.getActivityNum() >= FINAL_TASK_WITH_LF_NUM;
    }

    public void initStars()
    {
        // Leaves stars unchanged for modules flagged in initViewModel; any other module drops to 0
        // stars.
        if (hasFreeFormOrChallengingParagraph)
        {
            return;
        }
        moduleViewModel.setStarNum(0);
    }

    public void initViewModel()
    {
        Module _module = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId).getModuleById(moduleId);
        // Built with false here; initDownloadedModuleViewModel later rebuilds it with true once
        // content is present.
        moduleViewModel = new ModuleViewModel(_module, false);
        score = moduleViewModel.getScore();
        starNum = moduleViewModel.getStarNum();
        // Scans type 14 activities' prompts and stops at the first challenging paragraph or
        // free-form gap fill. The flag is never reset to false here.
        for (ActivityViewModel activityViewModel : moduleViewModel.getActivityViewModels())
        {
            if (activityViewModel.getType() == 14)
            {
                for (PromptViewModel promptViewModel : activityViewModel.getPromptViewModels())
                {
                    WritingMaterialViewModel writingMaterialViewModel = promptViewModel.getWritingMaterialViewModel();
                    if (writingMaterialViewModel.hasChallengingParagraph()
                            || writingMaterialViewModel.getGapFillStyle().equals(WritingMaterialViewModel.GapFillStyle.FREE_FORM))
                    {
                        hasFreeFormOrChallengingParagraph = true;
                        return;
                    }
                }
            }
        }
    }

    public boolean isNotEnglish()
    {
        final String ENGLISH = "English";
        // Compares the current language's display name with the literal English.
        return !(getDomainProvider().getCurrentLanguage().getDisplayName().equals(ENGLISH));
    }



    public boolean isProgressChanged()
    {
        return this.progressChanged;
    }

    public boolean isProgressValid()
    {
        int _downloadProgess = moduleViewModel.getDownloadProgress();
        // True for any value other than 0 and 100, so 45 gives true while 0 and 100 give false.
        return !(_downloadProgess == 0 || _downloadProgess == MAX_DOWNLOAD_PROGRESS);
    }

    public boolean isShowingPopupWindow()
    {
        return this.getView().isShowingPopupWindow();
    }

    public boolean isShowingStoryLine()
    {
        return this.getView().isShowingStoryLine();
    }

    public void loadFirstActivity()
    {
        // The score engine starts even when there is no view. The index is not reset here, so this
        // relies on it still being 0.
        initScoreEngine();
        if (getView() != null)
        {
            getView().updateScoreNum(0, 0);
            getView().updateQuestionProgress(0);
            ActivityViewModel _model = getCurrentActivity();
            currentActivityType = _model.getType();
            getView().updateActivityData(_model);
        }
    }

    public void loadFirstAllowedActivity()
    {
        initScoreEngine();
        if (getView() != null)
        {
            getView().updateScoreNum(0, 0);
            getView().updateQuestionProgress(0);

            ActivityViewModel _model;
            // When true, getNextActivity moves the index to 1, so the first activity is skipped
            // for scoring and display.
            if (hasReviewKeyLanguage())
            {
                // increase the currentActivityIndex by 1
                _model = getNextActivity();
            }
            else
            {
                _model = getCurrentActivity();
            }
            currentActivityType = _model.getType();
            getView().updateActivityData(_model);
        }
    }

    public void onLoadAudioFailed()
    {
        // Shows the message, then finishes the activity as not passed, which advances or ends the
        // module.
        getView().showToastMessage(context.getString(R.string.failed_load_audio));
        finishActivity(false);
    }

    public void onLowStorageEvent(LowStorageEvent pEvent)
    {
        // The event argument is never read, which lets downloadMediaFiles call this with null.
        getView().showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOW_STORAGE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOW_STORAGE_BODY), Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    protected void processDownloadCanceled(DownloadStatusEvent pEvent)
    {
        refreshModuleViewModel(DownloadStates.CANCELLED);
    }

    protected void processDownloadFailure(DownloadStatusEvent pEvent)
    {
        // The event data is a set of module ids as strings; nothing happens unless this module's
        // id is in it.
        Set<String> _failModuleId = (Set<String>) pEvent.getData();
        if (_failModuleId.contains(Integer.toString(moduleId)))
        {
            AbstractDomainErrors _error = getDomainErrors().setErrorCode(pEvent.getErrorCode());
            processError(_error);
            refreshModuleViewModel(DownloadStates.FAILED);
        }
    }

    protected void processDownloadProgress(DownloadStatusEvent pEvent)
    {
        // The data maps string item ids to progress. With moduleId 42 and {"42": 100}, the view
        // shows 100, the model is rebuilt as downloaded, and the new model is pushed.
        Map<String, Integer> _progressData = (Map<String, Integer>) pEvent.getData();
        if (_progressData.containsKey(Integer.toString(moduleId)))
        {
            Log.v("http>>", "Module: " + moduleId + " is downloading");
            int _progress = ((Map<String, Integer>) pEvent.getData()).get(Integer.toString(moduleId));
            this.getView().setDownloadingProgress(moduleId, _progress);
            moduleViewModel.setDownloadProgress(_progress);
            if (_progress == MAX_DOWNLOAD_PROGRESS)
            {
                initDownloadedModuleViewModel();
            }
            this.getView().updateModelData(moduleViewModel);
        }
        else if (_progressData.containsKey(Integer.toString(unitId)) && engageProvider.getDownloadProgressService().getItemDownloadState(moduleId) == DownloadStates.INITIALISING)
        {
            Log.v("http>>", "Module: " + moduleId + " is not yet downloading");
            refreshModuleViewModel(DownloadStates.DOWNLOADING);
        }
    }

    @Override
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent pEvent)
    {
        // On this status the sync state is set to 104 and a SyncFailureEvent carrying the error is
        // posted; base handling is skipped.
        if (pEvent.getStatus() == -130)
        {
            SyncStateManager.getInstance().setSyncState(104);
            getDomainProvider().postBusEvent(new SyncFailureEvent().setErrorCode(pEvent.getErrorCode()).setErrorMessage(pEvent.getErrorMessage()));
        }
        else
        {
            // On this status the score is reloaded from the domain module and stars are derived
            // from it before base handling.
            if (pEvent.getStatus() == -100)
            {
                score = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId).getModuleById(moduleId).getScore();
                moduleViewModel.setScore(score);
                moduleViewModel.setStarNum(EngageConstants.scoreToStars(score));
            }

            super.processSyncEnrollmentEvent(pEvent);
        }
    }

    @Override
    public void processSyncProgressEvent(SyncProgressEvent pEvent)
    {
        // Same pattern as enrollment sync, but with sync state 103.
        if (pEvent.getStatus() == -130)
        {
            SyncStateManager.getInstance().setSyncState(103);
            getDomainProvider().postBusEvent(new SyncFailureEvent().setErrorCode(pEvent.getErrorCode()).setErrorMessage(pEvent.getErrorMessage()));
        }
        else
        {
            super.processSyncProgressEvent(pEvent);
        }
    }

    @Override
    public void processUpdateUserContextEvent(UpdateUserContextEvent pEvent)
    {
        // Same pattern, and the failure event also carries the task result.
        if (pEvent.getStatus() == -130)
        {
            SyncStateManager.getInstance().setSyncState(104);
            getDomainProvider().postBusEvent(new SyncFailureEvent().setErrorCode(pEvent.getErrorCode()).setErrorMessage(pEvent.getErrorMessage()).setTaskResult(pEvent.getTaskResult()));
        }
        else
        {
            super.processUpdateUserContextEvent(pEvent);
        }
    }

    public void processWritingStatusEvent(WritingStatusEvent pEvent)
    {
        // Both statuses enable the start button again after queryFeedbackStatus disabled it.
        switch (pEvent.getStatus())
        {
            case -130:
            case -100:
                if (getView() != null)
                {
                    getView().enableStartModule(true);
                }
                break;

            default:
        }
    }

    public void refreshModuleViewModel(DownloadStates pState)
    {
        // Needs a view model; only the view update is guarded against a null view.
        moduleViewModel.setContentDownloaded(pState);
        if (getView() != null)
        {
            getView().updateModelData(moduleViewModel);
        }
    }

    public void resetActivities()
    {
        doResetActivities();
    }

    public void resetViewModel()
    {
        // Override in child class if needed
    }

    @Override
    public void switchLevel(int pLevel)
    {
        // The level argument is not used; afterSwitchLevel does the work.
        afterSwitchLevel();
    }

    @Override
    public void updateActivityScore(int pCorrect)
    {
        // Score is correct answers over the activity weight, capped at 1, and 0 for weight 0. With
        // weight 4, 3 correct gives 0.75 and 5 correct gives 1.0.
        int _weight = moduleViewModel.getActivityWeightAt(currentActivityIndex);
        float _score = _weight == 0 ? 0 : Math.min((float) pCorrect / (float) _weight, 1.0f);
        Timber.i("updateActivityScore correctAnswers=%d weight=%d score=%.3f", pCorrect, _weight, _score);
        getDomainProvider().getScoreEngine().updateScore(moduleId, currentActivityIndex, _score);
    }

    @Override
    public void updateQuestionProgress(int pFinishedQuestion)
    {
        // Same ratio and cap as the score, applied to finished questions.
        int _weight = moduleViewModel.getActivityWeightAt(currentActivityIndex);
        float _progress = _weight == 0 ? 0 : Math.min((float) pFinishedQuestion / (float) _weight, 1.0f);
        Timber.i("updateActivityProgress finishedAnswers=%d weight=%d progress=%.3f", pFinishedQuestion, _weight, _progress);
        getDomainProvider().getScoreEngine().updateProgress(moduleId, currentActivityIndex, _progress);
        // the view receives the updated progress through scoreUpdateListener
    }

    public void updateViewModel()
    {
        // Once a score callback has arrived, download-based refreshes stop, so they cannot
        // overwrite the updated model.
        if (isProgressChanged())
        {
            return;
        }
        doUpdateViewModel();
    }

    // Score Listener
    // =================================================================================================================
    private ScoreUpdateListener scoreUpdateListener = new ScoreUpdateListener()
    {
        @Override
        public void onModuleProgressUpdated(ScoreRecord pRecord)
        {
            // Forwards only the percentage to the view; the view model is not changed here.
            Timber.i("onQuestionProgressUpdate %d", pRecord.getPercentageProgress());
            if (getView() != null)
            {
                int _progress = pRecord.getPercentageProgress();
                getView().updateQuestionProgress(_progress);
            }
        }

        @Override
        public void onModuleScoreUpdated(ScoreRecord pRecord)
        {
            Timber.i("onModuleScoreUpdate %d", pRecord.getPercentageScore());
            // Sets the flag that stops updateViewModel, updates the view model from the record,
            // then shows the percentage and its star count.
            progressChanged = true;
            moduleViewModel.updateProgress(pRecord);
            if (getView() != null)
            {
                int _score = pRecord.getPercentageScore();
                int _star = EngageConstants.scoreToStars(_score);
                getView().updateScoreNum(_score, _star);
            }
        }
    };
}
