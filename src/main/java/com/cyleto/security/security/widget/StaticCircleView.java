/*
 * Draws a circular percentage gauge: a light grey full-circle track, a colored arc running
 * clockwise from the top over progressValue percent of the circle, and in the middle the value as
 * a large bold number followed by a smaller percent sign. onMeasure picks the view size and stores
 * arcBounds, the square oval that every drawing step uses, so drawing relies on a measure pass
 * having run first. When showRing is true, an extra arc set by startAngle and sweepAngle is drawn
 * over the gauge. The setters change the text or stroke width and request a redraw.
 */
package com.cyleto.security.security.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.R;

public class StaticCircleView extends View {

    private String text;
    /**
     * Screen density, read in init and used to turn dp values into pixels for the default size and
     * in setStrokeWidth.
     */
    private float density;

    /**
     * Filled only in onMeasure; both the ring and the label size are taken from it.
     */
    private RectF arcBounds;

    private int progressColor;
    private int trackColor;

    private int textColor;
    private int sizePx; // the desired size of this view

    private int defaultProgressColor = getResources().getColor(R.color.main_bg_blue_color);
    private int defaultTextColor = Color.parseColor("#2d3039");
    /**
     * Raw pixels until setStrokeWidth replaces it with a dp-converted value.
     */
    private int strokeWidthPx = 10;

    /**
     * Both the label and the ring come from this value: 60 gives the text "60" and a 216 degree
     * arc.
     */
    private float progressValue = 60;
    private boolean showText = true;
    private boolean showRing = false;
    // CONSTRUCTORS
    public StaticCircleView(Context context) {
        // Each constructor delegates down to the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public StaticCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before init, which does not touch the track color.
        this.trackColor = Color.parseColor("#eeeeee");
        init(attrs);
    }


    // INIT
    private void init(AttributeSet attrs) {

        // setup defaults
        density = getContext().getResources().getDisplayMetrics().density;
        // Default side of 100dp, used when the parent gives an AT_MOST or UNSPECIFIED spec.
        this.sizePx = (int) (density * 100);

        // text
        textColor = defaultTextColor;

        // progress
        progressColor = defaultProgressColor;

        // text
        text = String.valueOf((int)progressValue);



        // Allocated once here and refilled by onMeasure, so no rectangle is created per measure or
        // draw pass.
        arcBounds = new RectF();

        // Canvas angles run clockwise from 3 o'clock, so -90 starts the extra arc at 12 o'clock
        // and 45 covers one eighth of the circle.
        startAngle = -90;
        sweepAngle = 45;


    }


    // DRAW LOGIC
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records the spec sizes, which the EXACTLY branches read back through
        // getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = 0;
        int heightSize = 0;

        switch (widthSpecMode) {

            case MeasureSpec.EXACTLY:
                widthSize = getMeasuredWidth();
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the 100dp default whatever limit the parent passes.
                widthSize = this.sizePx;
                break;
            // An UNSPECIFIED spec uses the default size, so the square and the arc bounds are not
            // empty.
            case MeasureSpec.UNSPECIFIED:
                widthSize = this.sizePx;
                break;
        }

        switch (heightSpecMode) {

            case MeasureSpec.EXACTLY:
                heightSize = getMeasuredHeight();
                break;
            case MeasureSpec.AT_MOST:
                heightSize = this.sizePx;
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = this.sizePx;
                break;
        }

        // Example: 300 by 200px gives a 200px square at left 50, top 0; with the 10px default
        // stroke the oval is inset 5px to 55, 5, 245, 195.
        int smallest = Math.min(widthSize, heightSize);

        // smallest square
        int left, top, right, bottom;
        left = widthSize / 2 - smallest / 2;
        top = heightSize / 2 - smallest / 2;
        right = left + smallest;
        bottom = top + smallest;

        // get padding to set oval
        int ovalPadding = this.strokeWidthPx / 2;
        // The stroke is centred on the oval's path, so insetting by half its width keeps the whole
        // stroke inside the square.
        arcBounds.set(left + ovalPadding, top + ovalPadding, right - ovalPadding, bottom - ovalPadding);

