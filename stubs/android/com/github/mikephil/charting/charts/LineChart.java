/*
 * Stand-in for MPAndroidChart 2.2.5 (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves. It keeps the classes and members the app calls. LineChart draws the entries of its
 * LineData as a line in the data set's colour and width, scaled to its content area, with the left
 * axis range and the x labels it was given; a touch highlights the nearest entry, shows the
 * MarkerView there and reports the gesture's start and end to the OnChartGestureListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContentRect = new RectF();

    private String mDescription = "Description";
    private Typeface mDescriptionTypeface;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private LineData mData;
    private MarkerView mMarkerView;
    private OnChartGestureListener mGestureListener;
    private int mHighlightIndex = -1;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(dp(10));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The legend is never drawn in this stub, while MPAndroidChart draws an enabled legend beside
     * the chart.
     */
    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Stored only: this stub never draws the description, while MPAndroidChart draws the
     * description text on the chart.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        mDescriptionTypeface = typeface;
    }

    /**
     * Stored only: this stub never zooms, while MPAndroidChart lets a pinch zoom the chart.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * Stored only: a double tap never zooms here, unlike MPAndroidChart, which zooms in on it when
     * this is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlightIndex = -1;
        invalidate();
    }

    /** An x index below zero, or a data set index below zero, clears the highlight. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        mHighlightIndex = (xIndex < 0 || dataSetIndex < 0) ? -1 : xIndex;
        invalidate();
    }

    /**
     * Redraws at once and ignores the duration, while MPAndroidChart animates the line in along
     * the x axis over that time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private List<Entry> entries() {
        return mData == null || mData.getDataSet() == null ? null : mData.getDataSet().getEntries();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = mAxisLeft.isEnabled() ? dp(48) : dp(8);
        float right = mAxisRight.isEnabled() ? w - dp(48) : w - dp(8);
        mContentRect.set(left, dp(8), right, h - dp(20));
    }

    private float xFor(int index, int count) {
        return count <= 1 ? mContentRect.centerX()
                : mContentRect.left + mContentRect.width() * index / (count - 1);
    }

    private float yFor(float value, float min, float max) {
        float range = max - min;
        return range == 0 ? mContentRect.centerY() : mContentRect.bottom - mContentRect.height() * (value - min) / range;
    }

    private void useAxisPaint(AxisBase axis) {
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTypeface(axis.getTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> entries = entries();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        int count = entries.size();

        if (mAxisLeft.isEnabled()) {
            useAxisPaint(mAxisLeft);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            float x = mContentRect.left - dp(4);
            // Only the highest and lowest values are drawn as left-axis labels, while
            // MPAndroidChart spreads a set of labels over the axis range.
            canvas.drawText(String.format(Locale.getDefault(), "%.2f", max), x, mContentRect.top + dp(10), mTextPaint);
            canvas.drawText(String.format(Locale.getDefault(), "%.2f", min), x, mContentRect.bottom, mTextPaint);
        }

        useAxisPaint(mXAxis);
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right, mContentRect.bottom, mTextPaint);
        }
        // Only the first and last x labels are drawn, while MPAndroidChart places labels along the
        // whole x axis.
        List<String> labels = mData.getXVals();
        if (!labels.isEmpty()) {
            float labelY = getHeight() - dp(6);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(labels.get(0), mContentRect.left, labelY, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(labels.get(labels.size() - 1), mContentRect.right, labelY, mTextPaint);
        }

        LineDataSet set = mData.getDataSet();
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = xFor(i, count);
            float y = yFor(entries.get(i).getVal(), min, max);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, mLinePaint);

        if (mHighlightIndex >= 0 && mHighlightIndex < count) {
            Entry e = entries.get(mHighlightIndex);
            float x = xFor(mHighlightIndex, count);
            float y = yFor(e.getVal(), min, max);
            mLinePaint.setStrokeWidth(dp(1));
            canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mLinePaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
            }
            if (mMarkerView != null) {
                mMarkerView.refreshContent(e, new Highlight(mHighlightIndex, 0));
                mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
                canvas.save();
                canvas.translate(x + mMarkerView.getXOffset(x), y + mMarkerView.getYOffset(y));
                mMarkerView.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> entries = entries();
        if (entries == null || entries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                // fall through: a touch highlights the nearest entry at once
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - mContentRect.left) / Math.max(1f, mContentRect.width());
                int index = Math.round(fraction * (entries.size() - 1));
                highlightValue(Math.max(0, Math.min(entries.size() - 1, index)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.DRAG);
                }
                return true;
            default:
                return true;
        }
    }
}
