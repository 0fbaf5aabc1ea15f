/*
 * Shows and hides a progress indicator and tells whether it is showing.
 */
package sqip.internal.verification.threeds.ui

interface ProgressView {
  fun showProgress()

  fun hideProgress()

  fun isProgressShown(): Boolean
}
