/*
 * Fills a RecyclerView with a unit's lessons and routes row taps to the lesson screen or to class
 * booking. Private classes and normal lessons use different row layouts. onCreateViewHolder picks
 * the layout from getItemViewType, and each holder records its own type. onBindViewHolder reads
 * that stored type to choose between updatePrivateClassView and updateLessonView and to attach the
 * matching click handler. Both click handlers must first pass checkUnit, which reads the unit's
 * unlock state and may show a dialog. Subclasses decide, through two abstract methods, whether the
 * private class is unlocked and up to date.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.screens.widget.AlignImageView;
import com.ef.core.engage.ui.utils.CheckUnitStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.core.engage.ui.viewmodels.PrivateLessonViewModel;
import com.ef.core.engage.ui.viewmodels.UnitViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Unit Detail recyclerview adapter
 */

public abstract class LessonRecyclerAdapter extends RecyclerView.Adapter<LessonRecyclerAdapter.LessonViewHolder> {
    /**
     * Both constants are returned by getItemViewType and stored in each holder's viewType. Keeping
     * them distinct is what lets onBindViewHolder cast the holder to the right subclass.
     */
    private static final int TYPE_PRIVATE_LESSON = 100;
    private static final int TYPE_NORMAL_LESSON = 101;
    private final UnitViewModel viewModel;
    private final BaseActivity context;
    @Inject
    protected AbstractEngageProvider engageProvider;
    private final LayoutInflater inflater;
    /**
     * Saturation 0 turns every pixel grey. One filter instance is built here and shared by all
     * rows that show a locked image.
     */
    private final ColorMatrixColorFilter greyScaleFilter;




    public LessonRecyclerAdapter(BaseActivity context, UnitViewModel unitViewModel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewModel = unitViewModel;


        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        greyScaleFilter = new ColorMatrixColorFilter(matrix);

        // engageProvider stays null until this call, so nothing earlier in the constructor may use
        // it.
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Returns true when the tap must be blocked. When the app is in debug mode and the settings
     * debug-unlock flag is on, the lock check is skipped entirely.
     */
    private boolean checkLocking() {
        if (EFDroidApp.isDebug() && BaseSettingMenuFragment.debugUnlock)
            return false;

        if (!isUnitUnlocked()) {
            // The lock dialog is shown here as a side effect. Callers get only the boolean back.
            context.showLockDialogBox();

            return true;
        }

        return false;
    }

    private boolean checkUnit(int position) {
        // Short-circuit order matters: checkLocking, which can open a dialog, runs only when the
        // unit is neither checking nor out of date. A unit in state 1 therefore returns false with
        // no dialog at all.
        boolean gotoLesson = !isUnitChecking() && !isUnitOutOfDate() && !checkLocking();
        // The version check runs only after every other check has passed, so the update dialog
        // never appears on top of the lock dialog.
        if (gotoLesson && !isVersionSupported(position)) {
            context.showAppNeedUpdateDialog();
            return false;
        }
        return gotoLesson;
    }

    private long getCurrentTimeSeconds() {
        // Integer division truncates toward zero, so 12,345 ms becomes 12 s.
        return System.currentTimeMillis() / 1000;
    }

    private boolean isAlignCenter(String alignment) {
        // Only a null or empty alignment string counts as centred. Any non-empty value makes
        // updateLessonView switch the image to top alignment.
        if (TextUtils.isEmpty(alignment))
            return true;
        return false;
    }

    private boolean isLessonLocked(LessonViewModel lessonViewModel) {
        // An out-of-date lesson is greyed out just like a locked one.
        return !lessonViewModel.isUnlocked() || lessonViewModel.isOutOfDate();
    }

    private boolean isPrivateLocked() {
        return !isPrivateLessonUnlocked(viewModel) || !isPrivateLessonUpToDate(viewModel);
    }

    private boolean isUnitUnlocked() {
        // 2 is the only unlock state treated as unlocked. State 1 is the value that
        // isUnitOutOfDate and isUnitChecking test.
        return viewModel.getUnlockState() == 2;
    }

    private boolean isVersionSupported(int position) {
        // Reads the child at the position the click handler passed in. That position is taken from
        // getAdapterPosition when the tap happens, not at bind time.
        return viewModel.getChild(position).isVersionSupported();
    }

    private void onNormalLessonItemClicked(int lessonId, int position) {
        if (!checkUnit(position)) return;

        // The event is tracked only after checkUnit passes, so blocked taps are not counted.
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.LESSON_BUTTON_CLICKED);

        Intent intent = new Intent();
        // The lesson screen is opened through an implicit intent action. It receives the lesson id
        // and the owning unit id as extras.
        intent.setAction("com.ef.core.engage.englishtown.ACTION_VIEW_LESSON");
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("unit_id", viewModel.getId());
        context.startActivity(intent);
    }

