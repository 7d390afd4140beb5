/*
 * Wraps MutableLiveData so each setValue is delivered once: a flag raised on set is cleared by the
 * first observer wrapper that sees it.
 */
package com.melterio.sdk.http

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 *   @desc : 只分发一次新值的 LiveData，避免重新订阅时直接收到上次的消息
 *   //需要注意：SingleLiveEvent的示例其实只能注册一个观察者
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

}
