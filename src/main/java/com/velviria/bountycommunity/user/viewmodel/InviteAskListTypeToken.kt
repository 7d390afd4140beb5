package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean

import com.google.gson.reflect.TypeToken as a_2

/**
 * As a subclass, it records its full generic type argument in its class signature, which erasure
 * keeps.
 */
class InviteAskListTypeToken : a_2<HttpModel<InviteAskListBean>>()
