/*
 * Keeps the archive a screen works on in a LiveData. onCreate fills it from the "archive"
 * argument, or falls back to the archive selected in ContactArchiveManager. Subclasses can swap
 * the selector activity and react to a new selection. openArchiveSelector opens the selector with
 * the current record id and sends the returned archive to this fragment and to every
 * CommonNeedArchiveFragment in the host activity's fragment manager.
 */
package com.wz.platform.common.ui.fragment

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.ui.activity.ArchiveAddOrSelectActivity
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment

/**
 * 需要选择档案的基类 Fragment
 * 抽取公共的选择档案逻辑，供其他 Fragment 继承使用
 */
abstract class CommonNeedArchiveFragment : BaseLoadingComposeFragment() {

    /** 当前选择的档案 */
    protected val selectedArchiveLiveData = MutableLiveData<ContactArchive>()

    /**
     * 更新当前选择的档案
     *
     * @param newArchive 新的档案
     */
    open fun onArchiveSelected(newArchive: ContactArchive) {
        selectedArchiveLiveData.setValue(newArchive)
    }

    /**
     * 获取当前是不是“快速起盘”
     *
     * @return true 没有档案或不是当前时间快速起盘，可以更换档案；false 为当前时间快速起盘
     */
    open fun isNotCurrentTimeQuickQiPan(): Boolean {
        // The null check comes first, so the !! dereference only runs when an archive exists.
        return selectedArchiveLiveData.getValue() == null || !selectedArchiveLiveData.getValue()!!.isCurrentTimeQuickQiPan
    }

    /**
     * 子类覆盖指定跳转的页面（用于不同模块差异化处理）
     *
     * @return 跳转的 Activity 类
     */
    open fun selectActivityClass(): Class<out Activity> {
        return ArchiveAddOrSelectActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 从参数中读取档案
        if(arguments != null){
            // A quick-start archive is stored exactly as passed. Any other archive is looked up
            // again by recordId, with a null id becoming an empty string, and that lookup may
            // return null.
            if(arguments?.getSerializable("archive") != null) {
                val contactArchive: ContactArchive? = arguments?.getSerializable("archive") as ContactArchive;

                if(contactArchive!!.isCurrentTimeQuickQiPan){
                    selectedArchiveLiveData.setValue(contactArchive);
                }else{
                    selectedArchiveLiveData.setValue(ContactArchiveManager.getInstance().getContactById(
                        contactArchive!!.recordId ?: ""
                    ));
                }
            }
        }

        // This also covers a failed id lookup above, not only a missing argument.
        if (selectedArchiveLiveData.getValue() == null) {
            // 没有档案时使用当前选中的档案
            selectedArchiveLiveData.setValue(ContactArchiveManager.getInstance().getSelectedArchive())
        }
    }

    /** 打开档案选择页面 */
    fun openArchiveSelector() {
        // With no archive selected, the selector receives an empty id.
        val archiveId = selectedArchiveLiveData.value?.recordId ?: ""
        // The result callback does nothing when the intent is null or carries no "archive" extra.
        ArchiveIntentHelper.goArchiveAddOrSelect(_mActivity, archiveId, "select_normal", selectArchiveActivityClass = selectActivityClass()) { intent ->
            (intent?.getSerializableExtra("archive") as ContactArchive?)?.let { archive ->
                onArchiveSelected(archive)
                // 通知 Activity 中的其他 CommonNeedArchiveFragment 刷新
                _mActivity?.supportFragmentManager?.fragments?.forEach {
                    // Fragments of other types are skipped; only archive-aware fragments receive
                    // the new selection.
                    if (it is CommonNeedArchiveFragment) {
                        it.onArchiveSelected(archive)
                    }
                }
            }
        }
    }
}
