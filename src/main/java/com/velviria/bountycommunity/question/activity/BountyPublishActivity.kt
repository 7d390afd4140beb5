package com.velviria.bountycommunity.question.activity

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.setOnClick
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.base.SimpleTextBinder
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.velviria.bountycommunity.databinding.ActivityBountyPublishBinding
import com.velviria.bountycommunity.question.adapter.BountyPublishCategoryItemBinder
import com.velviria.bountycommunity.question.dialog.BountyPublishSuccessDialog
import com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import oms.mmc.fast.multitype.RAdapter
import toast.ToastUtils

/**
 * 悬赏提问（发帖）页：CATEGORY_ID、CONTENT、TEACHER_ID（邀请的老师）。选分类、写问题（可套用相似问题）、
 * 需要时上传图片，合婚分类选两份档案；下一步去支付页，支付成功后弹出发布成功
 */
class BountyPublishActivity : BaseCommunityActivity<ActivityBountyPublishBinding>() {

    private val viewModel: BountyPublishViewModel by viewModels()
    private val categoryAdapter = RAdapter()
    private val similarAdapter = RAdapter()

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.addImage(this, it) }
    }

    override fun createBinding(): ActivityBountyPublishBinding = ActivityBountyPublishBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel.context = this
        viewModel.restoreContent(viewBinding.vBountyPublishContent, viewModel.readIntentExtras(intent))

        viewModel.genderIconData.observe(this) { viewBinding.vBountyPublishGender.setImageResource(it) }
        viewModel.nameData.observe(this) { viewBinding.vBountyPublishName.text = it }
        viewModel.lunarBirthdayData.observe(this) {
            viewBinding.vBountyPublishArchiveInfo.text = listOf(viewModel.cnGenderData.value, it).filter { s -> !s.isNullOrEmpty() }.joinToString("  ")
        }
        viewModel.loadSelfArchive()

        val categoryBinder = BountyPublishCategoryItemBinder(this) { old, new ->
            if (old >= 0) categoryAdapter.notifyItemChanged(old)
            categoryAdapter.notifyItemChanged(new)
            viewModel.selectCategory(new)
        }
        categoryAdapter.register(BountyQuestionAskCategoryBean::class.java, categoryBinder)
        viewBinding.vBountyPublishCategoryRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewBinding.vBountyPublishCategoryRv.adapter = categoryAdapter
        viewModel.itemsLiveData.observe(this) { categoryAdapter.swapData(it) }
        viewModel.loadQuestionCategories { index -> categoryBinder.updateSelectedPosition(index) }

        similarAdapter.register(BountyQuestionPublishSimilarBean::class.java, SimpleTextBinder<BountyQuestionPublishSimilarBean>({ it.content }) { _, item ->
            val index = viewModel.similarProblemsData.value?.indexOf(item) ?: -1
            if (index >= 0) viewModel.applySimilarProblem(viewBinding.vBountyPublishContent, index)
        })
        viewBinding.vBountyPublishSimilarRv.layoutManager = LinearLayoutManager(this)
        viewBinding.vBountyPublishSimilarRv.adapter = similarAdapter
        viewModel.similarProblemsData.observe(this) { similarAdapter.swapData(it.filterNotNull()) }
        viewBinding.vBountyPublishSimilarChange.setOnClick { viewModel.loadSimilarProblemsPage() }

        viewModel.needUploadImageData.observe(this) { viewBinding.vBountyPublishImages.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.imageListData.observe(this) {
            viewBinding.vBountyPublishImageCount.text = getString(R.string.community_publish_image_count, it.size - 1)
        }
        viewBinding.vBountyPublishImageAdd.setOnClick {
            if (viewModel.isImageLimitReached) ToastUtils.show(this, getString(R.string.community_publish_image_limit)) else pickImage.launch("image/*")
        }

        viewModel.marriageModeData.observe(this) { viewBinding.vBountyPublishHePan.visibility = if (it) View.VISIBLE else View.GONE }
        viewBinding.vBountyPublishSelfArchive.setOnClick {
            UserArchivesManager.getInstance().fetchRecord(this) { record ->
                record ?: return@fetchRecord
                viewModel.setSelfArchive(record)
                viewBinding.vBountyPublishSelfArchive.text = record.name
            }
        }
        viewBinding.vBountyPublishPartnerArchive.setOnClick {
            UserArchivesManager.getInstance().fetchLocalRecord(this) { record ->
                record ?: return@fetchLocalRecord
                viewModel.setPartnerArchive(record)
                viewBinding.vBountyPublishPartnerArchive.text = record.name
            }
        }

        viewBinding.vBountyPublishNext.setOnClick {
            viewModel.handleNextJump(this, viewBinding.vBountyPublishContent.text.toString()) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    BountyPublishSuccessDialog(this, data?.getStringExtra("ASK_ID").orEmpty(), data?.getStringExtra("LESS_TIME").orEmpty()) {
                        finish()
                    }.showDialog()
                }
            }
        }
    }
}
