/*
 * Declares loading one item by a string locator, or many by a list.
 */
package com.ef.mobile.contentmanager.interfaces;

import java.util.List;

public interface DataReader<T> {
    public T loadData(String locator);
    public List<T> loadData(List<String> locators);

}
