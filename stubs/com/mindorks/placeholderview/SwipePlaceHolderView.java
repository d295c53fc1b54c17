// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: the card frame and the swipe options type.
package com.mindorks.placeholderview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SwipePlaceHolderView {

    public static class FrameView extends FrameLayout {

        SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder;
        View swipeInMsg;
        View swipeOutMsg;

        public FrameView(Context context) {
            super(context);
        }
    }

    public static class SwipeOption {
    }
}
