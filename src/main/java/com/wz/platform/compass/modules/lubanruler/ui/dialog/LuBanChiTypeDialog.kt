/*
 * Builds a centered intro popup for one LuBanRulerEnum value. onCreate picks the title, body text
 * and picture for that ruler, routes the three buttons to this class's onClick, and decides
 * whether the VIP button shows. The caller opens it through showDialog(). onClick turns a button
 * press into closing the popup and, for the two pay buttons, a call back into the caller's
 * purchase code.
 */
package com.wz.platform.compass.modules.lubanruler.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.LubanchiTypeDialogBinding
import com.wz.platform.compass.modules.lubanruler.constant.LuBanRulerEnum

import oms.mmc.fastdialog.core.RCenterPopupView

import app.resources.getResString
import app.resources.setClickListener
import app.status.PaidStatusManager
import app.config.AppConfigHolder

import popup.DialogBuilder

/**
 * Popup that describes one ruler type. Its two callbacks start either the set-meal purchase or the
 * VIP purchase, and each runs only after dismiss() in onClick.
 */
@SuppressLint("ViewConstructor")
class LuBanChiTypeDialog(
    context: Context,
    type: LuBanRulerEnum,
    private val goPayCallback: () -> Unit,
   private val goPayVipCallback: () -> Unit
) : RCenterPopupView<LubanchiTypeDialogBinding>(context),  View.OnClickListener {

    /**
     * Set from the constructor's type and read only in onCreate, where it chooses the texts and
     * image.
     */
    private var rulerType: LuBanRulerEnum = type

    private fun setImageResource(resId: Int) {
        viewBinding.vLubanRulerImage.setImageResource(resId)
    }

    private fun setRulerContent(content: String) {
        viewBinding.vLubanRulerContent.text = content
    }

    private fun setRulerName(name: String) {
        viewBinding.vLubanRulerName.text = name
    }

    /**
     * Each branch sets name, content and image together, so all three always come from the same
     * ruler type.
     */
    override fun onCreate() {
        when(rulerType) {
            LuBanRulerEnum.FENGSHUICHI ->{
                setRulerName( getResString(R.string.fslp_fengshuichi_title))
                setRulerContent(getResString(R.string.fslp_fengshui_ruler_cotennt))
                setImageResource(R.drawable.fs_ruler_intro_bg)
            }
            LuBanRulerEnum.FUDECHI ->{
                setRulerName( getResString(R.string.fslp_fude_title))
                setRulerContent(getResString(R.string.fslp_fude_ruler_cotennt))
                setImageResource(R.drawable.fude_ruler_intro_bg)
            }
            LuBanRulerEnum.ZHENZHAICHI ->{
                setRulerName( getResString(R.string.fslp_zhenzhai_title))
                setRulerContent(getResString(R.string.fslp_zhenzhai_ruler_cotennt))
                setImageResource(R.drawable.zhenzhai_ruler_intro_bg)
            }
            LuBanRulerEnum.DINGLANCHI ->{
                setRulerName( getResString(R.string.fslp_dinglan_title))
                setRulerContent(getResString(R.string.fslp_dinglan_ruler_cotennt))
                setImageResource(R.drawable.dinglan_ruler_intro_bg)
            }
            // LUBANCHI and MODERNLUBANCHI both get an empty content string and share
            // luban_intro_bg, so only their titles differ.
            LuBanRulerEnum.LUBANCHI ->{
                setRulerName( getResString(R.string.fslp_old_lubanchi_title))
                setRulerContent("")
                setImageResource(R.drawable.luban_intro_bg)
            }
            LuBanRulerEnum.MODERNLUBANCHI->{
                setRulerName( getResString(R.string.fslp_lubanchi_title))
                setRulerContent("")
                setImageResource(R.drawable.luban_intro_bg)
            }
        }

        // All three buttons go to the one onClick, which tells them apart by comparing the clicked
        // view with these binding fields.
        viewBinding.vBuyLubanRulerClose.setClickListener(this@LuBanChiTypeDialog)
        viewBinding.vBuyLubanRulerSetMeal.setClickListener(this@LuBanChiTypeDialog)
        viewBinding.vLubanRuleVipPay.setClickListener(this@LuBanChiTypeDialog)

        // The VIP button shows only when both hold: shouldShowAds() is false and isProductGroupB()
        // is true. For example, a user for whom shouldShowAds() is true never sees it, whatever
        // the product group.
        if (!PaidStatusManager.getInstance().shouldShowAds() && AppConfigHolder.instance.isProductGroupB()) {
            viewBinding.vLubanRuleVipPay.visibility = View.VISIBLE
        }else{
            viewBinding.vLubanRuleVipPay.visibility = View.GONE
        }
    }

    override fun showDialog() {

        // Built with autoDismiss(false); each branch of onClick calls dismiss() itself.
        DialogBuilder.AlertDialogBuilder(context)
            .autoDismiss(false)
            .asCustom(this)
            .show()
    }

    /**
     * Both pay buttons call dismiss() before their callback. The close button calls only dismiss().
     */
    override fun onClick(view: View?) {
        when (view) {
            viewBinding.vBuyLubanRulerClose -> {
                dismiss()
            }
            viewBinding.vBuyLubanRulerSetMeal -> {
                dismiss()
                goPayCallback.invoke()
            }
            viewBinding.vLubanRuleVipPay -> {
                dismiss()
                goPayVipCallback.invoke()
            }
        }
    }

}
