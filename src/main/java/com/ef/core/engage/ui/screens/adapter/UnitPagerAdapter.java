/*
 * Holds the unit list taken from updateViewModel and turns each position into a UnitPage whose
 * root view goes into the ViewPager. Each page is kept in a sparse array by position while it
 * exists, so download and sync updates redraw only the pages that are built. Any data change
 * rebuilds every page, because getItemPosition always answers POSITION_NONE. The host sets the two
 * listeners before taps can reach them. It calls destroy when it goes away, which releases the
 * lesson adapters and drops both listeners.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.databinding.UnitPageBinding;
import com.ef.core.engage.databinding.ViewLevelMoveBinding;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LevelViewModel;
import com.ef.core.engage.ui.viewmodels.UnitViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen, one per unit of the active level (layout unit_page): the unit title
 * with its download state (tapping it downloads the unit), the unit's lessons (the flavour's
 * LessonRecyclerAdapter) and, on the last page of a passed level, the button to move on to the
 * next level.
 */
public abstract class UnitPagerAdapter extends PagerAdapter {

    /**
     * Asked to download the content of a unit.
     */
    public interface PreDownloadListener {
        /**
         * The argument is the unit's id, not its page position.
         */
        void startDownloading(int unitId);
    }

    /**
     * Told when the move-on button on the last page is tapped.
     */
    public interface LevelMoveOnListener {
        void clickMoveNextLevel();
    }

    protected BaseActivity context;
    protected ViewPager viewPager;
    protected LevelViewModel levelViewModel;
    /**
     * Starts empty, so getCount is 0 and no page is built before updateViewModel.
     */
    protected List<UnitViewModel> unitViewModels = new ArrayList<>();

    private PreDownloadListener preDownloadListener;
    private LevelMoveOnListener levelMoveOnListener;

    /**
     * The pages on screen, by position.
     */
    private final SparseArray<UnitPage> pages = new SparseArray<>();

