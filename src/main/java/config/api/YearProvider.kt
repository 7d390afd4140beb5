/*
 * The year is read once, when the object is first used, and stays fixed for the life of the
 * process, even across New Year.
 */
package config.api

import java.util.Calendar

/**
 * 动态年份提供者
 *
 * 提供当前年份
 */
internal object YearProvider {

    /**
     * 当前年份（系统年份）
     */
    private var _currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 获取当前年份
     * 注意：此年份为当年
     */
    fun getCurrentYear(): Int {
        return _currentYear
    }
}
