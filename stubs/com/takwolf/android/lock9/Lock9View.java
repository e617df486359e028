// Stand-in for com.takwolf.android.lock9.Lock9View (TakWolf/Android-Lock9View, not served): a 3x3 pattern
// lock. The finger joins nodes numbered 1..9 (row by row); on release CallBack.onFinish gets the joined
// node numbers as a string, e.g. "1235789".
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<>();
    private float touchX;
    private float touchY;
    private CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.WHITE);
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(4);
        highlightPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float nodeX(int node) {
        return cellSize() * (((node - 1) % 3) + 0.5f);
    }

    private float nodeY(int node) {
        return cellSize() * (((node - 1) / 3) + 0.5f);
    }

    private float nodeRadius() {
        return cellSize() / 4f;
    }

    /** The node (1..9) whose circle holds the point, or 0. */
    private int nodeAt(float x, float y) {
        float r = nodeRadius();
        for (int node = 1; node <= 9; node++) {
            float dx = x - nodeX(node);
            float dy = y - nodeY(node);
            if (dx * dx + dy * dy <= r * r) {
                return node;
            }
        }
        return 0;
    }

    private void addNode(int node) {
        if (node == 0 || path.contains(node)) {
            return;
        }
        if (!path.isEmpty()) {
            // a node lying straight between the last node and this one is joined on the way
            int last = path.get(path.size() - 1);
            int row = ((last - 1) / 3 + (node - 1) / 3);
            int col = ((last - 1) % 3 + (node - 1) % 3);
            if (row % 2 == 0 && col % 2 == 0) {
                int middle = row / 2 * 3 + col / 2 + 1;
                if (!path.contains(middle)) {
                    path.add(middle);
                }
            }
        }
        path.add(node);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                addNode(nodeAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                addNode(nodeAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                addNode(nodeAt(touchX, touchY));
                StringBuilder password = new StringBuilder();
                for (int node : path) {
                    password.append(node);
                }
                path.clear();
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                path.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(nodeX(path.get(i - 1)), nodeY(path.get(i - 1)), nodeX(path.get(i)), nodeY(path.get(i)), linePaint);
        }
        if (!path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, linePaint);
        }
        float r = nodeRadius();
        for (int node = 1; node <= 9; node++) {
            canvas.drawCircle(nodeX(node), nodeY(node), r, nodePaint);
            if (path.contains(node)) {
                canvas.drawCircle(nodeX(node), nodeY(node), r / 2, highlightPaint);
            }
        }
    }
}
