/*
 * Binds a ProfileCard to the profile_card_view layout as a plain list item. bindViews looks up the
 * image, the name/age text and the dummyId text and stores them on the card, bindClick routes
 * image taps to ProfileCard.onClick, and resolveView calls onResolved. unbind clears those fields
 * and mSwipeView, then detaches the card.
 */
package com.selvatra.brazildatingapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ViewBinder;

public class ProfileCard$ViewBinder extends ViewBinder<ProfileCard, android.view.View> {
    public ProfileCard$ViewBinder(ProfileCard resolver) {
        super(resolver, R.layout.profile_card_view, false);
    }

    @Override
    protected void bindViewPosition(ProfileCard resolver, int position) {
    }

    @Override
    protected void resolveView(ProfileCard resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        ProfileCard resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ProfileCard resolver = getResolver();
        boolean nullable = isNullable();
        // Clearing happens only when a card is attached and the binder is nullable. Otherwise the
        // fields keep their views.
        if(resolver != null && nullable) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            // mSwipeView is never set by this binder, but it is cleared as well, so every
            // ProfileCard view field ends up null.
            resolver.mSwipeView = null;
            resolver.dummy = null;

            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ProfileCard resolver, android.view.View view) {
        // A missing id leaves the field null, and a view of another type under that id makes the
        // cast throw ClassCastException.
        resolver.profileImageView = (ImageView) view
                .findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = (TextView) view.findViewById(R.id.nameAgeTxt);
        resolver.dummy = (TextView) view.findViewById(R.id.dummyId);
    }

    @Override
    protected void bindClick(final ProfileCard resolver, android.view.View view) {
        // The listener uses the captured resolver, so it keeps calling this card's onClick even
        // after unbind detaches it.
        view.findViewById(R.id.profileImageView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ProfileCard resolver, android.view.View view) {
    }
}
