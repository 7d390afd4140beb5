/*
 * Process-wide singleton that maps unlock-type strings to PayService handlers. Each handler is
 * built once by a lazily created factory and cached. Repository calls carry an UnlockRequest tied
 * to the calling activity, and each result list is pushed to every cached handler through
 * notifyAllRecordChange. The unlock checks read the repository's current list directly, so a
 * handler created after a push still sees existing records. startObserving does a blocking first
 * fetch and then reloads whenever its watcher fires.
 */
package com.wz.platform.pay.user

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvavan.pay.model.RecordModel
import toast.ToastUtils
import payment.PayCallback
import pay.PayService
import locator.ServiceLocator
import watcher.ActivityWatcher
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 服务解锁管理器
 */
class SettlementManager {

    companion object {
        private val INSTANCE = SettlementManager()

        fun getInstance(): SettlementManager = INSTANCE
    }

    private val handlerFactory = lazy { PayServiceFactory() }

    private val recordRepository = lazy { RecordRepository() }

    /**
     * One handler per type string, shared by the observe, unlock and check methods.
     */
    private val handlers = ConcurrentHashMap<String, PayService>()

    private var unlockRequest: UnlockRequest? = null
    /**
     * The weak reference lets the request be reused for the same activity without keeping that
     * activity in memory.
     */
    private var requestActivity: WeakReference<FragmentActivity>? = null
    private var activityWatcher: ActivityWatcher? = null

    /**
     * Synchronized so that pushes from overlapping callbacks don't interleave; only handlers
     * already in the map receive them.
     */
    @Synchronized
    private fun notifyAllRecordChange(records: List<RecordModel>) {
        handlers.forEach { (_, handler) ->
            handler.updateServiceStatus(records)
        }
    }

    /**
     * The request is rebuilt whenever the calling activity changes. Only the first call sets
     * isBlocking; later calls keep it and ignore the isBlock argument.
     */
    private fun getUnlockRequest(activity: FragmentActivity, isBlock: Boolean = false): UnlockRequest {
        // Example: startObserving(A) builds a blocking request; a later localUnlock(B) builds a
        // new one for B that stays blocking, and isSilent is set back to false.
        if (unlockRequest == null || requestActivity?.get() !== activity) {
            val blocking = unlockRequest?.isBlocking ?: isBlock
            unlockRequest = UnlockRequest(activity)
            unlockRequest?.isSilent = false
            unlockRequest?.isBlocking = blocking
            requestActivity = WeakReference(activity)
        }
        return unlockRequest!!
    }

    fun observeRecord(type: String, owner: LifecycleOwner, observer: Observer<Boolean>) {
        // This creates the handler if needed, so a type can be observed before it is ever
        // unlocked.
        getOrCreateHandler(type).observePayStatus(owner, observer)
    }

    fun startObserving(activity: FragmentActivity) {
        getRemoteRecord(activity, true)

        // The watcher's callback reloads records for the same activity passed here.
        activityWatcher = ActivityWatcher(activity)
        activityWatcher?.watch {
            reloadRemoteRecord(activity)
        }
    }

    private fun getRemoteRecord(activity: FragmentActivity, isBlock: Boolean) {
        getRemoteRepository().requestRemoteRecord(getUnlockRequest(activity, isBlock)) {
            notifyAllRecordChange(it)
        }
    }

    /**
     * 解锁服务项
     */
    fun unlock(activity: FragmentActivity, type: String, callback: PayCallback, vararg extParams: Any?) {
        // "yingcaishen" always goes to its handler; for other types, the handler pays only when
        // hasPaid reports false for the current records.
        if (type == "yingcaishen" || !canUnlock(type)) {
            getOrCreateHandler(type).pay(activity, callback, *extParams)
            return
        }
        // wanzong_dorrorel goes to the handler only when the home service is present and reports a
        // login. Everything else gets the repeat-unlock toast.
        if (type == "wanzong_dorrorel" && canUnlock(type)) {
            val userInfo = ServiceLocator.getInstance().getHomeService()
            if (userInfo != null && userInfo.isLoggedIn()) {
                getOrCreateHandler(type).pay(activity, callback, *extParams)
                return
            }
        }
        // 已解锁再次解锁的情况
        ToastUtils.show(activity, "请勿重复解锁")
    }

    /**
     * 判断类型是否已解锁
     * @param type 解锁类型
     */
    fun isUnlocked(type: String): Boolean {
        // Uses checkPaid, while canUnlock uses hasPaid; both read the repository's current list.
        return getOrCreateHandler(type).checkPaid(getRemoteRepository().getRecordList())
    }

    /**
     * 判断类型是够可以解锁
     * @param type 解锁类型
     */
    fun canUnlock(type: String): Boolean {
        return getOrCreateHandler(type).hasPaid(getRemoteRepository().getRecordList())
    }

    /**
     * 本地解锁指定类型
     */
    fun localUnlock(activity: FragmentActivity, type: String, editable: Boolean = false) {
        getRemoteRepository().unlockLocally(type, editable, getUnlockRequest(activity)) {
            notifyAllRecordChange(it)
        }
    }

    /**
     * 退出登录调用该方法，重置所有状态并清除已鉴权的支付纪录
     */
    fun exitLoginClearCache(activity: FragmentActivity) {
        // The cleared list is pushed to every handler, so their status drops along with the cache.
        getRemoteRepository().clearRecordCache(getUnlockRequest(activity)) {
            notifyAllRecordChange(it)
        }
    }

    fun reloadRemoteRecord(activity: FragmentActivity) {
        getRemoteRepository().reloadRemoteRecord(getUnlockRequest(activity)) {
            notifyAllRecordChange(it)
        }

    }

    private fun getOrCreateHandler(type: String): PayService {
        val handlerMap = getHandlers()
        var handler = handlerMap[type]
        if (handler != null) {
            return handler
        }
        handler = getHandlerFactory().create(type)
        // If another thread inserted first, its handler wins and this one is dropped, so each type
        // keeps a single instance; a null from the factory throws at the !!.
        val putHandler = handlerMap.putIfAbsent(type, handler!!)
        if (putHandler != null) {
            return putHandler
        }
        return handler
    }

    fun getHandlerFactory() = handlerFactory.value

    /**
     * Returns the live map rather than a copy, so callers see and can change the cache.
     */
    fun getHandlers() = handlers

    private fun getRemoteRepository() = recordRepository.value
}
