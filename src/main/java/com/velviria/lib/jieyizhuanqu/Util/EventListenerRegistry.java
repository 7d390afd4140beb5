package com.velviria.lib.jieyizhuanqu.Util;

import java.util.ArrayList;
import java.util.List;

/** The 解疑 pages that follow a change of the person the readings are for. */
public final class EventListenerRegistry {
    public interface OnUserChangedListener {
        void onUserChanged();
    }

    private static final List<OnUserChangedListener> LISTENERS = new ArrayList<OnUserChangedListener>();

    private EventListenerRegistry() {
    }

    public static void register(OnUserChangedListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(OnUserChangedListener listener) {
        LISTENERS.remove(listener);
    }
}
