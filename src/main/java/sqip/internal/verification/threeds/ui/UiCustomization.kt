/*
 * Groups the four customizations, each empty by default, and names the screen modes that an
 * initialize map is keyed by.
 */
package sqip.internal.verification.threeds.ui

/**
 * The look of the challenge screens.
 */
class UiCustomization(
  val textBox: TextBoxCustomization = TextBoxCustomization(),
  val toolbar: ToolbarCustomization = ToolbarCustomization(),
  val label: LabelCustomization = LabelCustomization(),
  val buttons: List<ButtonCustomization> = emptyList()
) {
  enum class UiCustomizationType {
    DEFAULT,
    DARK,
    MONOCHROME
  }
}
