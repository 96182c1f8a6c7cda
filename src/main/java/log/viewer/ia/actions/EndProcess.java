/*
 * Checks whether a given program is running, at install or uninstall time, by unpacking a bundled
 * pv.exe resource into the installer's temp directory, running it, and matching its output lines
 * against a process name taken from $EP_COMMAND$. install and uninstall each read the EP_
 * variables, fill in defaults and call processCommand. processCommand returns "exit" when a match
 * is found, after an optional modal warning, so install aborts the installation and uninstall ends
 * the JVM. When $EP_EXECUTE_TIME$ is uninstall, install only writes the settings to the log
 * output.
 */
package log.viewer.ia.actions;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import log.viewer.ia.utils.OtherUtils;

public class EndProcess extends CustomCodeAction {

	/**
	 * Dialog strings read by processCommand. uninstall overwrites all five from uninstaller values
	 * before calling it, while install leaves these initial values, so the top and bottom message
	 * parts are empty there.
	 */
	private String sDialogTitle = "Warning";
    private String sDialogText = "Warning";
    private String dialogButton2 = "OK";
    private String sDialogMessageTop = "";
    private String sDialogMessageBottom = "";
    
    public void install(InstallerProxy ip) throws InstallException {
    	
    	String executetime = ip.substitute("$EP_EXECUTE_TIME$");
    	String command = ip.substitute("$EP_COMMAND$");
    	String displayDialog = ip.substitute("$EP_DISPLAY_DIALOG$");
    	String dialogNarrativeText = ip.substitute("$EP_DIALOG_TEXT$");

        // Empty variables fall back to "notset" (use the built message) and "true" (show the
        // dialog). An empty command is only reported, and processing continues.
        if(dialogNarrativeText.equals(""))
            dialogNarrativeText = "notset";
        if(displayDialog.equals(""))
            displayDialog = "true";
        if(command.equals(""))
            System.err.println("\nEndProcess: $EP_COMMAND$ not set.\n");
        
        // The execute time is matched case-insensitively. Any value other than install or
        // uninstall is reported and nothing else happens.
        if(executetime.equalsIgnoreCase("install")) {
        	
            try {
            URL sourceURL = ip.getResource("/resources/pv.exe");         
			System.out.println(" install : " + sourceURL);
			String tempdir = ip.getTempDirectory().getAbsolutePath();
            // "exit" means a matching process was found. Otherwise the result is stored in
            // EP_OUTPUT: "1", or null if processCommand failed before reading the exit value.
            String EP_ExitCode = processCommand(sourceURL, tempdir, executetime, command, displayDialog, dialogNarrativeText );
            if ("exit".equals(EP_ExitCode))
            	ip.abortInstallation(0);
            else
            	ip.setVariable("EP_OUTPUT", EP_ExitCode);
            } catch (IOException ioe) {
                System.err.println("End Process: ");
                ioe.printStackTrace();
            }
        } else
        if(executetime.equalsIgnoreCase("uninstall")) {
            try {
                // Writes the four settings, in this order, as UTF strings to the install log
                // output. No check is run here.
                DataOutput myDataOutput = ip.getLogOutput();
                myDataOutput.writeUTF(executetime);
                myDataOutput.writeUTF(command);
                myDataOutput.writeUTF(displayDialog);
                myDataOutput.writeUTF(dialogNarrativeText);
            } catch(Exception e) {
                System.err.println("End Process: ");
                e.printStackTrace();
            }
        } else {
            System.err.println("\nEndProcess: $EP_EXECUTE_TIME$ is not set correctly.");
            System.err.println("$EP_EXECUTE_TIME$: " + executetime + "\n");
        }
    	
    }
  
    public void uninstall(UninstallerProxy up) throws InstallException {
    	try {
            // These must be loaded before processCommand, because its dialog reads these fields.
            sDialogTitle = up.getValue("_ia.dialog.title");
            sDialogText = up.getValue("_ia.dialog.title.message");
            dialogButton2 = up.getValue("_ia.button.ok");
            sDialogMessageTop = up.getValue("_ia.dialog.message.top");
            sDialogMessageBottom = up.getValue("_ia.dialog.message.bottom");
            String executetime = up.substitute("$EP_EXECUTE_TIME$");
            String proccmd = up.substitute("$EP_COMMAND$");
            String displayD = up.substitute("$EP_DISPLAY_DIALOG$");
            String dialognar = up.substitute("$EP_DIALOG_TEXT$");
            if(dialognar.equals(""))
                dialognar = "notset";
            if(displayD.equals(""))
                displayD = "true";
            if(proccmd.equals(""))
                System.err.println("\nEndProcess: $EP_COMMAND$ not set.\n");
            System.err.println(" uninstall : $EP_COMMAND$ : " + proccmd);
            // Trimmed so a leading space cannot make the split in processCommand yield empty
            // options and the whole command as proc.
            proccmd = proccmd.trim();
            // displayD is lowercased because processCommand compares it with "true" exactly.
            // executetime is only passed along.
            executetime = executetime.toLowerCase();
            displayD = displayD.toLowerCase();
            
 		    URL sourceURL = up.getResource("/resources/pv.exe");
 		    String tempdir = up.getTempDirectory().getAbsolutePath();
            // On a match, the uninstaller process ends at once with status 0.
            if ("exit".equals(processCommand(sourceURL, tempdir, executetime, proccmd, displayD, dialognar)))
            	System.exit(0);
        } catch(Exception e) {
            System.err.println("\nEnd Process: ");
            e.printStackTrace();
        }
    }

