package com.ef.efekta.util;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /**
     * Returns true if list2 is a sublist of list1.
     */
    public static boolean isSublist(List<String> list1, List<String> list2) {
        // Duplicates in list2 are collapsed here, so a list2 with repeated entries still counts as
        // a sublist.
        Set<String> intersection = Sets.intersection(new HashSet<>(list1), new HashSet<>(list2));
        return intersection.containsAll(list2) && (intersection.size() == list2.size());
    }

    /**
     * Trims duplicated elements in the given LinkedHashSet, optimal runtime o(n), n - size of the set.
     *
     * @param original original LinkedHashSet
     * @return LinkedHashSet trimmed LinkedHashSet
     */
    public static LinkedHashSet<String> trimDuplicatedElementsIn(LinkedHashSet<String> original) {
        // Sets of size 0 or 1 are returned as the same instance. Larger ones come back as a new
        // copy.
        int size = original.size();
        if (size <= 1) {
            return original;
        }

        LinkedHashSet<String> temp = new LinkedHashSet<>();

        // A LinkedHashSet holds no duplicates, so this only copies it in order.
        for (String s : original) {
            temp.add(s);
        }

        return new LinkedHashSet<>(temp);
    }

    /**
     * Returns true if set2 is a subset of set1.
     */
    public static boolean isSublist(LinkedHashSet<String> set1, LinkedHashSet<String> set2) {
        // Sets.intersection returns a live view, not a copy, so this works directly on the two
        // sets.
        Set<String> intersection = Sets.intersection(set1, set2);
        return intersection.containsAll(set2) && (intersection.size() == set2.size());
    }

}
