/*
 * Arranges classroom video pods inside this view: a row of teacher and student pods in a video
 * container, and pods that float over the content area. A participation-layout change first sizes
 * and positions the container from fractional frame values. Then relayoutVideoPods splits
 * participants into hosts and others and computes pod widths and a centering start margin.
 * layoutStudentPods and addTeacherPods add the pods left to right, sharing the placedCount
 * counter. Participants that carry a position have their inner video views moved into this view by
 * layoutFloatingPods and put back by restoreFloatingVideoPod, both under floatingLock. setupViews
 * must run before any relayout, because all pod sizing reads mRatios.
 */
package com.ef.evc.classroom.main.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ef.evc.classroom.R
import com.ef.evc.classroom.common.Utils
import com.ef.evc.classroom.common.getActualDimensionPxSize
import com.ef.evc.classroom.common.itIsVisible
import com.ef.evc.classroom.logs.FMLog
import com.ef.evc.classroom.logs.Logger
import com.ef.evc.classroom.main.ClassroomMainWebFragment
import com.ef.evc.classroom.rtcProviders.RtcManager.LayoutInfo
import com.ef.evc.classroom.rtcProviders.RtcManager.MediaStatus
import com.ef.evc.classroom.rtcProviders.RtcManager.Participant
import com.ef.evc.classroom.rtcProviders.RtcManager.Role
import com.ef.evc.classroom.rtcProviders.RtcManager.SetParticipantsLayout
import com.ef.evc.classroom.rtcProviders.RtcManager.SetupClassroomLayout
import com.ef.evc.classroom.rtcProviders.RtcManager.VideoParticipationMode
import java.text.MessageFormat
import java.util.TreeSet

/**
 * Pods are looked up in mVideoViewList by rtcId and participants are read from mParticipantList;
 * this class uses both but does not declare them.
 */
class ClassroomEvcView : ClassroomProviderView {

    /**
     * Row holding the teacher and student pods; it is set in onFinishInflate, so any use before
     * inflation throws.
     */
    private lateinit var mVideoContainer: ViewGroup
    /**
     * Space in pixels between neighbouring pods and above and below the row; read from a dimension
     * resource with 8 as fallback.
     */
    private var videoMargin = 0
    /**
     * Single teacher placeholder pod, created while no host is present, reused across relayouts
     * and dropped once a host joins.
     */
    private var teacherHolder: VideoPodView? = null
    /**
     * Rebuilt from the participant list on every relayout: hosts go to teachers, everyone else to
     * students.
     */
    private val teachers = mutableListOf<Participant>()
    private val students = mutableListOf<Participant>()
    /**
     * Pods standing in for absent participants; each group's placeholders are added after that
     * group's real pods.
     */
    private val teacherPlaceholders = mutableListOf<VideoPodView>()
    private val studentPlaceholders = mutableListOf<VideoPodView>()
    /**
     * Width in pixels of the video container, derived from the video frame's width fraction.
     */
    private var videoContainerWidth = 0
    /**
     * Aspect ratios stored by setupViews; reading this earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRatios: SetupClassroomLayout
    /**
     * Pods added to the container in the current pass. The first pod gets the centering margin,
     * and the teacher block is inserted when this reaches half the student slots.
     */
    private var placedCount = 0
    /**
     * How much shorter student pods are than teacher pods, in pixels; recomputed on every relayout
     * with two or more students.
     */
    private var gap: Int = 60

