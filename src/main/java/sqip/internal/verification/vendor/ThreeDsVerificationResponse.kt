/*
 * Carries a 3DS verification outcome as either a buyer verification error or a returned status,
 * letting callers branch exhaustively with `when`.
 */
package sqip.internal.verification.vendor

import sqip.BuyerVerificationResult
import sqip.internal.verification.models.ThreeDsVerificationStatus

sealed class ThreeDsVerificationResponse {
    data class Failure(val error: BuyerVerificationResult.Error) : ThreeDsVerificationResponse()
    data class Success(val response: ThreeDsVerificationStatus) : ThreeDsVerificationResponse()
}
