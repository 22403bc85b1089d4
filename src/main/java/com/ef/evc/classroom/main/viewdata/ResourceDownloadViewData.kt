package com.ef.evc.classroom.main.viewdata

/**
 * Resource download view data
 *
 */
internal sealed class ResourceDownloadViewData {

    /**
     * Resource start download
     */
    object DownloadStart : ResourceDownloadViewData()

    /**
     * Download failed
     *
     * @property msg
     */
    data class DownloadFailed(val msg: String) : ResourceDownloadViewData()

    /**
     * Download complete
     *
     * @property success Whether the download succeeded
     * @property path Local file path
     */
    data class DownloadComplete(val success: Boolean, val path: String) : ResourceDownloadViewData()

}
