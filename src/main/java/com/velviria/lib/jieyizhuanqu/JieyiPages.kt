package com.velviria.lib.jieyizhuanqu

import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velviria.lib.jieyizhuanqu.Util.OrderRecorder
import com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData
import com.velviria.lib.jieyizhuanqu.bean.TestingResult

/*
 * The pages of the 解疑 screens: a question's tab (its text), a part of an answer, and the list of
 * the answers bought on this device.
 */

/** A page of text (HTML as the 解疑 server writes it), scrolled. */
open class JieyiTextFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext()).apply {
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            textSize = 15f
            text = HtmlCompat.fromHtml(requireArguments().getString("text").orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        return ScrollView(requireContext()).apply { addView(text) }
    }
}

/** Makes a question's tab page from the tab's content. */
class QuestionFragmentFactory private constructor() {
    fun create(content: String?): Fragment =
        JieyiTextFragment().apply { arguments = Bundle().apply { putString("text", content) } }

    companion object {
        private val instance = QuestionFragmentFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** A part of an answer: its paragraphs; [setPageVisible] tells it whether it is the page in view. */
class ResultPageFragment : JieyiTextFragment() {
    private var pageVisible = false

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }

    fun isPageVisible() = pageVisible
}

/** Builds the page of a part of an answer, named for the page's statistics. */
class ResultPageBuilder private constructor() {
    private var result: TestingResult? = null

    fun setResult(result: TestingResult) = apply { this.result = result }

    fun build(pageName: String): ResultPageFragment = ResultPageFragment().apply {
        arguments = Bundle().apply {
            putString("name", pageName)
            putString("text", result?.contents?.joinToString("<br/><br/>").orEmpty())
        }
    }

    companion object {
        @JvmStatic
        fun create() = ResultPageBuilder()
    }
}

/** The answers bought on this device ([OrderRecorder]); a tap opens an answer. */
class JieyiOrderListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val orders = OrderRecorder.getOrders()
        val list = ListView(requireContext())
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            orders.map { getString(R.string.jieyi_order_item, it.person.name, it.orderId) })
        list.setOnItemClickListener { _, _, position, _ ->
            val order = orders[position]
            startActivity(Intent(requireContext(), ResultTabActivity::class.java)
                .putExtra(JieyiQuestionData.ORDER_ID, order.orderId)
                .putExtra(JieyiQuestionData.QUESTION_ID, order.questionId)
                .putExtra("PERSON_MAP", order.person))
        }
        return list
    }
}

/** The order record screen's tab. */
object OrderTabFactory {
    @JvmStatic
    fun create(): Fragment = JieyiOrderListFragment()
}
