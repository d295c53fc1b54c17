/*
 * Adds the load-more callback to the plain ProfileCard binder. bindLoadMore is empty, so the card
 * is never notified.
 */
package com.selvatra.brazildatingapp;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ProfileCard$LoadMoreViewBinder extends ProfileCard$ViewBinder implements LoadMoreCallbackBinder<ProfileCard> {
    public ProfileCard$LoadMoreViewBinder(ProfileCard resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ProfileCard resolver) {
    }
}
