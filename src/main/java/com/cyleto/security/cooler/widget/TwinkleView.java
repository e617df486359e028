/*
 * Draws an 8 by 8 grid of filled squares from the top-left corner, each with a new random alpha on
 * every draw, so any redraw reshuffles the shades. startTwinkle starts a Handler loop in which
 * message 1001 redraws the view and re-sends itself after 500 ms; detaching from the window
 * removes the pending message.
 */
package com.cyleto.security.cooler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.R;
import com.cyleto.security.security.util.ScreenUtil;

import java.util.Random;

public class TwinkleView extends View {

    /**
     * 行方块xy坐标位置
     */
    private int cellX = 0;
    /**
     * Both cellX and cellY are scratch values, recomputed for each cell in onDraw.
     */
    private int cellY = 0;

    /**
     * 间隔
     */
    private int cellGap;

    /**
     * 方块边长
     */
    private int cellSize;

    Paint dotPaint;

    private Random random;

    private Context context;

    /**
     * Both constructors call init(), so dotPaint and random are set before drawing.
     */
    public TwinkleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TwinkleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.main_bg_blue_color));
        dotPaint.setStyle(Paint.Style.FILL);

        random = new Random();

        // At density 3: gap 9 px, side 60 px, step 69 px, so the grid spans 7 * 69 + 60 = 543 px
        // each way.
        cellGap = ScreenUtil.dp2px(context, 3);
        cellSize = ScreenUtil.dp2px(context, 20);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 动态渐变透明度

        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                cellX = (cellGap + cellSize) * column ;
                cellY = (cellGap + cellSize) * row ;

                // nextInt(256) yields 0 to 255, the full alpha range.
                dotPaint.setAlpha(random.nextInt(256));

                canvas.drawRect(cellX, cellY, cellX + cellSize, cellY + cellSize, dotPaint);
            }
        }

    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001 :
                    invalidate();
                    // Each message schedules the next, so calling startTwinkle twice runs two
                    // chains and doubles the redraw rate.
                    handler.sendEmptyMessageDelayed(1001, 500);
                    break;
            }
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1001);
    }

    public void startTwinkle() {
        handler.sendEmptyMessage(1001);
    }


}
