/*
 * Extends the BC banner view so that a caller passes a timing and the view builds a BannerConfig
 * around it. The config gets autoplay, platform, a timing provider and a click listener,
 * subclasses may adjust it, and it is then handed on. Clicks become a JumpContentBean sent to the
 * home service. Incoming data lists are shuffled, and an empty list hides the view.
 */
package com.wz.platform.compass.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import bannerconfig.BannerConfig
import bannerlistener.BannerListener
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.util.ChannelHelper
import locator.ServiceLocator
import oms.mmc.bcview.banner.BCBannerView
import oms.mmc.repository.dto.model.BCData
import user.UserManager
import java.util.Collections

/**
 * 风水罗盘Banner视图基类
 * 封装通用的Banner配置和跳转逻辑
 */
open class FslpBannerView : BCBannerView {
    var clickCallback:(( type:String,content:String )-> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 统一处理内容跳转
     */
    private fun jumpToContent(activity: Activity?, type: String?, content: String?) {
        if (activity == null) {
            return
        }
        // A null type or content becomes an empty string, and if no home service is registered the
        // jump is skipped.
        val jumpContent = JumpContentBean(type.orEmpty(), content.orEmpty())
        ServiceLocator.getInstance().getHomeService()?.jumpTo(activity, jumpContent)
    }

    /**
     * A null list leaves visibility untouched and an empty list hides the view. A non-empty list
     * is shuffled in place only after super.d has returned.
     */
    protected override fun d(list: MutableList<BCData>?) {
        super.d(list)
        if (list != null) {
            if (list.isEmpty()) {
              this.visibility = GONE
            }
        }
        // 将集合数据进行随机排序
        if (list != null){
            Collections.shuffle(list)
        }

    }

    /**
     * 加载Banner数据
     * @param activity Activity实例
     * @param timing 时机标识
     */
    fun loadBanner(activity: Activity?, timing: String) {
        if (activity == null) {
            return
        }


        val config = BannerConfig()
        // 设置时机（由调用方传入）
        config.setTiming(timing)
        // Autoplay is set to the opposite of the library default.
        config.setAutoPlay(!BannerConfig.defaultAutoPlay)

        if (ChannelHelper.isHuaweiChannel()){
            config.platform = "1"
        }

        config.setTimingProvider { UserManager.getInstance().currentTiming }

        // 设置监听器
        config.setListener(object :BannerListener{
            override fun onItemShow(data: BCData) {
                data.getTrackPoint()
            }

            override fun onItemClick(data: BCData) {
                data.getTrackPoint()
                jumpToContent(activity, data.getContentType(), data.getContent())
            }

        })

        // 子类可在此补充配置
        configureBanner(activity, config)

        // Runs only after configureBanner, so any subclass changes are part of the config passed
        // here.
        e(activity, config)

    }

    protected open fun configureBanner(
        activity: Activity,
        config:BannerConfig
    ){
    }

}
