/*
 * Runs SquareThreeDsClient against a local MockWebServer, checking the request body and how each
 * reply becomes Success or Failure. Each test queues one reply, calls verify and blocks until the
 * callback hands over its result.
 */
package sqip.internal.verification.server

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqip.*
import sqip.BuyerVerificationResult.Error
import sqip.BuyerVerificationResult.Error.Code.*
import sqip.internal.R
import sqip.internal.verification.models.ThreeDsVerificationStatus
import sqip.internal.verification.server.SquareThreeDsClient.NetworkResponse
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SquareThreeDsClientTest {
  private val server = MockWebServer()
  private val resources = RuntimeEnvironment.getApplication().resources

  @After fun tearDown() = server.shutdown()

  private fun verify(reply: MockResponse? = null): NetworkResponse<ThreeDsVerificationStatus> {
    val url = server.url("/").toString()
    // A null reply shuts the server down once its URL is taken, so the call can't connect.
    if (reply == null) server.shutdown() else server.enqueue(reply)
    val result = LinkedBlockingQueue<NetworkResponse<ThreeDsVerificationStatus>>()
    val parameters = VerificationParameters("app-id", BuyerAction.Charge(Money(100, Currency.USD)),
        SquareIdentifier.LocationToken("location"), Contact.Builder().build("Jane"))
    SquareThreeDsClient(url, resources).verify(parameters) { result.put(it) }
    // poll gives null after 10 seconds without a result, and !! turns that into a failed test.
    return result.poll(10, TimeUnit.SECONDS)!!
  }

  private fun failure(code: Int, body: String) =
      (verify(MockResponse().setResponseCode(code).setBody(body)) as NetworkResponse.Failure).error

  @Test fun verifySendsTheParametersAndGivesTheStatus() {
    val reply = MockResponse().setBody("""{"status":"VERIFIED"}""")
    assertEquals(NetworkResponse.Success(ThreeDsVerificationStatus("VERIFIED")), verify(reply))
    val sent = server.takeRequest().body.readUtf8()
    // Charge goes by class name with its money, so Money(100, USD) appears as amount 100 and
    // currencyCode USD.
    assertTrue(sent, sent.contains(""""buyer_action":"Charge","money":{"amount":100,"currencyCode":"USD"}"""))
  }

  @Test fun errorsInTheBodyBecomeTheFirstError() {
    val unsupported = Error(UNSUPPORTED_SDK_VERSION,
        resources.getString(R.string.sqip_error_message_unsupported_client_version),
        "buyer_verification_unsupported_client_version",
        resources.getString(R.string.sqip_debug_message_unsupported_client_version))
    // Errors in a 200 body still mean Failure, and UNSUPPORTED_CLIENT_VERSION becomes
    // UNSUPPORTED_SDK_VERSION with its own texts.
    assertEquals(unsupported, failure(200, """{"errors":[{"code":"UNSUPPORTED_CLIENT_VERSION"}]}"""))
    // Only the first error counts: INVALID_CARD, unknown to the enum, gives USAGE_ERROR and
    // buyer_verification_invalid_card, and the known code after it is ignored.
    val other = failure(400, """{"errors":[{"code":"INVALID_CARD"},{"code":"UNSUPPORTED_CLIENT_VERSION"}]}""")
    assertEquals(USAGE_ERROR to "buyer_verification_invalid_card", other.code to other.debugCode)
    assertEquals("buyer_verification_unexpected_empty_response_error_list",
        failure(422, """{"errors":[]}""").debugCode)
  }

  @Test fun unreadableBodiesAndAGoneServerBecomeErrors() {
    // A body that isn't JSON is a usage error at status 200 and 500 alike.
    assertEquals(USAGE_ERROR, failure(200, "<html>").code)
    assertEquals(USAGE_ERROR, failure(500, "<html>").code)
    // A shut-down server fails the connection, which must come out as NO_NETWORK.
    assertEquals(NO_NETWORK, (verify() as NetworkResponse.Failure).error.code)
  }
}
