/*
 * Lays out a lesson's modules in a grid, sizing every cell from the screen size, the column count
 * and a size ratio. Each cell shows a name made unique among duplicates, a star rating or icon, a
 * pending-submission marker and a download progress bar. updateViewModel loads the modules and
 * numbers duplicate names; updateModuleStatus, setDownloadStatus and setDownloadProgress update
 * per-module state held in maps keyed by module id. Only updateModuleStatus refreshes the grid
 * itself; after the other updates the caller must call notifyDataSetChanged.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LessonAdapter extends BaseAdapter {

    /**
     * Caches a cell's child views in the row's tag, so findViewById runs only when a new row is
     * inflated.
     */
    static class ViewHolder {
        public ImageView image;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public RelativeLayout stars;
        public ImageView waitingIcon;
        public TextView text;
        public ProgressBar progressBar;
    }

    private Context context;
    private List<ModuleViewModel> moduleViewModels = new ArrayList<>();
    /**
     * Latest download percentage per module id, filled by setDownloadProgress and read when cells
     * are bound.
     */
    private Map<Integer, Integer> downloadProgressMap = new LinkedHashTreeMap<>();
    /**
     * Module id mapped to its zero-based occurrence index among modules with the same name.
     */
    private Map<Integer, Integer> duplicatedNameManager = new LinkedHashMap<>();
    /**
     * Module name mapped to the highest occurrence index seen; 0 means the name appears once.
     */
    private Map<String, Integer> nameCountMap = new LinkedHashMap<>();
    private float smallSizeRatio = 1.0f;
    private float largeSizeRatio = 1.0f;
    /**
     * The columnNum default is replaced by the constructor and is the divisor for both the cell
     * width and the row count.
     */
    private int columnNum = 3;
    /**
     * When there are more modules than this, cell heights use largeSizeRatio, otherwise
     * smallSizeRatio.
     */
    private int largeNumThreshold = 6;
    private Map<Integer, com.ef.core.engage.execution.constants.ItemPendingStatus> moduleStates = new HashMap<>();


    public LessonAdapter(Context context, float smallSizeRatio, float largeSizeRatio, int columnNum,
                         int largeNumThreshold) {
        this.context = context;
        this.smallSizeRatio = smallSizeRatio;
        this.largeSizeRatio = largeSizeRatio;
        this.columnNum = columnNum;
        this.largeNumThreshold = largeNumThreshold;
        this.downloadProgressMap.clear();
    }

    /**
     * Walks the modules in order and gives each one the next index for its name. For example,
     * three modules named "Vocab" get indices 0, 1 and 2, and nameCountMap ends with "Vocab"
     * mapped to 2.
     */
    private void initDuplicatedNameManager() {
        nameCountMap.clear();
        for (ModuleViewModel moduleViewModel : moduleViewModels) {
            Integer nameCount = nameCountMap.get(moduleViewModel.getModuleName());
            int newCount = nameCount == null ? 0 : nameCount + 1;
            duplicatedNameManager.put(moduleViewModel.getId(), newCount);
            nameCountMap.put(moduleViewModel.getModuleName(), newCount);
        }
    }

    @Override
    public int getCount() {
        return moduleViewModels.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleViewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return moduleViewModels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        ModuleViewModel viewModel = moduleViewModels.get(position);
        // A null entry returns the recycled view unchanged, which is null when nothing was
        // recycled.
        if (viewModel == null) {
            return rowView;
        }
        String text;
        Integer dupIndex =
                duplicatedNameManager.get(moduleViewModels.get(position).getId());
        // A unique name (highest index 0) shows as it is; duplicates get 1-based suffixes, so the
        // three "Vocab" modules read "Vocab 1", "Vocab 2" and "Vocab 3".
        if (nameCountMap.get(moduleViewModels.get(position).getModuleName()) <= 0) {
            text = viewModel.getModuleName();
        } else {
            text = viewModel.getModuleName() + " " + (dupIndex + 1);
        }
        int stars = viewModel.getStarNum();
        int type = viewModel.getType();
        int imageResource = viewModel.getLessonOverviewIcon();
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the cell's size comes from the explicit measure at the
            // end of this method.
            rowView = inflater.inflate(R.layout.module_item, null);
            holder.image = (ImageView) rowView.findViewById(R.id.image);
            holder.star1 = (ImageView) rowView.findViewById(R.id.star_one);
            holder.star2 = (ImageView) rowView.findViewById(R.id.star_two);
            holder.star3 = (ImageView) rowView.findViewById(R.id.star_three);
            holder.text = (TextView) rowView.findViewById(R.id.text);
            holder.waitingIcon = (ImageView) rowView.findViewById(R.id.waitingIcon);
            holder.stars = (RelativeLayout) rowView.findViewById(R.id.stars);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.download_progress_bar);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // Rows needed for all modules, rounded up: with 7 modules and 3 columns that is ceil(7/3)
        // = 3.
        int modulerows = (int) Math.ceil((double) getCount() / columnNum);
        // A cell keeps the full screen width only when it sits alone on the last row. With 7
        // modules and 3 columns, 3*(3-1)+1 = 7 matches the count, so position 6 is full width and
        // every other cell gets width/3.
        if (getCount() != columnNum * (modulerows - 1) + 1 ||
                position != columnNum * (modulerows - 1)) {
            // only a lone item on the last row spans the full width
            width = width / columnNum;
        }
        if (getCount() > largeNumThreshold) {
            // The screen height is divided by the row count in integers before the ratio is
            // applied: 1920 / 3 = 640, and 640 * 0.8 gives 512.
            height = (int) (height / modulerows * largeSizeRatio);
        } else {
            height = (int) (height / modulerows * smallSizeRatio);
        }
        // -1 means no icon, so the image view keeps whatever drawable it already had.
        if (imageResource != -1) {
            holder.image.setImageResource(imageResource);
        }
        int id = viewModel.getId();
        // Clears compound drawables that a recycled row may still carry.
        holder.text.setCompoundDrawables(null, null, null, null);
        // Modules without a pending status, and any status other than WAITING or NOT_SUBMITTED,
        // show the plain name with no waiting icon.
        if (moduleStates.keySet().contains(id)) {
            com.ef.core.engage.execution.constants.ItemPendingStatus state = moduleStates.get(id);
            switch (state) {
                case WAITING:
                    holder.text.setText(text);
                    holder.waitingIcon.setVisibility(View.VISIBLE);
                    break;
                case NOT_SUBMITTED:
                    // A module that was not submitted is marked by "(!)" after its name instead of
                    // by an icon.
                    holder.text.setText(text + "(!)");
                    holder.waitingIcon.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.text.setText(text);
                    holder.waitingIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            holder.text.setText(text);
            holder.waitingIcon.setVisibility(View.INVISIBLE);
        }
        // A rating of 1 to 3 hides the icon and shows that many stars; 0 or any other value shows
        // the icon and hides the stars.
        switch (stars) {
            case 0:
                holder.image.setVisibility(View.VISIBLE);
                holder.stars.setVisibility(View.INVISIBLE);
                break;

            case 1:
                holder.image.setVisibility(View.INVISIBLE);
                holder.stars.setVisibility(View.VISIBLE);
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.INVISIBLE);
                holder.star3.setVisibility(View.INVISIBLE);

                break;
            case 2:
                holder.image.setVisibility(View.INVISIBLE);
                holder.stars.setVisibility(View.VISIBLE);
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.INVISIBLE);

                break;
            case 3:
                holder.image.setVisibility(View.INVISIBLE);
                holder.stars.setVisibility(View.VISIBLE);
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.VISIBLE);

                break;
            default:
                holder.image.setVisibility(View.VISIBLE);
                holder.stars.setVisibility(View.INVISIBLE);
        }

        DownloadStates state = viewModel.getContentDownloaded();
        int moduleId = viewModel.getId();
        // May be null when no progress was reported for this module; each branch below checks for
        // that.
        Integer progress = downloadProgressMap.get(moduleId);
        switch (state) {
            // While initialising, the bar is shown but its progress is left unchanged.
            case INITIALISING:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                holder.progressBar.setVisibility(View.VISIBLE);
                if (progress != null) {
                    holder.progressBar.setProgress(progress);
                }
                break;
            case FAILED:
            case CANCELLED:
                // After a failure or cancellation, the bar stays visible only for a partial value:
                // 40 shows, while 0, 100 or a missing value hides it.
                if (progress != null && isProgressValid(progress)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progress);
                } else {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // Forces the computed width and height onto the cell with EXACTLY specs, then requests a
        // layout so the grid applies them.
        rowView.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
        rowView.requestLayout();
        return rowView;
    }

    @Override
    public boolean isEmpty() {
        return moduleViewModels.isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {

        super.notifyDataSetInvalidated();
    }

    /**
     * Only records the value; the cell shows it after the next notifyDataSetChanged.
     */
    public void setDownloadProgress(int moduleId, int progress) {
        downloadProgressMap.put(moduleId, progress);
    }

    /**
     * Changes every loaded module with this id and does not refresh the grid by itself.
     */
    public void setDownloadStatus(int moduleId, DownloadStates status) {
        for (ModuleViewModel vm : moduleViewModels) {
            if (vm.getId() == moduleId) {
                vm.setContentDownloaded(status);
            }
        }
    }

    /**
     * New states are merged into the existing ones, so earlier states stay until overwritten; a
     * null or empty map changes nothing and causes no refresh.
     */
    public void updateModuleStatus(Map<Integer, com.ef.core.engage.execution.constants.ItemPendingStatus> states) {
        if (states != null && states.size() > 0) {
            moduleStates.putAll(states);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the module list and renumbers duplicate names before the next bind, but does not
     * refresh the grid.
     */
    public void updateViewModel(LessonViewModel lessonViewModel) {
        moduleViewModels = lessonViewModel.getModuleViewModels();
        initDuplicatedNameManager();
    }

    /**
     * 0 and 100 count as invalid, so only partial progress is kept on screen after a failure.
     */
    private boolean isProgressValid(int progress) {
        return progress != 0 && progress != 100;
    }



}
