/*
 * Receives how a challenge ended through five callbacks; the event classes mirror the vendor SDK's
 * events so the adapter can copy them field by field.
 */
package sqip.internal.verification.threeds.transaction.challenge

/**
 * Gets the outcome of a challenge.
 */
interface ChallengeStatusReceiver {
  fun cancelled()

  fun completed(event: CompletionEvent)

  fun protocolError(event: ProtocolErrorEvent)

  fun runtimeError(event: RuntimeErrorEvent)

  fun timedout()

  /**
   * transactionStatus carries the 3-D Secure status letter, Y when the stub completes a challenge.
   */
  data class CompletionEvent(
    val sdkTransactionID: String,
    val transactionStatus: String
  )

  data class ProtocolErrorEvent(
    val errorMessage: ErrorMessage,
    val sdkTransactionID: String
  ) {
    data class ErrorMessage(
      val errorCode: String,
      val errorComponent: String,
      val errorDescription: String,
      val errorDetails: String,
      val errorMessageType: String,
      val messageVersionNumber: String
    )
  }

  data class RuntimeErrorEvent(
    val errorCode: String?,
    val errorMessage: String
  )
}
