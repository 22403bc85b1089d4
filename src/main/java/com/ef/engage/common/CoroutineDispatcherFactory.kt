package com.ef.engage.common

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Lets callers take dispatchers through this interface, so a test can swap in
 * CoroutineDispatcherFactoryTest without changing the calling code.
 */
interface CoroutineDispatcherFactory {
    /**
     * the default [CoroutineDispatcher]
     * @return the default [CoroutineDispatcher]
     */
    fun default(): CoroutineDispatcher

    /**
     * helper function to resolve main [CoroutineDispatcher]
     * @return main [CoroutineDispatcher]
     */
    fun main(): CoroutineDispatcher

    /**
     * helper function to resolve IO [CoroutineDispatcher]
     * @return IO [CoroutineDispatcher]
     */
    fun io(): CoroutineDispatcher
}
