/*
 * Thin view over a culture code entity that reads the code and display name from the entity on
 * every call.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.mobile.persistence.entity.CultureCodeEntity;

public class CultureCodeData {

    /**
     * Package-private and never copied, so changes to the entity show through the getters.
     */
    CultureCodeEntity cultureCodeEntity;

    public CultureCodeData(CultureCodeEntity cultureCodeEntity) {
        this.cultureCodeEntity = cultureCodeEntity;
    }

    public String getCultureCode(){
        return cultureCodeEntity.getCultureCode();
    }

    public String getDisplayName(){
        return cultureCodeEntity.getDisplayName();
    }

    /**
     * Same as calling the constructor directly.
     */
    public static CultureCodeData fromCultureCodeEntity(CultureCodeEntity cultureCodeEntity){
        return new CultureCodeData(cultureCodeEntity);
    }
}
