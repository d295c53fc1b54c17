/*
 * Connects a ProfileCard to the profile_card_view layout inside a SwipePlaceHolderView and reports
 * swipes with their direction. bindViews and bindSwipeView store the image view, the name/age
 * text, the dummyId text and the card frame on the ProfileCard's fields, and bindClick sends image
 * taps to ProfileCard.onClick. Cancel, direction, in/out and touch events are forwarded to the
 * matching ProfileCard methods, while the other swipe hooks do nothing. unbind clears those same
 * fields and then detaches the card, so it has to run after every forwarding call that still needs
 * the card.
 */
package com.selvatra.brazildatingapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ProfileCard$DirectionalViewBinder
        extends
        SwipeDirectionalViewBinder<ProfileCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public ProfileCard$DirectionalViewBinder(ProfileCard resolver) {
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
        // Fields are cleared only when a card is still attached and the binder reports nullable;
        // otherwise the ProfileCard keeps its view references after unbind.
        if(resolver != null && nullable) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            // mSwipeView is cleared here along with the fields set in bindViews, because
            // bindSwipeView sets it.
            resolver.mSwipeView = null;
            resolver.dummy = null;

            // The card is detached only after its fields are cleared, since clearing them needs
            // the reference. After this, getResolver gives the forwarding methods below no card to
            // call.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
        // findViewById returns null when the id is missing, which leaves the field null. A view of
        // another type under that id makes the cast throw ClassCastException.
        resolver.profileImageView = (ImageView) view
                .findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = (TextView) view.findViewById(R.id.nameAgeTxt);
        resolver.dummy = (TextView) view.findViewById(R.id.dummyId);
    }

    @Override
    protected void bindClick(final ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
        // The listener captures the resolver passed in, so each tap goes to the card bound here.
        // The layout must contain profileImageView, or this call fails on null.
        view.findViewById(R.id.profileImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
        // This hook receives only the frame, so the card comes from getResolver, and a card must
        // still be attached.
        ProfileCard resolver = getResolver();
        resolver.mSwipeView = view;
    }

    @Override
    protected void bindSwipeHead(ProfileCard resolver) {
    }

    @Override
    protected void bindSwipeIn(ProfileCard resolver) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(ProfileCard resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeCancelState() {
        ProfileCard resolver = getResolver();
        resolver.onSwipeCancelState();
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirection) {
        ProfileCard resolver = getResolver();
        // Called while the card is moving, before it is swiped in or out, with the direction it is
        // currently heading.
        resolver.onSwipingDirection(swipeDirection);
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {
        ProfileCard resolver = getResolver();
        resolver.onSwipeInDirectional(swipeDirection);
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {
        ProfileCard resolver = getResolver();
        resolver.onSwipeOutDirectional(swipeDirection);
    }

    @Override
    protected void bindSwipeTouch(float x, float y, float dx, float dy) {
        ProfileCard resolver = getResolver();
        // The raw touch coordinates and the movement deltas reach the card unchanged.
        resolver.onSwipeTouch(x, y, dx, dy);
    }
}
