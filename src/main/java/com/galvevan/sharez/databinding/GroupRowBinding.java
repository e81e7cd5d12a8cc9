/*
 * Binds one group row: a RelativeLayout root with an outer card, an inner card for the image, the
 * image itself and a title. Passing the parent with attachToParent false gives the row layout
 * params suited to that parent without adding it. bind then checks the four children in order.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class GroupRowBinding implements ViewBinding {
    public final CardView cardViewRow;
    public final CardView cardViewRowImage;
    public final ImageView imageViewRow;
    private final RelativeLayout rootView;
    public final TextView title;

    private GroupRowBinding(RelativeLayout rootView, CardView cardViewRow, CardView cardViewRowImage, ImageView imageViewRow, TextView title) {
        this.rootView = rootView;
        this.cardViewRow = cardViewRow;
        this.cardViewRowImage = cardViewRowImage;
        this.imageViewRow = imageViewRow;
        this.title = title;
    }

    public static GroupRowBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GroupRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup here lets the inflater build layout params for that parent.
        // Attachment, if any, is done by addView below.
        View root = layoutInflater.inflate(R.layout.group_row, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static GroupRowBinding bind(View rootView) {
        int id = R.id.cardViewRow;
        // Each child is found by ID anywhere under the root. id is set before each lookup so the
        // thrown message names the first absent child.
        CardView cardViewRow = (CardView) rootView.findViewById(R.id.cardViewRow);
        if (cardViewRow != null) {
            id = R.id.cardViewRowImage;
            CardView cardViewRowImage = (CardView) rootView.findViewById(R.id.cardViewRowImage);
            if (cardViewRowImage != null) {
                id = R.id.imageViewRow;
                ImageView imageViewRow = (ImageView) rootView.findViewById(R.id.imageViewRow);
                if (imageViewRow != null) {
                    id = R.id.title;
                    TextView title = (TextView) rootView.findViewById(R.id.title);
                    if (title != null) {
                        // The root must be a RelativeLayout. This cast runs only after all four
                        // children are found.
                        return new GroupRowBinding((RelativeLayout) rootView, cardViewRow, cardViewRowImage, imageViewRow, title);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
