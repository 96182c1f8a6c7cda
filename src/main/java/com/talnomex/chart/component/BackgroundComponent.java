/*
 * Paints the static background of a chart panel: the backdrop image, plot frame, dashed grid
 * lines, y-axis value labels, x-axis labels with tick marks and the series legend, with map and
 * pie variants. drawRun must run first: it records the chart kind, 3D flag and column page, builds
 * the Axis from the DataBean, writes the computed y-axis back into the DataBean and sorts the data
 * file name into time, date or contact modes. paintComponent then selects one paint routine by
 * kind. Layout numbers all come from the shared Values object, so any change there moves every
 * drawn element together.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.Draw;
import com.talnomex.chart.Values;
import com.talnomex.chart.biz.Axis;
import com.talnomex.chart.dm.DataBean;
import com.talnomex.localization.Localization;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import log.viewer.common.CommonData;

public class BackgroundComponent extends JPanel implements Draw{

	/**
	 * Data file names whose x labels are read as dates: a day number is cut out of each label and
	 * Saturday or Sunday columns get their own colour.
	 */
	private String [] DATE_AXIS_FILE ={
		"contact_Month.xml",			"timeData_Month.xml",			"onLine_Month.xml",
		"contactVisit_Month.xml",		"contactHit_Month.xml",			"contactReError_Month.xml",
		"contactRequest_Month.xml"
	};
	/**
	 * Data file names that turn on the AM/PM band under the x axis in the 3D paint, which assumes
	 * 24 hourly columns.
	 */
	private String [] TIME_AXIS_FILE ={
		"contact_Day.xml",			    "contactVisit_Day.xml",			"contactHit_Day.xml",
		"contactRequest_Day.xml",		"contactReError_Day.xml",		"timeData_Day.xml",
		"timeData_Week.xml",		    "contact_Week.xml",				"contactVisit_Week.xml",
		"contactHit_Week.xml",			"contactReError_Week.xml",		"contactRequest_Week.xml"
	};

	private Axis axis;
	private DataBean dataBean;
	private Values values;
	private Image backImage;

	private boolean is3D;
	/**
	 * iKind picks the paint routine in paintComponent; the width and height defaults here are
	 * replaced by the Values sizes in the constructor.
	 */
	private int iKind				= 0,
				iWidth				= 540, //surface width(extend y axis)
				iHeight				= 280, //surface height(extend x axis)
				iXSpace				= 30, //x coord interval
				iYSpace				= 30, //y coord interval
				iDepth				= 10,
				iStartX,
				iStartY,
				iColPosition;
	private Font font;
	private FontMetrics currentMetrics;

	//2d 3d
	private Color cYColor			= new Color(211, 59, 39); //y axis number color
	private String sImagePath		= "com/talnomex/chart/image/innerlogo.gif";
	//3d var
	Polygon bottomRec;
	Polygon reftRec;
	/**
	 * Corner arrays for the two 3D side polygons, filled by drawRun and read only through
	 * bottomRec and reftRec.
	 */
	int xhCoords[] = new int[4], yhCoords[] = new int[4],
		xlCoords[] = new int[4], ylCoords[] = new int[4];


	Stroke stroke;
	GradientPaint gp ;
	/**
	 * Static, so the bundle is shared by every instance and each new instance reloads it for the
	 * current language.
	 */
	static ResourceBundle rb;
	/**
	 * Label modes derived from the data file name in drawRun; the 3D paint reads all three, the 2D
	 * paint none.
	 */
	boolean isTime,
			isDate,
			isContact;

    /**
     * super(true) asks JPanel for double buffering, which keeps repaints of this many drawing
     * calls from flickering.
     */
    public BackgroundComponent(DataBean dataBean, Values values) {
		super(true);

		// The bundle locale comes from the shared language setting, so pie labels follow the
		// application language.
		Locale loc = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/BackgroundComponent", loc);

		this.dataBean 	= dataBean;
		this.values		= values;
		iWidth			= values.getComponentWidth();
		iHeight			= values.getComponentHeight();
		// The default backdrop; drawRun replaces it only for the two map kinds.
		loadImage("back.jpg");

		font = new Font("dialog", Font.PLAIN, values.getFontSize());
		currentMetrics = getFontMetrics(font);
    }

	/**
	 * True only for the weekly contact file; a missing bean or file name causes a
	 * NullPointerException that is caught and read as false.
	 */
	private boolean checkContact(){
		boolean isContact = false;
		try{

			String name = dataBean.getFileName();
			if(name.equals("contact_Week.xml")){
				isContact = true;
			}

		}catch(NullPointerException ne){
			isContact = false;
		}
		return isContact;
	}

	/**
	 * Linear match of the file name against DATE_AXIS_FILE; a null bean or name is caught and
	 * counts as no match.
	 */
	private boolean checkDate(){
		boolean isDate = false;
		try{

			String name = dataBean.getFileName();
			for(int i = 0; i < DATE_AXIS_FILE.length; i++){
				if(name.equals(DATE_AXIS_FILE[i])){
					isDate = true;
					break;
				}
			}

		}catch(NullPointerException ne){
			isDate = false;
		}
		return isDate;
	}

	/**
	 * Same lookup as checkDate but against TIME_AXIS_FILE.
	 */
	private boolean checkTime(){
		boolean isTime = false;
		try{

			String name = dataBean.getFileName();
			for(int i = 0; i < TIME_AXIS_FILE.length; i++){
				if(name.equals(TIME_AXIS_FILE[i])){
					isTime = true;
					break;
				}
			}

		}catch(NullPointerException ne){
			isTime = false;
		}
		return isTime;
	}



	/**
	 * Must run before painting, since the paint methods read axis, dataBean's y axis and the 3D
	 * polygons set up here; it ends with repaint so the new state is drawn.
	 */
	public void drawRun(int kind, boolean is3D, int iColPosition) {

		iKind = kind;
		this.is3D = is3D;
		this.iColPosition = iColPosition;

		// Kinds 9 and 10 swap the backdrop for a map image, loaded synchronously before the axis
		// is built.
		if(iKind == 9){
			loadImage("koreamap.jpg");
		}else if(iKind == 10){
			loadImage("worldmap.jpg");
		}

		// A new Axis is built on every call, so the tick coordinates and division width always
		// match the current column page.
		axis 		= new Axis(Axis.HORIZONTAL, iKind, values, dataBean);
		axis.setDivData(dataBean.getDivDataModel(), iColPosition); //dataModel, position col count
		// The paint methods read the y values from dataBean, not from axis, so this write-back has
		// to come before repaint.
		dataBean.setYAxis(axis.getAxisY());

		if(iKind == 10){
			// conturyData
			axis.getConturyPixel();
		}


        // The side polygons are built only in 3D mode and never for kind 5; both 3D paint routines
        // outline them.
        if(is3D && iKind != 5){

			// The first polygon starts at the chart bound corner and runs along the top to the
			// right edge; its lower right corner sits backDepth further left, on the bottom axis
			// line.
			xhCoords[0] = values.getChartBoundX();
			xhCoords[1] = iWidth - values.getSpaceRight();
			xhCoords[2] = iWidth - (values.getSpaceRight() + values.getBackDepth());
			xhCoords[3] = values.getSpaceLeft();

			yhCoords[0] = values.getChartBoundY();
			yhCoords[1] = values.getChartBoundY();
			yhCoords[2] = iHeight - values.getSpaceBottom();
			yhCoords[3] = iHeight - values.getSpaceBottom();

			// The second polygon runs down the left edge to the bottom axis line, then back up
			// along a line shifted right by backDepth, ending at the top margin.
			xlCoords[0] = values.getChartBoundX();
			xlCoords[1] = values.getSpaceLeft();
			xlCoords[2] = values.getSpaceLeft();
			xlCoords[3] = values.getSpaceLeft() + values.getBackDepth();

			ylCoords[0] = values.getChartBoundY();
			ylCoords[1] = iHeight - values.getSpaceBottom();
			ylCoords[2] = values.getSpaceTop() + values.getBackDepth();
			ylCoords[3] = values.getSpaceTop();

			bottomRec = new Polygon(xhCoords, yhCoords, 4);
			reftRec = new Polygon(xlCoords, ylCoords, 4);


        }

		// The mode flags are recomputed each run because the DataBean's file name can change
		// between runs.
		isTime = checkTime();
		isDate = checkDate();
		isContact = checkContact();

        repaint();

    }

    public Axis getAxisX() {
        return axis;
    }

    /**
     * Returns the size taken from Values in the constructor, not the size the layout manager gave
     * the panel.
     */
    public int getHeight() {
        return iHeight;
    }

	public int getWidth() {
        return iWidth;
    }

	/**
	 * Map backdrop for kind 9: the image is stretched to the whole panel, then each name is drawn
	 * at x 280 and 11 pixels below its point's y value.
	 */
	public void koreaMapCoordPaint(Graphics2D g2) {
		g2.setFont(new Font("dialog", Font.PLAIN, 11));
		g2.drawImage(backImage, 0,0, iWidth,  iHeight, this);

		g2.setColor(Color.black);
		g2.draw3DRect(0,0, iWidth-1, iHeight-1, true);

		// Only the y of each KOREA_POINT entry is used; every name shares one column.
		for(int i = 0; i < KOREA_NAME.length; i++){
			g2.drawString(KOREA_NAME[i], 280, KOREA_POINT[i][1] + 11);
		}

	}

	/**
	 * Blocks until the image is fully loaded, so a paint never draws it half-loaded; an
	 * interruption during the wait is swallowed and the image may then be incomplete.
	 */
	private void loadImage(String imgName){

		backImage = Toolkit.getDefaultToolkit().getImage(
						getClass().getClassLoader().getResource("com/talnomex/chart/image/" + imgName)
		);


		MediaTracker mt = new MediaTracker(this);
		mt.addImage(backImage, 0);
		try {
			mt.waitForAll();
		} catch (Exception ex) {
		}
		// Removing the image frees the tracker, since each call builds a new one.
		mt.removeImage(backImage, 0);

	}

	/**
	 * Flat grid for kinds 1, 2, 3, 4 and 8: backdrop, frame, dashed horizontal lines with y labels
	 * on both sides, dashed column separators, optional depth lines, x labels with ticks, then a
	 * legend row.
	 */
	public void normal2DCoordPaint(Graphics2D g2){
		// 0,0
		// panel width(iWidth - 1)
		// panel height (iHeight - 1)
		g2.drawImage(backImage, 0,0, iWidth-1,  iHeight-1, this);

		g2.setColor(new Color(0, 0, 101));
		g2.drawRect(values.getSpaceLeft(), values.getSpaceTop(),
					values.getAxisWidth(), values.getAxisHeight());

		// Vertical step between y values: with an axis height of 200 and 5 values, verDiv is 50,
		// so labels sit 0, 50, 100, 150 and 200 pixels above the bottom margin. A y axis with one
		// value divides by zero and gives an infinite step.
		double verDiv = (double) values.getAxisHeight() / (dataBean.getYAxis().size() - 1);
		double addY = 0;
		int right = 0;
		String decimal = "";
		// At most one fraction digit: 12.34 prints as "12.3" and 5.0 as "5".
		DecimalFormat df = new DecimalFormat("###.#");
		Line2D lineX, lineY;

		// A 2-on, 2-off dash; every grid line is drawn with it until the stroke is reset to solid
		// before the x labels.
		Stroke stroke =  new BasicStroke(1.0f, 			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
										 0.0f, 			new float [] { 2.0f, 2.0f }, 		0.0f);
		g2.setStroke(stroke);




		for(int i = 0; i < dataBean.getYAxis().size(); i++){
			g2.setColor(Color.red);

			// The first and last values lie on the frame's bottom and top edges, so they get
			// labels but no grid line.
			if(!(i == 0 || i == dataBean.getYAxis().size() - 1)){
				lineX = new Line2D.Double(values.getSpaceLeft(),
										  iHeight - values.getSpaceBottom() - (int)addY,
										  values.getSpaceLeft(),
										  iHeight - values.getSpaceBottom() - (int)addY);

						lineY = new Line2D.Double(values.getSpaceLeft(),
												  iHeight - values.getSpaceBottom() - (int)addY,
												  values.getAxisWidth() + values.getSpaceLeft(),
												  iHeight - values.getSpaceBottom() - (int)addY);
						g2.setColor(Color.orange);
						g2.draw(lineX);
						g2.draw(lineY);
			}


			//y axis
			decimal = df.format(Double.parseDouble(dataBean.getYAxis().get(i).toString()));
			// Right-aligns the label 5 pixels left of the axis: a 20-pixel-wide label with a left
			// margin of 50 starts at x 25.
			right = values.getSpaceLeft() - (currentMetrics.stringWidth(decimal) + 5);
			g2.setColor(new Color(211, 59, 39));
			g2.drawString(decimal, right,
						  iHeight - values.getSpaceBottom() - (int)addY);



			// Repeats the label just past the right side of the plot, so both edges show the
			// scale.
			g2.drawString(decimal, values.getComponentWidth() - (values.getSpaceRight()-5),
						  iHeight - values.getSpaceBottom() - (int)addY);

			addY += verDiv;

		}

		g2.setColor(Color.orange);
		// Starts at 1 because column 0's left edge is the frame itself; each separator is at
		// spaceLeft plus that column's offset from axis.getCoords.
		for(int i = 1; i < values.getChartColumnCount(); i++){
			lineX = new Line2D.Double(values.getSpaceLeft() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  values.getSpaceTop(),
									  values.getSpaceLeft() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - values.getSpaceBottom());
			lineY = new Line2D.Double(values.getSpaceLeft() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - values.getSpaceBottom(),
									  values.getSpaceLeft() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - values.getSpaceBottom());



			g2.draw(lineX);
			g2.draw(lineY);

		}



		// Depth lines step chartDepth pixels left and down per series, once fewer than the series
		// count, and are skipped for kinds 2, 3 and 4.
		int iDiv = values.getChartDepth();
		addY = iDiv;
		if(!(iKind == 2 || iKind == 3 || iKind == 4)){
			for(int i = 0; i < values.getChartRowCount()-1 ; i++){
				lineX = new Line2D.Double(values.getSpaceLeft() - addY,
										  values.getSpaceTop() + addY,
										  values.getSpaceLeft() - addY,
										  iHeight - (values.getSpaceBottom() - addY));
				lineY = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth() - addY,
										  iHeight - (values.getSpaceBottom() - addY),
										  values.getComponentWidth() - values.getSpaceRight() - addY,
										  iHeight - (values.getSpaceBottom() - addY));

				g2.draw(lineX);
				g2.draw(lineY);

				addY += iDiv;
			}
		}

		stroke =  new BasicStroke(1.0f);
		g2.setStroke(stroke);

		//add x axis data
		int center = 0;
		for(int i = 0; i < values.getChartColumnCount(); i++){
			g2.setColor(Color.darkGray);
			// Centres the label in its column: with a division of 40 and a 12-pixel label, center
			// is 14. The label index adds the page offset, so position 2 with 12 columns per page
			// and i of 3 reads entry 27.
			center = ((int)axis.getDivValue() - currentMetrics.stringWidth(dataBean.getXList().get(iColPosition * dataBean.getDefaultColCount() + i).toString())) / 2;
			g2.drawString(dataBean.getXList().get(iColPosition * dataBean.getDefaultColCount() + i).toString(),
						  Integer.parseInt(axis.getCoords().get(i).toString()) +
						  values.getSpaceLeft() + center,
						  iHeight - (values.getSpaceBottom() - 15));
			g2.setColor(Color.black);
			g2.drawLine(Integer.parseInt(axis.getCoords().get(i).toString()) + values.getSpaceLeft() + (int)axis.getDivValue() / 2,
						iHeight - values.getSpaceBottom(),
						Integer.parseInt(axis.getCoords().get(i).toString()) + values.getSpaceLeft() + (int)axis.getDivValue() / 2,
						iHeight - (values.getSpaceBottom() - 5));
		}
        int addCoord = values.getSpaceLeft();
		int iDivTmp1 = 0;
		center = 0;
		int k = 0;

		int colRGB [] = new int[3];
		// Legend slots split the axis width evenly: a 400-pixel axis and 4 series give 100 pixels
		// per slot.
		iDivTmp1 = values.getAxisWidth() / values.getChartRowCount();

		for(int i = 0; i < values.getChartRowCount(); i++){

			// Each colour entry must hold exactly three comma-separated integers; a fourth token
			// would overrun colRGB and throw.
			StringTokenizer st = new StringTokenizer(Draw.COLOR_LIST[i], ",");
			k = 0;
			while(st.hasMoreTokens()){
				colRGB[k] = Integer.parseInt(st.nextToken());
				k++;
			}


			g2.setColor(new Color(colRGB[0], colRGB[1], colRGB[2]));
			// Centres swatch plus text in the slot: a 40-pixel name in a 100-pixel slot gives (100
			// - 55) / 2 = 22, so the swatch starts 22 pixels in and the text 15 pixels after it.
			center = (iDivTmp1 - (currentMetrics.stringWidth(dataBean.getZAxis().get(i).toString()) + 15)) / 2;


			g2.fill3DRect(addCoord + center, iHeight - (values.getSpaceBottom() - 21),
						  10, 10, false);
			g2.setColor(Color.black);
			g2.drawString(dataBean.getZAxis().get(i).toString(),
						  addCoord + 15 + center, iHeight - (values.getSpaceBottom() - 31));
			addCoord += iDivTmp1;
		}

	}

	/**
	 * Perspective grid for kinds 0, 7 and 11: the back wall is shifted right and up by backDepth,
	 * grid lines slant from wall to front, and the x labels change with the time, date and contact
	 * modes.
	 */
	public void normal3DCoordPaint(Graphics2D g2){
		// 0,0
		// panel width(iWidth - 1)
		// panel height (iHeight - 1)
		g2.drawImage(backImage, 0,0, iWidth-1,  iHeight-1, this);

		g2.setColor(new Color(0, 0, 101));
		g2.drawRect(values.getSpaceLeft() + values.getBackDepth(), values.getSpaceTop(),
					values.getAxisWidth(), values.getAxisHeight());
		g2.drawPolygon(bottomRec);
		g2.drawPolygon(reftRec);

		// Same step as in the 2D routine, with the same divide-by-zero for a one-value axis.
		double verDiv = (double) values.getAxisHeight() / (dataBean.getYAxis().size() - 1);
		double addY = 0;
		int right = 0;
		String decimal = "";
		DecimalFormat df = new DecimalFormat("###.#");
		Line2D lineX, lineY;

		Stroke stroke =  new BasicStroke(1.0f, 			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
										 0.0f, 			new float [] { 2.0f, 2.0f }, 		0.0f);
		g2.setStroke(stroke);




		for(int i = 0; i < dataBean.getYAxis().size(); i++){

			g2.setColor(Color.red);

			if(!(i == 0 || i == dataBean.getYAxis().size() - 1)){
				// The first line slants from the back wall, backDepth up and right, down to the
				// front left axis; the second runs along the back wall at that height.
				lineX = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth(),
										  iHeight - (values.getSpaceBottom() + values.getBackDepth())
										  - (int)addY,

										  values.getSpaceLeft(),
										  iHeight - values.getSpaceBottom() - (int)addY);

						lineY = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth(),
												  iHeight - (values.getSpaceBottom() + values.getBackDepth())
												  - (int)addY,

												  values.getAxisWidth() + values.getSpaceLeft() + values.getBackDepth(),
												  iHeight - (values.getSpaceBottom() + values.getBackDepth())
												  - (int)addY);
						g2.setColor(Color.orange);
						g2.draw(lineX);
						g2.draw(lineY);
			}


			//y axis
			decimal = df.format(Double.parseDouble(dataBean.getYAxis().get(i).toString()));
			right = values.getSpaceLeft() - (currentMetrics.stringWidth(decimal) + 5);
			g2.setColor(cYColor);
			g2.drawString(decimal, right,
						  iHeight - values.getSpaceBottom() - (int)addY);



			// The right-hand label sits at back-wall height so it lines up with the horizontal
			// grid line, unlike the left label at front height.
			g2.drawString(decimal, values.getComponentWidth() - (values.getSpaceRight()-5),
						  iHeight - (values.getSpaceBottom() + values.getBackDepth())
												  - (int)addY);

			addY += verDiv;

		}

		g2.setColor(Color.orange);
		// Each separator goes up the back wall, then slants down to the front bottom edge at the
		// same column offset.
		for(int i = 1; i < values.getChartColumnCount(); i++){
			lineX = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  values.getSpaceTop(),
									  values.getSpaceLeft() + values.getBackDepth() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - (values.getSpaceBottom() + values.getBackDepth()));
			lineY = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - (values.getSpaceBottom() + values.getBackDepth()),
									  values.getSpaceLeft() + Integer.parseInt(axis.getCoords().get(i).toString()),
									  iHeight - (values.getSpaceBottom()));

			g2.draw(lineX);
			g2.draw(lineY);

		}

		// Depth lines step by the chart depth plus the gap between series, so each one marks the
		// front of the next series row.
		int iDiv = values.getChartDepth() + values.getChartInterval();
		addY = iDiv;
		for(int i = 0; i < values.getChartRowCount()-1 ; i++){
            lineX = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth() - addY,
									  values.getSpaceTop() + addY,
									  values.getSpaceLeft() + values.getBackDepth() - addY,
									  iHeight - (values.getSpaceBottom() + values.getBackDepth() - addY));

            lineY = new Line2D.Double(values.getSpaceLeft() + values.getBackDepth() - addY,
        							  iHeight - (values.getSpaceBottom() + values.getBackDepth() - addY),
                                      values.getComponentWidth() - values.getSpaceRight() - addY,
        							  iHeight - (values.getSpaceBottom() + values.getBackDepth() - addY));


            g2.draw(lineX);
			g2.draw(lineY);

			addY += iDiv;

		}
        

		stroke =  new BasicStroke(1.0f);
		g2.setStroke(stroke);


		//add x axis data
		int center = 0;

		// The band under the axis assumes 24 columns: 6 dark, 12 light, 6 dark. With a division of
		// 20 the bands cover 0 to 120, 120 to 360 and 360 to 480 pixels past the left margin.
		if(isTime){
			g2.setColor(new Color(0, 0, 153));
			g2.drawString("AM", values.getSpaceLeft() - 20,  iHeight - (values.getSpaceBottom() - 15));

			g2.drawString("PM [Time]", values.getSpaceLeft() + values.getAxisWidth() + 5,
				  iHeight - (values.getSpaceBottom() - 15));

			g2.setColor(new Color(0, 0, 153));
			// Filled bands come first, then the black outlines, so the outlines stay visible over
			// the fills.
			g2.fillRect(values.getSpaceLeft(), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 6), 17);

			g2.setColor(new Color(233, 233, 233));
			g2.fillRect(values.getSpaceLeft() + (int)(axis.getDivValue() * 6), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 12), 17);

			g2.setColor(new Color(0, 0, 153));
			g2.fillRect(values.getSpaceLeft() + (int)(axis.getDivValue() * 18), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 6), 17);

			g2.setColor(Color.black);

			g2.drawRect(values.getSpaceLeft(), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 6), 17);
			g2.drawRect(values.getSpaceLeft() + (int)(axis.getDivValue() * 6), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 12), 17);
			g2.drawRect(values.getSpaceLeft() + (int)(axis.getDivValue() * 18), iHeight - values.getSpaceBottom(),
						(int)(axis.getDivValue() * 6), 17);

		}

		if(isDate){
			g2.setColor(new Color(0, 0, 153));
			g2.drawString("일 [Date]", values.getSpaceLeft() + values.getAxisWidth() + 5,
				  iHeight - (values.getSpaceBottom() - 15));
		}

		// Draws a larger red title centred across the whole panel, read from x-axis entry 24 times
		// the page position, then restores the normal font for the later text.
		if(isContact){
			int cnt = (values.getComponentWidth() - currentMetrics.stringWidth(dataBean.getXAxis().get(24 * iColPosition).toString())) / 2;
			g2.setColor(Color.red);
			g2.setFont(new Font("dialog", Font.PLAIN, 14));
			g2.drawString(dataBean.getXAxis().get(24 * iColPosition).toString(),
				  cnt, values.getSpaceTop() - 5);
			g2.setFont(font);
		}

		int iH = 0;
		for(int i = 0; i < values.getChartColumnCount(); i++){
			center = ((int)axis.getDivValue() - currentMetrics.stringWidth(dataBean.getXList().get(iColPosition * dataBean.getDefaultColCount() + i).toString())) / 2;

			// Time-mode labels are white over the two dark bands (columns below 6 and from 18 on)
			// and dark blue over the light middle band.
			if(isTime){
				if(i < 6){
					g2.setColor(Color.white);
				}else if(i < 18){
					g2.setColor(new Color(0, 0, 153));
				}else{
					g2.setColor(Color.white);
				}

			}else{
				g2.setColor(Color.black);
			}

			if(isContact){
				// Contact mode reads the x list without the page offset, so every page shows the
				// first page's labels.
				g2.drawString(dataBean.getXList().get(i).toString(),
						  Integer.parseInt(axis.getCoords().get(i).toString()) +
						  values.getSpaceLeft() + center,
						  iHeight - (values.getSpaceBottom() - 15));
			}else if(isDate){
				// Splits a date label: the day-of-week part runs from the first "(", and the
				// number is the text between the two marker characters; with "3월 15일(SAT)" this
				// gives "15" and "(SAT)". A label without "(" or the first marker is used whole
				// for that part.
				String sTmp = dataBean.getXList().get(iColPosition * dataBean.getDefaultColCount() + i).toString();
				String sDayOfWeek = null;
				if(sTmp.indexOf("(") != -1){
					sDayOfWeek = sTmp.substring(sTmp.indexOf("("));
				}else{
					sDayOfWeek = sTmp;
				}

				String sNum = null;
				if(sTmp.indexOf("월") != -1){ //월 check
					sNum = sTmp.substring(sTmp.indexOf("월") + 1, sTmp.indexOf("일")).trim();
				}else{
					sNum = sTmp;
				}
				center = ((int)axis.getDivValue() - currentMetrics.stringWidth(sNum)) / 2;

				// Saturday columns are blue, Sunday columns red, all others black.
				if(sDayOfWeek.indexOf("SAT") != -1){
					g2.setColor(Color.blue);
				}else if(sDayOfWeek.indexOf("SUN") != -1){
					g2.setColor(Color.red);
				}else{
					g2.setColor(Color.black);
				}

				g2.drawString(sNum, Integer.parseInt(axis.getCoords().get(i).toString()) + values.getSpaceLeft() + center,
						  iHeight - (values.getSpaceBottom() - 15));

			}else{

				int height = 0;
				height = iHeight - (values.getSpaceBottom() - 15);
				String sNo = dataBean.getXList().get(iColPosition * dataBean.getDefaultColCount() + i).toString();
				// Plain numeric labels are parsed as integers and only odd values are drawn,
				// halving the crowding; a non-numeric label throws NumberFormatException.
				if(Integer.parseInt(sNo) % 2 == 1) {
				    g2.drawString(sNo,
							  Integer.parseInt(axis.getCoords().get(i).toString()) +
							  values.getSpaceLeft() + center, height);
				}
				iH = height;
			}
			g2.setColor(Color.black);
			g2.drawLine(Integer.parseInt(axis.getCoords().get(i).toString()) + values.getSpaceLeft() + (int)axis.getDivValue() / 2,
						iHeight - values.getSpaceBottom(),
						Integer.parseInt(axis.getCoords().get(i).toString()) + values.getSpaceLeft() + (int)axis.getDivValue() / 2,
						iHeight - (values.getSpaceBottom() - 5));
		}
		// iH holds the label baseline from the numeric branch; if no column took that branch it
		// stays 0 and "No." is drawn at the top edge.
		g2.drawString("No.", bottomRec.xpoints[2], iH);
        int addCoord = values.getSpaceLeft();
		// Unlike the 2D routine, legend slots split the whole width between the left and right
		// margins.
		int iDivTmp1 = (values.getComponentWidth() - (values.getSpaceLeft() + values.getSpaceRight())) / values.getChartRowCount();
		int k = 0;
		int colRGB [] = new int[3];
		for(int i = 0; i < values.getChartRowCount(); i++){

			StringTokenizer st = new StringTokenizer(Draw.COLOR_LIST[i], ",");
			k = 0;
			while(st.hasMoreTokens()){
				colRGB[k] = Integer.parseInt(st.nextToken());
				k++;
			}
			String cut = dataBean.getZAxis().get(i).toString();
			// In trend mode every legend entry shows "..." instead of the series name.
			if(dataBean.isTrend()){
				cut = "...";
			}

			g2.setColor(new Color(colRGB[0], colRGB[1], colRGB[2]));
			center = (iDivTmp1 - (currentMetrics.stringWidth(cut) + 15)) / 2;


			g2.fill3DRect(addCoord + center, iHeight - (values.getSpaceBottom() - 21),
						  10, 10, false);
			g2.setColor(Color.black);
            g2.drawString(cut,
						  addCoord + 15 + center, iHeight - (values.getSpaceBottom() - 31));

			addCoord += iDivTmp1;
        }
        
	}

	/**
	 * Chooses the routine from iKind; the kinds are grouped so that several chart kinds share one
	 * background.
	 */
	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		g.setFont(font);

        Graphics2D g2 = (Graphics2D) g;

		switch (iKind) {

		case 0 :
		case 7 :
		case 11 :
			normal3DCoordPaint(g2);
			break;
		case 1 :
		case 2 :
		case 3 :
		case 4 :
		case 8 :
			normal2DCoordPaint(g2);
			break;
		case 5 :
		case 6 :
			pie2DCoordPaint(g2);
			break;
		case 9 :
			koreaMapCoordPaint(g2);
			break;
		case 10 :
			worldMapCoordPaint(g2);
			break;
		// An unknown kind throws, which surfaces during painting.
		default:
			throw new IllegalArgumentException("[BackgroundComponent] [drawRun(int compare)] : not Selected");
		}

	}

	/**
	 * Pie background: clears the panel, draws the backdrop and a frame, then writes the first
	 * series name and the axis maximum as text.
	 */
	public void pie2DCoordPaint(Graphics2D g2) {
		g2.clearRect(0, 0, iWidth, iHeight);
		g2.drawImage(backImage, 0,0, iWidth-1,  iHeight-1, this);
		g2.setColor(new Color(160, 110, 0));
		g2.drawRect(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());

		//add x axis data
        int center = 0;
        int addCoord = values.getSpaceLeft();
        // Slot width is taken from the full series count even though only the first entry is
        // drawn.
        int iDivTmp = values.getAxisWidth() / values.getChartRowCount();
        int k = 0;
		int colRGB [] = new int[3];
		// Runs once; the colour is parsed and set but black replaces it before the name is drawn.
		for(int i = 0; i < 1; i++){
			StringTokenizer st = new StringTokenizer(Draw.COLOR_LIST[i], ",");
			k = 0;
			while(st.hasMoreTokens()){
				colRGB[k] = Integer.parseInt(st.nextToken());
				k++;
			}

			g2.setColor(new Color(colRGB[0], colRGB[1], colRGB[2]));
			center = (iDivTmp - (currentMetrics.stringWidth(dataBean.getZAxis().get(i).toString()) + 15)) / 2;

			g2.setColor(Color.black);
			g2.drawString(dataBean.getZAxis().get(i).toString(),
						  addCoord + 15 + center, iHeight - (values.getSpaceBottom() - 15));

			addCoord += iDivTmp;
        }

		g2.setColor(Color.red);
		// The heading text comes from the localized bundle loaded in the constructor.
		g2.drawString("☞ " + Localization.getString(rb, "pie.diagram.max"), values.getSpaceLeft() + 10, values.getSpaceTop() + 15);
		g2.setColor(Color.darkGray);
		g2.drawString(dataBean.getZAxis().get(0).toString() + " Total : " + axis.getMax(), values.getSpaceLeft() + 10, values.getSpaceTop() + 30);

	}


	/**
	 * Fills the panel with a vertical gradient, draws the backdrop only inside the back-shifted
	 * plot area, then outlines the frame and the 3D polygons built by drawRun.
	 */
	public void pie3DCoordPaint(Graphics2D g2) {

		// The gradient runs from light blue at the top to white at the component height, centred
		// horizontally.
		GradientPaint gp = new GradientPaint(
						   values.getComponentWidth() / 2.0f, 0.0f,
						   new Color(134, 200, 253),
						   values.getComponentWidth() / 2.0f, values.getComponentHeight(),
						   Color.white,
				false);

		g2.setPaint(gp);
		g2.fillRect(0,0, iWidth, iHeight);
		g2.setColor(Color.black);
		g2.draw3DRect(0,0, iWidth-1, iHeight-1, true);
		g2.drawImage(backImage, values.getSpaceLeft() + values.getBackDepth(), values.getSpaceTop(),
											values.getAxisWidth(), values.getAxisHeight(), this);

		g2.setColor(new Color(0, 0, 101));
		g2.drawRect(values.getSpaceLeft() + values.getBackDepth(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
		g2.drawPolygon(bottomRec);
		g2.drawPolygon(reftRec);
	}


	/**
	 * Kind 4 keeps the y axis from drawRun; any other kind takes the given list for its next
	 * paint.
	 */
	public void setAxisY(ArrayList arYAxis) {
		if(iKind != 4){
			dataBean.setYAxis(arYAxis);
		}
	}

	/**
	 * Writes into the shared Values, so every drawing that reads the column count sees the change.
	 */
	public void setColumnCount(int count){
		values.setChartColumnCount(count);
	}

	/**
	 * Only the 3D y labels read this colour; the 2D routine uses its own literal colour.
	 */
	public void setYColor(Color color){
		cYColor = color;
	}

	/**
	 * Draws through paintComponent directly rather than through the inherited update.
	 */
	public void update(Graphics g) {
        paintComponent(g);
    }

	/**
	 * Map backdrop for kind 10: each name is drawn at its fixed point, prefixed by that country's
	 * value from the axis in parentheses.
	 */
	public void worldMapCoordPaint(Graphics2D g2) {
		g2.setFont(new Font("dialog", Font.PLAIN, 10));
		g2.drawImage(backImage, 0,0, iWidth,  iHeight, this);
		g2.setColor(Color.black);
		g2.draw3DRect(0,0, iWidth-1, iHeight-1, true);
		g2.setColor(Color.darkGray);

		for(int i = 0; i < WORLD_NAME.length; i++){
			// Values are read by the same index as WORLD_NAME, so the axis list must hold at least
			// as many entries as there are names.
			g2.drawString("   " + "(" + axis.getConturyValue().get(i) + ")" + WORLD_NAME[i], WORLD_POINT[i][0], WORLD_POINT[i][1]);
		}

    }

}
