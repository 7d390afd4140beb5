/*
 * Binds one list row that holds a teacher header, a search box and a horizontal strip of service
 * categories, and nests a second binder for the category chips. The header depends on the
 * teaInfoProvider result. The owner of an enabled profile gets a manage button, which routes
 * through ARouter's pretreatment, completion and interceptor steps by hand and then starts the
 * activity for a result. Everyone else gets an intro link. The search box reports trimmed, changed
 * text through onSearchChanged, and showSearchBox can reveal it before or after binding. The
 * selected chip index lives in the companion object, so both binders and every instance read and
 * write the same value.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R as CommunityR
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import com.velviria.chatroom.databinding.ChatRoomItemTeaInfoSerCategoryBinding
import com.velviria.chatroom.databinding.ChatRoomItemTeaInfoSerCategoryItemBinding
import com.velviria.chatroom.util.ImageLoader
import app.binding.setItemDecoration
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.removeBold
import app.resources.setBold
import app.resources.setOnClick
import app.route.showNoRouteToast
import com.alibaba.android.arouter.core.LogisticsCenter
import router.ARouterHolder
import user.UserManager
import callback.Callback
import base.BaseBindingAdapter
import analytics.EventTracker
import oms.mmc.actresult.core.findResultApi
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder

/**
 * 老师相关信息
 */
