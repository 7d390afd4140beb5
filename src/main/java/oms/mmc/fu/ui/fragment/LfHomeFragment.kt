package oms.mmc.fu.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.launch
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fu.DaDeManager
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailDataBean
import oms.mmc.fu.utils.LfIntentHelper

/** The amulets on offer, or (EXTRA_MINE) the ones the user has asked for; a tap opens one. */
class LfHomeFragment : SupportFragment() {
    companion object {
        const val EXTRA_MINE = "extra_mine"
    }

    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mine = arguments?.getBoolean(EXTRA_MINE) == true
        lifecycleScope.launch {
            val params = HttpParams()
            params.put("user_id", DaDeManager.getInstance().getUserId())
            params.put("mine", if (mine) 1 else 0)
            val amulets = getHttpModel<List<AmuletDetailDataBean>>(DaDeManager.getInstance().apiUrl("/list"), params).data
            show(amulets.orEmpty(), mine)
        }
    }

    private fun show(amulets: List<AmuletDetailDataBean>, mine: Boolean) {
        list.removeAllViews()
        if (amulets.isEmpty()) {
            list.addView(row(getString(if (mine) R.string.fy_home_mine_empty else R.string.fy_load_fail)))
        }
        val pad = (16 * resources.displayMetrics.density).toInt()
        for (amulet in amulets) {
            val text = amulet.name + "\n" + amulet.effectShort
            list.addView(row(text).apply {
                setPadding(pad, pad, pad, pad)
                setOnClickListener { LfIntentHelper.openLfDetail(requireContext(), amulet.id) }
            })
        }
    }

    private fun row(text: String) = TextView(requireContext()).apply { this.text = text; setTextColor(Color.BLACK) }
}
