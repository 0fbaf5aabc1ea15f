/*
 * Identifies an issuer challenge; a null field makes the stub report a protocol error instead of
 * completing.
 */
package sqip.internal.verification.threeds.transaction.challenge

data class ChallengeParameters(
  val threeDsServerTransactionID: String?,
  val acsRefNumber: String?,
  val acsSignedContent: String?,
  val acsTransactionID: String?
)
