package com.wz.platform.home.ui.activity

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.topbar.TopBar
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import com.wz.platform.home.bean.RewardList
import com.wz.platform.home.bean.SingleTaskInfo
import com.wz.platform.home.viewmodel.SignInViewModel
import initializer.ActivityInitializer
import oms.mmc.compose.fast.ext.observeAsState
import toast.ToastUtils

/** 每日签到：金豆数、七天签到奖励、签到按钮和金豆任务（SignInViewModel 从服务器加载） */
class SignInActivity : BaseWzComposeActivity() {

    private val viewModel by viewModels<SignInViewModel>()

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        showLoading()
        viewModel.getData { hideLoading() }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun drawContent() {
        val signIn = viewModel.getSignInData().observeAsState()
        val beans = viewModel.getGoldenUserData().observeAsState()?.data?.bean_num ?: 0
        val tasks = viewModel.getTaskListData().observeAsState()
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_sign_in_title))
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(15.dp)) {
                Text(stringResource(R.string.home_golden_bean_count, beans), fontSize = 16.sp)
                if (signIn != null) {
                    Text(stringResource(R.string.home_sign_in_series, signIn.series_count), fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
                    FlowRow(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                        with(RewardListContent(signIn, signIn.signInDataNumber, !signIn.isTodaySigned, this@SignInActivity)) { Content() }
                    }
                    val signed = signIn.isTodaySigned
                    Text(
                        stringResource(if (signed) R.string.home_sign_in_done else R.string.home_sign_in_button),
                        color = Color.White,
                        modifier = Modifier.fillMaxWidth()
                            .background(Color(if (signed) 0xFFBBBBBB else 0xFFD4403A), RoundedCornerShape(20.dp))
                            .clickable(enabled = !signed) { signIn() }
                            .padding(10.dp)
                    )
                }
                val taskGroups = listOfNotNull(tasks?.getNewUserTaskList(), tasks?.getDailyTaskList())
                taskGroups.flatMap { it.list.orEmpty() }.forEach { TaskRow(it) }
            }
        }
    }

    /** One day of the seven-day reward row (RewardListContent lays them out). */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    internal fun FlowRowScope.addRewardItem(reward: RewardList, isClaimed: Boolean, isHighlighted: Boolean, isLastItem: Boolean) {
        Column(
            modifier = Modifier
                .padding(end = if (isLastItem) 0.dp else 6.dp, bottom = 6.dp)
                .background(Color(if (isHighlighted) 0xFFFFE1B0 else 0xFFFFFFFF), RoundedCornerShape(6.dp))
                .padding(8.dp)
        ) {
            Text(stringResource(R.string.home_sign_in_day, reward.day), fontSize = 12.sp)
            Text(if (isClaimed) stringResource(R.string.home_sign_in_claimed) else "+${reward.bean_num}", fontSize = 12.sp)
        }
    }

    @Composable
    private fun TaskRow(task: SingleTaskInfo) {
        Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
            Text("${task.name} +${task.beanNum}", modifier = Modifier.weight(1f))
            val state = when {
                task.isTaskFinishButNotReward() -> R.string.home_task_receive
                task.isTaskFinished() -> R.string.home_task_received
                else -> R.string.home_task_todo
            }
            Text(stringResource(state), color = Color(0xFFD4403A), modifier = Modifier.clickable(enabled = task.isTaskFinishButNotReward()) {
                receive(task.tag)
            })
        }
    }

    private fun signIn() {
        viewModel.signIn { goldenCount, errorMsg ->
            if (goldenCount != null) {
                ToastUtils.show(getString(R.string.home_sign_in_success, goldenCount))
                // signing in finishes the sign-in task: show its reward to receive
                viewModel.refreshUserGoldenAndTaskInfo { }
            } else {
                ToastUtils.show(errorMsg)
            }
        }
    }

    private fun receive(tag: String) {
        viewModel.reportTaskTag(tag) { isSuccess, errorMsg ->
            if (isSuccess) {
                viewModel.refreshUserGoldenAndTaskInfo { }
            } else {
                ToastUtils.show(errorMsg)
            }
        }
    }
}
