/*
 * Connects MediaController to MediaSession inside one process by building the session and its
 * controller as dynamic proxies over a shared map of values and a list of controller callbacks.
 * Each session call with arguments stores its first argument under the method's name, controller
 * getters read that value back, and session calls listed in EVENTS also call the matching method
 * on every registered controller callback. Any other controller call becomes a call on the
 * session's CallbackStub through route().
 */
package org.elmeno.mhradio;

import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * Part of the host. Robolectric has no media session service: a MediaController reaches no
 * session. These shadows stand in for it, in-process: a session's state goes to its controllers,
 * with their callbacks, and a controller's commands go to the session's callback.
 */
public class SessionServiceShadows {
    /**
     * Commands whose callback name is not simply "on" plus the capitalised command name; route()
     * derives all other names.
     */
    private static final Map<String, String> CALLBACK_NAMES = Map.of(
            "next", "onNext", "previous", "onPrevious", "skipToQueueItem", "onSkipToTrack",
            "sendCustomAction", "onCustomAction", "sendCommand", "onCommand");
    /**
     * Each controller getter with the session method whose stored first argument it returns.
     */
    private static final Map<String, String> GETTERS = Map.of("getMetadata", "setMetadata",
            "getPlaybackState", "setPlaybackState", "getExtras", "setExtras",
            "getLaunchPendingIntent", "setLaunchPendingIntent");
    /**
     * Session calls that are also passed on to every registered controller callback, with the
     * callback method each one invokes.
     */
    private static final Map<String, String> EVENTS = Map.of("setMetadata", "onMetadataChanged",
            "setPlaybackState", "onPlaybackStateChanged", "setExtras", "onExtrasChanged",
            "sendEvent", "onEvent", "destroySession", "onSessionDestroyed");

    /** Lets MediaController run its own code against the session binder below. */
    @Implements(MediaController.class)
    public static class RealController {
    }

    @Implements(MediaSessionManager.class)
    public static class SessionManager extends ShadowMediaSessionManager {
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
            // State shared by both proxies of one session; the list is copy-on-write so a callback
            // that registers or unregisters during delivery does not disturb the loop over
            // listeners.
            Map<String, Object> values = new HashMap<>();
            List<ISessionControllerCallback> listeners = new CopyOnWriteArrayList<>();
            // One binder for the session's lifetime, so every asBinder call on the controller
            // returns the same object.
            Binder binder = new Binder();
            ISessionController controller = proxy(ISessionController.class, (self, method, args) -> {
                String name = method.getName();
                if (name.equals("asBinder")) {
                    return binder;
                } else if (name.equals("getPackageName")) {
                    return "org.elmeno.mhradio";
                } else if (name.equals("getTag")) {
                    return tag;
                } else if (GETTERS.containsKey(name)) {
                    return values.get(GETTERS.get(name));
                } else if (name.equals("registerCallback")) {
                    // registerCallback carries the callback as its second argument, while
                    // unregisterCallback carries it as its first and matches by binder identity,
                    // not by object.
                    listeners.add((ISessionControllerCallback) args[1]);
                } else if (name.equals("unregisterCallback")) {
                    listeners.removeIf(l -> l.asBinder() == ((ISessionControllerCallback) args[0]).asBinder());
                } else {
                    route(callback, method, args);
                }
                // Calls that return nothing meaningful, including callback registration and routed
                // commands, get the zero value of their return type.
                return defaultValue(method.getReturnType());
            });
            return proxy(ISession.class, (self, method, args) -> {
                String name = method.getName();
                // getController is answered before the store step, so it is never recorded in
                // values.
                if (name.equals("getController")) {
                    return controller;
                }
                if (args != null && args.length > 0) {
                    // For example setPlaybackState(state) stores state under "setPlaybackState",
                    // which the controller's getPlaybackState then returns.
                    values.put(name, args[0]);
                }
                if (EVENTS.containsKey(name)) {
                    for (ISessionControllerCallback listener : listeners) {
                        for (Method event : ISessionControllerCallback.class.getMethods()) {
                            if (event.getName().equals(EVENTS.get(name))) {
                                // Arrays.copyOf cuts extra arguments or pads with nulls to the
                                // callback's parameter count; a call without arguments passes an
                                // empty array.
                                event.invoke(listener, args == null ? new Object[0]
                                        : java.util.Arrays.copyOf(args, event.getParameterCount()));
                            }
                        }
                    }
                }
                return defaultValue(method.getReturnType());
            });
        }
    }

    /** Calls the callback method named after the command, with the caller's package, pid and uid. */
    private static void route(MediaSession.CallbackStub callback, Method command, Object[] args) throws Exception {
        // Unlisted commands get "on" plus the name with its first letter upper-cased, so play
        // becomes onPlay and seekTo becomes onSeekTo.
        String name = CALLBACK_NAMES.getOrDefault(command.getName(),
                "on" + Character.toUpperCase(command.getName().charAt(0)) + command.getName().substring(1));
        for (Method method : callback.getClass().getMethods()) {
            // Only methods taking exactly two more parameters than the command match, and a
            // command called with no arguments (args null) is not routed.
            if (method.getName().equals(name) && args != null && method.getParameterCount() == args.length + 2) {
                // The first argument stays first, pid and uid 0 are inserted after it, then the
                // rest follow: (p, a, b) becomes (p, 0, 0, a, b).
                Object[] callArgs = new Object[args.length + 2];
                callArgs[0] = args[0];
                callArgs[1] = 0;
                callArgs[2] = 0;
                System.arraycopy(args, 1, callArgs, 3, args.length - 1);
                method.invoke(callback, callArgs);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // hashCode, equals and toString are answered by identity and the interface's simple name,
        // so the handlers see only interface methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) ->
                method.getName().equals("hashCode") ? System.identityHashCode(self)
                        : method.getName().equals("equals") ? self == args[0]
                        : method.getName().equals("toString") ? type.getSimpleName()
                        : handler.invoke(self, method, args));
    }

    /**
     * false, 0L and 0 for boolean, long and int returns; null for every other type, including
     * void.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == long.class) {
            return 0L;
        } else if (type == int.class) {
            return 0;
        }
        return null;
    }
}
