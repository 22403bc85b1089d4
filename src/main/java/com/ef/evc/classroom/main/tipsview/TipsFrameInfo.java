/*
 * Plain holder for one tip: background and icon resource ids plus its text.
 */
package com.ef.evc.classroom.main.tipsview;

public class TipsFrameInfo {
    public int bgResId;
    public int iconResId;
    public String text;
}
