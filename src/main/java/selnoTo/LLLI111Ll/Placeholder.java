/*
 * Declares an empty final class, which therefore cannot be subclassed.
 */
package selnoTo.LLLI111Ll;

public final class Placeholder {
}
