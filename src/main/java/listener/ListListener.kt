/*
 * Notified with the current list of PagerItem tabs when that list changes.
 */
package listener

import pager.PagerItem

interface ListListener {

    fun onListChanged(tabList: List<PagerItem>)

}
