/*
 * Wraps one string, set at construction and read-only.
 */
package app.profile

class StringHolder(val value: String)
