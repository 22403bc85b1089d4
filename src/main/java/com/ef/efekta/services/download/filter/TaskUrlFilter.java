/*
 * Matches strings exactly equal to the stored url; a null value never matches, so a null url
 * matches nothing.
 */
package com.ef.efekta.services.download.filter;

public class TaskUrlFilter implements TaskFilter<String> {

    private final String url;

    public TaskUrlFilter(String url) {
        this.url = url;
    }

    @Override
    public boolean applyTo(String value) {
        if (value == null) {
            return false;
        }
        return value.equals(url);
    }
}
