/*
 * Registers item binders for the teacher list, question list and rank list cards on a list
 * adapter, and keeps the teacher and question cards current. Choosing a category in the teacher
 * card calls loadTeacherList. That method serves data from a per-category cache or fetches it from
 * HomeRepository, writes it into the matching list item and asks the base binder to refresh that
 * item. The question card's callback bumps a counter on its item in the same way. bind must run
 * first, because it creates the binders whose callbacks drive everything else.
 */
package app.home.ad

import androidx.fragment.app.FragmentActivity
import app.home.remote.HomeRepository
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.TeacherListResult
import com.wz.platform.home.bean.ConfigAdMelteRioRankListItemBean
import com.wz.platform.home.bean.ConfigAdMelteRioShanCeQuestionListBean
import com.wz.platform.home.bean.ConfigAdMelteRioTeacherItemBean
import com.wz.platform.home.ui.adapter.ShanCeQuestionListItem
import com.wz.platform.home.ui.adapter.MelteRioRankListItem
import com.wz.platform.home.ui.adapter.MelteRioTeacherItem
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView

/**
 * 老师列表/问题列表 binder 管线段。
 */
class TeacherListSection : BaseAdCardBinder() {

    private var teacherBinder: MelteRioTeacherItem? = null
    private var questionBinder: ShanCeQuestionListItem? = null
    private val teacherDataCache = HashMap<String, HttpListModel<TeacherListResult>>()
    /**
     * Holds the category requested most recently; responses for older categories are cached but
     * not shown.
     */
    private var latestCateId: String? = null

    override fun bind(
        activity: FragmentActivity,
        fastListView: FastListView,
        adapter: RAdapter,
    ) {
        super.bind(activity, fastListView, adapter)

        teacherBinder = MelteRioTeacherItem(activity)
        teacherBinder?.setCateChangeCallback { cateId ->
            loadTeacherList(cateId)
        }
        adapter.register(ConfigAdMelteRioTeacherItemBean::class.java, teacherBinder!!)

        questionBinder = ShanCeQuestionListItem(activity) {
            refreshQuestions()
        }
        adapter.register(ConfigAdMelteRioShanCeQuestionListBean::class.java, questionBinder!!)

        adapter.register(ConfigAdMelteRioRankListItemBean::class.java, MelteRioRankListItem(activity))
    }

    private fun loadTeacherList(cateId: String) {
        latestCateId = cateId
        // A cached category is applied at once with no network call, so switching back to a
        // category already seen shows its earlier result.
        val cached = teacherDataCache[cateId]
        if (cached != null) {
            onTeacherListLoaded(cateId, cached)
            return
        }

        // A null response or null data is ignored and nothing is cached, so selecting that
        // category again retries the fetch.
        HomeRepository.fetchTeacherList(cateId, 1, 3, 0, 0, 0) { resp ->
            if (resp != null) {
                val data = resp.data
                if (data != null) {
                    teacherDataCache[cateId] = data
                    // If the user picks A and then B before A's response arrives, A is cached but
                    // the card keeps B's selection.
                    if (cateId == latestCateId) {
                        onTeacherListLoaded(cateId, data)
                    }
                }
            }
        }
    }

    private fun onTeacherListLoaded(cateId: String, teacherData: HttpListModel<TeacherListResult>) {
        tagTeacherList(cateId, teacherData)
    }

    private fun tagTeacherList(cateId: String, teacherData: HttpListModel<TeacherListResult>) {
        // The lambda returns the index of the last matching item, or -1 when the list holds no
        // teacher card.
        notifyChangedItem { items ->
            var index = -1
            items.forEachIndexed { i, item ->
                if (item is ConfigAdMelteRioTeacherItemBean) {
                    item.selectedCateId = cateId
                    item.teacherList = teacherData
                    index = i
                }
            }
            index
        }
    }

    private fun refreshQuestions() {
        notifyChangedItem { items ->
            var index = -1
            items.forEachIndexed { i, item ->
                if (item is ConfigAdMelteRioShanCeQuestionListBean) {
                    // Only the counter on the item changes; the index found is returned for the
                    // refresh exactly as in tagTeacherList.
                    item.refreshFlag++
                    index = i
                }
            }
            index
        }
    }
}
