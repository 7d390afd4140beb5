/*
 * Open base class that wraps a SupportFragment for subclasses, with a nested open Marker type.
 */
package app.vellavex

import me.yokeyword.fragmentation.SupportFragment

/**
 * 基类, 用于包装子类的fragment
 *
 */
open class FragmentHolder(
        private val fragment: SupportFragment,
        marker: Marker?
) {
    open class Marker {}
}