    private void onPrivateLessonItemClicked(int position, PrivateLessonViewModel privateClass) {
        // The unit-level gate comes first. After it, a private class that is not up to date does
        // nothing on tap: no intent is sent and no dialog is shown.
        if (!checkUnit(position)) return;

        if (isPrivateLessonUpToDate(viewModel)) {
            if (isPrivateLessonUnlocked(viewModel)) {

                Intent intent = new Intent();
                intent.setAction("com.ef.core.engage.englishtown.ACTION_BOOKING");

                // The booking path extra depends on the current user's isNewHouse flag.
                if(EFDroidApp.get().getDomainProvider().getUser().isNewHouse()) {
                    intent.putExtra("path", "/evc-mobile/listing");
                } else {
                    intent.putExtra("path", "/evc/mybookingsmobile");
                }
                intent.putExtra("unitid", viewModel.getId());
                intent.putExtra("classtypecode", privateClass.getType());
                intent.putExtra("genericParam", "genericParam");
                context.startActivity(intent);
            } else {
                String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNIT_LOCKED_TITLE);
                String desc = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LESSON_LOCKED_CONTENT);
                String ok = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);
                // A locked but up-to-date private class shows a one-button alert. The null last
                // argument passes no callback for the button.
                context.showAlertDialogOneButton(title, desc, ok, null);
            }
        }
    }

    /**
     * Marks a lesson as passed by submitting full scores for its modules. It is reachable only
     * from the debug button that updateLessonView wires up.
     */
    private void passCurrentUnit(final LessonViewModel lessonViewModel) {
        // A lesson that is already passed or mastered is left alone, so no progress records are
        // sent for it.
        if (lessonViewModel.getLessonStatus() == LessonViewModel.LessonStatus.PASSED
                || lessonViewModel.getLessonStatus() == LessonViewModel.LessonStatus.MASTERED)
            return;

        List<ProgressRecord> records = new ArrayList<>();

        for (ModuleViewModel model : lessonViewModel.getModuleViewModels()) {
            // Modules already at 100 or above are skipped. For example, module scores of 100, 40
            // and 75 give two records, both at score 100.
            if (model.getScore() >= 100) continue;

            final int score = 100;
            final int unitId = 1;
            // The two timestamps are read by separate calls, so they can differ by one second if a
            // second boundary falls between them.
            records.add(new ProgressRecord(model.getId(), score, unitId,
                    getCurrentTimeSeconds(), getCurrentTimeSeconds()));
        }

        // When every module is already at full score, the list is empty and the service is not
        // called.
        if (records.isEmpty())
            return;

        engageProvider.getEngageUserService().submitAndSyncProgress(records);
    }

    /**
     * Rows are recycled, so every bind must reset each status view before setting the ones that
     * apply to this lesson.
     */
    private void updateLessonView(final NormalLessonViewHolder lessonViewHolder, final LessonViewModel lessonViewModel) {
        lessonViewHolder.lessonTitle.setText(lessonViewModel.getLessonIndexName());
        lessonViewHolder.description.setText(lessonViewModel.getLessonName());
        lessonViewHolder.image.setVisibility(View.VISIBLE);

        // The debug pass button is wired and shown only when ApplicationConfig reports a debug
        // build.
        if (ApplicationConfig.getInstance().isDebug()) {
            lessonViewHolder.debugPassLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passCurrentUnit(lessonViewModel);
                }
            });

            lessonViewHolder.debugPassLesson.setVisibility(
                    (lessonViewModel.getLessonStatus() != LessonViewModel.LessonStatus.PASSED
                            && lessonViewModel.getLessonStatus() != LessonViewModel.LessonStatus.MASTERED)
                            ? View.VISIBLE : View.INVISIBLE);
        }

        if (!isAlignCenter(lessonViewModel.getImageAlignment())) {
            lessonViewHolder.image.setScaleType(ImageView.ScaleType.MATRIX);
            lessonViewHolder.image.setCustomScaleType(AlignImageView.CustomScaleType.TOP);
        }

        Glide.with(context).load(lessonViewModel.getImageUrl()).error(R.drawable.ic_lesson_thumb_placeholder).into(lessonViewHolder.image);

        // Passing null clears a greyscale filter left by an earlier, locked lesson bound to this
        // recycled holder.
        lessonViewHolder.image.setColorFilter(isLessonLocked(lessonViewModel) ? greyScaleFilter : null);

        // All four overlays are hidden first. Each branch below then shows only what its state
        // needs.
        lessonViewHolder.mask.setVisibility(View.INVISIBLE);
        lessonViewHolder.status.setVisibility(View.INVISIBLE);
        lessonViewHolder.passOnPc.setVisibility(View.INVISIBLE);
        lessonViewHolder.checkUnitProgress.setVisibility(View.INVISIBLE);

        final boolean isUnlocked = lessonViewModel.isUnlocked();
        // Despite its name, isUpToDate holds the lesson's out-of-date flag.
        final boolean isUpToDate = lessonViewModel.isOutOfDate();

        // The checks run in priority order: locked, then out of date, then unsupported version,
        // then lesson status. Each early return leaves the overlays for the later checks hidden.
        if (!isUnlocked) {
            lessonViewHolder.status.setImageResource(R.drawable.lesson_item_locked);
            lessonViewHolder.status.setVisibility(View.VISIBLE);
            return;
        }

        if (isUpToDate) {
            lessonViewHolder.status.setImageResource(R.drawable.icon_unlock_thumbnail_cov);
            lessonViewHolder.status.setVisibility(View.VISIBLE);
            // The progress spinner appears only while the shared CheckUnitStateManager reports
            // that a unit check is in progress.
            lessonViewHolder.checkUnitProgress.setVisibility(CheckUnitStateManager.getInstance().isCheckingUnit() ? View.VISIBLE : View.INVISIBLE);

            return;
        }
        if (!lessonViewModel.isVersionSupported()) {
            lessonViewHolder.status.setImageResource(R.drawable.lesson_item_not_supported);
            lessonViewHolder.status.setVisibility(View.VISIBLE);
            return;
        }

        final LessonViewModel.LessonStatus lessonStatus = lessonViewModel.getLessonStatus();

        switch (lessonStatus) {
            case MASTERED:
                lessonViewHolder.status.setImageResource(R.drawable.ic_star_thumbnail);
                lessonViewHolder.status.setVisibility(View.VISIBLE);
                lessonViewHolder.mask.setVisibility(View.VISIBLE);

                break;
            // There is no break here, so PASSED_ON_WEB falls through into PASSED. It shows the PC
            // badge as well as the check icon and mask.
            case PASSED_ON_WEB:
                lessonViewHolder.passOnPc.setVisibility(View.VISIBLE);
            case PASSED:
                lessonViewHolder.status.setImageResource(R.drawable.ic_checker_thumbnail);
                lessonViewHolder.status.setVisibility(View.VISIBLE);
                lessonViewHolder.mask.setVisibility(View.VISIBLE);

                break;
            // A lesson started on the web shows only the PC badge. Any status without a case
            // leaves every overlay hidden.
            case STARTED_ON_WEB:
                lessonViewHolder.passOnPc.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updatePrivateClassView(final PrivateLessonViewHolder privateLessonViewHolder, PrivateLessonViewModel privateLessonViewModel) {
        final String status = privateLessonViewModel.getPrivateClassStatus();
        // The status icon is reset to a default image and hidden. The branches below replace it or
        // make it visible as needed.
        privateLessonViewHolder.status.setVisibility(View.INVISIBLE);
        privateLessonViewHolder.status.setImageResource(R.drawable.icon_module_reading);
        privateLessonViewHolder.mask.setVisibility(View.INVISIBLE);

        // With no topic, no image is loaded and the colour filter is left unchanged.
        if (privateLessonViewModel.getTopic() != null) {
            Glide.with(context).load(privateLessonViewModel.getTopic().getImageUrl())
                    .error(R.drawable.ic_lesson_thumb_placeholder).into(privateLessonViewHolder.image);
            privateLessonViewHolder.image.setColorFilter(isPrivateLocked() ? greyScaleFilter : null);
        }

        // Status strings are compared without regard to case. A status that matches none of the
        // branches leaves the icon hidden and the description unchanged.
        if (status.equalsIgnoreCase(Classroom.PrivateClassStatus.NO_ACCESS.getStatusString())
                || status.equalsIgnoreCase(Classroom.PrivateClassStatus.NEVER_TAKE.getStatusString())) {
            setPrivateClassLockStatus(privateLessonViewHolder);
        } else if (status.equalsIgnoreCase(Classroom.PrivateClassStatus.BOOKED.getStatusString())) {
            final Classroom.BookedClass bookedClass = privateLessonViewModel.getBookedClass();
            final Classroom.Countdown countdown = privateLessonViewModel.getCountdown();

            // Without booking details or a countdown, only the generic "class booked" text is
            // shown.
            if (bookedClass == null || countdown == null) {
                privateLessonViewHolder.description.setText(privateLessonViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_CLASS_BOOKED));
                return;
            }

            if (!countdown.isClassStarted()) {
                // The start time is now plus the seconds left, converted to milliseconds. For
                // example, 90 seconds left gives curTime + 90,000. The long arithmetic keeps the
                // millisecond product from overflowing an int.
                long seconds = (long) countdown.getSecondsLeftForStart();
                long curTime = System.currentTimeMillis();

                String today = privateLessonViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_TODAY);
                String tomorrow = privateLessonViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_TOMORROW);
                // The today and tomorrow blurbs are passed in so the date formatter can use
                // relative words for near dates.
                String time = Utils.long2DateStr(curTime + seconds*1000, today, tomorrow);
                privateLessonViewHolder.description.setText(time);
            } else {
                privateLessonViewHolder.description.setText(privateLessonViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PL_OPEN));
            }
        } else if (status.equalsIgnoreCase(Classroom.PrivateClassStatus.PENDING.getStatusString())) {
            setPrivateLessonStatus(privateLessonViewHolder, ApplicationBlurbs.BLURB_PREPARING_FEEDBACK, R.drawable.icon_waiting);
        } else if (status.equalsIgnoreCase(Classroom.PrivateClassStatus.DROPOUT.getStatusString())) {
            setPrivateLessonStatus(privateLessonViewHolder, ApplicationBlurbs.BLURB_MISSED_CLASS, R.drawable.sync_refresh_white);
        } else if (status.equalsIgnoreCase(Classroom.PrivateClassStatus.ATTENDED.getStatusString())) {
            setPrivateLessonStatus(privateLessonViewHolder, ApplicationBlurbs.BLURB_READ_FEEDBACK, R.drawable.icon_module_review);
            // Only an attended class also shows the mask overlay.
            privateLessonViewHolder.mask.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        // Drops the injected provider reference. After this call, the debug pass action has no
        // provider to submit progress to.
        engageProvider = null;
    }

    @Override
    public int getItemCount() {
        // The row count comes from getChildSize. getItemViewType and onBindViewHolder read
        // children by the same position index.
        return viewModel.getChildSize();
    }

    @Override
    public int getItemViewType(final int position) {
        final LessonViewModel lessonViewModel = viewModel.getLessonViewModels().get(position);

        // The private flag on the lesson model decides both the layout that onCreateViewHolder
        // inflates and the binding path that onBindViewHolder takes.
        return lessonViewModel.isPrivateClass() ? TYPE_PRIVATE_LESSON : TYPE_NORMAL_LESSON;
    }

    public boolean isUnitChecking() {
        // Requires unlock state 1 as well, so a unit check running elsewhere does not mark an
        // unlocked unit as checking.
        return viewModel.getUnlockState() == 1 &&
                CheckUnitStateManager.getInstance().isCheckingUnit();
    }

    public boolean isUnitOutOfDate() {
        return viewModel.getUnlockState() == 1;
    }

    /**
     * Subclasses supply the unlock rule. It is used for the greyscale image, the lock text and
     * click handling.
     */
    public abstract boolean isPrivateLessonUnlocked(UnitViewModel viewModel);

    public abstract boolean isPrivateLessonUpToDate(UnitViewModel viewModel);

    /**
     * Used for NO_ACCESS and NEVER_TAKE statuses. Both lock branches show the same icon and text.
     * When neither applies, only the description changes, and the status image stays whatever
     * updatePrivateClassView set before this call.
     */
    protected void setPrivateClassLockStatus(PrivateLessonViewHolder privateViewHolder) {
        privateViewHolder.status.setVisibility(View.VISIBLE);

        if (!isPrivateLessonUnlocked(viewModel)) {
            privateViewHolder.status.setImageResource(R.drawable.icon_lock_thumbnail_cov);
            String desc = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_COMPLETE_ALL_LESSON_TO_UNLOCK);
            privateViewHolder.description.setText(desc);
        } else if (!isPrivateLessonUpToDate(viewModel)) {
            privateViewHolder.status.setImageResource(R.drawable.icon_lock_thumbnail_cov);
            String desc = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_COMPLETE_ALL_LESSON_TO_UNLOCK);
            privateViewHolder.description.setText(desc);
        } else {
            String desc = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_BOOK_CLASS_NOW);
            privateViewHolder.description.setText(desc); // ready to take private class
        }
    }

    /**
     * Sets a translated description and an icon by resource id, and makes the icon visible.
     */
    protected void setPrivateLessonStatus(PrivateLessonViewHolder holder, ApplicationBlurbs status, int xmlResId) {
        holder.description.setText(Utils.getStaticTranslation(status));
        holder.status.setImageResource(xmlResId);
        holder.status.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBindViewHolder(final LessonViewHolder holder, final int position) {
        // The model is captured once at bind time, but the click handlers re-read the holder's
        // position when the tap happens.
        final LessonViewModel lessonViewModel = viewModel.getChild(position);

        // The branch uses the type stored in the holder rather than calling getItemViewType again.
        // The casts rely on the holder subclass matching the type.
        if (holder.viewType == TYPE_PRIVATE_LESSON) {
            updatePrivateClassView((PrivateLessonViewHolder) holder, (PrivateLessonViewModel) lessonViewModel);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrivateLessonItemClicked(holder.getAdapterPosition(), (PrivateLessonViewModel) lessonViewModel);
                }
            });
        } else {
            updateLessonView((NormalLessonViewHolder) holder, lessonViewModel);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lessonId = lessonViewModel.getId();
                    onNormalLessonItemClicked(lessonId, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_PRIVATE_LESSON gets the private layout. Every other view type value is
        // inflated as a normal lesson row.
        if (viewType == TYPE_PRIVATE_LESSON) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.recycler_adapter_item_private_lesson, parent, false);
            return new PrivateLessonViewHolder(view);
        } else {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.recycler_adapter_item_normal_lesson, parent, false);
            return new NormalLessonViewHolder(view);
        }
    }

    /**
     * Holds the views common to both row kinds. ButterKnife.bind fills the four annotated fields
     * from the row view when the holder is constructed.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.descTextView)
        TextView description;

        @BindView(R.id.imageView)
        AlignImageView image;

        @BindView(R.id.maskView)
        View mask;

        @BindView(R.id.statusImageView)
        ImageView status;

        public LessonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The base constructor never sets viewType. Each subclass sets it after calling super, and
         * onBindViewHolder reads it to choose how to bind the row.
         */
        protected int viewType;
    }

    /**
     * Adds the title, spinner, PC badge and debug button that only normal lesson rows have. They
     * are bound by the same ButterKnife.bind call as the shared fields.
     */
    public static class NormalLessonViewHolder extends LessonViewHolder {
        @BindView(R.id.lessonTitleNumTextView)
        TextView lessonTitle;

        @BindView(R.id.checkUnitProgress)
        ProgressBar checkUnitProgress;

        @BindView(R.id.passOnPcImageView)
        ImageView passOnPc;

        @BindView(R.id.debug_pass_lesson)
        RelativeLayout debugPassLesson;

        NormalLessonViewHolder(View view) {
            super(view);

            viewType = TYPE_NORMAL_LESSON;
        }
    }

    /**
     * Uses only the shared views. Its constructor just records the private lesson type.
     */
    public static class PrivateLessonViewHolder extends LessonViewHolder {
        PrivateLessonViewHolder(View view) {
            super(view);

            viewType = TYPE_PRIVATE_LESSON;
        }
    }
}
