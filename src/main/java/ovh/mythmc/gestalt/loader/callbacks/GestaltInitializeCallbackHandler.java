/*
 * Synchronous hook that receives the full initialize event.
 */
package ovh.mythmc.gestalt.loader.callbacks;

@FunctionalInterface
public interface GestaltInitializeCallbackHandler {
    void handle(GestaltInitialize object);
}
