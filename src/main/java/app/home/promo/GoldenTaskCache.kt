/*
 * Caches the user's new-user and daily tasks by tag so that a finished task is reported to the
 * server. loadTasks fills both maps from the task list endpoint for a logged-in user.
 * markTaskFinished looks up a tag, skips unknown or already finished tasks, and posts the
 * completion; a successful post marks the cached entry completed. clear empties both maps.
 */
package app.home.promo

import user.UserManager
import analytics.EventTracker
import endpoint.ApiEndpoints
import com.talvavan.pay.model.HttpBaseModel
import com.lzy.okgo.model.HttpParams
import com.wz.platform.home.bean.GoldenTaskListBean
import com.wz.platform.home.bean.SingleTaskInfo
import callback.JsonCallback
import http.HttpRequests
import response.HttpResponse

class GoldenTaskCache
private constructor() {

    private val newUserTasks = HashMap<String?, SingleTaskInfo?>()
    private val dailyTasks = HashMap<String?, SingleTaskInfo?>()

    fun refresh() {
        loadTasks()
    }

    // 清空缓存
    fun clear() {
        newUserTasks.clear()
        dailyTasks.clear()
    }

    // 加载任务列表
    fun loadTasks() {
        // Logged-out users get no request, and the maps keep whatever they held.
        if (!UserManager.getInstance().isLogin) {
            return
        }
        val api = ApiEndpoints.beanTasksUrl
        val params = HttpParams()
        params.put("task_version", "v3")
        HttpRequests.get<GoldenTaskListBean>(api)
            .params(params)
            .execute(object : JsonCallback<GoldenTaskListBean?>() {
                override fun onSuccess(response: HttpResponse<GoldenTaskListBean?>?) {
                    if (response != null) {
                        val result = response.body()
                        if (result != null) {
                            // Entries are written over the existing ones without clearing first,
                            // so a repeated tag keeps the last task seen.
                            result.getDailyTaskList()?.list?.forEach {
                                dailyTasks.put(it.tag, it)
                            }
                            result.getNewUserTaskList()?.list?.forEach {
                                newUserTasks.put(it.tag, it)
                            }
                        }
                    }
                }
            })
    }

    fun markTaskFinished(taskTag: String) {
        // Before any successful load nothing is known, so nothing is reported.
        if (newUserTasks.isEmpty() && dailyTasks.isEmpty()) {
            return
        }
        val taskInfo = findTask(taskTag)
        if (taskInfo == null || taskInfo.isTaskFinished()) {
            return
        }
        EventTracker.onEvent("V102_task_finish|任务完成")
        reportTaskDone(taskTag)
    }

    private fun findTask(taskTag: String): SingleTaskInfo? {
        // A tag present in both maps resolves to the new-user task.
        var info = newUserTasks[taskTag]
        if (info == null) {
            info = dailyTasks[taskTag]
        }
        return info
    }

    private fun reportTaskDone(taskTag: String) {
        HttpRequests.post<HttpBaseModel>(ApiEndpoints.completedTaskUrl)
            .params("task_tag", taskTag)
            .execute(object : JsonCallback<HttpBaseModel?>() {
                override fun onSuccess(response: HttpResponse<HttpBaseModel?>?) {
                    // The task is looked up again when the response arrives, so after clear() the
                    // update is dropped.
                    val info = findTask(taskTag)
                    if (info != null) {
                        // Updates the cached entry in place, so the completion shows locally
                        // without a reload.
                        info.isCompleted = 1
                    }
                }
            })
    }

    companion object {
        private val single: GoldenTaskCache by lazy {
            GoldenTaskCache()
        }

        fun getInstance() = single
    }
}
