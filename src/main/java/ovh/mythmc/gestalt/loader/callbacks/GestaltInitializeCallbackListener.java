/*
 * Hook given only the loader, run as an async task.
 */
package ovh.mythmc.gestalt.loader.callbacks;

import ovh.mythmc.gestalt.loader.GestaltLoader;

@FunctionalInterface
public interface GestaltInitializeCallbackListener {
    void trigger(GestaltLoader loader);
}
