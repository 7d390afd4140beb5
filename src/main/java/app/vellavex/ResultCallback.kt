/*
 * Callback delivering an archive id together with tab and content string lists.
 */
package app.vellavex

interface ResultCallback {
    fun onResult(archiveId: Int, tabs: List<String>, contents: List<String>)
}
