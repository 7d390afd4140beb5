/*
 * Holds one fortune-slip reading parsed from JSON by Gson, with SerializedName mapping snake_case
 * keys onto the properties, and Serializable so the whole object can be passed along. qianIndex is
 * declared outside the constructor, so it is left out of equals, hashCode, copy and toString and
 * has to be set separately after parsing. The two getters join the qianCi lines into display text
 * in two layouts.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JieQianDataBean(

    // 签头字
    val title: String,
    // 吉凶
    @SerializedName("ji_xiong") val jiXiong: String,
    // 副标题
    @SerializedName("sub_title") val subTitle: String,
    // 结签词
    @SerializedName("qian_ci") val qianCi: List<String>,
    // 故事背景
    @SerializedName("background") val backgroundStory: String,
    // 流年解签
    @SerializedName("liu_nian") val liuNian: String,
    // 事业解签信息
    @SerializedName("shi_ye") val shiYe: String,
    // 财富解签信息
    @SerializedName("cai_fu") val caiFu: String,
    @SerializedName("zi_shen") val ziShen: String,
    // 姻缘解签信息
    @SerializedName("yin_yuan") val yinYuan: String,
    @SerializedName("yi_ju") val yiJu: String,
    @SerializedName("ming_yu") val mingYu: String,
    // 健康解签信息
    @SerializedName("jian_kang") val jianKang: String,
    @SerializedName("you_yi") val youYi: String,
    // 语音解签
    val audio: String,
    // 解签老师
    val teacher: JieQianTeacherBean

) : Serializable {

    // 签文序号，不在构造参数中
    var qianIndex: Int = 0

    // 结签词，各句之间以换行符\n连接
    fun getQianCiStr(): String {
        val stringBuilder = StringBuilder()
        qianCi.forEachIndexed { index, value ->
            stringBuilder.append(value)
            // No separator follows the last line, so there is no trailing newline, and an empty
            // list gives an empty string.
            if (index != qianCi.size - 1) {
                stringBuilder.append("\n")
            }
        }
        return stringBuilder.toString()
    }

    // 结签词，每两句一行，同一行的两句以两个空格分隔，行间以\n连接
    fun getQianCiStrTwoLine(): String {
        val stringBuilder = StringBuilder()
        qianCi.forEachIndexed { index, value ->
            stringBuilder.append(value)
            if (index != qianCi.size - 1) {
                // Even indexes open a pair: for lines A, B, C the result is "A  B\nC", with
                // nothing after the last line.
                if (index % 2 == 0) {
                    stringBuilder.append("  ")
                } else {
                    stringBuilder.append("\n")
                }
            }
        }
        return stringBuilder.toString()
    }

}