class TeaInfoCategoryViewBinder(
    private val teaInfoProvider: Callback<TeaInfoResult?>? = null,
    val onSearchChanged: ((String) -> Unit)? = null,
    val onCategorySelected: (SerCategoryResult) -> Unit,
) : BaseBindingAdapter<SerCategoryListResult, ChatRoomItemTeaInfoSerCategoryBinding>() {

    /**
     * Remembers a showSearchBox request so that a row bound later still shows the search box; it
     * starts false and nothing here resets it.
     */
    private var pendingVisible = false
    /**
     * Last search view bound, kept so showSearchBox can reveal a view that is already on screen.
     */
    private var searchEditText: EditText? = null
    override fun getLayoutId() = R.layout.chat_room_item_tea_info_ser_category

    /**
     * Rebuilds the whole row on each bind: header state, search box visibility and listener, and a
     * new category adapter filled from item.list.
     */
    override fun bind(binding: ChatRoomItemTeaInfoSerCategoryBinding?, item: SerCategoryListResult, holder: RViewHolder) {
        binding?.apply {
            // The provider is called once per bind; when it or its result is null, the header and
            // both buttons are hidden.
            val teaInfo = teaInfoProvider?.invoke()
            if (teaInfoProvider != null && teaInfo != null) {
                vTeaInfoSerHeader.visibility = View.VISIBLE
                // Only status 1 counts as enabled; e.g. the current user's own profile with status
                // 0 still gets the intro link, not the manage button.
                val enable = teaInfo.status == 1
                if ((teaInfo.userId == UserManager.getInstance().userId) && enable) {
                    vTeaInfoSerIntro.visibility = hiddenVisibility
                    vTeaInfoSerManager.visibility = View.VISIBLE
                    vTeaInfoSerManager.setOnClick {
                        val aty = it.context as? FragmentActivity
                        val bundle = Bundle()
                        bundle.putString("CONSULT_UID", teaInfo.userId)
                        val postcard = ARouterHolder.getInstance().build("/chatroom/service_manage").with(bundle)
                        // Without a FragmentActivity context the click does nothing, because
                        // launching for a result needs findResultApi on that activity.
                        if (aty != null) {
                            // 打开服务管理页，返回成功后回传当前选中的分类
                            fun navigate(target: Postcard) {
                                // Dispatches on the route type that LogisticsCenter.completion
                                // filled in; only the ACTIVITY branch opens a screen here.
                                when (target.type) {
                                    RouteType.ACTIVITY -> {
                                        // Extras, flags and action from the postcard are copied
                                        // onto the intent; a flags value of 0 leaves the intent's
                                        // default flags.
                                        val intent = Intent(aty, target.destination)
                                        val extras = target.extras
                                        if (extras != null) {
                                            intent.putExtras(extras)
                                        }
                                        if (target.flags != 0) {
                                            intent.flags = target.flags
                                        }
                                        val action = target.action
                                        if (action != null) {
                                            intent.action = target.action
                                        }
                                        // The launch is posted to the UI thread because navigate
                                        // can be reached from the interceptor callback, which may
                                        // run off the main thread.
                                        aty.runOnUiThread {
                                            aty.findResultApi()?.launch(intent) { result ->
                                                if (result.resultCode == Activity.RESULT_OK) {
                                                    // On RESULT_OK the category at the shared
                                                    // selectedPosition is sent again through
                                                    // onCategorySelected; item is the row captured at
                                                    // bind time, so the index must lie within its list.
                                                    onCategorySelected.invoke(item.list[selectedPosition])
                                                }
                                            }
                                            // The transition is applied only when both animation
                                            // ids were set; -1 is the postcard's unset value.
                                            if (target.enterAnim != -1 && target.exitAnim != -1) {
                                                aty.overridePendingTransition(target.enterAnim, target.exitAnim)
                                            }
                                        }
                                    }
                                    RouteType.PROVIDER -> target.provider
                                    RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                                        val destination = target.destination
                                        try {
                                            val instance = destination.getConstructor().newInstance()
                                            if (instance is Fragment) {
                                                instance.arguments = target.extras
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }

                            // A registered pretreatment service can stop the navigation by
                            // returning false; with none registered the route goes ahead.
                            val pretreatmentService = ARouterHolder.getInstance().navigation(PretreatmentService::class.java)
                            if (pretreatmentService == null || pretreatmentService.onPretreatment(aty, postcard)) {
                                postcard.setContext(aty)
                                try {
                                    // Resolves destination, type and green-channel flag from the
                                    // route table; an unknown path shows a toast, hands the
                                    // postcard to any DegradeService and ends the click.
                                    LogisticsCenter.completion(postcard)
                                } catch (e: NoRouteFoundException) {
                                    showNoRouteToast(aty, postcard.path, postcard.group)
                                    val degradeService = ARouterHolder.getInstance().navigation(DegradeService::class.java)
                                    degradeService?.onLost(aty, postcard)
                                    return@setOnClick
                                }
                                val interceptorService = ARouterHolder.getInstance().navigation(InterceptorService::class.java)
                                // Green-channel routes, and apps without an interceptor service,
                                // navigate at once; otherwise navigate runs only from onContinue.
                                if (!postcard.isGreenChannel && interceptorService != null) {
                                    interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                                        override fun onContinue(postcard: Postcard) {
                                            navigate(postcard)
                                        }

                                        override fun onInterrupt(exception: Throwable?) {
                                        }
                                    })
                                } else {
                                    navigate(postcard)
                                }
                            }
                        }
                    }
                } else {
                    // Visitors and owners of a disabled profile get the intro entry instead, which
                    // opens the community service intro page.
                    vTeaInfoSerIntro.visibility = View.VISIBLE
                    vTeaInfoSerManager.visibility = hiddenVisibility
                    vTeaInfoSerIntro.setOnClick {
                        CommunityIntentHelper.goServiceIntro()
                    }
                }
            } else {
                // With no teacher info the whole header collapses, so the row starts at the search
                // box.
                vTeaInfoSerHeader.visibility = hiddenVisibility
                vTeaInfoSerIntro.visibility = hiddenVisibility
                vTeaInfoSerManager.visibility = hiddenVisibility
            }

            // The reference is refreshed on each bind so showSearchBox reaches the view currently
            // shown.
            searchEditText = vTeaInfoSerSearch
            // Visibility follows pendingVisible, so a showSearchBox call made before this bind
            // still takes effect.
            vTeaInfoSerSearch.visibility = if (pendingVisible) View.VISIBLE else hiddenVisibility
            vTeaInfoSerSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The tracking event fires on every edit, before any check. The callback gets text
                // only when a listener exists and the trimmed text differs from the last one sent;
                // e.g. adding a trailing space to tea sends nothing new.
                override fun afterTextChanged(s: Editable?) {
                    EventTracker.onEvent("V117_xssq_sl_search_click|老师在私聊页点击服务搜索")

                    if (this@TeaInfoCategoryViewBinder.onSearchChanged == null) {
                        return
                    }
                    if (s == null) {
                        return
                    }
                    if (searchText == s.toString().trim()) {
                        return
                    }
                    searchText = s.toString().trim()
                    onSearchChanged?.invoke(searchText)
                }

            })

            // A new adapter is built on each bind; its item binder reports the old and new
            // positions so only those two chips redraw before the new category is reported.
            val adapter = RAdapter()
            adapter.register(SerCategoryResult::class.java, TeaInfoCategoryItemViewBinder { oldPosition, newPosition ->
                adapter.notifyItemChanged(oldPosition)
                adapter.notifyItemChanged(newPosition)
                onCategorySelected.invoke(item.list[newPosition])
            })
            vTeaInfoSerCategoryRv.adapter = adapter
            // Spacing values are given in dp and converted to pixels for the horizontal linear
            // layout type.
            vTeaInfoSerCategoryRv.setItemDecoration(ItemDecoration(dipToPxInt(15), 0, dipToPxInt(15), 0, "linear_horizontal_type", dipToPxInt(10)))
            // The adapter receives item.list as data; chip highlighting comes from the shared
            // selectedPosition, not from the list.
            adapter.swapDataWithDiff(item.list)
        }
    }

    /**
     * Last trimmed query sent to onSearchChanged, compared against each new edit to drop repeats.
     */
    private var searchText = ""


    /**
     * The request is kept in pendingVisible, so every later bind shows the box too. Once an
     * EditText is bound, the view is also shown directly.
     */
    fun showSearchBox() {
        pendingVisible = true // 临时保存状态
        searchEditText?.visibility = View.VISIBLE
    }

    /**
     * Binds one category chip, marking it selected when the companion's selectedPosition equals
     * the holder's layout position.
     */
    class TeaInfoCategoryItemViewBinder(
        val onItemClick: (
            oldPosition: Int,
            newPosition: Int,
        ) -> Unit
    ) : BaseBindingAdapter<SerCategoryResult, ChatRoomItemTeaInfoSerCategoryItemBinding>() {

        override fun getLayoutId() = R.layout.chat_room_item_tea_info_ser_category_item

        override fun bind(binding: ChatRoomItemTeaInfoSerCategoryItemBinding?, item: SerCategoryResult, holder: RViewHolder) {
            binding?.apply {
                vCategoryName.text = item.name
                // The selected chip gets bold text, the selected background and its colour; the
                // others are reset explicitly, since a recycled view keeps its previous styling.
                if (selectedPosition == holder.layoutPosition) {
                    vCategoryName.setBold()
                    vCategoryLayout.setBackgroundResource(CommunityR.drawable.community_bounty_publish_category_selected)
                    vCategoryName.setTextColor(getColor(CommunityR.color.community_color_6F4A22))
                } else {
                    vCategoryName.removeBold()
                    vCategoryLayout.setBackgroundResource(CommunityR.drawable.community_white_corner_8)
                    vCategoryName.setTextColor(getColor(CommunityR.color.community_color_666))
                }
                ImageLoader.loadImage(vCategoryIcon, item.icon_url)
                // The click saves the previous index before overwriting the shared
                // selectedPosition and then reports both, so the outer adapter redraws the old and
                // new chips; clicking the chip that is already selected reports the same index
                // twice.
                holder.itemView.setOnClick {
                    val oldPosition = selectedPosition
                    selectedPosition = holder.layoutPosition
                    onItemClick.invoke(oldPosition, holder.layoutPosition)
                }
            }
        }
    }


    /**
     * Holds state shared by every binder instance; selectedPosition starts at 0, so the first chip
     * is highlighted until a click changes it.
     */
    companion object {
        /**
         * Hidden views use GONE, so they take no space in the layout.
         */
        const val hiddenVisibility = View.GONE

        // 当前选中的分类位置
        var selectedPosition = 0
    }
}
