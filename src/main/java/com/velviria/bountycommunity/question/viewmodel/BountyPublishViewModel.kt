/*
 * Backs a bounty-question publishing screen. It holds the chosen category, the default archive's
 * display fields, the question text, the picked images and one page of similar problems, each as
 * LiveData. readIntentExtras stores the category and teacher ids. loadQuestionCategories then
 * fetches the categories and selects one, which sets the image requirement, the marriage mode and
 * the similar-problem paging. applySimilarProblem rewrites the "# " heading in the editor.
 * handleNextJump checks input for the current mode, then creates a paired archive or uploads
 * images before opening the payment page.
 */
package com.velviria.bountycommunity.question.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishImgBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.bean.HePanUserInfo
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.DialogUtils
import toast.ToastUtils
import com.google.gson.reflect.TypeToken
import http.HttpRequests
import api.CouponApi
import user.UserManager
import api.ApiUrls
import files.FileUtils
import kotlinx.coroutines.Deferred
import convert.ParameterizedTypeRef
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.viewmodel.BaseRvViewModel
import oms.mmc.util.ParamUtil
import java.io.File

class BountyPublishViewModel : BaseRvViewModel() {

    /**
     * Read from the intent by readIntentExtras, defaulting to 0; loadQuestionCategories uses it to
     * choose the initial category.
     */
    private var categoryId = 0
    private var teacherId: String? = null
    /**
     * Set only by selectCategory; handleNextJump does nothing while it is null.
     */
    private var category: BountyQuestionAskCategoryBean? = null
    /**
     * Together with partnerArchive, used only when marriage mode is on, where both must be set
     * before handleNextJump can continue.
     */
    private var selfArchive: CommunityRecordModel? = null
    private var partnerArchive: CommunityRecordModel? = null

    val genderIconData = MutableLiveData(R.drawable.community_identity_user)
    val avatarData = MutableLiveData("")
    val nameData = MutableLiveData("")
    val cnGenderData = MutableLiveData("")
    val lunarBirthdayData = MutableLiveData("")

    val contentData = MutableLiveData("")
    val needUploadImageData = MutableLiveData(false)
    val marriageModeData = MutableLiveData(false)

    val selfUserInfoData = MutableLiveData(HePanUserInfo())
    val partnerUserInfoData = MutableLiveData(HePanUserInfo(false))

    /**
     * Backing list for similarProblemsData, which holds this same instance; the LiveData is
     * reassigned after each change so observers are notified.
     */
    private val similarProblems = ArrayList<BountyQuestionPublishSimilarBean>()
    val similarProblemsData = MutableLiveData<List<Any?>>(similarProblems)

    val similarAdapterData = MutableLiveData<RAdapter>()
    val similarDecorationData = MutableLiveData<RecyclerView.ItemDecoration>()

    // The first entry is a placeholder, not a picked image
    private val imageUris: MutableList<Uri> = mutableListOf(Uri.parse(""))
    /**
     * Holds the same list instance as imageUris, so index 0 in the adapter is the placeholder and
     * picked images start at index 1.
     */
    val imageListData = MutableLiveData<List<Any?>>(imageUris)

    /**
     * Page of similar problems that loadSimilarProblemsPage shows next; reset to 0 whenever a
     * category is selected.
     */
    private var similarPageIndex = 0
    val imageAdapterData = MutableLiveData<RAdapter>()
    val imageDecorationData = MutableLiveData<RecyclerView.ItemDecoration>()

    /**
     * The "# ..." heading currently at the start of the editor text, stored without its trailing
     * space; applySimilarProblem uses its length to strip the old heading.
     */
    var titlePrefix = ""
        private set

    /**
     * The count includes the placeholder, so the limit is reached after five real images.
     */
    val isImageLimitReached: Boolean
        get() = imageUris.size >= 6

    /**
     * If the path resolves and ends in ".gif", the image is rejected with a toast; an unresolved
     * (null) path is accepted. No limit check is made here.
     */
    fun addImage(context: Context, uri: Uri) {
        val path = FileUtils.getPath(context, uri)
        if (path != null && path.endsWith(".gif")) {
            ToastUtils.show(context, "不能上传Gif图片")
        } else {
            this.imageUris.add(uri)
            this.imageListData.value = imageUris
        }
    }

