/*
 * Declares an empty abstract base class for the copy package.
 */
package air.svran.app.howtolive.copy;

public abstract class AbstractCopyHelper {
}
