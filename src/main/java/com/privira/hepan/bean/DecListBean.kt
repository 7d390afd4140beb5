/*
 * Pairs a title with an ordered list of dec strings; Java-serializable.
 */
package com.privira.hepan.bean

import java.io.Serializable

data class DecListBean(val title: String, val dec: List<String>) : Serializable {

}
