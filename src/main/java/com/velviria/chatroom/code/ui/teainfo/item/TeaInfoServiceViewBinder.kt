/*
 * Renders a teacher's bookable services as a nested list and lets a viewer start an order from a
 * service row. bind replaces an empty service list with a single NoDataModel placeholder. It then
 * gives the binding the list, the RAdapter and a spacing decoration. The optional callback is
 * handed through onBindingCreated to TeaInfoServiceItemViewBinder, which invokes it with the
 * tapped TeaServiceResult. The class, its adapter and toItems are open, so subclasses can change
 * the adapter or the item mapping.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.view.View
import base.BaseBindingAdapter
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceResult
import com.velviria.chatroom.databinding.ChatRoomTeacherServerListBinding
import com.velviria.chatroom.databinding.ChatRoomTeacherServerListItemBinding
import app.resources.dipToPxInt
import app.resources.getResString
import app.resources.setOnClick
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder

open class TeaInfoServiceViewBinder(
    private val callback: ((TeaServiceResult) -> Unit)? = null
) :
    BaseBindingAdapter<TeaServiceListResult, ChatRoomTeacherServerListBinding>() {
    /**
     * Open so a subclass can supply its own adapter; onBindingCreated registers the item binders
     * on whichever adapter this property returns.
     */
    open val listAdapter: RAdapter = RAdapter()
    override fun getLayoutId(): Int {
        return R.layout.chat_room_teacher_server_list
    }

    /**
     * Extension on the list result: returns its services as they are, or a one-item list with the
     * type 0 no-server placeholder when the list is empty.
     */
    open fun TeaServiceListResult.toItems(): List<Any> {
        return if (list.isEmpty()) listOf(
            NoDataModel(
                type = 0,
                text = getResString(R.string.chat_no_server)
            )
        ) else list
    }

    override fun bind(
        binding: ChatRoomTeacherServerListBinding?,
        item: TeaServiceListResult,
        holder: RViewHolder
    ) {
        binding ?: return
        binding.setList(item.toItems())
        binding.setAdapter(listAdapter)
        // The placeholder gets an all-zero decoration; service rows get 15dp on three of the
        // values and zero on the others.
        binding.setDecoration(
            if (item.list.isEmpty())
                ItemDecoration(
                    0,
                    0,
                    0, 0,
                    "linear_vertical_type", 0
                )
            else
                ItemDecoration(
                    dipToPxInt(15),
                    0,
                    dipToPxInt(15), 0,
                    "linear_vertical_type", dipToPxInt(15)
                )
        )
    }

    override fun onBindingCreated(binding: ChatRoomTeacherServerListBinding) {
        super.onBindingCreated(binding)
        // The constructor's callback is forwarded here, so every service row reports taps to the
        // same listener.
        listAdapter.register(TeaServiceResult::class.java, TeaInfoServiceItemViewBinder(callback))
        listAdapter.register(NoDataModel::class.java, NoDataViewBinder())
    }


    class TeaInfoServiceItemViewBinder(
        val callback: ((TeaServiceResult) -> Unit)?
    ) :
        BaseBindingAdapter<TeaServiceResult, ChatRoomTeacherServerListItemBinding>() {
        override fun getLayoutId(): Int {
            return R.layout.chat_room_teacher_server_list_item
        }

        override fun bind(
            binding: ChatRoomTeacherServerListItemBinding?,
            item: TeaServiceResult,
            holder: RViewHolder
        ) {
            binding ?: return
            binding.setItem(item)
            binding.tvIntro.setExpandText(item.intro, false) { }
            // Teachers never see the order button; for anyone else it is shown, and a tap passes
            // this row's item to the callback and does nothing when no callback was given.
            if (UserIdentityManager.getInstance().isTeacher()) {
                binding.tvGoOrder.visibility = View.GONE
            } else {
                binding.tvGoOrder.visibility = View.VISIBLE
                binding.tvGoOrder.setOnClick {
                    callback?.invoke(item)
                }
            }
        }
    }
}
