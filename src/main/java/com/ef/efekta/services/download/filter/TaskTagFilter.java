/*
 * Matches values equal to the stored tag, using the value's equals; a null value never matches,
 * even when the tag is null.
 */
package com.ef.efekta.services.download.filter;

public class TaskTagFilter implements TaskFilter<Object> {

    private Object tag;

    public TaskTagFilter(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean applyTo(Object value) {
        if (value == null) {
            return false;
        }

        return value.equals(tag);
    }
}
