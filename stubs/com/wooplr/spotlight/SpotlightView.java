// Stand-in for Spotlight (com.wooplr), which no registry here serves: a mask over the activity with the
// target left clear, a heading and a sub-heading, shown once per usageId (remembered in the app's
// preferences) and dismissed by a touch or by back as the builder says.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout texts;
    private final TextView heading;
    private final TextView subHeading;
    private View target;
    private long introAnimationDuration;
    private long fadeinTextDuration;
    private boolean revealAnimation;
    private boolean performClick;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;
    private String usageId;

    SpotlightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(48, 48, 48, 48);
        heading = new TextView(context);
        subHeading = new TextView(context);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private float[] targetCircle() {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 16;
        return new float[]{its[0] - mine[0] + target.getWidth() / 2f, its[1] - mine[1] + target.getHeight() / 2f, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // the texts go in the half of the screen that the target leaves free
        ((LayoutParams) texts.getLayoutParams()).gravity = targetCircle()[1] < (bottom - top) / 2f ? Gravity.BOTTOM : Gravity.TOP;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] circle = targetCircle();
        Path mask = new Path();
        mask.setFillType(Path.FillType.INVERSE_WINDING);
        mask.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawCircle(circle[0], circle[1], circle[2], arcPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouch) {
            float[] circle = targetCircle();
            dismiss();
            if (performClick && Math.hypot(event.getX() - circle[0], event.getY() - circle[1]) <= circle[2]) {
                target.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public static class Builder {

        private final Activity activity;
        private final SpotlightView spotlightView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.spotlightView = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long duration) {
            spotlightView.introAnimationDuration = duration;
            return this;
        }

        public Builder enableRevealAnimation(boolean enable) {
            spotlightView.revealAnimation = enable;
            return this;
        }

        public Builder performClick(boolean performClick) {
            spotlightView.performClick = performClick;
            return this;
        }

        public Builder fadeinTextDuration(long duration) {
            spotlightView.fadeinTextDuration = duration;
            return this;
        }

        public Builder headingTvColor(int color) {
            spotlightView.heading.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int size) {
            spotlightView.heading.setTextSize(size);
            return this;
        }

        public Builder headingTvText(String text) {
            spotlightView.heading.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            spotlightView.subHeading.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            spotlightView.subHeading.setTextSize(size);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            spotlightView.subHeading.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            spotlightView.maskPaint.setColor(color);
            return this;
        }

        public Builder target(View target) {
            spotlightView.target = target;
            return this;
        }

        /**
         * The duration is ignored in this stub, which draws no connecting line, while the real
         * library animates a line from the target toward the texts.
         */
        public Builder lineAnimDuration(long duration) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            spotlightView.arcPaint.setColor(color);
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder usageId(String usageId) {
            spotlightView.usageId = usageId;
            return this;
        }

        public SpotlightView show() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String key = "spotlight_" + spotlightView.usageId;
            if (preferences.getBoolean(key, false)) {
                return null;
            }
            preferences.edit().putBoolean(key, true).apply();
            ((ViewGroup) activity.getWindow().getDecorView()).addView(spotlightView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            spotlightView.requestFocus();
            // In this stub the reveal is a plain fade-in of the whole mask, while the real library
            // uses a circular reveal that spreads out from the target.
            if (spotlightView.revealAnimation) {
                spotlightView.setAlpha(0f);
                spotlightView.animate().alpha(1f).setDuration(spotlightView.introAnimationDuration);
            }
            spotlightView.texts.setAlpha(0f);
            spotlightView.texts.animate().alpha(1f).setDuration(spotlightView.fadeinTextDuration);
            return spotlightView;
        }
    }
}
