/*
 * Holds direct references to the three views of the user_row layout, two buttons and a title,
 * under a RelativeLayout root. inflate builds the layout and passes its root to bind, which finds
 * each view by id and throws naming the first one missing.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class UserRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionMakeAdmin;

  @NonNull
  public final Button actionRemoveUser;

  @NonNull
  public final TextView titleUser;

  private UserRowBinding(@NonNull RelativeLayout rootView, @NonNull Button actionMakeAdmin,
      @NonNull Button actionRemoveUser, @NonNull TextView titleUser) {
    this.rootView = rootView;
    this.actionMakeAdmin = actionMakeAdmin;
    this.actionRemoveUser = actionRemoveUser;
    this.titleUser = titleUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRowBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is then reported in the exception.
    int id;
    // Checked in order: make-admin button, remove-user button, then title; the first missing one
    // ends the search.
    missingId: {
      id = R.id.action_make_admin;
      Button actionMakeAdmin = rootView.findViewById(id);
      if (actionMakeAdmin == null) {
        break missingId;
      }

      id = R.id.action_remove_user;
      Button actionRemoveUser = rootView.findViewById(id);
      if (actionRemoveUser == null) {
        break missingId;
      }

      id = R.id.title_user;
      TextView titleUser = rootView.findViewById(id);
      if (titleUser == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise ClassCastException.
      return new UserRowBinding((RelativeLayout) rootView, actionMakeAdmin, actionRemoveUser,
          titleUser);
    }
    // id holds whichever lookup returned null, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
