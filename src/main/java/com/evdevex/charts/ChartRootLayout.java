/*
 * Sizes the chart's plot area to the space left by the title and the outside legends. A measuring
 * pass walks the children in order. A title with text adds its height to the top thickness. Each
 * outside legend adds its measured width or height to the side it docks on. Top-docked legends are
 * moved down by the top thickness gathered so far, so a title must come before them among the
 * children to push them below it. The ChartAreaLayout then gets the remaining size with exact
 * specs and is moved by the left and top thicknesses.
 */
package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.utils.ChartLayoutUtils;

public class ChartRootLayout extends RelativeLayout {
    
    ChartAreaLayout areaLayout;
    
    public ChartRootLayout(Context context) {
        super(context);
    }

    public ChartRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the title already has a measured height when it is read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        View child;
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Size size = new Size(parentWidth,parentHeight);
        // The top thickness covers the title as well as top-docked legends.
        int legendLeft=0, legendTop=0, legendRight=0, legendBottom=0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof ChartAreaLayout) {
                areaLayout = (ChartAreaLayout) getChildAt(i);
            } else if (child instanceof ChartTitle) {
                ChartTitle chartTitle = (ChartTitle) child;
                // A title with empty text adds no height, so the area can start at the top edge.
                if (chartTitle.getText().length() > 0){
                    legendTop += child.getMeasuredHeight();
                }
            } else if (child instanceof ChartLegendLayout) {
                ChartLegendLayout legendLayout = (ChartLegendLayout) child;
                if ((legendLayout.legendItems != null) || legendLayout.legend == null || legendLayout.legend.titleView.getText() != null) {
                    // Each legend is measured against the full parent spec, not a reduced one, so
                    // its thickness is known before the area size is derived.
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    if (legendLayout.legendPosition == LegendPosition.Outside && legendLayout.legendLayoutGravity != ChartDock.Floating) {
                        if (legendLayout.legendLayoutGravity == ChartDock.Top) {
                            legendLayout.setX(legendLayout.getLeft());
                            // Example: behind a 40 px title, a top legend is moved to its top plus
                            // 40; its own height joins legendTop only afterwards, so a second top
                            // legend lands below the first.
                            legendLayout.setY(legendLayout.getTop() + legendTop);
                        } else {
                            legendLayout.setX(legendLayout.getLeft());
                            legendLayout.setY(legendLayout.getTop());
                        }
                    }
                    // Only visible outside legends reserve space; a Floating gravity matches no
                    // case and reserves nothing.
                    if (legendLayout.legendPosition == LegendPosition.Outside && legendLayout.getVisibility() == VISIBLE) {
                        switch (legendLayout.getLegendLayoutGravity()) {
                            case Right:
                                legendRight += legendLayout.getMeasuredWidth();
                                break;
                            case Bottom:
                                legendBottom += legendLayout.getMeasuredHeight();
                                break;
                            case Left:
                                legendLeft += legendLayout.getMeasuredWidth();
                                break;
                            case Top:
                                legendTop += legendLayout.getMeasuredHeight();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // Example: for a 1080 by 1920 parent with a 200 px right legend and a 100 px title, the
        // thicknesses passed are 0 left, 200 right, 100 top and 0 bottom.
        Size childSize = ChartLayoutUtils.subtractThickness(size, legendLeft, legendRight, legendTop, legendBottom);
        // This throws if no ChartAreaLayout child exists, because areaLayout is only set inside
        // the loop. Forced, so the area's onMeasure hands its size to the chart even for a size
        // measured before.
        areaLayout.forceLayout();
        areaLayout.measure(MeasureSpec.makeMeasureSpec((int) childSize.getWidth(), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec((int) childSize.getHeight(), MeasureSpec.EXACTLY));
        // The area is placed by translation, after the left legends and below the title and top
        // legends.
        areaLayout.setX(legendLeft);
        areaLayout.setY(legendTop);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placement already comes from the setX and setY calls made while measuring.
        super.onLayout(changed, l, t, r, b);
    }
}
