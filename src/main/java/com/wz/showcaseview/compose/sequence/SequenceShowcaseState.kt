package com.wz.showcaseview.compose.sequence

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class SequenceShowcaseState {
    private var targets = mutableStateMapOf<Int, SequenceShowcaseTarget>()
    private val index = mutableIntStateOf(0)
    private val visible = mutableStateOf(false)
    /**
     * This is a plain field, not snapshot state, so changing it never triggers recomposition.
     */
    private var running = false

    private fun setIndex(i: Int) {
        index.intValue = i
    }

    private fun setVisible(v: Boolean) {
        visible.value = v
    }

    fun getCurrentTarget(): SequenceShowcaseTarget? {
        return targets[getIndex()]
    }

    fun getIndex(): Int {
        return index.intValue
    }

    fun isVisible(): Boolean = visible.value

    fun getTargets(): SnapshotStateMap<Int, SequenceShowcaseTarget> {
        return targets
    }


    /**
     * Shows the current step when the tour is hidden. While a step shows, it hides that step, and
     * the Hidden event then advances to the next one.
     */
    fun start() {
        running = true
        setVisible(!isVisible())
    }

    fun stop() {
        if (running) {
            running = false
        }
    }

    /**
     * Does nothing until start is called. It moves to the next index first, then shows only if a
     * target exists there, so stepping past the last target hides the showcase.
     */
    fun advance() {
        if (running) {
            setIndex(getIndex() + 1)
            setVisible(getCurrentTarget() != null)
        }
    }
}
