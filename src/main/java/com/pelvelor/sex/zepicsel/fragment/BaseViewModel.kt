/*
 * Runs subclass suspend blocks in viewModelScope on the IO dispatcher. Any Throwable they throw is
 * printed instead of escaping the coroutine.
 */
package com.pelvelor.sex.zepicsel.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel 基类，重写了onCleared()，实现协程的统一处理。
 *
 */
open class BaseViewModel : ViewModel() {
    /**
     * 在viewModelScope中启动协程，并切换到IO线程执行block
     */
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            //处理统一异常
            withContext(Dispatchers.IO) {
                try {
                    block()
                } catch (e: Throwable) {
                    (e as java.lang.Throwable).printStackTrace()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines that launchOnUI started and that are still running when the ViewModel
        // is cleared.
        viewModelScope.cancel()
    }
}
