/*
 * Exposes resumeFetchTeaInfo as a suspending fetchTeaInfo extension on TeaInfoViewModel.
 */
package com.velviria.chatroom.code.viewModel

suspend fun TeaInfoViewModel.fetchTeaInfo(uid: String) = resumeFetchTeaInfo(uid)
