/*
 * Compound view inflated from view_gl_bilingual_info that shows one of four info panels, chosen by
 * setType, and exposes the state of its bilingual switch. The child views are looked up only by
 * the two-argument constructor, which also starts the view in the SwitchBilingual state.
 * setBilingualScheduleTips fills the text inside the no-bilingual panel.
 */
package com.ef.evc2015.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;

/**
 * Handle adobe class and bilingual info
 */
public class BilingualAndAdobeInfoView extends RelativeLayout {

    /**
     * Each value makes exactly one of the four child panels visible; see setType.
     */
    public enum Type {
        SwitchBilingual,
        NoBilingual,
        OnlyBilingual,
        AdobeOnly
    }

    ViewGroup bilingualSwitchLayout;
    Switch bilingualSwitch;
    ViewGroup noBilingualLayout;
    TextView bilingualScheduleTips;

    TextView onlyBilingualText;
    TextView adobeClassText;

    public BilingualAndAdobeInfoView(Context context) {
        super(context);
    }

    public boolean isBilingualSwitchOn() {
        return bilingualSwitch.isChecked();
    }

    /**
     * Appends the given text on a new line after the localized no-bilingual description; a missing
     * description becomes empty, so null plus "Mon 9:00" shows "\nMon 9:00".
     */
    public void setBilingualScheduleTips(String bilingualScheduleTips) {
        String string = BlurbService.getInstance().getString(BlurbEnum.GL_NO_BILINGUAL_CLASSES_DESC);
        if (string == null) {
            string = "";
        }
        string += "\n" + bilingualScheduleTips;
        this.bilingualScheduleTips.setText(string);
    }

    public void setBilingualSwitch(boolean isON) {
        this.bilingualSwitch.setChecked(isON);
    }

    public void setType(Type type) {
        // All four panels are set on every call, so the previous type's panel is hidden with GONE
        // and takes no space.
        this.bilingualSwitchLayout.setVisibility(type == Type.SwitchBilingual ? VISIBLE : GONE);
        this.noBilingualLayout.setVisibility(type == Type.NoBilingual ? VISIBLE : GONE);
        this.onlyBilingualText.setVisibility(type == Type.OnlyBilingual ? VISIBLE : GONE);
        this.adobeClassText.setVisibility(type == Type.AdobeOnly ? VISIBLE : GONE);
    }

    public BilingualAndAdobeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_gl_bilingual_info, this);

        bilingualSwitchLayout = (ViewGroup) findViewById(R.id.layout_bilingual_switch);
        bilingualSwitch = (Switch) findViewById(R.id.switch_bilingual);

        noBilingualLayout = (ViewGroup) findViewById(R.id.layout_no_bilingual_class);
        bilingualScheduleTips = (TextView) findViewById(R.id.tv_bilingual_schedule_tips);

        onlyBilingualText = (TextView) findViewById(R.id.tv_only_bilingual_class);
        adobeClassText = (TextView) findViewById(R.id.tv_is_adobe_class);

        // Default state until a caller picks another type.
        setType(Type.SwitchBilingual);
    }
}
