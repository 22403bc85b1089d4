/*
 * Sets up the classroom app's shared services and starts its bootstrap request. The constructor
 * stores the application context in a companion field that static callers read through
 * getApplicationContext. configure initialises config, logging, local paths, lifecycle monitoring,
 * crash handling, tracking, surveys and then authentication. configureEFIDUser and cleanEvcUser
 * write or clear the user, and launch passes a lifecycle owner and callback to a new
 * StartupService.
 */
package com.ef.evc2015

import android.app.Application
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.ef.authwrapper.exception.WrongContextException
import com.ef.authwrapper.implement.AuthWrapper
import com.ef.authwrapper.model.AuthConfig
import com.ef.evc.classroom.common.LocalPathResolver
import com.ef.evc.classroom.tracking.EtownTrackingHelper
import com.ef.evc2015.adapter.ClassroomAdapter
import com.ef.evc2015.adapter.StartupService
import com.ef.evc2015.blurb.BlurbService
import com.ef.evc2015.duplication.AdobeTrackManager
import com.ef.evc2015.duplication.AppPreference
import com.ef.evc2015.retrofit.model.BootstrapResponse
import com.ef.evc2015.service.LifecycleActions
import com.ef.evc2015.survey.SurveyManager
import com.ef.evc2015.tracking.ITrackManagerListener
import com.ef.evc2015.user.User
import com.ef.evc2015.utils.EFUncaughtExceptionHandler
import com.ef.evc2015.utils.Logger
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlin.jvm.JvmStatic

import retrofit2.Response

class EvcManager(private val app: Application, private val trackingListener: ITrackManagerListener) : IEvcManager {

    private var startupService: StartupService? = null

    init {
        // Each new instance overwrites the shared context, so the last one constructed wins.
        context = app.applicationContext
    }

    companion object {
        /**
         * Being lateinit, reading it before any EvcManager is constructed throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context

        @JvmStatic
        fun getApplicationContext(): Context {
            return context
        }
    }

    private val filesDirPath: String
        get() = context.applicationContext.filesDir.path


    /**
     * Parses the raw JSON resource into AuthConfig and replaces its emailPath with the host config
     * value before initialising the wrapper; a WrongContextException is only printed.
     */
    private fun initAuthWrapper() {
        val ins = context.resources.openRawResource(R.raw.auth_config_efid)
        val inputStreamReader = InputStreamReader(ins)
        val bufferedReader = BufferedReader(inputStreamReader)
        val gson = Gson()
        val config = gson.fromJson(bufferedReader, AuthConfig::class.java)
        try {
            val hostConfig = AppConfig.getHostConfig()
            config.emailPath = hostConfig.sendAuthEmailPath
            val authWrapper = AuthWrapper.getAuthInterface()
            authWrapper.initialiseWithConfig(context, config)
        } catch (e: WrongContextException) {
            e.printStackTrace()
        }
    }

    private fun isDebugBuild(): Boolean {
        return ClassroomAdapter.getInstance().appBuildConfig.DEBUG
    }

    override fun cleanEvcUser() {
        // Clears stored preferences before resetting the in-memory user.
        AppPreference.getInstance().clear()
        User.getCurrentUser().cleanUser()
    }

    override fun configure() {
        AppConfig.init(context)
        // Logging is always on; only debug-level output depends on the build flag.
        Logger.setEnable(true)
        Logger.setEnableDebug(isDebugBuild())
        AppPreference.getInstance()
        LocalPathResolver.init(filesDirPath)
        LifecycleActions.performStartActions(context)

        // The listener's callbacks do nothing; the object returned by registerListener is what
        // gets registered for activity lifecycle events.
        app.registerActivityLifecycleCallbacks(AppLifeCycleMonitor.getInstance().registerListener(object : AppLifeCycleMonitor.LifeCycleListener {
            override fun onAppGoForeground() {}
            override fun onAppGoBackground() {}
        }))

        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to EFUncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(EFUncaughtExceptionHandler())

        AdobeTrackManager.getInstance().setup(trackingListener)
        EtownTrackingHelper.tryInitTrackingServiceByUser()
        SurveyManager.subscribe()

        // Runs after AppConfig.init, since initAuthWrapper reads AppConfig.getHostConfig.
        initAuthWrapper()
    }

    override fun configureEFIDUser(efId: String, accessToken: String, schoolId: String?) {
        // Credentials go to both the in-memory user and preferences; schoolId is stored only in
        // preferences.
        User.getCurrentUser().setNewHouseAuthInfo(efId, accessToken)
        AppPreference.getInstance().setNewHouseAuthInfo(efId, accessToken, schoolId)
        User.getCurrentUser().accountType = User.AccountType.NEW_HOUSE
    }

    override fun configureMemberIdUser() {
        // The account type is read but no action is taken for it
        if (User.getCurrentUser().accountType != User.AccountType.SCHOOL) {
        }
    }

    override fun launch(owner: LifecycleOwner, callback: ((response: Response<BootstrapResponse>?, statusCode: Int) -> Unit)?) {
        // Each call replaces the previous StartupService reference with a new one bound to this
        // owner; the callback may be null and gets a possibly null response plus a status code.
        startupService = StartupService(app, owner)
        startupService?.doBootstrap(callback)
    }

    override fun updateLanguage(cultureCode: String) {
        BlurbService.getInstance().updateLanguage(cultureCode)
    }

}
