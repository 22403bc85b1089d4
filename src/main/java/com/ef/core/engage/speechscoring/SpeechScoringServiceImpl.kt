/*
 * Each call starts a coroutine on the IO dispatcher, builds the zip archive in memory, and sends
 * it through the api wrapper with a new random request id. The outcome is posted through a Handler
 * on the main looper. The callback gets either the response with a null error, or null with the
 * exception that stopped the work.
 */
package com.ef.core.engage.speechscoring

import android.os.Handler
import android.os.Looper
import com.ef.engage.datalayer.api.RetrofitProvider
import com.ef.engage.datalayer.api.speechscoring.SpeechScoringApi
import com.ef.engage.datalayer.response.SpeechScoringResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Scores a learner's recording remotely: the recording and the expected sentence's XML
 * definitions go in one zip archive to the speech-scoring service, for this user and activity.
 * The answer (or the failure) reaches the callback on the main thread.
 */
class SpeechScoringServiceImpl(private val userId: String, private val activityId: String) {

    private val api: SpeechScoringApi.SpeechScoringApiWrapper =
        SpeechScoringApi.SpeechScoringApiWrapperImpl(RetrofitProvider.speechScoringApi)

    fun evaluateAudioRecord(
        audioFile: File,
        xmlDefinitions: String?,
        callback: (SpeechScoringResponse?, Throwable?) -> Unit
    ) {
        // The handler is created on the caller's thread but bound to the main looper, so the
        // callback runs on the main thread whichever thread calls this.
        val mainHandler = Handler(Looper.getMainLooper())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null definitions string still produces a definitions.xml entry, just an empty
                // one.
                val archive = createArchive(audioFile, xmlDefinitions ?: "")
                // A fresh UUID is made for every call, so two scorings of the same recording go
                // out with different ids.
                val response = api.evaluateAudioRecord(userId, activityId, UUID.randomUUID().toString(), archive)
                mainHandler.post { callback(response, null) }
            } catch (e: Exception) {
                mainHandler.post { callback(null, e) }
            }
        }
    }

    /**
     * The recording goes in first under its own file name, then the definitions as UTF-8 text.
     */
    private fun createArchive(audioFile: File, xmlDefinitions: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the zip stream, which writes the archive's central directory. The bytes are
        // read only after that, so the returned archive is complete.
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry(audioFile.name))
            audioFile.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
            zip.putNextEntry(ZipEntry(DEFINITIONS_ENTRY))
            zip.write(xmlDefinitions.toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }

    private companion object {
        const val DEFINITIONS_ENTRY = "definitions.xml"
    }
}
