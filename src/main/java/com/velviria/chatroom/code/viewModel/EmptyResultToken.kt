package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel

import com.google.gson.reflect.TypeToken as a_2

/**
 * Empty subclass; Any leaves the payload type of HttpModel unconstrained.
 */
class EmptyResultToken : a_2<HttpModel<Any>>()
