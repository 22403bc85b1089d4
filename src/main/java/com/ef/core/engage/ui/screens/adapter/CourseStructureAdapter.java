/*
 * Shows the levels of one EnrollableCourse as RecyclerView rows. Each row has a Glide-loaded level
 * image, a translated level name, a 1-based number for GE courses, and a coloured mask with an
 * icon for the current or passed level. The GE flag is fixed in the constructor and picks which
 * ViewStub mask each row inflates. Tapping a row sends the level's id back to the launching
 * activity under the "levelId" extra with RESULT_OK, then finishes it.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;

import java.util.List;

public class CourseStructureAdapter extends RecyclerView.Adapter<CourseStructureAdapter.CourseStructureHolder> {

    private static final String HAS_PASSED = "HasPassed";
    private static final String IN_PROGRESS = "InProgress";
    private static final String NOT_STARTED = "NotStarted";

    private List<EnrollableLevel> levels;
    private Activity context;
    private boolean isGE;

    /**
     * getCourseTypeCode must not return null, since equals is called on it; the levels list is
     * kept as returned, so later changes to it show up in the rows.
     */
    public CourseStructureAdapter(Activity context, EnrollableCourse course) {
        this.context = context;
        this.levels = course.getEnrollableLevels();
        String courseTypeCode = course.getCourseTypeCode();
        this.isGE = courseTypeCode.equals("GE");
    }

    /**
     * Reads the id through the adapter's levels list, so the position must still be valid when the
     * click arrives.
     */
    private void levelItemClicked(int position) {
        Intent intent = new Intent();
        intent.putExtra("levelId", levels.get(position).getLevelId());
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    @Override
    public int getItemCount() {
        // A course without levels yields zero rows instead of a crash.
        return levels == null ? 0 : levels.size();
    }

    @Override
    public void onBindViewHolder(CourseStructureHolder holder, final int position) {

        // The listener captures the position from this bind; rebinding a recycled holder replaces
        // it with the new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelItemClicked(position);
            }
        });

        // Falls back to the lesson placeholder drawable when the image path fails to load.
        Glide.with(context)
                .load(levels.get(position).getImagePath())
                .error(R.drawable.ic_lesson_thumb_placeholder)
                .centerCrop()
                .into(holder.image);

        // Once inflated, a ViewStub removes itself from the hierarchy, so findViewById returns
        // null on a recycled row; the null check stops a second inflate and keeps the mask
        // inflated earlier.
        ViewStub viewStub = (ViewStub) (holder.itemView.findViewById(isGE ? R.id.view_ge_mask : R.id.view_none_ge_mask));
        if (viewStub != null) {  // viewStub maybe has already been inflated.
            viewStub.inflate();
        }

        // The mask layout exists only after the stub above has been inflated, so this lookup
        // depends on that step.
        RelativeLayout maskLayout = (RelativeLayout) holder.itemView.findViewById(R.id.course_structure_level_mask);

        // GE rows are numbered from 1: position 0 shows "1" and position 4 shows "5".
        if (isGE) {
            ((TextView) maskLayout.findViewById(R.id.course_structure_level_number)).setText((position + 1) + "");
        }

        ((TextView) maskLayout.findViewById(R.id.course_structure_level_name)).setText(
                EFDroidApp.get().getDomainProvider().getLocalizationService().getGenericTranslation(
                        EFDroidApp.get().getDomainProvider().getCurrentLanguage(),
                        levels.get(position).getLevelDisplayName()));

        // Each branch below sets the background and both icons' visibility, so a recycled row
        // keeps nothing from the level it showed before.
        ImageView currentImage = (ImageView) maskLayout.findViewById(R.id.course_structure_level_current);
        ImageView finishedImage = (ImageView) maskLayout.findViewById(R.id.course_structure_level_finished);

        // The current level wins over a passed one: a level that is both current and "HasPassed"
        // gets the current mask and icon.
        if (levels.get(position).isCurrent()) {
            maskLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.course_structure_level_current_mask));
            currentImage.setImageResource(R.drawable.level_current);
            currentImage.setVisibility(View.VISIBLE);
            finishedImage.setVisibility(View.INVISIBLE);
        } else if (levels.get(position).getState().equals("HasPassed")) {
            maskLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.course_structure_level_passed_mask));
            finishedImage.setImageResource(R.drawable.level_finished);
            finishedImage.setVisibility(View.VISIBLE);
            currentImage.setVisibility(View.INVISIBLE);
        } else {
            // Any state other than current or "HasPassed" gets a transparent mask with both icons
            // hidden.
            maskLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparentColor));
            currentImage.setVisibility(View.INVISIBLE);
            finishedImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public CourseStructureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        return new CourseStructureHolder(LayoutInflater.from(context).inflate(R.layout.course_structure_item, parent, false));
    }

    public static class CourseStructureHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_structure_level_image)
        ImageView image;

        CourseStructureHolder(View itemView) {
            super(itemView);
            // Runs the ButterKnife binding that fills the image field from the row view.
            ButterKnife.bind(this, itemView);
        }
    }

}
