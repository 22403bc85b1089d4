/*
 * A WebView that hosts a slide presentation and drives it by evaluating JavaScript.
 * setWhiteboardState stores the shared state and loads the page. Each page load then injects the
 * drawing scripts, polls until the presentation reports a slide, and jumps to the stored page and
 * step. It then overlays that page's SVG snapshot and the pointer. Remote updates arrive through
 * onMaterialGoto, updateSlideSnapshot and updatePointer. In free browsing mode, flings step
 * locally, and updateSlideInfo reads the position back into whiteboardState and reports it through
 * the callback. whiteboardState is lateinit, so it must be set before any touch or page callback
 * reads it.
 */
package com.ef.evc.sdk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ef.evc.sdk.api.whiteboard.WhiteboardState
import com.ef.evc.sdk.classroom.component.WhiteboardComponent.MaterialGotoData
import com.ef.evc.sdk.classroom.component.WhiteboardComponent.SlideSnapshotData
import com.google.gson.Gson
import okio.buffer
import okio.source
import java.io.IOException

@SuppressLint("SetJavaScriptEnabled")
internal class WhiteboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : WebView(context, attrs) {

    companion object {
        private val TAG = WhiteboardView::class.java.simpleName
    }

    /**
     * Parses the slide-info JSON that the page returns in updateSlideInfo.
     */
    private val gson = Gson()
    /**
     * Shared with the caller and mutated here whenever the slide position changes.
     */
    private lateinit var whiteboardState: WhiteboardState
    /**
     * Maps a zero-based page index to the SVG snapshot markup drawn over that page; rebuilt by
     * setWhiteboardState and updated one page at a time by updateSlideSnapshot.
     */
    private val pageSnapshots = HashMap<Int, String>()
    /**
     * Pointer data to render, or an empty string when none is set.
     */
    private var pointer = ""
    /**
     * This field and the next three hold one-based display values computed in updateSlideInfo and
     * passed to the callback.
     */
    private var totalSlides = 0
    private var curSlide = 0
    private var totalSteps = 0
    private var curStep = 0
    /**
     * Told the slide position after each updateSlideInfo; when it is null, nobody is notified.
     */
    var whiteboardStateCallback : WhiteboardStateCallback ?= null

    interface WhiteboardStateCallback {
        fun onSlidesInfoChanged(curSlide : Int, totalSlides : Int, curStep : Int, totalSteps : Int)
    }

