package api

/**
 * The community's H5 page paths and the remote-config keys that can replace them.
 */
class ApiPaths private constructor() {
    companion object {
        val instance: ApiPaths by lazy { ApiPaths() }
    }

    // 专家入驻页的远程配置 key
    fun teacherApplyKey(): String = "teacher_apply_path"

    // 提现记录页的远程配置 key
    fun recordKey(): String = "withdrawal_record_path"

    // 提现记录页的默认路径
    fun recordPath(): String = "/appone/tixian/record"
}
