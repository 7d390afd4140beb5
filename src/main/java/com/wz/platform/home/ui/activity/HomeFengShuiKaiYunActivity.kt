/*
 * Shows a scrolling screen of feng-shui fortune sections for a contact archive, with some sections
 * hidden behind an unlock overlay. When the content is ready, onContentReady reads a config flag
 * that picks the unlock mode, sets the initial unlock state and starts the request. The result
 * reaches resultLiveData through onDataLoaded, and drawContent observes it to build one DescItem
 * per section. In comment mode, the unlock button records a timestamp before it opens the app
 * market. onResume later uses that timestamp to save the comment success and flip unlockedState,
 * which recomposes the locked sections as plain text.
 */
package com.wz.platform.home.ui.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import analytics.EventTracker
import api.BaZiApi
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.base.ext.toAnnotatedString
import com.wz.platform.base.ext.toRichText
import com.wz.platform.base.ext.toDisplayText
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.bazi.bean.BaseDesc
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.ui.component.mingshu.MingShuTitle
import com.wz.platform.home.R
import app.region2.ContactArchiveManager
import initializer.ActivityInitializer
import java.util.Calendar
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.util.AppUtils
import oms.mmc.util.TextConverter
import app.vellavex.ArchivePrefs
import app.topbar.TopBar

/**
 * Holds two LiveData values that drive recomposition, plus two plain fields that only
 * onContentReady, onResume and the click handler read and write.
 */
class HomeFengShuiKaiYunActivity : BaseWzComposeActivity() {

    // 是否通过去评论的方式解锁
    private var lockedByComment: Boolean = false
    // 跳转去评论的时间
    private var lastUnlockTime: Long = 0L
    // --- 1. 定义状态容器：用于存放网络请求回来的结果 ---
    private val resultLiveData = MutableLiveData<MllResultData>()
    // 是否已解锁全部内容
    private val unlockedState = MutableLiveData<Boolean>(false)

    // --- 2. 发起网络请求 ---
    private fun requestFengShuiData() {
        // 从 Intent 中拿到传过来的档案对象
        val tempArchive = intent.extras?.getSerializable("archive") as ContactArchive?
        // 如果没传，就用当前选中的
        val archive = tempArchive ?: ContactArchiveManager.getInstance().getSelectedArchive() ?: return

        // The method returns before this line when neither the intent extra nor the selected
        // archive exists, so no loader is left showing. The request also sends the current
        // calendar year as a string.
        showLoading() // 显示准备好的加载框
        // 调用 BaZiApi 进行请求
        BaZiApi.requestMllResult(
            archive.name,
            archive.apiRequestBirthdayStr,
            archive.apiRequestGenderStr,
            Calendar.getInstance().get(Calendar.YEAR).toString(),
            archive.apiRequestAppRegionId
        ) { result -> onDataLoaded(result) }
    }

    /**
     * Always hides the loader, even for a null result. Posting null keeps the card hidden, because
     * drawContent returns early on a missing value.
     */
    private fun onDataLoaded(result: MllResultData?) {
        hideLoading()
        // 更新 LiveData，这会触发页面自动重绘
        resultLiveData.value = result
    }

