/*
 * Declares reading, saving and removing one stored cookie string.
 */
package com.ef.mobile.persistence;

public interface CookieStorage {
    String getCookie();

    void saveCookie(String cookie);

    void removeCookie();
}
