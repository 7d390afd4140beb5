/*
 * Renders a teacher's evaluation list as a nested list inside one outer row, in the same shape as
 * the answer list. bind swaps an empty TeaEvaListResult for a single NoDataModel placeholder. It
 * then hands the list, the binder's RAdapter and a spacing decoration to the binding. The adapter
 * draws each TeaEvaResult with the nested TeaEvaluateContentViewBinder, which fills the review
 * card's views directly rather than through data-binding variables. The placeholder is drawn with
 * NoDataViewBinder.
 */
package com.velviria.chatroom.code.ui.teainfo.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingAdapter
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaEvaListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaEvaResult
import com.velviria.chatroom.databinding.ChatRoomEvaluateContentItemBinding
import com.velviria.chatroom.databinding.ChatRoomTeacherEvaluateListBinding
import com.velviria.chatroom.util.ImageLoader
import app.resources.dipToPxInt
import app.resources.getFormattedString
import app.resources.getResString
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder

class TeaEvaluateListViewBinder :
    BaseBindingAdapter<TeaEvaListResult, ChatRoomTeacherEvaluateListBinding>() {
    /**
     * One adapter per binder instance, reused for every row this binder binds.
     */
    private val listAdapter = RAdapter()
    /**
     * Returns the evaluations themselves when present; when the list is empty, returns a one-item
     * list with the type 2 placeholder carrying the no-evaluation text.
     */
    private fun toItems(item: TeaEvaListResult): List<Any> {
        return if (item.list.isEmpty()) listOf(
            NoDataModel(
                type = 2,
                text = getResString(R.string.chat_no_evaluation)
            )
        ) else item.list
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_teacher_evaluate_list
    }

    override fun bind(
        binding: ChatRoomTeacherEvaluateListBinding?,
        item: TeaEvaListResult,
        holder: RViewHolder
    ) {
        binding ?: return
        binding.setList(toItems(item))
        binding.setAdapter(listAdapter)
        // The same emptiness test as toItems keeps spacing and content in step: the placeholder
        // gets one 15dp value and zeros, real evaluations get 15dp for every non-zero value.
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
                    dipToPxInt(15),
                    dipToPxInt(15),
                    0,
                    "linear_vertical_type",
                    dipToPxInt(15)
                )
        )
    }

    override fun onBindingCreated(binding: ChatRoomTeacherEvaluateListBinding) {
        super.onBindingCreated(binding)
        // Registers a binder for each class toItems can produce, the evaluation card and the
        // placeholder.
        listAdapter.register(TeaEvaResult::class.java, TeaEvaluateContentViewBinder())
        listAdapter.register(NoDataModel::class.java, NoDataViewBinder())
    }

    class TeaEvaluateContentViewBinder : BaseBindingAdapter<TeaEvaResult, ChatRoomEvaluateContentItemBinding>() {
        override fun bind(
            binding: ChatRoomEvaluateContentItemBinding?,
            item: TeaEvaResult,
            holder: RViewHolder
        ) {
            binding ?: return
            ImageLoader.loadAvatar(binding.ivAvatar, item.avatar)
            binding.tvNickname.text = item.nickname
            // The text shows the raw rating string while the bar parses it: "4.5" sets the bar to
            // 4.5f, and a non-numeric value falls back to 0f, an empty bar.
            binding.tvRating.text = item.rating
            binding.ratingBar.setRating(item.rating.toFloatOrNull() ?: 0f)
            binding.tvTime.text = item.createdAt
            binding.tvContent.text = item.content
            // Inserts the evaluation category's name into the chat_service_type_for string
            // template.
            binding.tvServiceType.text = getFormattedString(R.string.chat_service_type_for, item.evaluateCate.name)
        }

        /**
         * Inflates with attachToParent false, leaving the attaching of the view to the
         * RecyclerView.
         */
        override fun createBinding(context: Context, parent: ViewGroup): ChatRoomEvaluateContentItemBinding {
            return ChatRoomEvaluateContentItemBinding.inflate(LayoutInflater.from(context), parent, false)
        }
    }

}
