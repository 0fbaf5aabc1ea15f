/*
 * Writes VerificationParameters as the application id, buyer action, location token value and
 * contact, and reads them back in that same order, because Parcel fields are positional.
 */
package sqip.internal.verification.parcelers

import android.os.Parcel
import sqip.SquareIdentifier
import sqip.VerificationParameters

internal fun Parcel.readVerifyBuyerParams(): VerificationParameters {
  return VerificationParameters(
    squareApplicationId = readString()!!,
    buyerAction = BuyerActionParceler.create(this),
    locationToken = SquareIdentifier.LocationToken(readString()!!),
    contact = ContactParceler.create(this)
  )
}

internal fun Parcel.writeVerifyBuyerParams(
  params: VerificationParameters,
  flags: Int
) {
  writeString(params.squareApplicationId)
  // Inside with, this refers to the parceler object, so the Parcel receiver has to be named by its
  // label.
  with(BuyerActionParceler) { params.buyerAction.write(this@writeVerifyBuyerParams, flags) }
  writeString(params.locationToken.value)
  with(ContactParceler) { params.contact.write(this@writeVerifyBuyerParams, flags) }
}