    init {
        // Remote debugging of the page is enabled only in builds flagged as debuggable.
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        // Fixes text scale at 100 percent, so the system font size does not resize slide text.
        settings.textZoom = 100
        settings.mediaPlaybackRequiresUserGesture = false
        // Fully transparent, so whatever is behind the view shows where the page draws nothing.
        setBackgroundColor(0x00000000)
        setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.i(TAG, "onPageFinished")
                // Scripts are injected after every load, because a new document loses whatever
                // earlier evaluations defined.
                loadScripts()
                // The stored state is read only once the presentation is ready, so page or step
                // changes made while waiting are honoured.
                runWhenPageReady {
                    goToPageAndStep(whiteboardState.page, whiteboardState.step)
                }
            }
        })
    }

    private fun loadScripts() {
        Log.i(TAG, "loadFabric")
        // All three assets are read before any is evaluated, so an unreadable asset stops the
        // whole injection rather than leaving a partial set.
        try {
            val fabric = context.assets.open("fabric.min.js").source().buffer().readUtf8()
            val drawing = context.assets.open("drawing.js").source().buffer().readUtf8()
            val relay = context.assets.open("relay.js").source().buffer().readUtf8()
            // drawing and relay are queued from fabric's completion callback, so they run only
            // after fabric has been evaluated, and in the listed order.
            this.evaluateJavascript(fabric) {
                this.evaluateJavascript(drawing, null)
                this.evaluateJavascript(relay, null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun goToPageAndStep(page: Int, step: Int) {
        this.evaluateJavascript(WhiteboardJavascript.JumpToSlide(page), null)
        // Advance one more time than the step index
        for (i in 1..step + 1) {
            this.evaluateJavascript(WhiteboardJavascript.GoNextStep, null)
        }
        renderSlide()
    }

    private fun renderSlide() {
        // In free browsing mode the stored snapshot and pointer are not drawn, so local navigation
        // shows the bare slide.
        if (this.whiteboardState.isFreeBrowsing) {
            return
        }
        // Both scripts are joined and sent in one evaluation; a page with no stored snapshot gets
        // an empty SVG string.
        var javascript = ""
        javascript += WhiteboardJavascript.renderSvg(pageSnapshots[whiteboardState.page] ?: "")
        javascript += WhiteboardJavascript.renderPointer(pointer)
        this.evaluateJavascript(javascript, null)
    }

    private fun setPointer(h: String?) {
        pointer = h ?: ""
    }

    // Polls the page every 500 ms until the presentation reports a current slide
    private fun runWhenPageReady(f: () -> Unit) {
        Log.i(TAG, "untilPageReady")
        postDelayed(object : Runnable {
            override fun run() {
                Log.i(TAG, "check page ready")
                // evaluateJavascript returns the JSON encoding of the result, so an undefined or
                // null slide arrives as the text "null".
                evaluateJavascript("Presentation.CurrentStatus().slide") { result ->
                    if (result != null && result.isNotEmpty() && result != "null") {
                        f()
                    } else {
                        Log.i(TAG, "page not ready")
                        // Here this is the Runnable, so it re-posts itself every 500 ms until the
                        // page is ready.
                        postDelayed(this, 500)
                    }
                }
            }
        }, 500)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A positive horizontal velocity is a swipe to the right, which steps back; any other
            // value, including zero, steps forward.
            if (velocityX > 0) {
                onGoPrevSlide()
            } else {
                onGoNextSlide()
            }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Swipes navigate only in free browsing mode, and the event is always passed on to the
        // WebView as well.
        if (whiteboardState.isFreeBrowsing) {
            gestureDetector.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    fun onGoNextSlide() {
        // Advances one step in the page, then reads the new position back asynchronously.
        this.evaluateJavascript(WhiteboardJavascript.GoNextStep, null)
        updateSlideInfo()
    }

    fun onGoPrevSlide() {
        this.evaluateJavascript(WhiteboardJavascript.GoPrevStep, null)
        updateSlideInfo()
    }

    fun onMaterialGoto(materialGotoData: MaterialGotoData) {
        // Page and step are stored before the script runs, so renderSlide picks the snapshot for
        // the new page.
        whiteboardState.page = materialGotoData.page
        whiteboardState.step = materialGotoData.step
        var javascript = ""
        // Only the first matching action flag is used; when none is set, an empty script is
        // evaluated and the slide is still re-rendered.
        when {
            materialGotoData.isNextAction -> javascript += WhiteboardJavascript.GoNextStep
            materialGotoData.isPrevAction -> javascript += WhiteboardJavascript.GoPrevStep
            materialGotoData.isJumpAction -> javascript += WhiteboardJavascript.JumpToSlide(whiteboardState.page)
            materialGotoData.isSyncAction -> javascript += WhiteboardJavascript.GoToSlideAndStep(whiteboardState.page, whiteboardState.step)
        }
        this.evaluateJavascript(javascript, null)
        renderSlide()
    }

    fun setFreeBrowsingMode(enable: Boolean) {
        this.whiteboardState.isFreeBrowsing = enable
        // The drawing canvas is cleared whether the mode is turned on or off.
        this.evaluateJavascript(WhiteboardJavascript.ClearCanvas, null)
    }

    fun setWhiteboardState(whiteboardState: WhiteboardState, urlPath: String) {
        // Stored first, because the page-load callback and renderSlide read it later.
        this.whiteboardState = whiteboardState
        // Snapshots from any earlier state are dropped; if slideContents repeats a page, the last
        // entry for it wins.
        pageSnapshots.clear()
        for (snapshotData in whiteboardState.slideContents ?: emptyArray()) {
            pageSnapshots.put(snapshotData.page, snapshotData.content)
        }
        setPointer(whiteboardState.pointer)
        setFreeBrowsingMode(whiteboardState.isFreeBrowsing)
        Log.i(TAG, "whiteboard path: $urlPath")
        // Loading triggers onPageFinished, which injects the scripts, waits for readiness, then
        // jumps to the stored page and step.
        loadUrl(urlPath)
    }

    fun updatePointer(pointerData: String) {
        setPointer(pointerData)
        // Redraws only the pointer and leaves the snapshot already on the page in place.
        this.evaluateJavascript(WhiteboardJavascript.renderPointer(pointer), null)
    }

    fun updateSlideInfo() {
        this.evaluateJavascript(WhiteboardJavascript.GetSlidesInfo) { result ->
            Log.i(TAG, "GetSlidesInfo: $result")
            result ?: return@evaluateJavascript
            // A JSON null result makes Gson return null, which the next line skips.
            val slidesInfo = gson.fromJson<WhiteboardJavascript.SlidesInfo>(result, WhiteboardJavascript.SlidesInfo::class.java)
            slidesInfo ?: return@evaluateJavascript
            // The page counts slides from one, so curSlide 3 is stored as page 2, while the step
            // is stored as reported.
            whiteboardState.page = slidesInfo.curSlide - 1
            whiteboardState.step = slidesInfo.curStep
            renderSlide()
            totalSlides = slidesInfo.totalSlides
            curSlide = slidesInfo.curSlide
            // Steps are shown counting from one and include the slide's initial state; for
            // example, clickCount 4 and curStep 0 give step 1 of 5.
            totalSteps = slidesInfo.clickCount + 1
            curStep = slidesInfo.curStep + 1
            whiteboardStateCallback?.onSlidesInfoChanged(curSlide, totalSlides, curStep, totalSteps)
        }
    }

    fun updateSlideSnapshot(slideSnapshotData: SlideSnapshotData) {
        // Kept so that later renderSlide calls for this page redraw it, and also drawn
        // immediately.
        pageSnapshots[slideSnapshotData.page] = slideSnapshotData.content
        this.evaluateJavascript(WhiteboardJavascript.renderSvg(slideSnapshotData.content), null)
    }

}
