/*
 * Binds each paid order into a list row that shows a title, order number, creation time and an
 * optional extra-info line, and decides where a tap on the row goes. The title is the order
 * subject followed by the distinct month and year values read from each product's params JSON. The
 * extra info and both tap paths look up archives in the ContactArchiveManager singleton by the
 * order's recordId, and recordEntityName picks a single-contact or a relation lookup. A tap first
 * runs tryOpenResult, and only when that returns false does it fall back to the first product's
 * location action.
 */
package com.wz.platform.home.ui.adapter

import binder.BaseArchiveAdapter
import android.content.Context
import android.view.View
import android.widget.TextView
import app.region2.ContactArchiveManager
import com.talvavan.pay.model.PayOrderModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.getQueryParam
import com.wz.platform.base.ext.joinStrings
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.ext.replaceQueryParam
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.util.HomeIntentHelper
import app.resources.getFormattedString
import app.resources.setOnClick
import oms.mmc.fast.multitype.RViewHolder

/**
 * The context is held only to start navigation from row taps; layout inflation and view recycling
 * are left to BaseArchiveAdapter.
 */
class OrderInnerAppAdapter(
    private val context: Context
) : BaseArchiveAdapter<PayOrderModel>() {

    override fun getLayoutId(): Int {
        return R.layout.item_order_inner_app
    }

    override fun onBindViewHolder(holder: RViewHolder, item: PayOrderModel) {
        val mTvTitle = holder.getView<View>(R.id.ItemOrderInnerAppTvTitle) as TextView
        val mTvOrderNo = holder.getView<View>(R.id.ItemOrderInnerAppTvOrderNo) as TextView
        val mTvOrderTimeValue = holder.getView<View>(R.id.ItemOrderInnerAppTvOrderTimeValue) as TextView
        val mTvOrderExtraInfo = holder.getView<View>(R.id.ItemOrderInnerAppTvOrderExtraInfo) as TextView

        // title
        val title = buildTitle(item)
        mTvTitle.text = title

        // order number and time
        mTvOrderNo.text = getFormattedString(R.string.order_no_tip, item.orderId)

        mTvOrderTimeValue.text = item.createdAt

        // A null result and an empty string both hide the row's extra line, so a "contact" order
        // whose archive is missing shows no extra info, because formatContact returns "" for it.
        val infoText = buildInfoText(item)

        if (infoText.isNullOrEmpty()) {
            mTvOrderExtraInfo.visibility = View.GONE
        } else {
            mTvOrderExtraInfo.visibility = View.VISIBLE
            mTvOrderExtraInfo.text = infoText
        }

        // tryOpenResult both navigates and reports whether it did, so openJumpContent runs only
        // when neither of its routes applied.
        holder.itemView.setOnClick {
            if (!tryOpenResult(item)) {
                // 跳转
                openJumpContent(item)
            }
        }
    }

    /**
     * The entity name chooses the text: "contact" gives one formatted contact line,
     * "relation_contact" gives the relation tip plus one line per archive, "unique" and
     * "unique_cbg" show the order's own description, and any other name gives null. A relation
     * whose archive1 or archive2 is missing still adds a newline, which leaves an empty line.
     */
    private fun buildInfoText(item: PayOrderModel): String? {
        val recordId = item.recordId
        return if (item.recordEntityName == "contact") {
            // 单人档案
            val contactArc = ContactArchiveManager.getInstance().getContactById(recordId)
            formatContact(contactArc)
        } else if (item.recordEntityName == "relation_contact") {
            // 关系档案
            val relationArc = ContactArchiveManager.getInstance().getRelationById(recordId)
            if (relationArc != null) {
                val relation = HePanRelation.from(relationArc.relation)
                val relationTip = getFormattedString(R.string.order_relation_type_tip, relation.relationName)

                val sb = StringBuilder()
                sb.append(relationTip)
                sb.append("\n")
                sb.append(formatContact(relationArc.archive1))
                sb.append("\n")
                sb.append(formatContact(relationArc.archive2))
                sb.toString()
            } else {
                null
            }
        } else if (item.recordEntityName == "unique" || item.recordEntityName == "unique_cbg") {
            item.description
        }else {
            null
        }
    }

    /**
     * A null archive gives an empty string rather than null, so callers can append the result
     * without checking it.
     */
    private fun formatContact(arc: ContactArchive?): String {
        return if (arc != null) {
            "${arc.name} | ${arc.genderShowStr}【阳历:${arc.solarBirthStr}】"
        } else {
            ""
        }
    }

    /**
     * For example, products whose params hold month "3", "3" and "4" produce the subject followed
     * by "（月份：3、4）". Values keep the order in which they first appear, and duplicates are dropped
     * by the contains checks.
     */
    private fun buildTitle(item: PayOrderModel): String {
        var productName = item.subject
        val products = item.products
        if (products.list.isNotEmpty()) {
            val months = ArrayList<String>(item.products.list.size)
            val years = ArrayList<String>(item.products.list.size)

            // Each flag is set only when a non-empty value is seen, so products that have no month
            // or year add no empty suffix to the title.
            var isValidateMonth = false
            var isValidateYear = false

            products.list.forEach { point ->
                val json = point.params.parseJsonObject()
                // Params that do not parse into an object are skipped and add nothing to the
                // title.
                if (json != null) {
                    val month = json.optString("month", "")
                    val year = json.optString("year", "")

                    if (month.isNotEmpty()) {
                        isValidateMonth = true
                        if (!months.contains(month)) {
                            months.add(month)
                        }
                    }

                    if (year.isNotEmpty()) {
                        isValidateYear = true
                        if (!years.contains(year)) {
                            years.add(year)
                        }
                    }
                }
            }

            if (isValidateMonth) {
                productName += "（月份：${months.joinStrings("、")}）"
            }

            if (isValidateYear) {
                productName += "（年份：${years.joinStrings("、")}）"
            }
        }
        return productName
    }

    private fun tryOpenResult(item: PayOrderModel): Boolean {
        // orders holding both of these products open the contact archive page directly
        item.products.list?.apply {
            val ids = map {
                it.id
            }
            // Both product ids must be on the same order. Even then, only a single ContactArchive
            // opens the page directly; a relation archive, or no archive at all, falls through to
            // the result_url check below.
            if (ids?.contains("103580002") == true &&
                ids.contains("103580004")
            ) {
               loadArchive(item)?.let {
                   if (it is ContactArchive) {
                       HomeIntentHelper.goFengShuiKaiYun(context, it)
                       return true
                   }
               }
            }
        }

        // 跳转结果页
        val firstPoint = item.products.list.firstOrNull()
        // Only the first product's result_url is used. Its order_id query parameter is set to this
        // order's id before the module URL is opened, with the subject as its title.
        val url = firstPoint?.params?.parseJsonObject()?.optString("result_url")
        if (!url.isNullOrEmpty()) {
            var resultUrl = url.replaceQueryParam("order_id", item.orderId)
            FunctionJumpController.instance.openModuleUrl(context, resultUrl, item.subject)
            return true
        }

        return false
    }

    /**
     * Does nothing when the first product has no location. Otherwise its action and action_param
     * query parameters become the jump content, and the order's archive is attached when one is
     * found.
     */
    private fun openJumpContent(item: PayOrderModel) {
        val px = item.products
        if (px != null) {
            val pxList = px.list
            if (!pxList.isNullOrEmpty()) {
                // 给首个产品做跳转
                val locationUrl = pxList[0].location
                val point = pxList[0].pivot
                if (!locationUrl.isNullOrEmpty()) {
                    val product = locationUrl.getQueryParam("action_param")
                    val action = locationUrl.getQueryParam("action")
                    val content = JumpContentBean(action, product)

                    val arc = loadArchive(item)
                    if (arc!= null) {
                        content.archiveInfo = arc
                    }

                    FunctionJumpController.instance.handleContent(context, content)
                }
            }
        }
    }

    /**
     * "relation_contact" returns a relation, and every other entity name, "unique" included, is
     * looked up as a contact. Callers must therefore check the type of the result, which may also
     * be null.
     */
    private fun loadArchive(item: PayOrderModel): Any? {
        val manager = ContactArchiveManager.getInstance()
        val recordId = item.recordId
        return if (item.recordEntityName == "relation_contact") {
            manager.getRelationById(recordId)
        } else {
            manager.getContactById(recordId)
        }
    }
}
