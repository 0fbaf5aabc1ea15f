/*
 * Tests the adapter that puts the vendor 3-D Secure SDK behind this library's own service,
 * transaction, receiver, customization and exception types. Most tests run a fresh adapter over
 * the stub SDK, initialized by setUp and cleaned up by tearDown; the last two hand the adapter a
 * FakeVendor through serviceFactory to see exactly what crosses to the vendor side.
 */
package sqip.internal.verification.vendor.netcetera

import android.app.Activity
import android.content.Context
import com.netcetera.threeds.sdk.api.configparameters.ConfigParameters
import com.netcetera.threeds.sdk.api.exceptions.SDKAlreadyInitializedException
import com.netcetera.threeds.sdk.api.exceptions.SDKNotInitializedException
import com.netcetera.threeds.sdk.api.exceptions.SDKRuntimeException
import com.netcetera.threeds.sdk.api.transaction.challenge.events.ErrorMessage
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowBuild
import sqip.internal.verification.threeds.ThreeDS2Service.InitializationResult
import sqip.internal.verification.threeds.exceptions.*
import sqip.internal.verification.threeds.security.*
import sqip.internal.verification.threeds.transaction.challenge.*
import sqip.internal.verification.threeds.transaction.challenge.ChallengeStatusReceiver.*
import sqip.internal.verification.threeds.ui.*
import sqip.internal.verification.threeds.ui.Customization.ButtonType
import com.netcetera.threeds.sdk.StandInThreeDS2Service
import com.netcetera.threeds.sdk.api.ThreeDS2Service as VendorService
import com.netcetera.threeds.sdk.api.exceptions.InvalidInputException as VendorInvalidInputException
import com.netcetera.threeds.sdk.api.transaction.Transaction as VendorTransaction
import com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeParameters as VendorChallengeParameters
import com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeStatusReceiver as VendorReceiver
import com.netcetera.threeds.sdk.api.transaction.challenge.events.CompletionEvent as VendorCompletion
import com.netcetera.threeds.sdk.api.transaction.challenge.events.ProtocolErrorEvent as VendorProtocolError
import com.netcetera.threeds.sdk.api.transaction.challenge.events.RuntimeErrorEvent as VendorRuntimeError
import com.netcetera.threeds.sdk.api.ui.logic.UiCustomization as VendorUi

@RunWith(RobolectricTestRunner::class)
class NetceteraThreeDS2ServiceAdapterTest {
  private val context = RuntimeEnvironment.getApplication()
  private val adapter = NetceteraThreeDS2ServiceAdapter()
  private val visa = "A000000003"
  private val challenge = ChallengeParameters("server-id", "acs-ref", "acs-content", "acs-id")
  /**
   * Collects what the receiver gets in call order, with the two callbacks that carry no event
   * stored as strings.
   */
  private val events = mutableListOf<Any>()
  private val receiver = object : ChallengeStatusReceiver {
    override fun cancelled() { events += "cancelled" }
    override fun completed(event: CompletionEvent) { events += event }
    override fun protocolError(event: ProtocolErrorEvent) { events += event }
    override fun runtimeError(event: RuntimeErrorEvent) { events += event }
    override fun timedout() { events += "timedout" }
  }

  /**
   * Every test starts from a successful initialize with no UI customizations.
   */
  @Before fun setUp() = runBlocking { assertEquals(InitializationResult.Success, adapter.initialize(context, mapOf())) }

  /**
   * runCatching keeps a throw from cleanup, as after a test that already cleaned up, from failing
   * the test.
   */
  @After fun tearDown() { runCatching { adapter.cleanup(context) } }

  @Test fun initializeAgainSucceedsAndABadColourFails() = runBlocking {
    // A second initialize on a live adapter must still give Success, though the stub alone answers
    // it with SDKAlreadyInitializedException.
    assertEquals(InitializationResult.Success, adapter.initialize(context, mapOf()))
    adapter.cleanup(context)
    // After cleanup, red is not #RRGGBB, so initialize must return a Failure carrying this
    // library's InvalidInputException rather than throw.
    val badColour = UiCustomization(label = LabelCustomization().apply { textColor = "red" })
    val result = adapter.initialize(context, mapOf(UiCustomization.UiCustomizationType.DEFAULT to badColour))
    assertTrue((result as InitializationResult.Failure).throwable is InvalidInputException)
  }

