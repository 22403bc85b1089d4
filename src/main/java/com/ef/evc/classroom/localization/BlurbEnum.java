/*
 * Named text entries for the classroom UI, each tied to a numeric ID. getBlurbId builds the string
 * "blurb!" plus that number, which DefaultBlurbTextProvider uses as the inner key of its
 * per-culture cache. TextProvider callers pass the constant's name, and the provider resolves it
 * here via valueOf. getBlurbIdList gathers every ID in declaration order.
 */
package com.ef.evc.classroom.localization;

import java.util.ArrayList;
import java.util.List;

public enum BlurbEnum {

    /**
     * RTC check
     */
    RTC_PASSED_BUT_NO_CAMERA(675077),
    RTC_MOVE_ON (691437),
    RTC_CANT_CONNECT_FRONT_CAMERA (691436),
    RTC_CONN_NOT_STABLE_MSG_2 (691435),
    RTC_CONN_NOT_STABLE_MSG_1 (675074),
    RTC_CONN_NOT_STABLE_TITLE (675073),
    RTC_RECHECK (675065),
    RTC_MIC_FAILED_MSG_3 (691434),
    RTC_MIC_FAILED_MSG_2 (691433),
    RTC_MIC_FAILED_MSG_1 (675068),
    RTC_MIC_FAILED_TITLE (675067),
    RTC_GOTIT (691432),
    RTC_SUCCESS_PERFECT_CONDITION (675076),
    RTC_SUCCESS_PERFECT_CONDITION_CAMERA_HINT (698257),
    RTC_CAMERA_IS_WORKING (691431),
    RTC_MIC_IS_WORKING (691430),
    RTC_CHECKING (691429),
    RTC_PROMPT_KEEP_SPEAK (675066),

    /**
     * Network
     */
    NOT_CONNECT_WIFI(695081),
    NOT_CONNECT_WIFI_COMMENT(695082),
    CHECK_WIFI_CONNECTION(695083),
    USE_CELLULAR_DATA(695084),


    /**
     *  MyBooking Tech Check Dialog
     */
    MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW(693821),
    MYBOOKING_DIALOG_TECH_CHECK_ENTER(690886),

    ROTATE_ENTER_CLASSROOM( 695062 ),

    TIPS_WIFI(693276),
    TIPS_HEADSET(694855),
    TIPS_MOON(693273),
    TIPS_SOFA(693275),

    /**
     * Permissions
     */
    PERMISSION_TIPS_TITLE(695472),
    PERMISSION_TIPS_COMMENTS(695473),
    PERMISSION_TIPS_SETTING(695474),

    /**
     * Dialog box
     */
    DIALOG_UPDATE_REQUIRED_TITLE(696827),
    DIALOG_UPDATE_REQUIRED_MSG(696828),
    DIALOG_UPDATE_AVAILABLE_TITLE(696832),
    DIALOG_UPDATE_AVAILABLE_MSG(696829),
    DIALOG_UPDATE_DOWNLOADING_TITLE(696883),
    DIALOG_UPDATE_DOWNLOADING_MSG(696884),
    DIALOG_UPDATE_BUTTON_UPDATE(696830),
    /**
     * Reuses 693821 from MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW, so both constants resolve to the
     * same text, and from(693821) returns the earlier one.
     */
    DIALOG_UPDATE_BUTTON_NOT_NOW(693821),
    DIALOG_UPDATE_BUTTON_RETRY(697006),
    DIALOG_UPDATE_DOWNLOAD_WEB_CONTAINER_RETRY(727283);



    private static final String PREFIX_BLURB_ID = "blurb!";
    private int intId;

    BlurbEnum(int blurbIntId) {
        this.intId = blurbIntId;
    }

    /**
     * Has one entry per constant in declaration order, duplicates included, so "blurb!693821"
     * appears twice.
     */
    public static List<String> getBlurbIdList(){
        List<String> retValues = new ArrayList<>();
        for(BlurbEnum blurb : values()){
            retValues.add(blurb.getBlurbId());
        }
        return retValues;
    }

    /**
     * A linear scan over all constants that returns the first with a matching ID, or null when
     * none matches. It is an instance method, so a constant is needed to call it.
     */
    public final BlurbEnum from(int value){
        for(BlurbEnum e: BlurbEnum.values()){
            if(e.getBlurbIntId() == value){
                return e;
            }
        }
        return null;
    }

    public final String getBlurbId() {
        // For example, RTC_MOVE_ON gives "blurb!691437".
        return PREFIX_BLURB_ID + intId;
    }

    public final int getBlurbIntId() {
        return intId;
    }
}
