package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.model.http.MessageListResult
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.home.R
import com.wz.platform.home.bean.SystemMessageBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.viewmodel.MelteRioMessageViewModel
import remote.MessageRemote
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The "message" tab of the paid home (HomeTabsManager, tab id 14): the latest system and service
 * message, then the consult chats with teachers (MelteRio). A system message opens its action
 * (FunctionJumpController.handleAction); a chat opens the chat with that teacher.
 */
class HomePaidMessageFragment : BaseLoadingComposeFragment() {

    private val ownerLazy: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE) { HomeMessageOwnerSource(HomeMessageFragmentSource(this)).invoke() }

    private val viewModel: MelteRioMessageViewModel by ViewModelLazy(
        MelteRioMessageViewModel::class,
        HomeMessageStoreSource(ownerLazy),
        HomeMessageFactorySource(this, ownerLazy),
        HomeMessageExtrasSource(null, ownerLazy)
    )

    /** The latest message of each type ("system", "service"), in that order, and the chats. */
    private val systemMessages = mutableStateOf<List<SystemMessageBean>>(emptyList())
    /** The type of each row of systemMessages (a type with no message has no row). */
    private var systemTypes = TYPES
    private val chats = mutableStateOf<List<MessageListResult>>(emptyList())

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val latest = arrayOfNulls<SystemMessageBean>(TYPES.size)
        TYPES.forEachIndexed { i, type ->
            MessageRemote.service.getSystemMessages(type, 1, 1) { data ->
                latest[i] = data?.list?.firstOrNull()
                systemTypes = TYPES.filterIndexed { j, _ -> latest[j] != null }
                systemMessages.value = latest.filterNotNull()
            }
        }
        viewModel.refreshMessageList { list -> chats.value = list.filter { it.isChat } }
    }

    @Composable
    override fun drawContent() {
        val items: List<Any> = systemMessages.value + chats.value
        val itemContent = IndexedItemContent(items, this)
        Column(Modifier.fillMaxSize()) {
            Text(
                text = stringResource(R.string.home_tabs_paid_message),
                modifier = Modifier.padding(16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            if (items.isEmpty()) {
                showEmptyView(Modifier.fillMaxSize())
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    items(
                        count = items.size,
                        key = IndexedKeyLambda({ index, item -> if (item is SystemMessageBean) "s" + item.id else "c$index" }, items),
                        contentType = IndexedContentTypeLambda(items)
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }

    /** One consult chat: the teacher, the last text, its time and the unread count. */
    @Composable
    fun showMessageRow(modifier: Modifier, item: MessageListResult) {
        Column(modifier
            .clickable {
                val uid = item.actioncontent?.data?.uid ?: return@clickable
                MelteRioSdk.startChat(requireActivity(), uid)
            }
            .padding(horizontal = 16.dp, vertical = 10.dp)) {
            Text(text = item.title.orEmpty(), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(text = item.text.orEmpty(), fontSize = 13.sp, maxLines = 1)
            val time = SimpleDateFormat("MM/dd HH:mm").format(Date(item.createTime * 1000))
            Text(text = if (item.notice > 0) "$time  (${item.notice})" else time, fontSize = 12.sp)
        }
    }

    /** The latest system or service message (its type that of its row), marked read when opened. */
    @Composable
    fun renderMessageItemStatic(modifier: Modifier, item: SystemMessageBean, index: Int) {
        val type = systemTypes.getOrElse(index) { TYPES[0] }
        Column(modifier
            .clickable {
                if (!item.isMsgRead) MessageRemote.markRead(type, item.id.toString()) { refresh() }
                FunctionJumpController.instance.handleAction(requireActivity(), item.action, item.actionContent, "")
            }
            .padding(horizontal = 16.dp, vertical = 10.dp)) {
            Text(text = item.title, fontSize = 15.sp, fontWeight = if (item.isMsgRead) FontWeight.Normal else FontWeight.Bold)
            Text(text = item.desc, fontSize = 13.sp, maxLines = 1)
            Text(text = item.createdAt, fontSize = 12.sp)
        }
    }

    companion object {
        private val TYPES = listOf("system", "service")
    }
}
