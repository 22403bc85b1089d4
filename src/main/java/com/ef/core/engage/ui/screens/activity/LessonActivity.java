/*
 * Shows one lesson as a grid of modules over a background image inside a sliding panel, and keeps
 * that screen in step with a presenter that pushes view models, download states and progress.
 * createView reads the unit and lesson ids from the intent, binds the views, builds the grid
 * adapter and asks the presenter for its view model. The presenter callbacks post their work to
 * the UI thread and update the shared lessonAdapter and lessonViewModel. The panel is sized twice:
 * a one-shot layout listener records the first panel height and splits it between grid and
 * background, and each later system UI change recomputes that split against the recorded height.
 * The first progress update shows a foreground overlay, and hiding the overlay reveals and expands
 * the panel.
 */
package com.ef.core.engage.ui.screens.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.constants.ItemPendingStatus;
import com.ef.core.engage.ui.presenters.EnglishTownLessonPresenter;
import com.ef.core.engage.ui.presenters.LessonPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ILessonView;
import com.ef.core.engage.ui.screens.adapter.LessonAdapter;
import com.ef.core.engage.ui.screens.widget.LessonOverviewForegroundLayout;
import com.ef.core.engage.ui.screens.widget.SlidingUpPanelLayout;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * P is the concrete presenter type, obtained from getPresenter by an unchecked cast of the base
 * presenter.
 */
