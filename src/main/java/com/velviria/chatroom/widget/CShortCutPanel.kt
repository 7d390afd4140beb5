/*
 * Bottom chat panel that lists quick replies fetched from the server in a RecyclerView and lets
 * the user add one through an input dialog or open an editor screen. Loading and adding both run
 * in a UI coroutine that awaits executeHttp, which performs the OkGo call on the IO dispatcher and
 * wraps the outcome in a Response. Each successful add calls initData, which refetches the whole
 * list into mItems, the list backing the adapter. Tapping a row forwards its text to the callback
 * set by setActionCallBack. As a BottomPanel it sizes itself from the keyboard height whenever its
 * visibility changes and hides itself on reset.
 */
package com.velviria.chatroom.widget

import com.lzy.okgo.convert.Converter
import com.lzy.okgo.OkGo
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.util.DimenUtils
import com.velviria.chatroom.util.KeyboardStatsReporter
import com.velviria.chatroom.util.keyboard.BottomPanel
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.vm.model.Response
import oms.mmc.fast.vm.util.CoroutineUtil
import api.ApiUrls
import app.binding.setItemDecoration
import app.resources.dipToPxInt
import app.resources.setOnClick
import app.route.showNoRouteToast
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import convert.ParameterizedTypeRef
import toast.ToastUtils
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CShortCutPanel @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0): ConstraintLayout(context, attributeSet, defStyleAttr), BottomPanel {

    /**
     * Backing list shared with mAdapter; initData replaces its contents in place rather than
     * assigning a new list, so the adapter, which was built around this instance, sees the change.
     */
    private val mItems: ArrayList<Any> by lazy { ArrayList() }

    private val mLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(mItems)
    }

    init {
        // Inflating with attachToRoot true must come before initView, because initView looks up
        // the child views by id on this layout.
        LayoutInflater.from(context).inflate(R.layout.chat_room_layout_shortcut_panel, this, true)
        this.initView()
        setBackgroundResource(R.drawable.chat_bg_shortcut_bg)
    }

    /**
     * Posts the text to the add endpoint with no cache; the reply body is parsed as HttpModel<Any>
     * and never read, so only success or failure matters.
     */
    private fun addQuickReply(content: String) {
        CoroutineUtil.instance.doUILaunch {
            val request = ApiUrls.addQuickReplyUrl()
            val params = HttpParams()
            params.put("content", content)
            val type = object : TypeToken<HttpModel<Any>>() {}.type
            val response = executeHttp(request, true, params, null, false, null, null, ParameterizedTypeRef<HttpModel<Any>>(type))
            // On success the whole list is refetched instead of inserting the row locally, so row
            // ids come from the server; on failure the message chosen by executeHttp is shown.
            if (response.isSuccessful) {
                ToastUtils.show("添加成功")
                initData()
            } else {
                ToastUtils.show(response.msg)
            }
        }
    }

    private fun initRecyclerView() {
        // Only a click callback is passed, so tapping a row sends its content to actionCallBack,
        // while long presses reach a null callback.
        mAdapter.register(ShortCutModel::class.java, ShutCutPanelViewBinder(clickCallback = {
            actionCallBack?.invoke(it.content)
        }))
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        recyclerView.setItemDecoration(ItemDecoration(0, 0, 0, dipToPxInt(15), "linear_vertical_type", 0))
    }

    private fun initView() {
        val addTextView = findViewById<TextView>(R.id.add_text_view)
        val editTextView = findViewById<TextView>(R.id.edit_text_view)
        // The dialog result is checked for null and for empty text before a request is sent, so
        // confirming an empty field does nothing.
        addTextView.setOnClick {
            DialogUtils.showInputDialog(context, "添加快捷回复", "输入快捷回复内容", 50, onConfirm = {
                it?.let {
                    if (!TextUtils.isEmpty(it)) {
                        addQuickReply(it)
                    }
                }
            })
        }

        // Opens the quick reply editor through the router; the list is reloaded when it returns RESULT_OK.
        editTextView.setOnClick {
            val activity = context as? FragmentActivity
            if (activity != null) {
                // The route is resolved step by step with ARouter's services so that the final
                // launch can go through QuickReplyRunnable, which listens for the activity result.
                val postcard = ARouter.getInstance().build("/chatroom/quick_reply").with(null)
                val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
                // A pretreatment service returning false cancels the navigation with no feedback;
                // with no such service registered the navigation proceeds.
                if (pretreatmentService == null || pretreatmentService.onPretreatment(activity, postcard)) {
                    postcard.context = activity
                    try {
                        // completion fills in the postcard's destination, type and extras from the
                        // route table; an unknown path throws NoRouteFoundException, which shows a
                        // toast, notifies any degrade service and ends the click.
                        LogisticsCenter.completion(postcard)
                    } catch (e: NoRouteFoundException) {
                        showNoRouteToast(activity, postcard.path, postcard.group)
                        ARouter.getInstance().navigation(DegradeService::class.java)?.onLost(activity, postcard)
                        return@setOnClick
                    }
                    val interceptorService = ARouter.getInstance().navigation(InterceptorService::class.java)
                    // Unless the postcard is marked green channel, registered interceptors run
                    // first, and the launch happens only if they call onContinue on
                    // QuickReplyInterceptorCallback.
                    if (!postcard.isGreenChannel && interceptorService != null) {
                        interceptorService.doInterceptions(postcard, QuickReplyInterceptorCallback(activity, this@CShortCutPanel))
                    } else {
                        when (postcard.type) {
                            // Mirrors QuickReplyInterceptorCallback.onContinue: the intent copies
                            // extras, nonzero flags and any action from the postcard.
                            RouteType.ACTIVITY -> {
                                val intent = Intent(activity, postcard.destination)
                                val extras = postcard.extras
                                if (extras != null) {
                                    intent.putExtras(extras)
                                }
                                if (postcard.flags != 0) {
                                    intent.flags = postcard.flags
                                }
                                val action = postcard.action
                                if (action != null) {
                                    intent.action = postcard.action
                                }
                                activity.runOnUiThread(QuickReplyRunnable(postcard, activity, intent, this@CShortCutPanel))
                            }
                            RouteType.PROVIDER -> {
                                postcard.provider
                            }
                            RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                val destination = postcard.destination
                                try {
                                    val instance = destination.getConstructor().newInstance()
                                    if (instance is Fragment) {
                                        instance.arguments = postcard.extras
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }

        initRecyclerView()
    }

    /**
     * Receives the content of a tapped row; while it is null, taps have no effect.
     */
    private var actionCallBack: ((content: String) -> Unit)? = null

    fun setActionCallBack(actionCallBack: ((content: String) -> Unit)?) {
        this.actionCallBack = actionCallBack
    }

    data class ShortCutModel(val id: Int, var content: String): Serializable

    data class ShortCutModelResult(val list: List<ShortCutModel>): Serializable

    class ShutCutPanelViewBinder (private val longClickCallback: ((item: ShortCutModel) -> Unit)? = null, val clickCallback: ((item: ShortCutModel) -> Unit)? = null) : ItemViewBinder<ShortCutModel, ShutCutPanelViewBinder.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, item: ShortCutModel) {
            holder.textView.text = item.content
            // Listeners are set again on every bind because holders are recycled between items and
            // must not keep a previous item.
            holder.itemView.setOnClick {
                clickCallback?.invoke(item)
            }
            // Returning true consumes the long press even when longClickCallback is null.
            holder.itemView.setOnLongClickListener {
                longClickCallback?.invoke(item)
                true
            }
        }
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder = ViewHolder(inflater.inflate(R.layout.chat_room_shortcut_panel_item_layout, parent, false))

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.shortcut_text)
        }
    }

    private val hideRunnable = Runnable {
        visibility = View.GONE
    }

    /**
     * Panel height is the keyboard height reported for the root view minus 56dp; for example a
     * 900px keyboard at density 3 gives 900 - 168 = 732px.
     */
    override fun getPanelHeight(): Int {
        val rootHeight = KeyboardStatsReporter.getKeyboardHeight(rootView)
        return rootHeight - DimenUtils.dp2px(context, 56f)
    }

    /**
     * Fetches the list with a GET and replaces all rows; when animate is false nothing is loaded.
     */
    fun initData(animate: Boolean = true) {
        if (animate) {
            CoroutineUtil.instance.doUILaunch {
                val request = ApiUrls.quickReplyListUrl()
                val type = object : TypeToken<HttpModel<CShortCutPanel.ShortCutModelResult>>() {}.type
                val response = executeHttp(request, false, null, null, false, null, null, ParameterizedTypeRef<HttpModel<CShortCutPanel.ShortCutModelResult>>(type))
                if (response.isSuccessful) {
                    // A missing HttpModel payload or list becomes an empty list, which clears the
                    // rows; a failed response leaves the current rows untouched.
                    val data = response.data?.data?.list ?: emptyList()
                    mItems.clear()
                    mItems.addAll(data)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Runs on each visibility change, so the height follows the keyboard height known at that
        // moment and the width is forced to fill the parent.
        super.onVisibilityChanged(changedView, visibility)
        val layoutParams = layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getPanelHeight()
        setLayoutParams(layoutParams)
    }

    override fun reset() {
        // Hiding is posted to the view's message queue rather than applied directly, so it runs
        // after the code currently on the UI thread returns.
        postDelayed(hideRunnable, 0)
    }

    // Runs the request on the IO dispatcher and wraps its result, or the thrown error, in a Response.
    private suspend fun <T> executeHttp(url: String, isPost: Boolean, params: HttpParams?, header: HttpHeaders?, isUseCache: Boolean, cacheKey: String?, cacheTime: Long?, converter: Converter<T>): Response<T> = withContext(Dispatchers.IO) {
        val request: Request<T, *> = if (isPost) OkGo.post<T>(url) else OkGo.get<T>(url)
        // The OkGo call runs synchronously inside the suspension on the IO thread; each resume is
        // guarded by isActive so a cancelled caller is not resumed.
        suspendCancellableCoroutine<Response<T>> { continuation ->
            if (params != null) {
                request.params(params)
            }
            if (header != null) {
                request.headers(header)
            }
            // With caching, a stored entry is used if present and the network only when none
            // exists; without a cacheTime the entry lasts two hours.
            if (isUseCache) {
                request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                if (cacheKey != null) {
                    request.cacheKey(cacheKey)
                }
                if (cacheTime != null) {
                    request.cacheTime(cacheTime)
                } else {
                    request.cacheTime(TimeUnit.HOURS.toMillis(2L))
                }
            }
            request.converter(converter)
            try {
                val result = request.adapt().execute()
                var msg = "成功"
                val code = 200
                // core and msg come from HttpErrorUtil; on success an error code of -1 means no
                // error info, giving core 200 and the default msg, while any other code overrides
                // both.
                val response = if (result.isSuccessful) Response(result.body(), null) else Response<T>(null, result.exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(result)
                if (!result.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    response.core = if (errorInfo.code != -1) errorInfo.code else code
                    if (errorInfo.code != -1) {
                        msg = errorInfo.msg
                    }
                    response.msg = msg
                }
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val response = Response<T>(null, e)
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        }
    }
}
