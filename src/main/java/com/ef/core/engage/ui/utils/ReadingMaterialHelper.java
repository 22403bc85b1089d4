/*
 * Builds the view for one piece of reading material in one of four layouts: website, email,
 * notepad or a single image. setReadingMaterial picks the builder by flavor type, adds the result
 * to the container and returns it. Each builder inflates or creates a layout, fills the header
 * text, then walks the components in list order: paragraphs become HTML-styled text views tagged
 * with their paragraph id, and images are loaded from downloaded files with Glide. Two calls must
 * come after layout, and both read fields the builders set: createTextViewForEachLineOfNotePad
 * splits the notepad paragraphs kept by createNotepad, and resizeImageView fits the image kept by
 * createImage.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ef.core.engage.R;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.screens.activity.ZoomableImageViewActivity;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.viewmodels.ReadingComponentViewModel;
import com.ef.core.engage.ui.viewmodels.ReadingMaterialViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadingMaterialHelper {

    //reading module layout types
    public static final int FLAVOR_TYPE_WEBSITE = 1;
    /**
     * Each flavor value selects one builder in setReadingMaterial; a value outside 1 to 4 builds
     * nothing and yields null.
     */
    public static final int FLAVOR_TYPE_EMAIL = 2;
    public static final int FLAVOR_TYPE_NOTEPAD = 3;
    public static final int FLAVOR_TYPE_IMAGE = 4;

    //reading component types
    private final int TYPE_PARAGRAPH = 2;
    /**
     * A component whose type matches neither TYPE_PARAGRAPH nor TYPE_IMAGE is skipped by every
     * builder, and the email builder skips images as well.
     */
    private final int TYPE_IMAGE = 3;

    /**
     * Paragraph views are tagged with this prefix plus the paragraph id, so a paragraph's view can
     * be looked up by tag; for example, id 7 gives the tag paragraph_tag_prefix_7.
     */
    public static final String PARAGRAPH_TAG_PREFIX = "paragraph_tag_prefix_";
    public static final String IMAGE_TAG = "img";
    // img degree for notepad layout
    private static final int IMG_DEGREE = -6;

    /**
     * Holds the image view from the last createImage call that found its file; resizeImageView
     * returns early while this is null.
     */
    private ImageView imageView;

    //FrameLayouts of the notepad paragraphs; each one is split into a TextView per line once the layout is drawn
    private List<FrameLayout> notePadTxtFrameLayouts = new ArrayList<>();

    /* Helper methods for creating each type of layout */

    private void createSeparationLineOfWebsite(LinearLayout linearLayout, Context context) {
        // Appends a full-width divider after the views already in the layout, 20dp below them and
        // inset on each side by the content padding.
        View separationLine = new View(context);
        separationLine.setBackgroundColor(context.getResources().getColor(R.color.reading_separation_line_bg));
        // The view is added first so that the parent supplies LinearLayout.LayoutParams, which are
        // then edited in place; before addView, getLayoutParams would return null and the cast
        // would give nothing to edit.
        linearLayout.addView(separationLine);
        LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) separationLine.getLayoutParams();
        linearlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height is one raw pixel rather than dp, so the line stays one pixel thick on every
        // screen density.
        linearlayoutParams.height = 1;
        linearlayoutParams.topMargin = Float.valueOf(Utils.dp2px(context.getResources(), 20)).intValue();
        linearlayoutParams.leftMargin = Float.valueOf(context.getResources().getDimension(R.dimen.reading_content_left_right_padding)).intValue();
        linearlayoutParams.rightMargin = Float.valueOf(context.getResources().getDimension(R.dimen.reading_content_left_right_padding)).intValue();
    }

    /**
     * Hides the view when Utils.isStringEmpty reports the text empty, so a header row with no
     * value takes no space; otherwise shows the marked-up text as HTML.
     */
    private void setText(String text, TextView textView) {
        if (Utils.isStringEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(text)));
        }
    }

    /**
     * Fills the four header fields, hiding any that are empty, then adds one text view per
     * paragraph component to the body in list order. Image components are ignored here. The root
     * is inflated with no parent, so it has no layout params until the caller adds it to a
     * container.
     */
    public View createEmail(List<ReadingComponentViewModel> componentList, String date, String from, String to, String subject, boolean isContentCentered, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View emailFlavorView = inflater.inflate(R.layout.reading_flavor_type_email, null);

        setText(date, (CustomizedFontTextView) emailFlavorView.findViewById(R.id.dateCustTextView));
        setText(from, (CustomizedFontTextView) emailFlavorView.findViewById(R.id.senderCustTextView));
        setText(to, (CustomizedFontTextView) emailFlavorView.findViewById(R.id.toCustTextView));
        setText(subject, (CustomizedFontTextView) emailFlavorView.findViewById(R.id.reCustTextView));


        LinearLayout emailBodyLinearLayout = emailFlavorView.findViewById(R.id.emailBodyLinearLayout);
        for (ReadingComponentViewModel vm : componentList) {
            if (vm.getType() == TYPE_PARAGRAPH) {//paragraph
                String body = Utils.getHtmlTextWithMarkups(vm.getText());
                // Inflating against the body with attachToRoot false keeps the layout params from
                // the item's XML; the view is then added explicitly below.
                CustomizedFontTextView bodyTv = (CustomizedFontTextView) inflater.inflate(R.layout.reading_flavor_type_email_body_text, emailBodyLinearLayout, false);
                bodyTv.setText(Html.fromHtml(body));
                bodyTv.setTag(PARAGRAPH_TAG_PREFIX + vm.getParagraphId());
                emailBodyLinearLayout.addView(bodyTv);
            }
        }
        // Centering is set on the body container, which places its child views horizontally; the
        // header fields are not affected.
        if (isContentCentered) {
            emailBodyLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return emailFlavorView;
    }

    /**
     * Returns null when the presenter has no downloaded file for the path, and setReadingMaterial
     * then adds nothing. Otherwise Glide loads the file into the view, the view is kept for
     * resizeImageView, and a tap opens the file in ZoomableImageViewActivity.
     */
    public View createImage(String imagePath, final Context context, final ModulePresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View imgFlavorView = inflater.inflate(R.layout.reading_flavor_type_image, null);
        final ImageView imageView = (ImageView) imgFlavorView.findViewById(R.id.imageView);
        File imageFile = presenter.getDownloadedFile(imagePath);
        if (imageFile != null) {
            RequestBuilder<Drawable> resizehandler = Glide.with(context).load(imageFile.getAbsoluteFile()).override(imageView.getWidth());

            resizehandler.into(imageView);
            this.imageView = imageView;
            // The absolute path is stored as the view's tag and read back in the click listener,
            // so the listener works from the tapped view rather than a captured file.
            imgFlavorView.setTag(imageFile.getAbsolutePath());
            imgFlavorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = v.getTag().toString();
                    Intent videoIntent = new Intent(context, ZoomableImageViewActivity.class);
                    videoIntent.putExtra("imagePath", path);
                    // NEW_TASK lets startActivity succeed when the given context is not an
                    // activity.
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoIntent);
                }
            });
            return imgFlavorView;
        }
        return null;
    }

    /**
     * Fills the date and title, and hides the whole title row only when both are empty. It then
     * adds rotated images and paragraph frames in component order, skipping any image whose file
     * is missing. Each paragraph frame is also kept in notePadTxtFrameLayouts, so that
     * createTextViewForEachLineOfNotePad can split it once it has been laid out.
     */
    public View createNotepad(List<ReadingComponentViewModel> componentList, String title, String date, boolean isContentCentered, Context context, ModulePresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View notepadFlavorView = inflater.inflate(R.layout.reading_flavor_type_notepad, null);
        setText(date, (CustomizedFontTextView) notepadFlavorView.findViewById(R.id.dateCustTextView));
        setText(title, (CustomizedFontTextView) notepadFlavorView.findViewById(R.id.titleCustTextView));
        if (Utils.isStringEmpty(date) && Utils.isStringEmpty(title)) {//hide titleLinearLayout
            notepadFlavorView.findViewById(R.id.titleLinearLayout).setVisibility(View.GONE);
        }

        LinearLayout notepadLinearLayout = notepadFlavorView.findViewById(R.id.notePadLinearLayout);
        for (ReadingComponentViewModel vm : componentList) {
            int type = vm.getType();
            if (type == TYPE_IMAGE) {//for image type, resize the image with Glide and rotate the view
                File imageFile = presenter.getDownloadedFile(vm.getImagePath());
                if (imageFile != null) {
                    FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.reading_flavor_type_notepad_img, null);
                    ImageView imageView = (ImageView) frameLayout.findViewById(R.id.imageView);
                    RequestBuilder<Drawable> resizehandler = Glide.with(context).load(imageFile.getAbsoluteFile()).override(imageView.getWidth());
                    resizehandler.into(imageView);
                    // IMG_DEGREE, -6 degrees, tilts each notepad image slightly counter-clockwise
                    // about its center.
                    imageView.setRotation(IMG_DEGREE);
                    notepadLinearLayout.addView(frameLayout);
                }
            } else if (type == TYPE_PARAGRAPH) {//for paragraph type
                FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.reading_flavor_type_notepad_textlayout, null);
                TextView textView = (TextView) rootLayout.findViewById(R.id.textView);

                if (isContentCentered) {//set gravity; the lines are created later in createTextViewForEachLineOfNotePad
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    // Non-centered text uses CENTER_VERTICAL; whichever gravity is set here is
                    // later copied onto every per-line view.
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                }
                String text = Utils.getHtmlTextWithMarkups(vm.getText());
                textView.setText(Html.fromHtml(text));
                rootLayout.setTag(PARAGRAPH_TAG_PREFIX + vm.getParagraphId());
                // The list is only appended to here, so frames from every createNotepad call on
                // this helper stay in it.
                notePadTxtFrameLayouts.add(rootLayout);
                notepadLinearLayout.addView(rootLayout);
            }
        }
        return notepadFlavorView;
    }

    /*
    Splits the text of each notepad paragraph into one TextView per line.
    Needs the text layout, so call it after the view has been drawn.
    * */
    public void createTextViewForEachLineOfNotePad(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Does nothing when no notepad paragraph has been built.
        if (notePadTxtFrameLayouts.size() > 0) {
            for (FrameLayout frameLayout : notePadTxtFrameLayouts) {
                TextView textView = frameLayout.<TextView>findViewById(R.id.textView);
                int gravity = textView.getGravity();
                LinearLayout textLinearLayout = frameLayout.<LinearLayout>findViewById(R.id.textLinearLayout);
                // Line offsets index the shown text, so each line is cut from the already rendered
                // text and keeps its styling.
                CharSequence text = textView.getText();
                // getLineCount is 0 while the text view has no layout; no line rows are then
                // added, but the text view is still hidden below.
                int lineCount = textView.getLineCount();
                Layout layout = textView.getLayout();
                for (int i = 0; i < lineCount; i++) {
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.reading_flavor_type_notepad_text, null);
                    TextView tv = linearLayout.<TextView>findViewById(R.id.tv);
                    tv.setGravity(gravity);
                    // A line that ends a paragraph ends with its line break, which is left out
                    // so that the line's view stays one line high.
                    int lineEnd = layout.getLineEnd(i);
                    if (lineEnd > layout.getLineStart(i) && text.charAt(lineEnd - 1) == '\n') {
                        lineEnd--;
                    }
                    tv.setText(text.subSequence(layout.getLineStart(i), lineEnd));
                    // Each line gets its own inflated row, added in line order to the frame's
                    // inner linear layout.
                    textLinearLayout.addView(linearLayout);
                }
                // The original text view is hidden rather than removed, so only the per-line rows
                // show while it keeps its text.
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the title and shows the subtitle and its separator only when the subtitle is not empty,
     * then colors the title bar by theme. It appends images and paragraphs in component order,
     * each followed by a divider. These views are built in code rather than inflated, so their
     * margins and text style are set here.
     */
    public View createWebsite(List<ReadingComponentViewModel> componentList, int colorTheme, String title, boolean isContentCentered, String subtitle, Context context, ModulePresenter presenter) {
        View websiteFlavorView = LayoutInflater.from(context).inflate(R.layout.reading_flavor_type_website, null);
        TextView titleCustomizedFontTv = (CustomizedFontTextView) websiteFlavorView.findViewById(R.id.titleCustTextView);
        titleCustomizedFontTv.setText(title);
        setText(subtitle, (CustomizedFontTextView) websiteFlavorView.findViewById(R.id.subtitleCustTextView));
        if (Utils.isStringEmpty(subtitle)) {
            View subtitleSepLine = websiteFlavorView.findViewById(R.id.titleSeparateLine);
            subtitleSepLine.setVisibility(View.GONE);
        }
        // Themes 0, 1 and 2 each pick their own color; any other value, negative ones included,
        // falls back to theme 0.
        switch (colorTheme) {
            case 0:
                titleCustomizedFontTv.setBackgroundColor(context.getResources().getColor(R.color.reading_website_color_theme_0));
                break;
            case 1:
                titleCustomizedFontTv.setBackgroundColor(context.getResources().getColor(R.color.reading_website_color_theme_1));
                break;
            case 2:
                titleCustomizedFontTv.setBackgroundColor(context.getResources().getColor(R.color.reading_website_color_theme_2));
                break;
            default://by default use theme 0
                titleCustomizedFontTv.setBackgroundColor(context.getResources().getColor(R.color.reading_website_color_theme_0));
                break;
        }

        LinearLayout linearLayout = websiteFlavorView.findViewById(R.id.websiteLinearLayout);
        for (ReadingComponentViewModel vm : componentList) {
            int type = vm.getType();
            if (type == TYPE_IMAGE) {//add image view
                File imageFile = presenter.getDownloadedFile(vm.getImagePath());
                if (imageFile != null) {
                    ImageView imageView = new ImageView(context);
                    linearLayout.addView(imageView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Images get only 1dp side margins, so they run nearly edge to edge, while
                    // paragraphs keep the content padding.
                    params.leftMargin = Float.valueOf(Utils.dp2px(context.getResources(), 1)).intValue();
                    params.rightMargin = Float.valueOf(Utils.dp2px(context.getResources(), 1)).intValue();
                    params.topMargin = Float.valueOf(Utils.dp2px(context.getResources(), 18)).intValue();
                    imageView.setLayoutParams(params);

                    RequestBuilder<Drawable> resizehandler = Glide.with(context).load(imageFile.getAbsoluteFile()).override(imageView.getWidth());
                    resizehandler.into(imageView);
                    createSeparationLineOfWebsite(linearLayout, context);
                }
            } else if (type == TYPE_PARAGRAPH) {//add paragraph type
                TextView paragraph = new TextView(context);
                paragraph.setTextColor(context.getResources().getColor(R.color.reading_content_text_color));
                // The size is given in sp, so it follows the user's font scale.
                paragraph.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);// set text size to 16sp
                paragraph.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(vm.getText())));
                if (isContentCentered) {
                    paragraph.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                //set layoutparams and add paragraph textview to linearLayout
                paragraph.setTag(PARAGRAPH_TAG_PREFIX + vm.getParagraphId());
                linearLayout.addView(paragraph);
                // Layout params exist only after addView, which supplies the parent's default
                // LinearLayout params to edit in place.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) paragraph.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.leftMargin = Float.valueOf(context.getResources().getDimension(R.dimen.reading_content_left_right_padding)).intValue();
                lp.rightMargin = Float.valueOf(context.getResources().getDimension(R.dimen.reading_content_left_right_padding)).intValue();
                lp.topMargin = Float.valueOf(Utils.dp2px(context.getResources(), 18)).intValue();

                //add separation line to linearlayout
                createSeparationLineOfWebsite(linearLayout, context);
            }
        }
        return websiteFlavorView;
    }

    /*
    Resizes the image view of the image flavor so that it keeps the bitmap's aspect ratio
    within the current width or height of the view.
    * */
    public void resizeImageView() {
        // Returns early until createImage has found a file and Glide has set a bitmap drawable;
        // other drawable types leave the view unsized.
        if (null == imageView)
            return;

        Drawable drawable = imageView.getDrawable();
        if (null == drawable || !(drawable instanceof BitmapDrawable))
            return;

        BitmapDrawable imgBmpDrawable = (BitmapDrawable) drawable;
        Bitmap imgBmp = imgBmpDrawable.getBitmap();
        if (null == imgBmp)
            return;

        //get image view width & height, then set image view layout's width & height
        int imgWidth = imgBmp.getWidth();
        int imgHeight = imgBmp.getHeight();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // If the bitmap is at least as wide as the view, the width stays and the height scales: a
        // 1000x500 bitmap in a 400-wide view gives 400*500/1000 = 200. Otherwise the height stays
        // and the width scales: a 200x400 bitmap in a 300-high view gives 300*200/400 = 150.
        if (imgWidth >= viewWidth) {
            int targetHeight = viewWidth * imgHeight / imgWidth;
            // New FrameLayout params replace the view's current ones, so any margins or gravity
            // they carried are not kept.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(imageView.getWidth(), targetHeight));
        } else {
            int targetWidth = viewHeight * imgWidth / imgHeight;
            imageView.setLayoutParams(new FrameLayout.LayoutParams(targetWidth, imageView.getHeight()));
        }
    }

    /* Actual methods called for generating reading material*/

    public View setReadingMaterial(ViewGroup containerRootLayout, Context context, ModulePresenter presenter, ReadingMaterialViewModel readingMaterialViewModel, int flavorType) {
        // Builds the view for the flavor type, adds it to the container and returns it. An unknown
        // type, or image material with no downloaded file, returns null and adds nothing.
        View flavorView = null;
        String date = readingMaterialViewModel.getDate();
        String title = readingMaterialViewModel.getTitle();
        boolean isCentered = readingMaterialViewModel.isCentered();
        List<ReadingComponentViewModel> componentViewModels = readingMaterialViewModel.getReadingComponentViewModelList();
        switch (flavorType) {
            case FLAVOR_TYPE_WEBSITE:
                flavorView = createWebsite(componentViewModels, readingMaterialViewModel.getColorTheme(), title, isCentered, readingMaterialViewModel.getSubtitle(), context, presenter);
                containerRootLayout.addView(flavorView);
                break;

            case FLAVOR_TYPE_EMAIL:
                String emailFrom = readingMaterialViewModel.getEmailFrom();
                String emailTo = readingMaterialViewModel.getEmailTo();
                String emailSubject = readingMaterialViewModel.getSubject();
                flavorView = createEmail(componentViewModels, date, emailFrom, emailTo, emailSubject, isCentered, context);
                containerRootLayout.addView(flavorView);
                break;

            case FLAVOR_TYPE_NOTEPAD:
                // Once this view has been laid out, createTextViewForEachLineOfNotePad still has
                // to be called to split the paragraphs into lines.
                flavorView = createNotepad(componentViewModels, title, date, isCentered, context, presenter);
                containerRootLayout.addView(flavorView);
                break;

            case FLAVOR_TYPE_IMAGE:
                String imagePath = readingMaterialViewModel.getImagePath();
                flavorView = createImage(imagePath, context, presenter);
                if (flavorView != null) {
                    containerRootLayout.addView(flavorView);
                    // Layout params exist only after addView, so the view is sized afterwards:
                    // full width, with height following its content.
                    flavorView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    flavorView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                break;
            default:
                break;
        }

        return flavorView;
    }
}
