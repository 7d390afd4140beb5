// Stand-in for the record plugin's RecordState (the plugin is not served): the recorder's states,
// each with the id the Dart side knows it by.
package com.llfbandit.record.record

enum class RecordState(val id: Int) {
    PAUSE(0),
    RECORD(1),
    STOP(2),
}
