/*
 * A record wrapping a single String name; of is shorthand for the constructor.
 */
package ovh.mythmc.gestalt.key;

/**
 * Identifies a registered callback; keys made from the same String are equal.
 */
public record IdentifierKey(
    String key
) {

    public static IdentifierKey of(String key) {
        return new IdentifierKey(key);
    }

}
