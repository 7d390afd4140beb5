package config

/**
 * Remote-config keys the community reads.
 */
object ConfigKeys {
    // {"timEnable": true} when the chat room (Tencent IM) is on
    fun timConfigKey(): String = "tim_config"

    // the yuanbao top-up amounts: {"yuanbao_pay_list":[{"pay_point_id","yuanbao_value","yuanbao_price"}]}
    fun getYuanBaoPayListKey(): String = "yuanbao_pay_list"
}
