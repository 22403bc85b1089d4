/*
 * Builds a scrollable language-focus screen from the first prompt's component list and plays its
 * audio and video. Each component type adds its own view group to contentLayout in list order.
 * Audio rows share one AudioController, and each row's state (playing, paused, stopped) is kept as
 * an integer tag on its clickable view. Starting audio pauses the current video, and starting or
 * resuming a video stops the audio. Six cloud images slide sideways as the ScrollView scrolls or
 * is dragged and spring back to their first positions when a drag ends. Lifecycle order matters:
 * onCreate makes the controller, onCreateView binds views and sizing, and onActivityCreated builds
 * the content.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;
import com.ef.core.engage.ui.screens.widget.ReboundScrollView;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.LanguageFocusComponentViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.TextComponentViewModel;
import com.ef.engage.common.ApplicationBlurbs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanguageFocusFragment extends ActivityTemplateFragment implements ReboundScrollView.ScrollViewListener,
        AudioController.AudioEventListener, VideoPlayer.OnPlayEventListener, ReboundScrollView.DragViewListener {

    /**
     * String tags set on a row's speakerImageView; only AUDIO_TAG and DIALOG_TAG rows get their
     * icon swapped here, while the audio-without-text controller updates its own icon through its
     * audio listener.
     */
    private static final String AUDIO_WITHOUT_TEXT_TAG = "audioWithoutTextTag";
    private static final String AUDIO_TAG = "audioTag";
    private static final String DIALOG_TAG = "dialogTag";

    /**
     * Stored in Cloud.direction: LEFT clouds move toward smaller x as the page scrolls or is
     * dragged, RIGHT clouds toward larger x.
     */
    private static final int LEFT_DIRECTION = 1;
    private static final int RIGHT_DIRECTION = 2;

    /**
     * Audio position saved when the current row is paused, then sought back to when it resumes;
     * onFinished resets it to 0.
     */
    private int currentPosition;

    @BindView(R.id.mainTitleTextView)
    TextView mainTitleTextView;
    @BindView(R.id.localTitleTextView)
    TextView localTitleTextView;

    @BindView(R.id.cloud1)
    ImageView cloudImg1;
    @BindView(R.id.cloud2)
    ImageView cloudImg2;
    @BindView(R.id.cloud3)
    ImageView cloudImg3;
    @BindView(R.id.cloud4)
    ImageView cloudImg4;
    @BindView(R.id.cloud5)
    ImageView cloudImg5;
    @BindView(R.id.cloud6)
    ImageView cloudImg6;

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    @BindView(R.id.scrollView)
    ReboundScrollView scrollView;

    @BindView(R.id.continueBtn)
    Button continueBtn;

    @BindView(R.id.firstLayout)
    FrameLayout firstLayout;

    @BindView(R.id.scrollDownImageView)
    ImageView scrollDown;

    /**
     * Created lazily by initClouds, after layout, so each cloud's recorded left and width are real
     * pixel values.
     */
    private Cloud[] clouds;

    private LayoutInflater mInflater;
    /**
     * Height of firstLayout: the screen height minus the module header height, so the first block
     * fills the visible area; moveDown scrolls by this amount.
     */
    private int firstHeight;

    private String highLightGreenColorOfTitle;
    private int screenHeight;
    /**
     * Scroll distance in pixels (200dp) over which a cloud moves by its own original left offset;
     * set in onActivityCreated and used as a divisor in moveClouds.
     */
    private int velocity;
    /**
     * Cleared by addVideo so the next scroll event jumps the page back to the top instead of
     * moving the clouds.
     */
    private boolean scrollable = true;

    /**
     * Playback states of an audio row, stored as an Integer tag on the row's clickable view and
     * read in the click handler.
     */
    private final int AUDIO_PLAYING = 201;
    private final int AUDIO_PAUSED = 202;
    private final int AUDIO_STOPPED = 203;

    private List<VideoPlayer> videoPlayers;
    private Resources res;
    /**
     * Waveform and controller views of audio-without-text items; playAudio uses these sets to
     * detach every item from the controller before attaching only the clicked one.
     */
    private Set<AudioWaveFormView> audioWaveFormViewSet;
    private Set<MediaPlayControllerView> controllerViewSet;
    private AudioController audioController;
    /**
     * Last saved video position; -1 after a replay, which blocks onResume and resumeVideo from
     * resuming until onPause or pauseVideo saves a position again.
     */
    private int currentPositionOfVideo;
    /**
     * Row view that currently owns the AudioController, or null before the first tap.
     */
    private View curAudioItemView;

    private VideoPlayer currentVideoPlayer;

    /**
     * Set when the user pauses the video or when audio playback pauses it; resumeVideo does
     * nothing while it is true.
     */
    private boolean isVideoPausedManually;

    public LanguageFocusFragment() {
        videoPlayers = new ArrayList<>();
        audioWaveFormViewSet = new HashSet<>();
        controllerViewSet = new HashSet<>();
    }

    /**
     * Adds one audio block with a row per text that has an audio path; texts without one are
     * skipped. A row whose file is not downloaded shows its text but hides the speaker icon and
     * gets no click handler.
     */
    private void addAudio(List<TextComponentViewModel> texts) {

        LinearLayout audioLayout = (LinearLayout) mInflater.inflate(R.layout.language_focus_audio_layout_component, contentLayout, false);
        contentLayout.addView(audioLayout);

        for (int i = 0; i < texts.size(); i++) {
            TextComponentViewModel text = texts.get(i);
            String englishText = text.getEnglishText();
            String localText = text.getLocalizedText();
            AudioViewModel audioViewModel = text.getAudioViewModel();

            if (audioViewModel == null || Utils.isStringEmpty(audioViewModel.getAudioPath())) {
                continue;
            }

            File file = getDownloadedFile(audioViewModel.getAudioPath());
            View audioView = mInflater.inflate(R.layout.language_focus_audio_component, audioLayout, false);

            TextView englishTextView = (TextView) audioView.findViewById(R.id.englishTextView);
            TextView localTextView = (TextView) audioView.findViewById(R.id.localTextView);

            englishTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(englishText)));

            // The localized line is shown only in bilingual mode and only when non-empty;
            // otherwise it is removed from layout with GONE.
            if (isBilingual() && !Utils.isStringEmpty(localText)) {
                localTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(localText)));
            } else {
                localTextView.setVisibility(View.GONE);
            }

            if (file != null) {
                View speakerImage = audioView.findViewById(R.id.speakerImageView);
                // The tag lets setAudioPausedIcon and setAudioPlayedIcon recognise this icon as
                // one to swap.
                speakerImage.setTag(AUDIO_TAG);

                setOnAudioItemClick(file, audioView);
            } else {
                audioView.findViewById(R.id.speakerImageView).setVisibility(View.INVISIBLE);
            }

            audioLayout.addView(audioView);

            // A separator goes after every entry except the last index of the list.
            if (i != texts.size() - 1) {
                addLineTo(audioLayout);
            }
        }
    }

    /**
     * Adds a waveform player with no text. The waveform is bound to the controller's audio session
     * and, with the play controller view, is registered as a listener and kept in the sets that
     * playAudio clears. With an empty path, the layout is added with no wiring.
     */
    private void addAudioWithoutText(AudioViewModel audioViewModel) {
        RelativeLayout audioWithoutTextLayout = (RelativeLayout) mInflater.inflate(R.layout.language_focus_audio_without_text_component, contentLayout, false);
        contentLayout.addView(audioWithoutTextLayout);
        String audioPath = audioViewModel.getAudioPath();
        if (!Utils.isStringEmpty(audioPath)) {
            File file = getDownloadedFile(audioPath);

            AudioWaveFormView wave = (AudioWaveFormView) audioWithoutTextLayout.findViewById(R.id.audioWaveFormView);
            audioWaveFormViewSet.add(wave);
            wave.init(audioController.getAudioSessionId());
            audioController.addAudioEventListener(wave);

            MediaPlayControllerView controller = (MediaPlayControllerView) audioWithoutTextLayout.findViewById(R.id.speakerImageView);
            controllerViewSet.add(controller);
            controller.setTag(AUDIO_WITHOUT_TEXT_TAG);

            audioController.addAudioEventListener(controller);


            // The click handler returns early when the file is null, so an undownloaded file
            // leaves the player inert.
            setOnAudioItemClick(file, audioWithoutTextLayout, wave, controller);
        }

    }

    /**
     * Adds a dialog: one audio track for the whole block and one text line per speaker turn. With
     * a null audio model only the empty container is added.
     */
    private void addDialog(List<TextComponentViewModel> texts, AudioViewModel audioViewModel) {

        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.language_focus_dialog_component, contentLayout, false);
        LinearLayout dialogLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        contentLayout.addView(rootView);

        if (audioViewModel == null) {
            return;
        }

        for (int i = 0; i < texts.size(); i++) {
            TextComponentViewModel text = texts.get(i);
            String englishText = text.getEnglishText();
            String localText = text.getLocalizedText();

            View audioView = mInflater.inflate(R.layout.language_focus_audio_component, dialogLayout, false);
            View dotView = audioView.findViewById(R.id.dot);
            dotView.setVisibility(View.VISIBLE);
            // Speaker id 0 gets a green dot and every other id a reseda one, so at most two
            // colours tell the speakers apart.
            if (text.getSpeakerId() == 0) {
                dotView.setBackgroundResource(R.drawable.circle_green);
            } else {
                dotView.setBackgroundResource(R.drawable.circle_reseda);
            }

            View textLayout = audioView.findViewById(R.id.textLayout);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
            // Indents the text past the dot, since the per-line speaker icon is hidden below.
            lp.leftMargin = res.getDimensionPixelSize(R.dimen.language_focus_component_dialog_text_layout_left_margin);

            audioView.findViewById(R.id.speakerImageView).setVisibility(View.GONE);

            TextView englishTextView = (TextView) audioView.findViewById(R.id.englishTextView);
            TextView localTextView = (TextView) audioView.findViewById(R.id.localTextView);

            englishTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(englishText)));

            if (isBilingual() && !Utils.isStringEmpty(localText)) {
                localTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(localText)));
            } else {
                localTextView.setVisibility(View.GONE);
            }

            dialogLayout.addView(audioView);

        }

        String audioPath = audioViewModel.getAudioPath();

        // The single speaker icon of the dialog plays the whole track; it is hidden (INVISIBLE,
        // keeping its space) when there is no path or no downloaded file.
        if (!Utils.isStringEmpty(audioPath)) {
            File file = getDownloadedFile(audioPath);
            if (file != null) {
                View speakerImage = rootView.findViewById(R.id.speakerImageView);
                speakerImage.setTag(DIALOG_TAG);

                setOnAudioItemClick(file, rootView);
            } else {
                rootView.findViewById(R.id.speakerImageView).setVisibility(View.INVISIBLE);
            }
        } else {
            rootView.findViewById(R.id.speakerImageView).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Appends a thin separator to a list layout. Its layout params are read only after addView,
     * because the view has none until LinearLayout supplies its default LinearLayout.LayoutParams,
     * which makes the cast valid.
     */
    private void addLineTo(LinearLayout audioLayout) {
        View view = new View(getActivity());
        view.setBackgroundColor(res.getColor(R.color.language_focus_split_line_color));
        audioLayout.addView(view);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = res.getDimensionPixelSize(R.dimen.language_focus_split_height);

        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) lp;
        mlp.leftMargin = res.getDimensionPixelSize(R.dimen.language_focus_split_left_margin);

        mlp = (LinearLayout.LayoutParams) lp;
        mlp.rightMargin = res.getDimensionPixelSize(R.dimen.language_focus_split_right_margin);
    }

    /**
     * The paragraph text arrives from the component's subtitle field (see initData).
     */
    private void addParagraph(String text) {
        TextView textView = (TextView) mInflater.inflate(R.layout.language_focus_paragraph_component, contentLayout, false);
        textView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(text)));
        contentLayout.addView(textView);
    }

    /**
     * Same row structure as addAudio without any audio or click handling; every text gets a row
     * and all but the last index get a separator.
     */
    private void addPhraseWithTranslation(List<TextComponentViewModel> texts) {

        LinearLayout phraseLayout = (LinearLayout) mInflater.inflate(R.layout.language_focus_phrase_translation_component, contentLayout, false);
        contentLayout.addView(phraseLayout);

        for (int i = 0; i < texts.size(); i++) {
            TextComponentViewModel text = texts.get(i);
            String englishText = text.getEnglishText();
            String localText = text.getLocalizedText();

            View phraseView = mInflater.inflate(R.layout.language_focus_phrase_component, phraseLayout, false);

            TextView englishTextView = (TextView) phraseView.findViewById(R.id.englishTextView);
            TextView localTextView = (TextView) phraseView.findViewById(R.id.localTextView);

            englishTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(englishText)));

            if (isBilingual() && !Utils.isStringEmpty(localText)) {
                localTextView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(localText)));
            } else {
                localTextView.setVisibility(View.GONE);
            }

            phraseLayout.addView(phraseView);

            if (i != texts.size() - 1) {
                addLineTo(phraseLayout);
            }
        }

    }

    /**
     * In bilingual mode with a non-empty localized text, the localized text replaces the English
     * one in the same view, so only one language is shown.
     */
    private void addRuleOrQuote(String englishText, String localizedText) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TextView textView = (TextView) inflater.inflate(R.layout.language_focus_rule_quote_component, contentLayout, false);
        contentLayout.addView(textView);

        textView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(englishText)));

        if (isBilingual() && !Utils.isStringEmpty(localizedText)) {
            textView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(localizedText)));
        }
    }

    /**
     * When bilingual, the localized text replaces the English one whether or not it is empty.
     */
    private void addSubtitle(String englishText, String localizedText) {
        TextView view = (TextView) mInflater.inflate(R.layout.language_focus_subtitle_component, contentLayout, false);
        view.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(englishText)));

        if (isBilingual()) {
            view.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(localizedText)));
        }

        view.getPaint().setFakeBoldText(true);

        contentLayout.addView(view);
    }

    /**
     * Adds a video card with title, subtitle and footer. The player does not autoplay, reports
     * events back to this fragment and is kept in videoPlayers for replay coordination and
     * release.
     */
    private void addVideo(LanguageFocusComponentViewModel componentViewModel) {
        String videoPath = componentViewModel.getVideoViewModel().getVideoPath();
        String title = componentViewModel.getTitle();
        String subTitle = componentViewModel.getSubtitle();
        String footer = componentViewModel.getFooter();

        // Inflated with no parent, so the view gets LinearLayout params only when added to
        // contentLayout; the cast below therefore has to come after addView.
        View videoView = mInflater.inflate(R.layout.language_focus_video_component, null);
        VideoPlayer videoPlayer = (VideoPlayer) videoView.findViewById(R.id.videoPlayer);

        videoPlayer.setReplayBlurb(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));

        videoPlayers.add(videoPlayer);
        File videoFile = getDownloadedFile(videoPath);
        // An undownloaded file is passed to the player as an empty path.
        videoPlayer.initData(videoFile != null ? videoFile.getAbsolutePath() : "", null);
        videoPlayer.setAutoPlay(false);

        videoPlayer.setOnProgressListener(this);
        ((TextView) videoView.findViewById(R.id.titleTextView)).setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(title)));
        ((TextView) videoView.findViewById(R.id.subtitleTextView)).setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(subTitle)));
        ((TextView) videoView.findViewById(R.id.footerTextView)).setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(footer)));

        contentLayout.addView(videoView);

        if (contentLayout.getChildCount() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            lp.topMargin = res.getDimensionPixelSize(R.dimen.language_focus_component_video_top_margin);
        }


        // Makes the next onScrollChanged scroll the page back to the top.
        scrollable = false;
    }

    /**
     * Snapshot of one cloud: its view, the left and width recorded on first use, and its direction
     * constant; the constructor's isLeft parameter carries that direction value.
     */
    class Cloud {
        ImageView img;
        int originalLeft;
        int width;
        int direction;

        public Cloud(ImageView img, int originalLeft, int width, int isLeft) {
            this.img = img;
            this.originalLeft = originalLeft;
            this.width = width;
            this.direction = isLeft;
        }

        public int getCurrentLeft() {
            return img.getLeft();
        }
    }

    /**
     * Reads positions only once, so originalLeft stays the layout position from the first scroll
     * or drag and every later offset is measured from it.
     */
    private void initClouds() {
        if (clouds == null) {
            clouds = new Cloud[]{
                    new Cloud(cloudImg1, cloudImg1.getLeft(), cloudImg1.getWidth(), RIGHT_DIRECTION),
                    new Cloud(cloudImg2, cloudImg2.getLeft(), cloudImg2.getWidth(), RIGHT_DIRECTION),
                    new Cloud(cloudImg3, cloudImg3.getLeft(), cloudImg3.getWidth(), LEFT_DIRECTION),
                    new Cloud(cloudImg4, cloudImg4.getLeft(), cloudImg4.getWidth(), LEFT_DIRECTION),
                    new Cloud(cloudImg5, cloudImg5.getLeft(), cloudImg5.getWidth(), RIGHT_DIRECTION),
                    new Cloud(cloudImg6, cloudImg6.getLeft(), cloudImg6.getWidth(), LEFT_DIRECTION)
            };
        }
    }

    /**
     * Uses only the first prompt and returns with no content when there are no prompts. Components
     * are appended in list order by type; types outside 0 to 8 add nothing.
     */
    private void initData() {
        List<PromptViewModel> promptViewModels = getPrompts();

        if (promptViewModels == null || promptViewModels.size() <= 0) {
            return;
        }

        PromptViewModel promptViewModel = promptViewModels.get(0);
        List<LanguageFocusComponentViewModel> languageFocusComponentViewModelList = promptViewModel.getLanguageFocusComponentViewModelList();

        if (languageFocusComponentViewModelList != null && languageFocusComponentViewModelList.size() > 0) {
            for (int i = 0; i < languageFocusComponentViewModelList.size(); i++) {
                LanguageFocusComponentViewModel languageFocusComponentViewModel = languageFocusComponentViewModelList.get(i);
                int type = languageFocusComponentViewModel.getType();
                // The subtitle field serves as the localized text for titles, subtitles and rules,
                // and as the body for paragraphs.
                String localizedText = languageFocusComponentViewModel.getSubtitle();

                // component types: 0 titles, 1 subtitle, 2 audios, 3 phrases, 4 paragraph,
                // 5 dialog, 6 rule/quote, 7 video, 8 audio without text
                if (type == 0) {
                    setTitles(languageFocusComponentViewModel.getTitle(), localizedText);

                } else if (type == 1) {
                    addSubtitle(languageFocusComponentViewModel.getTitle(), localizedText);

                } else if (type == 2) {
                    addAudio(languageFocusComponentViewModel.getTextComponents());

                } else if (type == 3) {
                    addPhraseWithTranslation(languageFocusComponentViewModel.getTextComponents());

                } else if (type == 4) {
                    addParagraph(localizedText);

                } else if (type == 5) {
                    addDialog(languageFocusComponentViewModel.getTextComponents(), languageFocusComponentViewModel.getAudioViewModel());

                } else if (type == 6) {
                    addRuleOrQuote(languageFocusComponentViewModel.getTitle(), localizedText);
                } else if (type == 7) {
                    addVideo(languageFocusComponentViewModel);
                } else if (type == 8) {
                    addAudioWithoutText(languageFocusComponentViewModel.getAudioViewModel());
                }

            }
        }
    }

    @OnClick(R.id.continueBtn)
    public void continueToRolePlay() {
        finishActivity(false);
    }

    /**
     * Sets each cloud's left to originalLeft plus or minus originalLeft * yOffset / velocity, so
     * clouds further right move faster and a cloud at 0 never moves. Example: originalLeft 90,
     * yOffset 300 and velocity 600 give 45, so a LEFT cloud sits at 45 and a RIGHT cloud at 135.
     */
    private void moveClouds(int yOffset) {
        initClouds();

        for (Cloud cloud : clouds) {
            int moveDistance = (cloud.originalLeft * yOffset) / velocity;
            int currentLeft = cloud.getCurrentLeft();

            if (cloud.direction == LEFT_DIRECTION) {
                int left = cloud.originalLeft - moveDistance;
                // Shifting right by the same diff as left keeps the cloud's width unchanged.
                int diff = left - currentLeft;
                cloud.img.layout(left, cloud.img.getTop(), cloud.img.getRight() + diff, cloud.img.getBottom());
            }

            if (cloud.direction == RIGHT_DIRECTION) {
                int left = cloud.originalLeft + moveDistance;
                int diff = left - currentLeft;
                cloud.img.layout(left, cloud.img.getTop(), cloud.img.getRight() + diff, cloud.img.getBottom());
            }
        }
    }

    /**
     * Makes the given waveform and controller the only item-level audio listeners, then starts the
     * file. All known waveforms stop and all controllers show paused before being detached, so
     * items not being played stay still. The fragment's own listener from onCreate is not in these
     * sets and stays attached.
     */
    private void playAudio(String audioPath, AudioWaveFormView audioWaveFormView, MediaPlayControllerView controllerView) {

        for (AudioWaveFormView audioWaveForm : audioWaveFormViewSet) {
            audioWaveForm.stopWaving();
            audioController.removeAudioEventListener(audioWaveForm);

        }

        for (MediaPlayControllerView controller : controllerViewSet) {
            controller.onPaused();
            audioController.removeAudioEventListener(controller);
        }

        if (audioWaveFormView != null) {
            audioController.addAudioEventListener(audioWaveFormView);
        }

        if (controllerView != null) {
            audioController.addAudioEventListener(controllerView);
        }

        // Stops any earlier clip before loading the new one.
        if (audioController.isPlaying()) {
            audioController.stopAudio();
        }

        if (currentVideoPlayer != null) {
            // Counts as a manual pause so resumeVideo will not restart the video over this audio.
            isVideoPausedManually = true;
            currentVideoPlayer.pause();
        }

        audioController.loadAudio(audioPath);

        audioController.playAudio();
    }

    /**
     * Shows the pause icon, which is the icon while a row plays; rows tagged for audio without
     * text are skipped.
     */
    private void setAudioPausedIcon(View audioView) {
        // The speaker tag is set whenever a click handler is attached, so it is non-null on every
        // row this is called for.
        String tag = audioView.findViewById(R.id.speakerImageView).getTag().toString();
        if (tag.equals(AUDIO_TAG) || tag.equals(DIALOG_TAG)) {
            ((ImageView) audioView.findViewById(R.id.speakerImageView)).setImageResource(R.drawable.icon_pause_lang_focus);
        }
    }

    /**
     * Shows the play icon, which is the icon while a row is paused or stopped.
     */
    private void setAudioPlayedIcon(View audioView) {
        String tag = audioView.findViewById(R.id.speakerImageView).getTag().toString();
        if (tag.equals(AUDIO_TAG) || tag.equals(DIALOG_TAG)) {
            ((ImageView) audioView.findViewById(R.id.speakerImageView)).setImageResource(R.drawable.icon_play_lang_focus);
        }
    }

    private void setBlurbs() {
        String staticTranslate = getStaticTranslate(ApplicationBlurbs.BLURB_CONTINUE);
        continueBtn.setText(staticTranslate);
    }

    /**
     * Text and dialog rows have no waveform or controller view, so nulls are passed and playAudio
     * attaches no item listeners.
     */
    private void setOnAudioItemClick(final File audioFile, final View audioView) {
        setOnAudioItemClick(audioFile, audioView, null, null);
    }

    /**
     * Writes both header titles. In the HTML markup, the hard-coded color code is replaced by the
     * color from the string resource before display. The localized title is set only when
     * bilingual and non-empty.
     */
    private void setTitles(String englishTitle, String localizedTitle) {
        String originalTitle = Utils.getHtmlTextWithMarkups(englishTitle);
        mainTitleTextView.setText(Html.fromHtml(originalTitle));
        if (originalTitle.contains("#3ec3d5")) {
            originalTitle = originalTitle.replace("#3ec3d5", highLightGreenColorOfTitle);
            mainTitleTextView.setText(Html.fromHtml(originalTitle));
        }
        if (isBilingual() && !Utils.isStringEmpty(localizedTitle)) {
            localizedTitle = Utils.getHtmlTextWithMarkups(localizedTitle);
            localTitleTextView.setText(Html.fromHtml(localizedTitle));
            if (localizedTitle.contains("#3ec3d5")) {
                localizedTitle = localizedTitle.replace("#3ec3d5", highLightGreenColorOfTitle);
                localTitleTextView.setText(Html.fromHtml(localizedTitle));
            }
        }
    }

    /**
     * Returns the current row to stopped with the play icon, then stops the controller. It runs on
     * pause, on video replay and on a manual video resume, so audio and video never play together.
     */
    public void stopAudio() {
        if (curAudioItemView != null) {
            curAudioItemView.setTag(AUDIO_STOPPED);
            setAudioPlayedIcon(curAudioItemView);
        }
        audioController.stopAudio();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 200dp in pixels, truncated to int; with density 3 this is 600.
        velocity = Float.valueOf(Utils.dp2px(getResources(), 200.0F)).intValue();
        // Runs after onCreate made audioController and onCreateView set mInflater and res, which
        // the add methods need.
        initData();
        setBlurbs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself first; playAudio only swaps item views and leaves this
        // listener in place.
        audioController = new AudioController(getActivity());
        audioController.addAudioEventListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        View rootView = inflater.inflate(R.layout.fragment_activity_template_language_focus, container, false);
        ButterKnife.bind(this, rootView);

        res = getResources();
        highLightGreenColorOfTitle = res.getString(R.string.language_focus_title_highlight_green_color);

        screenHeight = res.getDisplayMetrics().heightPixels;

        scrollView.setScrollViewListener(this);
        scrollView.setDragViewListener(this);
        scrollView.setHeaderColor(res.getString(R.string.language_focus_scrollview_header_color));
        scrollView.setFooterColor(res.getString(R.string.language_focus_scrollview_footer_color));

        // The module header height is truncated to int before being subtracted from the screen
        // height; for example 1920 minus 168 gives 1752.
        int header2Height = Float.valueOf(getResources().getDimension(R.dimen.module_header_height)).intValue();
        firstHeight = screenHeight - header2Height;
        firstLayout.getLayoutParams().height = firstHeight;

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared audio controller, every created video player and every waveform; the
        // controller views need no release, so their set is only cleared.
        audioController.release();
        for (VideoPlayer videoPlayer : videoPlayers) {
            videoPlayer.release();
        }
        for (AudioWaveFormView audioWaveFormView : audioWaveFormViewSet) {
            audioWaveFormView.release();
        }
        controllerViewSet.clear();
    }

    /**
     * Moves each cloud sideways by the vertical drag distance, LEFT clouds toward smaller x and
     * RIGHT clouds toward larger x, keeping their width.
     */
    @Override
    public void onDrag(int distanceY) {
        initClouds();

        for (final Cloud cloud : clouds) {
            if (cloud.direction == LEFT_DIRECTION) {
                cloud.img.layout(cloud.img.getLeft() - distanceY, cloud.img.getTop(), cloud.img.getRight() - distanceY, cloud.img.getBottom());
            }

            if (cloud.direction == RIGHT_DIRECTION) {
                cloud.img.layout(cloud.img.getLeft() + distanceY, cloud.img.getTop(), cloud.img.getRight() + distanceY, cloud.img.getBottom());
            }
        }
    }

    /**
     * Animates all clouds together from their current left back to originalLeft over 200 ms. Right
     * is set as left plus the recorded width, so the size is restored along with the position.
     */
    @Override
    public void onDragFinished() {
        initClouds();

        ValueAnimator[] valueAnimators = new ValueAnimator[clouds.length];

        for (int i = 0; i < clouds.length; i++) {
            final Cloud cloud = clouds[i];

            ValueAnimator intAnimator = ValueAnimator.ofInt(cloud.getCurrentLeft(), cloud.originalLeft);
            intAnimator.setTarget(cloud.img);
            intAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int left = (int) animation.getAnimatedValue();
                    cloud.img.layout(left, cloud.img.getTop(), left + cloud.width, cloud.img.getBottom());
                }
            });

            valueAnimators[i] = intAnimator;
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(valueAnimators);

        animSet.start();
    }


    /**
     * Records cloud positions before any scroll moves them.
     */
    @Override
    public void onStartScroll() {
        initClouds();
    }

    /**
     * Resets the saved position to 0 and returns the current row to stopped with the play icon, so
     * the next tap starts it from the beginning.
     */
    @Override
    public void onFinished() {
        currentPosition = 0;

        if (curAudioItemView != null) {
            setAudioPlayedIcon(curAudioItemView);
            curAudioItemView.setTag(AUDIO_STOPPED);
        }
    }

    @Override
    public void onManuallyPauseVideo() {
        isVideoPausedManually = true;
    }

    /**
     * A resumed video takes over from audio, so audio is stopped.
     */
    @Override
    public void onManuallyResumeVideo() {
        isVideoPausedManually = false;
        stopAudio();
    }

    @Override
    public void onPaused() {
    }

    /**
     * Tells the current player that the activity paused and saves its position for onResume, then
     * stops audio.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (currentVideoPlayer != null) {
            currentVideoPlayer.onActivityPaused();
        }

        if (currentVideoPlayer != null) {
            currentPositionOfVideo = currentVideoPlayer.getCurrentPosition();
        }

        stopAudio();
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Keeps one video playing: every other player is stopped and this one becomes current. A
     * position of -1 keeps onResume and resumeVideo from resuming until a new position is saved.
     */
    @Override
    public void onReplay(VideoPlayer videoPlayer) {
        for (VideoPlayer videoPlayer1 : videoPlayers) {
            if (videoPlayer1 != videoPlayer) {
                videoPlayer1.stop();
            }
        }
        currentPositionOfVideo = -1;
        currentVideoPlayer = videoPlayer;
        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only with no module popup or storyline showing and with a saved position of 0 or
        // more.
        if (!modulePresenter.isShowingPopupWindow() && !modulePresenter.isShowingStoryLine() && currentPositionOfVideo >= 0) {
            if (currentVideoPlayer != null) {
                currentVideoPlayer.onActivityResumed();
            }
        }
    }

    /**
     * Clouds follow the absolute scrollY, not the delta, so their position depends only on where
     * the page is.
     */
    @Override
    public void onScrollChanged(ReboundScrollView scrollView, int x, int y, int oldX, int oldY) {
        // after a video was added, the first scroll event jumps back to the top
        if (!scrollable) {
            scrollable = true;
            scrollView.fullScroll(View.FOCUS_UP);
            return;
        }
        moveClouds(scrollView.getScrollY());
    }

    @Override
    public void onSeekTo(int msec) {

    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onVideoFinished() {

    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Saves the position before pausing, so resumeVideo can pass its position check.
     */
    public void pauseVideo() {
        if (currentVideoPlayer != null) {
            currentPositionOfVideo = currentVideoPlayer.getCurrentPosition();
            currentVideoPlayer.pause();
        }
    }

    /**
     * Resumes only when the video was not paused manually or by audio playback and a position has
     * been saved.
     */
    public void resumeVideo() {
        if (isVideoPausedManually) {
            return;
        }

        if (currentPositionOfVideo >= 0 && currentVideoPlayer != null) {
            currentVideoPlayer.resume();
        }
    }

    /**
     * Scrolls by firstHeight so the full-screen first block moves out of view and the content
     * starts at the top.
     */
    @OnClick(R.id.scrollDownImageView)
    public void moveDown(View view) {
        scrollView.smoothScrollTo(0, firstHeight);
    }

    /**
     * Every row starts as stopped. A tap on the current row toggles playing to paused (saving the
     * position) and paused to playing (seeking back), and restarts it from the beginning when
     * stopped. A tap on another row marks the old one stopped with the play icon, makes the tapped
     * row current and plays it from the beginning. Example: tap A (A plays), tap A (paused at the
     * saved position), tap B (A stopped, B plays).
     */
    private void setOnAudioItemClick(final File audioFile, final View wrapView, final AudioWaveFormView audioWaveFormView, final MediaPlayControllerView controllerView) {
        wrapView.setTag(AUDIO_STOPPED);
        wrapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioFile == null) {
                    return;
                }

                if (v == curAudioItemView) {
                    // Every row wired here gets an Integer tag before any click, so the unboxing
                    // cast holds.
                    int tag = (int) v.getTag();

                    if (tag == AUDIO_PLAYING) {
                        currentPosition = audioController.getCurrentPosition();
                        audioController.pauseAudio();
                        v.setTag(AUDIO_PAUSED);
                        setAudioPlayedIcon(curAudioItemView);
                    } else if (tag == AUDIO_PAUSED) {
                        audioController.seekTo(currentPosition);
                        audioController.playAudio();
                        v.setTag(AUDIO_PLAYING);
                        setAudioPausedIcon(curAudioItemView);
                    } else if (tag == AUDIO_STOPPED) {
                        setAudioPausedIcon(curAudioItemView);
                        // The icon is changed before playAudio pauses the other controllers; the
                        // state tag is set only after playback starts.
                        playAudio(audioFile.getAbsolutePath(), audioWaveFormView, controllerView);
                        v.setTag(AUDIO_PLAYING);
                    }

                } else {
                    if (curAudioItemView != null) {
                        setAudioPlayedIcon(curAudioItemView);
                        curAudioItemView.setTag(AUDIO_STOPPED);
                    }

                    curAudioItemView = v;
                    setAudioPausedIcon(curAudioItemView);

                    playAudio(audioFile.getAbsolutePath(), audioWaveFormView, controllerView);
                    curAudioItemView.setTag(AUDIO_PLAYING);
                }
            }
        });
    }
}
