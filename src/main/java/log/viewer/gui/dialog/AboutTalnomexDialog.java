package log.viewer.gui.dialog;

import com.talnomex.basis.swing.GUICommon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JPanel;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;

/**
 * About dialog UI.
 * 
 */
public class AboutTalnomexDialog extends JDialog {
	private Image img;
	private JPanel pMain;
	/**
	 * This field initializer runs before the constructor body, so the map must already hold a
	 * "build" entry by then.
	 */
	private String sBuildNumber = CommonData.mapClientProperty.get("build").toString();
	private int iWidth = 551;
	private int iHeight = 340;
	
	
	public AboutTalnomexDialog(LogManagerFrame frame, String sTitle, boolean isModal) {
		super(frame, sTitle, isModal);
		try {
			jbInit();
			GUICommon.componentCenter(this, iWidth, iHeight);
			this.setResizable(false);
			this.setVisible(true);
		} catch (Exception ex) {
		}
	}

	void jbInit() throws Exception {
		if (CommonData.isTrial)
			img = ImagePath.getInstance().imgAboutTrial.getImage();
		else
			img = ImagePath.getInstance().imgAbout.getImage();
		pMain = new JPanel() {
			private static final long serialVersionUID = 4620865793338273419L;

			public void paintComponent(Graphics g) { 
				super.paintComponent(g);
				g.drawImage(img, 0, 0, this);
				g.setFont(new Font("dialog", Font.PLAIN, 11));
				g.setColor(Color.BLACK);
				//trial version일 경우 
				if(CommonData.isTrial) 
					g.drawString("Remained " + CommonData.iLicenseData + " day.", 395, 240);
				//trial version이 아닐 경우 
				else 
					g.drawString("Unlimited", 395, 240);	//제한기간 없음
				g.drawString(sBuildNumber, 395, 222);	//build number
				g.setColor(Color.WHITE);
				//copyright를 컬러로 그림 
				g.drawString("Copyright\u24D2 2001-2007 Examplesoft Co.,Ltd.All rights reserved." , 127, 310);
			} 
		};
		this.getContentPane().add(pMain,  BorderLayout.CENTER);
		// These margins are added around the image size: a 549x315 image gives 551x340. They
		// replace the defaults before the constructor uses them.
		iWidth = img.getWidth(this)+2;
		iHeight = img.getHeight(this)+25;
	}
}
