package pager

import androidx.fragment.app.Fragment

/**
 * One page of a tabbed pager: the fragment shown, the tab title and an id that tells the page apart
 * from the others.
 */
class PagerItem(
    val fragment: Fragment,
    val title: String,
    var id: Long = 0L,
) {
    constructor(fragment: Fragment, title: String, id: Int) : this(fragment, title, id.toLong())
}
