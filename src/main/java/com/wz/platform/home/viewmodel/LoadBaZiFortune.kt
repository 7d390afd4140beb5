/*
 * Returns the fortune data for an archive by passing it straight to requestBaZiFortune. The result
 * may be null.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean

internal suspend fun HomeArchiveDetailViewModel.loadBaZiFortune(
    archive: ContactArchive
): BaZiFortuneInfoBean? = requestBaZiFortune(archive)
