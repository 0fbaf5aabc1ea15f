/*
 * Describes a failed verification by a code, a message, and a debug code and message.
 */
package sqip

sealed class BuyerVerificationResult {
  data class Error(
    val code: Code,
    val message: String,
    val debugCode: String,
    val debugMessage: String
  ) : BuyerVerificationResult() {
    enum class Code {
      UNSUPPORTED_SDK_VERSION,
      USAGE_ERROR,
      NO_NETWORK
    }
  }
}
