package com.ef.core.engage.execution.modules;

import com.ef.core.engage.application.EFDroidApp;

/**
 * Module of the application part, included by EngageProviderModule: it registers the Application,
 * whose engageProvider and userUtilities fields the domain graph fills when the app starts. The
 * bindings come from the modules beside it.
 */
@dagger.Module(
        complete = false,
        library = true,
        injects = {
                EFDroidApp.class
        }
)
public class ApplicationProviderModule {
}
