// Stand-in for the base of the obfuscated int-call helpers (closed runtime, not served).
package selnoTo.LLLI111Ll;

public class IntCallBase {
}
