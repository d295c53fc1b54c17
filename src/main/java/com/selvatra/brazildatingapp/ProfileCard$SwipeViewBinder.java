/*
 * Binds a ProfileCard to the profile_card_view layout in a SwipePlaceHolderView without reporting
 * swipe direction. bindViews fills the card's image, name/age and dummyId fields, bindSwipeView
 * stores the card frame, and bindClick sends image taps to ProfileCard.onClick. Of the swipe
 * hooks, only the cancel state reaches the card (onSwipeCancelState). The in, out and head hooks
 * are empty. unbind clears every field these methods set and then detaches the card, but only for
 * a nullable binder.
 */
package com.selvatra.brazildatingapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ProfileCard$SwipeViewBinder
        extends
        SwipeViewBinder<ProfileCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public ProfileCard$SwipeViewBinder(ProfileCard resolver) {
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
        // Both conditions must hold. With a non-nullable binder, the card keeps its view
        // references and stays attached.
        if(resolver != null && nullable) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            resolver.mSwipeView = null;
            resolver.dummy = null;

            // The card is detached only after its fields are cleared. After this,
            // bindSwipeCancelState and bindSwipeView would find no card through getResolver.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
        resolver.profileImageView = (ImageView) view
                .findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = (TextView) view.findViewById(R.id.nameAgeTxt);
        resolver.dummy = (TextView) view.findViewById(R.id.dummyId);
    }

    @Override
    protected void bindClick(final ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
        // The captured resolver is the card bound here, so the tap does not depend on getResolver
        // still returning it. The layout must contain profileImageView for this call to work.
        view.findViewById(R.id.profileImageView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ProfileCard resolver, SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
        ProfileCard resolver = getResolver();
        // This hook receives only the frame, so the card comes from getResolver. It assumes unbind
        // has not yet detached the card.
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
        // Only the cancel state is forwarded. A card that is swiped in or out is never notified by
        // this binder.
        resolver.onSwipeCancelState();
    }
}
