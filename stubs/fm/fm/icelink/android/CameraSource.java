// Stand-in for fm.icelink.android.CameraSource of the real-time media SDK (not served by any
// registry): captures NV21 frames from the device camera (android.hardware.Camera; the front
// camera when there is one) at the size closest to the requested one.
package fm.icelink.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;

import fm.icelink.DataBuffer;
import fm.icelink.Future;
import fm.icelink.Promise;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoConfig;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;
import fm.icelink.VideoSource;

public class CameraSource extends VideoSource {
    private final CameraPreview preview;
    private final VideoConfig config;
    private volatile Camera camera;
    private int cameraId = -1;

    public CameraSource(CameraPreview preview, VideoConfig config) {
        super(VideoFormat.getNv21());
        this.preview = preview;
        this.config = config;
    }

    public Camera getCamera() {
        return camera;
    }

    public VideoConfig getConfig() {
        return config;
    }

    protected Future<Object> doStart() {
        Promise<Object> promise = new Promise<Object>();
        try {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new Exception("This device has no camera.");
            }
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            Camera c = Camera.open(cameraId);
            if (c == null) {
                throw new Exception("The camera could not be opened.");
            }
            Camera.Parameters parameters = c.getParameters();
            Camera.Size best = null;
            if (parameters.getSupportedPreviewSizes() != null) {
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (best == null || Math.abs(size.width - config.getWidth()) + Math.abs(size.height - config.getHeight())
                        < Math.abs(best.width - config.getWidth()) + Math.abs(best.height - config.getHeight())) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            c.setParameters(parameters);
            final Camera.Size previewSize = c.getParameters().getPreviewSize();
            c.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (data != null && previewSize != null) {
                        raiseFrame(new VideoFrame(new VideoBuffer(previewSize.width, previewSize.height, DataBuffer.fromBytes(data.clone()), VideoFormat.getNv21())));
                    }
                }
            });
            camera = c;
            preview.setCamera(c);
            c.startPreview();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    protected Future<Object> doStop() {
        Promise<Object> promise = new Promise<Object>();
        Camera c = camera;
        camera = null;
        preview.setCamera(null);
        if (c != null) {
            try {
                c.setPreviewCallback(null);
                c.stopPreview();
            } finally {
                c.release();
            }
        }
        promise.resolve(null);
        return promise;
    }

    /** Turns the preview to match the display rotation; false when no camera is open. */
    public boolean setRotation(Display display) {
        Camera c = camera;
        if (c == null || cameraId < 0) {
            return false;
        }
        int degrees;
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        c.setDisplayOrientation(result);
        return true;
    }

    public String getLabel() {
        return "Android Camera Source";
    }
}
