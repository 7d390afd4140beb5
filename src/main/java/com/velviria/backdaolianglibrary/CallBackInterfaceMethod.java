package com.velviria.backdaolianglibrary;

/**
 * The download service's report to whoever bound it: the percent downloaded as it grows, then
 * "finish" once the package is handed to the installer.
 */
public class CallBackInterfaceMethod {

    public interface ICallbackResult {
        void OnBackResult(Object result);
    }
}
