package com.ef.engage.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * [CoroutineDispatcherFactory] to provide [CoroutineDispatcher] as follows:
 * * If you need cpu-intensive coroutines (like heavy json parsing of large data set), use [CoroutineDispatcherFactory.default].
 * * If you need I/O tasks (like database transactions, networking, file reading/writing, etc), use [CoroutineDispatcherFactory.io]
 * * Else for updating any UI from the coroutine, use [CoroutineDispatcherFactory.main]
 *
 */
class CoroutineDispatcherFactoryDefault : CoroutineDispatcherFactory {

    /**
     * Dispatchers.Default is sized for CPU-bound work, so blocking calls placed here can starve
     * other computations.
     */
    override fun default(): CoroutineDispatcher = Dispatchers.Default
    /**
     * Dispatchers.IO can grow beyond the CPU count, which suits blocking calls such as file or
     * network access.
     */
    override fun io(): CoroutineDispatcher = Dispatchers.IO
    /**
     * Dispatchers.Main needs a main-thread dispatcher on the classpath; without one, using it
     * throws.
     */
    override fun main(): CoroutineDispatcher = Dispatchers.Main
}
