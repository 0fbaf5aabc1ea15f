/*
 * Four unchecked exceptions that the adapter turns the vendor SDK's exceptions into, keeping
 * message, cause and, for the runtime one, the error code.
 */
package sqip.internal.verification.threeds.exceptions

class InvalidInputException(message: String?, cause: Throwable?) : RuntimeException(message, cause)

class SdkNotInitializedException(message: String?, cause: Throwable?) :
    RuntimeException(message, cause)

class SdkAlreadyInitializedException(message: String?, cause: Throwable?) :
    RuntimeException(message, cause)

class SdkRuntimeException(
  message: String?,
  cause: Throwable?,
  val errorCode: String?
) : RuntimeException(message, cause)
