/*
 * Draws a square ring gauge made of a thin outer circle, a translucent gray band and a filled
 * center disc. Inside it sit a large number with a unit string beside it and a fixed caption, and
 * a progress arc sweeps progress/max of a full turn. onMeasure fixes the size, and onDraw works
 * out every ring width and text size from the current width on each pass. setProgress,
 * getProgress, setMax and getMax are synchronized, and setProgress calls postInvalidate, so
 * progress may be updated from a background thread. The other setters only store values, which
 * show up at the next redraw.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.neusoft.iln.App;
import com.neusoft.iln.R;

public class CircleProgressBar extends View {

	private Paint paint;// 画笔对象
	private int roundColor;// 圆环的颜色
	private int roundProgressColor;// 圆环进度的颜色
	private int centerRoundColor;//中心圆的颜色

	/**
	 * -90 degrees puts the start of the arc at 12 o'clock, because canvas angles run clockwise
	 * from 3 o'clock.
	 */
	private int startAngle = -90;//起始角度
	private float centerTextSize = 30f; // 中间文字的字号
	private float textSize;// 中间数字的字号
	private int textColor;// 中间进度百分比的字符串的颜色
	private float roundWidth;// 圆环的宽度
	private float unitTextSize = 25f;//流量单位的字号

	private String liuLiangText = "0";
	private String liuLiangSize = "M";//单位
	private int max;// 最大进度
	private int progress;// 当前进度
	private boolean textIsDisplayable;// 是否显示中间的进度
	private int style;// 画圆环的样式

	public int getCenterRoundColor() {
		return centerRoundColor;
	}

	public void setCenterRoundColor(int centerRoundColor) {
		this.centerRoundColor = centerRoundColor;
	}

	/**
	 * Attribute indices 1, 3, 7, 8 and 9 give the progress color, text color, max, the text flag
	 * and the drawing style. When one is absent it falls back to yellow, black, 100, false or 0
	 * respectively.
	 */
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);

		//获取圆环进度的颜色
		roundProgressColor = mTypedArray.getColor(1, Color.YELLOW);
		textColor = mTypedArray.getColor(3, Color.BLACK);
		max = mTypedArray.getInteger(7, 100);
		textIsDisplayable = mTypedArray.getBoolean(8, false);
		style = mTypedArray.getInt(9, 0);

		mTypedArray.recycle();
	}

	public int getRoundColor() {
		return roundColor;
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public int getRoundProgressColor() {
		return roundProgressColor;
	}

	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sizes scale with the width. For a width of 240, roundWidth = 240/20 = 12, centerTextSize =
	 * (120 - 36 - 3) / 3.5 ≈ 23.1, textSize ≈ 56.3 and unitTextSize ≈ 19.3.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		//圆环宽度
		this.roundWidth=this.getWidth()/20;
		//中间字体的大小
		this.centerTextSize=(this.getWidth()/2-roundWidth*3-3f)/3.5f;
		//数字大小
		this.textSize=centerTextSize*2+10f;
		//流量单位的大小
		this.unitTextSize=centerTextSize/6*5;

		// With width 240, the outer circle has centre 120 and radius 114, which is half a
		// roundWidth inside the edge.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆的半径
		//大圆圈画笔的信息设置
		paint.setColor(Color.WHITE); // 设置白色
		// setColor also replaces the alpha, so each setAlpha has to come after the setColor it
		// adjusts.
		paint.setAlpha(130);//设置透明度
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(3); // 圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		// 画最外层的圆圈
		canvas.drawCircle(centre, centre, radius, paint);

		centre = getWidth() / 2; // 获取圆心的x坐标
		// The gray band sits inside the outer circle by the unit text size: 120 - 6 - 19.3 + 4
		// truncates to 98 for width 240. This radius is reused for the center disc and for the
		// progress arc.
		radius = (int) (centre - roundWidth / 2 - unitTextSize+4); // 圆环的半径

		//灰色圆环画笔信息
		paint.setColor(Color.DKGRAY); // 设置灰色
		paint.setAlpha(180);//设置透明度
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth+4); // 圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿

		//绘制灰色圆
		canvas.drawCircle(centre, centre, radius, paint); //绘制中间的外层圆环
		//内层圆设置
		paint.setColor(centerRoundColor); // 设置中心圆颜色
		// The disc is 4 px smaller than the band radius, so its edge lies under the band, whose
		// stroke reaches (roundWidth + 4) / 2 inward.
		paint.setStyle(Paint.Style.FILL); // 设置实心
		//绘制内层圆
		canvas.drawCircle(centre, centre, radius-4, paint);
		Log.e("log",centre+"");
		// 中心字体y坐标的偏移量
		int cy = (int) (centre + (textSize - centerTextSize) / 2);

		 /*
		  * 绘制中间流量大小的数字	
		  * --------------------
		  * 
		  */

		paint.setStrokeWidth(0);
		// 设置字体颜色
		paint.setColor(Color.WHITE);
		// 设置字体大小
		paint.setTextSize(textSize);
		// 设置粗体
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// 获取文字的宽度
		float textWidth = paint.measureText(liuLiangText);

		// cy moves the baselines below the center by half the gap between the two text sizes. For
		// width 240, 120 + (56.3 - 23.1) / 2 gives 136, so the number's baseline is 126 and it is
		// centered horizontally by its measured width.
		canvas.drawText(liuLiangText, centre - textWidth / 2, cy-10, paint); // 画出流量数字


		 /*
		  * 绘制单位
		  * 
		  * --------------
		  */
		paint.setStrokeWidth(0);
		// 设置字体颜色
		paint.setColor(Color.WHITE);
		// 设置字体大小
		paint.setTextSize(unitTextSize);
		// 设置字体的透明度
		paint.setAlpha(100);
		// The unit goes 3 px to the right of the number's right edge, with its baseline at cy -
		// textSize + unitTextSize (about 99 for width 240), so it sits raised beside the digits.
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		//单位的绘制
		canvas.drawText(liuLiangSize, centre + textWidth / 2+3, cy-textSize+unitTextSize, paint);

		 /*
		  * 绘制中部的文字
		  * ------------------
		  */
		paint.setStrokeWidth(0);
		// 设置字体颜色
		paint.setColor(Color.WHITE);
		paint.setTextSize(centerTextSize);
		paint.setAlpha(240);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		String s = "流量剩余";
		// The caption is centered by its own measured width, with its baseline about one caption
		// height below cy (near 159 for width 240).
		float textWidth2 = paint.measureText(s);
		canvas.drawText(s, centre - textWidth2/2, cy + this.centerTextSize, paint); // 画出提示文字

		// 设置进度画笔
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		// setColor also brings in the progress color's own alpha, dropping the caption's 240.
		paint.setColor(roundProgressColor); // 设置进度的颜色

		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		//设置画笔样式
		switch (style) {

			// Style 0 draws a stroked arc with a dot at each end. The paint is still FILL from the
			// center disc, so the dots are drawn filled before the style switches to STROKE for
			// the arc.
			case 0: {
				if (progress > 0) {
					// 绘制起始的圆点
					canvas.drawCircle(centre, centre - radius, roundWidth / 2,
							paint);
					drawProgressDot(canvas, centre, radius);
				}
				paint.setStyle(Paint.Style.STROKE);
				// The sweep uses integer math: progress 25 of max 100 gives 360 * 25 / 100 = 90
				// degrees, and max 0 gives a zero sweep.
				canvas.drawArc(oval, startAngle, max > 0 ? 360 * progress
						/ max : 0, false, paint); // 根据进度画圆弧
				break;
			}
			// Style 1 draws a filled and stroked pie wedge from the center (useCenter is true) and
			// is skipped at zero progress. Any other style value draws no progress at all.
			case 1: {
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if (progress != 0)
					canvas.drawArc(oval, startAngle, max > 0 ? 360 * progress
							/ max : 0, true, paint); // 根据进度画圆弧
				break;
			}
		}
	}

	// 绘制进度末端的小点
	private void drawProgressDot(Canvas canvas, int centre, int radius) {//圆心坐标，半径
		// Places the end dot on the ring at the sweep angle, using float division. Progress 25 of
		// 100 gives 90 - 90 = 0 degrees, so cx = centre + radius and cy = centre, the 3 o'clock
		// point.
		double angle = (max>0?(360.0f*progress/max):0)+startAngle;
		angle=angle * Math.PI / 180;
		float cx=(float) (Math.cos(angle) * radius+centre);
		float cy=(float) (Math.sin(angle) * radius+centre);
		canvas.drawCircle(cx, cy, roundWidth / 2, paint);
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 *
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted, and onDraw then draws a zero sweep.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 *
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 *
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		// A negative value throws, and a value above max is clamped to max, so for any
		// non-negative input the store and postInvalidate below run.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return centerRoundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.centerRoundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * onDraw recomputes textSize from the width on every pass, so a value set here is replaced at
	 * the next draw. The same happens to roundWidth.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public String getLiuLiangText() {
		return liuLiangText;
	}

	public void setLiuLiangText(String liuLiangText) {
		this.liuLiangText = liuLiangText;
	}

	public String getLiuLiangSize() {
		return liuLiangSize;
	}

	public void setLiuLiangSize(String liuLiangSize) {
		this.liuLiangSize = liuLiangSize;
	}

	/**
	 * Side length last computed in onMeasure.
	 */
	int size = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The view is a square a quarter of App's reported screen width, whatever the parent asks
		// for: a width of 1080 gives 270 × 270.
		this.size = App.getInstance().getScreenWidth() / 4;

		int width, height;
		width = MeasureSpec.makeMeasureSpec(this.size, MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(this.size, MeasureSpec.EXACTLY);

		//设置大小

		super.onMeasure(width, height);
	}
}
