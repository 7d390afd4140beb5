package elrevan.ganzhi

import androidx.compose.ui.graphics.Color

import com.velviria.elrevan.professionalpanlib.config.ProConfig

/**
 * 获取指定干支的颜色
 *
 * 启用干支颜色时返回对应颜色，否则为黑色
 */
fun getGanZhiColor(key: String): Color {
    // 使用Map来存储颜色映射
    val colors = mapOf(
        // 绿色
        "\u7532" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF50B983) else Color.Black,
        "\u4e59" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF50B983) else Color.Black,
        "\u5bc5" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF50B983) else Color.Black,
        "\u536f" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF50B983) else Color.Black,

        // 红色
        "\u4e19" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF24A3E) else Color.Black,
        "\u4e01" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF24A3E) else Color.Black,
        "\u5df3" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF24A3E) else Color.Black,
        "\u5348" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF24A3E) else Color.Black,

        // 棕色
        "\u620a" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,
        "\u5df1" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,
        "\u8fb0" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,
        "\u620c" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,
        "\u4e11" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,
        "\u672a" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF946E3C) else Color.Black,

        // 橙色
        "\u5e9a" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF59B26) else Color.Black,
        "\u8f9b" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF59B26) else Color.Black,
        "\u7533" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF59B26) else Color.Black,
        "\u9149" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFFF59B26) else Color.Black,

        // 蓝色
        "\u58ec" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF3A72CF) else Color.Black,
        "\u7678" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF3A72CF) else Color.Black,
        "\u4ea5" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF3A72CF) else Color.Black,
        "\u5b50" to if (ProConfig.getBoolean("is_enable_ganzhi_color")) Color(0xFF3A72CF) else Color.Black
    )

    // 返回指定key的颜色，如果找不到则返回黑色
    return colors[key] ?: Color.Black
}