    /**
     * Returns "exit" if any output line of pv.exe names proc, and "1" if none does. It returns
     * null if an exception is thrown before the exit value is read. executetime and options play
     * no part in the match.
     */
    public String processCommand( URL sourceURL, String tempdir, String executetime, String proccmd, String displayD, String dialognar) {
    	
        String exitCode = null;
    	try {
        
		 	  String proc = "";
		 	  String options = "";
		        int iIndex = 0;
			 	  // Splits at the first space: the text before it becomes options and the text
			 	  // after it becomes the process name. For example, "-x notepad.exe" gives options
			 	  // "-x" and proc "notepad.exe". Without a space, both stay empty.
			 	  if((iIndex = proccmd.indexOf(" ")) != -1) {
		    	  proc = proccmd.substring(iIndex).trim();
		    	  options = proccmd.substring(0, iIndex).trim();
		      }

			 	  System.out.println(" proc : " + proc);
			 	  System.out.println(" options : " + options);

     	      	   	// extract executable file to the temp directory
		 	      File newProcessCmd = new File(tempdir + "\\pv.exe");
		          OtherUtils.extractResource(sourceURL, newProcessCmd.getAbsolutePath());
		         // run actual process
		         final Process p = Runtime.getRuntime().exec(newProcessCmd.getAbsolutePath());

		         final StringWriter errWriter = new StringWriter();

				// Drains the error stream on its own thread so the child cannot block on a full
				// stderr pipe. This thread is not joined.
				Thread thread = new Thread() {
				    public void run() {
				        int c;
				        InputStream err = p.getErrorStream();
				        try {
				            while ((c = err.read()) >= 0) {
				                errWriter.write(c);
				                System.err.println(errWriter.toString());
				            }
				        } catch (IOException ioe) {
				            System.err.println("End Process: ");
				            ioe.printStackTrace();
				        }
				    }
				};

				final Vector<String> vLine = new Vector<String>();

				String currentProcess;
				       
				// Collects each trimmed stdout line into the synchronized Vector that the loop
				// below reads.
				Thread thread2 = new Thread() {
					public void run() {
						InputStream out = p.getInputStream();
						try {
							vLine.clear();
							BufferedReader br = new BufferedReader (new InputStreamReader(out));
							String sLine;
							while ((sLine=br.readLine())!= null) {
								vLine.add(sLine.trim());
							}
						} catch (IOException ioe) {
							System.err.println("End Process: ");
							ioe.printStackTrace();
						}
					}
				};

				thread.start();
				thread2.start();
				p.waitFor();
				// make sure the whole process list has been read
				thread2.join();

				exitCode = new Integer(p.exitValue()).toString();
				       
				int pcounter = 0;
				     
				int iIndex2 = 0;
					
				for(Iterator<String> it = vLine.iterator(); it.hasNext(); ) {
					currentProcess = it.next();
					// Drops the last space-separated field, so the line "notepad.exe 1234" becomes
					// "notepad.exe" and matches proc "notepad.exe". A line without a space is
					// compared whole.
					if((iIndex2 = currentProcess.lastIndexOf(" ")) != -1) {
					currentProcess = currentProcess.substring(0, iIndex2).trim();
					}
			        System.out.println(iIndex2 + "  currentProcess : " + currentProcess);
			        // The comparison is exact and case-sensitive, and each matching line adds one
			        // to the count.
			        if(currentProcess.equals(proc))
			            pcounter++;
			     }

			     if(pcounter > 0) {
			            System.err.println("There are " + pcounter + " instances of " + proc + " currently running.");
			            String narrative = "";
			            if(displayD.equals("true")) {
			                if(dialognar.equals("notset"))
			                    narrative = sDialogMessageTop + proc + sDialogMessageBottom;
			                else
			                    narrative = dialognar;
			                ZGStandardDialog zgd = new ZGStandardDialog(sDialogTitle, sDialogText, narrative);
			                zgd.setDefaultButtonLabel(dialogButton2);
			                zgd.setCancelButtonVisible(false);
			                zgd.setAlertLevel(2);
			                zgd.setModal(true);
			                zgd.show();
			            }
			            // Once the modal dialog is closed, "exit" tells the caller that a match is
			            // found.
			            exitCode = "exit";
			        } else {
			        	// Replaces the exit value read above, so any call that finds no match
			        	// yields "1".
			        	exitCode = Integer.toString(1);
			        }

  		} catch(Exception e) {
	        System.err.println("End Process: ");
	        e.printStackTrace();
	        }
    	return exitCode;
    }

    /**
     * Both directions report the same status text.
     */
    public String getInstallStatusMessage() {
        return "End Process Action";
    }

    public String getUninstallStatusMessage() {
        return "End Process Action";
    }
}
