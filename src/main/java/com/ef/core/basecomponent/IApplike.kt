/*
 * Contract for components that initialise themselves with the Android Application.
 */
package com.ef.core.basecomponent

import android.app.Application

interface IApplike {
    fun initInst(app: Application)
}
