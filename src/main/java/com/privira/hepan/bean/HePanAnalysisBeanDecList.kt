/*
 * A titled group of DecListBean entries, so each entry holds several dec strings.
 */
package com.privira.hepan.bean

import java.io.Serializable

data class HePanAnalysisBeanDecList(val title: String, val dec: List<DecListBean>) : Serializable {

}