        // Replaces the sizes recorded by the super call with the ones chosen above.
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw static ring
        this.drawRing(canvas, this.progressColor, this.percentToAngle(360f, this.progressValue));

        // draw label
        if(this.showText) {
            // Drawn after the ring so the number sits on top of it.
            this.drawLabel(canvas);
        }

        //drawn arc ring
        if(this.showRing) {
            drawProgressArc(canvas);
        }

    }

    private void drawProgressArc(Canvas canvas){

        Paint arcPaint = new Paint();

        //设置画笔的样式（会制空心圆或实心圆）
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(progressColor);
        //设置画笔的笔触宽度，单位都是默认单位px
        arcPaint.setStrokeWidth(strokeWidthPx);
        //设置画笔是否消除锯齿 true是的，false说不
        arcPaint.setAntiAlias(true);
        //设置画笔是否抖动 （防抖）
        arcPaint.setDither(true);
        // 设置样式，可以是圆形，可以是方形 Cap.ROUND/Paint.Cap.BUTT
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // useCenter is false, so only the outline arc is stroked, with round ends from the cap set
        // above.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

    }

    private void drawLabel(Canvas canvas) {

        // A null text skips the label entirely, so setText(null) hides it while showText stays
        // true.
        if(this.text != null) {
            // setup
            Paint textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            // The number is a third of the oval's height and the percent sign a sixth; a 190px
            // oval gives about 63px and 32px text.
            float fontSize = arcBounds.height() / 3f;
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // calculate label position
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            float textWidth = textPaint.measureText(text);

            Paint textPaint2 = new Paint();
            textPaint2.setColor(textColor);
            textPaint2.setAntiAlias(true);
            textPaint2.setTextSize(arcBounds.height()/6);
            Rect bounds2 = new Rect();
            textPaint2.getTextBounds("%", 0, "%".length(), bounds2);
            float textWidth2 = textPaint2.measureText("%");

            // Integer halves of the two right bounds shift the number left so that the number and
            // percent sign together sit roughly centred; the baseline is half the number's height
            // below the middle.
            canvas.drawText(
                    text,
                    this.getWidth() / 2 - bounds.right / 2 - bounds2.right/2,
                    this.getHeight() / 2 + bounds.height() / 2,
                    textPaint);

            // The percent sign starts where the number's right half ends and uses the same
            // baseline, so both share one line.
            canvas.drawText(
                    "%",
                    this.getWidth() / 2 + bounds.right / 2,
                    this.getHeight() / 2 + bounds.height() / 2,
                    textPaint2);

        }

    }

    private float percentToAngle(float totalAngle, float percent) {
        // Example: 360 times 60 divided by 100 gives 216 degrees.
        return (totalAngle * percent) / 100f;
    }

    private void drawRing(Canvas canvas, int color, float angle) {

        Paint trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(this.trackColor);
        trackPaint.setStrokeWidth(this.strokeWidthPx);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // The full grey circle goes first, starting at 270, which is 12 o'clock, so the colored
        // arc below paints over it.
        canvas.drawArc(arcBounds, 270, 360, false, trackPaint);


        Paint progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(color);
        progressPaint.setStrokeWidth(this.strokeWidthPx);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Starts at the same 12 o'clock point and runs clockwise by the given angle.
        canvas.drawArc(arcBounds, 270, angle, false, progressPaint);

    }


    // PUBLIC API (getters and setters)
    public int getColor() {
        return progressColor;
    }

    public void setStrokeWidth(int dps) {
        // Truncates to whole pixels, e.g. 4dp at density 2.75 gives 11px; arcBounds keeps its old
        // inset until the next measure pass, since only a redraw is requested.
        this.strokeWidthPx = (int) (dps * density);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setText(@StringRes int textResId) {
        // Resolves the resource and goes through the String setter, which does the redraw.
        this.setText(getContext().getString(textResId));
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Set in init and read by drawProgressArc; they are package-private, so other classes in this
     * package can change them before a redraw.
     */
    int startAngle;
    int sweepAngle;

}
