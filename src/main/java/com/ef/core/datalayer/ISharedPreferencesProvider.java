/*
 * Declares typed access to named key-value stores: get, has and save for int, String and
 * String-set values, each addressed by store name and key, plus removing one key and creating or
 * deleting a whole store.
 */
package com.ef.core.datalayer;

import java.util.Set;

public interface ISharedPreferencesProvider {

    int getIntegerSP(String spName, String key);

    boolean hasIntegerSP(String spName, String key);

    void saveIntegerSP(String spName, String key, int value);

    String getStringSP(String spName, String key);

    boolean hasStringSP(String spName, String key);

    void saveStringSP(String spName, String key, String value);

    Set<String> getSetsSP(String spName, String key);

    boolean hasSetsSP(String spName, String key);

    void saveSetsSP(String spName, String key, Set<String> value);

    void removeSP(String spName, String key);

    void createSP(String spName);

    void deleteSP(String spName);

}
