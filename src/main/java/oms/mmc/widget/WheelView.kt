package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import oms.mmc.widget.wheel.AbstractWheelAdapter

/**
 * A wheel of choices (the platform's NumberPicker) showing the items of its adapter; [currentItem]
 * is the one chosen.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    private var adapter: AbstractWheelAdapter? = null
    private val observer: () -> Unit = { refresh() }
    private var changed: ((WheelView, Int, Int) -> Unit)? = null

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        setOnValueChangedListener { _, old, new -> changed?.invoke(this, old, new) }
    }

    var currentItem: Int
        get() = if ((adapter?.getItemsCount() ?: 0) == 0) -1 else value
        set(item) {
            val count = adapter?.getItemsCount() ?: 0
            if (count > 0) value = item.coerceIn(0, count - 1)
        }

    fun setViewAdapter(adapter: AbstractWheelAdapter?) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter?.registerDataSetObserver(observer)
        refresh()
    }

    fun getViewAdapter(): AbstractWheelAdapter? = adapter

    /** Told when the user turns the wheel: (wheel, old item, new item). */
    fun addChangingListener(listener: (WheelView, Int, Int) -> Unit) {
        changed = listener
    }

    private fun refresh() {
        val count = adapter?.getItemsCount() ?: 0
        val texts = Array(count.coerceAtLeast(1)) { if (it < count) adapter!!.getItemText(it).toString() else "" }
        val keep = value
        displayedValues = null
        minValue = 0
        maxValue = texts.size - 1
        displayedValues = texts
        value = keep.coerceIn(0, texts.size - 1)
    }
}