    /**
     * The index counts the placeholder at 0; negative indexes are ignored.
     */
    fun removeImage(idx: Int) {
        if (idx < 0) return
        this.imageUris.removeAt(idx)
        this.imageListData.value = imageUris
    }

    /**
     * Returns the passed question text, or an empty string when the extra is absent.
     */
    fun readIntentExtras(intent: Intent): String {
        val categoryId = intent.getIntExtra("CATEGORY_ID", 0)
        val teacherId = intent.getStringExtra("TEACHER_ID")
        val content = intent.getStringExtra("CONTENT")

        this.categoryId = categoryId
        this.teacherId = teacherId

        return content ?: ""
    }

    fun restoreContent(editText: EditText, content: String) {
        if (content.isEmpty()) return

        contentData.value = content
        val result = SpannableString(content)
        // For content like "# Love？rest", titlePrefix becomes "# Love", the text before the first
        // full-width question mark. It is set only when that mark appears after index 0. Only the
        // two "# " characters are tinted.
        if (content.startsWith("# ")) {
            val idx = content.indexOf("？")
            if (idx > 0) {
                titlePrefix = content.substring(0, idx)
            }
            val tintWarning = ForegroundColorSpan(Color.parseColor("#D66E02"))
            result.setSpan(tintWarning, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        editText.setText(result)
    }

    fun setPartnerArchive(archive: CommunityRecordModel?) {
        this.partnerArchive = archive
    }

    /**
     * Fills only the display LiveData from the default record; it does not set selfArchive.
     */
    fun loadSelfArchive() {
        val defaultArchive = UserArchivesManager.getInstance().getRecord()

        avatarData.value = defaultArchive.avatar
        genderIconData.value = defaultArchive.genderIcon
        nameData.value = defaultArchive.name
        cnGenderData.value = defaultArchive.cnGender
        lunarBirthdayData.value = defaultArchive.lunarDate
    }

    fun setSelfArchive(archive: CommunityRecordModel?) {
        this.selfArchive = archive
    }

    /**
     * An idx of -1 removes the heading. Otherwise the old heading plus one separator character is
     * cut and replaced. Example: text "# Foo bar" with titlePrefix "# Foo" gives subIdx 6, leaving
     * "bar"; choosing "Baz" then yields "# Baz bar" and titlePrefix "# Baz". If subIdx reaches
     * past the end, the remaining text becomes empty.
     */
    fun applySimilarProblem(editText: EditText, idx: Int) {
        val sub: String = if (idx == -1) "" else similarProblems[idx].content
        var cur = editText.text.toString()
        if (cur.startsWith("# ")) {
            val subIdx = titlePrefix.length + 1
            cur = cur.substring(if (subIdx >= cur.length) cur.length else subIdx)
        }

        titlePrefix = if (sub.isEmpty()) "" else "# $sub"

        val result: SpannableString = if (sub.isEmpty()) {
            SpannableString(cur)
        } else {
            SpannableString("# $sub $cur").apply {
                val tintWarning = ForegroundColorSpan(Color.parseColor("#D66E02"))
                setSpan(tintWarning, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        editText.setText(result)
        contentData.value = result.toString()
    }

    // Shows the next page of six similar problems, wrapping to the first page
    fun loadSimilarProblemsPage() {
        val bean = category ?: return
        val originList = bean.similarProblems ?: return
        val fullCount = originList.size

        similarProblems.clear()
        // With 14 items, pages cover [0,6), [6,12) and [12,14). The last page index is (14-1)/6 =
        // 2, so after page 2 the index wraps to 0. With an empty list the slice is empty, and
        // (0-1)/6 truncates to 0, so the index stays 0.
        val startIdx = similarPageIndex * 6
        val endIdx = (similarPageIndex + 1) * 6
        val subEndIdx = if (endIdx >= fullCount) {
            fullCount
        } else {
            endIdx
        }
        val subList = bean.similarProblems.subList(startIdx, subEndIdx)
        similarProblems.addAll(subList)

        similarProblemsData.value = similarProblems

        if (similarPageIndex >= ((fullCount - 1) / 6)) {
            similarPageIndex = 0
        } else {
            similarPageIndex += 1
        }
    }

    /**
     * Runs the request in doUILaunch. On failure, or when the data list is null, nothing is
     * published and the callback is not called. A leading category with id 0 is dropped before the
     * list is shown.
     */
    fun loadQuestionCategories(callback: (Int) -> Unit) {
        doUILaunch {
            val publishCategoriesRequest = ApiUrls.questionCategoryUrl()
            val respBeanType = object : TypeToken<CommonRespBean<List<BountyQuestionAskCategoryBean>>>() {}.type
            val converter = ParameterizedTypeRef<CommonRespBean<List<BountyQuestionAskCategoryBean>>>(respBeanType)

            val response = getHttpModel(publishCategoriesRequest, converter = converter)

            if (response.isSuccessful) {
                var result = 0
                response.data?.data?.let { list ->
                    var data = list
                    val item0 = data.firstOrNull()
                    if (item0 != null && item0.id == 0) {
                        data = data.toMutableList()
                        data.removeFirst()
                    }
                    itemsLiveData.value = data
                    // indexOfFirst gives -1 when categoryId is not in the list; coercing to 0
                    // falls back to the first category.
                    result = data.indexOfFirst {
                        it.id == categoryId
                    }.coerceAtLeast(0)
                    selectCategory(result)
                    callback.invoke(result)
                }
            }
        }
    }

    /**
     * An out-of-range index, or an item that is not a category bean, leaves the state unchanged.
     * Each selection restarts similar-problem paging at the first page.
     */
    fun selectCategory(index: Int) {
        val check = itemsLiveData.value?.getOrNull(index) as? BountyQuestionAskCategoryBean ?: return
        this.category = check
        this.needUploadImageData.value = check.isNeedUploadImage == 1
        this.marriageModeData.value = (check.id == 7)

        similarPageIndex = 0
        loadSimilarProblemsPage()
    }

    /**
     * Three paths. Marriage mode creates a paired archive, then opens payment. Otherwise, when no
     * images are required, payment opens at once. Otherwise at least one picked image must upload
     * first.
     */
    fun handleNextJump(
        context: FragmentActivity,
        content: String,
        onActivityResult: (Int, Intent?) -> Unit
    ) {
        if (category == null) return
        val isHepan = marriageModeData.value == true
        val record: CommunityRecordModel?
        if (isHepan) {
            val self = selfArchive
            val partner = partnerArchive
            if (self == null || partner == null) {
                ToastUtils.show(context, "无效合婚档案信息，请补充")
                return
            }
            /**
             * Merges both archives under an empty id; a null result or a pair that fails
             * isEfficientHePanArchive stops with a toast.
             */
            record = UserArchivesManager.mergeHePanArchive("", self, partner)
            if (record == null) {
                ToastUtils.show(context, "无效合婚档案信息，请检查后再试")
                return
            }
            if (!record.isEfficientHePanArchive()) {
                ToastUtils.show(context, "无效合婚档案信息，需不同性别档案，请检查后再试")
                return
            }
            createRecord(context, record) { userArchive ->
                CommunityIntentHelper.goBountyPublishPay(
                    context,
                    category!!,
                    userArchive,
                    content,
                    emptyArray(),
                    teacherId,
                    onActivityResult
                )
            }
            return
        }

        val record2 = UserArchivesManager.getInstance().getRecord()
        if (TextUtils.isEmpty(record2.id)) {
            ToastUtils.show(context, "无效档案信息，请切换")
            return
        }
        // True when needUploadImageData is false, meaning images are not required; a null value
        // gives false here and falls through to the image checks.
        val needUploadImage = needUploadImageData.value == false
        if (needUploadImage) {
            CommunityIntentHelper.goBountyPublishPay(context, category!!, record2, content, emptyArray(), teacherId, onActivityResult)
            return
        }
        // A size of 1 means only the placeholder is present, so no image has been picked.
        if (imageUris.size <= 1) {
            ToastUtils.show(context, "请上传至少一张图片")
            return
        }
        uploadImages(context) { imageUrls ->
            val imgUrls = imageUrls.toTypedArray()
            CommunityIntentHelper.goBountyPublishPay(context, category!!, record2, content, imgUrls, teacherId, onActivityResult)
        }
    }

    /**
     * Shows a loading dialog and saves the archive remotely. The dialog is dismissed on both
     * outcomes. On a non-empty returned id, that id is written into the same object passed to the
     * callback; otherwise a toast is shown and the callback is not called.
     */
    private fun createRecord(
        context: Context,
        userArchives: CommunityRecordModel,
        callback: (CommunityRecordModel) -> Unit
    ) {
        val loading = DialogUtils.showLoadingDialog(context, "创建合盘档案中，请稍候...", true)
        val deviceId = ParamUtil.getDeviceId(context)
        val userId = UserManager.getInstance().token
        CouponApi.saveRecord(
            context,
            "BountyCommunity",
            deviceId,
            userId ?: "",
            "ask_relation_contact",
            userArchives.toRecordModel()
        ) { saved -> val id = saved?.id
            loading.dismiss()
            if (!TextUtils.isEmpty(id)) {
                userArchives.id = id
                callback.invoke(userArchives)
            } else {
                ToastUtils.show("创建合盘档案失败，请重试")
            }
        }
    }

    /**
     * Uploads are started for all images before any is awaited, so they can run at once. They are
     * then awaited in insertion order. On any failure only a toast is shown and callbackListener
     * is not called.
     */
    private fun uploadImages(
        activity: FragmentActivity,
        callbackListener: (List<String>) -> Unit
    ) {
        doUILaunch {
            val popupView = showUploadingPopup(activity)

            // distinctBy keeps the first occurrence, so the placeholder stays at index 0 and is
            // skipped below; a duplicated path is uploaded once.
            val uriList = imageUris.distinctBy { it.path }
            val uriMap = LinkedHashMap<String, Deferred<BountyQuestionPublishImgBean?>?>()

            uriList.forEachIndexed { index, it ->
                if (index == 0) return@forEachIndexed
                it.path?.let { uriPath ->
                    uriMap[uriPath] = uploadImage(activity, it)
                }
            }

            var hasError = false
            val pathMap = LinkedHashMap<String, String?>()
            uriMap.forEach { (path, deferred) ->
                val bean = deferred?.await()
                if (bean == null) {
                    hasError = true
                    return@forEach
                }
                pathMap[path] = bean.url
            }

            // Walks the original list so URLs come back in picking order; a duplicated path adds
            // its URL once per occurrence, and URIs with a null path are left out.
            val resultList = arrayListOf<String>()
            imageUris.forEach {
                it.path?.let { uriPath ->
                    val url = pathMap[uriPath]
                    url?.let { urlN -> resultList.add(urlN) }
                }
            }

            popupView.dismiss()

            if (hasError) {
                ToastUtils.show(activity, "上传图片失败，请重试")
                return@doUILaunch
            }

            callbackListener.invoke(resultList)
        }
    }

    private fun showUploadingPopup(activity: Activity): LoadingPopupView {
        return DialogUtils.showLoadingPopup(
            activity,
            "上传图片中，请稍候"
        )
    }

    /**
     * Returns a Deferred that yields the response's data bean. If the URI cannot be turned into a
     * file, no request is sent and the result is null, which uploadImages counts as a failure.
     */
    private suspend fun uploadImage(
        context: Context,
        fileUri: Uri
    ): Deferred<BountyQuestionPublishImgBean?> = executeAsync {
        val request = HttpRequests.post<CommonRespBean<BountyQuestionPublishImgBean>>(ApiUrls.uploadImageUrl())
        val fileList = ArrayList<File>()
        FileUtils.uriToFile(fileUri, context)?.let {
            fileList.add(it)
        }
        var output: BountyQuestionPublishImgBean? = null
        if (fileList.isNotEmpty()) {
            // The file is sent under the form field "file".
            request.addFileParams("file", fileList)
            val respBeanType = object : TypeToken<CommonRespBean<BountyQuestionPublishImgBean>>() {}.type
            val converter = ParameterizedTypeRef<CommonRespBean<BountyQuestionPublishImgBean>>(respBeanType)
            request.converter(converter)
            val response = request.adapt().execute()
            output = response?.body()?.data
        }
        return@executeAsync output
    }

}