    /**
     * The activity also serves as the inflater source and as the layout manager's context for each
     * page.
     */
    public UnitPagerAdapter(BaseActivity context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * The lesson list adapter of one unit page.
     */
    public abstract LessonRecyclerAdapter getUnitRecyclerViewAdapter(UnitViewModel viewModel);

    public void setPreDownloadListener(PreDownloadListener preDownloadListener) {
        this.preDownloadListener = preDownloadListener;
    }

    public void setLevelMoveOnListener(LevelMoveOnListener levelMoveOnListener) {
        this.levelMoveOnListener = levelMoveOnListener;
    }

    /**
     * A null view model empties the pager. Otherwise the adapter reads the list the view model
     * returns and rebuilds every page.
     */
    public void updateViewModel(LevelViewModel viewModel) {
        this.levelViewModel = viewModel;
        this.unitViewModels = viewModel == null ? new ArrayList<UnitViewModel>() : viewModel.getUnitViewModels();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return unitViewModels.size();
    }

    /**
     * Pages are rebuilt on every data change.
     */
    @Override
    public int getItemPosition(Object object) {
        // Without this, the ViewPager would keep old UnitPage holders that are bound to stale unit
        // models.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the UnitPage holder, so a view matches only the root of that holder's
        // binding.
        return object instanceof UnitPage && ((UnitPage) object).binding.getRoot() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the page joins the container only once, at the addView
        // below.
        UnitPage page = new UnitPage(UnitPageBinding.inflate(LayoutInflater.from(context), container, false),
                unitViewModels.get(position));
        // Only the final position is told it is last: with 5 units, only position 4 can show the
        // move-on button.
        page.bind(position == getCount() - 1);
        container.addView(page.binding.getRoot());
        // Replaces any page stored earlier at the same position.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        UnitPage page = (UnitPage) object;
        container.removeView(page.binding.getRoot());
        page.lessonAdapter.destroy();
        // A newer page may already be stored at this position after a rebuild. The check keeps
        // that page from being dropped.
        if (pages.get(position) == page) {
            pages.remove(position);
        }
    }

    /**
     * Redraws the lessons of the unit at this index, or of every unit for -1, while the locked
     * unit waits for the sync.
     */
    public void setLockedUnitInSyncing(int unitIndex) {
        // Keys are page positions, so unitIndex is compared with the position. The value -1
        // matches every built page.
        for (int i = 0; i < pages.size(); i++) {
            if (unitIndex == -1 || pages.keyAt(i) == unitIndex) {
                pages.valueAt(i).lessonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the download progress of the unit at this index again.
     */
    public void updateCurrentProgressView(int unitIndex) {
        // Does nothing when the page at that position is not built, for example when it is beyond
        // the ViewPager's offscreen limit.
        UnitPage page = pages.get(unitIndex);
        if (page != null) {
            page.showDownloadState();
        }
    }

    /**
     * The progress is stored in the unit model even when no page shows it, so a later bind picks
     * it up. An unknown id is ignored.
     */
    public void setDownloadProgress(int unitId, int progress) {
        UnitViewModel unitViewModel = findUnit(unitId);
        if (unitViewModel != null) {
            unitViewModel.setDownloadProgress(progress);
            // Pages are matched by unit id here, not by position.
            updateUnitPage(unitId);
        }
    }

    public void setDownloadStatus(int unitId, DownloadStates status) {
        UnitViewModel unitViewModel = findUnit(unitId);
        if (unitViewModel != null) {
            unitViewModel.setContentDownloaded(status);
            updateUnitPage(unitId);
        }
    }

    /**
     * After this, taps on download or move-on reach no listener and do nothing.
     */
    public void destroy() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).lessonAdapter.destroy();
        }
        pages.clear();
        preDownloadListener = null;
        levelMoveOnListener = null;
    }

    /**
     * Linear search that returns the first unit with this id, or null when none has it.
     */
    private UnitViewModel findUnit(int unitId) {
        for (UnitViewModel unitViewModel : unitViewModels) {
            if (unitViewModel.getId() == unitId) {
                return unitViewModel;
            }
        }
        return null;
    }

    private void updateUnitPage(int unitId) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.valueAt(i).unitViewModel.getId() == unitId) {
                pages.valueAt(i).showDownloadState();
            }
        }
    }

    /**
     * The last page offers the next level once every unit of a level that is not the last one is
     * passed.
     */
    private boolean canMoveOn() {
        // An empty unit list never offers the next level.
        if (levelViewModel == null || levelViewModel.isLastLevel() || unitViewModels.isEmpty()) {
            return false;
        }
        for (UnitViewModel unitViewModel : unitViewModels) {
            if (!unitViewModel.getPassed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds one unit's views and keeps the lesson adapter so it can be destroyed with the page.
     */
    private class UnitPage {
        final UnitPageBinding binding;
        final UnitViewModel unitViewModel;
        LessonRecyclerAdapter lessonAdapter;

        UnitPage(UnitPageBinding binding, UnitViewModel unitViewModel) {
            this.binding = binding;
            this.unitViewModel = unitViewModel;
        }

        void bind(boolean lastPage) {
            binding.unitTitlePage.textViewUnitIndex.setText(unitViewModel.getUnitIndexName());
            binding.unitTitlePage.textViewTitle.setText(unitViewModel.getUnitName());

            // Each bind creates a new lesson adapter through the subclass.
            lessonAdapter = getUnitRecyclerViewAdapter(unitViewModel);
            binding.unitLessonsPage.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is switched off for the lesson list.
            binding.unitLessonsPage.setNestedScrollingEnabled(false);
            binding.unitLessonsPage.setAdapter(lessonAdapter);

            View.OnClickListener downloadClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the bar or the status text starts a download only from a state other
                    // than downloaded, downloading or initialising. From FAILED or CANCELLED, a
                    // tap starts the download again.
                    DownloadStates state = unitViewModel.getContentDownloaded();
                    if (state != DownloadStates.DOWNLOADED && state != DownloadStates.DOWNLOADING
                            && state != DownloadStates.INITIALISING && preDownloadListener != null) {
                        preDownloadListener.startDownloading(unitViewModel.getId());
                    }
                }
            };
            binding.downloadProgressBar.setOnClickListener(downloadClick);
            binding.unitTitlePage.textViewUnitStatus.setOnClickListener(downloadClick);
            showDownloadState();

            // The stub is inflated at most once per page, since every page gets a fresh binding.
            if (lastPage && canMoveOn()) {
                ViewLevelMoveBinding levelMove = ViewLevelMoveBinding.bind(binding.stubLevelMove.inflate());
                levelMove.btnMoveOn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GO_TO_NEXT_LEVEL));
                levelMove.btnMoveOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (levelMoveOnListener != null) {
                            levelMoveOnListener.clickMoveNextLevel();
                        }
                    }
                });
            }
        }

        void showDownloadState() {
            // The bar shows the stored progress in every state, including after a finished
            // download.
            binding.downloadProgressBar.setProgress(unitViewModel.getDownloadProgress());
            String status;
            switch (unitViewModel.getContentDownloaded()) {
                case DOWNLOADED:
                    status = "";
                    break;
                case DOWNLOADING:
                case INITIALISING:
                    // Shows the translated downloading text followed by the percentage, for
                    // example a progress of 40 adds " 40%".
                    status = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOADING) + " "
                            + unitViewModel.getDownloadProgress() + "%";
                    break;
                case FAILED:
                case CANCELLED:
                    status = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ERROR_DOWNLOADING);
                    break;
                // Any other state offers the download, and a tap on it starts one.
                default:
                    status = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOAD);
                    break;
            }
            binding.unitTitlePage.textViewUnitStatus.setText(status);
        }
    }
}
