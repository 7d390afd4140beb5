/*
 * Subclassing Gson's TypeToken keeps the full generic response type at runtime, which type erasure
 * would otherwise drop, so Gson can parse it.
 */
package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpModel
import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic

import com.google.gson.reflect.TypeToken

class HomeBountyTeacherDynamicTypeToken : TypeToken<HttpModel<List<HomeBountyDataTeacherDynamic>>>()
