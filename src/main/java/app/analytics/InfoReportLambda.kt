/*
 * Carries the failed request's URL and message into a coroutine body, which passes them to a
 * LogUploadJob of mode 0 and calls its upload.
 */
package app.analytics

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * InfoReporter.reportFailure's work (kind 3, the only one launched): uploads the failed request's
 * URL and message to the report server.
 */
class InfoReportLambda(
    kind: Int,
    private val url: String,
    private val message: String,
    private val owner: InfoReporter,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUploadJob(0, message, url, owner).upload()
    }
}
