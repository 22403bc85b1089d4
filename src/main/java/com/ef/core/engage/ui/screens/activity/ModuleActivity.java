/*
 * Shows a module's overview (icon, name, introduction, tips, earned stars and download state) and,
 * once started, hosts the module's activities as fragments inside the activity_template layout. A
 * ModulePresenter built from the unit, lesson and module ids in the launching intent drives the
 * screen. The presenter calls back through IModuleView methods such as updateModelData,
 * updateActivityData, updateScoreNum and endActivityData, and each of these posts its UI work with
 * runOnUiThread. The moduleStarted flag splits the two phases: before it is set, model updates
 * redraw the overview and quitting simply finishes; after it is set, model updates are ignored and
 * quitting is handed to the presenter. Starting needs the RECORD_AUDIO permission, and a
 * non-review ending hands the score and stars to ModuleCelebrationActivity.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.IModuleView;
import com.ef.core.engage.ui.screens.components.StoryLinePopup;
import com.ef.core.engage.ui.screens.fragment.ActivityTemplateFragment;
import com.ef.core.engage.ui.screens.widget.ModuleHeaderView;
import com.ef.core.engage.ui.utils.PermissionHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.WritingMaterialViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The type parameter P only narrows the return type of getPresenter, which casts the base
 * presenter; createPresenter always builds a plain ModulePresenter.
 */
public class ModuleActivity<P extends ModulePresenter> extends BaseActivity<IModuleView, ModulePresenter> implements IModuleView {
    @BindView(R.id.activity_template)
    RelativeLayout activityLayout;

    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;

    @BindView(R.id.download_progress_bar)
    ProgressBar downloadProgressBar;

    @BindView(R.id.download_progress_bar_layout)
    RelativeLayout downloadProgressBarLayout;

    @BindView(R.id.downloading_text)
    TextView downloadingText;

    @BindView(R.id.download_button)
    Button downloadButton;

    @BindView(R.id.review_key_language)
    Button reviewKeyLanguageButton;

    @BindView(R.id.module_body)
    RelativeLayout moduleBody;

    @BindView(R.id.start_activity)
    Button startActivityButton;

    @BindView(R.id.module_description)
    TextView module_description;

    @BindView(R.id.module_image)
    ImageView module_image;

    @BindView(R.id.module_text)      // Module Text
    TextView module_text;

    @BindView(R.id.titleLayout)       // (Progressbar)top bar
    ModuleHeaderView headerView;

    @BindView(R.id.module_tips)       // App tips
    TextView module_tips;

    @BindView(R.id.info_star_1)          // result stars
    ImageView info_start_1;

    @BindView(R.id.info_star_2)          // result stars
    ImageView info_start_2;

    @BindView(R.id.info_star_3)          // result stars
    ImageView info_start_3;

    @BindView(R.id.debug_pass_module)
    RelativeLayout debugPassModule;

    /**
     * These ids are read from the launching intent in createView and default to -1 when an extra
     * is absent. They are passed to the presenter and forwarded to the celebration screen.
     */
    protected int moduleId;
    protected int lessonId;
    protected int unitId;
    /**
     * Set to true by the start and review buttons and never reset in this class. Once set,
     * updateModelData ignores overview updates, onResume stops refreshing the view model, and
     * quitting goes through the presenter.
     */
    private boolean moduleStarted = false;
    /**
     * Created once in initQuittingConfirmPopupWindow; showQuittingPopWindow refills its texts and
     * stars before each show.
     */
    private PopupWindow quitPopWindow;

    private int currentScore;

    /**
     * Measured when the module starts and used as the bottom offset of the quit popup; it stays 0
     * until then.
     */
    private int navigationBarHeight;

    /**
     * Created in updateActivityData for the first final-task activity whose type is not 5. It is
     * hidden and cleared on retry and finish, and released on destroy; while it is null, a new one
     * may be created.
     */
    StoryLinePopup storyLine;
    /**
     * The fragment for the activity now shown. The popup, retry and story-line callbacks pause,
     * resume or reset it, so they expect updateActivityData to have run at least once.
     */
    private ActivityTemplateFragment currentFragment;

