/*
 * Lays out a 3×3 grid of BoxView children centered in this FrameLayout, sized from the indicator's
 * view box. The first cell is left empty. One child at a time slides into the current empty cell
 * through a ViewPropertyAnimator that reports back to this class. onSizeChanged records the size
 * and calls Initialize, which builds the grid and starts the first move. Each onAnimationEnd
 * advances from (the child to move) and to (the child whose old cell becomes the target) and
 * starts the next move. After a full loop around the ring, the grid is rebuilt.
 */
package com.evdevex.sfbusyindicator;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Custom view to draw 9 small boxes and animate it.
 */
class BoxAnimation extends FrameLayout implements Animator.AnimatorListener {

    private float width;
    private float height;
    BoxView boxView;
    private float calcWidth;
    private float calcHeight;
    private float centerCalcWidth;
    private float centerCalcHeight;
    /**
     * All nine cell positions in grid order, including the empty cell 0. Because cell 0 gets no
     * child, child index c sits at cell c+1.
     */
    ArrayList<Point> points;
    Point toPt, fromPt;
    double totalWidth;
    double totalHeight;
    int rowCount = 0;
    int counter = 0;
    int from = 2;
    int to = -1;
    SfBusyIndicator busyIndicator;
    boolean canRefresh;
    int step = 3;
    /**
     * Initialize counts up initCount and onAnimationStart resets endCount. onAnimationEnd compares
     * the two to decide whether a finished move should chain the next one.
     */
    int initCount = 0;
    int endCount = 0;
    Animator currentAnimator;
    Context con;

    /**
     * This is the only constructor that sets con and busyIndicator, and Initialize needs both.
     */
    public BoxAnimation(Context context, SfBusyIndicator indicator) {
        super(context);
        con = context;
        this.busyIndicator = indicator;
        canRefresh = true;
    }

    public BoxAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the boxes and starts the animation.
     */
    void Initialize(Context context) {
        initCount++;
        // Listeners are removed before cancel because cancelling an Animator still fires
        // onAnimationEnd, which would otherwise chain another move into the grid that is about to
        // be rebuilt.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        removeAllViews();
        points = new ArrayList<>();
        rowCount = 0;
        counter = 0;
        removeAllViews();

        // The box is split into three cells with a 10% gap each. With viewBoxWidth 100, each cell
        // is (100-30)/3 ≈ 23.3 wide.
        totalWidth = (busyIndicator.getViewBoxWidth() - (0.1 * busyIndicator.getViewBoxWidth()) * 3) / 3;
        totalHeight = (busyIndicator.getViewBoxHeight() - (0.1 * busyIndicator.getViewBoxHeight()) * 3) / 3;
        // This start point centers the grid. For a 100-wide box it sits at width/2-55, and the
        // first column at width/2-45, so the columns lie at -45, -11.7 and +21.7 from the center
        // and the grid ends at +45.
        centerCalcWidth = (float) ((width / 2) - (totalWidth + (0.5 * totalWidth) + (0.1 * busyIndicator.getViewBoxWidth()) * 2));
        centerCalcHeight = (float) ((height / 2) - (totalHeight + (0.5 * totalHeight) + (0.1 * busyIndicator.getViewBoxHeight()) * 2));
        calcWidth = (float) (centerCalcWidth + (0.1 * busyIndicator.getViewBoxWidth()));
        calcHeight = (float) (centerCalcHeight + (0.1 * busyIndicator.getViewBoxHeight()));


        for (int i = 0; i < 9; i++) {
            counter++;
            boxView = new BoxView(context, this);
            boxView.setIndex(i);
            boxView.setLayoutParams(new FrameLayout.LayoutParams((int) totalWidth, (int) totalHeight));
            boxView.setX(calcWidth);
            boxView.setY(calcHeight);

            if (i == 0) {
                boxView.setColor(Color.BLACK);
            } else
                boxView.setColor(busyIndicator.getTextColor());

            points.add(new Point((int) calcWidth, (int) calcHeight));

            calcWidth = (float) (calcWidth + (totalWidth + (0.1 * busyIndicator.getViewBoxWidth())));

            // After every third cell, the column resets and the row moves down by one cell plus
            // one gap.
            if (counter % 3 == 0) {
                rowCount++;
                calcWidth = (float) (centerCalcWidth + (0.1 * busyIndicator.getViewBoxWidth()));
                calcHeight = (float) (calcHeight + (totalHeight + (0.1 * busyIndicator.getViewBoxHeight())));
            }
            // Cell 0's box is built and its point recorded, but it is never added, which leaves
            // the first empty slot.
            if (i != 0)
                addView(boxView);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.clearAnimation();
        }
        from = 2;
        to = -1;
        // A copy is taken so that later toPt.set calls do not change the stored point for cell 0.
        toPt = new Point(points.get(0));
        refreshAnimation();
    }

    void refreshAnimation() {
        if (getChildAt(from) != null) {
            // The TranslateAnimation is configured but not started. The visible move is the
            // animate() call below.
            TranslateAnimation animation = new TranslateAnimation(0, points.get(to + 1).x - getChildAt(from).getX(), 0, points.get(to + 1).y - getChildAt(from).getY());
            animation.setDuration(busyIndicator.getDuration());
            animation.setFillAfter(true);
            animation.setStartTime(100);
            animation.setFillEnabled(true);
            // The child moves to absolute coordinates toPt after a delay of half a duration. For
            // example, with 800 ms it waits 400 ms, then slides for 800 ms.
            getChildAt(from).animate().x(toPt.x).y(toPt.y).
                    setDuration(busyIndicator.getDuration()).
                    setStartDelay(busyIndicator.getDuration() / 2).setListener(this)
                    .start();
            isEnded = false;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        currentAnimator = animation;
        endCount = 0;
    }

    boolean isEnded;

    @Override
    public void onAnimationEnd(Animator animation) {

        // The first end proceeds only when endCount equals initCount-1. After that, canRefresh
        // stays false, so every later end proceeds.
        if ((endCount == (initCount - 1)) || !canRefresh) {
            canRefresh = false;
            // The loop ends when child 2, which was moved first, has travelled back to cell 1. At
            // that point the grid is rebuilt from scratch.
            if (from == 2 && to == 0) {
                animation.cancel();
                animation.removeAllListeners();
                removeAllViews();
                Initialize(con);
                to = -1;
            } else {
                // Trace from the start: from=2 and to=-1 sends child 2 from cell 3 up to cell 0.
                // Then to=2 and from=5 send child 5 from cell 6 into cell 3, and from+1=6 switches
                // step to +1.
                to = from;
                from = to + step;
                toPt.set(points.get(to + 1).x, points.get(to + 1).y);

                // step steers the path around the ring: +3 down, +1 across, -3 up and -1 back,
                // as the current child index requires.
                if (((from + 1) / 3 == 2) && (((from + 1) % 3) == 0)) {
                    step = 1;
                } else if (((from + 1) / 3 == 1) && (((from + 1) % 3) == 0)) {
                    step = 3;
                } else if (from == 7) {
                    step = -3;
                } else if (from == 1) {
                    step = -1;
                } else if (from == 0) {
                    step = 2;
                }
                refreshAnimation();
            }
        }
        endCount++;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes of 10 px or less are ignored, so the grid is built only once the view has a real
        // size.
        if (w > 10) {
            width = w;
            height = h;
            Initialize(con);

        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
