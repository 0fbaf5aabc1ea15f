// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.exceptions

class InvalidInputException(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)

class SDKAlreadyInitializedException(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)

class SDKNotInitializedException(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)

class SDKRuntimeException(
  message: String,
  val errorCode: String?,
  cause: Throwable? = null
) : RuntimeException(message, cause)
