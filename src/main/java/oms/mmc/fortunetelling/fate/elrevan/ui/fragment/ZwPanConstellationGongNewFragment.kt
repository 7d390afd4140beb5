/*
 * Shows the constellation chart page for one contact archive, taken from the fragment arguments or
 * else from the archive manager's selected archive. Each time the page becomes visible it rebinds
 * the name, date and gender icon, redraws the cached strength text and requests chart data again.
 * The response fills the twelve-palace list through the RAdapter and picks five star labels, which
 * then fade in one after another. Tapping the reading button or a palace runs a pay check, and the
 * activity-dependent actions do nothing unless the host is ZwPanAllActivity.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.ui.fragment.BaseLoadingFastFragment
import app.status.PaidStatusManager
import com.wz.platform.elrevan.bean.TwelveGong
import com.wz.platform.elrevan.bean.ElreVanMingPanKanBean

import kotlin.random.Random

import remoteconfig.RemoteConfig

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.databinding.FragmentElrevanConstellationBinding
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.VellaVexGuidePayDialog
import oms.mmc.util.TextConverter

import app.resources.ResourceUtils
import app.resources.setOnClick

import tl.ElreVanApi

import app.fortune.contacts.TwelveGongAdapter

import app.region2.ContactArchiveManager

class ZwPanConstellationGongNewFragment : BaseLoadingFastFragment<FragmentElrevanConstellationBinding>() {
    
    /**
     * Registered once in setupAdapter for TwelveGong items; each response replaces its whole list
     * through swapDataWithDiff.
     */
    private var adapter: RAdapter = RAdapter()
    private var archive: ContactArchive? = null
    /**
     * Holds the latest fade sequence so that onDestroyView can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Stays empty until a response carries a parsable "…:number%" value, and showStrengthText
     * draws nothing while it is empty.
     */
    private var strengthText: String = ""
    
    // 星标视图列表
    private val starViews = mutableListOf<TextView>()
    
    override fun createBinding() = FragmentElrevanConstellationBinding.inflate(layoutInflater)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An archive passed in the arguments takes precedence over the manager's selected archive.
        archive = arguments?.getSerializable("archive") as ContactArchive?
        // 如果没有从参数获取到档案，从缓存中获取
        if (archive == null) {
            archive = ContactArchiveManager.getInstance().getSelectedArchive()
        }
    }
    
    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility change, so returning to the page repeats the network request.
        bindArchiveInfo()
        showStrengthText()
        requestMingPanData()
    }
    
    override fun initData() {
        viewBinding?.let { binding ->
            // 收集星标视图
            starViews.apply {
                // List order maps picked stars to views: the first star goes to adviceText and the
                // fifth to wealthText.
                add(binding.adviceText)
                add(binding.warningText)
                add(binding.loveText)
                add(binding.careerText)
                add(binding.wealthText)
            }
            
            setupAdapter()
            updateProfessionalEntryVisibility()
            updateXingZuoBtnVisibility()
            
            binding.vXingZuoJieDuBtn.setOnClick {
                checkPayAndOpen() // 点击星座按钮 - 需要检查支付
            }
            
            binding.vProfessionalPanEntry.setOnClick {
                openPanTab()
            }
        }
    }
    
    fun setArchive(archive: ContactArchive) {
        this.archive = archive
        bindArchiveInfo()
        requestMingPanData()
    }
    
    private fun setupAdapter() {
        adapter.register(
            TwelveGong::class.java,
            TwelveGongAdapter {
                checkPayAndOpen() // 点击宫位 - 需要检查支付
            }
        )
        viewBinding.constellationList.setAdapter(adapter)
    }
    
    private fun hasMultiplePans(): Boolean {
        // Gives false when the host is not ZwPanAllActivity or reports one page or fewer, which
        // hides the professional entry.
        return (_mActivity as? ZwPanAllActivity)?.getPageCount()?.let { it > 1 } ?: false
    }
    
    private fun openPanTab() {
        (_mActivity as? ZwPanAllActivity)?.selectTab(1)
    }
    
    /**
     * checkPayAndOpen - 检查支付并打开
     * 已付费时不做处理；未付费时按远程配置直接去支付或弹出支付引导弹窗
     */
    private fun checkPayAndOpen() {
        // 如果是付费用户，不做处理
        if (PaidStatusManager.getInstance().isUnlocked()) {
            return
        }
        
        // 如果是免费用户，按配置直接去支付或弹窗提示去付费查看
        val config = RemoteConfig.getInstance().getString(
            "pan_page_config",
            "{\"tabs\":\"xingzuo2,mingpan,nianpan,yuepan,ripan\",\"showShadow\":true,\"goPayDirectly\":true,\"showExitStayDialog\":true,\"showProfessionalEntry\":true,\"guideWechatMinAge\":25,\"guidePayTitle\":\"\u6c38\u4e45\u89e3\u9501\u5168\u90e8\u661f\u76d8\",\"guidePayContent\":\"\u7cbe\u7ec6\u5230\u5e74\u3001\u6708\u3001\u65e5\u6570\u636e\\n\u9886\u53d6\u6863\u6848\u8be6\u7ec6\u5206\u6790\"}"
        )
        // A missing key reads as false and shows the guide dialog, but the built-in fallback JSON
        // sets it to true and goes straight to payment.
        val needPay = config.getJsonBoolean("goPayDirectly", false)
        if (needPay) {
            goToPay()
        } else {
            showPayGuideDialog()
        }
    }
    
    private fun goToPay() {
        (_mActivity as? ZwPanAllActivity)?.unlockOneYuanAnalysis()
    }
    
    private fun updateXingZuoBtnVisibility() {
        // 如果是付费用户，直接隐藏星座按钮
        if (PaidStatusManager.getInstance().isUnlocked()) {
            // Unlocked users have no use for the button, since checkPayAndOpen returns at once for
            // them.
            viewBinding.vXingZuoJieDuBtn.visibility = View.GONE
        } else {
            viewBinding.vXingZuoJieDuBtn.visibility = View.VISIBLE
        }
    }
    
    private fun showPayGuideDialog() {
        VellaVexGuidePayDialog(_mActivity) {
            goToPay()
        }.showDialog()
    }
    
    private fun updateProfessionalEntryVisibility() {
        if (hasMultiplePans()) {
            // 多个页面时显示专业排盘入口
            viewBinding.vProfessionalPanEntry.visibility = View.VISIBLE
        } else {
            viewBinding.vProfessionalPanEntry.visibility = View.GONE
        }
    }
    
    private fun bindArchiveInfo() {
        archive?.let {
            viewBinding.luckText.text = "${it.name}  ${it.genderShowStr}"
            viewBinding.dateText.text = it.solarBirthStr
            // 根据性别设置图标
            viewBinding.symbolImage.setImageResource(
                if (it.isMale) R.drawable.bg_elrevan_pan_symbol_nan else R.drawable.bg_elrevan_pan_symbol_nv
            )
        }
    }
    
    private fun requestMingPanData() {
        // With no archive, no request is sent and the views keep their previous content.
        val archive = archive ?: return
        
        ElreVanApi.requestElreVanData(
            archive.name, 
            archive.apiRequestGenderStr, 
            archive.getBirthFormatByFormatStr("yyyyMMddHHmm"), 
            0, 
            -1, 
            "", 
            "mingPanKan,mingPanDetail",
            archive.appRealTimeRegionId ?: ""
        ) { response ->
            if (!isAdded || isDetached) {
                return@requestElreVanData
            }
            val data = response?.data
            if (data != null) {
                val bean = data.mingPanKan
                bindMingPanKan(bean)
                
                // 解析命盘详情数据并更新强弱文字
                val mingPanDetail = data.mingPanDetail
                if (mingPanDetail.isNotEmpty()) {
                    // Worked example: "x:72.5%" has ':' at 1 and '%' at 6, so the substring is
                    // "72.5" and the text becomes "72.5 强". An unparsable number falls back to 50,
                    // giving "50.0 弱", and exactly 60 also counts as 弱.
                    val fxjx = mingPanDetail[0].part_midle?.gong_wei_ji_xiong.orEmpty()
                    val start = fxjx.indexOf(":")
                    val end = fxjx.indexOf("%")
                    // When ':' is missing or comes after '%', the previous strengthText is kept.
                    if (start != -1 && end > start) {
                        val strengthValue = fxjx.substring(start + 1, end).toFloatOrNull() ?: 50f
                        strengthText = "$strengthValue ${if (strengthValue > 60) "强" else "弱"}"
                    }
                }
                
                // Also runs when the detail list is empty, in which case it redraws the earlier
                // text.
                showStrengthText()
            }
        }
    }

    private fun bindMingPanKan(bean: ElreVanMingPanKanBean) {
        fillStarLabels(bean)
        adapter.swapDataWithDiff(bean.twelveGong)
    }
    
    private fun fillStarLabels(bean: ElreVanMingPanKanBean) {
        // 收集所有宫位中星曜类型为0的星曜
        val allAvailableStars = bean.twelveGong.flatMap { gong ->
            gong.topText.filter { it.topXingDiText_xingtype == 0 }
        }
        
        // 随机选取不重复的5颗星曜，最多尝试5000次
        val selectedStars = mutableListOf<String>()
        // Draws are random with replacement, and repeated names are skipped. The loop stops at
        // five distinct names; if fewer exist, it uses up all 5000 draws.
        for (attempt in 0 until 5000) {
            if (selectedStars.size >= 5 || allAvailableStars.isEmpty()) {
                break
            }
            val starName = allAvailableStars[Random.nextInt(allAvailableStars.size)]
                .topXingDiText_starname
            if (!selectedStars.contains(starName)) {
                selectedStars.add(starName)
            }
        }
        
        // 不足5颗时用"破军"补足
        while (selectedStars.size < 5) {
            selectedStars.add("破军")
        }
        
        selectedStars.forEachIndexed { index, s ->
            if (index < starViews.size) {
                starViews[index].text = s
                
                // A strong name gets the round item background and any other name the square one.
                if (isStrongStar(s)) {
                    starViews[index].setBackgroundResource(R.drawable.bg_gong_xing_item)
                } else {
                    starViews[index].setBackgroundResource(R.drawable.bg_gong_xing_item_fang)
                }
            }
        }
        
        // 启动星标动画
        startStarAnimations()
    }
    
    private fun isStrongStar(starName: String): Boolean {
        val strongStars = listOf("太阳", "贪狼", "巨门", "七杀", "破军")
        // Only the input name goes through TextConverter.convert; the list is compared as
        // written.
        return strongStars.contains(TextConverter.convert(starName))
    }
    
    private fun showStrengthText() {
        // 显示强弱文字
        viewBinding?.let { binding ->
            if (strengthText.isNotEmpty()) {
                val baseText = ResourceUtils.getString(R.string.tip_elrevan_pan_constellation_pan)
                val fullText = baseText + strengthText
                val spannableString = SpannableString(fullText)
                // The colour span covers only the appended strength text. Example: a base of 10
                // characters plus "72.5 强" colours characters 10 to 16.
                val startIndex = baseText.length
                val endIndex = fullText.length
                
                // 将强弱的分值单独着色
                spannableString.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.elrevan_pan_strength_red)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                
                binding.summaryText.text = spannableString
            }
        }
    }
    
    private fun startStarAnimations() {
        // Each response builds a new set that takes every star view from alpha 0 to 1.
        animatorSet = AnimatorSet()
        
        // 创建星标动画
        val animators = starViews.map { view ->
            createFadeAnimator(view)
        }
        
        // 顺序播放动画
        animatorSet?.playSequentially(animators)
        // Played in sequence at 600 ms each, five views finish fading in after 3 seconds.
        animatorSet?.start()
    }
    
    private fun createFadeAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 600
            interpolator = LinearInterpolator()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops any fades still pending on views that are being destroyed.
        animatorSet?.cancel()
    }
}
