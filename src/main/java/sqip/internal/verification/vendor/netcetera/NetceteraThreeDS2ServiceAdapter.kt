/*
 * Adapts a vendor 3DS2 SDK to the app's own ThreeDS2Service interface and converts types in both
 * directions. initialize must run first: it gets the vendor service from serviceFactory, stores it
 * in a lateinit field, and suspends until the vendor's initialization callback reports success or
 * an error. cleanup, createTransaction, getSDKVersion and getWarnings then call the stored service
 * through tryCatch, which turns vendor exceptions into the app's own exception types.
 * Transactions, challenge receivers, parameters and warnings are wrapped in anonymous adapters or
 * copied field by field, so callers only ever see app-side types.
 */
package sqip.internal.verification.vendor.netcetera

import android.app.Activity
import android.content.Context
import com.netcetera.threeds.sdk.ThreeDS2ServiceInstance
import com.netcetera.threeds.sdk.api.configparameters.ConfigParameters
import com.netcetera.threeds.sdk.api.exceptions.InvalidInputException
import com.netcetera.threeds.sdk.api.exceptions.SDKAlreadyInitializedException
import com.netcetera.threeds.sdk.api.exceptions.SDKNotInitializedException
import com.netcetera.threeds.sdk.api.exceptions.SDKRuntimeException
import com.netcetera.threeds.sdk.api.transaction.challenge.events.CompletionEvent
import com.netcetera.threeds.sdk.api.transaction.challenge.events.ProtocolErrorEvent
import com.netcetera.threeds.sdk.api.transaction.challenge.events.RuntimeErrorEvent
import com.netcetera.threeds.sdk.api.ui.logic.ButtonCustomization
import com.netcetera.threeds.sdk.api.ui.logic.Customization
import com.netcetera.threeds.sdk.api.ui.logic.LabelCustomization
import com.netcetera.threeds.sdk.api.ui.logic.TextBoxCustomization
import com.netcetera.threeds.sdk.api.ui.logic.ToolbarCustomization
import com.netcetera.threeds.sdk.api.ui.logic.UiCustomization
import kotlinx.coroutines.suspendCancellableCoroutine
import sqip.internal.verification.threeds.ThreeDS2Service
import sqip.internal.verification.threeds.exceptions.SdkAlreadyInitializedException
import sqip.internal.verification.threeds.exceptions.SdkNotInitializedException
import sqip.internal.verification.threeds.exceptions.SdkRuntimeException
import sqip.internal.verification.threeds.security.Severity
import sqip.internal.verification.threeds.security.Warning
import sqip.internal.verification.threeds.transaction.AuthenticationRequestParameters
import sqip.internal.verification.threeds.transaction.challenge.ChallengeParameters
import sqip.internal.verification.threeds.transaction.challenge.ChallengeStatusReceiver
import sqip.internal.verification.threeds.ui.ProgressView
import kotlin.coroutines.resume

/**
 * Both factories default to the vendor singleton and to the DirectoryServers config, and either
 * can be replaced through the constructor. That lets initialize run against a supplied service and
 * config.
 */
