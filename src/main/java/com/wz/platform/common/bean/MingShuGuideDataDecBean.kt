/*
 * Serializable guide entry: text, an image string, and an action type with its content.
 */
package com.wz.platform.common.bean

import java.io.Serializable

data class MingShuGuideDataDecBean(
    var  title: String,
    var  dec: String,
    var image: String,
    var  actionType: String,
    var  actionContent: String,
):Serializable {

}
