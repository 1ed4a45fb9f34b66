/*
 * Tests the shared GestaltShutdownCallback singleton. A dispatch calls every handler synchronously
 * on the caller's thread with the same event object, then the result callback if one is given.
 * Listeners are handed the loader and may complete after handle returns, so the tests wait on a
 * future or sleep. Registering twice under one key keeps only the later entry, and a String name
 * and its IdentifierKey are interchangeable. Unregistering skips unknown keys, and an exception
 * from a handler stops both listeners and the result.
 */
package ovh.mythmc.gestalt.loader.callbacks;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ovh.mythmc.gestalt.key.IdentifierKey;
import ovh.mythmc.gestalt.loader.GestaltLoader;

class GestaltShutdownCallbackTest {

    /**
     * A single instance shared by all tests, so registrations persist across tests until the
     * teardown clears them.
     */
    private final GestaltShutdownCallback callback = GestaltShutdownCallback.INSTANCE;
    private final IdentifierKey key = IdentifierKey.of("test");
    private final GestaltShutdown event = new GestaltShutdown(new GestaltLoader());

    @AfterEach
    void unregister() {
        // Clears this test's handler and listener so they cannot fire during the next test's
        // dispatch.
        callback.unregisterHandlers(key);
        callback.unregisterListeners(key);
    }

    @Test
    void dispatchRunsHandlersThenListenersThenResult() throws Exception {
        Thread caller = Thread.currentThread();
        List<String> ran = new ArrayList<>();
        CompletableFuture<GestaltLoader> listened = new CompletableFuture<>();
        // Both checks must be true: the handler got the exact event, and it ran on the thread that
        // called handle.
        callback.registerHandler("test", e -> ran.add("handler " + (e == event) + " " + (Thread.currentThread() == caller)));
        // Completed with the listener's loader; get below allows five seconds because the listener
        // may run only after handle returns.
        callback.registerListener(key, listened::complete);

        callback.handle(event, e -> ran.add("result " + (e == event)));
        assertEquals(List.of("handler true true", "result true"), ran);
        assertSame(event.loader(), listened.get(5, SECONDS));

        // With no result callback, only the handler appends, taking the list from 2 entries to 3.
        callback.handle(event);
        assertEquals(3, ran.size());
    }

    @Test
    void sameKeyReplacesAndUnregisterRemoves() throws InterruptedException {
        List<String> ran = new ArrayList<>();
        AtomicBoolean listened = new AtomicBoolean();
        callback.registerHandler("test", e -> ran.add("first"));
        // The same String again, so this entry replaces the previous handler, and one dispatch
        // records only "second".
        callback.registerHandler("test", e -> ran.add("second"));
        callback.handle(event);
        assertEquals(List.of("second"), ran);

        callback.registerListener(key, loader -> listened.set(true));
        // The unknown key is ignored; key matches the "test" registration and removes it.
        callback.unregisterHandlers(IdentifierKey.of("unknown"), key);
        callback.unregisterListeners(key);
        callback.handle(event);
        Thread.sleep(200); // time for a scheduled listener to run
        assertEquals(List.of("second"), ran);
        assertFalse(listened.get());
    }

    @Test
    void throwingHandlerStopsListenersAndResult() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        // This handler throws out of handle, so neither the listener nor the result callback may
        // run.
        callback.registerHandler(key, e -> { throw new IllegalStateException("handler failed"); });
        callback.registerListener(key, loader -> ran.set(true));

        assertThrows(IllegalStateException.class, () -> callback.handle(event, e -> ran.set(true)));
        Thread.sleep(200); // time for a scheduled listener to run
        assertFalse(ran.get());
    }

}
