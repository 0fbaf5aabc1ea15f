/*
 * Turns the outcome of a Retrofit call into one NetworkResponse passed to the supplied callback.
 * Transport failures, errors listed in a successful body and non-success HTTP responses all become
 * a Failure holding a BuyerVerificationResult.Error, and only a successful body with no errors
 * becomes a Success. Error bodies are parsed with the Moshi adapter, and the first listed
 * ConnectError decides the code and messages.
 */
package sqip.internal.verification.server

import android.content.res.Resources
import com.squareup.moshi.JsonAdapter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sqip.BuyerVerificationResult.Error
import sqip.BuyerVerificationResult.Error.Code.UNSUPPORTED_SDK_VERSION
import sqip.BuyerVerificationResult.Error.Code.USAGE_ERROR
import sqip.internal.R
import sqip.internal.verification.models.ConnectError
import sqip.internal.verification.models.ConnectError.Code.UNSUPPORTED_CLIENT_VERSION
import sqip.internal.verification.models.ConnectErrorResponse
import sqip.internal.verification.server.SquareThreeDsClient.NetworkResponse
import sqip.internal.verification.toError
import java.util.Locale

internal class NetworkVerificationCallback<T : ResponseWithErrors>(
  val callback: (NetworkResponse<T>) -> Unit,
  private val resources: Resources,
  private val verificationErrorConverter: JsonAdapter<ConnectErrorResponse>
) : Callback<T> {
  override fun onFailure(
    call: Call<T>,
    t: Throwable
  ) {
    callback(t.toError(resources).asNetworkResponse())
  }

  override fun onResponse(
    call: Call<T>,
    response: Response<T>
  ) {
    if (response.isSuccessful) {
      val body = response.body()!!
      if (body.errors.isNullOrEmpty()) {
        callback(body.asNetworkResponse())
      } else {
        // Only the first error is reported, and any others are dropped.
        callback(body.errors!!.firstError().asNetworkResponse())
      }
    } else {
      with(response.errorBody()!!) {
        callback(this.toError().asNetworkResponse())
      }
    }
  }

  private fun List<ConnectError>.firstError(): Error {
    val first = first()
    // The code is lower-cased, so "BAD_REQUEST" becomes "bad_request" and produces the error code
    // string buyer_verification_bad_request.
    val code = first.code.toLowerCase(Locale.US)

    // Only UNSUPPORTED_CLIENT_VERSION maps to UNSUPPORTED_SDK_VERSION. Any other recognised code,
    // or a code for which codeAsEnum returns null, becomes USAGE_ERROR with the raw error as debug
    // text.
    return first.codeAsEnum()
        ?.let { buyerError ->
          when (buyerError) {
            UNSUPPORTED_CLIENT_VERSION -> Error(
                UNSUPPORTED_SDK_VERSION,
                resources.getString(R.string.sqip_error_message_unsupported_client_version),
                "buyer_verification_$code",
                resources.getString(R.string.sqip_debug_message_unsupported_client_version)
            )
            else -> null
          }
        } ?: Error(
        USAGE_ERROR,
        resources.getString(R.string.sqip_developer_error_message, code),
        "buyer_verification_$code",
        first.toString()
    )
  }

  private fun ResponseBody.toError(): Error {
    return try {
      // A null parse result, a null errors list and an empty list all lead to emptyResponseError.
      // Any exception thrown while parsing is converted by the shared Throwable.toError.
      verificationErrorConverter.fromJson(source())
          ?.errors
          ?.takeUnless(List<ConnectError>::isEmpty)
          ?.firstError()
          ?: emptyResponseError()
    } catch (e: Exception) {
      e.toError(resources)
    }
  }

  private fun emptyResponseError(): Error {
    val message = "unexpected_empty_response_error_list"
    return Error(
        USAGE_ERROR,
        resources.getString(R.string.sqip_developer_error_message, message),
        "buyer_verification_$message",
        resources.getString(R.string.sqip_debug_message_unexpected, message)
    )
  }
}
