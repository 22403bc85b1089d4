/*
 * Shows a thank-you panel inflated from a layout, with a balloon image and an OK button. Taps on
 * the OK button are passed to whatever listener was last given to setOnClickListener.
 * startBalloomAnimation slides the balloon to its laid-out vertical position.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ef.evc2015.R;

public class Thanks extends LinearLayout {

    ImageView balloonImage;
    /**
     * Null until setOnClickListener is called; OK taps made before then are dropped.
     */
    View.OnClickListener clickListener = null;

    public Thanks(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Thanks(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(R.layout.view_survey_thanks, this);
        balloonImage = (ImageView) findViewById(R.id.img_balloon);
        // Only the OK button reports clicks; the overridden setOnClickListener just stores the
        // listener here, so taps elsewhere on the panel reach no listener.
        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Takes over the view's own click handling; passing null stops OK taps from being forwarded.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void startBalloomAnimation() {
        // Animates translationY to 0 over 1000 ms, so the balloon only moves if something has
        // shifted it vertically beforehand.
        balloonImage.animate().translationY(0).setDuration(1000).start();
    }
}
