/*
 * Shows a personality card built from a name, gender and birthday passed in the launching intent.
 * onCreate reads the three extras and reformats the birthday, then loadBaZiData asks the BaZi
 * service for result lines. The service callback writes into LiveData fields that drawContent
 * observes, so the screen recomposes from the analyzing text to either an error text or the card.
 * The card's two feedback buttons toggle one shared like state through onFeedback. The share
 * button opens a dialog built from the same name, gender and joined result lines, and each tracked
 * event is sent as a "key|label" string.
 */
package com.wz.platform.tools.xingge_color

import analytics.EventTracker
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.wz.platform.base.ext.formatDate
import com.wz.platform.base.ext.parseDate
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.tools.R
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import initializer.ActivityInitializer
import locator.ServiceLocator
import toast.ToastUtils
import app.topbar.TopBar
import com.wz.platform.archive.R as BaZiArchiveR

class XingGeCardInputResultActivity : BaseWzComposeActivity() {

    /**
     * Set once in onCreate before the query starts and read directly by the composables and
     * shareCard; they are plain fields, not observed state, so a later change would not trigger
     * recomposition.
     */
    private var userName: String = ""
    private var gender: String = ""
    private var birthdayText: String = ""

    /**
     * Stays null until a query returns a non-null list; the list's segments are shown joined with
     * no separator.
     */
    private val resultLines = MutableLiveData<List<String>?>()
    /**
     * Starts true so the first frame shows the analyzing text; only the query callback sets it to
     * false.
     */
    private val isLoading = MutableLiveData(true)
    private val errorMessage = MutableLiveData<String?>()
    /**
     * Three states: null means no choice, true means agree, false means disagree.
     */
    private val likeState = MutableLiveData<Boolean?>(null)

