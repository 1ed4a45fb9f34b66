/*
 * Immutable event holding the GestaltLoader given to shutdown handlers and listeners.
 */
package ovh.mythmc.gestalt.loader.callbacks;

import ovh.mythmc.gestalt.loader.GestaltLoader;

public record GestaltShutdown(
    GestaltLoader loader
) {}
