package com.velviria.bountycommunity.question.activity

import android.app.Activity
import android.content.Intent
import app.resources.setOnClick
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.databinding.ActivityBountyPublishPayBinding
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.dialog.YuanBaoNotEnoughDialog
import pay.YuanBaoPayListener
import toast.ToastUtils

/**
 * 悬赏提问的支付页：提问页带来的分类（CATEGORY_BEAN）、档案（USER_ARCHIVES）、问题（CONTENT）、图片（LIST）、
 * 邀请的老师（TEACHER_ID）。悬赏用元宝付：余额够就发布，把 ASK_ID、LESS_TIME 交回提问页；不够弹元宝不足去充值
 */
class BountyPublishPayActivity : BaseCommunityActivity<ActivityBountyPublishPayBinding>() {

    private var balance = 0.0

    override fun createBinding(): ActivityBountyPublishPayBinding = ActivityBountyPublishPayBinding.inflate(layoutInflater)

    override fun initView() {
        val category = intent.getSerializableExtra("CATEGORY_BEAN") as BountyQuestionAskCategoryBean
        val archive = intent.getSerializableExtra("USER_ARCHIVES") as CommunityRecordModel
        viewBinding.vBountyPayCategory.text = category.name
        viewBinding.vBountyPayContent.text = intent.getStringExtra("CONTENT")
        viewBinding.vBountyPayArchive.text = archive.name ?: listOfNotNull(archive.nameA, archive.nameB).joinToString(" & ")
        loadBalance()
        viewBinding.vBountyPayBtn.setOnClick {
            val amount = viewBinding.vBountyPayAmount.text.toString().toIntOrNull() ?: 0
            when {
                amount <= 0 -> ToastUtils.show(this, getString(R.string.community_pay_amount_hint))
                amount > balance -> YuanBaoNotEnoughDialog(this, object : YuanBaoPayListener {
                    override fun onSuccess(balance: Double) = loadBalance()
                    override fun onCancel() {}
                    override fun onFail() {}
                }).showDialog()
                else -> YuanBaoRepository.publishQuestion(category.id, intent.getStringExtra("CONTENT").orEmpty(), intent.getStringArrayExtra("LIST").orEmpty(),
                    archive, intent.getStringExtra("TEACHER_ID"), amount) { askId, lessTime, msg ->
                    if (askId == null) {
                        ToastUtils.show(this, msg ?: getString(R.string.community_pay_publish_fail))
                    } else {
                        setResult(Activity.RESULT_OK, Intent().putExtra("ASK_ID", askId).putExtra("LESS_TIME", lessTime))
                        finish()
                    }
                }
            }
        }
    }

    private fun loadBalance() {
        YuanBaoRepository.loadCoinBalance { _, text ->
            balance = text?.toDoubleOrNull() ?: 0.0
            viewBinding.vBountyPayBalance.text = getString(R.string.community_pay_balance, text ?: "0.00")
        }
    }
}
