/*
 * Binds one help-ticket way to a row. The title, introduction and button text come from the model.
 * A button click records analytics, then hands the row position and the item's android payload to
 * the shared adListener.
 */
package com.velviria.bountycommunity.helpticket.adapter

import analytics.EventTracker
import android.widget.TextView
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.GetHelpTicketWayModel
import oms.mmc.fast.multitype.RViewHolder
import app.resources.setOnClick

/**
 * 获取求助券方式的视图绑定器
 * 展示求助券的获取方式列表
 */
class GetHelpTicketItemViewBinder : BaseArchiveAdapter<GetHelpTicketWayModel>() {
    override fun getLayoutId(): Int = R.layout.item_get_help_ticket_way_item

    //给接口数据赋值控件的值
    override fun onBindViewHolder(holder: RViewHolder, item: GetHelpTicketWayModel) {
        holder.setText(R.id.vWayTitle, item.title)  //求助券标题
        holder.setText(R.id.vWayDesc, item.introduction)  //求助券描述介绍说明
        val btn = holder.getView(R.id.vWayBtn) as TextView //按钮
        btn.text = item.buttonText


        btn.setOnClick {
            //点击购买按钮时，发送数据统计
            if (item.android.content?.contains("community_vip") == true) { //是会员购买的内容
                EventTracker.onEvent("V114_attain_vip_click|求助券获得页-点击购买VIP")
                //购买成功后，发送统计按钮
                CommunityLibManager.getInstance().taskListener?.onEvent(
                    "V114_attain_vip_buy|求助券获得页-成功购买VIP"
                )
            }

            //处理点击
            CommunityLibManager.getInstance().adListener?.onClick(
                holder.layoutPosition,
                item.android
            )
        }
    }
}
