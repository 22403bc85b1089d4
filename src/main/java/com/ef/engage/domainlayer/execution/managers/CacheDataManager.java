/*
 * Keeps string key/value pairs in one named shared-preferences store through the injected
 * provider. A single lazily created instance is shared. Its constructor fills the provider from
 * the domain graph. setCacheName chooses the store, and every other method acts on that store.
 */
package com.ef.engage.domainlayer.execution.managers;

import android.text.TextUtils;

import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import javax.inject.Inject;

public class CacheDataManager {
    /**
     * Stays null until setCacheName is called. Every read and write checks it first.
     */
    protected String cacheFileName;
    @Inject
    protected ISharedPreferencesProvider sharedPreferencesProvider;
    private static CacheDataManager instance;

    public static CacheDataManager getInstance(){
        if(instance == null){
            instance = new CacheDataManager();
        }
        return instance;
    }

    private CacheDataManager () {
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Switching to another name leaves the earlier store as it is. Later calls use only the new
     * name.
     */
    public void setCacheName(String name) {
        cacheFileName = name;
        sharedPreferencesProvider.createSP(name);
    }

    public String getCacheValue(String aKey) {
        // Until a non-empty name is set, reads return "", isContainsKey returns false, and
        // setCacheValue, removeKey and reset do nothing. For example, after setCacheName("x"), a
        // read of "k" reads key "k" in store "x".
        if(!TextUtils.isEmpty(cacheFileName)){
            return sharedPreferencesProvider.getStringSP(cacheFileName, aKey);
        }
        return "";
    }

    public void setCacheValue(String aKey, String aValue) {
        if(!TextUtils.isEmpty(cacheFileName)){
            sharedPreferencesProvider.saveStringSP(cacheFileName, aKey, aValue);
        }
    }

    public boolean isContainsKey(String aKey) {
        if(!TextUtils.isEmpty(cacheFileName)){
            return sharedPreferencesProvider.hasStringSP(cacheFileName, aKey);
        }
        return false;
    }

    public void removeKey(String aKey) {
        if(!TextUtils.isEmpty(cacheFileName)){
            sharedPreferencesProvider.removeSP(cacheFileName, aKey);
        }
    }

    /**
     * Deletes the whole named store but keeps cacheFileName, so later writes go to a store with
     * the same name.
     */
    public void reset() {
        if(!TextUtils.isEmpty(cacheFileName)){
            sharedPreferencesProvider.deleteSP(cacheFileName);
        }
    }
}
