package com.velviria.bountycommunity.bean

/** The community's server reply ({code, msg, data}): the same envelope as the consult SDK's. */
typealias HttpModel<T> = com.melterio.sdk.code.model.http.HttpModel<T>
