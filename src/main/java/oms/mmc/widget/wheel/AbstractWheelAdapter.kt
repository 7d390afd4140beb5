package oms.mmc.widget.wheel

import android.content.Context

/**
 * The items of a [oms.mmc.widget.WheelView]: their count and texts; [notifyDataChangedEvent] tells
 * the wheels showing them to read them again.
 */
abstract class AbstractWheelAdapter(protected val context: Context) {

    private val observers = ArrayList<() -> Unit>()

    /** Text size of the items, in sp. */
    var textSize = 18
        private set

    fun setTextSize(size: Int) {
        textSize = size
        notifyDataChangedEvent()
    }

    abstract fun getItemsCount(): Int

    abstract fun getItemText(index: Int): CharSequence

    fun registerDataSetObserver(observer: () -> Unit) {
        observers.add(observer)
    }

    fun unregisterDataSetObserver(observer: () -> Unit) {
        observers.remove(observer)
    }

    fun notifyDataChangedEvent() {
        observers.toList().forEach { it() }
    }
}
