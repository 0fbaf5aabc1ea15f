/*
 * Mirrors the server's JSON: a verification status whose error list comes through
 * ResponseWithErrors, and error codes matched to a known enum only by exact name.
 */
package sqip.internal.verification.models

import sqip.internal.verification.server.ResponseWithErrors

data class ConnectError(val code: String) {
  enum class Code {
    UNSUPPORTED_CLIENT_VERSION
  }

  // Null for a code that this SDK doesn't know.
  fun codeAsEnum(): Code? = Code.values().firstOrNull { it.name == code }
}

data class ConnectErrorResponse(val errors: List<ConnectError>?)

/**
 * The server's verification status.
 */
data class ThreeDsVerificationStatus(
  val status: String?,
  override val errors: List<ConnectError>? = null
) : ResponseWithErrors
