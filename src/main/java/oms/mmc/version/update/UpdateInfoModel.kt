/*
 * Holds the deserialized update response, works out yes/no flags from its integer codes, and gives
 * header image sizes with fallbacks; it is Serializable.
 */
package oms.mmc.version.update

import java.io.Serializable

/**
 * 版本信息
 */
internal data class UpdateInfoModel(
    val isUpdate: Int, // 是否需要更新（新版本），1 = 是
    val isMyself: Int,
    val guideType: Int, // 2 = 强制更新
    val appVerion: String,
    val appTitle: String, // 更新主题
    val appContent: String, // 更新内容
    val appUrl: String, // 应用的下载地址
    val appBundle: String, // 应用的包名
    val type: Int,
    val background_url: String, // 头图背景
    val width: Int,  // 头图宽度
    val height: Int, // 头图高度
    var appPackageHash: String,  //下载文件数据Hash
) : Serializable {
    fun getHeightWidthDefault(): Int {
        // Any height of zero or below falls back, e.g. height 0 gives 411 and height 500 gives
        // 500.
        return if (height <= 0) 411 else height
    }

    fun getWidthWidthDefault(): Int {
        // Same rule for width, e.g. width -1 gives 305 and width 320 gives 320.
        return if (width <= 0) 305 else width
    }

    fun isForceUpdate(): Boolean {
        return guideType == 2
    }

    fun isHasUpdate(): Boolean {
        return isUpdate == 1
    }
}
