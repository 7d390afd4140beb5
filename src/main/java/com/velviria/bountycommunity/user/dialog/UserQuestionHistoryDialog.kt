/*
 * Shows a bottom popup listing the user's past question records, fetched from YuanBaoRepository
 * ten at a time, where each row's send button closes the popup and hands that record to the
 * caller. onCreate loads page 1, and after that DataListWidget drives refresh and paging through
 * refreshQuestions and loadMoreQuestionPage. Both write the response into the records LiveData,
 * which the widget displays, and stamp lastRefreshTime, which the list observes. A remembered
 * hasMore flag is reset on refresh and set from each page result, and it decides whether the
 * widget asks for further pages.
 */
package com.velviria.bountycommunity.user.dialog

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.user.componment.UserQuestionCardArchiveView
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import com.velviria.composedialog.core.CBottomPopupView
import popup.DialogBuilder
import oms.mmc.compose.fast.components.DataListWidget
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * clickSendCallback is called with the record whose send button was tapped, after the popup has
 * been dismissed.
 */
class UserQuestionHistoryDialog(context: Context, private val clickSendCallback: (RecordMessage) -> Unit) :
    CBottomPopupView(context) {
    /**
     * Passed as the record type on every repository request made here.
     */
    private val questionType = "question"
    /**
     * Also the threshold for hasMore: a page that returns 10 items means more may follow, while 4
     * items means the end was reached.
     */
    private val pageSize = 10
    /**
     * Written after every response, whether from refresh or load-more, even when no items came
     * back.
     */
    private val lastRefreshTime = MutableLiveData<Long>()
    /**
     * Holds null until the first response. Refresh replaces it, and load-more appends to a copy of
     * it.
     */
    private val records = MutableLiveData<List<RecordMessage>>()

    /**
     * Draws one record card: an optional archive view, the content clipped to two lines, a send
     * button at the bottom right, and a corner tag for one entity name.
     */
    @Composable
    private fun showQuestionItem(message: RecordMessage) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(bottom = 10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp)
                ) {
                    // When a record has no archive, the card shows only its content text.
                    if (message.record != null){
                        UserQuestionCardArchiveView(
                            modifier = Modifier.fillMaxWidth(),
                            entityName = message.recordEntityName,
                            archiveEntity = message.record
                        )
                    }
                    Text(
                        text = message.content,
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.dp)
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.community_color_555),
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                Box(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 10.dp, bottom = 5.dp)
                        .align(Alignment.Bottom)
                        .size(60.dp, 30.dp)
                        .background(
                            colorResource(id = R.color.community_color_fff7ea),
                            RoundedCornerShape(25.dp)
                        )
                        .click {
                            // The popup is dismissed before the callback runs, so it is already
                            // closing when the caller handles the record.
                            dismiss()
                            clickSendCallback(message)
                        }
                ) {
                    Text(
                        text = stringResource(id = R.string.community_my_question_history_item_send),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.community_color_D66E02),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Box stacks its children, so this tag is drawn on top of the Row in the card's
            // top-right corner.
            if(message.recordEntityName == "ask_relation_contact"){
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .height(18.dp)
                        .background(
                            color = Color(0xFFFFF8EE),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 10.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 10.dp
                            )
                        )
                        .padding(start = 12.dp, end = 12.dp)
                ) {

                    Text(
                        text = stringResource(id = R.string.community_hepan),
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = Color(0xFFE49E30),
                        fontSize = 12.sp
                    )
                }

            }

        }
    }

    @Composable
    private fun recordListView(scope: ColumnScope) {
        // Starts true so the widget may ask for a next page before any load-more result exists. It
        // survives recomposition but not leaving the composition.
        val hasMore = remember {
            mutableStateOf(true)
        }
        // Read so that the list recomposes whenever the refresh time changes
        val time = lastRefreshTime.observeAsState()
        with(scope) {
            DataListWidget<RecordMessage>(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                datas = records,
                refresh = { finishCallback: () -> Unit ->
                    refreshQuestions {
                        // A refresh always re-enables paging, even if page 1 came back short.
                        hasMore.value = true
                        finishCallback.invoke()
                    }
                },
                loadMore = { page: Int, finishCallback: (hasMore: Boolean) -> Unit ->
                    loadMoreQuestionPage(page){
                        // The last load-more result decides whether the widget keeps asking for
                        // pages.
                        hasMore.value = it
                        finishCallback(it)
                    }
                },
                hasMore = hasMore.value,
                contentPadding = PaddingValues(12.dp)
            ) { message ->
                showQuestionItem(message = message)
            }
        }
    }

    /**
     * The page number comes from DataListWidget. Results are appended, so pages must arrive in
     * order to keep the list ordered.
     */
    private fun loadMoreQuestionPage(
        page: Int,
        refreshFinishedCallback: (hasMore: Boolean) -> Unit
    ) {
        YuanBaoRepository.requestQuestionRecordList(questionType, page, pageSize) {
            // Copies the current list so a new list object is assigned to records. If nothing has
            // loaded yet, it starts from empty.
            val oldList = records.value?.toMutableList() ?: mutableListOf<RecordMessage>()
            var hasMore = false
            // A null response or null list leaves the list unchanged and hasMore false, which
            // stops further paging.
            it?.apply {
                list?.apply {
                    oldList.addAll(this)
                    hasMore = size >= pageSize
                }
            }
            // Reassigned even when nothing was added, so observers still receive a value.
            records.value = oldList
            lastRefreshTime.value = System.currentTimeMillis()

            refreshFinishedCallback.invoke(hasMore)
        }
    }

    /**
     * Always requests page 1 and replaces the whole list. A null response or null list clears it
     * to empty.
     */
    private fun refreshQuestions(refreshFinishedCallback: () -> Unit) {
        YuanBaoRepository.requestQuestionRecordList(questionType, 1, pageSize) {
            val list = it?.list ?: listOf()
            records.value = list
            lastRefreshTime.value = System.currentTimeMillis()

            refreshFinishedCallback.invoke()
        }
    }

    /**
     * Shows this view as custom content inside an AlertDialogBuilder dialog.
     */
    override fun showDialog() {

        DialogBuilder.AlertDialogBuilder(context)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        // The initial load uses an empty callback, so it leaves the list's hasMore state
        // untouched.
        refreshQuestions {}
    }

    @Composable
    override fun Content() {
        // The height is fixed at 450dp. The title takes its natural height, and the list fills the
        // rest through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(450.dp)
                .background(
                    Color(0xFFF5F5F5),
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.community_my_question_history_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 20.dp),
                color = colorResource(id = R.color.community_color_333),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The ColumnScope is passed so recordListView can apply the weight modifier, which
            // exists only inside a Column.
            recordListView(scope = this)
        }
    }
}
