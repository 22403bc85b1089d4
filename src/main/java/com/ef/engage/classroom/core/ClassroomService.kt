/*
 * Connects the host app to the classroom module: it registers an authentication service, feeds it
 * the user's certification and launches the EVC booking screen or availability check. initModules
 * must run first, because it sets the flag that gates both launch methods and replays any
 * certification saved by syncModuleStatus. The instance listens on the default EventBus until
 * logout.
 */
package com.ef.engage.classroom.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.ef.core.basecomponent.ServiceManager
import com.ef.core.basecomponent.event.AuthInvalidatedEvent
import com.ef.core.basecomponent.service.IAuthenticationService
import com.ef.engage.classroom.app.PLGLBookingActivity
import com.ef.engage.common.LogoutProvider
import com.ef.engage.domainlayer.execution.utilities.UserUtilities
import com.ef.engage.domainlayer.model.Certification
import com.google.gson.Gson
import java.util.ServiceLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ClassroomService(
    private val app: Application,
    private val userUtilities: UserUtilities,
    private var cultureCode: String,
    private val logoutProvider: LogoutProvider,
    override val moduleContainer: IClassroomDependencyContainer
): IClassroomDependencyContainerProvider {
    /**
     * Set only by a successful registration in initModules; while it is false, both launch methods
     * do nothing.
     */
    private var initialized = false
    /**
     * Where syncModuleStatus saves the certification as JSON and restoreCertification reads it
     * back.
     */
    private val authPrefsName = "app_auth"
    private val certificationKey = "one_app_auth"

    private var evcService: IEvcService
    private val authenticationType: ClassroomAuthenticationType

    /**
     * Both values are read from the container only once.
     */
    init {
        evcService = moduleContainer.evcService
        authenticationType = moduleContainer.classroomAuthenticationTypeProvider.authenticationType
        EventBus.getDefault().register(this)
    }

    private fun buildCertification(): Certification {
        val certification = userUtilities.loadAuthenticatedInfo()
        // Overwrites only the ID matching the authentication type; the other ID keeps its loaded
        // value.
        when (val authenticationType = authenticationType) { // use when for flow control
            is MemberIdAuthentication -> {
                certification.memberId = authenticationType.memberId
            }
            is EFIDAuthentication -> {
                certification.userEFID = authenticationType.efId
            }
        }
        return certification
    }

    private fun restoreCertification() {
        val sharedPreferences = app.getSharedPreferences(authPrefsName, Context.MODE_PRIVATE)

        // Nothing is applied until syncModuleStatus has saved a certification.
        if (sharedPreferences.contains(certificationKey)) {
            val certStr = sharedPreferences.getString(certificationKey, "")
            val certification = Gson().fromJson(certStr, Certification::class.java)

            applyCertification(certification)

        }
    }

    private fun applyCertification(certification: Certification) {
        // Member ID users get the mobile proxy domain and EFID users the school domain; the value
        // fills both domain arguments.
        val domainValue = when (authenticationType) {
            is MemberIdAuthentication -> moduleContainer.domainURLProvider.getMobileProxyDomain()
            is EFIDAuthentication -> moduleContainer.domainURLProvider.getSchoolDomain()
        }

        ServiceManager.authenticationService.setAuthInfo(
            certification.efIdOrToken,
            certification.accessTokenOrSession,
            certification.dataStore,
            certification.memberId,
            domainValue,
            domainValue,
        )
    }

    fun initModules() {
        // Registers a new reflective instance of the first service named AuthenticationService
        // rather than the loaded one; if instantiation fails, initialized stays false and the loop
        // continues.
        for (service in ServiceLoader.load(IAuthenticationService::class.java)) {
            val className = service.javaClass.simpleName
            when (className) { // use when for flow control
                "AuthenticationService" -> {
                    try {
                        ServiceManager.registerAuthService(service.javaClass.newInstance() as IAuthenticationService)
                        initialized = true
                        println(">>> init class : $className")
                        break
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InstantiationException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        if (initialized){
            restoreCertification()
        }
    }

    fun launchEVCActivity(context: Activity, lessonType: ClassroomLessonSelection) {
        if (initialized) {
            val intent = Intent(context, PLGLBookingActivity::class.java)

            // Required because the activity is started from the Application context; the Activity
            // argument only builds the Intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(PLGLBookingActivity.CLASSROOM_SELECTION_KEY, lessonType)
            intent.putExtra(PLGLBookingActivity.CLASSROOM_CULTURECODE_KEY, cultureCode)

            app.startActivity(intent)
        }
    }

    fun launchEVCService(owner: LifecycleOwner, listener: ClassroomLessonAvailabilityChange){
        if(initialized) {
            // The certification is rebuilt at call time from current user data.
            evcService.launchEVCService(owner, listener, authenticationType, buildCertification())
        }
    }

    fun logout() {
        evcService.cleanEVCUser()
        // Stops onAuthInvalidated from being delivered after logout.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered by EventBus for each posted AuthInvalidatedEvent while this instance is
     * registered.
     */
    @Subscribe
    fun onAuthInvalidated(authInvalidatedEvent: AuthInvalidatedEvent) {
        // perform logout action
        logoutProvider.promptedLogout()
    }

    /**
     * Applies the current certification and saves it with a synchronous commit, so the next
     * initModules can restore it.
     */
    fun syncModuleStatus() {
        val certification = buildCertification()
        applyCertification(certification)

        app
            .getSharedPreferences(authPrefsName, Context.MODE_PRIVATE)
            .edit()
            .putString(certificationKey, Gson().toJson(certification))
            .commit()
    }

    /**
     * The stored code feeds later launchEVCActivity calls, while the EVC service is updated at
     * once.
     */
    fun updateLanguage(cultureCode: String) {
        this.cultureCode = cultureCode
        evcService.updateLanguage(cultureCode)
    }
}
