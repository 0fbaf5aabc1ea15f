package sqip.internal.verification.server

import sqip.BuyerVerificationResult.Error
import sqip.internal.verification.server.SquareThreeDsClient.NetworkResponse

/**
 * This wraps the response as Success without inspecting its errors. The callback checks them
 * first.
 */
internal fun <T : ResponseWithErrors> T.asNetworkResponse(): NetworkResponse.Success<T> =
  NetworkResponse.Success(this)

internal fun <T : ResponseWithErrors> Error.asNetworkResponse(): NetworkResponse.Failure<T> =
  NetworkResponse.Failure(this)
