/*
 * Exposes resumeServerList as a suspending fetchServerList extension on TeaInfoViewModel.
 */
package com.velviria.chatroom.code.viewModel

suspend fun TeaInfoViewModel.fetchServerList(uid: String) = resumeServerList(uid)
