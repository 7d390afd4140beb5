package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Not written yet: an empty screen, so that CommunityIntentHelper can open it; its view model (BountyPublishViewModel) and binders are still out of the build.
 */
class BountyPublishActivity : AppCompatActivity()
