/*
 * Wraps the add-product layout in one object that holds final, typed references to fifteen of its
 * views plus a nested binding for the included title layout. Callers get an instance either from
 * an inflate method, which builds the layout and hands its root to bind, or by calling bind on a
 * view tree they already have. Bind looks up all sixteen ids in alphabetical field order. It
 * returns a binding only when every lookup succeeds. Otherwise it throws a NullPointerException
 * that names the first missing id.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * All fields are final and set once, so a binding keeps pointing at the views found when bind ran.
 */
public final class ActivityAddProductBinding implements ViewBinding {
  /**
   * The layout's top view, exposed through getRoot; bind casts the passed view to RelativeLayout,
   * so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button calculatePrice;

  @NonNull
  public final Button cleanInput;

  @NonNull
  public final FloatingActionButton commit;

  @NonNull
  public final Button copyProductNameToMark;

  /**
   * Stores a binding object instead of the raw View found under this id; bind builds it with
   * IncludeTitleBinding.bind.
   */
  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText inputMark;

  @NonNull
  public final TextView inputMarketName;

  @NonNull
  public final EditText inputPrice;

  @NonNull
  public final EditText inputProductMark;

  @NonNull
  public final EditText inputProductName;

  @NonNull
  public final EditText inputUnit;

  @NonNull
  public final EditText inputUnitPrice;

  @NonNull
  public final EditText inputUnitTimes;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final Button selectProduct;

  /**
   * Private, so bind is the only caller, and it calls here only after all sixteen lookups came
   * back non-null; arguments arrive in field order.
   */
  private ActivityAddProductBinding(@NonNull RelativeLayout rootView,
      @NonNull Button calculatePrice, @NonNull Button cleanInput,
      @NonNull FloatingActionButton commit, @NonNull Button copyProductNameToMark,
      @NonNull IncludeTitleBinding includeTitleLayout, @NonNull EditText inputMark,
      @NonNull TextView inputMarketName, @NonNull EditText inputPrice,
      @NonNull EditText inputProductMark, @NonNull EditText inputProductName,
      @NonNull EditText inputUnit, @NonNull EditText inputUnitPrice, @NonNull EditText inputUnitTimes,
      @NonNull LinearLayout priceLayout, @NonNull RecyclerView priceList,
      @NonNull Button selectProduct) {
    this.rootView = rootView;
    this.calculatePrice = calculatePrice;
    this.cleanInput = cleanInput;
    this.commit = commit;
    this.copyProductNameToMark = copyProductNameToMark;
    this.includeTitleLayout = includeTitleLayout;
    this.inputMark = inputMark;
    this.inputMarketName = inputMarketName;
    this.inputPrice = inputPrice;
    this.inputProductMark = inputProductMark;
    this.inputProductName = inputProductName;
    this.inputUnit = inputUnit;
    this.inputUnitPrice = inputUnitPrice;
    this.inputUnitTimes = inputUnitTimes;
    this.priceLayout = priceLayout;
    this.priceList = priceList;
    this.selectProduct = selectProduct;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast to use the root
   * as its concrete class.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from and ignores
   * the root's layout_* attributes.
   */
  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflating with attach true returns the parent
    // rather than the inflated view, and bind needs the layout's own root; a non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_add_product, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view tree works, but a view whose class differs from its field's type fails the typed
   * assignment with ClassCastException, and so does a root that is not a RelativeLayout.
   */
  @NonNull
  public static ActivityAddProductBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds exactly the id that was not found;
      // because the checks run in this order, only the first missing view is reported.
      id = R.id.calculatePrice;
      Button calculatePrice = ViewBindings.findChildViewById(rootView, id);
      if (calculatePrice == null) {
        break missingId;
      }

      id = R.id.cleanInput;
      Button cleanInput = ViewBindings.findChildViewById(rootView, id);
      if (cleanInput == null) {
        break missingId;
      }

      id = R.id.commit;
      FloatingActionButton commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.copyProductNameToMark;
      Button copyProductNameToMark = ViewBindings.findChildViewById(rootView, id);
      if (copyProductNameToMark == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // The nested binding is built immediately after its null check, before any later id is
      // searched.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.inputMark;
      EditText inputMark = ViewBindings.findChildViewById(rootView, id);
      if (inputMark == null) {
        break missingId;
      }

      id = R.id.inputMarketName;
      TextView inputMarketName = ViewBindings.findChildViewById(rootView, id);
      if (inputMarketName == null) {
        break missingId;
      }

      id = R.id.inputPrice;
      EditText inputPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice == null) {
        break missingId;
      }

      id = R.id.inputProductMark;
      EditText inputProductMark = ViewBindings.findChildViewById(rootView, id);
      if (inputProductMark == null) {
        break missingId;
      }

      id = R.id.inputProductName;
      EditText inputProductName = ViewBindings.findChildViewById(rootView, id);
      if (inputProductName == null) {
        break missingId;
      }

      id = R.id.inputUnit;
      EditText inputUnit = ViewBindings.findChildViewById(rootView, id);
      if (inputUnit == null) {
        break missingId;
      }

      id = R.id.inputUnitPrice;
      EditText inputUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputUnitPrice == null) {
        break missingId;
      }

      id = R.id.inputUnitTimes;
      EditText inputUnitTimes = ViewBindings.findChildViewById(rootView, id);
      if (inputUnitTimes == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceList;
      RecyclerView priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.selectProduct;
      Button selectProduct = ViewBindings.findChildViewById(rootView, id);
      if (selectProduct == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the root cast is the last step that can
      // fail.
      return new ActivityAddProductBinding((RelativeLayout) rootView, calculatePrice, cleanInput,
          commit, copyProductNameToMark, binding_includeTitleLayout, inputMark, inputMarketName,
          inputPrice, inputProductMark, inputProductName, inputUnit, inputUnitPrice, inputUnitTimes,
          priceLayout, priceList, selectProduct);
    }
    // getResourceName returns the package:type/entry form, e.g.
    // air.svran.app.howtolive:id/priceList when priceList is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // With that example the message reads "Missing required view with ID:
    // air.svran.app.howtolive:id/priceList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
