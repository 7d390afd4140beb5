/*
 * Renders a promotional card block: an optional title card, then a row with one large image on the
 * left and up to two stacked images on the right. The left image's measured height is stored in
 * remembered state, and the right column is sized to that height so both sides line up. Every
 * image click goes to the shared ad click handler in BCPageConfig, together with the activity held
 * by the row.
 */
package app.fortune.contacts

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import card.CardItemBase
import coil3.compose.AsyncImage
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.fortunetelling.fate.elrevan.bean.ZwConfigAdIndexElreVanEnterBean
import oms.mmc.repository.dto.model.AdContentModel
import oms.mmc.util.DensityUtil
import appcontext.AppContextProvider
import widget.ContactArchiveCard

/**
 * Keeps the activity so click handlers can pass it to the ad click handler.
 */
class ElreVanEnterAdRow(
    private val activity: Activity,
) : CardItemBase<ZwConfigAdIndexElreVanEnterBean>() {
    @Composable
    override fun renderItem(item: ZwConfigAdIndexElreVanEnterBean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {
            // The title card is drawn whenever the flag is set, even if the image row below is
            // skipped.
            if(item.isShowTitle){
                ContactArchiveCard(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 10.dp),
                    item.title
                )
            }
            val data = item.dataList
            if (data != null) {
                val firstModel = data.firstOrNull()
                // The first entry feeds the left image and the rest feed the right column, so a
                // list of three gives one left image and two right images.
                val rightModels = data.drop(1)
                // The image row needs at least two entries; with a null, empty or one-entry list
                // only the optional title shows.
                if (firstModel != null && rightModels.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Height of the main image in dp, measured once; the right column uses it.
                        var contentHeight by remember { mutableIntStateOf(0) }
                        AsyncImage(
                            model = firstModel.img ?: "",
                            contentDescription = "",
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1.064f)
                                .onSizeChanged {
                                    // The height is taken only from the first measurement, so
                                    // later size changes of the left image do not resize the right
                                    // column.
                                    if (contentHeight == 0) {
                                        contentHeight =
                                            DensityUtil.px2dp(
                                                AppContextProvider.instance.context,
                                                it.height
                                            )
                                    }
                                }
                                .click {
                                    onMainImageClick(firstModel)
                                },
                        )

                        Spacer(Modifier.width(15.dp))
                        // Until the left image is measured this column is 0 dp tall. For example,
                        // a 160 dp wide left image at ratio 1.064 is about 150 dp tall, so two
                        // right images share 150 minus the 15 dp gap and get about 67.5 dp each.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .height(contentHeight.dp),
                            verticalArrangement = Arrangement.spacedBy(15.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Only indices 0 and 1 are drawn, and any further entries are ignored.
                            // With a single entry, that image fills the whole column height.
                            rightModels.forEachIndexed { index, adContentModel ->
                                if (index < 2) {
                                    AsyncImage(
                                        model = adContentModel.img ?: "",
                                        contentDescription = "",
                                        contentScale = ContentScale.FillBounds,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .weight(1f)
                                            .click {
                                                onItemClick(adContentModel)
                                            },
                                    )
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * If no handler is registered, the click does nothing.
     */
    private fun onMainImageClick(model: AdContentModel) {
        BCPageConfig.adClickHandler?.invoke(activity, model)
    }

    /**
     * Uses the same handler and activity as the left image, so both sides behave the same on
     * click.
     */
    private fun onItemClick(item: AdContentModel) {
        BCPageConfig.adClickHandler?.invoke(activity, item)
    }

}
