package com.velviria.bountycommunity.user.componment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.velviria.bountycommunity.bean.CommunityRecordModel

/**
 * The archive a question was asked for: name, gender and birthday of one person, or the pair's
 * names for a couple chart ("ask_relation_contact").
 */
@Composable
fun UserQuestionCardArchiveView(modifier: Modifier, entityName: String?, archiveEntity: CommonRecordInfoBean?) {
    val record = archiveEntity ?: return
    ArchiveCard(modifier, entityName, record.name, record.nameA, record.gender, record.birthday)
}

@Composable
fun UserQuestionCardArchiveView(modifier: Modifier, entityName: String?, archiveEntity: CommunityRecordModel?) {
    val record = archiveEntity ?: return
    ArchiveCard(modifier, entityName, record.name, record.nameA, record.cnGender, record.birthday)
}

@Composable
private fun ArchiveCard(modifier: Modifier, entityName: String?, name: String?, nameA: String?, gender: String?, birthday: String?) {
    val title = if (entityName == "ask_relation_contact") listOfNotNull(name, nameA).joinToString(" & ") else name.orEmpty()
    Column(
        modifier = modifier
            .padding(start = 10.dp)
            .background(Color(0xFFFFF8EE), RoundedCornerShape(6.dp))
            .padding(8.dp)
    ) {
        Text(text = title, color = colorResource(id = R.color.community_color_333), fontSize = 14.sp)
        Text(
            text = listOfNotNull(gender, birthday).joinToString("  "),
            color = colorResource(id = R.color.community_color_999),
            fontSize = 12.sp
        )
    }
}
