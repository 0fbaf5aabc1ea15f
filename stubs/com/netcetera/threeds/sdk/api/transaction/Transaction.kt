// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.transaction

import android.app.Activity
import com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeParameters
import com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeStatusReceiver

interface Transaction {
  val authenticationRequestParameters: AuthenticationRequestParameters

  fun doChallenge(
    activity: Activity?,
    challengeParameters: ChallengeParameters,
    challengeStatusReceiver: ChallengeStatusReceiver,
    timeOut: Int
  )

  fun getProgressView(activity: Activity): ProgressView

  fun close()
}

class AuthenticationRequestParameters(
  val deviceData: String,
  val messageVersion: String,
  val sdkAppID: String,
  val sdkEphemeralPublicKey: String,
  val sdkReferenceNumber: String,
  val sdkTransactionID: String
)

interface ProgressView {
  fun showProgress()

  fun hideProgress()

  fun isProgressShown(): Boolean
}
