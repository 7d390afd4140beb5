/*
 * Opens a chart for a pair of contact archives. The router finds this service by its path. It
 * checks both archives, turns the relation text into a HePanRelation and starts the activity on
 * the first tab.
 */
package app.elrevan

import android.content.Context
import app.calendar.ElreVanNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.service.modules.ElreVanService

@Route(path = "/elrevan/service")
class ElreVanServiceImpl : ElreVanService {
    override fun init(context: Context) {
    }

    override fun openChart(
        context: Context,
        relationArchiveId: String,
        relation: String,
        archive1: Any,
        archive2: Any
    ) {
        // The archives arrive as Any, so if either one is not a ContactArchive the call just
        // returns and nothing opens.
        if(archive1 !is ContactArchive || archive2 !is ContactArchive)return
        val relationType = HePanRelation.from(relation)
        ElreVanNavigator.startHePanActivity(
            context, relationArchiveId, archive1, archive2, relationType, tabIndex = 0
        )
    }
}
