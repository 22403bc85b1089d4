/*
 * Lets the user write a feedback description and, unless the mode is 2, attach an image picked
 * from the device gallery, then submits both through FeedbackViewModel and waits for a
 * SendFeedbackEvent on the event bus. The screen is subscribed to the bus only between onResume
 * and onPause. The description and image path are cached in the view model. initUI restores them.
 * Success, the discard button and an exit with nothing entered all clear them, and the save button
 * of the exit prompt keeps them. The submit button is enabled only while the description is
 * non-empty, and a processing flag on its helper blocks repeat submissions until a failure resets
 * it.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.EditTextLayout;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.screens.widget.helper.ButtonLayoutHelper;
import com.ef.core.engage.ui.screens.widget.helper.EditTextHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.FeedbackViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.SendFeedbackEvent;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class SendFeedbackActivity extends BaseSimpleActivity {

    /**
     * Filled by the domain graph injection in createView.
     */
    @Inject
    AbstractEngageUtilities engageUtilities;

    FeedbackViewModel viewModel;
    /**
     * Created in initUI; the focus listener, text watcher and confirmExit all dereference it, so
     * they must not run before createView has finished.
     */
    private EditTextHelper descriptionHelper;
    private ButtonLayoutHelper submitHelper;

    @BindView(R.id.rootLayout)
    View rootLayout;

    @BindView(R.id.editTextDescription)
    EditText descriptionEditText;

    @BindView(R.id.description_layout)
    EditTextLayout descriptionLayout;

    @BindView(R.id.prompt_add_screenshot)
    CustomizedFontTextView promptAddScreenshot;

    @BindView(R.id.img_layout)
    View imgLayout;

    @BindView(R.id.img_load_snapshot)
    ImageView imgLoadSnapshot;

    @BindView(R.id.img_remove_snapshot)
    ImageView imgSnapshotIndicator;

    @BindView(R.id.submit_layout)
    ButtonLayout submitLayout;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Request code that ties the gallery pick in pickSnapshot to its result in onActivityResult.
     */
    private static final int SELECT_IMAGE = 1000;
    /**
     * Preview bounds in pixels that setSelectedImage uses to choose a power-of-two sample size.
     */
    private static final int IMG_SIZE_WIDTH = 100;
    private static final int IMG_SIZE_HEIGHT = 100;

    /**
     * Null or empty means no image attached; confirmExit and the view model's sendFeedback receive
     * it as is.
     */
    String selectedImagePath;
    /**
     * Read from the "feedback_mode" extra with default 1; mode 2 hides the screenshot section and
     * changes the title, and the value is forwarded to the success screen.
     */
    int feedbackMode;

    private static final String TAG = SendFeedbackActivity.class.getSimpleName();

    private View.OnFocusChangeListener onFocusChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Lets the layout helper restyle for focus, and hides the soft keyboard when the
            // description loses focus.
            descriptionHelper.setFocus(hasFocus);
            if (!hasFocus)
                Utils.hideKeyboard(SendFeedbackActivity.this, v);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit so the submit button tracks whether the description is empty.
            updateSubmitButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        DomainProvider.getDomainGraph().inject(this);
        actionBarWrapper.showBackButton();
        setContentView(R.layout.view_send_feedback);
        // Must follow setContentView, since the bindings look views up in the inflated layout;
        // initUI relies on these fields.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        feedbackMode = intent.getIntExtra("feedback_mode", 1);
        // Created before initUI because initUI reads the cached description and image path from
        // it.
        viewModel = new FeedbackViewModel(this, feedbackMode);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes getNotificationEvent to the bus only while the screen is in the foreground;
        // onPause removes the subscription.
        EFDroidApp.get().getDomainProvider().registerBusSubscriber(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EFDroidApp.get().getDomainProvider().unregisterBusSubscriber(this);
    }

    @Override
    public void onBackPressed() {
        // confirmExit returns true when it has shown the save/discard prompt, in which case a
        // dialog callback finishes the activity instead.
        if (confirmExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow follows the same confirm-before-leaving rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            if (confirmExit()) {
                return true;
            }
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close goes through this override, including those from dialog callbacks and from
        // success, so each one uses the stay/push_up_out transition pair.
        overridePendingTransition(R.anim.stay, R.anim.push_up_out);
    }

    @Subscribe
    public void getNotificationEvent(SendFeedbackEvent event) {
        // The tag is unboxed from Integer, so a non-Integer tag throws ClassCastException and a
        // null tag throws NullPointerException; only the SEND_USER_FEEDBACK flow id is handled.
        int tag = (Integer) event.getTag();
        if (tag == FlowConstants.SEND_USER_FEEDBACK.getFlowId()) {
            int status = event.getStatus();
            // Status -130 takes the failure path and -100 the success path; any other status is
            // ignored.
            switch (status) {
                case -130:
                    onFeedbackFailed(tag, event.getErrorCode());
                    break;
                case -100:
                    onFeedbackSucceed(tag);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick from pickSnapshot is handled; a cancelled pick leaves the current
        // image untouched.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                // getPathFromUri can return null, in which case setSelectedImage returns early and
                // the previous selection stays.
                setSelectedImage(getPathFromUri(this, imageUri));
            }
        }
    }

    public void onFeedbackFailed(int tag, int errorCode) {
        // runOnUiThread runs the work at once when already on the main thread and otherwise posts
        // it there, since the snackbar and button below must be touched from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String submission_failed = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE);
                String submission_failed_message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_SUBMISSION_FAILED_MSG);
                String lineBreak = "\n";
                SpannableString failed = new SpannableString(submission_failed);
                SpannableString message = new SpannableString(lineBreak + submission_failed_message);
                failed.setSpan(new StyleSpan(Typeface.BOLD), 0, failed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharSequence content = TextUtils.concat(failed, message);
                showSnackBarError(content.toString());
                // The enabled state is recomputed first, then the processing flag is cleared so
                // the user can submit again.
                updateSubmitButtonState();
                submitHelper.setProcessing(false);
            }
        });
    }

    public void onFeedbackSucceed(int tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // feedbackSucceed touches views and starts an activity, so it also runs on the
                // main thread.
                feedbackSucceed();
            }
        });
    }

    @OnClick(R.id.img_load_snapshot)
    protected void pickSnapshot() {
        // Opens the gallery image picker; the chosen item comes back through onActivityResult with
        // SELECT_IMAGE.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, SELECT_IMAGE);
    }

    @OnClick(R.id.img_remove_snapshot)
    protected void removeSnapshot() {
        String headerTxt = null;
        String removeTxt = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_DELETE_PHOTO_PROMPT);
        String removeBtn = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_DELETE_BTN);
        String cancelBtn = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CANCEL);
        // RemoveSnapshotCallBack overrides only onPositive, so the image is removed only when the
        // remove button is chosen.
        showAlertDialogTwoButtons(headerTxt, removeTxt, removeBtn, cancelBtn, new RemoveSnapshotCallBack());
    }

    @OnClick(R.id.btn_submit)
    protected void submitFeedback() {
        // Ignores taps while a submission is in flight; only the failure path resets the flag,
        // because success finishes the activity.
        if (submitHelper.isProcessing())
            return;
        submitHelper.setProcessing(true);
        Utils.hideKeyboard(this, btnSubmit);
        // Passes null or the picked path; the outcome arrives later as a SendFeedbackEvent.
        viewModel.sendFeedback(descriptionHelper.getText(), selectedImagePath);
    }

    /**
     * Returns false after clearing the cache when neither a description nor an image exists, so
     * the caller closes normally; otherwise shows the prompt and returns true so the caller does
     * not close.
     */
    private boolean confirmExit() {
        if (descriptionHelper.isEmpty() && TextUtils.isEmpty(selectedImagePath)) {
            viewModel.cacheDescription("");
            viewModel.cacheImagePath("");
            return false;
        }
        String promptText = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_CLOSE_SUBMISSION_PROMPT);
        String promptMsg = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_CLOSE_SUBMISSION_MSG);
        String negativeButtonTxt = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_DISCARD_BTN);
        String positiveButtonTxt = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_SAVE_BTN);
        // Save is passed as the positive button and discard as the negative, matching onPositive
        // and onNegative in ConfirmExitCallBack.
        showAlertDialogTwoButtons(promptText, promptMsg, positiveButtonTxt, negativeButtonTxt, new ConfirmExitCallBack());
        return true;
    }

    private void feedbackSucceed() {
        Intent i = new Intent(this, SendFeedbackSuccessActivity.class);
        i.putExtra("feedback_mode", feedbackMode);
        startActivity(i);
        overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        // Clears the form and the cache before finishing so the next visit starts empty.
        descriptionHelper.setText("");
        removeSelectedImage();
        viewModel.cacheDescription("");
        viewModel.cacheImagePath("");
        finish();
    }

    private void initUI() {
        // Mode 2 uses the suggestions title and hides the screenshot picker; any other value,
        // including the default 1, shows the report-a-problem title and the picker.
        if (feedbackMode == 2) {
            promptAddScreenshot.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_TELL_US_YOUR_SUGGESTIONS));
        } else {
            setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_REPORT_A_PROBLEM));
        }
        descriptionHelper = new EditTextHelper(descriptionLayout);
        descriptionHelper.setOnFocusChangeListener(onFocusChangedListener);
        descriptionHelper.addTextChangedListener(textWatcher);
        descriptionHelper.setHint(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_DESCRIPTION));
        String addScreenshot = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_ADD_A_SCREENSHOT);
        String tip = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_OPTIONAL);
        SpannableString addScreenshotTip = new SpannableString(tip);
        // The span covers only the tip, so in the concatenated prompt the main text keeps its
        // default colour and only the part after the space is grey.
        addScreenshotTip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sp_grey_2)), 0, addScreenshotTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptAddScreenshot.setText(TextUtils.concat(addScreenshot, " ", addScreenshotTip));
        btnSubmit.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_SUBMIT_BTN));
        // Must exist before any submission or failure callback reads or sets the processing flag.
        submitHelper = new ButtonLayoutHelper(submitLayout);

        // Tapping the background dismisses the keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(SendFeedbackActivity.this, view);
            }
        });

        // Restored last: setText fires the text watcher, which needs btnSubmit bound, and
        // setSelectedImage ignores an empty cached path.
        descriptionHelper.setText(viewModel.getCachedDescription());
        setSelectedImage(viewModel.getCachedImagePath());
    }

    /**
     * from uri get image from system album
     */
    private String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            // file: URIs already carry the path; any other scheme is looked up in the MediaStore
            // DATA column, giving null when the query returns no row.
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))
                path = uri.getPath();
            else {
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is
                    // absent from the cursor.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    cursor.close();
                }
            }
        }
        return path;
    }

    private void removeSelectedImage() {
        // With the path null, a submission goes without an image, and confirmExit treats the form
        // as empty if the description is empty too.
        selectedImagePath = null;
        // Clears the loaded preview before showing the add-image placeholder, and hides the remove
        // icon so no removal can be offered.
        Glide.with(this).clear(imgLoadSnapshot);
        Glide.with(this).load(getDrawable(R.drawable.add_image)).into(imgLoadSnapshot);
        imgSnapshotIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a downsampled preview of the image at the given path and keeps it as the selected image.
     */
    private void setSelectedImage(String path) {
        // A null or empty path leaves the current selection as it is.
        if (TextUtils.isEmpty(path))
            return;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        int inSampleSize = 1;
        // Images already within 100x100 decode at full size.
        if (width > IMG_SIZE_WIDTH || height > IMG_SIZE_HEIGHT) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved dimensions still exceed the bounds after division. For
            // 1600x1200, the halves 800x600 give 1 to 2 (400x300), 2 to 4 (200x150), and 4 to 8,
            // where 600/8=75 stops the loop. inSampleSize is 8, which decodes about 200x150.
            while ((halfHeight / inSampleSize) > IMG_SIZE_HEIGHT && (halfWidth / inSampleSize) > IMG_SIZE_WIDTH) {
                inSampleSize *= 2;
            }
        }
        bitmapOptions.inSampleSize = inSampleSize;
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
        // Only a file that decodes becomes the selection; otherwise the previous path and preview
        // stay.
        if (bitmap != null) {
            selectedImagePath = path;
            Glide.with(this).load(bitmap).into(imgLoadSnapshot);
            imgSnapshotIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubmitButtonState() {
        if (descriptionHelper.isEmpty()) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Save keeps the draft in the view model for the next visit and discard empties it; both close
     * the screen.
     */
    private class ConfirmExitCallBack extends MaterialDialog.ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {
            viewModel.cacheDescription(descriptionHelper.getText());
            viewModel.cacheImagePath(selectedImagePath);
            dialog.dismiss();
            finish();
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            viewModel.cacheDescription("");
            viewModel.cacheImagePath("");
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Overrides only onPositive, so removal happens only on the confirming button.
     */
    private class RemoveSnapshotCallBack extends MaterialDialog.ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {
            removeSelectedImage();
        }
    }
}
