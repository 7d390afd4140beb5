package com.wz.platform.home.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean

// loadArchiveData 中 elreVanMngShuPanDataDeferred 的异步加载
suspend fun HomeArchiveDetailViewModel.loadElreVanMngShuPan(archive: ContactArchive): ElreVanDataBean? = fetchElreVanDataFor(archive)
