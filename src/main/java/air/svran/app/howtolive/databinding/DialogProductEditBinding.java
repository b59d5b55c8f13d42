/*
 * Binds a product-edit dialog layout with name and mark input fields, a name label, a copy button,
 * a commit button and a close image. The inflate overloads inflate the layout and pass its root to
 * bind. bind resolves each view by id in a fixed order and builds the holder when every one is
 * found. includeTitleLayoutRoot is not a separate child but the root view itself, so it equals
 * getRoot.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProductEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copyProductNameToMark;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final Button dialogCommit;

  @NonNull
  public final TextView dialogProductNameText;

  /**
   * Refers to the same LinearLayout as the private root, because bind assigns the cast root rather
   * than finding a child.
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  @NonNull
  public final EditText inputProductMark;

  @NonNull
  public final EditText inputProductName;

  private DialogProductEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button copyProductNameToMark, @NonNull ImageView dialogClose,
      @NonNull Button dialogCommit, @NonNull TextView dialogProductNameText,
      @NonNull LinearLayout includeTitleLayoutRoot, @NonNull EditText inputProductMark,
      @NonNull EditText inputProductName) {
    this.rootView = rootView;
    this.copyProductNameToMark = copyProductNameToMark;
    this.dialogClose = dialogClose;
    this.dialogCommit = dialogCommit;
    this.dialogProductNameText = dialogProductNameText;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.inputProductMark = inputProductMark;
    this.inputProductName = inputProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The view is added manually below only if asked, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_product_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductEditBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so leaving the block by break reports exactly the view
    // that was not found. Lookups after the first failure never run.
    missingId: {
      id = R.id.copyProductNameToMark;
      Button copyProductNameToMark = ViewBindings.findChildViewById(rootView, id);
      if (copyProductNameToMark == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogCommit;
      Button dialogCommit = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommit == null) {
        break missingId;
      }

      id = R.id.dialogProductNameText;
      TextView dialogProductNameText = ViewBindings.findChildViewById(rootView, id);
      if (dialogProductNameText == null) {
        break missingId;
      }

      // Taking the root here involves no lookup and no id change. If inputProductMark fails next,
      // id correctly holds R.id.inputProductMark, not a stale value.
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      id = R.id.inputProductMark;
      EditText inputProductMark = ViewBindings.findChildViewById(rootView, id);
      if (inputProductMark == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, all six searched views are present and construction cannot
      // fail except on the root cast.
      id = R.id.inputProductName;
      EditText inputProductName = ViewBindings.findChildViewById(rootView, id);
      if (inputProductName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogProductEditBinding((LinearLayout) rootView, copyProductNameToMark, dialogClose,
          dialogCommit, dialogProductNameText, includeTitleLayoutRoot, inputProductMark,
          inputProductName);
    }
    // getResourceName gives the readable name of the id left by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
