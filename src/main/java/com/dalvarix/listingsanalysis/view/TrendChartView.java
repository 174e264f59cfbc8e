/*
 * Custom View that plots a list of integers as a line chart, one fixed-width column per value,
 * with a vertical grid, a gradient fill under the curve, bitmap markers and time labels. initData
 * must get a non-empty list before anything draws, because it builds every paint, loads the marker
 * bitmap and sizes the view. onDraw then paints grid, curve and labels in that order, all measured
 * in multiples of unitSize.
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
import com.dalvarix.listingsanalysis.bean.UserLineBean;

import java.util.Collections;
import java.util.List;

public class TrendChartView extends View{
	private List<Integer> values;
	private int mainColor = 0x5faaaaaa;
	private int cyanColor = 0xff00ffff;
	private int curveColor = 0xffd56f2b;
	
	private Paint timePaint;
	private Paint chartLinePaint;
	private Paint baselinePaint;
	private Path fillPath;
	private Paint fillPaint;
	private Paint dateTextPaint;
	private Paint dashPaint;
	/**
	 * Base length from the ui_10_dip dimension; every size and offset in the drawing is a multiple
	 * of it.
	 */
	private float unitSize;
	private float columnWidth;
	private float halfColumn;
	/**
	 * Counted in half-hours by drawTimeLabels; it is left at 0 in this class, so labels start at
	 * 0:00.
	 */
	private int startTime;
	private Bitmap pointBitmap;
	private List<UserLineBean> userLines;
	
	private float dotted_text;

	
	public float getDotted_text() {
		return dotted_text;
	}

	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}

	public TrendChartView(Context context,List<Integer> values,List<UserLineBean> userLines) {
		super(context);
		initData(values,userLines);
	}

	/**
	 * A null or empty list returns before any paint exists, and onDraw repeats that check so it
	 * never touches them.
	 */
	public void initData(List<Integer> values,List<UserLineBean> userLines){
		if(values==null||values.size()==0)
			return;
		this.values = values;
		unitSize = getResources().getDimension(R.dimen.ui_10_dip);
		columnWidth = 2*unitSize;
		halfColumn = 0.5f *unitSize;
		timePaint = new Paint();
		timePaint.setStrokeWidth(unitSize*0.1f);
		timePaint.setTextSize(1.2f*unitSize);
		timePaint.setColor(mainColor);
		chartLinePaint = new Paint();
		chartLinePaint.setStrokeWidth(unitSize*0.1f);
		chartLinePaint.setColor(curveColor);
		chartLinePaint.setAntiAlias(true);
		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(mainColor);
		baselinePaint = new Paint();
		baselinePaint.setStrokeWidth(unitSize*0.4f);
		baselinePaint.setColor(mainColor);
		baselinePaint.setAntiAlias(true);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2.0f);
		dateTextPaint = new Paint();
		dateTextPaint.setStrokeWidth(unitSize*0.1f);
		dateTextPaint.setTextSize(unitSize*0.5f);
		dateTextPaint.setColor(mainColor);
		dateTextPaint.setTextAlign(Paint.Align.CENTER);
		fillPath = new Path();
		pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_app_newmessage);
		// One column per value, e.g. 24 values with a 10px unit give 24 × 20 = 480px of width;
		// height matches the parent.
		setLayoutParams(new ViewGroup.LayoutParams((int)(this.values.size()*columnWidth),ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(values==null||values.size()==0)
			return;
		// Grid first so the curve and fill cover it, labels last so they sit on top.
		drawGrid(canvas);
		drawChart(canvas);
		drawTimeLabels(canvas);
	}
	/*
	 * 画图的横纵坐标轴及刻度
	 */
	public void drawGrid(Canvas canvas){
		//画时间轴
		dashPaint.setColor(mainColor);
		// Cycles 0–3 across columns: 0 draws a full-height solid line, 2 a solid line from 1.5
		// units down, 1 and 3 dashed lines, so labelled columns get the tallest line.
		int textnum=0;
		for (int i = 0; i < values.size(); i++) {
			if(textnum == 0){
				canvas.drawLine(columnWidth*i, 0, columnWidth*i, getHeight(),timePaint);
			}
			if(textnum == 2){
				canvas.drawLine(columnWidth*i, 1.5f*unitSize, columnWidth*i, getHeight(), timePaint);
			}
			if(textnum == 1 || textnum == 3){
				Path path = new Path();
				path.moveTo(columnWidth*i, 1.5f*unitSize);
				path.lineTo(columnWidth*i, getHeight());
				DashPathEffect effects = new DashPathEffect(new float[]{unitSize*0.3f,unitSize*0.3f,unitSize*0.3f,unitSize*0.3f}, unitSize*0.1f);
				dashPaint.setPathEffect(effects);
				canvas.drawPath(path, dashPaint);
			}
			textnum++;
			if(textnum>=4){textnum=0;}
		}
		//画基准线
		canvas.drawLine(0, getHeight()-0.2f*unitSize, getWidth(), getHeight()-0.2f*unitSize, baselinePaint);
	}
	public void drawChart(Canvas canvas){
		//计算数值及及实际像素的比例
		int min = Collections.min(values);
		// Pixels per value step over the height minus 3 units; Math.max avoids dividing by zero
		// when all values are equal, e.g. height 300, unit 10, values 5..25 give 270/20 = 13.5.
		float ratio = (getHeight() - 3*unitSize) / Math.max(1, Collections.max(values)-min);
		float runStartY = 0f,runStartX = 0f;
		LinearGradient mGradient = new LinearGradient(0, 0, 0, getHeight(),new int[]{Color.argb(100, 0, 255, 255),Color.argb(45, 0, 255, 255),Color.argb(10, 0, 255, 255)}, null, Shader.TileMode.CLAMP);
		fillPaint.setShader(mGradient);
		int zeroRun=0;
		for (int i = 0; i < values.size()-1; i++) {
			//原始数值valuesX
			float valueX0 = columnWidth*i;
			float valueY0 = getHeight()-1.5f*unitSize-(values.get(i)-min)*ratio;
			float valueX1 = columnWidth*(i+1);
			float valueY1 = getHeight()-1.5f*unitSize-(values.get(i+1)-min)*ratio;
			// A run opens when the next raw value times ratio truncates to 0; the current point is
			// kept as the run's start.
			if((int)(values.get(i+1)*ratio)==0&&zeroRun==0){
				zeroRun++;
				runStartY = valueY0;
				runStartX = valueX0;
			}
			// The first nonzero value closes the run and one segment is drawn from its start, so
			// points inside the run get no segment or marker of their own.
			if((int)(values.get(i+1)*ratio)!=0&&zeroRun!=0){
				valueY0 = runStartY;
				valueX0 = runStartX;
				zeroRun=0;
			}
			//如果数值不为转折值则执行
			if(zeroRun==0){
				//对原始数值画线
				canvas.drawLine(valueX0, valueY0, valueX1, valueY1, chartLinePaint);
					fillPath.lineTo(valueX0, valueY0);
				canvas.drawBitmap(pointBitmap, valueX0-pointBitmap.getWidth()/2, valueY0-pointBitmap.getHeight()/2, null);
					// On the last pair the fill path is taken down to the bottom and back to x=0,
					// filled, and the final marker drawn; a run still open here skips both.
					if(i==values.size()-2){
						fillPath.lineTo(valueX1, valueY1);
						fillPath.lineTo(valueX1, getHeight());
						fillPath.lineTo(0, getHeight());
						fillPath.close();
						canvas.drawPath(fillPath, fillPaint);
						//画最后一个原始数值圆点
						canvas.drawBitmap(pointBitmap, valueX1-pointBitmap.getWidth()/2, valueY1-pointBitmap.getHeight()/2, null);
					}
			}
		}
		
		dashPaint.setColor(curveColor);
		Path path = new Path();
		path.moveTo(0, getHeight()-6.5f*unitSize);
		path.lineTo(getWidth(), getHeight()-6.5f*unitSize);
		DashPathEffect effects = new DashPathEffect(new float[]{unitSize*0.3f,unitSize*0.3f,unitSize*0.3f,unitSize*0.3f}, unitSize*0.1f);
		dashPaint.setPathEffect(effects);
		canvas.drawPath(path, dashPaint);
	}
	public void drawTimeLabels(Canvas canvas){
		int hour;
		String half="";
		// An odd startTime gives ':30'; both branches compute hour the same way, e.g. 17 gives
		// 8:30 and 16 gives 8:00.
		if((0.5f*startTime)%1.0f==0.5f){
			hour =(int)(0.5f*startTime);
			half = ":30";
		}else{
			half = ":00";
			hour= (int)(0.5f*startTime);
		}
		// One label every four columns, each two hours after the last, e.g. 0:00, 2:00, 4:00 from
		// startTime 0.
		for(int i = 0;i < values.size(); i+=4){
			timePaint.setStrokeWidth(2.8f*unitSize);
			canvas.drawText(hour + half, columnWidth*i+halfColumn, unitSize, timePaint);
			hour+=2;
		}
		timePaint.setStrokeWidth(unitSize*0.1f);
	}
	public void drawDateLabels(Canvas canvas){
		for(int i = 0;i < userLines.size(); i++){
			String str = userLines.get(i).date;
			// Keeps the text after the first '-', e.g. 'a-b-c' becomes 'b-c', centred on column i
			// at the bottom edge.
			canvas.drawText(str.substring(str.indexOf("-")+1,str.length()), columnWidth*i, getHeight(), dateTextPaint);
		}
	}
}
