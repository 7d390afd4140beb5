/*
 * Lets the user pick two contact archives and a relation, then either opens the result screen for
 * a pair that was already paid for or starts a payment. Picker results come back through
 * onActivityResult, which uses isYourSide to decide which slot to fill and rejects example or
 * duplicate archives before storing them. The start button needs both archives, then asks
 * HePanStartViewModel whether a matching paid record exists. That list is filled by a callback
 * started in initData, and until it runs every lookup reports no record. Payment outcomes arrive
 * through PayResultListener, and onPaySuccess moves on to the result screen.
 */
package com.privira.hepan.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import lib.app.core.base.BaseBindingFragment
import app.resources.setOnClick as click
import app.resources.getResString
import base.lib.ui.core.util.letAll
import base.lib.ui.core.util.letBoth
import com.talvavan.pay.model.PayOrderModel
import com.privira.hepan.R
import com.wz.platform.archive.bean.HePanRelation
import com.privira.hepan.ui.activity.HePanResultActivity
import com.privira.hepan.viewmodel.HePanStartViewModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact
import oms.mmc.fortunetelling.independent.elrevan.servcie.ServiceManager
import vendor.module.hepan.databinding.FragmentHePanStartBinding
import vendor.pay.core.PayResultHandler
import vendor.pay.core.PayResultListener
import toast.ToastUtils

/**
 * 合盘首页，选择双方档案与关系后进入支付或结果页
 */
class HePanStartFragment : BaseBindingFragment<FragmentHePanStartBinding>(), PayResultListener {

    /**
     * Created with viewModels, so it is scoped to this fragment and its cached paid records
     * outlive configuration changes.
     */
    private val hePanViewModel by viewModels<HePanStartViewModel>()

    //命主
    private var yourArchive: ElrevanContact? = null

    //对方
    private var otherArchive: ElrevanContact? = null

    //关系
    private var relation: String? = null

    /**
     * Lets onActivityResult tell picker results apart from everything else; any other request code
     * is forwarded to PayResultHandler.
     */
    private val contactRequestCode = 1002

    /**
     * Set just before each picker launch and read when the result arrives, so only the most recent
     * launch decides which slot is filled.
     */
    private var isYourSide = true

    override fun initView() {
        viewBinding.HePanStartArchiveYour.setClickAddOrChangeCallback {
            isYourSide = true
            openContactPicker()

        }
        viewBinding.HePanStartArchiveOther.setClickAddOrChangeCallback {
            isYourSide = false
            openContactPicker()
        }
        viewBinding.HePanStartArchiveOther.setEmptyTip(getResString(R.string.hepan_archive_other))
        // Starts relation from the first radio button's text, so letAll in goPayOrGoResult has a
        // value even if no change event ever fires.
        relation = viewBinding.HePanStartRbFirst.text.toString()

        // Stores the checked button's label text, so that label is what HePanRelation.fromName
        // later receives.
        viewBinding.HePanStartRgRelation.setOnCheckedChangeListener { group, checkedId -> onRelationChecked(group, checkedId) }

        viewBinding.HePanStartTvStart.click {
            checkInfoAndGoPay()
        }
    }

    override fun initData() {
        super.initData()
        // Fills the view model's paid-record cache that hasPaidRecord reads when the start button
        // is tapped.
        hePanViewModel.loadPaidRecords(_mActivity)
    }

    private fun openContactPicker() {
        // the legacy Zi Wei contact list, started by name
        val intent = Intent().setClassName(requireContext(), "oms.mmc.fortunetelling.independent.elrevan.activity.ElreVanContactActivity")
        val bundle = Bundle()
        bundle.putInt("type", 1)
        intent.putExtras(bundle)
        startActivityForResult(intent, contactRequestCode)
    }

    private fun onRelationChecked(group: RadioGroup, checkedId: Int) {

        relation = group.findViewById<RadioButton>(checkedId).text.toString()

    }

    //检查双方档案是否已填写
    private fun checkInfoAndGoPay() {
        // A null result from letBoth is treated as missing archives and shows the fill-info toast
        // instead of continuing.
        val checkResult = letBoth(yourArchive, otherArchive) { _, _ ->
            goPayOrGoResult()
        }
        if (checkResult == null) {
            ToastUtils.show(context, R.string.hepan_empty_fill_info)
        }
    }

    /**
     * 查看是否需要支付
     *
     */
    private fun goPayOrGoResult() {
        // The same relation flag goes to both the paid-record lookup and the payment, so both use
        // one relation key.
        letAll(yourArchive, otherArchive, relation) { your, other, relation ->
            val relationEnum = HePanRelation.fromName(relation)
            if (hePanViewModel.hasPaidRecord(your, other, relationEnum.flag)) {
                goResult()
            } else {
                hePanViewModel.startPay(_mActivity, your, other, relationEnum.flag)
            }
        }
    }

    override fun onPaySuccess(model: PayOrderModel?) {
        // Only the product id that HePanStartViewModel.startPay sets leads to a refresh and
        // navigation; other results reaching this listener are ignored.
        val proId = model?.products?.list?.get(0)?.id
        if (proId == "100390026") {
            // The refresh is skipped when getHepanService returns null, but navigation still
            // happens.
            ServiceManager.instance.getHepanService()?.run {
                this.refreshHePanList(_mActivity)
            }
            goResult()
        }
    }

    override fun onPayFailed(model: PayOrderModel?) {
        //noop
    }

    /**
     * 获得配对数据，跳转到结果页面
     */
    private fun goResult() {
        // The result screen receives the relation's label text, not the flag used for lookup and
        // payment.
        letBoth(yourArchive, otherArchive) { your, other ->
            val intent = Intent(context, HePanResultActivity::class.java)
            val bd = Bundle()
            bd.putSerializable("contactYour", your)
            bd.putSerializable("contactOther", other)
            bd.putString("relation", relation)
            intent.putExtras(bd)
            startActivity(intent)
        }

    }

    override fun createViewBinding(): FragmentHePanStartBinding {
        return FragmentHePanStartBinding.inflate(layoutInflater)
    }
    /**
     * 档案不能是示例档案
     * 并且两份档案不能相同
     */
    private fun isInvalidPair(archive1: ElrevanContact?, archive2: ElrevanContact?): Boolean {
        // The example check runs first, so a pick that is both an example and a duplicate shows
        // only the example toast.
        when {
            archive1?.isExample == true || archive2?.isExample == true -> {
                ToastUtils.show(context, R.string.hepan_example_archive_tip)
                return true
            }
            // Picking the same archive for both slots gives equal digests, so the pick is
            // rejected.
            archive1?.contact_digest == archive2?.contact_digest -> {
                ToastUtils.show(context, R.string.hepan_same_archive_tip)
                return true
            }
            else -> return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or data-less picker result fails this test and falls through to the payment
        // handler below.
        if ((requestCode == contactRequestCode) && resultCode == Activity.RESULT_OK && data != null) {
            data.run {
                val archive = this.getSerializableExtra("contact") as ElrevanContact?
                archive?.run {
                    if (isYourSide) {
                        // Returning here keeps the earlier archive and its view unchanged; the
                        // toast from isInvalidPair is the only feedback.
                        if (isInvalidPair(this, otherArchive)) return
                        yourArchive = this
                        viewBinding.HePanStartArchiveYour.setArchiveInfo(this)

                    } else {
                        if (isInvalidPair(this, yourArchive)) return
                        otherArchive = this
                        viewBinding.HePanStartArchiveOther.setArchiveInfo(this)
                    }
                }
            }
        } else PayResultHandler.handleActivityResult(requestCode, resultCode, data, this)
    }

}
