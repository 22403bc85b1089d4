/*
 * Camera source whose rotation call reports a failure as false instead of throwing.
 */
package com.ef.fmwrapper.controllers;

import android.view.Display;

import fm.icelink.VideoConfig;
import fm.icelink.android.CameraPreview;
import fm.icelink.android.CameraSource;

/**
 * 为了捕获 {@link CameraSource#setRotation(Display)}中的异常
 */
public class EfCameraSource extends CameraSource {


    public EfCameraSource(CameraPreview localView, VideoConfig videoConfig) {
        super(localView, videoConfig);
    }

    @Override
    public boolean setRotation(Display display) {
        boolean success = false;
        try {
            success = super.setRotation(display);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }
}
