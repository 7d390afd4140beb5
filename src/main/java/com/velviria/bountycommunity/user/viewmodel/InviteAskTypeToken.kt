package com.velviria.bountycommunity.user.viewmodel

import com.google.gson.reflect.TypeToken as a_2

/**
 * The type argument is Any, so the invite response body gets no specific type.
 */
class InviteAskTypeToken : a_2<Any>() {
}
