/*
 * Extends the library VP8 encoder and, at three points of the frame path, calls logFrameSize
 * before passing the frame unchanged to the base encoder, so the encoding itself stays as the
 * library does it.
 */
package com.ef.fmwrapper.controllers;

import fm.icelink.VideoBuffer;
import fm.icelink.VideoFrame;
import fm.icelink.vp8.Encoder;

public class EFvp8Encoder extends Encoder {
	@Override
	protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
		logFrameSize(frame);
		super.doProcessFrame(frame, buffer);
	}

	@Override
	public boolean processFrame(VideoFrame frame) {
		logFrameSize(frame);
		return super.processFrame(frame);
	}

	@Override
	protected void raiseFrame(VideoFrame frame) {
		logFrameSize(frame);
		super.raiseFrame(frame);
	}

	/**
	 * Reads the buffer width and height only when both the frame and its buffer are non-null.
	 */
	private void logFrameSize(VideoFrame frame) {
		if (frame != null && frame.getBuffer() != null) {
			frame.getBuffer().getWidth();
			frame.getBuffer().getHeight();
		}
	}
}
