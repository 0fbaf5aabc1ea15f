package sqip.internal.verification

import android.content.res.Resources
import sqip.BuyerVerificationResult.Error
import sqip.BuyerVerificationResult.Error.Code.NO_NETWORK
import sqip.BuyerVerificationResult.Error.Code.USAGE_ERROR
import sqip.internal.R
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A connection that fails or times out is a network error. Anything else, a body that can't be
 * read among them, is unexpected.
 */
internal fun Throwable.toError(resources: Resources): Error = when (this) {
  is SocketException, is SocketTimeoutException, is UnknownHostException -> Error(
      NO_NETWORK,
      resources.getString(R.string.sqip_error_message_no_network),
      "buyer_verification_no_network",
      toString()
  )
  else -> Error(
      USAGE_ERROR,
      resources.getString(R.string.sqip_developer_error_message, "unexpected_exception"),
      "buyer_verification_unexpected_exception",
      resources.getString(R.string.sqip_debug_message_unexpected, toString())
  )
}
