/*
 * Gives typed access to the join-group screen: a code entry field, a join button, a scan button
 * and the relative layout around them. inflate builds the tree and passes it to bind, which
 * resolves four children by ID and aliases container to the root. A missing child stops
 * construction with a NullPointerException naming the first absent ID.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityJoinGroupBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final EditText groupCode;
    public final Button joinByCode;
    public final RelativeLayout layoutRelativeJoin;
    private final ConstraintLayout rootView;
    public final Button scanQrButton;

    private ActivityJoinGroupBinding(ConstraintLayout rootView, ConstraintLayout container, EditText groupCode, Button joinByCode, RelativeLayout layoutRelativeJoin, Button scanQrButton) {
        this.rootView = rootView;
        this.container = container;
        this.groupCode = groupCode;
        this.joinByCode = joinByCode;
        this.layoutRelativeJoin = layoutRelativeJoin;
        this.scanQrButton = scanQrButton;
    }

    public static ActivityJoinGroupBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityJoinGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is attached by hand after inflation, and only when attachToParent is set, which
        // needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.activity_join_group, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityJoinGroupBinding bind(View rootView) {
        int id = R.id.group_code;
        // The cast happens before any lookup, so a root of another type throws ClassCastException
        // even if every child exists. container and rootView end up as the same object.
        ConstraintLayout container = (ConstraintLayout) rootView;
        EditText groupCode = (EditText) rootView.findViewById(R.id.group_code);
        if (groupCode != null) {
            id = R.id.join_by_code;
            Button joinByCode = (Button) rootView.findViewById(R.id.join_by_code);
            if (joinByCode != null) {
                id = R.id.layout_relative_join;
                RelativeLayout layoutRelativeJoin = (RelativeLayout) rootView.findViewById(R.id.layout_relative_join);
                if (layoutRelativeJoin != null) {
                    id = R.id.scan_qr_button;
                    Button scanQrButton = (Button) rootView.findViewById(R.id.scan_qr_button);
                    if (scanQrButton != null) {
                        return new ActivityJoinGroupBinding((ConstraintLayout) rootView, container, groupCode, joinByCode, layoutRelativeJoin, scanQrButton);
                    }
                }
            }
        }
        // For example, if group_code and join_by_code exist but layout_relative_join does not, id
        // was last set to R.id.layout_relative_join and that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
