/*
 * Holds no state; its kind argument is not stored.
 */
package helpers;

/** Makes the plugin's proxies; the caller reads it as the handler's fourth value. */
public final class ProxyFactory {
    public ProxyFactory(int kind) {
    }
}
