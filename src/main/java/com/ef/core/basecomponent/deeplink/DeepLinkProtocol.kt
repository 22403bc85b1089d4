/*
 * Holds deep-link URL constants built on the engage scheme: one dashboard link with the type query
 * set to PL, and one with it set to GL.
 */
package com.ef.core.basecomponent.deeplink

class DeepLinkProtocol {
    companion object {
        private const val URL_SCHEME = "engage"

        const val URL_LINK_GOTO_EVC_DASHBOARD_PL = "$URL_SCHEME://evc/goto/dashboard?type=PL" // url scheme: engage://evc/goto/dashboard?type=PL
        const val URL_LINK_GOTO_EVC_DASHBOARD_GL = "$URL_SCHEME://evc/goto/dashboard?type=GL" // url scheme: engage://evc/goto/dashboard?type=GL
    }
}
