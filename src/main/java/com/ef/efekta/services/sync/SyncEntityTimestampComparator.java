/*
 * Orders sync entities by ascending timestamp, earliest first, and equal timestamps compare as 0.
 * The explicit comparisons avoid the overflow that subtracting two longs could cause.
 */
package com.ef.efekta.services.sync;

public class SyncEntityTimestampComparator implements java.util.Comparator<com.ef.efekta.services.sync.SyncEntity> {
    @Override
    public int compare(com.ef.efekta.services.sync.SyncEntity o1, com.ef.efekta.services.sync.SyncEntity o2) {
        long o1Timestamp = o1.getTimestamp();
        long o2Timestamp = o2.getTimestamp();

        if (o1Timestamp < o2Timestamp) {
            return -1;
        } else if (o1Timestamp > o2Timestamp) {
            return 1;
        }
        return 0;
    }
}
