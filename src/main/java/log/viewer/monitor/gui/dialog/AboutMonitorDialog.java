package log.viewer.monitor.gui.dialog;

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
import log.viewer.monitor.gui.LogQuestMonitorFrame;

public class AboutMonitorDialog  extends JDialog{
   private Image img;
   
   /**
    * Build text is read once, when the dialog is created, and is drawn at x 395, y 222.
    */
   private String sBuildNumber = CommonData.mapClientProperty.get("build").toString();
  
   /**
    * These are the default sizes. jbInit replaces them with the image width plus 2 and the image
    * height plus 25 before the dialog is centered.
    */
   private int iWidth = 551;

   private int iHeight = 340;
      
   private JPanel pMain;
    
   public AboutMonitorDialog(LogQuestMonitorFrame frame) {
      super(frame, "About LogQuest Monitor", true);
      try {
         jbInit();
         // Centering uses iWidth and iHeight as set by jbInit, so jbInit must run first.
         GUICommon.componentCenter(this, iWidth, iHeight);
         this.setResizable(false);
      }catch (Exception ex) {}
   }
    
   void jbInit() throws Exception {
      
      if (CommonData.isTrial) {
    	  img = ImagePath.getInstance().imgMonitorSplesh.getImage();
      } else {
    	  img = ImagePath.getInstance().imgMonitorSplesh.getImage();
      }
      pMain = new JPanel() {
			private static final long serialVersionUID = 4620865793338273419L;

			public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The image is drawn at the panel origin, and all text positions below are fixed pixel
            // offsets on top of it.
            g.drawImage(img, 0,0,this);
                        
            g.setFont(new Font("dialog", 0, 11));
            g.setColor(Color.BLACK);
            // Trial builds show the remaining license days and other builds show "Unlimited", both
            // at the same spot.
            if (CommonData.isTrial) {
               g.drawString("Remained " + CommonData.iLicenseData + " day.", 395, 240);
            } else {
               g.drawString("Unlimited", 395, 240);
            }
           
            g.drawString(sBuildNumber, 395, 222);
            
            g.setColor(Color.WHITE);
            g.drawString("Copyright\u24D2 2001-2007 Example Soft Inc. All rights reserved.", 127, 310);
         }
      };
      getContentPane().add(pMain, BorderLayout.CENTER);
      
      // Image.getWidth and getHeight return -1 while the size is unknown, which would make the
      // dialog 1 by 24.
      iWidth = img.getWidth(this) + 2;
      iHeight = img.getHeight(this) + 25;          
    }
    
}
