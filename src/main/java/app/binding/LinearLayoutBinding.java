/*
 * Inflates or wraps a menu-row layout and resolves its five child views into final fields. Both
 * inflate overloads reach bind, which looks up each child in turn and throws naming the first one
 * that is absent, so a returned binding has none unset.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import air.svran.app.howtolive.R;

/**
 * Binding for one menu row (layout 0x7f0c004d): name, mark, the expand arrow and the folded tag
 * list, on a LinearLayout root.
 */
public final class LinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout detailContainer;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView markText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RecyclerView tagRecycler;

  private LinearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout detailContainer, @NonNull ImageView expandIcon,
      @NonNull TextView markText, @NonNull TextView nameText,
      @NonNull RecyclerView tagRecycler) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.expandIcon = expandIcon;
    this.markText = markText;
    this.nameText = nameText;
    this.tagRecycler = tagRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named by a numeric literal instead of an R.layout constant; false keeps the
    // inflated row as the returned view, and a true attachToParent needs a non-null parent because
    // addView is called on it unchecked.
    View root = inflater.inflate(2131492941, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below can report the id that failed.
    int id;
    missingId: {
      id = R.id.detailContainer;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.markText;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tagRecycler;
      // The generic lookup takes its type from this variable; a view of another class under this
      // id fails with ClassCastException here, not with a null that would reach the throw.
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      // The root itself is not checked by id, only cast, so a row whose top element is not a
      // LinearLayout fails here.
      return new LinearLayoutBinding((LinearLayout) rootView, detailContainer, expandIcon,
          markText, nameText, tagRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
