package com.ef.engage.classroom.core.viewmodels

interface IClassroomWebViewActions {
    fun titleUpdate(title: String)
    fun loadingStarted()
    fun loadingFinished()
    fun loadingError()
    fun viewFinished()
}
