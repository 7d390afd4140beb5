package lib.app.core.binding

/** The variables a page's DataBinding layout is bound to (its view model first). */
typealias BindingConfig = app.binding2.PageBinding
