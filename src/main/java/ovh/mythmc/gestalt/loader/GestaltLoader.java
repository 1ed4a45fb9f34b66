package ovh.mythmc.gestalt.loader;

/**
 * The loader that the library's caller creates and hands into each event; listeners receive it.
 */
public class GestaltLoader {
}
