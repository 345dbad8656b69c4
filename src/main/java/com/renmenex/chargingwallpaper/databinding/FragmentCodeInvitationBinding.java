/*
 * Binds the code-invitation fragment layout, a LinearLayout holding three TextViews, a QR-code
 * ImageView and a MyLinearLayout. bind looks up the five children by id in field order and throws
 * a NullPointerException naming the first absent one; inflate builds the layout and hands its root
 * to bind.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.linearlayout.MyLinearLayout;

public final class FragmentCodeInvitationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final ImageView imageQrcode;

    @NonNull
    public final TextView text;

    /**
     * Typed as MyLinearLayout, so the view with id text_copy must be that class or a subclass for
     * the assignment in bind to succeed at runtime.
     */
    @NonNull
    public final MyLinearLayout textCopy;

    @NonNull
    public final TextView textShare;

    public FragmentCodeInvitationBinding(@NonNull LinearLayout rootView,
            @NonNull TextView codeText, @NonNull ImageView imageQrcode, @NonNull TextView text,
            @NonNull MyLinearLayout textCopy, @NonNull TextView textShare) {
        this.rootView = rootView;
        this.codeText = codeText;
        this.imageQrcode = imageQrcode;
        this.text = text;
        this.textCopy = textCopy;
        this.textShare = textShare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup sets id before searching so the throw after the block reports exactly which view
     * was missing; for example, a layout without image_qrcode fails naming image_qrcode after
     * codeText has already been found.
     */
    @NonNull
    public static FragmentCodeInvitationBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id
        int id;
        missingId: {
            // The codeText field is bound to the view with id button, so renaming that id in the
            // layout breaks this lookup.
            id = R.id.button;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = R.id.image_qrcode;
            ImageView imageQrcode = ViewBindings.findChildViewById(rootView, id);
            if (imageQrcode == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.text_copy;
            MyLinearLayout textCopy = ViewBindings.findChildViewById(rootView, id);
            if (textCopy == null) {
                break missingId;
            }

            // This id is camel case while image_qrcode and text_copy use underscores; each lookup
            // must match the layout's spelling exactly.
            id = R.id.textShare;
            TextView textShare = ViewBindings.findChildViewById(rootView, id);
            if (textShare == null) {
                break missingId;
            }

            // Needs a LinearLayout root. codeText, text and textShare share the TextView type, so
            // a swap among them in this argument list would still compile.
            return new FragmentCodeInvitationBinding((LinearLayout) rootView, codeText, imageQrcode,
                    text, textCopy, textShare);
        }
        // getResourceName gives the package:type/name form of whichever id was being looked up
        // when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentCodeInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCodeInvitationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; a true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_code_invitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
