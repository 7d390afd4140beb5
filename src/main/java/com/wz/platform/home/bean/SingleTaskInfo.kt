/*
 * Describes one reward task parsed by Gson, whose completion and reward-claim flags are stored as
 * 0/1 ints. Each check compares these flags with exactly 1 or 0, so any other value makes it
 * false. isCompleted is a var and can be changed after parsing, while isReceived cannot.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SingleTaskInfo(
    /**
     * 任务名称
     */
    val name: String,
    /**
     * 任务标签
     */
    val tag: String,
    /**
     * 图标
     */
    @SerializedName("icon_image") val iconImage: String,

    /**
     * 奖励功德值
     */
    @SerializedName("bean_num") val beanNum: Int,
    /**
     * 内容类型
     */
    @SerializedName("content_type") val contentType: String,
    /**
     * 底部内容
     */
    val content: String,

    /**
     * 是否完成
     * 0：未完成
     * 1：已完成
     */
    @SerializedName("is_complete") var isCompleted: Int,
    /**
     * 是否领取奖励
     * 0：未领取
     * 1：已领取
     */
    @SerializedName("is_receive") val isReceived: Int

) : Serializable {

    /**
     * 是否完成任务，但未领取奖励
     */
    fun isTaskFinishButNotReward(): Boolean {
        // For example, isCompleted 1 with isReceived 0 gives true, and both flags at 1 give false.
        return isCompleted == 1 && isReceived == 0
    }

    /**
     * 任务是否完成
     */
    fun isTaskFinished(): Boolean {
        return isCompleted == 1
    }

    /**
     * 是否完成任务，并且领取了奖励
     */
    fun isTaskFinishedAndReward(): Boolean {
        return isCompleted == 1 && isReceived == 1
    }
}
