/*
 * Copies a script line's start time, end time and text as strings.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Script;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

public class ScriptViewModel extends BaseViewModel {

    private String startTime;
    private String endTime;
    private String txt;

    public ScriptViewModel(final Script scriptRaw) {

        // scriptRaw must be non-null; unlike the option and reading component view models, a null
        // here throws NullPointerException.
        this.startTime = scriptRaw.getStartTime();
        this.endTime = scriptRaw.getEndTime();
        this.txt = scriptRaw.getTxt();
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTxt() {
        return txt;
    }
}
