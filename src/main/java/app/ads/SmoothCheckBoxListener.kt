/*
 * Copies a SmoothCheckBox's checked state into a shared mutable Boolean holder, so other code can
 * read the latest value later.
 */
package app.ads

import com.allarel.GPS.map.navigation.checkbox.SmoothCheckBox
import kotlin.jvm.internal.Ref

class SmoothCheckBoxListener(private val state: Ref.BooleanRef)
  : SmoothCheckBox.OnCheckedChangeListener {
  override fun onCheckedChanged(box: SmoothCheckBox,
      isChecked: Boolean) {
    state.element = isChecked
  }
}
