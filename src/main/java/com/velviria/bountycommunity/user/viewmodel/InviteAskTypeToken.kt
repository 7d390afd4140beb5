/*
 * Supplies Any as the parse type for the response to the teacher-invite POST.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.google.gson.reflect.TypeToken

class InviteAskTypeToken : TypeToken<Any>() {
}
