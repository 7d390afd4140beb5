package lifecycle;

import provider.Provider;

/**
 * Listener that ignores every callback.
 */
public class NoOpListener implements Provider.Listener {

    /**
     * Each body is empty, so this can fill any required listener slot.
     */
    @Override
    public void onCreated(Provider provider) { }

    @Override
    public void onStarted(Provider provider) { }

    @Override
    public void onStopped(Provider provider) { }

    @Override
    public void onDestroyed(Provider provider) { }
}
