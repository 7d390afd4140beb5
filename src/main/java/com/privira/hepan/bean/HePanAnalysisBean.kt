/*
 * A titled group of DecBean entries, each holding one dec string.
 */
package com.privira.hepan.bean

import java.io.Serializable

data class HePanAnalysisBean(val title: String, val dec: List<DecBean>) : Serializable {

}
