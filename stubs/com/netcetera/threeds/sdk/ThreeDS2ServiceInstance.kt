// Stand-in for the vendor 3-D Secure SDK, which no registry serves. It checks its input and the
// device for real; only the card issuer's challenge, a sign-in service, is stood in for.
package com.netcetera.threeds.sdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Debug
import android.widget.ProgressBar
import com.netcetera.threeds.sdk.api.ThreeDS2Service
import com.netcetera.threeds.sdk.api.configparameters.ConfigParameters
import com.netcetera.threeds.sdk.api.exceptions.*
import com.netcetera.threeds.sdk.api.security.*
import com.netcetera.threeds.sdk.api.transaction.*
import com.netcetera.threeds.sdk.api.transaction.challenge.*
import com.netcetera.threeds.sdk.api.transaction.challenge.events.*
import com.netcetera.threeds.sdk.api.ui.logic.UiCustomization
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.*

object ThreeDS2ServiceInstance {
  private val service = StandInThreeDS2Service()

  @JvmStatic
  fun get(): ThreeDS2Service = service
}

private val COLOR = Regex("#[0-9A-Fa-f]{6}")
private val MESSAGE_VERSIONS = setOf("2.1.0", "2.2.0")

internal class StandInThreeDS2Service : ThreeDS2Service {
  private var config: ConfigParameters? = null
  private var locale = ""
  private var sdkAppID = ""

  // Once initialized this always returns a fixed string, where the vendor SDK reports its own
  // release.
  override val sdkVersion: String
    get() = initialized().let { "1.0.0-stand-in" }

  // The UI map is only checked for colours, then dropped, and context is ignored; the vendor SDK
  // styles its challenge screens from that map.
  override fun initialize(
    context: Context,
    configParameters: ConfigParameters,
    locale: String,
    uiCustomizationMap: Map<UiCustomization.UiCustomizationType, UiCustomization>,
    callback: ThreeDS2Service.InitializationCallback
  ) {
    val badColor = uiCustomizationMap.values.flatMap { it.colors() }
        .firstOrNull { it != null && !COLOR.matches(it) }
    when {
      config != null -> callback.onError(SDKAlreadyInitializedException("Already initialized"))
      configParameters.directoryServerIds.isEmpty() ->
        callback.onError(InvalidInputException("The config registers no directory server"))
      badColor != null -> callback.onError(InvalidInputException("Not a #RRGGBB colour: $badColor"))
      else -> {
        config = configParameters
        this.locale = locale
        sdkAppID = UUID.randomUUID().toString()
        callback.onCompleted()
      }
    }
  }

  private fun initialized() = config ?: throw SDKNotInitializedException("Not initialized")

  override fun createTransaction(directoryServerID: String, messageVersion: String): Transaction {
    if (directoryServerID !in initialized().directoryServerIds) {
      throw InvalidInputException("Unknown directory server: $directoryServerID")
    }
    if (messageVersion !in MESSAGE_VERSIONS) {
      throw InvalidInputException("Unsupported message version: $messageVersion")
    }
    // Device data is plain JSON here, whereas EMV 3-D Secure has the SDK encrypt device
    // information for the directory server.
    val deviceData = JSONObject(mapOf("locale" to locale, "osVersion" to Build.VERSION.RELEASE,
        "model" to Build.MODEL, "manufacturer" to Build.MANUFACTURER)).toString()
    return StandInTransaction(AuthenticationRequestParameters(deviceData, messageVersion, sdkAppID,
        ephemeralPublicKey(), "3DS_LOA_SDK_STANDIN_000001", UUID.randomUUID().toString()))
  }

  // A new EC P-256 key, X.509-encoded in Base64.
  private fun ephemeralPublicKey(): String {
    val generator = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
    return Base64.getEncoder().encodeToString(generator.generateKeyPair().public.encoded)
  }

  override fun getWarnings(): List<Warning> {
    initialized()
    return listOfNotNull(
        Warning("SW01", "The device is rooted", Severity.HIGH)
            .takeIf { Build.TAGS?.contains("test-keys") == true },
        Warning("SW03", "An emulator runs the app", Severity.HIGH)
            .takeIf { Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE in setOf("goldfish", "ranchu") },
        Warning("SW04", "A debugger is attached to the app", Severity.MEDIUM)
            .takeIf { Debug.isDebuggerConnected() }
    )
  }

  override fun cleanup(context: Context) {
    initialized()
    config = null
  }
}

internal class StandInTransaction(private val parameters: AuthenticationRequestParameters) : Transaction {
  private var closed = false

  private fun <R> whileOpen(block: () -> R): R =
      if (closed) throw SDKRuntimeException("The transaction is closed", "TRANSACTION_CLOSED") else block()

  override val authenticationRequestParameters
    get() = whileOpen { parameters }

  override fun getProgressView(activity: Activity): ProgressView = whileOpen {
    object : ProgressView {
      private val dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
      }

      override fun showProgress() = dialog.show()

      override fun hideProgress() = dialog.dismiss()

      override fun isProgressShown() = dialog.isShowing
    }
  }

  /**
   * The activity is ignored and no challenge screen shows: with all four values present this
   * completes at once, unlike the vendor SDK, which runs the issuer's challenge with the buyer.
   */
  override fun doChallenge(
    activity: Activity?,
    challengeParameters: ChallengeParameters,
    challengeStatusReceiver: ChallengeStatusReceiver,
    timeOut: Int
  ) = whileOpen {
    if (timeOut < 5) throw InvalidInputException("The time-out must be 5 minutes or more")
    val missing = mapOf(
        "threeDSServerTransID" to challengeParameters.get3DSServerTransactionID(),
        "acsTransID" to challengeParameters.acsTransactionID,
        "acsRefNumber" to challengeParameters.acsRefNumber,
        "acsSignedContent" to challengeParameters.acsSignedContent
    ).filterValues { it == null }.keys
    if (missing.isNotEmpty()) {
      challengeStatusReceiver.protocolError(ProtocolErrorEvent(parameters.sdkTransactionID,
          ErrorMessage("201", "C", "Required data element missing", missing.joinToString(), "CReq",
              parameters.messageVersion)))
    } else {
      // The buyer passes the card issuer's challenge, which is not rebuilt here.
      challengeStatusReceiver.completed(CompletionEvent(parameters.sdkTransactionID, "Y"))
    }
  }

  override fun close() = whileOpen { closed = true }
}
