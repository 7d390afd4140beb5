package app.profile

import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User

// 数据模型类，封装用户、服务列表和评价列表
class ProfileBundle(
    val user: User,
    val services: List<TeacherServiceResult>,
    val evaluates: List<EvaluateResult>
)
