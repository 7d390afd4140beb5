/*
 * Fetches the "evaluation" teacher ranking through `HomeRepository` into `rankList` and maps a
 * rank position to its badge drawable.
 */
package com.wz.platform.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.home.remote.HomeRepository
import com.melterio.sdk.code.model.http.HttpListModel
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioTeacherRankBean
import callback.Callback
import oms.mmc.fast.vm.BaseViewModel

class MelteRioRankListViewModel : BaseViewModel() {
  val rankList = MutableLiveData<HttpListModel<MelteRioTeacherRankBean?>?>()

  fun fetchRank(finishCallback: Callback<Unit>) {
    HomeRepository.fetchTeacherRank("evaluation") { model ->
      rankList.value = if (model != null) model.data as HttpListModel<MelteRioTeacherRankBean?>? else null
      finishCallback.invoke()
    }
  }

  fun getRankIconRes(index: Int): Int {
    val list = listOf<Int>(
      R.drawable.tz_rank_list_num_1,
      R.drawable.tz_rank_list_num_2,
      R.drawable.tz_rank_list_num_3,
      R.drawable.tz_rank_list_num_4,
      R.drawable.tz_rank_list_num_5,
    )
    // Indexes 0 to 4 map to the five badges, so index 2 gives the third badge. Index 5 or a
    // negative index returns -1, which callers must treat as no icon.
    if (index in list.indices) {
      return list.get(index)
    }
    return -1
  }
}
