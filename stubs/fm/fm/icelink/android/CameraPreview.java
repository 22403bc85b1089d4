// Stand-in for fm.icelink.android.CameraPreview of the real-time media SDK (not served by any
// registry): the view that shows the camera preview (a TextureView in a FrameLayout); the camera
// draws into it once its surface exists.
package fm.icelink.android;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import fm.icelink.LayoutScale;

public class CameraPreview {
    private final FrameLayout layout;
    private final TextureView textureView;
    private final LayoutScale scale;
    private Camera camera;

    public CameraPreview(Context context, LayoutScale scale) {
        this.scale = scale;
        layout = new FrameLayout(context);
        textureView = new TextureView(context);
        layout.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                attachSurface(surface);
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public View getView() {
        return layout;
    }

    public LayoutScale getScale() {
        return scale;
    }

    /** Shows the camera's preview here (now, or when the surface becomes available). */
    synchronized void setCamera(Camera value) {
        camera = value;
        if (camera != null && textureView.isAvailable()) {
            attachSurface(textureView.getSurfaceTexture());
        }
    }

    private synchronized void attachSurface(SurfaceTexture surface) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surface);
            } catch (java.io.IOException e) {
                fm.icelink.Log.error("Could not show the camera preview.", e);
            }
        }
    }
}
