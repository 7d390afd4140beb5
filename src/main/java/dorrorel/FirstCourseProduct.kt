/*
 * Binds pay product 103580018 to service code first_course, with no other overrides.
 */
package dorrorel

import app.pay.BasePayHandler

class FirstCourseProduct : BasePayHandler() {
    override fun getProductId(): String {
        return "103580018"
    }

    override fun getServiceName(): String {
        return "first_course"
    }
}
