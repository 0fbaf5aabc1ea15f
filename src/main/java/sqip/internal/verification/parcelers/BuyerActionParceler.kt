/*
 * Writes a BuyerAction to a Parcel as a variant tag string, followed by the amount and currency
 * name for the two money variants, and rebuilds it by reading the same fields back in the same
 * order.
 */
package sqip.internal.verification.parcelers

import android.os.Parcel
import sqip.BuyerAction
import sqip.Currency
import sqip.Money
import sqip.internal.Parceler

internal object BuyerActionParceler : Parceler<BuyerAction> {
  override fun create(parcel: Parcel): BuyerAction {
    // An unknown or null tag throws. A money tag must be followed by an int and a non-null
    // currency name, or the !! or Currency.valueOf call fails.
    return when (parcel.readString()) {
      "Store" -> BuyerAction.Store()
      "Charge" -> BuyerAction.Charge(
          money = Money(
              amount = parcel.readInt(),
              currencyCode = Currency.valueOf(parcel.readString()!!)
          )
      )
      "ChargeAndStore" -> BuyerAction.ChargeAndStore(
          money = Money(
              amount = parcel.readInt(),
              currencyCode = Currency.valueOf(parcel.readString()!!)
          )
      )
      else -> throw RuntimeException("BuyerAction must be one of Store, Charge, or ChargeAndStore")
    }
  }

  override fun BuyerAction.write(
    parcel: Parcel,
    flags: Int
  ) {
    when (this) {
      is BuyerAction.Store -> parcel.writeString("Store")
      is BuyerAction.Charge -> {
        parcel.writeString("Charge")
        parcel.writeInt(money.amount)
        parcel.writeString(money.currencyCode.name)
      }
      is BuyerAction.ChargeAndStore -> {
        parcel.writeString("ChargeAndStore")
        parcel.writeInt(money.amount)
        parcel.writeString(money.currencyCode.name)
      }
    }
  }
}
