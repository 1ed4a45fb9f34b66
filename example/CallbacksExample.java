/*
 * Runs the initialize callback and then the shutdown callback through the same cycle. Each
 * registers a handler under a String name and a listener under an IdentifierKey, dispatches one
 * event with a result callback, then unregisters both by key and dispatches a second time.
 * Listeners may still be running when handle returns. So main waits on a latch after each first
 * dispatch and sleeps briefly after each second one.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ovh.mythmc.gestalt.key.IdentifierKey;
import ovh.mythmc.gestalt.loader.GestaltLoader;
import ovh.mythmc.gestalt.loader.callbacks.GestaltInitialize;
import ovh.mythmc.gestalt.loader.callbacks.GestaltInitializeCallback;
import ovh.mythmc.gestalt.loader.callbacks.GestaltShutdown;
import ovh.mythmc.gestalt.loader.callbacks.GestaltShutdownCallback;

/**
 * A caller of the library: registers callbacks, dispatches an event, unregisters them and dispatches again.
 */
public class CallbacksExample {

    public static void main(String[] args) throws InterruptedException {
        GestaltLoader loader = new GestaltLoader();
        IdentifierKey key = IdentifierKey.of("example");
        // Only the listener counts this down. The await below blocks main until the listener has
        // run, or returns false after five seconds, without throwing, if it never does.
        CountDownLatch initializeListenerRan = new CountDownLatch(1);

        GestaltInitializeCallback.INSTANCE.registerHandler("example", event -> System.out.println("initialize handler got " + event));
        GestaltInitializeCallback.INSTANCE.registerListener(key, l -> {
            System.out.println("initialize listener got " + l);
            initializeListenerRan.countDown();
        });
        // The handler prints the event itself. Then the result callback prints the same event. The
        // listener is given the event's loader.
        GestaltInitializeCallback.INSTANCE.handle(new GestaltInitialize(loader), event -> System.out.println("initialize result got " + event));
        initializeListenerRan.await(5, TimeUnit.SECONDS);

        // This also removes the handler registered under the String "example", because a key built
        // from that String counts as the same registration.
        GestaltInitializeCallback.INSTANCE.unregisterHandlers(key);
        GestaltInitializeCallback.INSTANCE.unregisterListeners(key);
        GestaltInitializeCallback.INSTANCE.handle(new GestaltInitialize(loader));
        Thread.sleep(200); // time for a listener, were one left, to run
        System.out.println("initialize dispatched again after unregistering: nothing ran");

        // The shutdown half needs its own latch: the first latch is already at zero and would not
        // wait again.
        CountDownLatch shutdownListenerRan = new CountDownLatch(1);
        GestaltShutdownCallback.INSTANCE.registerHandler("example", event -> System.out.println("shutdown handler got " + event));
        GestaltShutdownCallback.INSTANCE.registerListener(key, l -> {
            System.out.println("shutdown listener got " + l);
            shutdownListenerRan.countDown();
        });
        GestaltShutdownCallback.INSTANCE.handle(new GestaltShutdown(loader), event -> System.out.println("shutdown result got " + event));
        shutdownListenerRan.await(5, TimeUnit.SECONDS);

        GestaltShutdownCallback.INSTANCE.unregisterHandlers(key);
        GestaltShutdownCallback.INSTANCE.unregisterListeners(key);
        GestaltShutdownCallback.INSTANCE.handle(new GestaltShutdown(loader));
        Thread.sleep(200); // time for a listener, were one left, to run
        System.out.println("shutdown dispatched again after unregistering: nothing ran");
    }

}
