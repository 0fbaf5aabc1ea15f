// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.transaction.challenge

import com.netcetera.threeds.sdk.api.transaction.challenge.events.CompletionEvent
import com.netcetera.threeds.sdk.api.transaction.challenge.events.ProtocolErrorEvent
import com.netcetera.threeds.sdk.api.transaction.challenge.events.RuntimeErrorEvent

class ChallengeParameters {
  private var threeDSServerTransactionID: String? = null
  var acsRefNumber: String? = null
  var acsSignedContent: String? = null
  var acsTransactionID: String? = null
  var threeDSRequestorAppURL: String? = null

  fun set3DSServerTransactionID(id: String?) {
    threeDSServerTransactionID = id
  }

  fun get3DSServerTransactionID() = threeDSServerTransactionID
}

interface ChallengeStatusReceiver {
  fun completed(event: CompletionEvent)

  fun cancelled()

  fun timedout()

  fun protocolError(event: ProtocolErrorEvent)

  fun runtimeError(event: RuntimeErrorEvent)
}
