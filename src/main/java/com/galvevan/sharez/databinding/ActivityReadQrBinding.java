/*
 * Binds the QR-reading layout: a CoordinatorLayout root holding a FrameLayout, a camera
 * PreviewView and a text view. bind finds the three children in order and builds the binding only
 * when all of them exist. Both inflate overloads finish by calling it.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityReadQrBinding implements ViewBinding {
    public final FrameLayout container;
    public final PreviewView previewView;
    private final CoordinatorLayout rootView;
    public final TextView textView;

    private ActivityReadQrBinding(CoordinatorLayout rootView, FrameLayout container, PreviewView previewView, TextView textView) {
        this.rootView = rootView;
        this.container = container;
        this.previewView = previewView;
        this.textView = textView;
    }

    public static ActivityReadQrBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityReadQrBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_read_qr, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityReadQrBinding bind(View rootView) {
        int id = R.id.container;
        // Unlike the bindings where container aliases the root, container here is a FrameLayout
        // found by ID under the root.
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.container);
        if (container != null) {
            id = R.id.previewView;
            PreviewView previewView = (PreviewView) rootView.findViewById(R.id.previewView);
            if (previewView != null) {
                id = R.id.text_view;
                TextView textView = (TextView) rootView.findViewById(R.id.text_view);
                if (textView != null) {
                    // The root must be a CoordinatorLayout. The cast is only attempted after all
                    // three children are found.
                    return new ActivityReadQrBinding((CoordinatorLayout) rootView, container, previewView, textView);
                }
            }
        }
        // id names whichever of container, previewView or text_view was looked up last, which is
        // the one that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
