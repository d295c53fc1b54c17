// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: the directions a card leaves or leans in.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT(1), RIGHT(2), TOP(3);

    private final int direction;

    SwipeDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
