/*
 * Draws a vertical wheel picker over TrafficEntry labels, with the centred label largest and most
 * opaque and the others shrinking and fading with distance. The wheel is endless: dragging and
 * setSelected rotate the list itself, moving entries from one end to the other, so the selected
 * entry stays in the middle. On release, a Timer task posts a message every 10 ms to a Handler,
 * which eases scrollOffset back to zero and then notifies the OnSelectListener. Nothing is drawn
 * until onMeasure has run.
 */
package com.cyleto.security.trafficstat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.trafficlib.chart.TrafficEntry;
import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {
    private OnSelectListener onSelectListener;
    private List<TrafficEntry> items;
    private int viewHeight;
    private int viewWidth;
    private float lastTouchY;

    // These are placeholders until onMeasure sets them to 20sp and 10sp in pixels; the alpha range
    // gives 255 at the centre and 120 at the edges.
    private float maxTextSize = 20;
    private float minTextSize = 10;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int textColor = getResources().getColor(R.color.main_text_color);
    private Paint paint;
    // Drag distance in pixels not yet absorbed by rotating the list; onTouchMove keeps it within
    // half an item height, and the handler eases it back to zero.
    private float scrollOffset = 0;
    private int selectedIndex;
    private Timer timer;
    private ScrollTask scrollTask;
    private boolean isMeasured = false;


    /**
     * 选中回调
     */
    public interface OnSelectListener {
        void onSelect(TrafficEntry trafficEntry);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    private void notifySelected() {
        if (onSelectListener != null)
            onSelectListener.onSelect(items.get(selectedIndex));
    }

    // Stores the caller's list reference, so rotations reorder that list; it must not be empty,
    // because drawing reads the entry at size / 2.
    public void setData(List<TrafficEntry> data) {
        items = data;
        selectedIndex = data.size() / 2;
        invalidate();
    }

    // Rotates the list until the chosen entry sits at size / 2: with five entries and selected 4,
    // distance is -2, so [a,b,c,d,e] becomes [c,d,e,a,b] and index 2 holds e.
    public void setSelected(int selected) {
        selectedIndex = selected;
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0)
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        else if (distance > 0)
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }

        invalidate();
    }

    // Compares each entry's label to the given text; with no match, nothing changes.
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getLabel().equals(selected)) {
                setSelected(i);
                break;
            }
    }

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void moveFirstToEnd() {
        TrafficEntry firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }

    private void moveLastToFront() {
        TrafficEntry lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes are recomputed here in pixels, and isMeasured then lets onDraw run, since
        // drawing needs viewHeight and viewWidth.
        maxTextSize = DensityUtil.sp2px(getContext(), 20.0f);
        minTextSize = DensityUtil.sp2px(getContext(), 10.0f);
        isMeasured = true;
        invalidate();
    }


    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isMeasured) {
            drawCenterItem(canvas);
        }

    }


    /*
     * 绘制中心项
     */
    private void drawCenterItem(Canvas canvas) {
        // The scale falls from 1 at rest to 0 once the centre item is dragged a quarter of the
        // view height away.
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // FontMetricsInt top is negative and bottom is positive, so subtracting their average
        // centres the text vertically on y.
        float baseY = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        int itemIndex = selectedIndex;
        canvas.drawText(items.get(itemIndex).getLabel(), x, baseY, paint);
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * 绘制上下指定第几位的文字
     *
     * @param direction 1表示向下
     *                  -1表示向上
     */
    private void drawItem(Canvas canvas, int position, int direction) {
        // Item spacing follows the smallest text size, and onTouchMove rotates the list at half
        // this spacing.
        float itemHeight = minTextSize * 2.8f;
        // This is the distance from the centre: a positive offset moves entries below further away
        // and entries above closer.
        float top = (float) itemHeight * position + direction * scrollOffset;
        float part = viewHeight / 4.0f;

        float scale = computeScale(part, top);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));


        float y = (float) (viewHeight / 2.0 + direction * top);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseY = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        int itemIndex = selectedIndex + direction * position;
        canvas.drawText(items.get(itemIndex).getLabel(), (float) (viewWidth / 2.0), baseY, paint);
    }


    /*
     * 计算渲染比例
     * */
    private float computeScale(float part, float actual) {
        // The falloff is parabolic and clamped at 0. With part 100 and actual 50, f is 0.75, so a
        // 10 to 20 size range gives 17.5 and alpha 221; at 100 or beyond, f is 0.
        float x = actual / part;
        float f = (float) (1.0 - Math.pow(x, 2));
        if (f < 0.0f) {
            f = 0.0f;
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            /*
             * 按下
             * */
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            /*
             * 移动
             * */
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            /*
             * 抬起
             * */
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    /*
     * 按下
     * */
    private void onTouchDown(MotionEvent event) {
        // A new touch stops any running settle, leaving the offset where it is and skipping the
        // select callback.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        // With an 84px item height, a drag to offset 50 passes the 42px threshold, so the last
        // entry moves to the front and the offset becomes -34, leaving the drawing in the same
        // place.
        scrollOffset += event.getY() - lastTouchY;
        if (scrollOffset > minTextSize * 2.8f / 2) {
            moveLastToFront();
            scrollOffset -= minTextSize * 2.8f;
        } else if (scrollOffset < -2.8f * minTextSize / 2) {
            moveFirstToEnd();
            scrollOffset += minTextSize * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // An offset already at rest needs no settling, so no select callback is sent.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }

            scrollTask = new ScrollTask(handler);
            // The Timer fires off the main thread every 10 ms; the task only posts to the handler,
            // which changes state on the thread that created the view.
            timer.schedule(scrollTask, 0, 10);
        }
    }

    // Each tick moves the offset 2px toward zero: 7 becomes 5, then 3, then 1, which is under 2,
    // so it snaps to 0, stops the task and reports the centred entry.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else
                scrollOffset = scrollOffset - (scrollOffset) / Math.abs(scrollOffset) * 2;
            invalidate();
        }
    };

    // A TimerTask that only forwards each tick to the handler as an empty message.
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
