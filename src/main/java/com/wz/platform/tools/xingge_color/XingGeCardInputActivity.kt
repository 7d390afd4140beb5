/*
 * Shows a scrollable card-information input page and, on confirm, hands the built record to the
 * result screen. drawContent creates one ContactArchiveForm and passes that same object to
 * XingGeInputScreen, to the import-from-archive link and to the confirm button, so typed and
 * imported values end up in one form. Importing opens archive selection and fills the form only
 * when a ContactArchive comes back. Confirming asks the form to build a record and opens the
 * result page only when that record is not null.
 */
package com.wz.platform.tools.xingge_color

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.tools.R
import com.wz.platform.tools.util.ToolNavigator
import app.topbar.TopBar
import oms.mmc.compose.fast.ext.click
import initializer.ActivityInitializer

/**
 * 星格色彩 · 卡片信息输入页
 */
class XingGeCardInputActivity : BaseWzComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window and status bar setup run after super.onCreate, once the base activity has
        // finished its own initialisation.
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
    }

    @Composable
    override fun drawContent() {
        // Created once here and shared by the input screen, the import link and the confirm
        // button, so all three act on the same form state.
        val inputState = rememberContactArchiveForm()
        val themeColor = colorResource(id = R.color.theme_color_bazi)

        // The outer column stacks the top bar, a weighted scrolling middle and a note that stays
        // outside the scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.base_color_f5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.xingge_color_input_title),
                true
            )

            // weight(1f) gives this area all the height left after the top bar and the bottom
            // note, so the note stays visible while the form scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Box lays its children over each other at TopStart, so the white card is drawn on
                // top of the header image rather than below it.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.bz_xg_card_input_top_img),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    // The outer top padding of 133 + 4 = 137 dp pushes the card down so it
                    // overlaps only the lower part of the image. The second padding, applied after
                    // clip and background, insets the content inside the white card.
                    Column(
                        modifier = Modifier
                            .padding(start = 15.dp, top = 133.dp + 4.dp, end = 15.dp, bottom = 15.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(id = R.color.white))
                            .padding(horizontal = 15.dp, vertical = 14.dp)
                    ) {
                        // The activity is passed in so the input screen can use it as its host
                        // context.
                        XingGeInputScreen(
                            activity = this@XingGeCardInputActivity,
                            modifier = Modifier.fillMaxWidth(),
                            themeColor = themeColor,
                            inputState = inputState
                        )
                        Spacer(modifier = Modifier.height(15.dp))
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // Tapping opens archive selection. A chosen archive is written into
                            // the same shared form through importFromArchive.
                            Text(
                                text = stringResource(id = R.string.xingge_color_input_import_from_archive),
                                modifier = Modifier.click { importFromArchive(inputState) },
                                color = colorResource(id = R.color.theme_color_bazi),
                                fontSize = 12.sp,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))
                // The confirm button sits inside the scrolling area below the card, so it moves
                // with the form.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .height(50.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(id = R.color.color_2b3043))
                        .singleClick {
                            saveRecord(inputState)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.xingge_color_input_confirm),
                        color = colorResource(id = R.color.white),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))
            }

            // Placed outside the weighted scroll column, this note stays pinned at the bottom of
            // the screen.
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.xingge_color_input_note),
                    color = colorResource(id = R.color.base_color_999),
                    fontSize = 12.sp,
                )
            }
        }
    }

    /**
     * Opens archive add-or-select in "select_normal" mode. The callback's result data may be null,
     * or may lack a ContactArchive under "archive"; in either case the safe cast yields null and
     * the form is left unchanged.
     */
    private fun importFromArchive(inputState: ContactArchiveForm) {
        ArchiveIntentHelper.goArchiveAddOrSelect(
            context = this,
            fromType = "select_normal"
        ) { data ->
            val archive = data?.getSerializableExtra("archive") as? ContactArchive
            if (archive != null) {
                inputState.fillFromArchive(archive)
            }
        }
    }

    private fun saveRecord(inputState: ContactArchiveForm) {
        // buildRecordModel yields null when it cannot produce a record. The early return then
        // keeps the user on this page and opens nothing. It receives the activity so it has a
        // context to work with.
        val finalRecord = inputState.buildRecordModel(activity = this) ?: return
        ToolNavigator.openXingGeResult(this, finalRecord)
    }
}
