package com.wz.platform.home.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean

// loadArchiveData 中 baZiPanDataDeferred 的异步加载
suspend fun HomeArchiveDetailViewModel.loadBaZiPanData(cls: ContactArchive): VellaVexDataXiPanBean? = fetchProfessionalPanFor(cls)
