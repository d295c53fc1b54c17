/*
 * Binds a ProfileCard to the profile_card_view layout as an item in an expandable list. It fills
 * the same ProfileCard view fields and routes image taps to onClick, as the other binders do.
 * bindToggle also makes a tap on the card's root view switch it between expanded and collapsed.
 * The expand, collapse, position and animation hooks do nothing, and unbind leaves the
 * ProfileCard's fields set.
 */
package com.selvatra.brazildatingapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ExpandableViewBinder;

public class ProfileCard$ExpandableViewBinder
        extends
        ExpandableViewBinder<ProfileCard, android.view.View> {
    public ProfileCard$ExpandableViewBinder(ProfileCard resolver) {
        super(resolver, R.layout.profile_card_view, false, false, false);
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
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void bindViews(ProfileCard resolver, android.view.View view) {
        // The lookups and casts match the other binders: a missing id leaves the field null, and a
        // view of another type makes the cast fail.
        resolver.profileImageView = (ImageView) view
                .findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = (TextView) view.findViewById(R.id.nameAgeTxt);
        resolver.dummy = (TextView) view.findViewById(R.id.dummyId);
    }

    @Override
    protected void bindClick(final ProfileCard resolver, android.view.View view) {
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

    @Override
    @Deprecated
    protected void bindAnimation(int animation, int duration,
                                 android.view.View view) {
    }

    @Override
    protected void bindToggle(ProfileCard resolver, android.view.View view) {
        // The toggle listener sits on the root view. Android gives a tap to the innermost
        // clickable view, so a tap on the image reaches the listener set in bindClick, and only
        // taps elsewhere on the card toggle it.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The state is read at each tap, so every tap reverses whatever state the item is
                // in at that moment.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(ProfileCard resolver) {
    }

    @Override
    protected void bindCollapse(ProfileCard resolver) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    protected void bindChildPosition(int position) {
    }
}
