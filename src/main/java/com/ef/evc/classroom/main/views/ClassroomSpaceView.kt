/*
 * Shows a two-slot classroom screen: a teacher video pod above a student pod, each created as a
 * placeholder the first time setupViews runs. setupViews sizes both slots from the given aspect
 * ratios and then calls applyFullScreen. In full-screen mode the student slot is hidden and the
 * background takes the full height; otherwise the student slot shows and the background shrinks.
 * Tapping the background switches between the two modes. Participants are placed into these two
 * pods by role rather than getting new pods, and mVideoViewList is kept in step, so setupViews
 * must run before any participant is added or removed.
 */
package com.ef.evc.classroom.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ef.evc.classroom.R
import com.ef.evc.classroom.common.itIsVisible
import com.ef.evc.classroom.rtcProviders.RtcManager

internal class ClassroomSpaceView : ClassroomProviderView {

    private lateinit var teacherPlaceHolder: VideoPodView
    private lateinit var studentPlaceHolder: VideoPodView

    /**
     * Share of the measured height that the background gets when not in full-screen mode;
     * onParticipationLayoutChanged can replace it.
     */
    private var videoHeightRatio = 0.86F
    private var fullScreen = true

    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_space_container, this)
        findViewById<View>(R.id.space_bg).setOnClickListener {
            applyFullScreen(!fullScreen)
        }
    }

    /**
     * Builds a ConstraintLayout dimension-ratio string that fixes the height from the width, with
     * the Float inserted through %s.
     */
    private fun toAspectRatio(ratio: Float) = String.format("H, %s:1", ratio)

    override fun setupViews(ratios: RtcManager.SetupClassroomLayout) {
        itIsVisible = true
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setDimensionRatio(R.id.space_video_student, toAspectRatio(ratios.videoAspectRatio))
        constraintSet.setDimensionRatio(R.id.space_video_teacher, toAspectRatio(ratios.teacherVideoAspectRatio))
        constraintSet.applyTo(this)

        // Placeholders are made only when a container is empty, so calling setupViews again adds
        // no duplicate pods; these are the only places the lateinit pods are assigned.
        if (findViewById<LinearLayout>(R.id.space_video_teacher).childCount == 0) {
            teacherPlaceHolder = VideoPodView.createForPlaceHolder(context, false).also {
                it.setLayoutByClassroomTypeAndRole(RtcManager.ClassroomType.adults_spaces, RtcManager.Role.host)
                it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.showPlaceHolder(VideoPodView.PlaceHolderMode.TeacherNotIn)
            }
            findViewById<LinearLayout>(R.id.space_video_teacher).addView(teacherPlaceHolder)
        }
        if (findViewById<LinearLayout>(R.id.space_video_student).childCount == 0) {
            studentPlaceHolder = VideoPodView.createForPlaceHolder(context, true).also {
                it.setLayoutByClassroomTypeAndRole(RtcManager.ClassroomType.adults_spaces, RtcManager.Role.participant)
                it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            findViewById<LinearLayout>(R.id.space_video_student).addView(studentPlaceHolder)
        }

        // Re-applies the current mode, which is full screen after onRefresh.
        applyFullScreen(fullScreen)
    }

    private fun applyFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        if (fullScreen) {
            findViewById<LinearLayout>(R.id.space_video_student).visibility = View.GONE
            findViewById<View>(R.id.space_bg).layoutParams.height = measuredHeight
        } else if (!fullScreen) {
            findViewById<LinearLayout>(R.id.space_video_student).visibility = View.VISIBLE
            findViewById<View>(R.id.space_bg).layoutParams.height = (measuredHeight * videoHeightRatio).toInt()
        }

        // On tablets the teacher pod is centred vertically in full-screen mode and pinned to the
        // top otherwise.
        if (isTablet) {
            ConstraintSet().apply {
                clone(this@ClassroomSpaceView)
                setVerticalBias(R.id.space_video_teacher, if (fullScreen) 0.5F else 0F)
                applyTo(this@ClassroomSpaceView)
            }
        }
    }

    override fun toggleVideo(enable: Boolean) {
        itIsVisible = enable
    }

    override fun onDestroy() {
        super.onDestroy()
        itIsVisible = false
    }

    override fun onParticipationLayoutChanged(layout: RtcManager.SetParticipantsLayout) {
        val toolbarFrame = layout.toolbarFrame
        if (toolbarFrame != null) {
            // Calculate the videoHeight based on the toolbar frame.
            videoHeightRatio = (1F - toolbarFrame.height)
        }
    }

    override fun onAddParticipants(
        pas: List<RtcManager.Participant>,
        onAdded: (participant: RtcManager.Participant, container: ViewGroup, oldId: String?) -> Unit
    ) {
        for (participant in pas) {
            // Finds a pod already holding this role. If a different user holds it, that user's id
            // becomes oldId, is dropped from the map and is passed to onAdded so the caller can
            // detach that user's stream.
            val oldId = mVideoViewList.values.firstOrNull { it.userRole == participant.role }
                ?.let {
                    if (it.userId != participant.rtcId) it.userId else null
                }
            if (oldId != null) {
                mVideoViewList.remove(oldId)
            }

            // Every role other than host goes to the single student pod, so a newer participant
            // replaces the earlier one in that slot.
            val vpv = if (participant.role == RtcManager.Role.host) teacherPlaceHolder else studentPlaceHolder
            vpv.showVideoView()
            vpv.setParticipant(participant)
            mVideoViewList[participant.rtcId] = vpv
            onAdded(participant, vpv.videoContainer, oldId)
        }
    }

    override fun onRemoveParticipants(
        pas: List<RtcManager.Participant>,
        onRemoved: (participant: RtcManager.Participant) -> Unit
    ) {
        for (participant in pas) {
            // The placeholder depends on which slot held the user: TeacherNotIn for the teacher
            // slot, Loading for the student slot. The map removal and callback run even when
            // neither slot matched.
            teacherPlaceHolder.apply {
                if (this.userId == participant.rtcId) {
                    showPlaceHolder(VideoPodView.PlaceHolderMode.TeacherNotIn)
                }
            }
            studentPlaceHolder.apply {
                if (this.userId == participant.rtcId) {
                    showPlaceHolder(VideoPodView.PlaceHolderMode.Loading)
                }
            }
            mVideoViewList.remove(participant.rtcId)
            onRemoved(participant)
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Only resets the flag; the layout changes when setupViews next calls applyFullScreen.
        fullScreen = true
    }
}
