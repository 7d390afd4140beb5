package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding that a class names as the type argument of its generic base (for example
 * `RCenterPopupView<DialogFooBinding>`), through the binding's static `inflate(inflater, parent, false)`.
 */
object ViewBindingUtils {

    @JvmStatic
    fun inflate(owner: Any, inflater: LayoutInflater, parent: ViewGroup?): ViewBinding? {
        var type: Class<*>? = owner.javaClass
        while (type != null && type != Any::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                for (arg in generic.actualTypeArguments) {
                    val cls = arg as? Class<*> ?: continue
                    if (ViewBinding::class.java.isAssignableFrom(cls)) {
                        val method = cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        return method.invoke(null, inflater, parent, false) as ViewBinding
                    }
                }
            }
            type = type.superclass
        }
        return null
    }
}
