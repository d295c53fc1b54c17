// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: the base of the generated directional binder, the one SwipeDirectionalView runs.
package com.mindorks.placeholderview;

import android.widget.FrameLayout;

public abstract class SwipeDirectionalViewBinder<T, V extends FrameLayout, P extends SwipeDirectionalView.SwipeDirectionalOption, Q extends SwipeDecor>
        extends SwipeViewBinder<T, V, P, Q> {

    public SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipingDirection(SwipeDirection swipeDirection);

    protected abstract void bindSwipeInDirectional(SwipeDirection swipeDirection);

    protected abstract void bindSwipeOutDirectional(SwipeDirection swipeDirection);

    protected abstract void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent);
}
