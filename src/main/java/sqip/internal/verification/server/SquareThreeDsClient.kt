/*
 * Sends one buyer verification to the server and reports the outcome through a callback. verify
 * flattens VerificationParameters into a VerificationRequest, Retrofit posts it as JSON, and
 * NetworkVerificationCallback, built with the resources and the error adapter, delivers a Success
 * or Failure.
 */
package sqip.internal.verification.server

import android.content.res.Resources
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import sqip.BuyerAction
import sqip.BuyerVerificationResult.Error
import sqip.Contact
import sqip.Money
import sqip.VerificationParameters
import sqip.internal.verification.models.ConnectErrorResponse
import sqip.internal.verification.models.ThreeDsVerificationStatus

/**
 * Asks the verification server at [baseUrl], a setting, so that a run can point it at any host.
 */
internal class SquareThreeDsClient(
  baseUrl: String,
  private val resources: Resources
) {
  sealed class NetworkResponse<T> {
    data class Success<T>(val response: T) : NetworkResponse<T>()
    data class Failure<T>(val error: Error) : NetworkResponse<T>()
  }

  internal interface VerificationService {
    @POST("verify")
    fun verify(@Body request: VerificationRequest): Call<ThreeDsVerificationStatus>
  }

  // The buyer action goes by name, with its money where it has one.
  internal data class VerificationRequest(
    val application_id: String,
    val location_token: String,
    val buyer_action: String,
    val money: Money?,
    val contact: Contact
  )

  /**
   * KotlinJsonAdapterFactory lets Moshi handle the Kotlin data classes by reflection, with JSON
   * keys equal to property names such as application_id.
   */
  private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
  private val errorConverter = moshi.adapter(ConnectErrorResponse::class.java)
  /**
   * A base URL with a path must end in a slash or Retrofit's builder throws, and the verify path
   * resolves against it.
   */
  private val service = Retrofit.Builder()
      .baseUrl(baseUrl)
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build()
      .create(VerificationService::class.java)

  fun verify(
    parameters: VerificationParameters,
    callback: (NetworkResponse<ThreeDsVerificationStatus>) -> Unit
  ) {
    val action = parameters.buyerAction
    val money = when (action) {
      is BuyerAction.Store -> null
      is BuyerAction.Charge -> action.money
      is BuyerAction.ChargeAndStore -> action.money
    }
    /**
     * simpleName gives Store, Charge or ChargeAndStore, so renaming a subclass changes
     * buyer_action; Charge(Money(100, USD)) goes out as buyer_action Charge with amount 100 and
     * currency USD.
     */
    val request = VerificationRequest(parameters.squareApplicationId, parameters.locationToken.value,
        action.javaClass.simpleName, money, parameters.contact)
    /**
     * enqueue returns at once; the result arrives only through the callback.
     */
    service.verify(request).enqueue(NetworkVerificationCallback(callback, resources, errorConverter))
  }
}
