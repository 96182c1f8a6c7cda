/*
 * Shows a modal, fixed-size dialog that renders the results of scheduled jobs as HTML. The
 * constructor lays out a title label, a read-only editor pane and an OK button with absolute
 * positions, then calls loadResultData, which turns every JobResultHandler in the owning
 * JobWizardDialog's mapScheduleResult into one HTML block and hands the page to setResult. The
 * dialog is modal and is shown at the end of the constructor, so the constructor returns only
 * after OK hides and disposes it. All labels come from a resource bundle chosen by the language
 * stored in CommonData.
 */
package log.viewer.schedule.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import log.viewer.common.CommonData;
import log.viewer.schedule.common.JobResultHandler;

public class JobResultDialog extends JDialog {

	private ResourceBundle rb = null;
	
	private JEditorPane taResult = null;
	/**
	 * Source of mapScheduleResult. It is assigned before loadResultData runs, which reads it.
	 */
	JobWizardDialog patternScheduleDlg = null;
	
	public JobResultDialog(JobWizardDialog main, String sTitle){
		
		// The dialog is modal, so setVisible(true) at the end of this constructor blocks the
		// caller until the dialog closes.
		super(main, sTitle, true);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
	    rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobResultDialog", locale);
		patternScheduleDlg = main;
		
		setBounds(100, 100, 525, 301);
		getContentPane().setLayout(new BorderLayout());
		setResizable(false);
		
		JPanel pMain = new JPanel();
		// A null layout means every child needs explicit bounds, which is why each component below
		// calls setBounds.
		pMain.setLayout(null);
		getContentPane().add(pMain, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBounds(10, 47, 495, 180);
		pMain.add(panel);
		
		JScrollPane jsPane = new JScrollPane();
		panel.add(jsPane, BorderLayout.CENTER);
		
		taResult = new JEditorPane();
		taResult.setEditable(false);
		jsPane.setViewportView(taResult);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new LineBorder(Color.GRAY, 1, false));
		panel_1.setLayout(null);
		panel_1.setBounds(10, 10, 495, 30);
		pMain.add(panel_1);
		
		JLabel laComment = new JLabel();
		laComment.setText(Localization.getString(rb, "label.comment.result"));
		laComment.setBounds(10, 5, 477, 20);
		panel_1.add(laComment);
		
		JButton btnClose = new JButton();
		btnClose.setText(Localization.getString(rb, "button.ok"));
		btnClose.setBounds(218, 235, 73, 25);
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		pMain.add(btnClose);
		
		// Runs after rb and taResult are set, because the HTML uses localized labels and is
		// written into taResult.
		loadResultData();
		
		setLocationRelativeTo(main);
		setVisible(true);
	}
	
	/**
	 * Builds one block per map entry, in the map's iteration order: a header between red rules,
	 * the target file names, the result file names and the elapsed time. An empty map yields just
	 * "<html></html>", so the pane stays blank.
	 */
	public void loadResultData(){
		Iterator iter = patternScheduleDlg.mapScheduleResult.keySet().iterator();
		StringBuffer sbResult = new StringBuffer();
		sbResult.append("<html>");
		while(iter.hasNext()){
			JobResultHandler resultHandler = patternScheduleDlg.mapScheduleResult.get(iter.next());
			
			sbResult.append("<font face = 'dialog' color='ff0000'>--------------------------------------------------------------------</font>").append("<br>");
			sbResult.append("<font face = 'dialog' color='000000'>" + Localization.getString(rb, "data.result.text.make.date") + " : ").append(resultHandler.sMakeDate).append("</font>").append("<br>");
			// The black font tag opened here is closed on the next line, so pattern kind and
			// pattern name share one span.
			sbResult.append("<font face = 'dialog' color='000000'>" + Localization.getString(rb, "data.result.text.pattern.kind") + " : ").append(resultHandler.sPatternKind).append("<br>");
			sbResult.append(Localization.getString(rb, "data.result.text.pattern.name") + " : ").append(resultHandler.sPatternName).append("</font>").append("<br>");
			sbResult.append("<font face = 'dialog' color='ff0000'>--------------------------------------------------------------------</font>").append("<br>");
			
			
			sbResult.append("<font face = 'dialog' color='210792'>[" + Localization.getString(rb, "data.result.text.target.files") + "]</font>").append("<br>");
			for(int i=0; i<resultHandler.vcTargetFile.size(); i++){
				// getName keeps only the last path component, so "/logs/app/server.log" is listed
				// as "server.log".
				sbResult.append("<font face = 'dialog'> ＊ ").append(new File(resultHandler.vcTargetFile.get(i).toString()).getName()).append("</font><br>");	
			}
			
			sbResult.append("<font face = 'dialog' color='210792'>[" + Localization.getString(rb, "data.result.text.result.files") + "]</font>").append("<br>");
			for(int i=0; i<resultHandler.vcResultFile.size(); i++){
				sbResult.append("<font face = 'dialog'> ＊ ").append(new File(resultHandler.vcResultFile.get(i).toString()).getName()).append("</font><br>");	
			}
			
			// split the elapsed milliseconds into hours, minutes and seconds
		    int hour = (int)(resultHandler.lTime / (60 * 60 * 1000));
			// Example: lTime 3,725,000 ms gives hour 1; 125,000 ms remain, so min is 2; 5,000 ms
			// remain, so sec is 5. Milliseconds below a full second are dropped.
			int min = (int)((resultHandler.lTime - hour*60*60*1000) / (60 * 1000));
			int sec = (int)((resultHandler.lTime - (hour*60*60*1000 + min*60*1000)) / (1000));
			 
			sbResult.append("<font face = 'dialog' color='210792'>[" + Localization.getString(rb, "data.result.text.analysis.time") + "]</font>").append("<br>");
			sbResult.append("<font face = 'dialog'> ＊ ").append(hour).append(" " + Localization.getString(rb, "data.result.text.hour") + " ").append(min).append(" " + Localization.getString(rb, "data.result.text.minute") + " ").append(sec).append(" "  + Localization.getString(rb, "data.result.text.second") + "").append("</font><br>");
			
			sbResult.append("<br>"); 
		}
		sbResult.append("</html>");
		setResult(sbResult.toString());

	}
	
	/**
	 * Clears the pane, then sets the HTML content type before the text so the markup is rendered,
	 * not shown as source. A null message leaves the pane empty and only writes a line to standard
	 * error.
	 */
	public void setResult(String sMsg){
		taResult.setText("");
        if (sMsg != null) {
			taResult.setContentType("text/html");
			taResult.setText(sMsg);	
        } else {
            System.err.println("Couldn't find file: TextSamplerDemoHelp.html");
        }
	}
}
