/*
 * Shows a compatibility report for two contacts. initData reads both contacts and the relation
 * name from the fragment arguments, fills the two archive headers and the report title, then asks
 * HePanResultViewModel to load the result with renderData as the callback. renderData builds the
 * personality and interaction sections by inflating one row per entry into their containers.
 * initView makes both archive headers read-only.
 */
package com.privira.hepan.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.privira.hepan.R
import com.privira.hepan.bean.HePanData
import fortune.module.hepan.databinding.HePanFragmentResultBinding
import fortune.module.hepan.viewmodel.HePanResultViewModel
import lib.app.core.base.BaseBindingFragment
import base.lib.ui.core.util.letAll
import app.resources.ResourceUtils
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

class HePanResultFragment : BaseBindingFragment<HePanFragmentResultBinding>() {
    private val viewModel by viewModels<HePanResultViewModel>()

    override fun initData() {
        super.initData()

        // Nullable casts let absent extras become null instead of throwing, so letAll can reject
        // them.
        val contactYour = arguments?.getSerializable("contactYour") as ElrevanContact?
        val contactOther = arguments?.getSerializable("contactOther") as ElrevanContact?
        val relationName = arguments?.getString("relation")

        // Closes the page when any of the arguments is missing
        letAll(contactYour, contactOther, relationName) { contactYour, contactOther, relationName ->
            requireViewBinding().archiveYour.setArchiveInfo(contactYour)
            requireViewBinding().archiveOther.setArchiveInfo(contactOther)
            requireViewBinding().tvReportTitle.text =
                ResourceUtils.getString(R.string.hepan_analysis_report_title, relationName)

            viewModel.loadResult(contactYour, contactOther, relationName, ::renderData)
        } ?: activity?.finish()
    }

    private fun renderData(data: HePanData) {
        requireViewBinding().tvPersonalityTitle.text = data.geXingTeDian.title
        val nxTDView = requireViewBinding().llPersonalityContent
        // Each entry becomes one row appended to the container; an empty dec list leaves only the
        // section title.
        data.geXingTeDian.dec.forEach {
            // Inflating with a null parent drops the row's root layout params, so addView gives it
            // the container's default params.
            val item = View.inflate(nxTDView.context, R.layout.hepan_view_analysis_content, null)
            item.findViewById<TextView>(R.id.HePanResultAnalysis_tvTitle).text = it.title
            item.findViewById<TextView>(R.id.HePanResultAnalysis_tvContent).text = it.dec
            nxTDView.addView(item)
        }
        requireViewBinding().tvInteractionTitle.text = data.huDongFenXi.title
        val hdFXView = requireViewBinding().llInteractionContent
        data.huDongFenXi.dec.forEach {
            val item = View.inflate(hdFXView.context, R.layout.hepan_view_analysis_content, null)
            item.findViewById<TextView>(R.id.HePanResultAnalysis_tvTitle).text = it.title
            // Here each entry's dec is a list of lines, each followed by a newline; the lines "a"
            // and "b" give "a\nb\n", which has a trailing newline.
            item.findViewById<TextView>(R.id.HePanResultAnalysis_tvContent).text = StringBuilder().also { sb ->
                it.dec.forEach { des ->
                    sb.append(des).append("\n")
                }
            }.toString()
            hdFXView.addView(item)
        }
    }

    override fun createViewBinding(): HePanFragmentResultBinding = HePanFragmentResultBinding.inflate(layoutInflater)

    override fun initView() {
        // The headers only display the contacts that were passed in, so editing is turned off.
        requireViewBinding().archiveYour.disableChange()
        requireViewBinding().archiveOther.disableChange()
    }
}
