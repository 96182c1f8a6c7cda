/*
 * Renders a chart panel's drawing components into an offscreen RGB image and writes it as a JPEG
 * or PNG file. getBufferedImage sizes the image from the panel's preferred size and sets a font
 * and clip. chartPaintRun then uses the kind number to pick one background coordinate painter and
 * the component arrays to draw in a fixed back-to-front order. saveJPG and savePNG rewrite the
 * file extension, open a buffered file stream and hand the rendered image to JPGWrite or PNGWrite.
 * Save errors are printed rather than thrown.
 */
package com.talnomex.chart.biz;

import com.talnomex.chart.ChartPanel;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * 순서
 * 1. Graphics2D [I] 를 얻어오고 (이떄 캔버스 위치를 잡아주고 그려지기를 대기함)
 * 2. 각 컴포넌트들에서 얻어온 데이터로 그림을 그려줌
 *
 */
public class ChartUtils
{

/**
 * 이미지화할 비트열를 스트림
 *
 * @param bi BufferedImage 이미지화할 데이터
 */
public static void JPGWrite(BufferedImage bi, OutputStream out) throws IOException
{
	// The encoder writes straight to the caller's stream and does not close it, so the caller owns
	// closing. Quality 1.0f with the baseline flag set asks for the highest-quality baseline JPEG.
	JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
	JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
	param.setQuality(1.0f, true);
	encoder.encode(bi, param);
}


/**
 * 이미지화할 비트열를 스트림
 *
 * @param bi BufferedImage 이미지화할 데이터
 */
public static void PNGWrite(BufferedImage bi, OutputStream out) throws IOException
{
	// Takes the first registered PNG writer; if none is registered, next() throws
	// NoSuchElementException before any stream is opened.
	Iterator writers = ImageIO.getImageWritersByFormatName("png");
	ImageWriter writer = (ImageWriter) writers.next();
	ImageOutputStream ios = ImageIO.createImageOutputStream(out);
	// The finally block disposes the writer and closes the image stream even when write throws, so
	// neither is left holding resources.
	try
	{
		writer.setOutput(ios);
		writer.write(bi);
	}
	finally
	{
		writer.dispose();
		ios.close();
	}
}


