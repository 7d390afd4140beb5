// Seen by kapt only (pom.xml, the kapt execution's sourceDirs), never compiled into the app.
// arouter-compiler 1.5.2 looks this support-library class up while it sorts @Route classes into
// activities, fragments and providers, and fails when it is absent; AndroidX builds normally
// jetify the processor instead. No @Route class of the app is a fragment.
package android.support.v4.app;

public class Fragment {
}
