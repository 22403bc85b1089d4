/*
 * Shows the course overview screen, a two-tab layout: the first tab is a pager of units for the
 * enrolled level, and the second hosts a classroom selection fragment. createView builds the
 * content holder, tab strip, action bar and loading page, then asks the presenter to load the
 * course and level titles. The presenter answers through the ILevelView methods, and most of them
 * post their UI work with runOnUiThread. Classroom availability is stored in classroomAvailability
 * so it can be re-applied each time the classes tab re-adds the fragment. Subclasses supply the
 * unit pager adapter, and a level picked on the change-course screen comes back to the presenter
 * as a level switch.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ILevelView;
import com.ef.core.engage.ui.screens.adapter.UnitPagerAdapter;
import com.ef.core.engage.ui.screens.components.ClassroomComponent;
import com.ef.core.engage.ui.screens.components.LoadingPageComponent;
import com.ef.core.engage.ui.screens.components.NavMenuComponent;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.screens.widget.CircleIndicator;
import com.ef.core.engage.ui.screens.widget.CustomViewPager;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.AnimHelper;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.utils.blurbadapters.ClassroomBlurbAdapter;
import com.ef.core.engage.ui.viewmodels.LevelViewModel;
import com.ef.engage.classroom.app.ClassroomSelectionFragment;
import com.ef.engage.classroom.core.ClassroomAnalyticsEvent;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLServiceProvider;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.providers.BlurbUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The type parameter only affects getPresenter, which casts without a check, so a subclass that
 * picks a narrower P must make sure the base class holds a presenter of that type.
 */
