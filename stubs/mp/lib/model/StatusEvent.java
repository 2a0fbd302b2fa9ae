// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): why a
// payment's billing status changed.
package mp.lib.model;

public enum StatusEvent {
    PENDING,
    BILLED,
    FAILED
}
