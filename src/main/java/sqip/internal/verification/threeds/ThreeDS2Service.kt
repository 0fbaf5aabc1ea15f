package sqip.internal.verification.threeds

import android.content.Context
import sqip.internal.verification.threeds.exceptions.InvalidInputException
import sqip.internal.verification.threeds.exceptions.SdkNotInitializedException
import sqip.internal.verification.threeds.exceptions.SdkRuntimeException
import sqip.internal.verification.threeds.security.Warning
import sqip.internal.verification.threeds.transaction.Transaction
import sqip.internal.verification.threeds.ui.UiCustomization

/**
 * Main interface for the SDK, that initializes the configuration and creates the [Transaction]
 * object
 */
interface ThreeDS2Service {

    /**
     * Initialize the SDK with the given application's [context] and the given
     * [sqip.internal.verification.threeds.ui.UiCustomization] values.
     */
    suspend fun initialize(
        context: Context,
        uiCustomization: Map<UiCustomization.UiCustomizationType, UiCustomization>
    ): InitializationResult

    /**
     * These are the results of initializing the 3DS2 SDK.
     */
    sealed class InitializationResult {
        /**
         * Single shared instance. As a data object, it gets equality and a readable toString.
         */
        data object Success : InitializationResult()

        /**
         * Carries the cause, so callers can report why initialization did not succeed.
         */
        data class Failure(val throwable: Throwable) : InitializationResult()
    }

    /**
     * Creates a [Transaction] object for an authentication request message
     */
    @Throws(
        SdkNotInitializedException::class,
        SdkRuntimeException::class,
        InvalidInputException::class
    )
    fun createTransaction(directoryServerID: String, messageVersion: String): Transaction

    /**
     * Returns the SDK Version
     */
    @Throws(SdkNotInitializedException::class, SdkRuntimeException::class)
    fun getSDKVersion(): String

    /**
     * Returns list of all the security warnings of the environment the app is installed in
     */
    @Throws(SdkNotInitializedException::class)
    fun getWarnings(): List<Warning>

    /**
     * This method is used to perform cleanup operations as needed on the SDK.
     */
    @Throws(SdkNotInitializedException::class)
    fun cleanup(context: Context)
}
