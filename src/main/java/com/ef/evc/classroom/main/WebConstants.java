/*
 * Holds three cookie names as public string constants.
 */
package com.ef.evc.classroom.main;

public class WebConstants {
    public static final String COOKIE_et_sid = "et_sid";
    public static final String COOKIE_et_ds = "et_ds";
    public static final String COOKIE_CMUS = "CMus";
}
