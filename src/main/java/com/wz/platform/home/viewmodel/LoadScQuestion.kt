package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.MelteRioScDataBean

// loadArchiveData 中 scQuestionDeferred 的异步加载
suspend fun HomeArchiveDetailViewModel.loadScQuestion(): MelteRioScDataBean? = fetchMelteRioScDataFor()
