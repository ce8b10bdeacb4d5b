/*
 * Captures the owner, status and description, so that the coroutine builds a ReportSendJob from
 * them and sends it when launched.
 */
package app.analytics

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * InfoReporter.sendStatus's work: sends the status report, its retry number given as status.
 */
class StatusReportLambda(
    private val owner: InfoReporter,
    private val status: Int,
    private val description: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ReportSendJob(owner, status, description).send()
    }
}
