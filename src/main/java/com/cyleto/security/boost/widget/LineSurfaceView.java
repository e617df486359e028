/*
 * Draws a looping animation of six short lines on a transparent surface. Each line starts on a
 * point around a square and slides toward its centre while fading. surfaceCreated or startDrawing
 * starts a thread in run, which places the lines and redraws about every 30 ms until
 * surfaceDestroyed clears running. A line that crosses its limit goes back to its start and stops
 * drawing. When all six have stopped they restart together, so each cycle lasts as long as the
 * slowest line.
 */
package com.cyleto.security.boost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

public class LineSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * Cleared only by surfaceDestroyed; the loop tests it once per frame.
	 */
	private boolean running = true;
	private SurfaceHolder holder;
	private Thread drawThread;
	
	private Paint paint = new Paint();
	private float x1 = 0,y1 = 0;
	private float x2 = 0,y2 = 0;
	private float x3 = 0,y3 = 0;
	private float x4 = 0,y4 = 0;
	private float x5 = 0,y5 = 0;
	private float x,y;
	private float x6 = 0,y6 = 0;
	
	private int alpha1 = 0;
	private int alpha2 = 0;
	private int alpha3 = 0;
	private int alpha4 = 0;
	private int alpha5 = 0;
	private int alpha_ = 0;
	private int alpha6 = 0;
	
	/**
	 * flag1 to flag6 say whether each line is still moving this cycle; false means the line waits
	 * at its start and is not drawn.
	 */
	private boolean flag1 = true;
	private boolean flag2 = true;
	private boolean flag3 = true;
	private boolean flag4 = true;
	private boolean flag5 = true;
	private boolean flag6 = true;
	private boolean flag_ = true;

	private float lengthExpansionHeight = DensityUtil.dp2px(getContext(), 180);
	private float lengthExpansionWidth = DensityUtil.dp2px(getContext(), 124);
	private float y_offset = DensityUtil.dp2px(getContext(), 100);


	private int flag = 0;
	
	
	public LineSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface();
	}
	
	public LineSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurface();
	}
	
	public LineSurfaceView(Context context) {
		super(context);
		initSurface();
	}

	private void initSurface(){
		holder = this.getHolder();
		holder.addCallback(this);
		// Putting the surface on top with a transparent format lets whatever lies under the view
		// show through the cleared areas.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	/**
	 * lets the drawing thread run; it starts with the surface, or here if the surface is already there
	 */
	public void startDrawing() {
		running = true;
		if (holder.getSurface() != null && holder.getSurface().isValid() && (drawThread == null || !drawThread.isAlive())) {
			drawThread = new Thread(this);
			drawThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.v("DrawSV","DrawSV:surfaceChanged...");
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.v("DrawSV","DrawSV:surfaceCreated...");
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.v("DrawSV","DrawSV:surfaceDestroyed...");
		running = false;
		// The interrupt cuts the 30 ms sleep short; run catches the exception, and the loop then
		// sees running false and exits.
		drawThread.interrupt();
	}

	@Override
	public void run() {
		int width = this.getWidth();
		// the lines move inside a square as wide as the view, so vertical positions are based on the width too
		int side = this.getWidth();
		// xLimit and yLimit mark the centre of the square. For example, a 400 by 1000 px view
		// where 100dp is 200 px gives xLimit 200, yLimit 300 and y_offset 100, so the square spans
		// y 100 to 500.
		float xLimit = this.getWidth()/2;
		float yLimit = this.getHeight()/2 - DensityUtil.dp2px(getContext(), 100);
		// top edge of that square, whose centre lies 100dp above the middle of the view
		y_offset = this.getHeight()/2 - DensityUtil.dp2px(getContext(), 100) - this.getWidth()/2;
		
		Canvas canvas;	
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.main_bg_blue_color));
		// Lines one to three start on the upper quarter row at x 100, 200 and 300, and lines four
		// to six start on the lower row; in the example those rows are at y 200 and 400.
		x1 = width/4;
		y1 = side/4 + y_offset;
		alpha1 = 255;
		x2 = width/2;
		y2 = side/4 + y_offset;
		alpha2 = 255;
		x3 = width/4*3;
		y3 = side/4 + y_offset;
		alpha3 = 255;
		x4 = width/4*3;
		y4 = side/4*3 + y_offset;
		alpha4 = 255;
		x5 = width/2;
		y5 = side/4*3 + y_offset;
		alpha5 = 255;
		x6 = width/4;
		y6 = side/4*3 + y_offset;
		alpha6 = 255;
		
		while(running){
			try {
				synchronized (holder) {
					// Locking on the holder keeps each frame's lock, draw and post together. The
					// CLEAR fill wipes the previous frame to transparent, so only current
					// positions show.
					canvas = holder.lockCanvas(new Rect(0, 0, this.getWidth(), this.getHeight()));
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					
					if(flag1){
						// Each line moves by its own step per frame (4 px here, up to 9 px for
						// line six) and loses as much alpha; near zero the alpha snaps to 0. Line
						// one needs 26 steps to pass x 200, ending at alpha 151.
						x1+=4;
						y1+=4;
						alpha1-=4;
						if(alpha1<=10)
							alpha1=0;
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 3));
						paint.setAlpha(alpha1);
						// The segment reaches back from the head along its path, so the tail
						// trails the direction of motion.
						canvas.drawLine(x1-width/4/2, y1-width/4/2, x1, y1, paint);
						if(x1 > xLimit){
							x1 = width/4;
							y1 = side/4 + y_offset;
							alpha1 = 255;
							flag1=false;
						}
						
							
					}
					
					if(flag2){
						y2+=5;
						alpha2-=5;
						if(alpha2<10)
							alpha2=0;
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2));
						paint.setAlpha(alpha2);
						canvas.drawLine(x2, y2, x2, y2-width/4/2, paint);
						if(y2 > yLimit){
							x2 = width/2;
							y2 = side/4 + y_offset;
							alpha2 = 255;
							flag2 = false;
						}
						
					}
				
					
					if(flag3){
						x3-=6;
						y3+=6;
						alpha3-=6;
						if(alpha3<10)
							alpha3=0;
						paint.setAlpha(alpha3);
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 4));	
						// Lines three to six use fixed lengths taken from lengthExpansionHeight;
						// here each offset is a third of it, 60dp for 180dp.
						canvas.drawLine(x3, y3, x3+lengthExpansionHeight/4*4/3, y3-lengthExpansionHeight/4*4/3, paint);
						if(y3 > yLimit){
							x3 = width/4*3;
							y3 = side/4 + y_offset;
							alpha3 = 255;
							flag3 = false;
						}
						
					}

					if(flag4){
						x4-=7;
						y4-=7;
						alpha4-=7;
						if(alpha4<10) 	
							alpha4=0;
						paint.setAlpha(alpha4);
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 6));	
						canvas.drawLine(x4, y4, x4+lengthExpansionHeight/4*5/4, y4+lengthExpansionHeight/4*5/4, paint);
						
						if(y4 < yLimit){
							x4 = width/4*3;
							y4 = side/4*3 + y_offset;
							alpha4 = 255;
							flag4 = false;
						}

					}
					
					if(flag5){
						y5-=8;
						alpha5-=8;
						if(alpha5<10)
							alpha5=0;
						paint.setAlpha(alpha5);
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 4));	
						canvas.drawLine(x5, y5, x5, y5+lengthExpansionHeight/4*6/5, paint);
						if(y5 < yLimit){
							x5 = width/2;
							y5 = side/4*3 + y_offset;
							alpha5 = 255;
							flag5 = false;
						}
						
					}
					
					if(flag6){
						x6+=9;
						y6-=9;
						alpha6-=9;
						if(alpha6<10) 	
							alpha6=0;
						paint.setAlpha(alpha6);
						paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 6));	  
						canvas.drawLine(x6, y6, x6-lengthExpansionHeight/4*7/6, y6+lengthExpansionHeight/4*7/6, paint);
						
						if(x6 > xLimit){
							x6 = width/4;
							y6 = side/4*3 + y_offset;
							alpha6 = 255;
							flag6 = false;
						}

					}
				
					// In the example, line six resets after 12 frames but stays idle until line
					// one resets after 26, and only then do all six restart.
					if(flag1==false&&flag2==false&&flag3==false&&flag4==false&&flag5==false&&flag6==false){
						flag1=true;
						flag2=true;
						flag3=true;
						flag4=true;
						flag5=true;
						flag6=true;
					}
							
					holder.unlockCanvasAndPost(canvas);
				}
				Thread.sleep(30);
			} catch (Exception e) {
				Log.v("DrawSV", "DrawSurfaceView：绘制失败...");
			}
			
		}
	}

	
}
