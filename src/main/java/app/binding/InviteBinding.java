/*
 * Inflates or wraps the activity_invite layout and holds typed references to its root ScrollView
 * and eight child views. Both inflate overloads end in bind. bind looks each child up by id in a
 * fixed order and throws NullPointerException naming the first id that is absent; otherwise it
 * passes every view to the private constructor. All fields are final and set once, so a binding
 * keeps pointing at the view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarotra.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and bind is its only caller, so every instance has passed all eight
 * lookups and holds no null field.
 */
public final class InviteBinding {
    private final ScrollView rootView;

    public final Button inviteButton;

    public final ImageView inviteClose;

    public final TextView inviteDesc;

    public final TextView inviteDescCoin;

    public final TextView inviteDescStudent;

    public final TextView inviteHead;

    public final ImageView inviteIvCoin;

    public final ImageView inviteIvStudent;

    private InviteBinding(ScrollView rootView, Button inviteButton,
            ImageView inviteClose, TextView inviteDesc,
            TextView inviteDescCoin, TextView inviteDescStudent,
            TextView inviteHead, ImageView inviteIvCoin,
            ImageView inviteIvStudent) {
        this.rootView = rootView;
        this.inviteButton = inviteButton;
        this.inviteClose = inviteClose;
        this.inviteDesc = inviteDesc;
        this.inviteDescCoin = inviteDescCoin;
        this.inviteDescStudent = inviteDescStudent;
        this.inviteHead = inviteHead;
        this.inviteIvCoin = inviteIvCoin;
        this.inviteIvStudent = inviteIvStudent;
    }

    /**
     * Returns the same object bind received, already cast to ScrollView.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the inflater generates no layout params for the
     * root from a parent.
     */
    public static InviteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InviteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater take layout params from parent
        // without adding the view. Attaching is done separately below, so bind receives the layout
        // root in both cases.
        View root = inflater.inflate(R.layout.activity_invite, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a required child is missing. Throws ClassCastException when
     * rootView is not a ScrollView or when an id resolves to a view of another type.
     */
    public static InviteBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.invite_button;
            // The button is checked first, so when several ids are absent the message names
            // invite_button ahead of the rest.
            Button inviteButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (inviteButton == null) {
                break missingId;
            }

            id = R.id.invite_close;
            ImageView inviteClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inviteClose == null) {
                break missingId;
            }

            id = R.id.invite_desc;
            TextView inviteDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inviteDesc == null) {
                break missingId;
            }

            id = R.id.invite_desc_coin;
            TextView inviteDescCoin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inviteDescCoin == null) {
                break missingId;
            }

            id = R.id.invite_desc_student;
            TextView inviteDescStudent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inviteDescStudent == null) {
                break missingId;
            }

            id = R.id.invite_head;
            TextView inviteHead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inviteHead == null) {
                break missingId;
            }

            id = R.id.invite_iv_coin;
            ImageView inviteIvCoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inviteIvCoin == null) {
                break missingId;
            }

            id = R.id.invite_iv_student;
            ImageView inviteIvStudent = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inviteIvStudent == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned non-null. The root is cast only here,
            // after the child checks.
            return new InviteBinding((ScrollView) rootView, inviteButton, inviteClose, inviteDesc,
                    inviteDescCoin, inviteDescStudent, inviteHead, inviteIvCoin, inviteIvStudent);
        }
        // After a break, id still holds the value of the failed lookup. For example, if
        // invite_close is absent, id equals R.id.invite_close and getResourceName yields a name of
        // the form package:id/invite_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
