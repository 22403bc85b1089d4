/*
 * Runs every coroutine on Dispatchers.Unconfined, so work starts immediately in the calling thread
 * instead of being dispatched elsewhere.
 */
package com.ef.engage.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineDispatcherFactoryTest : CoroutineDispatcherFactory {
    override fun default(): CoroutineDispatcher = Dispatchers.Unconfined
    override fun main(): CoroutineDispatcher = Dispatchers.Unconfined
    override fun io(): CoroutineDispatcher = Dispatchers.Unconfined
}
