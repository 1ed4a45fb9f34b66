/*
 * Dispatches shutdown events to keyed handlers and listeners kept on a single shared instance.
 * Entries are added or removed by IdentifierKey or string. When handle is called, every handler
 * gets the event on the calling thread. Each listener then gets the loader in its own async task,
 * and finally the optional consumer gets the event.
 */
package ovh.mythmc.gestalt.loader.callbacks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import ovh.mythmc.gestalt.key.IdentifierKey;

/**
 * Dispatches {@link GestaltShutdown} events.
 * <p>Handlers are run on the calling thread, listeners are run asynchronously.
 */
public final class GestaltShutdownCallback {

    /**
     * The constructor is private, so all code registers here.
     */
    public static final GestaltShutdownCallback INSTANCE = new GestaltShutdownCallback();

    private final Map<IdentifierKey, GestaltShutdownCallbackHandler> callbackHandlers = new HashMap<>();
    private final Map<IdentifierKey, GestaltShutdownCallbackListener> callbackListeners = new HashMap<>();

    private GestaltShutdownCallback() {}

    /**
     * An existing entry under the same key is overwritten.
     */
    public void registerHandler(IdentifierKey identifier, GestaltShutdownCallbackHandler callbackHandler) {
        callbackHandlers.put(identifier, callbackHandler);
    }

    /**
     * Wraps the string with IdentifierKey.of before storing it.
     */
    public void registerHandler(String key, GestaltShutdownCallbackHandler callbackHandler) {
        registerHandler(IdentifierKey.of(key), callbackHandler);
    }

    public void unregisterHandlers(IdentifierKey... identifiers) {
        Arrays.stream(identifiers).forEach(callbackHandlers::remove);
    }

    public void registerListener(IdentifierKey identifier, GestaltShutdownCallbackListener callbackListener) {
        callbackListeners.put(identifier, callbackListener);
    }

    public void registerListener(String key, GestaltShutdownCallbackListener callbackListener) {
        registerListener(IdentifierKey.of(key), callbackListener);
    }

    /**
     * Removing an unknown key leaves the map unchanged.
     */
    public void unregisterListeners(IdentifierKey... identifiers) {
        Arrays.stream(identifiers).forEach(callbackListeners::remove);
    }

    /**
     * Handler order follows HashMap iteration and is unspecified. An exception from any handler
     * propagates and skips the listeners and the consumer. Async listener tasks are started but
     * not awaited, so this method can return while they still run.
     */
    public void handle(GestaltShutdown object, Consumer<GestaltShutdown> result) {
        // First trigger handlers
        for (GestaltShutdownCallbackHandler handler: callbackHandlers.values())
            handler.handle(object);

        // Then trigger listeners
        for (GestaltShutdownCallbackListener listener: callbackListeners.values())
            CompletableFuture.runAsync(() -> listener.trigger(object.loader()));

        // The one-argument overload passes null, so no consumer is called.
        if (result != null)
            result.accept(object);
    }

    public void handle(GestaltShutdown object) {
        handle(object, null);
    }

}
