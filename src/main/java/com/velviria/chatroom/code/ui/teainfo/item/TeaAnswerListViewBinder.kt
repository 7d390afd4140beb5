/*
 * Renders a teacher's answer list as a nested list inside one outer row. bind turns the
 * MasterAnswerListBean into either its answers or a single NoDataModel placeholder. It then passes
 * that list, the binder's RAdapter and a spacing decoration to the binding. The adapter draws
 * answers with ItemMasterAnswerOrUserQuestionListBinder and the placeholder with NoDataViewBinder.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import androidx.fragment.app.FragmentActivity
import base.BaseBindingAdapter
import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.bountycommunity.user.adapter.ItemMasterAnswerOrUserQuestionListBinder
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.databinding.ChatRoomTeacherAnswerListBinding
import app.resources.dipToPxInt
import app.resources.getResString
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder

class TeaAnswerListViewBinder(private val activity: FragmentActivity) :
    BaseBindingAdapter<MasterAnswerListBean, ChatRoomTeacherAnswerListBinding>() {
    /**
     * One adapter per binder instance, reused by every row this binder binds; the binding receives
     * it again on each bind.
     */
    private val listAdapter = RAdapter()

    /**
     * An empty answer list becomes a one-element list holding the placeholder, so the inner list
     * shows a message instead of nothing; otherwise the bean's own list is passed through.
     */
    private fun toItems(item: MasterAnswerListBean): List<Any> {
        return if (item.list.isEmpty()) listOf(
            NoDataModel(
                type = 1,  // 无数据回答页
                text = getResString(R.string.chat_no_answer)
            )
        ) else item.list
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_teacher_answer_list
    }

    override fun bind(
        binding: ChatRoomTeacherAnswerListBinding?,
        item: MasterAnswerListBean,
        holder: RViewHolder
    ) {
        binding ?: return
        binding.setList(toItems(item))
        binding.setAdapter(listAdapter)
        // Uses the same emptiness test as toItems so spacing matches the content: the placeholder
        // gets a single 15dp value with zeros elsewhere, answer rows get 15dp and 4dp values
        // converted to pixels.
        binding.setDecoration(
            if (item.list.isEmpty())
                ItemDecoration(
                    0,
                    dipToPxInt(15),
                    0,
                    0,
                    "linear_vertical_type",
                    0
                )
            else
                ItemDecoration(
                    dipToPxInt(15),
                    dipToPxInt(4),
                    dipToPxInt(15),
                    0,
                    "linear_vertical_type",
                    dipToPxInt(4)
                )
        )
    }

    override fun onBindingCreated(binding: ChatRoomTeacherAnswerListBinding) {
        super.onBindingCreated(binding)
        // Registers a binder for each class toItems can return, so both the answer branch and the
        // empty branch have a row binder.
        listAdapter.register(MasterAnswerListDataBean::class.java, ItemMasterAnswerOrUserQuestionListBinder(activity, true))
        listAdapter.register(NoDataModel::class.java, NoDataViewBinder())
    }

}
