/*
 * Wraps the achartengine pie chart in three static steps: buildRenderer makes the styling with one
 * slice renderer per color, buildDataset pairs labels with values, and createPieChartView joins
 * the two into a drawable view.
 */
package com.zenreren.cpbase.notice.util;

import android.content.Context;

import java.text.NumberFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 第三方achart的饼图的绘画封装
 */
public class PieChart {
	
	/**
	 * 创建饼图的渲染器
	 * @param rotateAngle：开始画饼图的角度
	 * @param LableTextSize ：文字的字体大小
	 * @param LableColor：文字的颜色
	 * @param SeriesRendererColors：所有区域的的颜色
	 */
	public static DefaultRenderer buildRenderer(int rotateAngle,int LableTextSize,int LableColor,int[] SeriesRendererColors) {
		DefaultRenderer renderer = new DefaultRenderer();
		 renderer.setStartAngle(rotateAngle);
		 renderer.setLabelsTextSize(LableTextSize);
		 renderer.setLabelsColor(LableColor);
		// Renderers are matched to slices by index, so color i paints the i-th value added by
		// buildDataset; the color count should equal the slice count.
		for (int SeriesRendererColor : SeriesRendererColors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(SeriesRendererColor);
			//设置数值的显示格式
			 r.setChartValuesFormat(NumberFormat.getNumberInstance()); 
			renderer.addSeriesRenderer(r);
		}
		//禁用图表的缩放
		 renderer.setZoomEnabled(false);
		 //禁用图表的放大缩小的图标
		 renderer.setZoomButtonsVisible(false);
		 //禁用拖动平移
		 renderer.setPanEnabled(false);
		//隐藏图例  
        renderer.setShowLegend(false);  
        //是否显示值
        renderer.setDisplayValues(true);  
        //是否显示标签
        renderer.setShowLabels(false);
		return renderer;
	}

	/**
	 * 设置饼图的数据源
	 * @param StringsData：字符串数组数据
	 * @param IntsData：数值数组数据
	 */
	public static CategorySeries buildDataset(String[] StringsData, double[] IntsData) {
		 // The series gets a null title; the legend that would show it is turned off in
		 // buildRenderer.
		 CategorySeries series = new CategorySeries(null);
		 //一一对应的将字符数组数据和数值数组数据设置为表的数据源
		 for (int i=0;i< StringsData.length && i<IntsData.length;i++) {
			 series.add(StringsData[i], IntsData[i]);
		 }
		return series;
	}
	
	
	/**
	 * 返回是使用achartengine 第三方的类来获取GraphicalView的实例  主要实现饼装图
	 * @param context：上下文
	 * @param renderer：渲染器
	 * @param series：数据源
	 */
	public static GraphicalView createPieChartView(Context context,DefaultRenderer renderer,CategorySeries series){
		// The renderer should come from buildRenderer and the series from buildDataset, with
		// matching counts.
		GraphicalView pieChart = ChartFactory.getPieChartView(context, series, renderer);
		return pieChart;
	}
}
