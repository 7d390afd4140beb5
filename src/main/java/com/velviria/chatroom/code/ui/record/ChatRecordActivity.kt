/*
 * Shows a chat history list whose voice messages can be played one at a time. When the view is
 * ready, the view model reads the intent and loads messages, then the adapter takes the new list
 * and scrolls to the end; pulling to refresh loads more history the same way. Binders get a
 * SoundItemCallback, whose voice clicks drive the shared AudioPlayer. The activity's currentSound
 * and playingPosition record which row is playing, and destroying the activity stops playback.
 */
package com.velviria.chatroom.code.ui.record

import android.net.Uri
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.chatroom.R
import com.velviria.chatroom.audio.AudioPlayer
import com.velviria.chatroom.code.MsgTypeRegister
import com.velviria.chatroom.code.item.BaseViewBinder
import com.velviria.chatroom.code.viewModel.ChatRecordHistoryViewModel
import com.velviria.chatroom.databinding.ChatRoomActivityChatRecordListBinding
import com.velviria.chatroom.tim.code.MediaDownloader
import com.velviria.chatroom.tim.code.convert.TIMChatModel
import com.velviria.chatroom.util.ActionHandler
import analytics.EventTracker
import com.velviria.chatroom.widget.recyclerview.ChatItemDecoration
import media.PlaybackCallback
import java.io.File
import oms.mmc.fast.multitype.RAdapter
import app.resources.getResString
import toast.ToastUtils

@Route(path = "/chatroom/chat_record_list")
class ChatRecordActivity : BaseCommunityActivity<ChatRoomActivityChatRecordListBinding>() {
    /**
     * Model now playing, or null when nothing plays; playingPosition holds its adapter index, or
     * -1.
     */
    private var currentSound: TIMChatModel? = null
    private var playingPosition = -1
    private val historyViewModel by viewModels<ChatRecordHistoryViewModel>()
    private val adapter = RAdapter()
    private val soundCallback = SoundItemCallback(this)
    
    private fun setupRecyclerView() {
        // The adapter is given the view model's list before anything loads; each later load swaps
        // in the updated list.
        adapter.swapData(historyViewModel.messages)
        viewBinding.recyclerView.setAdapter(adapter)
        viewBinding.recyclerView.addItemDecoration(ChatItemDecoration())
        viewBinding.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        val registry = MsgTypeRegister(adapter, soundCallback)
        registry.registerBinders()
    }
    
    private fun stopPlayback() {
        // Acts only while a sound is playing: it stops the player, clears the flag and redraws the
        // old row so its playing state goes away.
        currentSound?.let {
            AudioPlayer.getInstance().stop()
            currentSound?.isPlaying = false
            adapter.notifyItemChanged(playingPosition)
            currentSound = null
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        historyViewModel.initFromIntent(intent)
        // Runs after the first load; scrolling to the end shows the newest record.
        historyViewModel.loadData {
            adapter.swapDataWithDiff(historyViewModel.messages)
            adapter.notifyDataSetChanged()
            viewBinding.recyclerView.scrollToEnd()
        }
    }

    // Pulling the list loads further history records
    private fun onRefreshRequested() {
        historyViewModel.loadMoreData {
            viewBinding.refreshLayout.finishRefresh()
            adapter.swapDataWithDiff(historyViewModel.messages)
            adapter.notifyDataSetChanged()
        }
    }

    override fun createBinding(): ChatRoomActivityChatRecordListBinding {
        return ChatRoomActivityChatRecordListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setupRecyclerView()
    }

    override fun onDestroy() {
        stopPlayback()
        super.onDestroy()
    }

    class SoundItemCallback(private val activity: ChatRecordActivity) : BaseViewBinder.ItemActionListener {
        /**
         * Set once a playback has been finished, so a second finishPlayback for the same sound
         * skips the row update but still clears the shared state.
         */
        private var playbackFinished = false
        
        private fun finishPlayback(model: TIMChatModel?, index: Int) {
            model ?: return
            // Example: tapping the playing row calls finishPlayback, which redraws the row and
            // sets the flag; if onComplete then arrives for that sound, the row is not touched
            // again.
            if (!playbackFinished) {
                model.isPlaying = false
                activity.adapter.notifyItemChanged(index)
            }
            activity.currentSound = null
            playbackFinished = true
            activity.playingPosition = -1
        }

        override fun onSenderClick(uid: String) {
        }

        override fun onHistoryClick() {
        }

        override fun clickVoice(sound: TIMChatModel, index: Int) {
            // Tapping the row that is playing stops it, while tapping another row first stops
            // whatever is playing.
            if (activity.currentSound == sound) {
                AudioPlayer.getInstance().stop()
                finishPlayback(activity.currentSound, index)
            } else {
                activity.stopPlayback()
                // The position is set before the path check; if no file is found, finishPlayback
                // resets it to -1.
                activity.playingPosition = index
                val soundPath = MediaDownloader.getSoundPath(sound.message)
                if (soundPath != null) {
                    sound.isPlaying = true
                    activity.adapter.notifyItemChanged(index)
                    activity.currentSound = sound
                    // Cleared for each new playback so that its completion updates its row.
                    playbackFinished = false
                    val soundUri = Uri.fromFile(File(soundPath))
                    EventTracker.onEvent("P_startPlayRecord", soundUri.toString())
                    // The listener keeps this model and index, so completion finishes the row that
                    // started it.
                    AudioPlayer.getInstance().play(activity, soundUri, PlaybackListener(this, sound, index))
                } else {
                    ToastUtils.show(getResString(R.string.chat_audio_not_cache_please_try_later))
                    // With no cached file, the tapped item is reset through the same path as a
                    // finished playback.
                    finishPlayback(sound, index)
                }
            }
        }

        override fun getMessageActions(): ActionHandler {
            return ActionHandler(activity.viewBinding.root, activity)
        }

        class PlaybackListener(private val callback: SoundItemCallback, private val model: TIMChatModel, private val index: Int) : PlaybackCallback {

            override fun onStart(uri: Uri) {
            }

            override fun onComplete(uri: Uri) {
                // Completion resets the item's flag, redraws its row and clears the activity's
                // playing state.
                callback.finishPlayback(model, index)
            }

            override fun onError(uri: Uri) {
            }
        }
    }
}
