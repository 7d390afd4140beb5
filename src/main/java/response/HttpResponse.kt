package response

/** The outcome of a request as the HTTP layer reports it (body, or the exception that made it fail). */
typealias HttpResponse<T> = com.lzy.okgo.model.Response<T>
