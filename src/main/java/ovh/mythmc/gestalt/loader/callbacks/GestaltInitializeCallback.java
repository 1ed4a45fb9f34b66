/*
 * Dispatches initialize events through two keyed registries on one shared instance: handlers,
 * which get the whole event, and listeners, which get only its loader. Callers register or remove
 * entries by IdentifierKey or string, then call handle. Handlers run in turn on the calling
 * thread, then each listener is submitted as its own async task.
 */
package ovh.mythmc.gestalt.loader.callbacks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import ovh.mythmc.gestalt.key.IdentifierKey;

/**
 * Dispatches {@link GestaltInitialize} events.
 * <p>Handlers are run on the calling thread, listeners are run asynchronously.
 */
public final class GestaltInitializeCallback {

    /**
     * The constructor is private, so every caller shares this one instance and its registries.
     */
    public static final GestaltInitializeCallback INSTANCE = new GestaltInitializeCallback();

    private final Map<IdentifierKey, GestaltInitializeCallbackHandler> callbackHandlers = new HashMap<>();
    private final Map<IdentifierKey, GestaltInitializeCallbackListener> callbackListeners = new HashMap<>();

    private GestaltInitializeCallback() {}

    /**
     * Reusing a key replaces the handler stored under it.
     */
    public void registerHandler(IdentifierKey identifier, GestaltInitializeCallbackHandler callbackHandler) {
        callbackHandlers.put(identifier, callbackHandler);
    }

    /**
     * Converts the string with IdentifierKey.of and uses the key overload.
     */
    public void registerHandler(String key, GestaltInitializeCallbackHandler callbackHandler) {
        registerHandler(IdentifierKey.of(key), callbackHandler);
    }

    /**
     * Keys with no entry are skipped, and an empty call removes nothing.
     */
    public void unregisterHandlers(IdentifierKey... identifiers) {
        Arrays.stream(identifiers).forEach(callbackHandlers::remove);
    }

    public void registerListener(IdentifierKey identifier, GestaltInitializeCallbackListener callbackListener) {
        callbackListeners.put(identifier, callbackListener);
    }

    public void registerListener(String key, GestaltInitializeCallbackListener callbackListener) {
        registerListener(IdentifierKey.of(key), callbackListener);
    }

    public void unregisterListeners(IdentifierKey... identifiers) {
        Arrays.stream(identifiers).forEach(callbackListeners::remove);
    }

    /**
     * HashMap order decides which handler runs first. A handler that throws stops the remaining
     * handlers, all listeners and the result consumer. Listener futures are not awaited, so result
     * can run before listeners finish.
     */
    public void handle(GestaltInitialize object, Consumer<GestaltInitialize> result) {
        // First trigger handlers
        for (GestaltInitializeCallbackHandler handler: callbackHandlers.values())
            handler.handle(object);

        // Then trigger listeners
        for (GestaltInitializeCallbackListener listener: callbackListeners.values())
            CompletableFuture.runAsync(() -> listener.trigger(object.loader()));

        // A null consumer, as passed by the single-argument overload, skips this step.
        if (result != null)
            result.accept(object);
    }

    public void handle(GestaltInitialize object) {
        handle(object, null);
    }

}
