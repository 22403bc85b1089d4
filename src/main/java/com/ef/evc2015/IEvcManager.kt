/*
 * Declares the entry points a host uses to set up the classroom runtime, store or clear user
 * credentials, run bootstrap and switch language.
 */
package com.ef.evc2015

import androidx.lifecycle.LifecycleOwner

import com.ef.evc2015.retrofit.model.BootstrapResponse

import retrofit2.Response

interface IEvcManager {
    fun cleanEvcUser()
    fun configure()
    fun configureMemberIdUser()
    fun configureEFIDUser(efId:String, accessToken:String, schoolId:String?)
    fun launch(owner: LifecycleOwner, callback:((response:Response<BootstrapResponse>?, statusCode:Int)->Unit)?)
    fun updateLanguage(cultureCode:String)
}
