/*
 * Pairs reading a value from a Parcel with writing it, so both use one order.
 */
package sqip.internal

import android.os.Parcel

/**
 * Reads a [T] from a Parcel and writes it back in the same order.
 */
interface Parceler<T> {
  fun create(parcel: Parcel): T

  fun T.write(
    parcel: Parcel,
    flags: Int
  )
}
