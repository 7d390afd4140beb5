package com.wz.platform.home.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.MllResultData

// loadArchiveData 中 weiJiDianDataDeferred 的异步加载
suspend fun HomeArchiveDetailViewModel.loadWeiJiDian(archive: ContactArchive): MllResultData? = fetchMllResultFor(archive)
