// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: the base of the generated swipe binders.
package com.mindorks.placeholderview;

import android.widget.FrameLayout;

public abstract class SwipeViewBinder<T, V extends FrameLayout, P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor>
        extends ViewBinder<T, V> {

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeView(V view);

    protected abstract void bindSwipeHead(T resolver);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();
}
