/*
 * Defines the contract for response bodies that may carry ConnectErrors, plus helpers that wrap
 * either such a body or an Error into the matching NetworkResponse variant.
 */
package sqip.internal.verification.server

import sqip.BuyerVerificationResult.Error
import sqip.internal.verification.models.ConnectError
import sqip.internal.verification.server.SquareThreeDsClient.NetworkResponse

interface ResponseWithErrors {
  val errors: List<ConnectError>?
}

internal fun <T : ResponseWithErrors> T.asNetworkResponse(): NetworkResponse.Success<T> =
  NetworkResponse.Success(this)

internal fun <T : ResponseWithErrors> Error.asNetworkResponse(): NetworkResponse.Failure<T> =
  NetworkResponse.Failure(this)
