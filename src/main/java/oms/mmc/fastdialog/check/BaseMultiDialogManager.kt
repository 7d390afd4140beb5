/*
 * Keeps a shared map from string keys to Builders, each holding an ordered list of ChainedDialogs
 * linked one to the next. Callers add dialogs under a key, then show the chain from its start.
 * addDialog and clearDialogs create an empty Builder for a key that has none.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseMultiDialogManager {
    companion object BuilderRegistry {
        /**
         * Shared by every subclass through the companion, so all managers see the same keys.
         */
        private val builders = HashMap<String, Builder>()

        /**
         * 添加指定名字的对象
         */
        fun addDialog(builder: ChainedDialog?, dialog: Boolean = false, key: String = "fast"): Builder {
            var b = builders[key]
            if (b == null) {
                b = Builder()
                builders[key] = b
            }
            if (builder != null) {
                b.addDialog(builder, dialog)
            }
            return b
        }

        fun clearDialogs(key: String): Builder {
            var b = builders[key]
            if (b == null) {
                b = Builder()
                builders[key] = b
            }
            val dialogs = b.getDialogs()
            if (dialogs.size > 0) {
                dialogs.clear()
            }
            return b
        }

        fun showFirstDialog(activity: FragmentActivity?, key: String = "fast") {
            // Starts from whichever link currently holds the terminal mark, so a chain already
            // part-way through resumes there rather than at its head.
            builders[key]?.getDialogs()?.firstOrNull()?.findTerminalDialog()?.show(activity)
        }

        fun showWithBuilder(
            activity: FragmentActivity?, key: String, build: () -> Builder
        ) {
            val builder = build()
            builders[key] = builder

            builder.getDialogs().firstOrNull()?.show(activity)
        }
    }

    class Builder {
        private val dialogs = ArrayList<ChainedDialog>()

        fun addDialog(dialog: ChainedDialog, removeOnDismiss: Boolean = false): Builder {
            // The first dialog gets the terminal mark; each later one is linked after the current
            // last, so adding A, B and C gives A→B→C.
            if (dialogs.size == 0) {
                dialog.markAsTerminal()
            } else {
                val b = dialogs.lastOrNull()
                b?.setNextDialog(dialog)
            }
            if (removeOnDismiss) {
                dialog.setDismissCallback {
                    dialogs.remove(dialog)
                }
            }
            dialogs.add(dialog)
            return this
        }

        fun getDialogs(): MutableList<ChainedDialog> {
            return dialogs
        }
    }
}