class NetceteraThreeDS2ServiceAdapter constructor(
  private val serviceFactory: () -> com.netcetera.threeds.sdk.api.ThreeDS2Service = { ThreeDS2ServiceInstance.get() },
  private val configFactory: (Context) -> ConfigParameters = { context ->
    DirectoryServers.createConfig(
        context)
  }
) : ThreeDS2Service {

  // Assigned only inside initialize. A call made before that throws
  // UninitializedPropertyAccessException, and tryCatch rethrows it unchanged through its else
  // branch.
  private lateinit var threeDs2Service: com.netcetera.threeds.sdk.api.ThreeDS2Service

  // Copies the three text-style fields that every customization kind shares. It returns the same
  // instance it was given, so callers can chain an apply that sets the fields specific to that
  // kind.
  private fun <T : Customization> applyStyleFrom(
    customization: T,
    source: sqip.internal.verification.threeds.ui.Customization
  ): T = customization.apply {
    textColor = source.textColor
    textFontSize = source.textFontSize
    textFontName = source.textFontName
  }

  // Takes the first configured locale and joins language and country with a hyphen. For example,
  // language "en" and country "US" give "en-US".
  private fun getDefaultLocale(context: Context): String {
    return context.resources.configuration.locales[0]
        .let { "${it.language}-${it.country}" }
  }

  // Builds a fresh vendor UiCustomization from one app-side customization. Text box, toolbar and
  // label each get the shared text style plus their own fields. Each entry in buttons is
  // registered under its mapped button type.
  private fun sqip.internal.verification.threeds.ui.UiCustomization.toNetceteraType() =
      UiCustomization().apply {
        textBoxCustomization =
            applyStyleFrom(TextBoxCustomization(), textBox).apply {
              borderWidth = textBox.borderWidth
              borderColor = textBox.borderColor
              cornerRadius = textBox.cornerRadius
            }

        toolbarCustomization =
            applyStyleFrom(ToolbarCustomization(), toolbar).apply {
              headerText = toolbar.headerText
              buttonText = toolbar.buttonText
              backgroundColor = toolbar.backgroundColor
            }

        labelCustomization =
            applyStyleFrom(LabelCustomization(), label).apply {
              headingTextColor = label.headingTextColor
              headingTextFontSize = label.headingTextFontSize
              headingTextFontName = label.headingTextFontName
            }

        // Buttons are registered through setButtonCustomization keyed by type, so each entry
        // becomes its own call.
        buttons.forEach {
          setButtonCustomization(
              applyStyleFrom(ButtonCustomization(), it).apply {
                backgroundColor = it.backgroundColor
                cornerRadius = it.cornerRadius
              },
              it.buttonType.toNetceteraType()
          )
        }
      }

  // Keeps message and cause for each vendor exception, and for the runtime exception also its
  // errorCode. null becomes an IllegalStateException because the vendor's onError callback passes
  // a nullable Throwable. Any other throwable is returned as it is.
  private fun Throwable?.toSquareType(): Throwable = when (this) {
    is SDKAlreadyInitializedException -> SdkAlreadyInitializedException(message, cause)
    is SDKNotInitializedException -> SdkNotInitializedException(message, cause)
    is InvalidInputException -> sqip.internal.verification.threeds.exceptions.InvalidInputException(
          message, cause)
    is SDKRuntimeException -> SdkRuntimeException(message, cause, errorCode)
    null                            -> IllegalStateException("Verifier failed to initialize")
    else                            -> this
  }

  // Only Exception is caught, so Errors escape unconverted. The converted exception replaces the
  // original, which survives only where toSquareType passes this through.
  internal fun <R> tryCatch(function: () -> R): R {
    try {
      return function()
    } catch (e: Exception) {
      throw e.toSquareType()
    }
  }

  override fun cleanup(context: Context) {
    tryCatch { threeDs2Service.cleanup(context) }
  }

  override fun createTransaction(
    directoryServerID: String,
    messageVersion: String
  ): sqip.internal.verification.threeds.transaction.Transaction {
    return tryCatch {
      // The vendor transaction is wrapped by the adapter from the Transaction.toSquareType
      // extension below, so all of its later calls go through tryCatch as well.
      threeDs2Service.createTransaction(directoryServerID, messageVersion).toSquareType()
    }
  }

  override fun getSDKVersion(): String {
    return tryCatch { threeDs2Service.sdkVersion }
  }

  override fun getWarnings(): List<Warning> {
    return tryCatch { threeDs2Service.getWarnings().map { it.toSquareType() } }
  }

  // Each call asks serviceFactory again and overwrites threeDs2Service before starting vendor
  // initialization. The coroutine stays suspended until one of the two callback methods resumes
  // it.
  override suspend fun initialize(
    context: Context,
    uiCustomization: Map<sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType, sqip.internal.verification.threeds.ui.UiCustomization>
  ): ThreeDS2Service.InitializationResult =
      suspendCancellableCoroutine { continuation ->
        threeDs2Service = serviceFactory()
        // Passes the vendor config, the locale tag from getDefaultLocale and the UI customization
        // map converted into a vendor HashMap.
        threeDs2Service.initialize(context, configFactory(context), getDefaultLocale(context),
            uiCustomization.toNetceteraType(),
            object : com.netcetera.threeds.sdk.api.ThreeDS2Service.InitializationCallback {
              override fun onCompleted() {
                continuation.resume(ThreeDS2Service.InitializationResult.Success)
              }

              override fun onError(throwable: Throwable?) {
                // An already initialized SDK counts as success
                val result = if (throwable is SDKAlreadyInitializedException) {
                  ThreeDS2Service.InitializationResult.Success
                } else {
                  // A null throwable ends up here as a Failure wrapping the IllegalStateException
                  // produced by toSquareType.
                  ThreeDS2Service.InitializationResult.Failure(throwable.toSquareType())
                }

                continuation.resume(result)
              }
            })
      }

  // Arguments are positional, so their order must match the app-side
  // AuthenticationRequestParameters constructor.
  private fun com.netcetera.threeds.sdk.api.transaction.AuthenticationRequestParameters.toSquareType() =
      AuthenticationRequestParameters(
          deviceData,
          messageVersion,
          sdkAppID,
          sdkEphemeralPublicKey,
          sdkReferenceNumber,
          sdkTransactionID
      )

  // Severity is converted by enum name. Both enums need matching constant names, because valueOf
  // throws IllegalArgumentException for a name it does not know.
  private fun com.netcetera.threeds.sdk.api.security.Warning.toSquareType() =
      Warning(
          id,
          message,
          Severity.valueOf(severity.name)
      )

  // Inside this object, this@toSquareType is the wrapped vendor transaction. The adapter keeps it
  // for as long as the adapter lives.
  private fun com.netcetera.threeds.sdk.api.transaction.Transaction.toSquareType() =
      object : sqip.internal.verification.threeds.transaction.Transaction {
        override fun close() {
          tryCatch { this@toSquareType.close() }
        }

        override fun doChallenge(
          activity: Activity?,
          challengeParameters: ChallengeParameters,
          challengeStatusReceiver: ChallengeStatusReceiver,
          timeOut: Int
        ) {
          tryCatch {
            // The requestor app URL is built from the vendor transaction's own sdkTransactionID,
            // not from a value the caller supplies.
            this@toSquareType.doChallenge(activity,
              challengeParameters.toNetceteraType(this@toSquareType.authenticationRequestParameters.sdkTransactionID),
              challengeStatusReceiver.toNetceteraType(), timeOut)
          }
        }

        // The vendor parameters are read and converted again on every call, inside tryCatch.
        override fun getAuthenticationRequestParameters() = tryCatch {
          this@toSquareType.authenticationRequestParameters.toSquareType()
        }

        // Only the getProgressView call is guarded by tryCatch. Exceptions from the forwarded
        // show, hide and isShown calls pass through unconverted.
        override fun getProgressView(activity: Activity): ProgressView =
            tryCatch { this@toSquareType.getProgressView(activity) }.run {
              object : ProgressView {
                override fun hideProgress() {
                  this@run.hideProgress()
                }

                override fun isProgressShown() =
                  this@run.isProgressShown()

                override fun showProgress() {
                  this@run.showProgress()
                }

              }
            }
      }

  // Builds a new HashMap on each call. Because the key mapping is one-to-one, each input entry
  // gives exactly one output entry.
  private fun Map<sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType, sqip.internal.verification.threeds.ui.UiCustomization>.toNetceteraType():
          HashMap<UiCustomization.UiCustomizationType, UiCustomization> {
    val netceteraMap = HashMap<UiCustomization.UiCustomizationType, UiCustomization>()
    entries.forEach {
      netceteraMap[it.key.toNetceteraType()] = it.value.toNetceteraType()
    }
    return netceteraMap
  }

  // The when is exhaustive with no else branch, so a new app-side button type fails to compile
  // until it is mapped here.
  private fun sqip.internal.verification.threeds.ui.Customization.ButtonType.toNetceteraType(): UiCustomization.ButtonType {
    return when (this) {
      sqip.internal.verification.threeds.ui.Customization.ButtonType.SUBMIT -> UiCustomization.ButtonType.SUBMIT
      sqip.internal.verification.threeds.ui.Customization.ButtonType.CONTINUE -> UiCustomization.ButtonType.CONTINUE
      sqip.internal.verification.threeds.ui.Customization.ButtonType.NEXT -> UiCustomization.ButtonType.NEXT
      sqip.internal.verification.threeds.ui.Customization.ButtonType.CANCEL -> UiCustomization.ButtonType.CANCEL
      sqip.internal.verification.threeds.ui.Customization.ButtonType.RESEND -> UiCustomization.ButtonType.RESEND
    }
  }

  // Same one-to-one mapping as for button types, covering the three customization types.
  private fun sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType.toNetceteraType(): UiCustomization.UiCustomizationType {
    return when (this) {
      sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType.DEFAULT -> UiCustomization.UiCustomizationType.DEFAULT
      sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType.DARK -> UiCustomization.UiCustomizationType.DARK
      sqip.internal.verification.threeds.ui.UiCustomization.UiCustomizationType.MONOCHROME -> UiCustomization.UiCustomizationType.MONOCHROME
    }
  }

  // Copies the four challenge fields and appends transactionId to THREEDS_URL_PREFIX. For example,
  // an id "abc" gives the prefix followed directly by "abc".
  internal fun ChallengeParameters.toNetceteraType(transactionId: String):
          com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeParameters {
    val netceteraParameters = com.netcetera.threeds.sdk.api.transaction.challenge
        .ChallengeParameters()
    netceteraParameters.set3DSServerTransactionID(threeDsServerTransactionID)
    netceteraParameters.acsRefNumber = acsRefNumber
    netceteraParameters.acsSignedContent = acsSignedContent
    netceteraParameters.acsTransactionID = acsTransactionID
    netceteraParameters.threeDSRequestorAppURL = "$THREEDS_URL_PREFIX$transactionId"
    return netceteraParameters
  }

  companion object {
    /**
     * Used only by ChallengeParameters.toNetceteraType, which appends a transaction id to it.
     */
    private const val THREEDS_URL_PREFIX =
        "https://requestor.netcetera.com?transID="
  }

  // Wraps the app-side receiver so the vendor SDK can report challenge outcomes. cancelled and
  // timedout are forwarded directly, and each event type is copied field by field into its
  // app-side event class.
  private fun ChallengeStatusReceiver.toNetceteraType():
          com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeStatusReceiver {
    return object : com.netcetera.threeds.sdk.api.transaction.challenge.ChallengeStatusReceiver {
      override fun cancelled() {
        this@toNetceteraType.cancelled()
      }

      override fun completed(event: CompletionEvent) {
        this@toNetceteraType.completed(
            ChallengeStatusReceiver.CompletionEvent(
                event.sdkTransactionID,
                event.transactionStatus
            )
        )
      }

      override fun protocolError(event: ProtocolErrorEvent) {
        // Copies the six error-message fields in constructor order, then the event's
        // sdkTransactionID.
        this@toNetceteraType.protocolError(ChallengeStatusReceiver.ProtocolErrorEvent(
            ChallengeStatusReceiver.ProtocolErrorEvent.ErrorMessage(
                event.errorMessage.errorCode,
                event.errorMessage.errorComponent,
                event.errorMessage.errorDescription,
                event.errorMessage.errorDetails,
                event.errorMessage.errorMessageType,
                event.errorMessage.messageVersionNumber
            ),
            event.sdkTransactionID
        ))
      }

      override fun runtimeError(event: RuntimeErrorEvent) {
        // Only errorCode and errorMessage from the vendor event are passed on.
        this@toNetceteraType.runtimeError(ChallengeStatusReceiver.RuntimeErrorEvent(
            event.errorCode,
            event.errorMessage
        ))
      }

      override fun timedout() {
        this@toNetceteraType.timedout()
      }
    }
  }

}
