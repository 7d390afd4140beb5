/*
 * Holds one title string, set at construction and read-only.
 */
package app.profile

class TitleHolder(val title: String)