    @Composable
    override fun drawContent() {

        // The observed value can be null, and the fallback keeps the analyzing view in that case.
        val loading = isLoading.observeAsState() ?: true
        val lines = resultLines.observeAsState()
        val error = errorMessage.observeAsState()
        val liked = likeState.observeAsState()

        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.base_color_f5))
        ) {
            TopBar(
                Modifier.fillMaxWidth(),
                "性格卡片生成",
                true
            )
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 15.dp)
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // Loading takes priority over an error, and an error over the result; when none
                // applies and lines is null, nothing is drawn between the two spacers.
                if (loading) {
                    // 加载中
                    showAnalyzing()
                } else if (error != null) {
                    // 错误提示
                    showLoadError(error)
                } else lines?.let {
                    // 性格卡片
                    showResultCard(it, liked)
                }
                Spacer(modifier = Modifier.height(36.dp))
                // 邀好友生成
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(R.color.base_color_373))
                        .singleClick {
                            // The share button is clickable in every state; the event is logged
                            // before the dialog opens.
                            EventTracker.onEvent("bz_xingge_card_share|八字性格底色分享")
                            shareCard()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "邀好友生成性格指南",
                        color = colorResource(R.color.white),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
            // 声明
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "本内容基于传统文化的性格分析，仅供个人兴趣参考",
                    color = colorResource(R.color.base_color_999),
                    fontSize = 12.sp
                )
            }
        }
    }

    /**
     * 加载数据失败错误提示
     */
    @Composable
    private fun showLoadError(error: String?) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = error ?: "加载失败，请重试",
                color = colorResource(R.color.base_color_919),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * 加载八字数据中...
     */
    @Composable
    private fun showAnalyzing() {
        Box(
            Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "正在分析中...",
                color = colorResource(R.color.base_color_919),
                fontSize = 14.sp
            )
        }
    }

    /**
     * 性格卡片
     */
    @Composable
    private fun showResultCard(lines: List<String>, liked: Boolean?) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.white))
                .padding(15.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(colorResource(R.color.base_color_f5)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(
                            if (gender == "male") {
                                BaZiArchiveR.drawable.archive_avatar_male
                            } else {
                                BaZiArchiveR.drawable.archive_avatar_female
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(56.dp)
                    )
                }

                Column(modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f)) {
                    Text(
                        text = userName,
                        color = colorResource(R.color.base_color_373),
                        fontSize = 20.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
                    Text(
                        text = "的性格底色",
                        color = colorResource(R.color.base_color_666),
                        fontSize = 14.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.base_color_f5))
                    .padding(15.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Segments are joined with no separator, so any spacing or line breaks must
                // already be inside the strings.
                Text(
                    text = lines.joinToString(""),
                    color = colorResource(R.color.base_color_333),
                    fontSize = 15.sp
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Each button is selected only when liked equals its own value, so both look
                // unselected while liked is null.
                feedbackButton(
                    text = "认同",
                    liked = true,
                    selected = liked == true,
                    onClick = { onFeedback(true) }
                )
                Spacer(modifier = Modifier.size(10.dp))
                feedbackButton(
                    text = "不认同",
                    liked = false,
                    selected = liked == false,
                    onClick = { onFeedback(false) }
                )
            }
        }
    }

    /**
     * 认同/不认同功能切换
     */
    private fun onFeedback(like: Boolean) {
        // Tapping the already selected button clears the choice to null, with no event and no
        // toast. Tapping the other button switches directly. For example, null, then "认同" gives
        // true with the positive event and toast; tapping it again gives null; tapping "不认同" then
        // gives false with the negative event.
        if (likeState.value == like) {
            likeState.value = null
        } else {
            likeState.value = like
            if (like) {
                EventTracker.onEvent("bz_xingge_card_positive|八字性格底色认同")
                ToastUtils.show(this, "感谢您的肯定，能帮到您，我深感荣幸。")
            } else {
                EventTracker.onEvent("bz_xingge_card_negative|八字性格底色不认同")
                ToastUtils.show(this, "感谢您的反馈，我们将持续精进")
            }
        }
    }

    /**
     * 分享功能
     */
    private fun shareCard() {
        // Falls back to an empty string while the result is still loading or after a failed load.
        val resultText = resultLines.value?.joinToString(separator = "") ?: ""
        XingGeCardShareDialog(
            this,
            userName,
            gender,
            resultText
        ).show()
    }

    private fun loadBaZiData() {
        // Both flags are reset before querying, so a repeat call shows the analyzing text again.
        // resultLines is not cleared, so an earlier result is kept but hidden while loading.
        isLoading.value = true
        errorMessage.value = null
        // If the locator returns no service, no query is made and the state set above is left as
        // it is.
        val bazService = ServiceLocator.getInstance().getBaZiPanService()
        bazService?.let {
            // The query reads the three fields filled in onCreate. Assigning .value is LiveData's
            // main-thread setter, so the callback has to arrive on the main thread.
            it.queryNames(userName, gender, birthdayText) { res ->
                isLoading.value = false
                // A non-null list replaces the result lines, and a null one produces the retry
                // message instead.
                if (res != null) {
                    resultLines.value = res
                } else {
                    errorMessage.value = "加载失败，请重试"
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window and status bar setup runs after super.onCreate and before any state is loaded.
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)

        // Missing extras become empty strings rather than null, so the text views and the query
        // always receive non-null values.
        userName = intent.getStringExtra("name").orEmpty()
        gender = intent.getStringExtra("gender").orEmpty()
        // The birthday (the record's yyyyMMddHHmmss) is rewritten as twelve digits, for example
        // 19900102153000 becomes 199001021530. A missing or unparseable value leaves an empty
        // string for the query.
        val date = intent.getStringExtra("birthday").orEmpty().parseDate("yyyyMMddHHmmss")
        birthdayText = date?.let { it.formatDate("yyyyMMddHHmm") }.orEmpty()
        // Must come after the three fields are assigned, because the query reads them.
        loadBaZiData()
        // The enter event is logged after the query has been started.
        EventTracker.onEvent("bz_xingge_card_enter|八字性格底色进入")
    }

    /**
     * 认同/不认同按钮
     */
    @Composable
    private fun feedbackButton(
        text: String,
        liked: Boolean,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        // Border and text share one color, switched only by selected.
        val borderColor =
            if (selected) colorResource(R.color.theme_color_bazi) else colorResource(R.color.base_color_333)
        val textColor =
            if (selected) colorResource(R.color.theme_color_bazi) else colorResource(R.color.base_color_333)
        // The icon depends on both flags, giving four drawables: for example, liked = false with
        // selected = true picks the not-like selected icon.
        val iconRes = if (selected) {
            if (liked) R.drawable.bz_xingge_result_icon_like_selected
            else R.drawable.bz_xingge_result_icon_not_like_selected
        } else {
            if (liked) R.drawable.bz_xingge_result_icon_like_normal
            else R.drawable.bz_xingge_result_icon_not_like_normal
        }

        Row(
            modifier = Modifier
                .height(27.dp)
                .border(1.dp, borderColor, RoundedCornerShape(20.dp))
                .click { onClick() }
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = text,
                color = textColor,
                fontSize = 12.sp
            )
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
