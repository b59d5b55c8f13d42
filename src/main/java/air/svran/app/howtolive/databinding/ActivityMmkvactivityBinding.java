/*
 * Binds the layout for a key/value editing screen. It exposes two text fields, five action
 * buttons, a list and a title include. The inflate overloads inflate the layout and hand the root
 * to bind, which looks up each view by id and stores them all in final fields. A single missing
 * view aborts construction, so a live instance always has every field set. getRoot returns the
 * top-level LinearLayout for use as content.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMmkvactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final Button changeReadType;

  @NonNull
  public final Button copyKey;

  @NonNull
  public final Button copyValue;

  @NonNull
  public final Button del;

  /**
   * Wraps the included title view through IncludeTitleBinding.bind rather than storing the found
   * view.
   */
  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText key;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText value;

  private ActivityMmkvactivityBinding(@NonNull LinearLayout rootView, @NonNull Button add,
      @NonNull Button changeReadType, @NonNull Button copyKey, @NonNull Button copyValue,
      @NonNull Button del, @NonNull IncludeTitleBinding includeTitleLayout, @NonNull EditText key,
      @NonNull RecyclerView list, @NonNull EditText value) {
    this.rootView = rootView;
    this.add = add;
    this.changeReadType = changeReadType;
    this.copyKey = copyKey;
    this.copyValue = copyValue;
    this.del = del;
    this.includeTitleLayout = includeTitleLayout;
    this.key = key;
    this.list = list;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMmkvactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout parameters from the file are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMmkvactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The addView step below does that only when
    // attachToParent is true, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_mmkvactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMmkvactivityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception. For
    // example, if add and changeReadType are found but copyKey is not, id still holds R.id.copyKey
    // when the break runs. The message then names that view.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.changeReadType;
      Button changeReadType = ViewBindings.findChildViewById(rootView, id);
      if (changeReadType == null) {
        break missingId;
      }

      id = R.id.copyKey;
      Button copyKey = ViewBindings.findChildViewById(rootView, id);
      if (copyKey == null) {
        break missingId;
      }

      id = R.id.copyValue;
      Button copyValue = ViewBindings.findChildViewById(rootView, id);
      if (copyValue == null) {
        break missingId;
      }

      id = R.id.del;
      Button del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      // The include is looked up as a plain View because only IncludeTitleBinding.bind, on the
      // next step, needs its inner structure.
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.key;
      EditText key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeeded. The cast throws if the root is not a
      // LinearLayout.
      return new ActivityMmkvactivityBinding((LinearLayout) rootView, add, changeReadType, copyKey,
          copyValue, del, binding_includeTitleLayout, key, list, value);
    }
    // getResourceName renders the id that caused the break as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
