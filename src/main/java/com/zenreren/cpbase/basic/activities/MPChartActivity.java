/*
 * Builds a fixed line chart of three seven-point series. onCreate inflates the layout, and
 * findView binds the chart before init runs, because init fills and styles that chart. init turns
 * each int array into entries keyed by array index and wraps them in colored data sets with
 * whole-number labels. It then sets up the axes, the legend and an entry animation.
 */
package com.zenreren.cpbase.basic.activities;

import android.os.Bundle;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenreren.cpbase.R;

import java.util.ArrayList;
import java.util.List;

public class MPChartActivity extends BaseActivity{
	
	/**
	 * Every styling call in init goes through this view, so it must be bound by findView first.
	 */
	private LineChart chart;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_chart_layout);
		findView();
		init();
	}
	
	private void findView(){
    	
    	chart = (LineChart) findViewById(R.id.chart);
    }

    private void init() {
    	// Each array holds y values, and the loops below use the array index as x, so key[4]=27
    	// becomes the point (4, 27); seven values give x from 0 to 6.
    	int[] key = new int[]{6,3,13,7,27,11,22};
    	int[] key1 = new int[]{8,5,18,33,19,21,24};
    	int[] key2 = new int[]{14,22,13,5,43,23,33};
    	List<Entry> xValues = new ArrayList<>();
    	List<Entry> yValues = new ArrayList<>();
    	List<Entry> yy = new ArrayList<>();
    	for (int i = 0 ; i < key.length; i++){
    		xValues.add(new Entry(i,key[i]));
    	}
    	for (int i = 0 ; i < key1.length; i++){
    		yValues.add(new Entry(i,key1[i]));
    	}
    	for (int i = 0 ; i < key2.length; i++){
    		yy.add(new Entry(i,key2[i]));
    	}

    	LineDataSet s1 = new LineDataSet(xValues, "学生");
    	LineDataSet s2 = new LineDataSet(yValues, "老师");
    	LineDataSet s3 = new LineDataSet(yy, "管理员");
    	// Point labels are cast to int, so 27.0 prints as 27 and any fraction is dropped, not
    	// rounded.
    	s1.setValueFormatter(new IValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				return (int)value + "";
			}
		});
    	s2.setValueFormatter(new IValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				return (int)value + "";
			}
		});
    	s3.setValueFormatter(new IValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				return (int)value + "";
			}
		});

    	// Each set gets a single color; the literals are ARGB, so 0xFF00FF00 is opaque green and
    	// 0xFF888888 opaque gray.
    	s1.setColors(new int[]{getResources().getColor(R.color.real_blue)});
    	s2.setColors(new int[]{0xFF00FF00});
    	s3.setColors(new int[]{0xFF888888});

    	List<ILineDataSet> sets = new ArrayList<>();
    	sets.add(s1);
    	sets.add(s2);
    	sets.add(s3);
    	LineData lineData = new LineData(sets);
    	chart.setData(lineData);
    	//设置样式

    	XAxis xAxis = chart.getXAxis();
    	YAxis leftAxis = chart.getAxisLeft();
    	YAxis rightAxis = chart.getAxisRight();
    	rightAxis.setEnabled(false);
    	xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);//x灰色线条(背后线条)

    	//x的范围
    	xAxis.setAxisMaximum(10);//X轴最大值
    	xAxis.resetAxisMaximum();

    	xAxis.setAxisMinimum(1);
    	xAxis.resetAxisMinimum();


    	// Top space is a percentage of the data range added above the highest value, 43 here.
    	leftAxis.setSpaceTop(10);
    	leftAxis.setXOffset(14);
    	leftAxis.setSpaceBottom(10);
    	// Passing false lets the axis choose about four evenly spaced labels instead of forcing
    	// exactly four.
    	leftAxis.setLabelCount(4,false);
    	leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

    	xAxis.setGranularity(1f);
    	leftAxis.setAxisMinimum(0);
    	leftAxis.setDrawAxisLine(false);//删除y轴左边的边框线
    	leftAxis.setGranularity(1f);
    	leftAxis.setGranularityEnabled(false);

    	leftAxis.setTextColor(getResources().getColor(R.color.diver));//边框字体颜色
    	leftAxis.setTextSize(8);
    	leftAxis.setTypeface(null);


    	leftAxis.setGridColor(0xFF888888);//竖轴(y轴)分割
    	leftAxis.setGridLineWidth(0);//背后线条
    	xAxis.setAxisLineColor(0xFF888888);//X轴Y轴之间边框线
    	leftAxis.setAxisLineWidth(1);//Y轴边框线宽

    	// The limit line is added and then removed straight away, so none is drawn.
    	LimitLine ll = new LimitLine(6.5f,"上限");

    	leftAxis.addLimitLine(ll);
    	leftAxis.removeLimitLine(ll);
    	leftAxis.setDrawLimitLinesBehindData(false);




    	xAxis.setLabelRotationAngle(-45f);//文字显示的角度f为正逆时针

    	xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    	s1.setAxisDependency(YAxis.AxisDependency.LEFT);

    	// Truncates an x value to an index into the month labels, so 0 gives the first label and 6
    	// the last; x must stay within the seven data indexes.
    	xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				String[] xName = new String[]{"二月", "三月", "四月", "五月", "六月", "七月", "八月"};
				return xName[(int)value];
			}
		}); //设置x轴上显示的值，不设置隐藏值

    	Legend legend = chart.getLegend();
    	legend.setEnabled(true);
    	legend.setTextColor(0xFF000000);
    	legend.setTextSize(10);

    	legend.setTypeface(null);
    	// Word wrap is turned on again further down, and that later call is the one in force.
    	legend.setWordWrapEnabled(false);
    	legend.setMaxSizePercent(0.95f);
    	legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);//下方靠左显示

    	legend.setForm(Legend.LegendForm.SQUARE);
    	legend.setFormSize(8);
    	legend.setXEntrySpace(6);
    	legend.setYEntrySpace(0);
    	legend.setFormToTextSpace(5);

    	legend.setWordWrapEnabled(true);
    	// The chart redraws with the new data and styling, then animateX reveals the lines from
    	// left to right over 3000 ms with an ease-in curve.
    	chart.invalidate();//刷新
    	chart.setLogEnabled(false);
    	chart.animateX(3000, Easing.EasingOption.EaseInQuad);


    }
}
