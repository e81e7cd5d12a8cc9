/*
 * Holds direct references to the views of the item_message_row layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up seven child views by id and builds an instance only when every one is found;
 * otherwise it throws naming the missing id. The fields are final and set once by the private
 * constructor, so bind is the only way an instance is made.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ItemMessageRowBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to
   * ConstraintLayout, so a root of another type fails with ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardGchatMessageOther;

  @NonNull
  public final ImageView imageGchatProfileOther;

  @NonNull
  public final LinearLayout layoutGchatContainerOther;

  @NonNull
  public final TextView textGchatDateOther;

  @NonNull
  public final TextView textGchatMessageOther;

  @NonNull
  public final TextView textGchatTimestampOther;

  @NonNull
  public final TextView textGchatUserOther;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null views.
   */
  private ItemMessageRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardGchatMessageOther, @NonNull ImageView imageGchatProfileOther,
      @NonNull LinearLayout layoutGchatContainerOther, @NonNull TextView textGchatDateOther,
      @NonNull TextView textGchatMessageOther, @NonNull TextView textGchatTimestampOther,
      @NonNull TextView textGchatUserOther) {
    this.rootView = rootView;
    this.cardGchatMessageOther = cardGchatMessageOther;
    this.imageGchatProfileOther = imageGchatProfileOther;
    this.layoutGchatContainerOther = layoutGchatContainerOther;
    this.textGchatDateOther = textGchatDateOther;
    this.textGchatMessageOther = textGchatMessageOther;
    this.textGchatTimestampOther = textGchatTimestampOther;
    this.textGchatUserOther = textGchatUserOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is not attached anywhere and the inflater has no
    // parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; passing the parent lets the inflater take layout params
    // from it, and attaching is done below by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageRowBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is then reported in the exception.
    int id;
    // Lookups run in this fixed order and the first null stops the rest, so only one missing id is
    // ever reported even if several views are absent.
    missingId: {
      id = R.id.card_gchat_message_other;
      CardView cardGchatMessageOther = rootView.findViewById(id);
      if (cardGchatMessageOther == null) {
        break missingId;
      }

      id = R.id.image_gchat_profile_other;
      ImageView imageGchatProfileOther = rootView.findViewById(id);
      if (imageGchatProfileOther == null) {
        break missingId;
      }

      id = R.id.layout_gchat_container_other;
      LinearLayout layoutGchatContainerOther = rootView.findViewById(id);
      if (layoutGchatContainerOther == null) {
        break missingId;
      }

      id = R.id.text_gchat_date_other;
      TextView textGchatDateOther = rootView.findViewById(id);
      if (textGchatDateOther == null) {
        break missingId;
      }

      id = R.id.text_gchat_message_other;
      TextView textGchatMessageOther = rootView.findViewById(id);
      if (textGchatMessageOther == null) {
        break missingId;
      }

      id = R.id.text_gchat_timestamp_other;
      TextView textGchatTimestampOther = rootView.findViewById(id);
      if (textGchatTimestampOther == null) {
        break missingId;
      }

      id = R.id.text_gchat_user_other;
      TextView textGchatUserOther = rootView.findViewById(id);
      if (textGchatUserOther == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new ItemMessageRowBinding((ConstraintLayout) rootView, cardGchatMessageOther,
          imageGchatProfileOther, layoutGchatContainerOther, textGchatDateOther,
          textGchatMessageOther, textGchatTimestampOther, textGchatUserOther);
    }
    // id still holds the last id assigned before the break; for example, if the card is found but
    // the profile image is not, it is image_gchat_profile_other, and getResourceName turns that
    // int into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
