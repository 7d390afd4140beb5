/*
 * Wraps lj_tool_binder_bead, a FrameLayout root whose only bound child is the content_title text
 * view. inflate creates the tree and bind either returns the binding or throws a
 * NullPointerException naming the missing ID.
 */
package com.wz.platform.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.tools.R;

public final class LjToolBinderBeadBinding implements ViewBinding {

    /**
     * Bound from R.id.content_title, not from an ID matching the field name.
     */
    @NonNull
    public final AppCompatTextView contentTitleTv;

    /**
     * Returned by getRoot; bind fills it by casting the inflated root view to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootLayout;

    private LjToolBinderBeadBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView contentTitleTv) {
        this.rootLayout = rootView;
        this.contentTitleTv = contentTitleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LjToolBinderBeadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LjToolBinderBeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the parent supplies layout params without adding the view; addView
        // then adds it once, and parent must be non-null when attachToParent is true.
        View viewInflate = inflater.inflate(R.layout.lj_tool_binder_bead, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @NonNull
    public static LjToolBinderBeadBinding bind(@NonNull View rootView) {
        int id = R.id.content_title;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatTextView != null) {
            // The cast is unchecked; a root that is not a FrameLayout throws ClassCastException.
            return new LjToolBinderBeadBinding((FrameLayout) rootView, appCompatTextView);
        }
        // Reached only when content_title is absent, so the message always names that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
