/*
 * Builds the "mine" tab in Jetpack Compose on top of HomeMineFragment, with a user header, an
 * optional price banner and a card of three menu entries. drawContent reads the view model's user
 * info and the isVip flag to pick what to show. onLazyInit asks PayHelper for a price and writes
 * it into priceData, which the banner observes, so the banner redraws when the price arrives. Taps
 * go to private helpers that start activities or show dialogs from _mActivity, and the header tap
 * goes through openUserInfo to either the login or the profile flow.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.home.ui.fragment.HomeMineFragment
import pay.PayHelper
import user.UserManager
import app.login.SytaRexHelper
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwGuidePayFullActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwMineSettingActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.KeFuNumberDialog
import oms.mmc.fortunetelling.fate.elrevan.ui.dialog.ZwRewardDeveloperDialog

class ZwHomeMineFragment : HomeMineFragment() {
    /**
     * Holds the formatted price for the banner. It starts empty, so until onLazyInit's callback
     * runs the banner text is only the unit suffix.
     */
    private val priceData = MutableLiveData("")
    /**
     * When true, drawContent leaves out the price banner. The default is replaced in
     * onViewCreated.
     */
    private var isVip = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before the superclass call so the flag is already set for anything the
        // superclass starts while creating the view.
        isVip = ChannelHelper.isHuaweiChannel()
        super.onViewCreated(view, savedInstanceState)
    }

    @Composable
    override fun drawContent() {
        // Redrawn whenever the user info changes; a null value sends the header down its
        // logged-out branch.
        val userInfo = viewModel.userInfo.observeAsState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.zw_mine_bg))
                .padding(start = 15.dp, end = 15.dp),
            horizontalAlignment = Alignment.Start
        ) {
            renderUserHeader(Modifier
                .fillMaxWidth()
                .padding(top = 80.dp), userInfo)

            if (!isVip) {
                renderPriceBanner(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 18.dp, bottom = 4.dp)
                )
            }

            renderMenuSection(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
            )
        }
    }

    @Composable
    private fun renderPriceBanner(modifier: Modifier = Modifier) {
        // A second gate: even for non-VIP users the banner draws nothing while app check is
        // enabled.
        if (!AppCheckConfig.isAppCheckEnabled()) {
            // The image sets the Box's size, and the price Row is laid over it inside the same
            // Box.
            Box(modifier = modifier.singleClick { openPayPage() }) {
                Image(
                    painter = painterResource(id = R.drawable.zw_mine_price_banner),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                val price = priceData.observeAsState()
                // For example, a priceData value of "9" gives "9元", and a null value becomes ""
                // through orEmpty, giving just "元".
                val priceText = "${price.orEmpty()}元"
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = (66 + 3).dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // Only the price span gets its own colour; the appended tail string
                            // uses the Text's default colour 0xFFC8CCF8.
                            withStyle(style = SpanStyle(color = Color(0xFFF4D4A3))) {
                                append(priceText)
                            }
                            append(stringResource(id = R.string.zwds_disenlong_price_tail))
                        },
                        modifier = Modifier,
                        color = Color(0xFFC8CCF8),
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

            }
        }
    }

    @Composable
    private fun renderMenuSection(modifier: Modifier) {
        Column(modifier = modifier) {
            Text(
                text = (stringResource(id = R.string.zwds_mine_common_function)),
                color = colorResource(id = R.color.zw_mine_title_color),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Padding before background keeps the 15 dp top gap outside the white card, and the
            // last padding adds 15 dp inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .background(
                        color = colorResource(id = R.color.talvavan_white),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The three entries sit left to right in this order, and each passes its own click
                // handler.
                renderMenuItem(
                    Modifier,
                    stringResource(id = R.string.zwds_mine_custom_service),
                    R.drawable.ic_customer_service
                ) { showCustomerServiceDialog() }
                renderMenuItem(
                    Modifier,
                    stringResource(id = R.string.zwds_mine_set),
                    R.drawable.ic_setting
                ) { openSettings() }
                renderMenuItem(
                    Modifier,
                    stringResource(id = R.string.zwds_mine_reward_developer),
                    R.drawable.ic_reward
                ) { showRewardDialog() }
            }
        }
    }

    @Composable
    private fun renderMenuItem(modifier: Modifier, text: String, icon: Int, onClick: () -> Unit) {
        // Padding comes before click, so the 10 dp side margins are not part of the tap target.
        // Only the inner 70 dp tall area responds.
        Column(
            modifier = modifier
                .padding(start = 10.dp, end = 10.dp)
                .height(70.dp)
                .click { onClick() },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(33.dp)
            )
            MaterialText(
                text = text,
                modifier = Modifier.padding(top = 5.dp),
                color = colorResource(id = R.color.zw_mine_text_color),
                fontSize = 13.sp
            )
        }
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun renderUserHeader(modifier: Modifier, userInFo: TalvavanUserInFo?) {
        // With a corner radius equal to the 65 dp size, the clip and border on the logged-in
        // avatar make a circle.
        val avatarSize = 65.dp
        Column(modifier = modifier) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .click { openUserInfo() }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Logged in: Glide loads the avatar URL and shows the default header drawable
                    // if loading fails. Logged out: that drawable is shown directly, without clip
                    // or border.
                    if (userInFo != null) {
                        GlideImage(
                            model = userInFo.avatar,
                            contentDescription = "",
                            modifier = Modifier
                                .size(avatarSize)
                                .clip(RoundedCornerShape(avatarSize))
                                .border(2.dp, colorResource(id = R.color.talvavan_white), RoundedCornerShape(avatarSize)),
                            contentScale = ContentScale.FillBounds,
                            failure = placeholder(painterResource(id = R.drawable.ic_user_header_default))
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ic_user_header_default),
                            contentDescription = "",
                            modifier = Modifier.size(avatarSize),
                            contentScale = ContentScale.FillBounds
                        )
                    }

                    MaterialText(
                        text = if (userInFo != null) userInFo.nickName else stringResource(id = R.string.zwds_mine_not_logged_in),
                        modifier = Modifier.padding(start = 13.dp),
                        color = colorResource(id = R.color.zw_mine_text_color),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The arrow is aligned to the Box's end and drawn over the full-width row.
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_enter),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(20.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }

    /**
     * Takes the opposite branch from the banner gate. With app check enabled it shows the number
     * dialog, and otherwise it opens the web page through WebJumpHelper.
     */
    private fun showCustomerServiceDialog() {
        if (AppCheckConfig.isAppCheckEnabled()) {
            val serviceQQNumberDialog = KeFuNumberDialog(_mActivity)
            serviceQQNumberDialog.showDialog()
        } else {
            WebJumpHelper.initWeb(_mActivity)
        }
    }

    private fun openPayPage() {
        // The Intent is built from the fragment's context but started from _mActivity.
        val intent = Intent(context, ZwGuidePayFullActivity::class.java)
        _mActivity.startActivity(intent)
    }

    private fun openSettings() {
        val intent = Intent(context, ZwMineSettingActivity::class.java)
        _mActivity.startActivity(intent)
    }

    /**
     * Each tap creates a new dialog instance.
     */
    private fun showRewardDialog() {
        ZwRewardDeveloperDialog(_mActivity).showDialog()
    }

    override fun onLazyInit() {
        // The superclass work runs first, and then the price request starts.
        super.onLazyInit()
        // Loads the price shown in the banner, falling back to 9 when none is returned
        PayHelper.requestPrice(context, "103580008") { price ->
            priceData.value = PayHelper.formatPrice(price ?: 9.0f)
        }
    }

    override fun openUserInfo() {
        // Logged out: applyConfig runs on the activity before the login screen opens. Logged in:
        // the profile opens with false as its second argument.
        if (!UserManager.getInstance().isLogin) {
            SytaRexHelper.applyConfig(_mActivity)
            UserManager.getInstance().getLoginService().openLogin(_mActivity)
        } else {
            UserManager.getInstance().getLoginService().openProfile(_mActivity, false)
        }
    }
}
