// Stand-in for the in-house push SDK's vendor configs (see app.push.PushManager): each keeps the
// keys it is given.
package app.push.config

open class PushConfig(val vendor: String, val appId: String? = null, val appKey: String? = null)

class HuaweiPushConfig : PushConfig("huawei")
class HonorPushConfig : PushConfig("honor")
class VivoPushConfig : PushConfig("vivo")
class XiaomiPushConfig(appId: String, appKey: String) : PushConfig("xiaomi", appId, appKey)
class OppoPushConfig(appKey: String, appSecret: String) : PushConfig("oppo", appKey, appSecret)
