package com.wz.platform.home.viewmodel

import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import com.wz.platform.archive.bean.ContactArchive

// loadArchiveData 中 elreVanSanHePanDataDeferred 的异步加载
suspend fun HomeArchiveDetailViewModel.loadElreVanSanHePan(archive: ContactArchive): SanHePanDataBean? = fetchSanHePanFor(archive)
