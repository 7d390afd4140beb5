/*
 * Keeps a process-wide stack of live activities. The shared instance registers lifecycle callbacks
 * on the application, so each created activity is pushed and each destroyed one is removed.
 * Callers then read the newest activity, or finish one either by reference or by exact class,
 * searching from the top.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack
import appcontext.AppContextProvider

class ActivityStack {

    companion object {
        val instance = ActivityStack()
    }

    private val activities: Stack<Activity?> = Stack()

    constructor() {
        // When the provider's context is null, no callbacks are registered, and the stack stays
        // empty unless pushActivity is called directly.
        val application = AppContextProvider.instance.context as Application?
        application?.registerActivityLifecycleCallbacks(object :ActivityLifecycleAdapter(){

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                super.onActivityCreated(activity, savedInstanceState)
                pushActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                removeActivity(activity)
            }

        })
    }

    /**
     * 添加到Activity容器中
     */
    fun pushActivity(activity: Activity?) {
        activities.add(activity)
    }

    /**
     * 从栈中移除并关闭 Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
            activity.finish()
        }
    }

    /**
     * 根据 class 关闭栈中最近压入的一个 activity
     */
    fun finishActivityByClass(cls: Class<*>) {
        var hasMore: Boolean
        var i = activities.size
        // Walks from the top index down: with 3 entries it checks indexes 2, 1 and 0, stopping at
        // the first exact class match, so subclasses of cls never match and at most one activity
        // is finished.
        do {
            hasMore = i - 1 >= 0
            if (hasMore) {
                val ac = activities[i - 1]
                if (ac?.javaClass == cls) {
                    finishActivity(ac)
                    break
                }
                i--
            } else {
                break
            }
        } while (hasMore)
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    val topActivity: Activity?
        get() {
        // lastElement throws on an empty stack, and that case returns null.
        return try {
            activities.lastElement()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
        }
    }
}
