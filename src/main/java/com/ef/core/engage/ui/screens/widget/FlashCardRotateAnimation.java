/*
 * Animation that turns a view about its vertical axis through its centre, using a Camera to build
 * each frame's matrix. It notifies an optional listener with the interpolated time on every frame.
 * When the turn exceeds 90 degrees, it shifts the angle by 180 in the second half so the face
 * appears unmirrored.
 */
package com.ef.core.engage.ui.screens.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 控制3D翻转效果的动画
 *
 */
public class FlashCardRotateAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private Camera camera;
    private float fromDegree;
    private float toDegree;
    private InterpolatedTimeListener listener;

    public FlashCardRotateAnimation(float centerX, float centerY, float fromDegree, float toDegree, long durationMilliseconds) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
        setDuration(durationMilliseconds);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The listener is called before the matrix is built, on every frame.
        if (null != listener) {
            listener.interpolatedTime(interpolatedTime);
        }

        float degrees = fromDegree + ((toDegree - fromDegree) * interpolatedTime);
        // From 0 to 180 at time 0.75 the angle is 135, shifted to -45; from 360 to 180 at 0.75 it
        // is 225, shifted to 45.
        if (Math.abs(toDegree - fromDegree) > 90.0f && interpolatedTime > 0.5f) {
            degrees = degrees - 180f;
        }

        final Matrix matrix = transformation.getMatrix();
        // save and restore keep the camera's rotation from building up across frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before rotating and back afterwards makes the view turn
        // about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation depends on this camera, so the animation must be initialized before
        // it runs.
        camera = new Camera();
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    public interface InterpolatedTimeListener {
        public void interpolatedTime(float interpolatedTime);
    }
}
