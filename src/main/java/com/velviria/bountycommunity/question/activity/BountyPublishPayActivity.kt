package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Not written yet: an empty screen, so that CommunityIntentHelper can open it; the publish flow that opens it (BountyPublishViewModel) is still out of the build.
 */
class BountyPublishPayActivity : AppCompatActivity()
