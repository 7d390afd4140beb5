package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean
import com.google.gson.reflect.TypeToken as a_2

/**
 * An instance's d() supplies the Type for fetchInviteTeacherList's ResponseConverter.
 */
class InviteListTypeToken : a_2<HttpModel<InviteAskListBean>>()
