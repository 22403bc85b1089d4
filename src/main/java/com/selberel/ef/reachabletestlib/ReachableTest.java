/*
 * Hands out one shared ReachableTestImplement as an IReachableTest, built lazily on the first
 * call.
 */
package com.selberel.ef.reachabletestlib;

import com.selberel.ef.reachabletestlib.implement.ReachableTestImplement;
import com.selberel.ef.reachabletestlib.interfaces.IReachableTest;

public class ReachableTest {
    /**
     * Volatile, so a thread reading it outside the lock sees a fully built object.
     */
    private static volatile ReachableTestImplement instance;

    /**
     * get the implement of reachable test tool
     * @return the interface
     */
    public static IReachableTest getReachableTestInterface() {
        if (null == instance) {
            synchronized (ReachableTest.class) {
                // Checked again under the lock because another caller may have built it while this
                // one waited.
                if (null == instance) {
                    instance = new ReachableTestImplement();
                }
            }
        }
        return instance;
    }
}
