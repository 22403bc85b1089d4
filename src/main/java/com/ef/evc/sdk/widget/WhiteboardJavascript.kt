package com.ef.evc.sdk.widget

import com.google.gson.Gson

/**
 * Scripts the whiteboard view runs in its page: slide navigation goes to the page's Presentation
 * object, drawing to the functions of the injected drawing.js. Pages are 0-based here and 1-based
 * in the presentation.
 */
internal object WhiteboardJavascript {
    private val gson = Gson()

    const val GoNextStep = "Presentation.Next();"
    const val GoPrevStep = "Presentation.Previous();"
    const val ClearCanvas = "clearCanvas();"

    /**
     * Evaluates to a JSON object that SlidesInfo reads.
     */
    const val GetSlidesInfo = "(function(){var s=Presentation.CurrentStatus();" +
        "return {curSlide:s.slide,totalSlides:s.totalSlides,curStep:s.step,clickCount:s.clickCount};})()"

    /**
     * Example: page 0 gives "Presentation.JumpToSlide(1);".
     */
    fun JumpToSlide(page: Int) = "Presentation.JumpToSlide(${page + 1});"

    /**
     * Only the page is shifted to 1-based; the step is passed unchanged.
     */
    fun GoToSlideAndStep(page: Int, step: Int) = "Presentation.JumpToSlide(${page + 1}, $step);"

    /**
     * toJson makes the text a quoted, escaped string literal, so quotes or newlines in it stay
     * inside the one argument.
     */
    fun renderSvg(svg: String) = "renderSvg(${gson.toJson(svg)});"

    fun renderPointer(pointer: String) = "renderPointer(${gson.toJson(pointer)});"

    class SlidesInfo {
        var curSlide = 0
        var totalSlides = 0
        var curStep = 0
        var clickCount = 0
    }
}