    // --- 3. 页面主布局 (Compose) ---
    @Composable
    override fun drawContent() {
        // The top bar is drawn before the result check, so it shows while the data is still
        // loading.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.base_color_f5))
        ) {
            // 标题栏
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.archive_fengshui_gaiyun_title),
            )

            // Until a result has been posted, the composable stops here and draws only the top
            // bar.
            val result = resultLiveData.observeAsState() ?: return

            // 灰色背景的白色卡片
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(12.dp)
                    .background(colorResource(R.color.white), RoundedCornerShape(8.dp))
                    .padding(10.dp)
                    .verticalScroll(rememberScrollState()),    // 可滚动
            ) {
                // Each content entry becomes one title-plus-body block, in the order the list
                // gives.
                result.fengShuiKaiYun.content.forEach { desc ->
                    DescItem(desc)
                }
            }

        }
    }

    /**
     * 描述块：标题 + 解析段落，未解锁时显示解锁遮罩。
     */
    @Composable
    private fun DescItem(desc: BaseDesc) {
        // The section title is drawn in every case, locked or not.
        MingShuTitle(
            modifier = Modifier,
            title = desc.title
        )

        // A missing LiveData value counts as locked.
        val unlocked = unlockedState.observeAsState() ?: false
        val normalTitle=TextConverter.convert(desc.title)
        // Titles containing 事业 or 人际 are always shown in full. Other titles depend on
        // unlockedState. The check runs on the converted title, and the same value later chooses
        // the click target.
        if(normalTitle.contains("事业")||normalTitle.contains("人际")||unlocked){
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                text = desc.dec.toDisplayText().toRichText().toAnnotatedString(),
                fontSize = 15.sp,
                color = colorResource(com.wz.platform.base.R.color.base_color_373),
                lineHeight = 23.sp
            )
        }else{
            // Locked branch: a shadow image fills the width and sets the box height, and a fixed
            // 260×150 dp prompt card is centered over it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    modifier = Modifier
                        .fillMaxWidth(),
                    painter = painterResource(R.drawable.bazi_mingshu_shadow),
                    contentDescription = "",
                    contentScale = ContentScale.FillWidth
                )

                // lockedByComment is a plain field, not observed state, so changes to it do not
                // trigger recomposition on their own. The tip and button text follow whatever
                // value it holds when this block composes.
                val msgTip = if (lockedByComment) {
                    stringResource(id = R.string.archive_fengshui_gaiyun_tip_comment)
                } else {
                    stringResource(id = R.string.archive_fengshui_gaiyun_tip_wechat)
                }

                val buttonText = if (lockedByComment) {
                    stringResource(id = R.string.archive_fengshui_gaiyun_confirm_comment)
                } else {
                    stringResource(id = R.string.archive_fengshui_gaiyun_confirm_wechat)
                }


                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(width = 260.dp, height = 150.dp)
                        .background(colorResource(R.color.white), RoundedCornerShape(10.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        modifier = Modifier
                            ,
                        textAlign = TextAlign.Center,
                        text = msgTip,
                        fontSize = 16.sp,
                        color = colorResource(R.color.base_color_373),
                        fontWeight = FontWeight.Bold,
                    )

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .size(width = 150.dp, height = 45.dp)
                            .background(colorResource(R.color.color_E9EEFE), RoundedCornerShape(23.dp))
                            .border(1.dp, colorResource(R.color.base_theme_color_paid), RoundedCornerShape(23.dp))
                            .click {
                                // The tap is logged before either branch runs, whichever unlock
                                // mode is active.
                                EventTracker.onEvent("kai_yun_page_unlock_click|风水开运解锁点击")

                                if (lockedByComment) {
                                    // The timestamp must be set before leaving for the market,
                                    // because onResume measures the elapsed time from it. While it
                                    // stays 0, onResume never unlocks.
                                    lastUnlockTime=System.currentTimeMillis()
                                    AppUtils.openMarket(this@HomeFengShuiKaiYunActivity)
                                } else {
                                    // 按标题区分跳转目标
                                    if (normalTitle.contains("感情")) {
                                        MiniProgramLauncher.openConsultGanqing(this@HomeFengShuiKaiYunActivity)
                                    } else {
                                        MiniProgramLauncher.openConsultCaiyun(this@HomeFengShuiKaiYunActivity)
                                    }
                                }
                            }
                    ) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(com.wz.platform.bazi.R.drawable.bazi_mingshu_lock),
                            contentDescription = "")
                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = buttonText,
                            fontSize = 16.sp,
                            color = colorResource(com.wz.platform.base.R.color.base_theme_color_paid),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }


    }

    // 页面初始化逻辑放在 onInitLoad
    override fun onContentReady() {
        super.onContentReady()
        // The flag defaults to true when the config gives no value, so comment mode is the
        // fallback.
        lockedByComment = readConfigBoolean("isFengShuiKaiYunLockByComment",true)
        if(lockedByComment){
            // In comment mode, a success saved in a previous session unlocks everything at once.
            // In the other mode the page always starts locked, and onResume never changes that.
            unlockedState.value = ArchivePrefs.instance.isCommentSuccess()
        }else{
            unlockedState.value = false
        }
        // 开始请求
        requestFengShuiData()
    }

    override fun onResume() {
        super.onResume()
        if(lockedByComment){
            // Once success is saved, nothing more needs checking.
            if(ArchivePrefs.instance.isCommentSuccess()){
                return
            }

            //假装检测是否真的评论了
            if(lastUnlockTime!=0L&&System.currentTimeMillis()-lastUnlockTime>=10000){
                ArchivePrefs.instance.setCommentSuccess(true)
                // Setting this value recomposes every DescItem that observes it, which swaps the
                // overlays for the section text.
                unlockedState.value = true
            }

        }
    }


    /**
     * ActivityInitializer runs after the base class has finished its own content setup.
     */
    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.initialize(this)
    }
}
