package log.viewer.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;

public class LoadingWindow extends JWindow {

	private static final long serialVersionUID = 6596346368765154442L;

	private ResourceBundle rb;

	private JPanel pMain;
	private JPanel pProgress;

	private JLabel laMessage;

	private Image imgLoadingTrial = ImagePath.getInstance().imgAboutTrial
			.getImage();
	private Image imgLoading = ImagePath.getInstance().imgAbout.getImage();
	/**
	 * Read once when the window is built; toString needs a "build" entry in the client properties.
	 */
	private String sBuildNumber = CommonData.mapClientProperty.get("build")
			.toString();

	private JProgressBar progressBar = new JProgressBar();

	public LoadingWindow(LogManagerFrame main) {
		super(main);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle(
				"com/talnomex/localization/res/logquest/LoadingWindow", locale);
		initPanel();
		// Size is fixed at 546 by 327 pixels to match the painted image, and GUICommon positions
		// the window.
		GUICommon.componentCenter(this, 546, 327);
	}

	private void initPanel() {
		pMain = new JPanel(null) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.setFont(new Font("dialog", Font.PLAIN, 11));
				g.setColor(Color.BLACK);
				// The trial flag selects both the background image and the text. In trial mode,
				// iLicenseData is printed as the number of remaining days.
				if (CommonData.isTrial) {

					g.drawImage(imgLoadingTrial, 0, 0, this);
					g.drawString(" Remained " + CommonData.iLicenseData
							+ " day.", 395, 240);
				} else {
					g.drawImage(imgLoading, 0, 0, this);
					g.drawString(" Unlimited", 395, 240);
				}

				g.setColor(Color.BLACK);
				g.drawString(sBuildNumber, 395, 222);

				g.setColor(Color.WHITE);
				g
						.drawString(
								"Copyright\u24d2 2001-2007 Example Software Co.,Ltd.All rights reserved.",
								127, 310);
			}
		};

		laMessage = new JLabel(Localization.getString(rb,
				"message.read.information.of.project"));
		laMessage.setFont(new java.awt.Font("dialog", Font.PLAIN, 11));
		laMessage.setForeground(Color.WHITE);
		laMessage.setOpaque(false);
		laMessage.setBounds(new Rectangle(6, 2, 300, 18));
		laMessage.setFont(new java.awt.Font("dialog", Font.PLAIN, 11));

		progressBar.setIndeterminate(true);
		progressBar.setBounds(new Rectangle(5, 24, 295, 15));
		progressBar.setOpaque(false);

		// Not opaque, so the painted image shows through behind the progress bar and the label.
		pProgress = new JPanel(null);
		pProgress.setOpaque(false);
		pProgress.setBounds(new Rectangle(2, 215, 320, 40));
		pProgress.setBackground(Color.white);
		pProgress.add(progressBar, null);
		pProgress.add(laMessage, null);

		pMain.add(pProgress);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		contentPanel.add(pMain, BorderLayout.CENTER);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Replaces the progress message shown above the bar.
	 */
	public void setMessage(String msg) {
		laMessage.setText(msg);
	}

}
