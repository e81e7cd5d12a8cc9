/*
 * Wraps the users screen, a CoordinatorLayout with a progress bar and a list, in typed fields.
 * inflate creates the tree, and bind checks both children before building the binding, so callers
 * never see a null field.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityUsersBinding implements ViewBinding {
    public final ProgressBar progressBarUsers;
    public final RecyclerView recyclerViewUsers;
    private final CoordinatorLayout rootView;

    private ActivityUsersBinding(CoordinatorLayout rootView, ProgressBar progressBarUsers, RecyclerView recyclerViewUsers) {
        this.rootView = rootView;
        this.progressBarUsers = progressBarUsers;
        this.recyclerViewUsers = recyclerViewUsers;
    }

    public static ActivityUsersBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityUsersBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_users, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityUsersBinding bind(View rootView) {
        int id = R.id.progress_bar_users;
        // The progress bar is checked first. If both views are missing, only progress_bar_users is
        // named in the exception.
        ProgressBar progressBarUsers = (ProgressBar) rootView.findViewById(R.id.progress_bar_users);
        if (progressBarUsers != null) {
            id = R.id.recycler_view_users;
            RecyclerView recyclerViewUsers = (RecyclerView) rootView.findViewById(R.id.recycler_view_users);
            if (recyclerViewUsers != null) {
                // The root itself is never looked up, only cast, so it must be a CoordinatorLayout
                // or a ClassCastException follows.
                return new ActivityUsersBinding((CoordinatorLayout) rootView, progressBarUsers, recyclerViewUsers);
            }
        }
        // id was last set before the failing lookup, so its resource name identifies the missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