    /**
     * 그려지는 주석 컴포넌드를 화상 그림객체에 그려줍니다.
     *
     * @param c 그리기 명령어를 가진 차트 컴포넌트
     * @param iKind 그려지는 분석 종류
     */
	private static void chartPaintRun(Graphics2D g2, ChartPanel c, int iKind)
	{
		// A single rectangle variable is reused; each component is drawn at the x and y of its own
		// bounds, so layout must already be set on the components.
		Rectangle rec = null;

		// Every case paints the background first, then the components; later draws cover earlier
		// ones. For example, kind 3 draws bars, then lines, then points, so points sit above the
		// line they belong to.
		switch (iKind)
		{
			case 0:
				c.getBackComponent().normal3DCoordPaint(g2);

				for (int i = 0; i < c.get3DBarComponent().length; i++)
				{
				    for (int j = 0; j < c.get3DBarComponent()[i].length; j++)
				    {
				        rec = c.get3DBarComponent()[i][j].getBounds();
				        c.get3DBarComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 1:
				c.getBackComponent().normal2DCoordPaint(g2);

				for (int i = 0; i < c.get2DBarComponent().length; i++)
				{
				    rec = c.get2DBarComponent()[i].getBounds();
				    c.get2DBarComponent()[i].draw(g2, rec.x, rec.y);
				}

				break;

			case 2:
				c.getBackComponent().normal2DCoordPaint(g2);

				for (int i = 0; i < c.get2DBarCompareComponent().length; i++)
				{
				    for (int j = 0; j < c.get2DBarCompareComponent()[i].length; j++)
				    {
				        rec = c.get2DBarCompareComponent()[i][j].getBounds();
				        c.get2DBarCompareComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 3:
				c.getBackComponent().normal2DCoordPaint(g2);

				for (int i = 0; i < c.get2DBarComponent().length; i++)
				{
				    rec = c.get2DBarComponent()[i].getBounds();
				    c.get2DBarComponent()[i].draw(g2, rec.x, rec.y);
				}

				for (int i = 0; i < c.get2DLineComponent().length; i++)
				{
				    rec = c.get2DLineComponent()[i].getBounds();
				    c.get2DLineComponent()[i].draw(g2, rec.x, rec.y);
				}

				for (int i = 0; i < c.get2DPointComponent().length; i++)
				{
				    for (int j = 0; j < c.get2DPointComponent()[i].length; j++)
				    {
				        rec = c.get2DPointComponent()[i][j].getBounds();
				        c.get2DPointComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 4:
				c.getBackComponent().normal2DCoordPaint(g2);

				for (int i = 0; i < c.get2DBarMergeComponent().length; i++)
				{
				    for (int j = 0; j < c.get2DBarMergeComponent()[i].length; j++)
				    {
				        rec = c.get2DBarMergeComponent()[i][j].getBounds();
				        c.get2DBarMergeComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 5:
				c.getBackComponent().pie2DCoordPaint(g2);

				// Pie slices are layered bottom, then center, then top, so the top faces cover the
				// sides; the intro component is drawn last, over the pie.
				for (int i = 0; i < c.get3DPieBottomComponent().length; i++)
				{
				    rec = c.get3DPieBottomComponent()[i].getBounds();
				    c.get3DPieBottomComponent()[i].draw(g2, rec.x, rec.y);
				}

				for (int i = 0; i < c.get3DPieCenterComponent().length; i++)
				{
				    rec = c.get3DPieCenterComponent()[i].getBounds();
				    c.get3DPieCenterComponent()[i].draw(g2, rec.x, rec.y);
				}

				for (int i = 0; i < c.get3DPieTopComponent().length; i++)
				{
				    rec = c.get3DPieTopComponent()[i].getBounds();
				    c.get3DPieTopComponent()[i].draw(g2, rec.x, rec.y);
				}

				rec = c.getIntroComponent().getBounds();
				c.getIntroComponent().draw(g2, rec.x, rec.y);

				break;

			case 6:
				c.getBackComponent().pie2DCoordPaint(g2);

				for (int i = 0; i < c.get2DPieComponent().length; i++)
				{
				    rec = c.get2DPieComponent()[i].getBounds();
				    c.get2DPieComponent()[i].draw(g2, rec.x, rec.y);
				}

				rec = c.getIntroComponent().getBounds();
				c.getIntroComponent().draw(g2, rec.x, rec.y);

				break;

			case 7:
				c.getBackComponent().normal3DCoordPaint(g2);

				for (int i = 0; i < c.get3DLineComponent().length; i++)
				{
				    for (int j = 0; j < c.get3DLineComponent()[i].length; j++)
				    {
				        rec = c.get3DLineComponent()[i][j].getBounds();
				        c.get3DLineComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 8:
				c.getBackComponent().normal2DCoordPaint(g2);

				for (int i = 0; i < c.get2DLineComponent().length; i++)
				{
				    rec = c.get2DLineComponent()[i].getBounds();
				    c.get2DLineComponent()[i].draw(g2, rec.x, rec.y);
				}

				for (int i = 0; i < c.get2DPointComponent().length; i++)
				{
				    for (int j = 0; j < c.get2DPointComponent()[i].length; j++)
				    {
				        rec = c.get2DPointComponent()[i][j].getBounds();
				        c.get2DPointComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			case 9:
				c.getBackComponent().koreaMapCoordPaint(g2);

				for (int i = 0; i < c.getKoreaComponent().length; i++)
				{
				    rec = c.getKoreaComponent()[i].getBounds();
				    c.getKoreaComponent()[i].draw(g2, rec.x, rec.y);
				}

				break;

			case 10:
				c.getBackComponent().worldMapCoordPaint(g2);

				for (int i = 0; i < c.getWorldComponent().length; i++)
				{
				    rec = c.getWorldComponent()[i].getBounds();
				    c.getWorldComponent()[i].draw(g2, rec.x, rec.y);
				}

				break;

			case 11:
				// Kind 11 overlays 3D lines and 2D points on the 3D bars, in that order.
				c.getBackComponent().normal3DCoordPaint(g2);

				for (int i = 0; i < c.get3DBarComponent().length; i++)
				{
				    for (int j = 0; j < c.get3DBarComponent()[i].length; j++)
				    {
				        rec = c.get3DBarComponent()[i][j].getBounds();
				        c.get3DBarComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				for (int i = 0; i < c.get3DLineComponent().length; i++)
				{
				    for (int j = 0; j < c.get3DLineComponent()[i].length; j++)
				    {
				        rec = c.get3DLineComponent()[i][j].getBounds();
				        c.get3DLineComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				for (int i = 0; i < c.get2DPointComponent().length; i++)
				{
				    for (int j = 0; j < c.get2DPointComponent()[i].length; j++)
				    {
				        rec = c.get2DPointComponent()[i][j].getBounds();
				        c.get2DPointComponent()[i][j].draw(g2, rec.x, rec.y);
				    }
				}

				break;

			// Any kind outside 0 to 11 ends here. When called from saveJPG or savePNG, the output
			// file has already been opened, so the exception is printed and that file is left
			// without image data.
			default:
				throw new IllegalArgumentException
					("[BackgroundComponent] [drawRun(int compare)] : not Selected");
		}
	}

  /**
   * 그림을 비트열화
   *
   * @param c 그려지는 차트 컴포넌트
   * @param kind 그려지는 분석 종류
   * @param bImgSizeAuto 사용하지 않음
   */
public static BufferedImage getBufferedImage(ChartPanel c,
			int kind,
			boolean bImgSizeAuto)
{
	BufferedImage bi = null;
	Dimension d = c.getPreferredSize();

	// The image has no alpha channel, and its pixels start out black; any area that neither the
	// background painter nor a component paints stays black in the saved file.
	bi = new BufferedImage((int) d.getWidth(), (int) d.getHeight(), BufferedImage.TYPE_INT_RGB);

	Graphics2D g2 = bi.createGraphics();
	// Setting the font first means a component that draws text without choosing its own font gets
	// 10-point dialog.
	g2.setFont(new Font("dialog", Font.PLAIN, 10));

	// The clip matches the image size exactly, so anything drawn past the preferred size is
	// discarded.
	g2.setClip(0, 0, (int) d.getWidth(), (int) d.getHeight());

	// 그림 명령어를 실행 (그리는건 여기에 명령어를 추가)
	chartPaintRun(g2, c, kind);

	// The bImgSizeAuto flag is never read; the image size always comes from getPreferredSize.
	return bi;
}

/**
 * 차트를 JPG 이미지로 저장한다
 *
 * @param c 그려지는 차트 컴포넌트
 * @param savePath 저장할 파일 경로 (확장자는 .jpg 로 바뀜)
 * @param kind 그려지는 분석 종류
 */
public static void saveJPG(ChartPanel c,
		String savePath,
		int kind)
{
	// getParent returns null when savePath has no directory part; new File(null, name) then
	// resolves the name against the current working directory.
	String path = new File(savePath).getParent();
	String name = new File(savePath).getName();

	// The name is cut at its first dot, so "report.v2.png" becomes "report.jpg". A name without a
	// dot just gets ".jpg" appended.
	if(name.indexOf(".") != -1)
	{
		name = name.substring(0, name.indexOf(".")) + ".jpg";
	}
	else
	{
		name = name + ".jpg";
	}

	BufferedOutputStream bos = null;

	try
	{
		// FileOutputStream creates the file, or truncates an existing one, before rendering
		// starts.
		bos = new BufferedOutputStream(new FileOutputStream(new File(path, name)));
		JPGWrite(getBufferedImage(c, kind, true), bos);
		// Closing inside the try flushes the buffered bytes, so a failed write reaches the catch.
		// The close in finally covers paths where an exception skipped this line.
		bos.close();
	}
	catch(Exception e)
	{
		// Exceptions are only printed, so a caller cannot tell whether the file was written.
		e.printStackTrace();
	}
	finally
	{
		if (bos != null) try { bos.close(); } catch (IOException ex) {}
	}
}

/**
 * 차트를 PNG 이미지로 저장한다
 *
 * @param c 그려지는 차트 컴포넌트
 * @param savePath 저장할 파일 경로 (확장자는 .png 로 바뀜)
 * @param kind 그려지는 분석 종류
 */
public static void savePNG(ChartPanel c,
		String savePath,
		int kind)
{
	String path = new File(savePath).getParent();
	String name = new File(savePath).getName();

	// Extensions are replaced the same way as in saveJPG, cutting at the first dot and adding
	// ".png".
	if(name.indexOf(".") != -1)
	{
		name = name.substring(0, name.indexOf(".")) + ".png";
	}
	else
	{
		name = name + ".png";
	}

	BufferedOutputStream bos = null;

	try
	{
		bos = new BufferedOutputStream(new FileOutputStream(new File(path, name)));
		// The image is rendered only after the file is opened, so a rendering failure still leaves
		// a created, empty file.
		PNGWrite(getBufferedImage(c, kind, true), bos);
		bos.close();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (bos != null) try { bos.close(); } catch (IOException ex) {}
	}
}

}