public class LessonActivity<P extends LessonPresenter> extends BaseActivity<ILessonView, LessonPresenter>
        implements ILessonView, View.OnSystemUiVisibilityChangeListener {

    /**
     * Module count at or above which the grid gets HEIGHT_RATIO_LARGER instead of
     * HEIGHT_RATIO_SMALLER, e.g. 6 or more modules on a 1000px panel give a 530px grid.
     */
    public static final int MAX_MODULE_TO_SPLIT = 6;

    /**
     * Passed with the two ratios and COLUMN_NUMBER into LessonAdapter; these are mutable statics,
     * so a change affects every instance created afterwards.
     */
    public static int LARGER_MODULE_NUMBER_THRESHOLD = 6;
    public static int COLUMN_NUMBER = 3;
    // basic ratio for grid menu and background thumbnail image
    public static float HEIGHT_RATIO_LARGER = 0.53f;
    /**
     * With fewer than MAX_MODULE_TO_SPLIT modules on a 1000px panel the grid gets 470px and the
     * background and lesson text share the remaining 530px.
     */
    public static float HEIGHT_RATIO_SMALLER = 0.47f;

    /**
     * While true, taps on module tiles do nothing: no analytics event and no module screen.
     */
    boolean modulePass = false;
    /**
     * Read from the intent in createView before super.createView runs; they feed the presenter
     * constructor and the extras of the module intent.
     */
    protected int unitId;
    protected int lessonId;

    @BindView(R.id.background_image)
    ImageView backgroundImage;
    @BindView(R.id.template_menu)
    GridView moduleMenu;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mainLayout;
    @BindView(R.id.lesson_description)
    TextView lessonDescription;
    @BindView(R.id.modules_page)
    RelativeLayout modulesPage;
    @BindView(R.id.lesson_foreground_layout)
    LessonOverviewForegroundLayout lessonOverviewForegroundLayout;
    @BindView(R.id.lesson_status_parent)
    LinearLayout lessonStatusParent;
    @BindView(R.id.lesson_status_indicator)
    TextView lessonStatusText;
    @BindView(R.id.textview_title)
    TextView textViewTitleInner;
    @BindView(R.id.lesson_text_parent)
    LinearLayout lessonTextParent;

    private LessonAdapter lessonAdapter;

    /**
     * Panel height captured the first time the grid is laid out with data; it stays 0 until then,
     * and onNavigationBarChanged treats 0 as unknown and uses the current height.
     */
    private int initialMainLayoutHeight;
    /**
     * Built in setupListeners but attached to mainLayout only when the overlay is first shown.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

    /**
     * Status seen by the last updateProgressData call; null before the first one, so the first
     * update never counts as a status change.
     */
    private LessonViewModel.LessonStatus lessonStatePost;
    private LessonViewModel lessonViewModel;

    /**
     * Keeps the foreground overlay from being shown more than once per activity instance.
     */
    private boolean hasShownOverlayView;


    /**
     * Inflates the custom action bar and hands it to actionBarWrapper together with the presenter,
     * then attaches the sync bar; it needs the bound content view, so it runs after
     * ButterKnife.bind.
     */
    private void initActionBar() {
        View customActionbar = getLayoutInflater().inflate(R.layout.view_custom_actionbar_lesson, null);
        actionBarWrapper.showBackButton();
        actionBarWrapper.getActionBar().setDisplayShowTitleEnabled(false);
        actionBarWrapper.setCustomView(customActionbar, getPresenter());
        syncBar.attach(true);
    }

    /**
     * Resizes the module grid menu, background and lesson text when the navigation bar visibility changes.
     *
     * @param navigationBarIsVisible whether the navigation bar is currently shown
     */
    private void onNavigationBarChanged(boolean navigationBarIsVisible) {
        //trigger re-layout of module menu
        int mainHeight = mainLayout.getHeight();
        Timber.d(">>> main layout : w == %d, h  == %d | bottom bar visible == %s",
                mainLayout.getWidth(), mainHeight, navigationBarIsVisible);

        // A zero height means the panel has not been laid out yet; sizing against it would
        // collapse the grid and background to nothing.
        if (mainHeight == 0) {
            return;
        }
        // When the navigation bar is visible and the height differs from the recorded one, the
        // smaller wins, e.g. recorded 1000 and current 1100 give a real height of 1000.
        int realHeight = mainHeight;
        //if height is larger, it is when bottombar button disappeared
        if (initialMainLayoutHeight > 0 && mainHeight != initialMainLayoutHeight && navigationBarIsVisible) {
            realHeight = Math.min(mainHeight, initialMainLayoutHeight);
        }
        Timber.d(">>> main layout real height == %d", realHeight);
        int position;
        //change menu height dynamically based on module nums
        if (moduleMenu.getAdapter().getCount() >= MAX_MODULE_TO_SPLIT) {
            position = (int) (realHeight * HEIGHT_RATIO_LARGER);
        } else {
            position = (int) (realHeight * HEIGHT_RATIO_SMALLER);
        }
        // The parallax offset follows the grid height so the panel slides by exactly the grid's
        // size.
        mainLayout.setParalaxOffset(position);

        moduleMenu.getLayoutParams().height = position;
        moduleMenu.requestLayout();
        moduleMenu.invalidate();

        //remove common translation Y
        if (navigationBarIsVisible && initialMainLayoutHeight > 0 && initialMainLayoutHeight < mainHeight) {
            moduleMenu.setTranslationY(-Math.abs(mainHeight - initialMainLayoutHeight));
        } else {
            moduleMenu.setTranslationY(0);
        }
        // resize height for background and lesson text
        position = realHeight - position;
        backgroundImage.getLayoutParams().height = position;
        lessonTextParent.getLayoutParams().height = position;

        // The page itself takes the whole real height so grid and background together fill it.
        modulesPage.getLayoutParams().height = realHeight;

        modulesPage.requestLayout();
        modulesPage.invalidate();
    }

    /**
     * Wires the module grid taps, the overlay hide callback and the panel slide listener; the
     * slide listener is only stored here and attached later by showLessonStatusWithOverlayView.
     */
    private void setupListeners() {
        moduleMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The presenter maps a grid position to a module id and returns -1 when there is
                // none, in which case the tap is ignored.
                int moduleId = getPresenter().getModuleId(position);

                if (moduleId == -1) {
                    return;
                }

                if (!modulePass) {
                    // Track event: module tab clicked
                    EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.MODULE_TAB_CLICKED);
                    // An implicit intent chosen by action string, carrying the unit, lesson and
                    // module ids under keys read from string resources; the custom transition runs
                    // right after start.
                    Intent intent = new Intent();
                    intent.setAction("com.ef.core.engage.englishtown.ACTION_VIEW_MODULE");
                    intent.putExtra(getString(R.string.unit_id), unitId);
                    intent.putExtra(getString(R.string.lesson_id), lessonId);
                    intent.putExtra(getString(R.string.module_id), moduleId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.stay);
                }
            }
        });

        lessonOverviewForegroundLayout.setForegroundEventListener(new LessonOverviewForegroundLayout.ForegroundEventListener() {
            @Override
            public void onHideForegroundView() {
                // The panel was hidden while the overlay showed; it is revealed already expanded,
                // which also fires onPanelExpanded.
                mainLayout.setVisibility(View.VISIBLE);
                mainLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                //load the background image once the layout has a width, then release the listener
                mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The load is sized to backgroundImage's width, so it waits for a layout
                        // pass that gives the panel a non-zero width.
                        if (mainLayout.getWidth() > 0) {
                            if (lessonViewModel != null) {
                                Glide.with(LessonActivity.this)
                                        .load(lessonViewModel.getImageUrl())
                                        .error(R.drawable.bg_splash_image)
                                        .override(backgroundImage.getWidth())
                                        .into(backgroundImage);
                            }

                            Utils.removeGlobalLayoutListenerFor(mainLayout, this);

                        }
                    }
                });
            }
        });

        panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Timber.d(">>> panel slideoffset: " + slideOffset);
                final int menuHeight = moduleMenu.getHeight();
                final int mainLayoutHeight = mainLayout.getHeight();
                // The background shrinks as the panel slides up: with a 1000px panel and 470px
                // grid, offset 0 gives 1000px and offset 1 gives 530px.
                final int bgHeight = (int) (mainLayoutHeight - menuHeight * slideOffset);

                backgroundImage.getLayoutParams().height = bgHeight;
                backgroundImage.requestLayout();

                lessonTextParent.getLayoutParams().height = bgHeight;
                lessonTextParent.requestLayout();

                // The page keeps the full panel height while the background and text shrink inside
                // it.
                modulesPage.getLayoutParams().height = mainLayoutHeight;
                modulesPage.requestLayout();
                modulesPage.invalidate();
            }

            @Override
            public void onPanelCollapsed(View panel) {

            }

            @Override
            public void onPanelExpanded(View panel) {
                // Once expanded the status indicator is shown only if not already visible, and
                // touch is turned off so the panel stays expanded.
                showLessonStatusIndicator(false);
                mainLayout.setTouchEnabled(false);
                mainLayout.setClickable(false);
            }

            @Override
            public void onPanelHidden(View panel) {

            }

            @Override
            public void onPanelAnchored(View panel) {

            }
        };
    }

    /**
     * Shows the lesson's status in the bar under the title; isMode forces the text and icon to be
     * updated even when the bar is already visible.
     */
    private void showLessonStatusIndicator(boolean isMode) {
        if (lessonViewModel != null) {
            LessonViewModel.StatusIndicationModel statusIndicationModel = lessonViewModel.getIndicationModel();
            String statusText = statusIndicationModel.getResultText();
            Drawable statusDrawable = statusIndicationModel.getDrawable();
            // hasStatue decides between the status bar with an icon and the plain inline title
            // holding the lesson name.
            boolean hasDrawable = statusIndicationModel.hasStatue();

            int visibility = lessonStatusParent.getVisibility();
            if (visibility != View.VISIBLE || isMode) {
                if (hasDrawable) {
                    // setCompoundDrawables draws nothing for a drawable without bounds, so its
                    // intrinsic size is set first.
                    statusDrawable.setBounds(0, 0, statusDrawable.getIntrinsicWidth(), statusDrawable.getIntrinsicHeight());
                    lessonStatusText.setCompoundDrawables(statusDrawable, null, null, null);
                    lessonStatusText.setText(statusText);
                    // The slide-in animation plays only when the bar goes from hidden to visible,
                    // not on a mere text change.
                    if (visibility != View.VISIBLE) {
                        lessonStatusParent.setVisibility(View.VISIBLE);
                        lessonStatusParent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
                    }
                    actionBarWrapper.showCustomTitle(true);
                } else {
                    actionBarWrapper.showCustomTitle(false);
                    textViewTitleInner.setText(lessonViewModel.getLessonName());
                    textViewTitleInner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showLessonStatusWithOverlayView(final LessonViewModel lessonViewModel) {

        // Runs at most once: the overlay must not already be visible and must not have been shown
        // before.
        if (lessonOverviewForegroundLayout.getVisibility() != View.VISIBLE && !hasShownOverlayView) {
            // The panel stays invisible until the overlay reports it is hidden through
            // onHideForegroundView.
            mainLayout.setVisibility(View.INVISIBLE);
            lessonOverviewForegroundLayout.setVisibility(View.VISIBLE);


            // The overlay needs a width before it can take the image URL, so the URL is passed on
            // the first layout with a non-zero width and the listener then removes itself.
            lessonOverviewForegroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (lessonOverviewForegroundLayout.getWidth() > 0) {
                        lessonOverviewForegroundLayout.setLessonImageUrl(lessonViewModel.getImageUrl());
                        //remove
                        Utils.removeGlobalLayoutListenerFor(lessonOverviewForegroundLayout, this);
                    }
                }
            });

            LessonViewModel.OverlayStatueModel tempStatueModel = lessonViewModel.getOverlayStatueModel();
            String resultText = tempStatueModel.getResultText();
            Drawable drawable = tempStatueModel.getDrawable();
            String detailText = tempStatueModel.getDetailMsg();
            boolean hasTransparentBkg = tempStatueModel.hasTransparentBkg();
            boolean hasStatus = tempStatueModel.hasStatue();

            // The custom title shows only when the overlay model has a status.
            actionBarWrapper.showCustomTitle(hasStatus);

            lessonOverviewForegroundLayout.setStatusInfo(resultText, drawable, detailText, hasTransparentBkg);

            // Slide handling starts only now, so panel slides before the overlay appears do not
            // resize the background.
            mainLayout.setPanelSlideListener(panelSlideListener);

            hasShownOverlayView = true;
        }

    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        //here required the unitId and lessonId
        Intent intent = getIntent();
        //the ids should not be missing or -1
        unitId = intent.getIntExtra("unit_id", -1);
        lessonId = intent.getIntExtra("lesson_id", -1);
        // Throws IllegalStateException when either id is missing from the intent (-1) or negative,
        // before any view is built.
        Preconditions.checkState(unitId >= 0 && lessonId >= 0);
        // The base setup runs before setContentView, and ButterKnife.bind must follow
        // setContentView so the bound ids exist in the content.
        super.createView(savedInstanceState);
        setContentView(R.layout.activity_lesson_overview);
        ButterKnife.bind(this);

        //initialize the actionbar
        initActionBar();

        //create adapter
        lessonAdapter = new LessonAdapter(this, HEIGHT_RATIO_SMALLER,
                HEIGHT_RATIO_LARGER, COLUMN_NUMBER, LARGER_MODULE_NUMBER_THRESHOLD);
        // The adapter must be set before updateModuleGridLayout, whose listener reads its item
        // count.
        moduleMenu.setAdapter(lessonAdapter);

        setupListeners();

        //initialize the view model
        getPresenter().initViewModel();

        //listen to bus events so the ui can be refreshed
        registerBusListener();

        // size the module grid once it has been laid out
        updateModuleGridLayout();

        // We register to the visibility changed listener
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the adapter makes the UI-thread runnables that check it for null do nothing
        // after destruction.
        super.onDestroy();
        // The background callbacks and refreshView check for null here, but the set* methods do
        // not.
        lessonAdapter = null;
    }

    /**
     * Handle options menu item selection
     *
     * @param item the selected option item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes this screen; any other item returns false as unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        // The view model is reset before the base pause, and onResume asks the presenter to
        // rebuild it.
        getPresenter().resetViewModel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.LESSON_SCREENSHOWN);
        // Presenter refreshes run only when the app is initialised; the screen-shown event is
        // tracked either way.
        if (EFDroidApp.get().isInitialised()) {
            getPresenter().updateViewModel();
            getPresenter().doRefreshProgress();
            getPresenter().updatePendingState();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Requests progress sync from the base activity each time the screen becomes visible.
        updateProgressSync(true);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // This is the callback of the listener registered with Android
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A clear HIDE_NAVIGATION flag means the navigation bar is showing.
        onNavigationBarChanged((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
    }

    /**
     * Refreshes the module grid.
     */
    @Override
    public void refreshView() {
        // Callers may be on any thread, so the grid refresh is posted to the UI thread and skipped
        // once onDestroy has cleared the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lessonAdapter != null) {
                    lessonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setItemsDownloadStatus(int itemId, DownloadStates state) {
        // Unlike updateItemsDownloadStatus, this neither posts to the UI thread nor notifies the
        // grid, so it runs on the caller's thread.
        lessonAdapter.setDownloadStatus(itemId, state);
    }

    @Override
    public void updateDownloadingProgress(int itemId, int progress) {
        // Passes progress straight to the adapter on the caller's thread, without posting or
        // notifying.
        lessonAdapter.setDownloadProgress(itemId, progress);
    }

    @Override
    public void updateItemsDownloadStatus(final int itemId, final DownloadStates state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lessonAdapter != null) {
                    lessonAdapter.setDownloadStatus(itemId, state);
                    lessonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void updateModelData(final Object viewModel) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (lessonAdapter == null) {
                    return;
                }
                // viewModel must be a LessonViewModel; any other type fails this cast on the UI
                // thread.
                final LessonViewModel viewModel1 = (LessonViewModel) viewModel;

                // Only the first model is kept here; later models reach lessonViewModel through
                // updateProgressData.
                if (lessonViewModel == null) {
                    lessonViewModel = viewModel1;
                }
                // The title, description and background always come from the model passed in, even
                // when lessonViewModel keeps an older one.
                actionBarWrapper.setCustomTitle(viewModel1.getLessonName());
                lessonDescription.setText(viewModel1.getLessonDescription());
                //Image loading
                String lessonImageUrl = viewModel1.getImageUrl();
                // The load uses backgroundImage's current width, which is 0 if the view has not
                // been laid out yet.
                Glide.with((Context) context)
                        .load(lessonImageUrl)
                        .error(R.drawable.bg_splash_image)
                        .override(backgroundImage.getWidth())
                        .into(backgroundImage);

                //list data
                List<Map<String, Object>> data = new ArrayList<>();
                for (ModuleViewModel i : viewModel1.getModuleViewModels()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", R.drawable.logo_ef_pure);
                    map.put("text", i.getModuleName());
                    map.put("star_num", i.getStarNum());
                    data.add(map);
                }
                // The module page becomes visible only once a model has arrived.
                modulesPage.setVisibility(View.VISIBLE);
                lessonAdapter.updateViewModel(viewModel1);
                lessonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * this is for updating grid and main pane sizes according to number of modules (view model)
     */
    @SuppressLint("NewApi")
    void updateModuleGridLayout() {
        // The listener fires on every layout until the adapter has items and the panel has a
        // height; then it records initialMainLayoutHeight, sizes the grid by the ratio rule (e.g.
        // 1000px with 4 modules gives 470px) and removes itself, so later resizing goes through
        // onNavigationBarChanged.
        moduleMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // if our adapter is ready and contains data and our screen is already laid out
                if (moduleMenu.getAdapter() != null && moduleMenu.getAdapter().getCount() > 0 && mainLayout.getHeight() > 0) {

                    Timber.d(">>> Main layout ready. Initial height: %d", mainLayout.getHeight());

                    final int itemCounts = moduleMenu.getAdapter().getCount();
                    int mainLayoutHeight = mainLayout.getHeight();
                    initialMainLayoutHeight = mainLayoutHeight;
                    //change menu height dynamically based on module nums
                    if (itemCounts >= MAX_MODULE_TO_SPLIT) {
                        mainLayoutHeight = (int) (mainLayoutHeight * HEIGHT_RATIO_LARGER);
                    } else {
                        mainLayoutHeight = (int) (mainLayoutHeight * HEIGHT_RATIO_SMALLER);
                    }

                    mainLayout.setParalaxOffset(mainLayoutHeight);
                    moduleMenu.getLayoutParams().height = mainLayoutHeight;
                    moduleMenu.requestLayout();
                    moduleMenu.invalidate();

                    Utils.removeGlobalLayoutListenerFor(moduleMenu, this);
                }
            }
        });
    }


    @Override
    public void updateModuleItemStatus(final Map<Integer, ItemPendingStatus> moduleStates) {

        // Posted to the UI thread and skipped once the adapter is cleared; the adapter receives
        // the map of module ids to pending states.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lessonAdapter != null) {
                    lessonAdapter.updateModuleStatus(moduleStates);
                }
            }
        });
    }


    @Override
    public void updateProgressData(final LessonViewModel viewModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewModel == null) {
                    return;
                }
                // A mode change means an earlier status exists and differs from the new one; it
                // forces showLessonStatusIndicator to redraw an already visible bar.
                boolean isChangeMode = lessonStatePost == null ? false : !viewModel.getLessonStatus().equals(lessonStatePost);

                // The latest model replaces lessonViewModel, which the overlay hide callback and
                // the indicator then read.
                lessonStatePost = viewModel.getLessonStatus();
                lessonViewModel = viewModel;

                List<Map<String, Object>> data = new ArrayList<>();
                for (ModuleViewModel i : viewModel.getModuleViewModels()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", R.drawable.logo_ef_pure);
                    map.put("text", i.getModuleName());
                    map.put("star_num", i.getStarNum());
                    data.add(map);
                }

                //adapter update
                lessonAdapter.notifyDataSetChanged();

                // Shows the overlay only on the first call; later calls only update the indicator.
                showLessonStatusWithOverlayView(viewModel);

                //show indicator
                showLessonStatusIndicator(isChangeMode);

            }
        });
    }

    @Override
    public LessonPresenter createPresenter() {
        // Builds the presenter with this activity as both context and view, using unitId and
        // lessonId.
        return new EnglishTownLessonPresenter(this, this, unitId, lessonId);
    }

    @Override
    public P getPresenter() {
        return (P) basePresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is shown but empty.
        return true;
    }

    /**
     * Empty; download progress reaches the grid through updateDownloadingProgress instead.
     */
    @Override
    public void setDownloadingProgress(int itemId, int progress) {
    }
}
