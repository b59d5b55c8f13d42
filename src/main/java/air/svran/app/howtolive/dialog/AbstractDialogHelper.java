/*
 * Declares an empty abstract base class for the dialog package.
 */
package air.svran.app.howtolive.dialog;

public abstract class AbstractDialogHelper {
}
