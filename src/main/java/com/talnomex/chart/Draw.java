package com.talnomex.chart;

/**
 * Constants of the chart drawing: the series colours and the regions the map kinds place their
 * values on. Points are {x, y} on the 540x280 map images (kind 9 Korea, kind 10 world).
 */
public interface Draw {

	/**
	 * "r,g,b" per data row, or per slice of a pie; one entry for each day of a month of rows.
	 */
	public static final String[] COLOR_LIST = {
		"255,102,0",	"0,102,204",	"51,153,51",	"204,0,51",		"153,51,204",	"255,204,0",
		"0,153,153",	"204,102,51",	"102,102,153",	"255,102,153",	"102,153,0",	"51,51,51",
		"255,153,51",	"51,153,255",	"102,204,102",	"255,51,102",	"204,102,255",	"204,204,0",
		"0,204,204",	"153,102,51",	"153,153,204",	"255,153,204",	"153,204,51",	"102,102,102",
		"204,51,0",		"0,51,153",		"0,102,51",		"153,0,51",		"102,0,153",	"153,153,0",
		"0,102,102",	"102,51,0"
	};

	/**
	 * Regions of the Korea map; the bar of each starts at its KOREA_POINT.
	 */
	public static final String[] KOREA_NAME = {
		"서울", "부산", "대구", "인천", "광주", "대전", "울산", "경기",
		"강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주"
	};

	public static final int[][] KOREA_POINT = {
		{320, 18},	{320, 33},	{320, 48},	{320, 63},	{320, 78},	{320, 93},	{320, 108},	{320, 123},
		{320, 138},	{320, 153},	{320, 168},	{320, 183},	{320, 198},	{320, 213},	{320, 228},	{320, 243}
	};

	/**
	 * Countries of the world map; each bar stands on its WORLD_POINT with the label to its right.
	 */
	public static final String[] WORLD_NAME = {
		"Canada", "USA", "Brazil", "UK", "France", "Germany",
		"Russia", "India", "China", "Korea", "Japan", "Australia"
	};

	public static final int[][] WORLD_POINT = {
		{100, 55},	{100, 85},	{170, 165},	{245, 55},	{245, 75},	{300, 65},
		{370, 45},	{370, 115},	{400, 85},	{462, 75},	{462, 98},	{440, 195}
	};
}
