/*
 * Bundles everything one buyer verification needs and makes it Parcelable by handing both
 * directions to extension functions in the parcelers package.
 */
package sqip

import android.os.Parcel
import android.os.Parcelable
import sqip.internal.verification.parcelers.readVerifyBuyerParams
import sqip.internal.verification.parcelers.writeVerifyBuyerParams

/**
 * What a buyer is verified with. Travels through a Parcel in the order of [readVerifyBuyerParams].
 */
data class VerificationParameters(
  val squareApplicationId: String,
  val buyerAction: BuyerAction,
  val locationToken: SquareIdentifier.LocationToken,
  val contact: Contact
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeVerifyBuyerParams(this, flags)

  /**
   * Android looks up a Parcelable's creator through a static field named CREATOR, which Kotlin
   * generates for a companion object given that name.
   */
  companion object CREATOR : Parcelable.Creator<VerificationParameters> {
    override fun createFromParcel(parcel: Parcel) = parcel.readVerifyBuyerParams()

    override fun newArray(size: Int) = arrayOfNulls<VerificationParameters>(size)
  }
}
