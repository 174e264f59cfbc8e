/*
 * Draws a line chart of integer values scaled to a given maximum, with one column per value.
 * setValues derives every size from the ui_10_dip dimension, builds the paints and sets the view
 * width to the value count times columnWidth. onDraw then runs drawGrid, drawCurve and
 * drawDayLabels in that order, so the curve and labels paint over the grid. The three draw methods
 * share textPaint, and drawCurve and drawDayLabels restore its colour and stroke width for the
 * next pass.
 */
package com.dalvarix.listingsanalysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.dalvarix.R;

import java.util.List;

/**
 * 自定义折线图
 */
public class LineChartView extends View {

	/** Width for each x label */
	private float columnWidth;
	/** Base size unit of the chart */
	private float unit;
	/** The top spaces occupied by percents */
	private float topOffset;
	/** The bottom spaces occupied by the dates */
	private float bottomMargin;
	/** The window offset for the x labels */
	private float labelOffset;
	/** Values for the linear chart */
	private List<Integer> values;
	/** Default color for text, grid and axis */
	private int defaultColor = 0x5FAAAAAA;
	private int highlightColor = 0xFF00FFFF;
	/** Color for the curve and the value texts */
	private int curveColor = 0xFFD56F2B;
	
	private Paint  textPaint;
	private Paint  linePaint;
	private Paint  gridPaint;
	private Paint  axisPaint;
	private Paint  fillPaint;
	
	private Path   fillPath;
	
	private float dottedText;

	private Bitmap pointBitmap;
	
	private int lastIndex;
	
	/**访问量的最大值*/
	private int maxValue;

	public float getDotted_text() {
		return dottedText;
	}

	public void setDotted_text(float dottedText) {
		this.dottedText = dottedText;
	}

	/**
	 * Constructor
	 * 
	 * values 访问量
	 * maxValue 访问量的最大值
	 */	
	public LineChartView(Context context, List<Integer> values, int maxValue) {
		super(context);
		this.maxValue = maxValue;
		
		setValues(values);
	}
	
	/**
	 * Set the values of the linear chart
	 * 
	 * values The values of the curve
	 */	
	public void setValues(List<Integer> values) {
		if(values == null || values.size() == 0) {
			return;
		}
		this.values = values;
		// With unit u, each column is 3u wide and the bottom band for the day labels is 1.6u tall,
		// so 31 values give a width of 93u.
		unit = getResources().getDimension(R.dimen.ui_10_dip);
		columnWidth = unit * 3f;
		topOffset = unit * 0.5f;
		bottomMargin = unit * 8 * 0.2f;
		labelOffset = unit * 20 * 0.2f;
		
		/* Paint for text */
		textPaint = new Paint();
		textPaint.setStrokeWidth(unit * 0.1f);
		textPaint.setTextSize(unit * 1.2f);
		textPaint.setColor(defaultColor);
		
		/* Paint for curve */
		linePaint = new Paint();
		linePaint.setStrokeWidth(unit * 0.1f);
		linePaint.setColor(curveColor);
		linePaint.setAntiAlias(true);
		
		/* Paint for grid */
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(defaultColor);
		
		/* Paint for axis */
		axisPaint = new Paint();
		axisPaint.setStrokeWidth(unit * 0.2f);
		axisPaint.setColor(defaultColor);
		axisPaint.setAntiAlias(true);
		
		/* Paint for the filling paint */
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2f);
		
		fillPath = new Path();
		
		pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_app_newmessage);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (values.size() * columnWidth), ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(values == null || values.size() == 0) {
			return;
		}
		// 画网格
		drawGrid(canvas);
		// 画折线
		drawCurve(canvas);
		// 画日期标签
		drawDayLabels(canvas);
	}
	
	/**
	 * 仅仅是为了画横纵坐标线
	 * 
	 * canvas
	 */ 
	public void drawGrid(Canvas canvas) {
		/**交替计数，在0~3之间循环*/
		int alternative = 0;
		/**画的是横横纵坐标*/
		for(int index = 0; index < values.size(); index++) {
			// 第一次
			if(index == 0) {
				// Index 0 also draws the 11 y-axis labels: label i shows (i+1) tenths of maxValue
				// via roundToTens and sits (10-i)/11 of the plot height below the top, so i = 0 is
				// the lowest.
				canvas.drawLine(index*columnWidth, 0, index*columnWidth, getHeight() - bottomMargin, textPaint);
				// 纵坐标共11个刻度
				for(int i = 0; i < 11; i++) {
					/**画的是纵坐标轴数值*/
					canvas.drawText(String.valueOf(roundToTens(maxValue, i+1)), 0,
							(getHeight() - bottomMargin)/11f * (11 - (i+1)), textPaint);
					// At i = 5 a dashed line in the curve colour marks 4/10 of the plot height
					// from the top, which is where drawCurve places 60 percent of maxValue; later
					// indexes set the default colour back.
					if (i == 5) {
						gridPaint.setColor(curveColor);
						Path path = new Path();
						path.moveTo(0, (getHeight() - bottomMargin)/10f * (10 - (i+1)));
						path.lineTo(getWidth(), (getHeight() - bottomMargin)/10f * (10 - (i+1)));
						// 为设置虚线段,重复周期
						DashPathEffect dashPathEffect = new DashPathEffect(new float[]{unit * 0.3f, unit * 0.3f, unit * 0.3f, unit * 0.3f}, unit * 0.1f);
						gridPaint.setPathEffect(dashPathEffect);
						canvas.drawPath(path, gridPaint);
					}
				}
			} else {
				/** 设置横坐标颜色 */
				gridPaint.setColor(defaultColor);
				/** 画实线 */
				if(alternative == 0) {
					// From index 1 the columns cycle through four styles: full-height solid,
					// dashed, solid from 1.5u down, then dashed, so indexes 1, 5 and 9 get
					// full-height lines.
					canvas.drawLine(index*columnWidth, 0, index*columnWidth, getHeight() - bottomMargin, textPaint);
				}
				/** 画实线 */
				if(alternative == 2) {
					canvas.drawLine(index*columnWidth, unit*1.5f, index*columnWidth, getHeight() - bottomMargin, textPaint);
				}
				/** 画虚线 */
				if(alternative == 1 || alternative == 3) {
					Path path = new Path();
					path.moveTo(columnWidth*index, unit*1.5f);
					path.lineTo(columnWidth*index, getHeight() - bottomMargin);
					// 为设置虚线段,重复周期
					DashPathEffect dashPathEffect = new DashPathEffect(new float[]{unit * 0.3f, unit * 0.3f, unit * 0.3f, unit * 0.3f}, unit * 0.1f);
					gridPaint.setPathEffect(dashPathEffect);
					canvas.drawPath(path, gridPaint);
				}
				
				alternative++;
				
				if(alternative >= 4) {
					alternative = 0;
				}
			}
		}
		
		canvas.drawLine(0, getHeight() - bottomMargin, getWidth(), 
				getHeight() - bottomMargin, axisPaint);
	}
	
	/**
	 * 画折线图
	 * 
	 * canvas
	 */ 
	public void drawCurve(Canvas canvas) {
		// 平分最大的值
		float unitPerCent = (getHeight() - bottomMargin) / 100f;
		// A linear gradient for the filling color
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), 
				new int[] {Color.argb(100, 0, 255, 255), Color.argb(45, 0, 255, 255), Color.argb(10, 0, 255, 255)}, 
				null, Shader.TileMode.CLAMP);
		fillPaint.setShader(linearGradient);
		
		// 循环设置，两个点，X,Y，需要两对
		for(int i = 0; i < values.size()-1; i++) {
			// Each pass joins point i to point i+1, so fewer than two values draw no curve,
			// markers or texts.
			float x1 = columnWidth * i;
			// Example: value 37 with maxValue 120 gives a toPercent of 30 (integer division
			// truncates 30.8), so y sits 30 percent of the plot height above the axis.
			float y1 = getHeight()-bottomMargin - unitPerCent * toPercent(values.get(i));
			int pvText1 = values.get(i);
			
			float x2 = columnWidth * (i+1);
			float y2 = getHeight()-bottomMargin - unitPerCent * toPercent(values.get(i+1));
			int pvText2 = values.get(i+1);
			
			// textPaint is shared with the grid, so it takes the curve colour here and goes back
			// to the default after the loop. Value texts are shifted right by half the marker
			// height. A value equal to maxValue plots at y = 0, so its text is also moved down by
			// the marker height to stay inside the view.
			textPaint.setColor(curveColor);
			
			// 第一个点的PV值 x,y
			if(i == 0) {
				/**第一次循环时，画第一个点的值*/
				canvas.drawText(String.valueOf(pvText1), x1, y1, textPaint);
			}
			// 第二个点的PV值
			if(pvText2 == maxValue) {
				/**第二个点为最大值时，文字向下偏移*/
				canvas.drawText(String.valueOf(pvText2), pointBitmap.getHeight()/2 + x2, pointBitmap.getHeight() + y2, textPaint);
			} else {
				/**不是最大值，基值偏移*/
				canvas.drawText(String.valueOf(pvText2), pointBitmap.getHeight()/2 + x2, y2, textPaint);
			}
			
			canvas.drawLine(x1, y1, x2, y2, linePaint);
			
			// Each point is added to the fill outline, and its marker is drawn after the segment
			// so it covers the line end.
			fillPath.lineTo(x1, y1);
			canvas.drawBitmap(pointBitmap, x1 - pointBitmap.getWidth()/2 , y1 - pointBitmap.getHeight()/2, null);
			// 圈头尾两个点
			if(i == values.size()-2) {
				// On the last pass the outline adds the final point, drops to the view bottom,
				// returns to x = 0, closes and is filled with the gradient. The final marker is
				// drawn here because no later pass draws it.
				fillPath.lineTo(x2, y2);
				fillPath.lineTo(x2, getHeight());
				fillPath.lineTo(0, getHeight());
				fillPath.close();
				// 背景渐变
				canvas.drawPath(fillPath, fillPaint);
				canvas.drawBitmap(pointBitmap, x2 - pointBitmap.getWidth()/2, y2 - pointBitmap.getHeight()/2, null);
			}

		}
		/** 下轴文字，设置回默认颜色 */
		textPaint.setColor(defaultColor);
	}
	
	/**
	 * Draw the labels below x axis
	 * 
	 * canvas
	 */ 
	public void drawDayLabels(Canvas canvas) {
		String[] dayLabels = new String[values.size()];
		for(int i = 0; i < values.size(); i++) {
			// Labels are 1-based indexes with 日 appended; for example, index 0 gives "1日".
			dayLabels[i]  = (String.valueOf(i+1) + "日");
		}
		// 画出日期标签
		for(int i = 0; i < values.size(); i++) {
			// The stroke is widened for the labels and set back to 0.1u after the loop, since the
			// grid lines reuse textPaint.
			textPaint.setStrokeWidth(unit * 2.8f);
			// Each label is shifted left by a third of a column so it sits under its grid line,
			// with its baseline at the view bottom.
			canvas.drawText(dayLabels[i],  columnWidth * i - columnWidth / 3f, 
					getHeight(),  textPaint);
		}
		// 恢复网格线宽
		textPaint.setStrokeWidth(unit * 0.1f);
	}

	/**
	 * 将数值换算成相对最大值的百分比
	 * 
	 * @param data 数值
	 * @return
	 */
	private float toPercent(int data) {
		// A zero maximum is replaced by 1 in the field itself, so all-zero data plots at 0 percent
		// instead of dividing by zero.
		if (maxValue == 0) {
			maxValue = 1;
		}
		
		int percent = 0;
		percent = data * 100 / maxValue;
		return percent;
	}
	
	/**
	 * 计算纵坐标刻度值，最大值小于100时四舍五入
	 * 
	 * @param data 访问量的最大值
	 * @param i 刻度序号
	 * @return
	 */
	private int roundToTens(int data, int i) {
		// Returns i tenths of data. Below 100 it rounds half up, so data 37 gives 11 for i = 3
		// (111) and 15 for i = 4 (148). From 100 on it truncates, so 250 with i = 3 gives 75.
		int result = (data * i) % 10;
		
		if (data < 100) {
			if(result < 5) {
				result = ((data * i) - result) / 10;
			} else {
				result = ((data * i) - result + 10) / 10;
			}
		} else {
			result = (data * i)/10;
		}
		return result;
	}
	
}
