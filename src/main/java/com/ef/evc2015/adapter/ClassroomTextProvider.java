/*
 * Resolves classroom text keys through BlurbService in the culture set by setCultureCode; until
 * that call, lookups pass a null culture code.
 */
package com.ef.evc2015.adapter;

import com.ef.evc.classroom.localization.ITextProvider;
import com.ef.evc2015.blurb.BlurbService;

public class ClassroomTextProvider implements ITextProvider {
    private String cultureCode;

    @Override
    public String getString(String key) {
        return BlurbService.getInstance().getStringByKeyName(key, cultureCode);
    }

    @Override
    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }
}
