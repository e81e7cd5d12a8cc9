/*
 * Holds typed references to the views of the create-group layout, so callers do not have to look
 * them up again. Both inflate overloads end in bind, and a caller can also pass an already
 * inflated root to bind directly. bind builds the object only when every required child is found.
 * The root is reused as both rootView and container. All fields are final, so a binding describes
 * one inflated tree.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
    public final CardView cardViewRowImage;
    public final ConstraintLayout container;
    public final EditText createGrupName;
    public final ImageView imageViewRowCreateGroup;
    public final ProgressBar progressBarCreateGroup;
    public final Button registerButton;
    /**
     * Kept private and exposed through getRoot, which the ViewBinding interface requires.
     */
    private final ConstraintLayout rootView;
    public final Button selectGroupImage;

    private ActivityCreateGroupBinding(ConstraintLayout rootView, CardView cardViewRowImage, ConstraintLayout container, EditText createGrupName, ImageView imageViewRowCreateGroup, ProgressBar progressBarCreateGroup, Button registerButton, Button selectGroupImage) {
        this.rootView = rootView;
        this.cardViewRowImage = cardViewRowImage;
        this.container = container;
        this.createGrupName = createGrupName;
        this.imageViewRowCreateGroup = imageViewRowCreateGroup;
        this.progressBarCreateGroup = progressBarCreateGroup;
        this.registerButton = registerButton;
        this.selectGroupImage = selectGroupImage;
    }

    public static ActivityCreateGroupBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityCreateGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // always done by hand below, so viewGroup must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_create_group, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityCreateGroupBinding bind(View rootView) {
        int id = R.id.cardViewRowImage;
        // Each lookup searches the whole tree under rootView. id is updated before every lookup so
        // that, if a view is missing, the exception names the first one not found.
        CardView cardViewRowImage = (CardView) rootView.findViewById(R.id.cardViewRowImage);
        if (cardViewRowImage != null) {
            // The container field is the root itself, cast rather than looked up, so a root that
            // is not a ConstraintLayout fails here with a ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = R.id.create_grup_name;
            EditText createGrupName = (EditText) rootView.findViewById(R.id.create_grup_name);
            if (createGrupName != null) {
                id = R.id.imageViewRowCreateGroup;
                ImageView imageViewRowCreateGroup = (ImageView) rootView.findViewById(R.id.imageViewRowCreateGroup);
                if (imageViewRowCreateGroup != null) {
                    id = R.id.progress_bar_create_group;
                    ProgressBar progressBarCreateGroup = (ProgressBar) rootView.findViewById(R.id.progress_bar_create_group);
                    if (progressBarCreateGroup != null) {
                        id = R.id.register_button;
                        Button registerButton = (Button) rootView.findViewById(R.id.register_button);
                        if (registerButton != null) {
                            id = R.id.select_group_image;
                            Button selectGroupImage = (Button) rootView.findViewById(R.id.select_group_image);
                            if (selectGroupImage != null) {
                                return new ActivityCreateGroupBinding((ConstraintLayout) rootView, cardViewRowImage, container, createGrupName, imageViewRowCreateGroup, progressBarCreateGroup, registerButton, selectGroupImage);
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. For example, if create_grup_name is absent, id still
        // holds R.id.create_grup_name and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
