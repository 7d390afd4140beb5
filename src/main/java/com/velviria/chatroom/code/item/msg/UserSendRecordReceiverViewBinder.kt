/*
 * Renders an incoming chat message that carries a shared record, choosing a single-person card or
 * a two-person card from the record's entity name. The holder looks up both card layouts once.
 * Each bind method shows one layout, hides the other, fills its text and wires taps to
 * CommunityIntentHelper. On the sender's own messages the action buttons are hidden, but the card
 * itself stays tappable.
 */
package com.velviria.chatroom.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.setOnClick
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.chatroom.R
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.tim.code.convert.TIMUserSendRecordModel

open class UserSendRecordReceiverViewBinder(actionCallBack: BaseViewBinder.ItemActionListener):
    BaseViewBinder<TIMChatModel, UserSendRecordReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onBindViewHolder(holder: BaseViewHolder, item: TIMChatModel) {
        // The base class's bindItem runs before any early return below, so the shared parts of the
        // item are bound even when the payload does not match.
        super.bindItem(holder, item)

        val realData = item.customModel?.realData
        // If the custom model is missing or its payload is some other type, binding stops here and
        // the record views are left as they were.
        val recordModel = (realData as? TIMUserSendRecordModel) ?: return

        // Both relation names use the two-person card, and any other entity name matches no
        // branch. For example, "relation_contact" goes to bindAskRelationContact and "contact"
        // goes to bindContact.
        when (recordModel.recordEntityName) {
            "ask_relation_contact", "relation_contact" -> {
                bindAskRelationContact(recordModel, item.message.isSelf, holder)
            }

            "contact" -> {
                bindContact(recordModel, item.message.isSelf, holder)
            }
        }
    }

    /**
     * Fills the two-person card with names, genders and solar birthdays for sides A and B. The
     * HePan button and the whole card call goHePanCheck with the same arguments, so where the
     * button is hidden the card tap is the only way in.
     */
    private fun bindAskRelationContact(recordModel: TIMUserSendRecordModel, isSelf:Boolean, holder: BaseViewHolder) {
        val record: CommunityRecordModel? = recordModel.record
        if (record != null) {
            holder.recordLayout.visibility = View.GONE
            holder.askRelationRecordLayout.visibility = View.VISIBLE
            holder.topNameA.text = record.nameA
            holder.topGenderA.text = record.cnGenderA
            holder.topNameB.text = record.nameB
            holder.topGenderB.text = record.cnGenderB
            holder.bottomBirthdayA.text = record.solarDateA
            holder.bottomBirthdayB.text = record.solarDateB

            if (isSelf) {
                holder.bottomHePanBtn.visibility = View.GONE
            } else {
                holder.bottomHePanBtn.visibility = View.VISIBLE
                holder.bottomHePanBtn.setOnClick {
                    CommunityIntentHelper.goHePanCheck(holder.context, isShowBaZi = true, recordModel = record.toRecordModel())
                }
            }
            holder.askRelationRecordLayout.setOnClick {
                CommunityIntentHelper.goHePanCheck(holder.context, isShowBaZi = true, recordModel = record.toRecordModel())
            }
        }
    }

    /**
     * Fills the single-person card and hides the two-person layout, so a recycled holder never
     * shows both cards at once.
     */
    private fun bindContact(recordModel: TIMUserSendRecordModel, isSelf:Boolean, holder: BaseViewHolder) {
        val record: CommunityRecordModel? = recordModel.record
        if (record != null) {
            holder.recordLayout.visibility = View.VISIBLE
            holder.askRelationRecordLayout.visibility = View.GONE
            holder.topName.text = record.name
            holder.topGender.text = record.cnGender

            // sunTime only controls visibility here: an empty string hides the field and any other
            // value shows it.
            holder.topSunTime.visibility = if (record.sunTime.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            holder.bottomSunBirthday.text = record.solarDate
            holder.bottomLunarBirthday.text = record.lunarDate

            // Sent messages hide both action buttons, which leaves the card tap below as the only
            // action.
            if (isSelf) {
                holder.bottomBaZiBtn.visibility = View.GONE
                holder.bottomElreVanBtn.visibility = View.GONE
            } else {
                holder.bottomBaZiBtn.visibility = View.VISIBLE
                holder.bottomElreVanBtn.visibility = View.VISIBLE
                // BaZi and the card tap both pass isFindProfession = true, while ElreVan passes
                // false. Keep the card tap in step with BaZi.
                holder.bottomBaZiBtn.setOnClick {
                    // BaZi
                    CommunityIntentHelper.goVellaVexCheck(holder.context, isShowBaZi = true, recordModel = record.toRecordModel())
                }
                holder.bottomElreVanBtn.setOnClick {
                    // ElreVan
                    CommunityIntentHelper.goVellaVexCheck(holder.context, isShowBaZi = false, recordModel = record.toRecordModel())
                }

            }
            // The card tap is set in both branches with the same arguments as the BaZi button.
            holder.recordLayout.setOnClick {
                CommunityIntentHelper.goVellaVexCheck(holder.context, isShowBaZi = true, recordModel = record.toRecordModel())
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflateReceiverItem(inflater, R.layout.chat_room_im_user_send_record_receiver_item, parent)
        return BaseViewHolder(view)
    }

    /**
     * Every view is looked up and cast once, when the holder is created. If a view under one of
     * these ids has a different type, the cast throws ClassCastException here rather than during
     * binding.
     */
    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val recordLayout = getView(R.id.vContactRecordLayout) as ConstraintLayout
        val topName = getView(R.id.vContactTopName) as TextView
        val topGender = getView(R.id.vContactTopGender) as TextView
        val topSunTime = getView(R.id.vContactTopSunTime) as TextView

        val bottomSunBirthday = getView(R.id.vContactBottomSunBirthday) as TextView
        val bottomLunarBirthday = getView(R.id.vContactBottomLunarBirthday) as TextView

        val bottomBaZiBtn = getView(R.id.vContactBottomBaZiBtn) as TextView
        val bottomElreVanBtn = getView(R.id.vContactBottomElreVanBtn) as TextView


        val askRelationRecordLayout = getView(R.id.vAskRelationContactRecordLayout) as ConstraintLayout

        val topNameA = getView(R.id.vContactTopNameA) as TextView
        val topGenderA = getView(R.id.vContactTopGenderA) as TextView

        val topNameB = getView(R.id.vContactTopNameB) as TextView
        val topGenderB = getView(R.id.vContactTopGenderB) as TextView

        val bottomBirthdayA = getView(R.id.vContactBottomBirthdayA) as TextView
        val bottomBirthdayB = getView(R.id.vContactBottomBirthdayB) as TextView

        val bottomHePanBtn = getView(R.id.vContactBottomHePanBtn) as TextView

    }
}
