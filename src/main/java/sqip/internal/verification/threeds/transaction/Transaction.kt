/*
 * Models one 3-D Secure transaction: its authentication request parameters describe the device and
 * SDK, and its challenge reports the outcome to a ChallengeStatusReceiver. The adapter test
 * expects reading the parameters after close to throw.
 */
package sqip.internal.verification.threeds.transaction

import android.app.Activity
import sqip.internal.verification.threeds.transaction.challenge.ChallengeParameters
import sqip.internal.verification.threeds.transaction.challenge.ChallengeStatusReceiver
import sqip.internal.verification.threeds.ui.ProgressView

/**
 * One 3-D Secure authentication, from its request parameters to its challenge.
 */
interface Transaction {
  fun close()

  /**
   * timeOut counts minutes; the stub rejects anything under 5.
   */
  fun doChallenge(
    activity: Activity?,
    challengeParameters: ChallengeParameters,
    challengeStatusReceiver: ChallengeStatusReceiver,
    timeOut: Int
  )

  fun getAuthenticationRequestParameters(): AuthenticationRequestParameters

  fun getProgressView(activity: Activity): ProgressView
}

data class AuthenticationRequestParameters(
  val deviceData: String,
  val messageVersion: String,
  val sdkAppID: String,
  val sdkEphemeralPublicKey: String,
  val sdkReferenceNumber: String,
  val sdkTransactionID: String
)
