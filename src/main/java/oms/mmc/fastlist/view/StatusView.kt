package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import oms.mmc.fastlist.R

/**
 * Covers a list while it has nothing to show: [STATUS_LOADING], [STATUS_EMPTY] or [STATUS_ERROR]
 * (a tap retries); with [STATUS_CONTENT] it is gone. Each state shows its layout, the page's own
 * when set, else the fast list's.
 */
class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATUS_LOADING = 0
        const val STATUS_EMPTY = 1
        const val STATUS_CONTENT = 2
        const val STATUS_ERROR = 3
    }

    var status = STATUS_CONTENT
        private set
    private val layouts = mutableMapOf(
        STATUS_LOADING to R.layout.oms_mmc_fastlist_status_loading,
        STATUS_EMPTY to R.layout.oms_mmc_fastlist_status_empty,
        STATUS_ERROR to R.layout.oms_mmc_fastlist_status_error,
    )
    private val views = mutableMapOf<Int, View>()
    private var retry: (() -> Unit)? = null
    private var actionText: CharSequence? = null
    private var action: (() -> Unit)? = null

    init {
        visibility = GONE
    }

    /** The layout of a state; 0 keeps the fast list's. */
    fun setStatusLayout(status: Int, layoutId: Int) {
        if (layoutId == 0) return
        layouts[status] = layoutId
        views.remove(status)?.let { removeView(it) }
    }

    fun setOnRetryListener(listener: (() -> Unit)?) {
        retry = listener
    }

    /** A button under the empty state's text (the layout's vStatusViewBtn). */
    fun setActionButton(text: CharSequence, onClick: () -> Unit) {
        actionText = text
        action = onClick
        views[STATUS_EMPTY]?.let { applyAction(it) }
    }

    fun changeStatus(status: Int) {
        this.status = status
        views.values.forEach { it.visibility = GONE }
        if (status == STATUS_CONTENT) {
            visibility = GONE
            return
        }
        val view = views.getOrPut(status) {
            LayoutInflater.from(context).inflate(layouts.getValue(status), this, false).also { v ->
                addView(v)
                if (status == STATUS_ERROR) v.setOnClickListener { retry?.invoke() }
                if (status == STATUS_EMPTY) applyAction(v)
            }
        }
        view.visibility = VISIBLE
        visibility = VISIBLE
    }

    private fun applyAction(view: View) {
        val button = view.findViewById<TextView>(R.id.vStatusViewBtn) ?: return
        val text = actionText ?: return
        button.text = text
        button.visibility = VISIBLE
        button.setOnClickListener { action?.invoke() }
    }
}
