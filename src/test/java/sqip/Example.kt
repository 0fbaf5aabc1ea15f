/*
 * Drives the 3-D Secure adapter through one full life and then sends VerificationParameters
 * through a Parcel, printing each result. The order matters: initialize comes before
 * createTransaction, the transaction's calls before close, and cleanup last, since after it the
 * service refuses further calls.
 */
package sqip

import android.app.Activity
import android.os.Parcel
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import sqip.internal.verification.threeds.transaction.challenge.*
import sqip.internal.verification.threeds.transaction.challenge.ChallengeStatusReceiver.*
import sqip.internal.verification.threeds.ui.*
import sqip.internal.verification.vendor.netcetera.NetceteraThreeDS2ServiceAdapter

// A caller's example, run by the README's second command. It asserts nothing; `mvn test` leaves it out.
@RunWith(RobolectricTestRunner::class)
class Example {
  /**
   * Like the adapter tests, this calls initialize inside runBlocking, which waits for its result.
   */
  @Test fun run() = runBlocking {
    val context = RuntimeEnvironment.getApplication()
    val service = NetceteraThreeDS2ServiceAdapter()
    // Only DEFAULT is customized, and both colours are #RRGGBB, which the stub demands.
    val look = UiCustomization(toolbar = ToolbarCustomization().apply { headerText = "Verify"; backgroundColor = "#1A73E8" },
        buttons = listOf(ButtonCustomization(Customization.ButtonType.SUBMIT).apply { textColor = "#FFFFFF" }))
    println("initialize: " + service.initialize(context, mapOf(UiCustomization.UiCustomizationType.DEFAULT to look)))
    // The stub accepts this ID because DirectoryServers registers it, and 2.2.0 as one of its two
    // message versions.
    val transaction = service.createTransaction("A000000004", "2.2.0")
    println("authentication request parameters: " + transaction.getAuthenticationRequestParameters())
    val progress = transaction.getProgressView(Robolectric.buildActivity(Activity::class.java).setup().get())
    progress.showProgress()
    println("progress shown: " + progress.isProgressShown())
    progress.hideProgress()
    println("progress shown after hiding: " + progress.isProgressShown())
    // Every challenge value is set and the time-out is the stub's minimum of 5, so it completes
    // without needing an activity and only completed prints.
    transaction.doChallenge(null, ChallengeParameters("server-id", "acs-ref", "acs-content", "acs-id"),
        object : ChallengeStatusReceiver {
          override fun completed(event: CompletionEvent) = println("challenge: $event")
          override fun protocolError(event: ProtocolErrorEvent) = println("challenge: $event")
          override fun runtimeError(event: RuntimeErrorEvent) = println("challenge: $event")
          override fun cancelled() = println("challenge: cancelled")
          override fun timedout() = println("challenge: timed out")
        }, 5)
    println("SDK version: " + service.getSDKVersion() + ", warnings: " + service.getWarnings())
    transaction.close()
    service.cleanup(context)
    println("closed and cleaned up")
    val parameters = VerificationParameters("app-id", BuyerAction.ChargeAndStore(Money(1000, Currency.USD)),
        SquareIdentifier.LocationToken("location"), Contact.Builder().email("jane@example.com").build("Jane"))
    val parcel = Parcel.obtain()
    parameters.writeToParcel(parcel, 0)
    // Rewinding lets createFromParcel start from the first value written.
    parcel.setDataPosition(0)
    println("read back from a Parcel: " + VerificationParameters.CREATOR.createFromParcel(parcel))
  }
}