public abstract class CourseOverviewActivity<P extends LevelPresenter>
    extends BaseActivity<ILevelView, LevelPresenter<ILevelView>> implements ILevelView,
        ClassroomLessonAvailabilityChange, ClassroomSelectionFragment.ClassroomSelectionListener,
        IDomainURLServiceProvider {

  /**
   * These values are passed to addTab as positions, so they must stay in tab order; the tab
   * listener compares positions with the literals 0 and 1, so changing these breaks that match.
   */
  private static final int TAB_ITEM_COURSE = 0;
  private static final int TAB_ITEM_CLASS = 1;
  private static final int TAB_ITEM_ATTEND = 2;
  /**
   * Holds either the unit page or the classroom fragment, depending on which tab is selected.
   */
  @BindView(R.id.content_holder)
  FrameLayout contentHolder;
  TabLayout tabsStrip;
  protected CircleIndicator unitIndicator;
  protected CustomViewPager unitViewPager;
  protected ClassroomComponent classroomPage;
  protected ClassroomSelectionFragment classroomSelectionFragment;
  protected UnitPagerAdapter unitPagerAdapter;
  /**
   * INIT means no availability has been reported yet, or a retry has reset it; while it is INIT,
   * selecting the classes tab launches the EVC service.
   */
  protected Availability classroomAvailability = Availability.INIT;

  private LoadingPageComponent loadingPage;

  protected NavMenuComponent navMenu;

  /**
   * One instance of each callback is reused for every dialog of its kind.
   */
  private UnpassedCallback unpassedCallback = new UnpassedCallback();
  private UnlockFailedCallBack unlockFailedCallBack = new UnlockFailedCallBack();
  private BlurbUtils blurbUtils;

  /**
   * Passed to startActivityForResult by launchChargeCource and matched in onActivityResult.
   */
  private static final int REQEST_CODE_CHANGE_COURSE = 0xff03;

  /**
   * Forwards the adapter's unit index unchanged to the presenter.
   */
  private UnitPagerAdapter.PreDownloadListener preDownloadListener =
      new UnitPagerAdapter.PreDownloadListener() {
        @Override public void startDownloading(int unitIndex) {
          getPresenter().startDownloading(unitIndex);
        }
      };

  private UnitPagerAdapter.LevelMoveOnListener levelMoveOnListener =
      new UnitPagerAdapter.LevelMoveOnListener() {
        @Override public void clickMoveNextLevel() {
          getPresenter().switchToNextLevel();
        }
      };

  /**
   * Filled together with levelMenuIds by updateLevelTitles, in the order the presenter supplies
   * them.
   */
  private List<String> levelMenu = new ArrayList<>();

  private List<Integer> levelMenuIds = new ArrayList<>();

  /**
   * Order matters: the layout must be set before ButterKnife binds, and the content holder and
   * action bar must exist before the loading page is built, because the loading page takes
   * actionBarWrapper and the unit group.
   */
  @Override protected void createView(Bundle savedInstanceState) {
    super.createView(savedInstanceState);

    // Clears the initialised flag, so onResume skips its refresh until the flag is set true again.
    if (EFDroidApp.get().isInitialised()) {
      EFDroidApp.get().setInitialised(false);
    }

    setContentView(R.layout.activity_course_overview);
    ButterKnife.bind(this);
    setOrientation();
    ViewGroup unitGroup = initContentHolder();
    initActionbar();

    loadingPage = new LoadingPageComponent(this, actionBarWrapper, unitGroup, getPresenter());

    Intent intent = getIntent();

    // The loading page is shown before loading starts, so later presenter callbacks are the ones
    // that hide it or switch it to the fail page.
    showLoadingPage(true);

    // Load engage content
    if (!intent.hasExtra("EnterCourse")) {
      // No load is started here when the intent carries the EnterCourse extra.
      getPresenter().getEngageUtilities().loadCourse(
          EFDroidApp.get().getDomainProvider().getEnrolledLevel().getLevelId());
    }

    if (intent.hasExtra("NoSync")) {
      getPresenter().setNoSync(true);
    }

    getPresenter().initLevelTitles();
    registerBusListener();

    // navMenu is used without a null check by onPostCreate, onConfigurationChanged,
    // notifyChangeLanguage and onOptionsItemSelected, so it must be assigned here.
    navMenu = new NavMenuComponent(this, getPresenter());

    // Removes the Refresh cache entry whenever this screen is created.
    if (CacheDataManager.getInstance().isContainsKey("Refresh")) {
      CacheDataManager.getInstance().removeKey("Refresh");
    }
  }

  /**
   * Returns the unit page; createView passes it to the loading page as the area to cover.
   */
  protected ViewGroup initContentHolder() {
    final ViewGroup mainPage = initMainPage();

    //add main page
    contentHolder.addView(mainPage);

    //add tab strip
    ViewStub viewStub = (ViewStub) findViewById(R.id.tabs_strip_view_stub);
    // A ViewStub can be inflated only once, so this method must run only once per activity.
    viewStub.inflate();

    tabsStrip = (TabLayout) findViewById(R.id.tabs_strip);
    // Exactly one tab is created selected: the course tab. The "isGoToPrivateLesson" extra
    // switches to the classes tab once the listener is attached.
    tabsStrip.addTab(
        tabsStrip.newTab().setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_COURSES)), TAB_ITEM_COURSE,
        true);
    tabsStrip.addTab(tabsStrip.newTab().setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSES)), TAB_ITEM_CLASS,
        false);

    // Created lazily and kept, so the fragment's blurb adapter reuses the same instance.
    if (blurbUtils == null) {
      blurbUtils = new BlurbUtils(this);
    }
    ClassroomBlurbAdapter classroomBlurbAdapter = new ClassroomBlurbAdapter(blurbUtils);
    // The fragment is created once here and re-added each time the classes tab is selected.
    classroomSelectionFragment = ClassroomSelectionFragment.newInstance(classroomBlurbAdapter);

    getApplicationDependencyContainer().getOnBoardingManager()
        .launchOnBoardingOncePerClassroomUser(EFDroidApp.get());

    tabsStrip.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        Log.d("Tab", "On Tab selected: " + tab.getText());
        // The unit page is only detached here, not destroyed; the same instance is re-added when
        // the course tab is chosen.
        contentHolder.removeAllViews();

        if (classroomSelectionFragment != null) {
          // The remove is queued before any add below, so reselecting the classes tab first
          // detaches the old fragment and then re-adds it.
          getSupportFragmentManager().beginTransaction().remove(classroomSelectionFragment).commit();
        }

        if (tab.getPosition() == 0) {
          EFDroidApp.get()
              .getAnalyticsManager()
              .trackEvent(AnalyticsEvent.COURSE_TAB_CLICKED);
          contentHolder.addView(mainPage);
        } else if (tab.getPosition() == 1) {
          // Example: on the first selection the value is INIT, so the service is launched and the
          // click is tracked; once a callback has set a real availability, later selections skip
          // the launch and pass the stored value to the fragment instead.
          if (classroomAvailability == Availability.INIT) {
            EFDroidApp.get().launchEVCService(CourseOverviewActivity.this, CourseOverviewActivity.this);
            EFDroidApp.get()
                .getAnalyticsManager()
                .trackEvent(ClassroomAnalyticsEvent.CLASSES_TAB_CLICKED);
          }

          FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
          trans.add(R.id.content_holder, classroomSelectionFragment);
          if (classroomAvailability != Availability.INIT) {
            // re-apply the known availability to the newly added fragment
            classroomSelectionFragment.onClassroomLessonAvailabilityChange(classroomAvailability);
          }

          trans.commit();
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    if (isGoToPrivateLessonTab()) {
      // The listener is already attached, so selecting here runs onTabSelected and shows the
      // classroom fragment at startup.
      tabsStrip.getTabAt(TAB_ITEM_CLASS).select();
    }

    return mainPage;
  }

  /**
   * Inflates with no parent, then returns the main_page view, which contentHolder adds directly.
   */
  private ViewGroup initMainPage() {
    View mainPage = LayoutInflater.from(this).inflate(R.layout.course_overview, null);
    RelativeLayout unitPage = (RelativeLayout) mainPage.findViewById(R.id.main_page);

    unitViewPager = (CustomViewPager) unitPage.findViewById(R.id.unit_viewpager);
    unitIndicator = (CircleIndicator) unitPage.findViewById(R.id.unit_indicator);
    // The subclass hook runs here, before createView creates loadingPage, so implementations must
    // not rely on the loading page.
    unitPagerAdapter = getUnitPagerAdapter(unitViewPager);
    unitPagerAdapter.setPreDownloadListener(preDownloadListener);
    unitPagerAdapter.setLevelMoveOnListener(levelMoveOnListener);

    unitViewPager.setAdapter(unitPagerAdapter);
    // The indicator is bound only after the adapter is set, so it can read the page count.
    unitIndicator.setViewPager(unitViewPager);

    return unitPage;
  }

  @Override public LevelPresenter<ILevelView> createPresenter() {
    return new LevelPresenter<ILevelView>(this, this);
  }

  @Override public P getPresenter() {
    // Unchecked cast; the result is P only if the presenter the base class holds really is a P.
    return (P) super.getPresenter();
  }

  /**
   * Called once, during createView, with the pager the adapter will be attached to.
   */
  protected abstract UnitPagerAdapter getUnitPagerAdapter(ViewPager viewPager);

  /**
   * Builds the view model on the calling thread, then posts the adapter refresh; the indicator is
   * re-bound so its dots match the new page count.
   */
  @Override public void refreshView() {
    Log.d("Tab", "View is refreshed.");
    getPresenter().generateViewModel();
    runOnUiThread(new Runnable() {
      @Override public void run() {
        unitPagerAdapter.notifyDataSetChanged();
        unitIndicator.setViewPager(unitViewPager);
      }
    });
  }

  /**
   * Copies the contents into the existing lists, so later changes to the caller's lists do not
   * affect them.
   */
  @Override public void updateLevelTitles(final List<Integer> levelIds, final List<String> levelTitles) {
    levelMenu.clear();
    levelMenu.addAll(levelTitles);

    levelMenuIds.clear();
    levelMenuIds.addAll(levelIds);
  }

  @Override public void updateModelData(Object viewModel) {
    updateByLevelViewModel((LevelViewModel) viewModel, true);
  }

  @Override public void updateModelDataByUserProgressUpdate(Object viewModel) {
    updateByLevelViewModel((LevelViewModel) viewModel, false);
  }

  /**
   * A null view model is ignored inside the posted runnable; otherwise the title, adapter and
   * indicator are updated together on the UI thread.
   */
  private void updateByLevelViewModel(final LevelViewModel viewModel, final boolean isFullUpdate) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (viewModel == null) {
          return;
        }

        actionBarWrapper.setCustomTitle(viewModel.getLevelTitle());
        unitPagerAdapter.updateViewModel(viewModel);
        unitIndicator.setViewPager(unitViewPager);
      }
    });
  }

  /**
   * Each teardown is null-guarded because creation may not have set every field; sync is disabled
   * only if it is currently enabled.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (navMenu != null) {
      navMenu.unRegisterActionListener();
      navMenu.dispose();
    }

    if (loadingPage != null) {
      loadingPage.onDestroy();
    }

    SyncStateManager syncStateManager = SyncStateManager.getInstance();
    if (syncStateManager.canSync()) {
      syncStateManager.disableSync();
    }

    if (unitViewPager != null) {
      unitViewPager.clearAnimation();
    }

    if (unitPagerAdapter != null) {
      unitPagerAdapter.destroy();
    }

    if (classroomPage != null) {
      classroomPage.destroy();
    }
  }

  @Override protected void onPause() {
    // The classroom page is paused before the base class pauses.
    if (classroomPage != null) {
      classroomPage.onPause();
    }
    super.onPause();
  }

  @Override protected void onStart() {
    super.onStart();
    // loadingPage is used without a null check, so this requires createView to have run; progress
    // sync is requested as true only when the loading page is hidden.
    updateProgressSync(!loadingPage.isLoadingPageShow());
  }

  @Override protected void onResume() {
    super.onResume();

    // Both screen-shown events are tracked on every resume, even when no refresh follows.
    EFDroidApp.get()
        .getAnalyticsManager()
        .trackEvent(AnalyticsEvent.LEVEL_SCREENSHOWN);

    EFDroidApp.get()
        .getAnalyticsManager()
        .trackEvent(AnalyticsEvent.UNIT_SCREENSHOWN);

    // The refresh is skipped unless the initialised flag has been set again since createView
    // cleared it.
    if (EFDroidApp.get().isInitialised()) {

      if (classroomPage != null) {
        classroomPage.onResume();
        int refreshUnitId = classroomPage.getCurrentRefreshUnitId();
        // Example: an id of 0 skips the check; an id of 5 notifies the adapter only if the
        // presenter confirms a unit-aligned lesson is booked for unit 5.
        if (refreshUnitId > 0 && getPresenter().unitAlignedLessonBooked(refreshUnitId)) {
          unitPagerAdapter.notifyDataSetChanged();
        }
      }

      // While the loading page is up, the view model is not refreshed, leaving the in-progress
      // load to update it.
      if (!loadingPage.isLoadingPageShow()) {
        getPresenter().updateViewModel();
      }
    }
  }

  /**
   * Updates the drawer and fragment text first, then asks for a progress sync with true.
   */
  @Override public void notifyChangeLanguage() {
    navMenu.onLanguageChanged();
    if (classroomSelectionFragment != null) {
      classroomSelectionFragment.onLanguageChanged();
    }
    updateProgressSync(true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        navMenu.toggleDrawerView();
        handled = true;
        break;
    }
    // only the home item is handled here; others are reported as not handled
    return handled && super.onOptionsItemSelected(item);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Matches the drawer toggle icon to the drawer's restored open or closed state.
    navMenu.getDrawerToggle().syncState();
  }

  @Override public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // Passes the configuration change on to the drawer toggle.
    navMenu.getDrawerToggle().onConfigurationChanged(configuration);
  }

  /**
   * Posted to the UI thread so the presenter may call it from any thread.
   */
  @Override public void showLoadingPage(final boolean isShow) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        loadingPage.showLoadingPage(isShow);
      }
    });
  }

  /**
   * Posted to the UI thread, like showLoadingPage.
   */
  @Override public void failLoadingPage() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        loadingPage.showFailPage();
      }
    });
  }

  /**
   * During a language or level switch, back hides the loading page and resets the status to
   * LOADING_NONE instead of leaving; if the page is already hidden, back does nothing at all. Any
   * other status uses the normal back behaviour.
   */
  @Override public void onBackPressed() {
    switch (getPresenter().getLoadingStatus()) {
      case LOADING_SWITCH_LANGUAGE:
      case LOADING_SWITCH_LEVEL:
        if (loadingPage.isLoadingPageShow()) {
          loadingPage.showLoadingPage(false);
          getPresenter().setLoadingStatus(LevelPresenter.LoadingStatus.LOADING_NONE);
        }
        break;
      default:
        super.onBackPressed();
        break;
    }
  }

  @Override public void onProgressSyncSucceeded() {
    // The base class handles the success first; the hint animation is posted afterwards.
    super.onProgressSyncSucceeded();
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // The viewpager hint animation plays once per install. The "animViewpager" preference is
        // written before animating, so a second successful sync does not replay it. It also waits
        // while the classes tab is showing, and until the level's units are shown.
        if (TextUtils.isEmpty(getDomainProvider().getStringSP(null, "animViewpager"))
            && isCourseTab() && unitViewPager.getChildCount() > 0) {
          getDomainProvider().saveStringSP(null, "animViewpager", "true");
          AnimHelper.getInstance().animateViewPager(unitViewPager);
        }
      }
    });
  }

  /**
   * Retry and cancel both go to unlockFailedCallBack, which turns sync back on.
   */
  @Override public void showUnlockFailedDialog() {
    showAlertDialogTwoButtons(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK),
        Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK_BODY),
        Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RETRY),
        Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CANCEL), unlockFailedCallBack);
  }

  /**
   * The unit title and the unpassed lesson text become the dialog's title and body; OK runs
   * unpassedCallback.
   */
  @Override public void showUnpassedDialog(String unitTitle, String unPassedLesson) {
    showAlertDialogOneButton(unitTitle, unPassedLesson, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
        unpassedCallback);
  }

  @Override
  public void showSyncStatusFor(final int unitIndex) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Marks the unit at this index as a locked unit that is syncing.
        unitPagerAdapter.setLockedUnitInSyncing(unitIndex);
      }
    });
  }

  @Override 
  public void closeDrawer() {
    runOnUiThread(new Runnable() {
      @Override 
      public void run() {
        // Closes the navigation drawer on the UI thread, so the presenter may call this from any
        // thread.
        navMenu.closeToggleDrawerView();
      }
    });
  }

  @Override public void setDownloadingProgress(final int pertage, final int unitId) {
  }

  @Override public void refreshViewForDownloadProgress(final List<Integer> unitIndexes) {
    // Returns early on null or empty input, so no runnable is posted.
    if (unitIndexes == null || unitIndexes.isEmpty()) return;

    runOnUiThread(new Runnable() {
      @Override public void run() {
        for (int unitIndex : unitIndexes) {
          unitPagerAdapter.updateCurrentProgressView(unitIndex);
        }
      }
    });
  }

  /**
   * Passes the item id and progress to the adapter on the UI thread.
   */
  @Override public void updateDownloadingProgress(final int itemId, final int progress) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        unitPagerAdapter.setDownloadProgress(itemId, progress);
      }
    });
  }

  @Override public void updateItemsDownloadStatus(final int unitId, final DownloadStates status) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Unlike setItemsDownloadStatus, this also notifies the adapter, so the pages redraw with
        // the new status.
        unitPagerAdapter.setDownloadStatus(unitId, status);
        unitPagerAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override public void setItemsDownloadStatus(final int unitId, final DownloadStates status) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Only stores the status; nothing redraws until the adapter is next notified.
        unitPagerAdapter.setDownloadStatus(unitId, status);
      }
    });
  }

  @Override public void resetPosition() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Smoothly scrolls back to the first unit page.
        unitViewPager.setCurrentItem(0, true);
      }
    });
  }

  /**
   * Group 0 never scrolls, and nothing happens while the adapter is empty. Example: on page 2,
   * groupNumber 2 or 0 stays put, and 3 scrolls; ViewPager clamps a number past the last page to
   * the last page.
   */
  @Override public void scrollToGroup(final int groupNumber) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (unitPagerAdapter == null || unitPagerAdapter.getCount() <= 0) {
          return;
        }
        int curPos = unitViewPager.getCurrentItem();
        if (curPos != groupNumber && groupNumber > 0) {
          unitViewPager.setCurrentItem(groupNumber, true);
        }
      }
    });
  }

  @Override public void showSnackBarError(String errorMessage) {
    // Errors are not shown while the loading page covers the screen.
    if (loadingPage.isLoadingPageShow()) {
      // do nothing
    } else {
      super.showSnackBarError(errorMessage);
    }
  }

  /**
   * Also true before the tab strip exists, which lets callers act before the tabs are built.
   */
  private boolean isCourseTab() {
    return tabsStrip == null || tabsStrip.getSelectedTabPosition() == TAB_ITEM_COURSE;
  }

  private boolean isGoToPrivateLessonTab() {
    // Defaults to false when the extra is missing.
    return getIntent().getBooleanExtra("isGoToPrivateLesson", false);
  }

  /**
   * Re-reads the translated tab labels and tap-to-refresh text, for use after a language change.
   */
  @Override
  public void refreshViewPagerTitle() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        tabsStrip.getTabAt(TAB_ITEM_COURSE).setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_COURSES));
        tabsStrip.getTabAt(TAB_ITEM_CLASS).setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSES));
        if (classroomPage != null) {
          classroomPage.setTapToRefreshText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TAP_TO_REFRESH));
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The data intent is read only on RESULT_OK, and the base class always receives the result
    // afterwards.
    switch (requestCode) {
      case 0xff01: // settings
        if (resultCode == Activity.RESULT_OK) {
          BaseSettingMenuFragment.setNewLanguageIndex(
              data.getIntExtra("select_index", -1));
        }
        break;
      case REQEST_CODE_CHANGE_COURSE: // changing course
        if (resultCode == Activity.RESULT_OK) {
          // Bundle.getInt returns 0 when levelId is absent, and that 0 would be passed to
          // switchLevel.
          int selectedLevelId = data.getExtras().getInt("levelId");
          getPresenter().switchLevel(selectedLevelId);
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Reloads the classroom page on the UI thread if it exists; otherwise does nothing.
   */
  @Override public void refreshWebView() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (classroomPage != null) {
          classroomPage.refresh();
        }
      }
    });
  }

  /**
   * Stored even when there is no fragment, so the next selection of the classes tab can re-apply
   * it.
   */
  @Override
  public void onClassroomLessonAvailabilityChange(@NotNull Availability availability) {
    classroomAvailability = availability;
    if (classroomSelectionFragment != null) {
      classroomSelectionFragment.onClassroomLessonAvailabilityChange(availability);
    }
  }

  @Override public void onLessonTypeSelected(@NotNull ClassroomLessonSelection type) {
    // launch EVCActivity
    EFDroidApp.get().launchEVCActivity(this, type);
  }

  @Override
  public void onClassroomErrorRetrySelected() {
    // Resetting to INIT first pushes INIT to the fragment, and it also makes a later selection of
    // the classes tab launch the service again.
    onClassroomLessonAvailabilityChange(Availability.INIT);
    EFDroidApp.get().launchEVCService(CourseOverviewActivity.this, CourseOverviewActivity.this);
  }

  /**
   * OK syncs the enrollment and then refreshes the view model.
   */
  public class UnpassedCallback extends MaterialDialog.ButtonCallback {

    @Override public void onPositive(MaterialDialog dialog) {
      getPresenter().getEngageUtilities().syncEnrollment();
      getPresenter().updateViewModel();
    }

    @Override public void onNegative(MaterialDialog dialog) {
    }
  }

  /**
   * Every path shown turns sync back on; OK also retries with checkUnit after enabling sync.
   */
  public class UnlockFailedCallBack extends MaterialDialog.ButtonCallback {

    @Override public void onAny(MaterialDialog dialog) {
      SyncStateManager.getInstance().enableSync();
    }

    @Override public void onPositive(MaterialDialog dialog) {
      SyncStateManager.getInstance().enableSync();
      getPresenter().checkUnit();
    }

    @Override public void onNegative(MaterialDialog dialog) {
    }

    @Override public void onNeutral(MaterialDialog dialog) {
    }
  }

  /**
   * Must run after setContentView because it looks up the toolbar; the action bar is handed to
   * actionBarWrapper before the custom view is set on it.
   */
  private void initActionbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);

    actionBarWrapper.setActionBar(getSupportActionBar());
    actionBarWrapper.getActionBar().setDisplayHomeAsUpEnabled(true);
    actionBarWrapper.getActionBar().setHomeButtonEnabled(true);
    actionBarWrapper.getActionBar().setDisplayShowTitleEnabled(false);

    View customView = LayoutInflater.from(this).inflate(R.layout.view_custom_actionbar_home, null);

    LinearLayout billingBar = (LinearLayout) customView.findViewById(R.id.actionbar_parent);
    actionBarWrapper.setCustomView(customView, getPresenter());

    // Tapping the custom bar opens the change-course screen.
    billingBar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        launchChargeCource();
      }
    });

    syncBar.attach(false);
  }

  /**
   * The chosen level comes back through onActivityResult under REQEST_CODE_CHANGE_COURSE.
   */
  private void launchChargeCource() {
    Intent intent = new Intent();
    intent.setClass(this, ChangeCourseActivity.class);
    startActivityForResult(intent, REQEST_CODE_CHANGE_COURSE);
  }

  /**
   * Returns the service held by the application dependency container.
   */
  @NotNull @Override public IDomainURLService getDomainURLService() {
    return getApplicationDependencyContainer().getDomainURLService();
  }
}
