/*
 * Shows a tabbed list of teachers grouped by category, loaded through TeacherViewModel. When the
 * view is created, the fragment wires up the tabs and the list, then requests the categories. When
 * they arrive, a fixed first tab with id "0" is added ahead of the top and child categories, and
 * page 1 of that first tab is requested. Selecting a tab resets the list and loads that category,
 * while later pages use the shared currentCateId. Teacher results and error events both drive the
 * same list view.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherListBinder
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView

class TeacherListFragment : Fragment() {

    private lateinit var baseListView: BaseListView

    private lateinit var tabLayout: TabLayout

    /**
     * Written by the initial load and by tab selection, and read by the page-load callback, so
     * paging always follows the last chosen category.
     */
    private var currentCateId: String = ""//当前分类id;

    private val teacherViewModel by lazy {
        ViewModelProvider(this)[TeacherViewModel::class.java]
    }

    /**
     * Each entry is added together with its tab, so list indices match tab positions, which
     * loadCate depends on.
     */
    private val cateItems = arrayListOf<TeacherCateResult.ItemModel>()

    private var cateName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_teacher_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        initData()
    }

    /**
     * 加载分类;
     */
    private fun loadCate(position: Int) {
        // Clearing the items and resetting the page and no-more-data state makes a new category
        // start from page 1 instead of appending to the previous category's pages.
        baseListView.page = 1
        baseListView.items.clear()
        baseListView.adapter.notifyDataSetChanged()

        //刷新列表;
        baseListView.refreshLayout.resetNoMoreData()
        baseListView.statusView.showLoading()

        currentCateId = cateItems[position].id.toString()
        teacherViewModel.getTeacherList(
            currentCateId,
            1
        )
    }

    private fun initData() {
        // These observers use the hosting activity as their lifecycle owner, not the fragment.
        teacherViewModel.cateLiveData.observe(activity!!) {
            if (it.success()) {

                val allCate = TeacherCateResult.ItemModel()
                allCate.id = "0"
                allCate.name = "热门推荐"
                cateItems.add(allCate)
                //填充检索选项;
                tabLayout.addTab(
                    tabLayout.newTab().setText(
                        allCate.name
                    )
                )

                // Both lists are asserted non-null and appended after the fixed tab, so two top
                // and three child categories give six tabs at positions 0 to 5.
                it.data!!.top!!.forEach {
                    cateItems.add(it)
                    tabLayout.addTab(tabLayout.newTab().setText(it.name))
                }
                it.data!!.child!!.forEach {
                    cateItems.add(it)
                    tabLayout.addTab(tabLayout.newTab().setText(it.name))
                }

                //加载第一个分类的数据
                cateItems[0].id?.let { id ->
                    currentCateId = id
                    teacherViewModel.getTeacherList(
                        currentCateId,
                        1
                    )
                }

                //如果传入了分类名则默认选中;
                if (cateName.isNotEmpty()) {
                    cateItems.forEachIndexed { index, itemModel ->
                        if (cateName == itemModel.name) {
                            // Selection is posted to run after the tabs are attached; selecting
                            // fires onTabSelected, which reloads through loadCate. If several
                            // names match, each is selected in turn and the last one stays
                            // selected.
                            tabLayout.post {
                                tabLayout.getTabAt(index)?.select()
                            }
                        }
                    }
                }
            }
        }
        teacherViewModel.getCateList()

        teacherViewModel.teacherLiveData.observe(activity!!) {
            // A failed response or null data shows the error state instead of rows.
            if (it.success() && it.data != null) {
                val list = it.data!!.list
                baseListView.setData(list)
            } else {
                baseListView.statusView.showError()
            }

        }
        teacherViewModel.getErrorEvent().observe(activity!!) {
            baseListView.statusView.showError()
        }
    }

    private fun initView(view: View) {
        // An empty or absent "cate_name" means no tab is preselected.
        cateName = arguments?.getString("cate_name", "") ?: ""
        baseListView = view.findViewById(R.id.baseListView)
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                loadCate(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        baseListView.adapter.register(TeacherListResult::class.java, TeacherListBinder(activity!!))
        baseListView.statusView.showLoading()
        // The callback receives the next page number and pairs it with the current category id.
        baseListView.setOnPageLoadListener {
            teacherViewModel.getTeacherList(currentCateId, it)
        }
    }
}