  @Test fun aTransactionGivesItsAuthenticationRequestParameters() {
    val parameters = adapter.createTransaction(visa, "2.2.0").getAuthenticationRequestParameters()
    assertEquals("2.2.0", parameters.messageVersion)
    // An ID that DirectoryServers doesn't register is rejected by the stub, and the adapter must
    // rethrow it as InvalidInputException.
    assertThrows(InvalidInputException::class.java) { adapter.createTransaction("A999999999", "2.2.0") }
  }

  @Test fun aChallengeReachesTheReceiver() {
    val transaction = adapter.createTransaction(visa, "2.1.0")
    transaction.doChallenge(null, challenge, receiver, 5)
    val id = transaction.getAuthenticationRequestParameters().sdkTransactionID
    // All four challenge values are set, so the stub completes at once with status Y under this
    // transaction's own ID, and nothing else reaches the receiver.
    assertEquals(listOf(CompletionEvent(id, "Y")), events)
  }

  @Test fun theProgressViewShowsAndHides() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = adapter.createTransaction(visa, "2.2.0").getProgressView(activity)
    view.showProgress()
    assertTrue(view.isProgressShown())
    view.hideProgress()
    assertFalse(view.isProgressShown())
  }

  @Test fun versionAndWarningsComeBack() {
    // Robolectric's ShadowBuild sets Build.TAGS to test-keys, which the stub reports as the
    // rooted-device warning SW01.
    ShadowBuild.setTags("test-keys")
    assertTrue(adapter.getSDKVersion().isNotEmpty())
    assertTrue(Warning("SW01", "The device is rooted", Severity.HIGH) in adapter.getWarnings())
  }

  @Test fun cleanupAndCloseEndUse() {
    val transaction = adapter.createTransaction(visa, "2.2.0")
    transaction.close()
    // The stub throws SDKRuntimeException for any call on a closed transaction; the adapter must
    // surface it as SdkRuntimeException.
    assertThrows(SdkRuntimeException::class.java) { transaction.getAuthenticationRequestParameters() }
    adapter.cleanup(context)
    // cleanup drops the configuration, so even the version is refused as not initialized.
    assertThrows(SdkNotInitializedException::class.java) { adapter.getSDKVersion() }
  }

  @Test fun vendorExceptionsBecomeSqipOnesKeepingTheirValues() {
    val cause = Exception()
    fun translate(e: Exception) = assertThrows(Exception::class.java) { adapter.tryCatch { throw e } }
    mapOf(
        VendorInvalidInputException("m", cause) to InvalidInputException::class,
        SDKAlreadyInitializedException("m", cause) to SdkAlreadyInitializedException::class,
        SDKNotInitializedException("m", cause) to SdkNotInitializedException::class,
        SDKRuntimeException("m", "E1", cause) to SdkRuntimeException::class
    ).forEach { (vendor, sqip) ->
      val translated = translate(vendor)
      // Each vendor exception must become the matching sqip type with the same message and the
      // very same cause object.
      assertEquals(listOf(sqip, "m", cause), listOf(translated::class, translated.message, translated.cause))
    }
    // The vendor error code, E1 here, must carry over into errorCode even when no cause is given.
    assertEquals("E1", (translate(SDKRuntimeException("m", "E1")) as SdkRuntimeException).errorCode)
    val other = IllegalStateException()
    // An exception that isn't a vendor type must pass through as the same object, not a wrapper.
    assertSame(other, translate(other))
  }

  // The stand-in, but for what it never sends or shows.
  private class FakeVendor(val real: VendorService = StandInThreeDS2Service()) : VendorService by real {
    /**
     * Set before delegating, so the map is kept even when the stub rejects it.
     */
    var ui = mapOf<VendorUi.UiCustomizationType, VendorUi>()
    var challenge: VendorChallengeParameters? = null
    override fun initialize(context: Context, configParameters: ConfigParameters, locale: String,
        uiCustomizationMap: Map<VendorUi.UiCustomizationType, VendorUi>, callback: VendorService.InitializationCallback) {
      ui = uiCustomizationMap
      real.initialize(context, configParameters, locale, uiCustomizationMap, callback)
    }
    override fun createTransaction(directoryServerID: String, messageVersion: String) =
        object : VendorTransaction by real.createTransaction(directoryServerID, messageVersion) {
          override fun doChallenge(activity: Activity?, challengeParameters: VendorChallengeParameters,
              challengeStatusReceiver: VendorReceiver, timeOut: Int) = with(challengeStatusReceiver) {
            challenge = challengeParameters
            completed(VendorCompletion("tx-1", "N"))
            protocolError(VendorProtocolError("tx-1", ErrorMessage("201", "C", "missing", "acsTransID", "CReq", "2.2.0")))
            runtimeError(VendorRuntimeError("E2", "broken"))
            cancelled()
            timedout()
          }
        }
  }

  @Test fun everyChallengeCallbackAndTheRequestorUrlReachTheirSide() = runBlocking {
    val vendor = FakeVendor()
    // serviceFactory makes the adapter use the fake instead of its usual vendor service.
    val adapter = NetceteraThreeDS2ServiceAdapter(serviceFactory = { vendor })
    adapter.initialize(context, mapOf())
    val transaction = adapter.createTransaction(visa, "2.2.0")
    transaction.doChallenge(null, challenge, receiver, 5)
    // The vendor event takes the ID first and this library's takes it second, so the adapter must
    // swap them and copy the six ErrorMessage fields in order.
    val error = ProtocolErrorEvent.ErrorMessage("201", "C", "missing", "acsTransID", "CReq", "2.2.0")
    assertEquals(listOf(CompletionEvent("tx-1", "N"), ProtocolErrorEvent(error, "tx-1"),
        RuntimeErrorEvent("E2", "broken"), "cancelled", "timedout"), events)
    // The four challenge values must reach the vendor unchanged; the server transaction ID is read
    // through get3DSServerTransactionID.
    val sent = vendor.challenge!!
    assertEquals(listOf("server-id", "acs-ref", "acs-content", "acs-id"),
        listOf(sent.get3DSServerTransactionID(), sent.acsRefNumber, sent.acsSignedContent, sent.acsTransactionID))
    val id = transaction.getAuthenticationRequestParameters().sdkTransactionID
    // The adapter must also set a requestor app URL that ends in transID= followed by this
    // transaction's SDK transaction ID.
    assertTrue(sent.threeDSRequestorAppURL!!.endsWith("transID=$id"))
  }

  @Test fun uiCustomizationsAreMappedFieldByField() = runBlocking {
    val vendor = FakeVendor()
    val customization = UiCustomization(
        TextBoxCustomization().apply {
          textColor = "#000001"; textFontSize = 11; textFontName = "serif"
          borderWidth = 2; borderColor = "#000002"; cornerRadius = 3
        },
        ToolbarCustomization().apply { headerText = "Pay"; buttonText = "Close"; backgroundColor = "#000003" },
        LabelCustomization().apply { headingTextColor = "#000004"; headingTextFontSize = 20; headingTextFontName = "mono" },
        ButtonType.values().map { ButtonCustomization(it).apply { backgroundColor = "#00000$it"; cornerRadius = it.ordinal } })
    // The result isn't checked: only the map FakeVendor recorded matters.
    NetceteraThreeDS2ServiceAdapter(serviceFactory = { vendor })
        .initialize(context, mapOf(UiCustomization.UiCustomizationType.DARK to customization))
    // getValue throws if DARK was dropped or mapped to another mode.
    with(vendor.ui.getValue(VendorUi.UiCustomizationType.DARK)) {
      assertEquals(listOf("#000001", 11, "serif", 2, "#000002", 3), textBoxCustomization.run {
        listOf(textColor, textFontSize, textFontName, borderWidth, borderColor, cornerRadius) })
      assertEquals(listOf("Pay", "Close", "#000003"),
          toolbarCustomization.run { listOf(headerText, buttonText, backgroundColor) })
      assertEquals(listOf("#000004", 20, "mono"),
          labelCustomization.run { listOf(headingTextColor, headingTextFontSize, headingTextFontName) })
      // The expected map uses the vendor ButtonType with the same pattern, so the two enums must
      // share names and ordinals for each button to match.
      assertEquals(VendorUi.ButtonType.values().associateWith { listOf("#00000$it", it.ordinal) },
          buttonCustomizations.mapValues { listOf(it.value.backgroundColor, it.value.cornerRadius) })
    }
  }
}
