/*
 * Global, mutable settings held in static fields; getBaseUrl returns the sandbox HTTP host when
 * debugMode is true and the HTTPS host otherwise.
 */
package oms.mmc.version.update;

public class UpdateConfig {
    public static boolean debugMode = false;
    public static boolean useSandbox = false;
    public static String clientTag = "";
    public static String updatePath = "/app/version";

    public static String getBaseUrl() {
        return debugMode ? "http://sandbox.update-service.example" : "https://update-service.example";
    }

}
