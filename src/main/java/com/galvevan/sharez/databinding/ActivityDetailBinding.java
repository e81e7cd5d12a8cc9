/*
 * Binds the chat-detail layout, whose root is a CoordinatorLayout, to typed fields for the attach
 * and send buttons, the message input, its surrounding chat box, a progress bar and the message
 * list. Either inflate overload ends in bind, which checks the six children in a fixed order and
 * builds the object only if every one is found. getRoot hands back the same root that bind
 * received.
 */
package com.galvevan.sharez.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvevan.sharez.R;

public final class ActivityDetailBinding implements ViewBinding {
    public final Button buttonGchatAttachFile;
    public final Button buttonGchatSend;
    public final EditText editGchatMessage;
    public final RelativeLayout layoutGchatChatbox;
    public final ProgressBar progressBarDetail;
    public final RecyclerView recyclerGchat;
    private final CoordinatorLayout rootView;

    private ActivityDetailBinding(CoordinatorLayout rootView, Button buttonGchatAttachFile, Button buttonGchatSend, EditText editGchatMessage, RelativeLayout layoutGchatChatbox, ProgressBar progressBarDetail, RecyclerView recyclerGchat) {
        this.rootView = rootView;
        this.buttonGchatAttachFile = buttonGchatAttachFile;
        this.buttonGchatSend = buttonGchatSend;
        this.editGchatMessage = editGchatMessage;
        this.layoutGchatChatbox = layoutGchatChatbox;
        this.progressBarDetail = progressBarDetail;
        this.recyclerGchat = recyclerGchat;
    }

    public static ActivityDetailBinding inflate(LayoutInflater layoutInflater) {
        // Shortcut for inflating with no parent and no attachment; the caller is then responsible
        // for placing getRoot in a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here so that bind receives the inflated layout's own root.
        // If the inflater attached it, the returned view would be viewGroup instead.
        View root = layoutInflater.inflate(R.layout.activity_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityDetailBinding bind(View rootView) {
        // id tracks the lookup in progress. It is overwritten just before each findViewById, so at
        // the throw it holds the ID that came back null.
        int id = R.id.button_gchat_attach_file;
        Button buttonGchatAttachFile = (Button) rootView.findViewById(R.id.button_gchat_attach_file);
        if (buttonGchatAttachFile != null) {
            id = R.id.button_gchat_send;
            Button buttonGchatSend = (Button) rootView.findViewById(R.id.button_gchat_send);
            if (buttonGchatSend != null) {
                id = R.id.edit_gchat_message;
                EditText editGchatMessage = (EditText) rootView.findViewById(R.id.edit_gchat_message);
                if (editGchatMessage != null) {
                    id = R.id.layout_gchat_chatbox;
                    RelativeLayout layoutGchatChatbox = (RelativeLayout) rootView.findViewById(R.id.layout_gchat_chatbox);
                    if (layoutGchatChatbox != null) {
                        id = R.id.progress_bar_detail;
                        ProgressBar progressBarDetail = (ProgressBar) rootView.findViewById(R.id.progress_bar_detail);
                        if (progressBarDetail != null) {
                            id = R.id.recycler_gchat;
                            RecyclerView recyclerGchat = (RecyclerView) rootView.findViewById(R.id.recycler_gchat);
                            if (recyclerGchat != null) {
                                // The cast requires the bound view to be a CoordinatorLayout. The
                                // children were found anywhere below it, not necessarily as direct
                                // children.
                                return new ActivityDetailBinding((CoordinatorLayout) rootView, buttonGchatAttachFile, buttonGchatSend, editGchatMessage, layoutGchatChatbox, progressBarDetail, recyclerGchat);
                            }
                        }
                    }
                }
            }
        }
        // Fails fast with the resource name rather than returning a binding with null fields, so
        // every public field can be used without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
