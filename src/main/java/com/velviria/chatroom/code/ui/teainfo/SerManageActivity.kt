package com.velviria.chatroom.code.ui.teainfo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.ItemViewBinder
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.item.NoDataViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoCategoryViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceResult
import com.velviria.chatroom.code.viewModel.SerManagerViewModel
import com.velviria.chatroom.databinding.ChatRoomActivitySerManageBinding
import app.resources.setOnClick
import oms.mmc.fast.multitype.RAdapter

/**
 * A teacher's own services (CONSULT_UID), opened from the services' header of their home page: the
 * services of each category, each taken offline or put online again. After a change the result is
 * RESULT_OK, so the home page reloads its services.
 */
@Route(path = "/chatroom/service_manage")
class SerManageActivity : BaseCommunityActivity<ChatRoomActivitySerManageBinding>() {

    private val viewModel by viewModels<SerManagerViewModel>()
    private val adapter = RAdapter()
    private val refresh: (Boolean) -> Unit = { adapter.swapData(viewModel.items) }

    override fun createBinding(): ChatRoomActivitySerManageBinding = ChatRoomActivitySerManageBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel.userId = intent.getStringExtra("CONSULT_UID").orEmpty()
        adapter.register(SerCategoryListResult::class.java, TeaInfoCategoryViewBinder(onCategorySelected = {
            viewModel.changeCategory(it, refresh)
        }))
        adapter.register(TeaServiceListResult::class.java, ServicesBinder())
        adapter.register(NoDataModel::class.java, NoDataViewBinder())
        viewBinding.vSerManageRv.adapter = adapter
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.getManagerInfo(viewModel.userId, refresh)
    }

    private fun toggle(service: TeaServiceResult) {
        val status = if (service.status == "online") "offline" else "online"
        viewModel.updateServerStatus(this, service.id, status) {
            service.status = status
            setResult(RESULT_OK)
            adapter.notifyDataSetChanged()
        }
    }

    /** The services, a row each: the name and the button that takes it offline or puts it online. */
    private inner class ServicesBinder : ItemViewBinder<TeaServiceListResult, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TeaServiceListResult) {
            val box = holder.itemView as LinearLayout
            box.removeAllViews()
            item.list.forEach { service ->
                val row = layoutInflater.inflate(R.layout.chat_room_ser_manage_item, box, false)
                row.findViewById<TextView>(R.id.vSerManageName).text = service.serviceName
                row.findViewById<TextView>(R.id.vSerManageStatus).apply {
                    setText(if (service.status == "online") R.string.chat_ser_manage_offline else R.string.chat_ser_manage_online)
                    setOnClick { toggle(service) }
                }
                box.addView(row)
            }
        }
    }
}
