/*
 * Passes the archive straight to requestBaZiMingShuData and returns its pair of analysis bean and
 * string. Either part may be null.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean

internal suspend fun HomeArchiveDetailViewModel.loadBaZiMingShuData(
    archive: ContactArchive
): Pair<ArchiveAnalysisTotalBean?, String?> = requestBaZiMingShuData(archive)
