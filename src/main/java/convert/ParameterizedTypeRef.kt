package convert

/** The JSON converter under the name most callers give it. */
typealias ParameterizedTypeRef<T> = ResponseConverter<T>
