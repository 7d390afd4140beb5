package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Not written yet: an empty screen, so that CommunityIntentHelper can open it; its fragment (BaseBountyFragment) needs BountyQuestionViewModel, BaseCommunityListFragment and the question binders, which the tree lacks.
 */
class BountyQuestionActivity : AppCompatActivity()
