package com.talnomex.chart;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

/**
 * 이미지 패널<p>
 * 이미지가 한번 로딩되면 그 후로는 이미지의 로딩이 끝났다고 판단해 그 전처럼 MediaTracker를 이용하지 않음.<p>
 * 이미지의 동적 변환시에는 reImageLoading() 메소드를 사용하여야 함.<p>
 * 
 */
public class ImagePanel extends JPanel {
    /**
     * Revision정보<p>
     * 
     */
    public static final String _sRevision = "0.10";

    /** X축 */
    private int centerX;

    /** Y축 */
    private int centerY;

    /** 이미지 */
    private Image image;

    /** MediaTracker */
    private MediaTracker mt;

    /**
     * 생성자<p>
     * 
     * @param pImg
     *            Image
     */
    public ImagePanel(final Image pImg) {
        this.image = pImg;
        // The tracker is tied to this panel, and the image is registered under ID 0.
        this.mt = new MediaTracker(this);
        this.mt.addImage(this.image, 0);
    }

    /**
     * Image 높이 반환<p>
     * 
     * @return Image 높이
     */
    public int getImageHeight() {
        // Image.getHeight returns -1 while the height is not yet known. The same holds for
        // getImageWidth.
        return this.image.getHeight(null);
    }

    /**
     * Image 길이 반환<p>
     * 
     * @return Image 길이
     */
    public int getImageWidth() {
        return this.image.getWidth(null);
    }

    /**
     * 그라피컬 루틴 처리<p>
     * 
     * @param g
     *            Graphics
     */
    public void paintComponent(final Graphics g) {
        // Image가 다 Loading되기 전까지 기다렸다가 그림
        try {
            // This blocks the painting thread until every tracked image has loaded or failed. An
            // interruption is only printed, and painting goes on.
            this.mt.waitForAll();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        // A positive centerX places the image at (centerX, centerY). Otherwise it is drawn at the
        // origin and centerY is not used.
        if (this.centerX > 0) {
            g.drawImage(this.image, this.centerX, this.centerY, this);
        } else {
            g.drawImage(this.image, 0, 0, this);
        }

        // 로딩이 끝났으므로 MediaTracker에서 제거한다.
        this.mt.removeImage(this.image);
    }

    /**
     * Image 로딩<p>
     * 
     * @param pImg
     *            Image
     */
    public void reImageLoading(final Image pImg) {
        // The new image is not added to the MediaTracker, so the next paint does not wait for it.
        // drawImage with this as observer repaints as its data arrives.
        this.image = pImg;
        this.repaint();
    }

    /**
     * update<p>
     * 
     * @param g
     *            Graphics
     */
    public void update(final Graphics g) {
        // This calls paintComponent directly, so borders and child components are not painted on
        // this path.
        this.paintComponent(g);
    }

}