    /**
     * The permissions checked before starting; the same array is passed to the permission-denied
     * dialog.
     */
    private PermissionHelper.Permission[] permissions = new PermissionHelper.Permission[]{PermissionHelper.Permission.RECORD_AUDIO};
    ActivityResultLauncher<String[]> requestPermissionsLauncher;

    @Inject
    protected AbstractEngageProvider engageProvider;

    public ModuleActivity() {
        // Asks the domain graph for member injection at construction time, ahead of any lifecycle
        // callback that reads engageProvider.
        DomainProvider.getDomainGraph().inject(this);
        // Registered in the constructor, before the activity reaches STARTED, as androidx requires
        // for registerForActivityResult. The callback treats any false entry in the result map as
        // a denial, and an empty map counts as all granted.
        requestPermissionsLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    boolean grantedAllPermission = !result.containsValue(false);
                    if (!grantedAllPermission) {
                        // Show the permission denied dialog
                        Dialog permissionDeniedDialog = PermissionHelper.createPermissionsDialog(ModuleActivity.this,
                                permissions);
                        // createPermissionsDialog may return null; in that case nothing is shown
                        // and the module does not start.
                        if (permissionDeniedDialog != null)
                            permissionDeniedDialog.show();
                    } else
                        startActivityWithPermission();
                });
    }

    private void changeToCelebrationModeIfNeeded() {
        // Skipped when the activity is already finishing, for example if the user quit during the
        // 500 ms delay posted by endActivityData, so no celebration screen opens after quitting.
        if (isFinishing())
            return;

        Intent intent = new Intent(this, ModuleCelebrationActivity.class);
        intent.putExtra(getString(R.string.progress_text), getPresenter().getProgessResultText());
        intent.putExtra(getString(R.string.progress_star_num), getPresenter().getModuleStarNum());
        intent.putExtra(getString(R.string.module_id), moduleId);
        intent.putExtra(getString(R.string.lesson_id), lessonId);
        intent.putExtra(getString(R.string.unit_id), unitId);
        // The extras keys are string resources, so the receiving screen must read them with the
        // same resource ids.
        startActivity(intent);
        // This goes through the finish override below, which hides the story line and applies the
        // exit animation.
        this.finish();
    }

    private void clearModuleOverviewPage() {
        // Only hides the overview body; it stays in the layout while the activity fragment is
        // shown above it.
        moduleBody.setVisibility(View.INVISIBLE);
    }

    private long getCurrentTimeSeconds() {
        // Whole seconds since the epoch; integer division drops the remainder, so 12345 ms gives
        // 12.
        return System.currentTimeMillis() / 1000;
    }

    private void initQuittingConfirmPopupWindow() {
        // Inflated with a null parent, so the width and height are set on the popup window further
        // down.
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_module_quitting, null);

        // The PopupWindow object is reused if it already exists, but each call attaches a fresh
        // content view and fresh listeners.
        if (quitPopWindow == null)
            quitPopWindow = new PopupWindow(this);

        Button quitBtn = (Button) popupView.findViewById(R.id.quitBtn);
        Button retryBtn = (Button) popupView.findViewById(R.id.retryBtn);
        Button continueBtn = (Button) popupView.findViewById(R.id.continueBtn);


        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing fires the dismiss listener, which restores the window alpha and
                // resumes the fragment, before finish closes the screen.
                quitPopWindow.dismiss();
                finish();
            }
        });
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitPopWindow.dismiss();
                // Retry resets the fragment and then drops the story line, so the null check in
                // updateActivityData can create a new one for the next final task. It also hides
                // the header toggle icon and has the presenter reset its activities.
                currentFragment.onRetry();
                if (storyLine != null) {
                    storyLine.hide();
                    storyLine = null;
                }
                headerView.showToggleStoryLineIcon(false);
                getPresenter().resetActivities();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitPopWindow.dismiss();
            }
        });

        quitPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        quitPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, and
        // that dismissal also runs the dismiss listener.
        quitPopWindow.setFocusable(true);
        quitPopWindow.setOutsideTouchable(true);
        quitPopWindow.setContentView(popupView);
        // The background is fully transparent (alpha 0), so the inflated layout provides the
        // popup's whole look.
        quitPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        quitPopWindow.setAnimationStyle(R.style.anim_quit_popupwindow);
        quitPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        quitPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether from any button or an outside touch, restores full
                // window opacity and resumes the current fragment. This undoes the dimming and
                // pausing done in showQuittingPopWindow.
                Utils.setWindowAlpha(ModuleActivity.this, 1.0f);
                currentFragment.onResume();
            }
        });
    }

    private void initUi() {
        // The progress range is 0 to 100, matching setDownloadingProgress, which hides the bar
        // layout once progress reaches 100.
        downloadProgressBar.setMax(100);
        downloadProgressBar.setProgress(0);
        downloadButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOAD));
        downloadingText.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOADING));
        startActivityButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_START));
        reviewKeyLanguageButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_REVIEW_KEY_LANGUAGE));

        headerView.setIModuleHeaderListener(new ModuleHeaderView.IModuleHeaderListener() {
            @Override
            public void onQuitModule() {
                onQuit();
            }

            @Override
            public void onSkipActivity() {
                skipActivity();
            }

            @Override
            public void onStoryLineIconClicked() {
                // Does nothing while there is no story line. Hiding the story line resumes the
                // fragment, and showing it pauses the fragment.
                if (storyLine != null) {
                    if (storyLine.isShowing()) {
                        storyLine.hide();
                        currentFragment.onHideStoryLine();
                        currentFragment.onResume();
                    } else {
                        storyLine.show(false);
                        currentFragment.onShowStoryLine();
                        currentFragment.onPause();
                    }
                }
            }
        });
    }

    private void passedCurrentModule(ModuleViewModel moduleViewModel) {
        // Nothing is submitted for a module whose score is already 100 or more. Otherwise a single
        // ProgressRecord is built for the module id, with 100 and 1 and the current time in
        // seconds for both time arguments, and sent through the user service to submit and sync.
        if (moduleViewModel.getScore() >= 100)
            return;

        List<ProgressRecord> progressRecords = new ArrayList<>();
        progressRecords.add(new ProgressRecord(moduleViewModel.getId(), 100, 1,
                getCurrentTimeSeconds(), getCurrentTimeSeconds()));
        engageProvider.getEngageUserService()
                .submitAndSyncProgress(progressRecords);
    }

    private void skipActivity() {
        // The current question number is passed both as the activity score and as the question
        // progress, and then the activity is ended with false. The header only shows the skip
        // button in debug builds.
        getPresenter().updateActivityScore(getPresenter().getQuestionNumber());
        getPresenter().updateQuestionProgress(getPresenter().getQuestionNumber());
        getPresenter().finishActivity(false);
    }

    private void updateModuleInfo(ModuleViewModel moduleViewModel) {
        module_image.setImageResource(moduleViewModel.getModuleOverviewIcon());
        module_text.setText(moduleViewModel.getModuleName());
        // Utils converts the introduction's markups to HTML, and Html.fromHtml turns that into
        // styled text.
        String introHtml = Utils.getHtmlTextWithMarkups(moduleViewModel.getIntroduction());
        module_description.setText(Html.fromHtml(introHtml));

        setProgressResult(moduleViewModel.getStarNum());

        module_tips.setText(moduleViewModel.getTips());
    }

    private void updateProgressForWritingCombo(ActivityViewModel activityViewModel) {
        // Reached only for type 14 activities. The header score is refreshed as soon as any prompt
        // has a challenging paragraph or a free-form gap fill, and the break keeps the refresh to
        // one call.
        for (PromptViewModel promptViewModel : activityViewModel.getPromptViewModels()) {
            WritingMaterialViewModel writingMaterialViewModel = promptViewModel.getWritingMaterialViewModel();

            if (writingMaterialViewModel.hasChallengingParagraph()
                    || writingMaterialViewModel.getGapFillStyle().equals(WritingMaterialViewModel.GapFillStyle.FREE_FORM)) {
                updateScoreNum(getPresenter().getScore(), getPresenter().getStarNum());
                break;
            }
        }
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The ids are set before super.createView runs, so anything built during that call sees
        // the intent values rather than the field default of 0.
        moduleId = intent.getIntExtra(getString(R.string.module_id), -1);
        lessonId = intent.getIntExtra(getString(R.string.lesson_id), -1);
        unitId = intent.getIntExtra(getString(R.string.unit_id), -1);
        super.createView(savedInstanceState);

        setContentView(R.layout.activity_module);

        getWindow().setBackgroundDrawable(null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Views are bound here, before the debug button, initUi and the popup setup use the bound
        // fields.
        ButterKnife.bind(this);
        getPresenter().initViewModel();

        // The pass-module shortcut is wired and its visibility set only in debug builds. The
        // button is hidden once the module score is 100 or more, and refreshView re-checks this.
        if (ApplicationConfig.getInstance().isDebug()) {
            debugPassModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passedCurrentModule(getPresenter().getModuleViewModel());
                }
            });

            debugPassModule.setVisibility(getPresenter().getModuleViewModel().getScore() >= 100 ? View.INVISIBLE : View.VISIBLE);
        }

        initUi();
        initQuittingConfirmPopupWindow();

        registerBusListener();
    }

    @OnClick(R.id.download_button)
    public void downloadOnClick(View view) {
        // The screen switches to the progress layout only when the presenter accepts the download.
        // When it returns false, nothing changes and no analytics event is sent.
        if (getPresenter().downloadMediaFiles()) {
            downloadProgressBarLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            //Track biz event - DOWNLOAD_BUTTON_CLICKED
            EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.DOWNLOAD_BUTTON_CLICKED);
        }
    }

    @Override
    public void enableStartModule(boolean enabled) {
        // Posted with runOnUiThread so any thread may call this. The null checks skip the update
        // if the views are not bound. While disabled, the start button shows the sync-in-progress
        // text and both buttons are disabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (startActivityButton != null && reviewKeyLanguageButton != null) {
                    String text = enabled ? Utils.getStaticTranslation(ApplicationBlurbs.BLURB_START)
                            : Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SYNC_IN_PROGRESS);
                    startActivityButton.setText(text);
                    startActivityButton.setEnabled(enabled);
                    reviewKeyLanguageButton.setEnabled(enabled);
                }
            }
        });

    }

    @Override
    public void endActivityData(final int score, final int starNum, boolean fromReviewMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Review mode just closes the screen. Otherwise the header shows the final score
                // and stars, and the celebration screen opens 500 ms later, so the final header
                // state is visible for that long.
                if (fromReviewMode) {
                    finish();
                } else {
                    headerView.setProgress(score);
                    headerView.setStars(starNum);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeToCelebrationModeIfNeeded();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void finish() {
        // The story line is hidden on every path that finishes the screen.
        // overridePendingTransition is called right after super.finish, which is where the
        // platform expects it.
        if (storyLine != null) {
            storyLine.hide();
            storyLine = null;
        }
        super.finish();

        overridePendingTransition(R.anim.stay, R.anim.push_up_out);
    }

    @Override
    public boolean isShowingPopupWindow() {
        return quitPopWindow != null && quitPopWindow.isShowing();
    }

    @Override
    public boolean isShowingStoryLine() {
        return storyLine != null && storyLine.isShowing();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same quit logic as the close button, including the analytics
        // event.
        onQuit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (storyLine != null)
            storyLine.release();

        engageProvider = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled: it quits and still returns the superclass result. Any
        // other item returns false without reaching the superclass.
        if (item.getItemId() == android.R.id.home) {
            onQuit();
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The presenter's view model is reset on every pause, before the superclass runs. onResume
        // asks for a fresh one only while the module has not started.
        getPresenter().resetViewModel();
        super.onPause();
    }

    @Override
    public void onProgressSyncSucceeded() {
        // After a progress sync, the overview is redrawn from the presenter's current module view
        // model.
        super.onProgressSyncSucceeded();
        refreshView();
    }

    public void onQuit() {
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.CLOSE_BUTTON_CLICKED);

        // Before the module starts, quitting just finishes. After it starts,
        // handleQuittingOperation decides what happens.
        if (moduleStarted) {
            getPresenter().handleQuittingOperation();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.MODULE_SCREENSHOWN);
        // The view model is refreshed only once the app is initialised and while the overview is
        // still showing.
        if (EFDroidApp.get().isInitialised() && !moduleStarted) {
            getPresenter().updateViewModel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refreshView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike updateModelData, this redraws the module info even after the module has
                // started, although the overview body is invisible by then.
                updateModuleInfo(getPresenter().getModuleViewModel());
                if (ApplicationConfig.getInstance().isDebug()) {
                    // refresh our passing module button
                    debugPassModule.setVisibility(getPresenter().getModuleViewModel().getScore() >= 100 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.review_key_language)
    public void reviewKeyLanguageOnClick(View view) {
        // Uses the same start sequence as startActivityWithPermission, but without the permission
        // check or the analytics event, and it loads the first activity rather than the first
        // allowed one.
        clearModuleOverviewPage();

        getPresenter().loadFirstActivity();
        getPresenter().initStars();

        moduleStarted = true;

        // Measured on the content view at start time; the quit popup uses it as its bottom offset.
        navigationBarHeight = Utils.getNavigationBarHeight(findViewById(android.R.id.content));
    }

    @Override
    public void setDownloadingProgress(int maxProgress, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Values below 100 move the bar; a value of 100 or more hides the whole progress
                // layout instead.
                if (progress < 100)
                    downloadProgressBar.setProgress(progress);
                else
                    downloadProgressBarLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void setItemsDownloadStatus(final int index, final DownloadStates status) {

    }

    public void setProgressResult(int starNum) {
        // Lights the first starNum stars and greys the rest; for example, 2 colours stars 1 and 2
        // and greys star 3. A value outside 0 to 3 matches no case and leaves the icons unchanged.
        switch (starNum) {
            case 0:
                info_start_3.setImageResource(R.drawable.ic_star_celebration_gray);
                info_start_2.setImageResource(R.drawable.ic_star_celebration_gray);
                info_start_1.setImageResource(R.drawable.ic_star_celebration_gray);
                break;
            case 1:
                info_start_3.setImageResource(R.drawable.ic_star_celebration_gray);
                info_start_2.setImageResource(R.drawable.ic_star_celebration_gray);
                info_start_1.setImageResource(R.drawable.ic_star_celebration);
                break;
            case 2:
                info_start_3.setImageResource(R.drawable.ic_star_celebration_gray);
                info_start_2.setImageResource(R.drawable.ic_star_celebration);
                info_start_1.setImageResource(R.drawable.ic_star_celebration);
                break;
            case 3:
                info_start_3.setImageResource(R.drawable.ic_star_celebration);
                info_start_2.setImageResource(R.drawable.ic_star_celebration);
                info_start_1.setImageResource(R.drawable.ic_star_celebration);
                break;
        }
    }

    @Override
    public void showQuittingPopWindow(String tipText, int starNum) {
        // Returns without showing anything if the popup was never built. The button texts are
        // translated again and upper-cased on each show.
        if (quitPopWindow == null)
            return;

        View popupView = quitPopWindow.getContentView();
        Button quitBtn = (Button) popupView.findViewById(R.id.quitBtn);
        quitBtn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_QUIT).toUpperCase());
        Button retryBtn = (Button) popupView.findViewById(R.id.retryBtn);
        retryBtn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RETRY).toUpperCase());
        Button continueBtn = (Button) popupView.findViewById(R.id.continueBtn);
        continueBtn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CONTINUE).toUpperCase());

        TextView quitTipText = (TextView) popupView.findViewById(R.id.quitTipTextView);

        // All three stars are first reset to the fail icon, and then the first starNum stars get
        // the earned icon; for example, starNum 2 gives star_1 and star_2 earned and star_3
        // failed. Any tag past star_3 finds no view and is skipped by the null check.
        ImageView starImage = (ImageView) popupView.findViewWithTag("star_1");
        starImage.setImageResource(R.drawable.star_module_fail_lov);
        starImage = (ImageView) popupView.findViewWithTag("star_2");
        starImage.setImageResource(R.drawable.star_module_fail_lov);
        starImage = (ImageView) popupView.findViewWithTag("star_3");
        starImage.setImageResource(R.drawable.star_module_fail_lov);

        for (int i = 0; i < starNum; i++) {
            starImage = (ImageView) popupView.findViewWithTag("star_" + (i + 1));
            if (starImage != null) {
                starImage.setImageResource(R.drawable.star_module_lov);
            }
        }

        quitTipText.setText(tipText);
        // Anchored at the bottom of rootLayout and raised by navigationBarHeight.
        quitPopWindow.showAtLocation(
                (View) findViewById(R.id.rootLayout), Gravity.BOTTOM, 0, navigationBarHeight);
        // The window is dimmed only when a story line exists but is hidden. The fragment is paused
        // in every case, and the dismiss listener restores both.
        if (storyLine != null && !storyLine.isShowing())
            Utils.setWindowAlpha(ModuleActivity.this, 0.4f);
        currentFragment.onPause();
    }

    @OnClick(R.id.start_activity)
    public void startActivityOnClick(View view) {
        // Check permissions before starting module
        final int permissionCount = permissions.length;
        // Collects each listed permission that is not yet granted. With none missing the module
        // starts at once; otherwise only the missing permissions are requested, and the launcher
        // callback starts the module if all of them are granted.
        ArrayList<String> permissionsToAcquire = new ArrayList<>();
        for (int permissionIndex = 0; permissionIndex < permissionCount; permissionIndex++) {
            PermissionHelper.Permission permission = permissions[permissionIndex];
            int permissionCheckResult = ContextCompat.checkSelfPermission(
                    this, permission.getPermissionName());

            // If the permission is not granted
            if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                permissionsToAcquire.add(permission.getPermissionName());
            }
        }

        if (permissionsToAcquire.isEmpty())
            startActivityWithPermission();
        else {
            // Request the permission that is preventing us from continuing and callback will handle what to do based on allowed or not
            String[] permissionArray = permissionsToAcquire.toArray(new String[permissionsToAcquire.size()]);
            requestPermissionsLauncher.launch(permissionArray);
        }
    }

    public void startActivityWithPermission() {
        //Track biz event - START_BUTTON_CLICKED
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.START_BUTTON_CLICKED);

        clearModuleOverviewPage();

        getPresenter().loadFirstAllowedActivity();
        getPresenter().initStars();

        // From here on, updateModelData ignores overview updates and onResume no longer refreshes
        // the view model.
        moduleStarted = true;
        navigationBarHeight = Utils.getNavigationBarHeight(findViewById(android.R.id.content));
    }

    @Override
    public void updateActivityData(final ActivityViewModel activityViewModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity's type integer selects the template that builds the fragment.
                ActivityTemplateType templateType = ActivityTemplateType.fromInt(activityViewModel.getType());
                Timber.d("templateType:" + templateType);

                currentFragment = templateType.createFragment(getPresenter(), activityViewModel);

                // A story line is created only when the new fragment is in its final task, none
                // exists yet, and the type is not 5. It opens immediately and shows the toggle
                // icon, and its role-play start listener hides it from the fragment and resumes
                // the fragment.
                if (currentFragment.isInFinalTask() && storyLine == null && activityViewModel.getType() != 5) {
                    headerView.showToggleStoryLineIcon(true);
                    storyLine = new StoryLinePopup(ModuleActivity.this, getPresenter(), activityViewModel, headerView);
                    storyLine.show(true);
                    currentFragment.onShowStoryLine();

                    storyLine.setRolePlayStartListener(new StoryLinePopup.IRolePlayStartListener() {
                        @Override
                        public void onRolePlayStart() {
                            currentFragment.onHideStoryLine();
                            currentFragment.onResume();
                        }
                    });
                }

                // Type 14 activities get an extra header score refresh when any prompt meets the
                // writing-combo condition.
                if (activityViewModel.getType() == 14)
                    updateProgressForWritingCombo(activityViewModel);

                headerView.setStarMeterVisibility(templateType.needsProgressBar());
                // The skip button is visible only in debug builds.
                headerView.setSkipButtonVisibility(EFDroidApp.get().isDebug());

                // When the template needs no start button, the start button becomes INVISIBLE but
                // the review button becomes GONE.
                startActivityButton.setVisibility(templateType.needsStartButton() ? View.VISIBLE : View.INVISIBLE);
                reviewKeyLanguageButton.setVisibility(templateType.needsStartButton() ? View.VISIBLE : View.GONE);

                // commitAllowingStateLoss lets the replacement go ahead even after the activity
                // state has been saved, at the cost that the change may be lost if that state is
                // restored.
                getFragmentManager().beginTransaction()
                        .replace(R.id.activity_template, currentFragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void updateDownloadingProgress(final int index, final int progress) {

    }

    @Override
    public void updateItemsDownloadStatus(int index, DownloadStates status) {
        getPresenter().refreshModuleViewModel(status);
    }

    @Override
    public void updateModelData(final Object viewModel) {
        // Checked before posting, so overview updates stop once the module starts. Callers must
        // pass a ModuleViewModel because of the cast below.
        if (moduleStarted)
            return;

        runOnUiThread(new Runnable() {
            public void run() {
                ModuleViewModel moduleViewModel = (ModuleViewModel) viewModel;

                updateModuleInfo(moduleViewModel);

                // NOT_DOWNLOADED shows only the download button, and DOWNLOADING or INITIALISING
                // show only the progress layout. DOWNLOADED shows start and, if the presenter has
                // key language, the review button; otherwise review keeps its previous visibility.
                // CANCELLED and FAILED show download and keep the progress layout only while the
                // presenter's progress is valid. Any other state hides all four views.
                switch (moduleViewModel.getContentDownloaded()) {
                    case NOT_DOWNLOADED:
                        downloadProgressBarLayout.setVisibility(View.INVISIBLE);
                        reviewKeyLanguageButton.setVisibility(View.GONE);
                        startActivityButton.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);

                        break;
                    case DOWNLOADING:
                    case INITIALISING:
                        downloadProgressBarLayout.setVisibility(View.VISIBLE);
                        reviewKeyLanguageButton.setVisibility(View.GONE);
                        startActivityButton.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.INVISIBLE);

                        break;
                    case DOWNLOADED:
                        downloadProgressBarLayout.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.INVISIBLE);

                        if (getPresenter().hasReviewKeyLanguage())
                            reviewKeyLanguageButton.setVisibility(View.VISIBLE);

                        startActivityButton.setVisibility(View.VISIBLE);
                        break;
                    case CANCELLED:
                    case FAILED: {
                        if (getPresenter().isProgressValid())
                            downloadProgressBarLayout.setVisibility(View.VISIBLE);
                        else
                            downloadProgressBarLayout.setVisibility(View.INVISIBLE);
                        reviewKeyLanguageButton.setVisibility(View.GONE);
                        startActivityButton.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                    break;
                    default:
                        downloadProgressBarLayout.setVisibility(View.INVISIBLE);
                        reviewKeyLanguageButton.setVisibility(View.GONE);
                        startActivityButton.setVisibility(View.INVISIBLE);
                        downloadButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void updateQuestionProgress(final int questionProgress) {
        runOnUiThread(new Runnable() {
            public void run() {
                headerView.setQuestionProgress(questionProgress);
            }
        });
    }

    @Override
    public void updateScoreNum(final int score, final int starNum) {
        runOnUiThread(new Runnable() {
            public void run() {
                currentScore = score;

                headerView.setProgress(score);
                headerView.setStars(starNum);
            }
        });
    }

    @Override
    public ModulePresenter createPresenter() {
        // Relies on unitId, lessonId and moduleId already holding the intent values.
        ModulePresenter presenter = new ModulePresenter(this, this, unitId, lessonId, moduleId);

        return presenter;
    }

    @Override
    public P getPresenter() {
        // Narrows the base class's presenter to P without any runtime check.
        return (P) basePresenter;
    }
}
