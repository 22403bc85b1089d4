/*
 * Pairs parsed data with the resource names attached to it. It is serializable so the disk cache
 * can store it, and equality and hashing cover both parts.
 */
package com.ef.mobile.contentmanager;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Set;

public class Content<T> implements Serializable {

    private T data;
    private ImmutableSet<String> res;

    public Content(T data, Set<String> res) {
        this.data = data;
        // The set is copied, so later changes to the caller's set are not seen. Guava's copyOf
        // rejects a null set or null elements.
        this.res = ImmutableSet.copyOf(res);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Content)) return false;

        Content content = (Content) o;

        if (data != null ? !data.equals(content.data) : content.data != null) return false;
        if (res != null ? !res.equals(content.res) : content.res != null) return false;

        return true;
    }

    public T getData() {
        return data;
    }

    public ImmutableSet<String> getRes() {
        return res;
    }

    @Override
    public int hashCode() {
        int result = data != null ? data.hashCode() : 0;
        result = 31 * result + (res != null ? res.hashCode() : 0);
        return result;
    }
}
