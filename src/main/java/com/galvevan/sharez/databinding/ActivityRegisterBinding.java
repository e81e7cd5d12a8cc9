/*
 * Collects the registration form's views under a ConstraintLayout root: username, full name,
 * password and confirmation inputs, a submit button and a loading indicator. Either inflate
 * overload passes the new tree to bind, which checks six children in a fixed order and stops at
 * the first missing one. The root serves as both rootView and container, so the two fields always
 * refer to the same view.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityRegisterBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final ProgressBar loadingRegister;
    public final Button registerButton;
    public final EditText registerConfirmPassword;
    public final EditText registerFullname;
    public final EditText registerPassword;
    public final EditText registerUsername;
    private final ConstraintLayout rootView;

    private ActivityRegisterBinding(ConstraintLayout rootView, ConstraintLayout container, ProgressBar loadingRegister, Button registerButton, EditText registerConfirmPassword, EditText registerFullname, EditText registerPassword, EditText registerUsername) {
        this.rootView = rootView;
        this.container = container;
        this.loadingRegister = loadingRegister;
        this.registerButton = registerButton;
        this.registerConfirmPassword = registerConfirmPassword;
        this.registerFullname = registerFullname;
        this.registerPassword = registerPassword;
        this.registerUsername = registerUsername;
    }

    public static ActivityRegisterBinding inflate(LayoutInflater layoutInflater) {
        // Same as the three-argument form with a null parent, which is allowed only because
        // attachToParent is false.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityRegisterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated against viewGroup for layout params but is never attached by the
        // inflater. This keeps root as the layout's own top view for bind.
        View root = layoutInflater.inflate(R.layout.activity_register, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityRegisterBinding bind(View rootView) {
        int id = R.id.loading_register;
        // Aliases the root before the lookups begin. A root that is not a ConstraintLayout throws
        // ClassCastException here rather than the missing-view exception.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // Lookups run in a fixed order: loading bar, button, confirm password, full name,
        // password, username. When several views are missing, only the first in this order is
        // reported.
        ProgressBar loadingRegister = (ProgressBar) rootView.findViewById(R.id.loading_register);
        if (loadingRegister != null) {
            id = R.id.register_button;
            Button registerButton = (Button) rootView.findViewById(R.id.register_button);
            if (registerButton != null) {
                id = R.id.register_confirm_password;
                EditText registerConfirmPassword = (EditText) rootView.findViewById(R.id.register_confirm_password);
                if (registerConfirmPassword != null) {
                    id = R.id.register_fullname;
                    EditText registerFullname = (EditText) rootView.findViewById(R.id.register_fullname);
                    if (registerFullname != null) {
                        id = R.id.register_password;
                        EditText registerPassword = (EditText) rootView.findViewById(R.id.register_password);
                        if (registerPassword != null) {
                            id = R.id.register_username;
                            EditText registerUsername = (EditText) rootView.findViewById(R.id.register_username);
                            if (registerUsername != null) {
                                return new ActivityRegisterBinding((ConstraintLayout) rootView, container, loadingRegister, registerButton, registerConfirmPassword, registerFullname, registerPassword, registerUsername);
                            }
                        }
                    }
                }
            }
        }
        // For example, with only register_username absent, all five earlier checks pass, id is
        // R.id.register_username, and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
