/*
 * Immutable pair of a title and a dec string, Java-serializable.
 */
package com.privira.hepan.bean

import java.io.Serializable

data class DecBean(val title: String, val dec: String) : Serializable {

}
