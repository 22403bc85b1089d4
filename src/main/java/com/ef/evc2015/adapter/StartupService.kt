/*
 * Keeps the signed-in user's session and bootstrap data up to date for the lifetime of one
 * lifecycle owner. On construction it attaches itself to the owner's lifecycle, subscribes to auth
 * events and connectivity changes, and restores a saved login so the current user has a login
 * response. doBootstrap sends the bootstrap request, stores the result on the user and in
 * preferences, starts the classroom adapter and view model, then reports through the stored
 * callback once blurbs load. When the network returns and a login exists, the request repeats with
 * the last callback. On ON_DESTROY, dispose undoes every registration and cancels any request in
 * flight.
 */
package com.ef.evc2015.adapter

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.ef.android.base.ConnectedType
import com.ef.android.base.NetworkConnectivityMonitor
import com.ef.android.base.service.AndroidConnectivityService
import com.ef.core.basecomponent.event.AuthenticatedEvent
import com.ef.evc.classroom.base.ICallback
import com.ef.evc2015.AppViewModel
import com.ef.evc2015.BaseWebService
import com.ef.evc2015.blurb.BlurbService
import com.ef.evc2015.duplication.AppPreference
import com.ef.evc2015.retrofit.RetrofitManager
import com.ef.evc2015.retrofit.WebService
import com.ef.evc2015.retrofit.model.BootstrapResponse
import com.ef.evc2015.retrofit.model.LoginResponse
import com.ef.evc2015.user.User
import com.ef.evc2015.utils.DesTools
import com.ef.evc2015.utils.Logger
import com.ef.evc2015.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartupService(val context: Context, private val lifecycleOwner: LifecycleOwner) : BaseWebService(), LifecycleObserver {
    private val tag: String = StartupService::class.java.getSimpleName()
    private val eventBus: EventBus = EventBus.getDefault()
    @Volatile
    private var cb: ((response: Response<BootstrapResponse>?, statusCode: Int) -> Unit)? = null
    /**
     * Only one bootstrap request is kept at a time, and starting a new one cancels the previous
     * one.
     */
    private var bootstrapCall: Call<BootstrapResponse>? = null

    private val connectivityListener = object : NetworkConnectivityMonitor.ConnectivityEventListener {
        override fun onConnectivityChanged(connected: Boolean, type: ConnectedType) {
            // A resync happens only when connectivity comes back and a login response exists,
            // because the request is built from the user's domain and auth header.
            if (connected && User.getCurrentUser().loginResponse != null) {
                Logger.i(tag, ">>> resync the bootstrap since we're online again in " + this@StartupService + "@StartupService")
                doBootstrap(cb)
            }
        }
    }

    /**
     * The login is restored before the connectivity listener is added, so the first connectivity
     * event can already find a login response.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        eventBus.register(this)
        restoreLoginState()
        val monitor = AndroidConnectivityService.getInstance(context)
        monitor.addListener(connectivityListener)
        Logger.i(tag, "connectionListener added in " + this + "@" + javaClass.simpleName)
    }

    private fun isInvalidToken(status: Int): Boolean {
        return status == INVALID_TOKEN
    }

    /**
     * SCHOOL accounts get bootStrap and every other account type gets schoolLiteBootStrap. Both
     * are sent to the user's domain with the user's auth header.
     */
    private fun buildBootstrapCall(): Call<BootstrapResponse> {
        val user = User.getCurrentUser()
        val domain: String? = user.etownDomain
        val token = user.authenticationHeader
        val retrofitServer = RetrofitManager.build(domain)
        val apiService = retrofitServer.create(WebService::class.java)
        val appPreference = AppPreference.getInstance()
        val builtCall: Call<BootstrapResponse> = if (appPreference.accountType == User.AccountType.SCHOOL) {
            apiService.bootStrap(token, "android")
        } else {
            apiService.schoolLiteBootStrap(token, "android")
        }
        return builtCall
    }

    private fun restoreLoginState() {
        val sp = AppPreference.getInstance()
        if (sp.isAuthenticated) {
            val loginResponse = LoginResponse.createInstance(sp.getAuthInfo())
            saveLoginResponse(loginResponse, sp)
        }
    }

    /**
     * Kotlin == calls equals, so an equal response, or null twice, returns early without touching
     * the user or preferences. Otherwise the new response goes on the current user and its string
     * form is saved encrypted through DesTools.
     */
    private fun saveLoginResponse(loginResp: LoginResponse?, preference: AppPreference) {
        val prevResponse = User.getCurrentUser().loginResponse
        if (prevResponse != null) {
            Logger.w(tag, ">>> loginResp prev : " + User.getCurrentUser().loginResponse)
        }

        if (loginResp == prevResponse) {
            return
        }

        Logger.w(tag, ">>> loginResp updated to :" + loginResp)
        User.getCurrentUser().loginResponse = loginResp
        preference.setUserLoginInfo(DesTools.desEncrypt(User.getCurrentUser().loginResponse.toString()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(this)
        eventBus.unregister(this)
        Logger.i(tag, "connectionListener removed in " + this + "@" + javaClass.simpleName)
        AndroidConnectivityService.getInstance(context).removeListener(connectivityListener)
        cb = null
        if (bootstrapCall != null) {
            bootstrapCall?.cancel()
        }
        Logger.w(tag, ">>> disposed now in " + this + "@" + javaClass.simpleName)
    }

    /**
     * Any earlier call is cancelled first, so only the newest request reports to cb. The cancelled
     * call's onFailure sees isCanceled and returns without calling back.
     */
    fun doBootstrap(callback: ((response: Response<BootstrapResponse>?, statusCode: Int) -> Unit)?) {
        if (bootstrapCall != null) {
            bootstrapCall?.cancel()
        }

        this.cb = callback
        bootstrapCall = buildBootstrapCall()
        bootstrapCall?.enqueue(object : Callback<BootstrapResponse> {
            override fun onFailure(call: Call<BootstrapResponse>, t: Throwable) {
                Logger.d(tag, "failure end bootstrap: " + t.message)
                t.printStackTrace()
                if (call.isCanceled) {
                    return
                }
                // A status equal to INVALID_TOKEN logs the user out and opens login instead of
                // calling back. Any other status reaches cb with a null response.
                fun httpFailed(status: Int) {
                    if (isInvalidToken(status)) {
                        Utils.doLogoutAndGoLogin(context)
                    } else {
                        cb?.invoke(null, status)
                    }
                }
                 handleServiceRequestErrorWithResponse(null, ::httpFailed)
            }

            override fun onResponse(call: Call<BootstrapResponse>, response: Response<BootstrapResponse>) {
                if (response.isSuccessful) {
                    val bootstrapResponse: BootstrapResponse? = response.body()
                    Logger.d(tag, "end bootstrap: " + bootstrapResponse.toString())

                    // On success the steps run in this order: store the response on the user,
                    // initialize the classroom adapter, save the response text, let the view model
                    // process it, then load blurbs.
                    User.getCurrentUser().bootstrapResponse = bootstrapResponse

                    Logger.d(tag, "begin initialize evc classroom module")
                    val adapter = ClassroomAdapter.getInstance()
                    // The classroom adapter is initialized only once, even across repeated
                    // bootstraps.
                    if (!adapter.isInitialized()) {
                        adapter.initialize()
                    }

                    val appInstance = AppPreference.getInstance()
                    appInstance.setLastBootstrapInfo(bootstrapResponse.toString())

                    val appViewModel = AppViewModel.getInstance(context)
                    appViewModel.processBootstrapResponse()

                    // cb is invoked only after the blurbs finish, always with the successful
                    // bootstrap response: status 0 when blurbs load and -1 when they fail.
                    val blurbCallback: ICallback<Void> = object : ICallback<Void> {
                        override fun onFailure(data: Void?) {
                            Logger.e(tag, ">>> Failed to load latest blurbs")
                            cb?.invoke(response, -1)
                        }

                        override fun onSuccess(data: Void?) {
                            Logger.e(tag, ">>> Succeeded to load latest blurbs")
                            cb?.invoke(response, 0)
                        }
                    }
                    BlurbService.getInstance().loadBlurbsAsync(blurbCallback)
                } else {
                    // Uses the same split as onFailure, except that the error response is passed
                    // on to cb along with the status.
                    fun handleError(status: Int) {
                        if (isInvalidToken(status)) {
                            Utils.doLogoutAndGoLogin(context)
                        } else {
                            cb?.invoke(response, status)
                        }
                    }
                    handleServiceRequestErrorWithResponse(response, ::handleError)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleAuth(event: AuthenticatedEvent) {
        val loginResp = LoginResponse.createInstance(event.authInfo)
        val sp = AppPreference.getInstance()
        saveLoginResponse(loginResp, sp)
    }
}
