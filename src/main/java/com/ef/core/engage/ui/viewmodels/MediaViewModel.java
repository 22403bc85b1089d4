/*
 * Wraps the media for one item, which may be a video, audio, image or nothing, and resolves it to
 * a downloaded file through getDownLoadedFile from BaseViewModel. The media type is fixed at
 * construction from which inputs are non-null.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

import java.io.File;

public class MediaViewModel extends BaseViewModel {

	private final String imageUrl;

	private final AudioViewModel audioViewModel;

	private final VideoViewModel videoViewModel;

	private final MediaType mediaType;

	public MediaViewModel(final String imageUrl, final AudioViewModel audioViewModel,
			final VideoViewModel videoViewModel) {
		this.imageUrl = imageUrl;
		this.audioViewModel = audioViewModel;
		this.videoViewModel = videoViewModel;

		// Video outranks audio, and audio outranks image: with both audio and an image URL the
		// type is AUDIO.
		if (videoViewModel != null) {
			this.mediaType = MediaType.VIDEO;
		} else if (audioViewModel != null) {
			this.mediaType = MediaType.AUDIO;
		} else if (imageUrl != null) {
			this.mediaType = MediaType.IMAGE;
		} else {
			this.mediaType = MediaType.NONE;
		}
	}

	private File getAudioResourceFile() {
		if (audioViewModel != null) {
			return getDownLoadedFile(audioViewModel.getAudioPath());
		} else {
			return null;
		}
	}

	public AudioViewModel getAudioViewModel() {
		return audioViewModel;
	}

	public File getImage() {
		return getDownLoadedFile(imageUrl);
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	/**
	 * Returns the file for the chosen type only; NONE yields null.
	 */
	public File getResource() {
		switch (mediaType) {
		case IMAGE:
			return getImage();
		case AUDIO:
			return getAudioResourceFile();
		case VIDEO:
			return getVideoResourceFile();
		default:
			return null;
		}
	}

	private File getVideoResourceFile() {
		if (videoViewModel != null) {
			return getDownLoadedFile(videoViewModel.getVideoPath());
		} else {
			return null;
		}
	}

	public VideoViewModel getVideoViewModel() {
		return videoViewModel;
	}

	public enum MediaType {
		IMAGE, AUDIO, VIDEO, NONE
	};
}