    /**
     * Guards changes to floatingPods and the moving of inner video views between pods and this
     * view.
     */
    private val floatingLock = Any()
    /**
     * Video pods currently floating over the content area
     */
    private val floatingPods = mutableListOf<VideoPodView>()

    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflation happens here rather than in the constructors, so mVideoContainer exists only after
     * this call.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.view_evc_container, this)
        mVideoContainer = findViewById(R.id.evc_video_container)
        videoMargin = context.getActualDimensionPxSize(R.dimen.video_pod_margin, 8)
    }


    /**
     * Entry point for layout updates: resizes the container, lays out the pod row again, then
     * refreshes floating pods. Does nothing while detached, since every size is a fraction of this
     * view's measured size.
     */
    override fun onParticipationLayoutChanged(layout: SetParticipantsLayout) {
        if (!isAttachedToWindow) {
            return
        }

        layout.videoFrame?.let { frame ->
            val containerHeight = measuredHeight.toFloat()

            // Frame values are fractions, so with measuredWidth 1000 and frame.x 0.1 the container
            // starts 100 px from the start edge.
            val marginLeft = (measuredWidth * frame.x).toInt()
            Logger.i(
                TAG,
                MessageFormat.format(
                    ">>> left margin of VideoContainer : {0} | total : {1} | factor: {2}",
                    marginLeft,
                    measuredWidth,
                    frame.x
                )
            )

            // The vertical offset goes through translation y, while width, height and start margin
            // go into the layout params.
            mVideoContainer.y = (frame.y) * containerHeight
            videoContainerWidth = (measuredWidth * frame.width).toInt()
            (mVideoContainer.layoutParams as ViewGroup.MarginLayoutParams).let { mlp ->
                mlp.width = videoContainerWidth
                mlp.height = (frame.height * containerHeight).toInt()
                mlp.setMarginStart(marginLeft)
            }
        }

        // Runs even when videoFrame is null, keeping the container size from the last frame.
        relayoutVideoPods(layout.videoFrame, mParticipantList)

        if (mParticipantList.isNotEmpty()) {
            if (floatingPods.isNotEmpty()) {
                // findFloatingPod matches by rtcId, so participants that are not floating are
                // skipped here.
                mParticipantList.forEach {
                    val existedFloatingPod = findFloatingPod(it.rtcId) ?: return@forEach
                    // A floating pod whose participant has no position any more goes back to the grid
                    if (it.position == null) {
                        restoreFloatingVideoPod(it.rtcId, true)
                    }
                }
            }
            // TreeSet with the zIndex comparator; participants sharing a zIndex are ordered by
            // rtcId, so each of them is laid out as floating.
            val floatingParticipants = TreeSet(ParticipantZIndexComparator)
            mParticipantList.forEach {
                if (it.position != null) {
                    floatingParticipants.add(it)
                }
            }
            // layoutFloatingPods puts back every floating pod before floating this set again, so
            // the set alone decides which pods float.
            if (floatingParticipants.isNotEmpty()) {
                layoutFloatingPods(floatingParticipants, layout)
            }
        }
    }

    /**
     * Returns the floating pod whose userId equals the given rtcId, or null when that participant
     * is not floating.
     */
    private fun findFloatingPod(userId: String) = floatingPods.find { it.userId == userId }

    /**
     * Must run before the first relayout, since sizePod and relayoutVideoPods read mRatios. Also
     * puts back any pods still floating from an earlier setup.
     */
    override fun setupViews(ratios: SetupClassroomLayout) {
        this.mRatios = ratios
        clearVideoPodFloatings()

        itIsVisible = true
    }

    /**
     * Also sets the visibility of each floating pod's inner video view, which is a direct child of
     * this view while floating.
     */
    override fun toggleVideo(enable: Boolean) {
        itIsVisible = enable
        for (floatingPod in floatingPods) {
            floatingPod.innerVideoView.itIsVisible = enable
        }
    }

    /**
     * Layout teacher's pods and put them into [mVideoContainer]
     */
    private fun addTeacherPods(
        podWidth: Int,
        leftMargin: Int
    ) {
        // Real teacher pods come first. A teacher without a pod in mVideoViewList is skipped and
        // does not advance placedCount.
        if (teachers.size > 0) {
            teachers.forEach { p ->
                val marginStart: Int = if (placedCount == 0) leftMargin else videoMargin
                val podView = mVideoViewList[p.rtcId] ?: return@forEach
                sizePod(podView, podWidth, marginStart)
                Log.d(TAG, "relayoutVideoPods, add view for teacher: ${p.rtcId}")
                mVideoContainer.addView(podView)
                placedCount++
            }
        }

        // Placeholders follow the real teachers at the same width and continue the same count.
        if (teacherPlaceholders.size > 0) {
            teacherPlaceholders.forEach { p ->
                val leftMarging = if (placedCount == 0) leftMargin else videoMargin
                sizePod(p, podWidth, leftMarging)
                Log.d(
                    TAG, "relayoutVideoPods, add view for teacher placeholder: $placedCount"
                )
                mVideoContainer.addView(p)
                placedCount++
            }
        }
    }

    /**
     * Adds all pods in display order. With no students, only teachers are added. With one,
     * teachers come first and the student after. With more, students fill the left half, the
     * teacher block goes in the middle, and the rest follow.
     */
    private fun layoutStudentPods(
        studentTotalNum: Int,
        temp_studentrightSideNum: Int,
        teacherNewWidth: Int,
        studentNewWidth: Int,
        marginLeft: Int
    ) {
        // temp_studentrightSideNum is the student count rounded up to even, so 3 students give 4
        // and the teachers go in after 2 placed pods.
        val finalStudentRightSideNum = temp_studentrightSideNum / 2
        fmLog.i(
            TAG,
            MessageFormat.format(
                "relayoutVideoPods, studentTotalNum : {0}, temp_Student_List : {1}, temp_Student_PlaceHolders {2}",
                studentTotalNum,
                students.size,
                studentPlaceholders.size
            )
        )
        when (studentTotalNum) {
            0 -> {
                addTeacherPods(teacherNewWidth, marginLeft)
            }

            1 -> {
                addTeacherPods(teacherNewWidth, marginLeft)

                // studentTotalNum 1 means the two lists hold one entry between them, so exactly
                // one of these two blocks adds a pod.
                if (students.size == 1) {
                    students.forEach { p ->
                        val marginStart: Int = if (placedCount == 0) marginLeft else videoMargin
                        val podView = mVideoViewList[p.rtcId] ?: return@forEach
                        sizePod(podView, studentNewWidth, marginStart)

                        Log.d(
                            TAG,
                            "relayoutVideoPods, add view for student: ${p.rtcId}"
                        )
                        mVideoContainer.addView(podView)
                        placedCount++
                    }
                }
                if (studentPlaceholders.size == 1) {
                    studentPlaceholders.forEach { p ->
                        val leftMarging = if (placedCount == 0) marginLeft else videoMargin
                        sizePod(p, studentNewWidth, leftMarging)
                        Log.d(
                            TAG,
                            "relayoutVideoPods, add view for student placeholder: $placedCount"
                        )
                        mVideoContainer.addView(p)
                        placedCount++
                    }
                }
            }

            else -> {
                if (students.size > 0) {
                    students.forEach { p ->
                        val marginStart = if (placedCount == 0) marginLeft else videoMargin
                        val podView = mVideoViewList[p.rtcId] ?: return@forEach
                        sizePod(podView, studentNewWidth, marginStart)

                        fmLog.i(
                            TAG,
                            "relayoutVideoPods, add view for student: ${p.rtcId}"
                        )
                        mVideoContainer.addView(podView)
                        placedCount++
                        if (placedCount == finalStudentRightSideNum) {
                            // Fires at most once per pass, because placedCount only grows and
                            // adding teachers pushes it past the half mark.
                            addTeacherPods(teacherNewWidth, marginLeft)
                        }
                    }
                }
                // Student placeholders continue the same count, so the teacher block can also land
                // between placeholders.
                if (studentPlaceholders.size > 0) {
                    studentPlaceholders.forEach { p ->
                        val marginStart: Int =
                            if (placedCount == 0) marginLeft else videoMargin
                        sizePod(p, studentNewWidth, marginStart)
                        fmLog.i(
                            TAG,
                            "relayoutVideoPods, add view for student placeholder: $placedCount"
                        )
                        mVideoContainer.addView(p)
                        placedCount++
                        if (placedCount == finalStudentRightSideNum) {
                            addTeacherPods(teacherNewWidth, marginLeft)
                        }
                    }
                }
            }
        }
    }

    /**
     * Height follows from width and videoAspectRatio; for example, width 160 with ratio 16/9 gives
     * height 90. The pod must already carry LinearLayout.LayoutParams, or the cast throws.
     */
    private fun sizePod(pod: VideoPodView, width: Int, marginStart: Int) {
        val height = (width / mRatios.videoAspectRatio).toInt()
        val lp: LinearLayout.LayoutParams = (pod.layoutParams as LinearLayout.LayoutParams).apply {
            this.width = width
            this.height = height
            this.leftMargin = marginStart
        }

        // Reassigning the params makes the pod request a new layout.
        pod.layoutParams = lp
    }

    /**
     * Computes the widths and the start margin for the pod row, clears both containers and adds
     * the pods again from scratch.
     */
    private fun relayoutVideoPods(
        videoLayout: LayoutInfo?,
        listParticipant: List<Participant>,
    ) {
        if (!isAttachedToWindow) return
        teachers.clear()
        students.clear()


        listParticipant.forEach {
            // Only Role.host counts as a teacher; every other role is laid out as a student.
            if (it.role == Role.host) {
                teachers.add(it)
            } else {
                students.add(it)
            }
        }
        fmLog.i(
            TAG,
            MessageFormat.format(
                "relayoutVideoPods, teachers: {0}, students: {1}",
                teachers.size,
                students.size
            )
        )


        // Pod height is bounded by the container height from its layout params, less one margin
        // above and below. Teacher width follows from that height through the aspect ratio.
        val videoContainerHeight = mVideoContainer.layoutParams.height
        val availableHeight = videoContainerHeight - videoMargin * 2

        val ratio = mRatios.videoAspectRatio
        var newTeacherWidth = (availableHeight * ratio).toInt()
        var newStudentWidth = 0


        // With no host present, one teacher placeholder is shown; it is created only once and then
        // reused.
        if (teachers.size <= 0) {
            if (teacherPlaceholders.size <= 0) {
                fmLog.i(TAG, "relayoutVideoPods, begin to create teacher holder")

                if (teacherHolder == null) {
                    teacherHolder =
                        VideoPodView.createForPlaceHolder(context, true)

                    teacherHolder?.showPlaceHolder(VideoPodView.PlaceHolderMode.TeacherNotIn)
                }

                teacherPlaceholders.add(teacherHolder!!)

            }
        } else {
            // Once a host is present, the placeholder is removed from the list and forgotten, so
            // the next host-less pass creates a new one.
            if (teacherHolder != null && teacherPlaceholders.size > 0) {
                fmLog.i(TAG, "relayoutVideoPods, remove teacher holder")

                teacherPlaceholders.remove(teacherHolder as VideoPodView)
                teacherHolder = null
            }
        }
        fmLog.i(
            TAG,
            MessageFormat.format(
                "relayoutVideoPods placeholder teacher: {0}, student: {1}",
                teacherPlaceholders.size,
                studentPlaceholders.size
            )
        )


        // total counts teacher slots, totals counts student slots and totals2 counts all pods,
        // placeholders included.
        val total = this.teachers.size + this.teacherPlaceholders.size
        val totals = this.students.size + this.studentPlaceholders.size
        val totals2 = total + totals

        videoLayout?.let { videoContainerWidth = (measuredWidth * it.width).toInt() }
        var newLeftMargin = 0
        var temp_studentrightSideNum = 0

        // teacher, student
        if (totals <= 1) {
            // at most one student: all pods in a row, center aligned
            val totalWidth = newTeacherWidth * totals2 + (totals2 - 1) * videoMargin
            // Single-row case where all pods share the teacher width. Example: container 1000,
            // margin 8, width 300 and two pods need 608 px, so the start margin is (1000 - 600 -
            // 8) / 2 = 196. With a 500 px container, each width becomes (500 - 8) / 2 = 246.
            if (totalWidth <= videoContainerWidth) {
                newLeftMargin = (videoContainerWidth - newTeacherWidth * totals2 - (totals2 - 1) * videoMargin) / 2
            } else {
                // total width exceed
                newTeacherWidth = (videoContainerWidth - videoMargin * (totals2 - 1)) / totals2
            }
            newStudentWidth = newTeacherWidth
        } else {
            // students display in left and right, auto center aligned.
            val rightSideNum = totals % 2 + totals
            // rightSideNum is the student count rounded up to even (3 becomes 4, 4 stays 4), and
            // width is reserved for that many student slots.
            temp_studentrightSideNum = rightSideNum
            // Student pods are shorter than teacher pods by gap: 20 percent of the available
            // height on tablets, 8 dp on phones.
            if (isTablet) {
                gap = (availableHeight * 0.2).toInt()
            } else {
                gap = Utils.dpToPixels(context, 8)
            }
            newStudentWidth = ((availableHeight - gap) * ratio).toInt()

            // Sum of all pod widths plus one margin between each pair of neighbours.
            val maxRequiredWidth = newTeacherWidth * total +
                    newStudentWidth * rightSideNum + videoMargin * (total + rightSideNum - 1)

            Logger.d(
                TAG,
                " >>> maxRequiredWidth : $maxRequiredWidth | videoContainerWidth : $videoContainerWidth"
            )
            if (maxRequiredWidth <= videoContainerWidth) {
                newLeftMargin = (videoContainerWidth -
                        newTeacherWidth * total - newStudentWidth * rightSideNum - videoMargin * (total + rightSideNum - 1)) / 2
            } else {
                // resize teachers and students width....
                val rate =
                    (videoContainerWidth - videoMargin * (total + rightSideNum - 1)) * 1f / (newTeacherWidth * total + newStudentWidth * rightSideNum)

                // Teacher width is scaled by the space left after margins divided by the combined
                // pod width. Example: container 700, total 1, rightSideNum 2, margin 8, teacher
                // 300, student 240 give rate 684 / 780 ≈ 0.877 and teacher width 263. Student
                // width is then derived again from the scaled height and a recomputed gap.
                newTeacherWidth = (newTeacherWidth * rate).toInt()
                val newHeight = (newTeacherWidth / ratio).toInt()

                if (isTablet) {
                    gap = (newHeight * 0.2).toInt()
                } else {
                    gap = Utils.dpToPixels(context, 8)
                }
                newStudentWidth = ((newHeight - gap) * ratio).toInt()

                // The start margin is recomputed from the scaled widths, so the row is centered on
                // whatever width results.
                newLeftMargin = (
                        videoContainerWidth
                                - videoMargin * (total + rightSideNum - 1)
                                - newStudentWidth * rightSideNum
                                - total * newTeacherWidth
                        ) / 2
            }
        }

        val finalLeftMargin = newLeftMargin
        val finalNewTeacherWidth = newTeacherWidth
        val finalNewStudentWidth = newStudentWidth
        // Only used in the log below; layoutStudentPods halves temp_studentrightSideNum itself.
        val finalLeftSideStudentNum = temp_studentrightSideNum / 2

        fmLog.i(
            TAG,
            MessageFormat.format(
                "relayoutVideoPods relayout totalWidth:{0},  finalLeftMargin: {1}, finalNewTeacherWidth: {2}, finalNewStudentWidth: {3}, finalLeftSideStudentNum: {4}",
                videoContainerWidth,
                finalLeftMargin,
                finalNewTeacherWidth,
                finalNewStudentWidth,
                finalLeftSideStudentNum
            )
        )

        // Reset before the containers are emptied, so the first pod added in this pass gets the
        // computed start margin.
        placedCount = 0

        // Both containers are emptied so that every pod is added again, once, in the new order.
        mVideoContainer.removeAllViews()
        findViewById<LinearLayout>(R.id.teacher_video_container).removeAllViews()

        // On phones the participation mode decides the outcome. teacherOnly shows one teacher pod
        // in the teacher container, normal goes on to the row layout, and any other mode leaves
        // both containers empty. Tablets always use the row layout.
        if (!isTablet) {
            when (mVideoParticipationMode) {
                VideoParticipationMode.teacherOnly -> {
                    Log.d(TAG, "showTeacherOnlyVideoPod")
                    // Prefers the first real teacher's pod, then the placeholder; with neither,
                    // nothing is shown.
                    val pod = when {
                        teachers.size > 0 -> {
                            mVideoViewList[teachers[0].rtcId]
                        }
                        teacherPlaceholders.size > 0 -> {
                            teacherPlaceholders[0]
                        }
                        else -> {
                            null
                        }
                    } ?: return
                    val width = resources.getDimensionPixelOffset(R.dimen.video_view_default_width)
                    // The start margin is measuredWidth minus pod width minus one margin; for
                    // example, 1000 - 200 - 8 = 792.
                    sizePod(pod, width, measuredWidth - width - videoMargin)
                    findViewById<LinearLayout>(R.id.teacher_video_container).addView(pod)
                    return
                }


                VideoParticipationMode.normal -> {

                }
                else -> {
                    return
                }
            }
        }


        layoutStudentPods(
            studentTotalNum = totals,
            temp_studentrightSideNum = temp_studentrightSideNum,
            teacherNewWidth = finalNewTeacherWidth,
            studentNewWidth = finalNewStudentWidth,
            marginLeft = finalLeftMargin
        )
    }


    /**
     * Moves each positioned participant's inner video view out of its pod into this view and
     * places it over the content frame.
     */
    private fun layoutFloatingPods(
        floatingParticipants: TreeSet<Participant>,
        layout: SetParticipantsLayout
    ) {
        if (!isAttachedToWindow) {
            return
        }

        if (floatingParticipants.size <= 0) {
            return
        }

        fmLog.i(
            TAG,
            "layoutFloatingVideoPods for participants: ${floatingParticipants.size}"
        )

        if (floatingPods.size > 0) {
            // All current floating pods are put back first. The copy is iterated because
            // restoreFloatingVideoPod with true removes entries from floatingPods.
            val copied = mutableListOf<VideoPodView>()
            floatingPods.forEach {
                copied.add(it)
            }

            if (copied.size > 0) {
                copied.forEach {
                    restoreFloatingVideoPod(it.userId, true)
                }
            }
        }

        // The TreeSet iterates in ascending zIndex, and each added or front-brought view lands on
        // top, so pods with a higher zIndex end up above those with a lower one.
        for (participant in floatingParticipants) {
            if (participant.position == null || !isAttachedToWindow) {
                continue
            }

            fmLog.i(
                TAG,
                "floatingVideoPod for participant: ${participant.rtcId}"
            )
            synchronized(floatingLock) {
                try {
                    // Participants without a pod are skipped; return@synchronized ends only this
                    // iteration.
                    val floatingVideoPod = mVideoViewList[participant.rtcId] ?: return@synchronized

                    if (findFloatingPod(participant.rtcId) == null) {
                        floatingPods.add(floatingVideoPod)


                        // Detaches the inner video view from its pod and hides the pod. Its layout
                        // params are saved so that restoreFloatingVideoPod can put them back.
                        floatingVideoPod.removeAllViews()
                        floatingVideoPod.visibility = INVISIBLE
                        floatingVideoPod.reserveInnerVideoViewLayoutParams()

                        addView(floatingVideoPod.innerVideoView)
                    } else {
                        floatingVideoPod.innerVideoView.bringToFront()
                    }


                    // Without a content frame, the pod stays in floatingPods with its inner view
                    // attached to this view but not positioned.
                    val contentFrame = layout.contentFrame ?: return@synchronized

                    // Content frame fractions become pixels of this view; for example,
                    // measuredWidth 1000 and contentFrame.x 0.1 give x 100.
                    val contentFrameWidth = (measuredWidth * contentFrame.width).toInt()
                    val contentFrameHeight = (measuredHeight * contentFrame.height).toInt()
                    val contentFrameX = (measuredWidth * contentFrame.x).toInt()
                    val contentFrameY = (measuredHeight * contentFrame.y).toInt()

                    val position = participant.position ?: LayoutInfo().apply {
                        x = 0.2f
                        y = 0.1f
                        height = 0.9f
                    }

                    fmLog.i(
                        TAG,
                        MessageFormat.format(
                            "floatingVideoPod webView.getWidth(): {0}, webView.getHeight(): {1}, fullscreenHeight: {2}, contentFrame.width: {3}, contentFrame.height: {4}, contentFrame.x: {5}, contentFrame.y: {6}, position.x: {7}, position.y: {8}, position.height: {9}",
                            measuredWidth,
                            measuredHeight,
                            measuredHeight,
                            contentFrame.width,
                            contentFrame.height,
                            contentFrame.x,
                            contentFrame.y,
                            position.x,
                            position.y,
                            position.height
                        )
                    )

                    // Size and place come from the participant's fractions of the content frame.
                    // Example: an 800x600 frame at (100, 0), position x 0.25, y 0.1, height 0.3
                    // and ratio 4/3 give a 240x180 view at left 300, top 60. The initial 100x100
                    // values are overwritten.
                    floatingVideoPod.innerVideoView.layoutParams =
                        RelativeLayout.LayoutParams(100, 100)
                            .apply {
                                height = (position.height * contentFrameHeight).toInt()
                                width = (height * mRatios.videoAspectRatio).toInt()
                                leftMargin =
                                    contentFrameX + (contentFrameWidth * position.x).toInt()
                                topMargin =
                                    contentFrameY + (contentFrameHeight * position.y).toInt()
                            }


                    floatingVideoPod.showFullscreenMode(true)
                } catch (e: Exception) {
                    fmLog.e(
                        TAG,
                        "floatingVideoPod failed, ${e.message}",
                        e
                    )
                }
            }
        }
    }

    /**
     * Puts back every floating pod without removing entries during iteration, then clears the list
     * in one step, even when restoreFloatingVideoPod returned early.
     */
    fun clearVideoPodFloatings() {
        if (floatingPods.size <= 0) {
            return
        }

        floatingPods.forEach {
            restoreFloatingVideoPod(it.userId, false)
        }
        floatingPods.clear()
    }

    /**
     * Reverses layoutFloatingPods for one user: returns the inner video view to its pod with its
     * saved params and leaves fullscreen mode. Does nothing when detached or when the user has no
     * floating pod. Pass false only when the caller is iterating floatingPods and clears it
     * afterwards.
     */
    fun restoreFloatingVideoPod(userId: String, removeFromList: Boolean) {
        fmLog.i(
            TAG,
            "restoreFloatingVideoPod for user: $userId"
        )

        synchronized(floatingLock) {
            try {
                // This return leaves the whole function, not only the synchronized block; the lock
                // is still released.
                if (!isAttachedToWindow) {
                    return
                }
                val floatingVideoPod = findFloatingPod(userId) ?: return

                if (removeFromList) {
                    floatingPods.remove(floatingVideoPod)
                }

                removeView(floatingVideoPod.innerVideoView)

                floatingVideoPod.restoreInnerVideoViewLayoutParams()
                floatingVideoPod.addView(floatingVideoPod.innerVideoView)
                floatingVideoPod.showFullscreenMode(false)
            } catch (e: Exception) {
                fmLog.e(
                    TAG,
                    "restoreFloatingVideoPod failed, ${e.message}",
                    e
                )
            }
        }
    }

    /**
     * Changes the given participants in place. hideAll mutes every video, teacherOnly mutes every
     * non-host video, and other modes leave the states as they are. Only videoState is changed.
     */
    override fun modifyMediaStateOnParticipationMode(participants: List<Participant>) {
        when (mVideoParticipationMode) {
            VideoParticipationMode.normal -> {
                return
            }
            VideoParticipationMode.hideAll -> {
                participants.forEach {
                    it.videoState = MediaStatus.muted
                }
            }
            VideoParticipationMode.teacherOnly -> {
                participants.forEach {
                    if (it.role != Role.host) {
                        it.videoState = MediaStatus.muted
                    }
                }
            }
            else -> {
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Floating views are put back before the placeholder lists are cleared.
        this.itIsVisible = false

        clearVideoPodFloatings()
        teacherPlaceholders.clear()
        studentPlaceholders.clear()
    }

    /**
     * Orders floating participants by position.zIndex, lowest first, so later pods are added and
     * brought to front above earlier ones. Both positions must be non-null; only participants with
     * a position are put in the set. Equal zIndex values are ordered by rtcId, so the TreeSet
     * keeps all of them.
     */
    private object ParticipantZIndexComparator : Comparator<Participant> {
        override fun compare(p1: Participant, p2: Participant): Int {
            val byZIndex = p1.position!!.zIndex - p2.position!!.zIndex
            return if (byZIndex != 0) byZIndex else p1.rtcId.compareTo(p2.rtcId)
        }
    }

    /**
     * Creates one pod per participant, registers it by rtcId, replacing any earlier entry, and
     * appends it to the container. The callback gets the pod's videoContainer to render into and
     * no existing media id. Final size and order come from the next relayoutVideoPods.
     */
    override fun onAddParticipants(
        pas: List<Participant>,
        onAdded: (participant: Participant, videoContainer: ViewGroup, existedMediaId: String?) -> Unit
    ) {
        pas.forEach { participant ->
            val podView = VideoPodView.createForParticipant(context, participant)
            mVideoViewList[participant.rtcId] = podView
            mVideoContainer.addView(podView)

            onAdded(participant, podView.videoContainer, null)
        }
    }

    /**
     * For each participant, drops its pod from the map and from whichever container holds it, and
     * puts back its floating view if there is one. It then reports the participant through
     * onRemoved, even if no pod was found.
     */
    override fun onRemoveParticipants(
        pas: List<Participant>,
        onRemoved: (removed: Participant) -> Unit
    ) {
        pas.forEach {
            val podView = mVideoViewList[it.rtcId]
            if (podView != null) {
                mVideoViewList.remove(it.rtcId)
                mVideoContainer.removeView(podView)
                findViewById<LinearLayout>(R.id.teacher_video_container).removeView(podView)
            }

            restoreFloatingVideoPod(it.rtcId, true)

            onRemoved(it)
        }
    }

    companion object {
        /**
         * TAG is shared with ClassroomMainWebFragment, so logs from both appear under one tag.
         */
        private val fmLog = FMLog.getInstance()
        private val TAG = ClassroomMainWebFragment.TAG
    }
}
