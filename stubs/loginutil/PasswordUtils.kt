// Stand-in for the in-house login SDK's password helper (a sign-in SDK, not rebuilt): shows or masks
// a password field and marks its eye toggle.
package loginutil

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

object PasswordUtils {
    @JvmStatic
    fun updatePasswordView(edit: EditText, toggle: ImageView, visible: Boolean) {
        edit.transformationMethod =
            if (visible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        edit.setSelection(edit.text.length)
        toggle.isSelected = visible
    }
}
