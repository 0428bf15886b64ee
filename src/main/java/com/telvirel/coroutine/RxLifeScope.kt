/*
 * Wraps a main-thread coroutine scope whose SupervisorJob keeps one failed child from cancelling
 * the rest; close cancels everything, and the lifecycle constructor closes it on one chosen event.
 */
package com.telvirel.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import java.io.Closeable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RxLifeScope() : Closeable {
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    constructor(
        lifecycle: Lifecycle,
        lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
    ) : this() {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (lifeEvent == event) {
                    close()
                    // Unregistering after closing stops later events from reaching a scope that is
                    // already cancelled.
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    override fun close() {
        scope.cancel()
    }
}
