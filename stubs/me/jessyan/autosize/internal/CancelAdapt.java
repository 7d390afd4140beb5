// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): marks an activity that keeps the
// system density. The stand-in adapts no screen, so every activity keeps it.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
