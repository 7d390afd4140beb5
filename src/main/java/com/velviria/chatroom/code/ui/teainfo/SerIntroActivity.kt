package com.velviria.chatroom.code.ui.teainfo

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.chatroom.code.ui.teainfo.item.ServiceIntroViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.ServiceStepResult
import com.velviria.chatroom.code.viewModel.SerIntroViewModel
import com.velviria.chatroom.databinding.ChatRoomActivitySerIntroBinding
import oms.mmc.fast.multitype.RAdapter

/**
 * The consult service statement (《服务须知》): its description and the steps of a consult, the
 * user's or the teacher's as IS_USER says.
 */
@Route(path = "/chatroom/service_intro")
class SerIntroActivity : BaseCommunityActivity<ChatRoomActivitySerIntroBinding>() {

    private val viewModel by viewModels<SerIntroViewModel>()
    private val adapter = RAdapter()

    override fun createBinding(): ChatRoomActivitySerIntroBinding = ChatRoomActivitySerIntroBinding.inflate(layoutInflater)

    override fun initView() {
        adapter.register(ServiceStepResult::class.java, ServiceIntroViewBinder())
        viewBinding.vSerIntroRv.adapter = adapter
        viewModel.serviceDescription.observe(this) { viewBinding.vSerIntroDesc.text = it }
        viewModel.itemsLiveData.observe(this) { adapter.swapData(it) }
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.fetchServiceIntro(intent.getBooleanExtra("IS_USER", true))
    }
}
