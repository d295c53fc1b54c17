// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: a deck of swipeable cards.
// Each card is bound by its resolver's generated "$DirectionalViewBinder". The top card is child 0, the
// first that findViewById reaches, and is drawn last, on top.
package com.mindorks.placeholderview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.SwipePlaceHolderView.FrameView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeDirectionalView extends FrameLayout {

    private final Builder builder = new Builder();
    private final List<Object> waiting = new ArrayList<>();
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    private int displayViewCount = 20;
    private int swipeHorizontalThreshold;
    private int swipeVerticalThreshold;
    private float widthSwipeDistFactor = 3;
    private float heightSwipeDistFactor = 3;
    private SwipeDecor swipeDecor = new SwipeDecor();
    private FrameView leaving;
    private boolean dragging;
    private float xStart;
    private float yStart;

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public Builder getBuilder() {
        return builder;
    }

    public SwipeDirectionalView addView(Object resolver) {
        if (getChildCount() < displayViewCount) {
            attach(resolver);
        } else {
            waiting.add(resolver);
        }
        return this;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    public void doSwipe(boolean isSwipeIn) {
        FrameView top = top();
        if (top != null) {
            swipe(top, isSwipeIn ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    @SuppressWarnings("unchecked")
    private void attach(Object resolver) {
        SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder;
        try {
            Class<?> binderClass = Class.forName(resolver.getClass().getName() + "$DirectionalViewBinder",
                    true, resolver.getClass().getClassLoader());
            binder = (SwipeDirectionalViewBinder<Object, FrameView, ?, ?>) binderClass.getConstructor(resolver.getClass()).newInstance(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No directional view binder for " + resolver.getClass().getName(), e);
        }
        FrameView frame = new FrameView(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(binder.getLayoutId(), frame, true);
        frame.swipeInMsg = message(inflater, frame, swipeDecor.swipeInMsgLayoutId);
        frame.swipeOutMsg = message(inflater, frame, swipeDecor.swipeOutMsgLayoutId);
        frame.binder = binder;
        LayoutParams params = new LayoutParams(swipeDecor.viewWidth, swipeDecor.viewHeight, swipeDecor.viewGravity);
        params.topMargin = swipeDecor.paddingTop;
        addView(frame, params);
        binder.bindViews(resolver, frame);
        binder.bindClick(resolver, frame);
        binder.bindSwipeView(frame);
        binder.resolveView(resolver);
        scaleCards();
    }

    private View message(LayoutInflater inflater, FrameView frame, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, frame, false);
        view.setVisibility(GONE);
        frame.addView(view);
        return view;
    }

    private void scaleCards() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(1 - i * swipeDecor.relativeScale);
            getChildAt(i).setScaleY(1 - i * swipeDecor.relativeScale);
        }
    }

    private FrameView top() {
        return getChildCount() == 0 || leaving != null ? null : (FrameView) getChildAt(0);
    }

    private void showMessage(FrameView card, SwipeDirection direction) {
        if (card.swipeInMsg != null) {
            card.swipeInMsg.setVisibility(direction == SwipeDirection.RIGHT ? VISIBLE : GONE);
        }
        if (card.swipeOutMsg != null) {
            card.swipeOutMsg.setVisibility(direction == SwipeDirection.LEFT || direction == SwipeDirection.TOP ? VISIBLE : GONE);
        }
    }

    private void swipe(final FrameView card, SwipeDirection direction) {
        leaving = card;
        showMessage(card, direction);
        SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder = card.binder;
        if (direction == SwipeDirection.RIGHT) {
            binder.bindSwipeIn(binder.getResolver());
            binder.bindSwipeInDirectional(direction);
        } else {
            binder.bindSwipeOut(binder.getResolver());
            binder.bindSwipeOutDirectional(direction);
        }
        float width = Math.max(getWidth(), card.getWidth());
        card.animate()
                .translationX(direction == SwipeDirection.RIGHT ? width : direction == SwipeDirection.LEFT ? -width : card.getTranslationX())
                .translationY(direction == SwipeDirection.TOP ? -Math.max(getHeight(), card.getHeight()) : card.getTranslationY())
                .setDuration(swipeDecor.swipeAnimTime)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        remove(card);
                    }
                });
    }

    private void remove(FrameView card) {
        removeView(card);
        leaving = null;
        card.binder.unbind();
        if (!waiting.isEmpty()) {
            attach(waiting.remove(0));
        }
        scaleCards();
        int count = getChildCount() + waiting.size();
        for (ItemRemovedListener listener : itemRemovedListeners) {
            listener.onItemRemoved(count);
        }
    }

    private boolean beyondThresholds(MotionEvent event) {
        return Math.abs(event.getX() - xStart) > swipeHorizontalThreshold
                || Math.abs(event.getY() - yStart) > swipeVerticalThreshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            xStart = event.getX();
            yStart = event.getY();
            dragging = false;
            return false;
        }
        // a move within the thresholds stays a tap, so the card's own click still works
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && top() != null && beyondThresholds(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FrameView top = top();
        if (top == null) {
            return false;
        }
        float dx = event.getX() - xStart;
        float dy = event.getY() - yStart;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect hit = new Rect();
                top.getHitRect(hit);
                return hit.contains((int) xStart, (int) yStart);
            case MotionEvent.ACTION_MOVE:
                if (dragging || beyondThresholds(event)) {
                    dragging = true;
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    SwipeDirection direction = -dy > Math.abs(dx) ? SwipeDirection.TOP : dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT;
                    showMessage(top, direction);
                    top.binder.bindSwipeTouch(xStart, yStart, event.getX(), event.getY());
                    top.binder.bindSwipingDirection(direction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (dx > getWidth() / widthSwipeDistFactor) {
                    swipe(top, SwipeDirection.RIGHT);
                } else if (-dx > getWidth() / widthSwipeDistFactor) {
                    swipe(top, SwipeDirection.LEFT);
                } else if (-dy > getHeight() / heightSwipeDistFactor) {
                    swipe(top, SwipeDirection.TOP);
                } else {
                    top.setTranslationX(0);
                    top.setTranslationY(0);
                    showMessage(top, null);
                    top.binder.bindSwipeCancelState();
                }
                return true;
            default:
                return true;
        }
    }

    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }

    public class Builder {

        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            return this;
        }

        public Builder setIsUndoEnabled(boolean undoEnabled) {
            // nothing in the app undoes a swipe, so no swiped card is kept for it
            return this;
        }

        public Builder setSwipeVerticalThreshold(int threshold) {
            swipeVerticalThreshold = threshold;
            return this;
        }

        public Builder setSwipeHorizontalThreshold(int threshold) {
            swipeHorizontalThreshold = threshold;
            return this;
        }

        public Builder setHeightSwipeDistFactor(float factor) {
            heightSwipeDistFactor = factor;
            return this;
        }

        public Builder setWidthSwipeDistFactor(float factor) {
            widthSwipeDistFactor = factor;
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor decor) {
            swipeDecor = decor;
            return this;
        }
    }
}
