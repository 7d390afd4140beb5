/*
 * Draws a daily fortune card in Jetpack Compose from a BaZiFortuneInfoBean.TodayBean.
 * TodayFortuneCard is the public entry point: it lays out a white rounded column with four
 * ScoreBar rows and then four InfoRow lines. ScoreBar picks a colour and band label from the
 * score's range and draws a proportional fill over a grey track. No state is held, so every
 * recomposition rebuilds the card from the bean's fields.
 */
package app.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import app.R

/**
 * One line made of a 20dp icon, the label followed by a full-width colon, and the raw value text.
 */
@Composable
private fun InfoRow(modifier: Modifier, icon:Int, label:String, value:String){
    // The caller's modifier is applied first, and the 5dp top padding is added after it, so the
    // gap sits inside whatever size the caller sets.
    Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,modifier = Modifier.then(modifier).padding(top=5.dp)){
        Image(painter = painterResource(id = icon), contentDescription = "",modifier = Modifier.size(20.dp))
        Text(
            text = "$label：",
            modifier = Modifier.padding(start = 5.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp,
        )
        Text(
            text = value,
            modifier = Modifier.padding(start = 3.dp),
            color =Color(0xFF333333),
            fontSize = 14.sp
        )
    }

}

/**
 * One row with three parts: the title, a weighted bar that takes the leftover width, and a 60dp
 * badge naming the score's band.
 */
@Composable
private fun ScoreBar(modifier: Modifier,title:String,score:Int){
    Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,modifier = Modifier.then(modifier).padding(top=4.dp,bottom=4.dp)) {
        val barColor:Color
        val label:String
        // Bands are inclusive ranges checked from high to low; for example, 75 lands in 60..79 and
        // gets the yellow colour. Anything below 20, a negative score, or one above 100 such as
        // 120 falls through to the grey band.
        if(score in 80..100){
            barColor =Color(0xFFFF7144)
            label=stringResource(id = R.string.today_fortune_band_80)
        }else if(score in 60..79){
            barColor =Color(0xFFFDCB27)
            label=stringResource(id = R.string.today_fortune_band_60)
        }else if(score in 40..59){
            barColor =Color(0xFF9BCE64)
            label=stringResource(id = R.string.today_fortune_band_40)
        }else if(score in 20..39){
            barColor =Color(0xFF8D6E64)
            label=stringResource(id = R.string.today_fortune_band_20)
        }else{
            barColor =Color(0xFF9E9E9E)
            label=stringResource(id = R.string.today_fortune_band_0)
        }
        Text(text = title, color = Color(0xFF333333), fontSize = 13.sp)
        Box(
            modifier = Modifier
                .weight(1f)
                .height(18.dp)
                .padding(start = 10.dp, end = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Bar track
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color(0xFFF5F5F5),
                        shape = RoundedCornerShape(4.dp)
                    )
            )
            // The fill and the spacer split the track by weight. For a score of 30 they get 0.3
            // and 0.7, so the fill covers 30% of the width.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Compose rejects a weight that is not positive, so the fill is left out at a
                // score of 0 or below. A score above 100, such as 120, gets weight 1.2 and, with
                // no spacer, fills the whole track.
                if(score/100f>0f){
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(score / 100f)
                            .background(
                                color = barColor,
                                shape = RoundedCornerShape(4.dp)
                            )
                    ) {

                    }

                }
                // This is the same guard for the spacer: at 100 or more its weight would be 0 or
                // negative, so it is skipped and the fill takes the full width.
                if(1-score/100f>0f){
                    Spacer(modifier = Modifier.weight(1-score/100f))
                }
            }
            // This is declared last in the Box so it draws on top of both the track and the fill,
            // centred across the whole bar.
            Text(
                text = "$score%",
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF333333),
                fontSize = 13.sp
            )
        }
        // The badge reuses barColor, so its colour matches the fill for the same band.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .width(60.dp)
                .height(18.dp)
                .background(color = barColor, shape = RoundedCornerShape(4.dp))
        ) {
            Text(
                text = label,
                color = Color(0xFFFFFFFF),
                fontSize = 13.sp,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }

}


@Composable
fun TodayFortuneCard(modifier: Modifier,todayBean:BaZiFortuneInfoBean.TodayBean){
    // The background is applied before the padding, so the 15dp inset falls inside the white
    // rounded area.
    Column (modifier = Modifier
        .then(modifier)
        .background(color = Color.White, shape = RoundedCornerShape(8.dp))
        .padding(15.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(id = R.string.today_fortune_card_scores), color = Color(0xFF000000), fontSize = 15.sp,modifier=Modifier.padding(bottom=10.dp))
        // Each bar pairs a fixed string resource title with one Int score field from the bean, and
        // these four calls set the order on screen.
        ScoreBar(modifier = Modifier.fillMaxWidth(), title =stringResource(id = app.R.string.zjair_tab73) , score = todayBean.score_emotion)
        ScoreBar(modifier = Modifier.fillMaxWidth(), title =stringResource(id = app.R.string.zjair_tab74) , score = todayBean.score_career)
        ScoreBar(modifier = Modifier.fillMaxWidth(), title =stringResource(id = app.R.string.zjair_tab72) , score = todayBean.score_wealth)
        ScoreBar(modifier = Modifier.fillMaxWidth(), title =stringResource(id = app.R.string.zjair_tab75) , score = todayBean.score_today)

        Text(text = stringResource(id = R.string.today_fortune_card_lucky), color = Color(0xFF000000), fontSize = 15.sp,modifier=Modifier.padding(top=15.dp, bottom = 10.dp))
        // The bean's string fields are shown as they are, with no formatting, each next to its own
        // drawable icon.
        InfoRow(Modifier.fillMaxWidth(),R.drawable.fortune_today_icon_color, stringResource(id = app.R.string.zjair_tab66), todayBean.color)
        InfoRow(Modifier.fillMaxWidth(),R.drawable.fortune_today_icon_food, stringResource(id = app.R.string.zjair_tab68), todayBean.food)
        InfoRow(Modifier.fillMaxWidth(),R.drawable.fortune_today_icon_number, stringResource(id = app.R.string.zjair_tab69), todayBean.num)
        InfoRow(Modifier.fillMaxWidth(),R.drawable.fortune_today_icon_caiwei, stringResource(id = app.R.string.zjair_tab67), todayBean.cai_wei)
    }
}
