package config

/**
 * Remote-config keys the community reads.
 */
object ConfigKeys {
    // {"timEnable": true} when the chat room (Tencent IM) is on
    fun timConfigKey(): String = "tim_config"
}
