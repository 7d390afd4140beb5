/*
 * Picks up to count distinct questions in random order by drawing indexes until enough unique ones
 * are collected or the draw limit is reached.
 */
package com.wz.platform.home.util

import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import kotlin.random.Random

/**
 * 随机选择题目 util
 */
object QuestionRandomizer {
    /**
     * 随机选择 count 道题目（默认5道）
     */
    fun pickRandomQuestions(questionList: List<MelteRioScSingleQuestionInfo>, count: Int = 5 ): ArrayList<MelteRioScSingleQuestionInfo>? {
        if (questionList.isEmpty()) return null
        val indexes = ArrayList<Int>(count)
        var index = 0
        while (indexes.size < count && index <= 5000) {
            // Each draw creates a new Random seeded with the current time plus the loop counter. A
            // 3-item list with count 5 can yield at most 3 items, and only after all 5001 draws.
            val random = Random(System.currentTimeMillis() + index).nextInt(0, questionList.size)
            if (!indexes.contains(random)) indexes.add(random)
            index++
        }

        return arrayListOf<MelteRioScSingleQuestionInfo>().apply { indexes.forEach { if (it in questionList.indices) add(questionList[it]) } }
    }
}
