package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.filechooser.RemoteFile;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.IcaFileSystemView;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This operation saves all the reports in the renderer to permanent storage.
 * The files written by this operation can be requested by the user to be HTML files
 * or CSV files.
 * 
 * Depending on the settings, users are either prompted for one file per report or
 * for a single file name from which the names of all report files are built.
 */
public class SaveMultipleAsOperation

		extends ProgressView {
	
	protected ReportGroupIndex rendererList;	//this is a list of renderers which are loaded and will be saved
	protected int count;						//this is a count of renderers which have been saved
	protected Vector files;						//this is a list of files that will be written
	protected boolean completed;				//if this variable is false, some save did not succeed
	protected int format;						//this is the format in which the output files are to be written
	/**
	 * promptForSingleFile keeps a local of the same name and copies it here only when the user
	 * cancels. run() stops polling once this is true.
	 */
	boolean cancelled;							//if this variable is true, the user has opted out of the save
	String lastDirectory;						//this is the full path name of the last folder in which reports were saved
	
	private final ReportListRendererView host;



	//------------------------------------
	// constructors
	//------------------------------------

	/**
	 * This constructor creates the operation and prompts for the output files.
	 */
	public SaveMultipleAsOperation( ReportListRendererView pnl, ReportGroupIndex list, int outputFormat ){

		super( RmPlugin.getString("REPORT_RENDERER_SAVE_MULT_CSV_TITLE"), RmPlugin.getString("REPORT_RENDERER_SAVE_MULT_CSV_TEXT"), false, true, pnl.ownerWindow );

		//save info about our parent
		host = pnl;

		//create the files vector and initialize other vars
		files = new Vector();
		// files stays empty if the constructor returns at skipPromptAfterWarning or the user
		// cancels a prompt; isFinished() then always returns false.
		completed = false;
		cancelled = false;
		lastDirectory = "";
		
		//set the format in which output files are stored
		format = outputFormat;
		
		//copy the list of reports renderers
		rendererList = list;
		
		//set the min & max ranges
		setRange( 0, 60 );
		
		//size the dialog so the text fits
		String title = RmPlugin.getString("REPORT_RENDERER_SAVE_MULT_CSV_TITLE");
		String desc = RmPlugin.getString("REPORT_RENDERER_SAVE_MULT_CSV_TEXT");
		Dimension size = getPreferredSize();
		int target = 0;
		int targetTitle = 0;

		Font font = UIManager.getFont( "Label.font" );
    	if( font != null )
    		target = (this.getFontMetrics( font )).stringWidth(desc);
    		
    	font = UIManager.getFont( "InternalFrame.titleFont" );
    	if( font != null )
    		targetTitle = (this.getFontMetrics( font )).stringWidth(title);
    	
    	// The dialog width is the wider of the description (label font) and the title (title
    	// font), plus a 60 px margin. For example, text 300 px and title 220 px give 360. A
    	// missing font counts as 0.
    	int width;
    	if( targetTitle > target )
    		width = targetTitle;
    	else
    		width = target;
    	
    	width += 60;
		
    	// The preferred size only ever grows, and the height is kept.
    	if( width > size.getWidth() )
    		this.setPreferredSize(new Dimension(width, (int)size.getHeight()));
    	
		//if the save options should be shown first
		if( ReportRendererView.promptOnSave )
			new SaveOptionsView( pnl, true, true ).showView();

		//if this flag is set, stop here
		if( ReportRendererView.skipPromptAfterWarning )
			return;
		
		//prompt for a single file name or for one file per report
		if( ReportRendererView.appendReportIdToName )
			promptForSingleFile();
		else
			buildFileEntries();
	}



	//------------------------------------
	// protected methods
	//------------------------------------

	/**
	 * This method loops through all of the renderers in the list.
	 * It's purpose is to cause a file descriptor to be created for
	 * all renderers in the list.
	 */
	protected void buildFileEntries(){
		
		//get the list of report renderers.
		Integer [] groupIds = rendererList.getGroupIds();
		
		//get the label of the last directory used.
		//this will be used as the default directory.
		ReportRendererDoc doc = host.getReportModel();
		// The first dialog opens in the current document's label. Later dialogs open in
		// lastDirectory, which promptForFile updates. With no document the default stays "".
		if( doc != null )
			lastDirectory = doc.getLabel();
		
		//now prompt for a file for each report of each group
		for( int j=0; j < groupIds.length; j++ ){
			
			//get the reports of this group
			Vector reportIds = rendererList.getReports(groupIds[j]);

			//get the name and id of the file that the report will be saved into
			Vector fileNames = new Vector();
			// These vectors are created new for each group, so the duplicate-name check in
			// promptForFile only compares files within the same group.
			Vector fldrIds = new Vector();
			// fileNames and fldrIds grow in step: index k in each describes the same file. A
			// cancel returns before showDialog(), but entries already built for earlier groups
			// stay in files.
			for( int k=0; k < reportIds.size(); k++ ){

				//The prompt for file is called for each report in each group in
				//order to allow the operator to name these files individually.
				promptForFile( (ReportItem)reportIds.elementAt(k), fileNames, fldrIds );

				//if the user cancelled the save dialog, don't do anything!
				if( cancelled )
					return;
			}
			
			//create a file name/id entry and add it to the files list.
			//this class is where the interesting file manipulation occurs.
			SaveMultipleAsCsvHandler fileEntry =
					new SaveMultipleAsCsvHandler(
					        host,
					        format,
					        fileNames,
					        fldrIds,
					        groupIds[j].intValue(),
					        reportIds,
					        this
					        );
			
			//copy the created file name/id entry
			files.addElement( fileEntry );
		}
		
		//show the progress dialog
		showDialog();
	}


	/**
	 * This method prompts the user to determine the folder that the file
	 * will be saved under and the file name.  We also collect the id of the
	 * folder and pass it along.  The last folder used is the default folder.
	 * Once that information is obtained, it is written to the input vectors.
	 */
	protected void promptForFile( ReportItem item, Vector fileNames, Vector fldrIds ){
		
		//these values are interdependent, but must be declared separately
		String prompt;
		String ext;
		String desc;

		//based on the format of the output file, collect appropriate defaults
		switch( format ){
		// Format 0 saves HTML and 1 saves CSV. Any other format returns without prompting, adds
		// nothing to the vectors and leaves cancelled false.
		case 0 :{
			prompt = RmPlugin.getString("REPORT_RENDERER_SAVE_HTML_2") + " " + item.getDescription();
			ext = "html";
			desc = RmPlugin.getString("REPORT_RENDERER_HTML_FILTER_DESCRIPTION");
			break;
		}
		case 1:{
			prompt = RmPlugin.getString("REPORT_RENDERER_SAVE_CDF_2") + " " + item.getDescription();
			ext = "csv";
			desc = RmPlugin.getString("REPORT_RENDERER_CDF_FILTER_DESCRIPTION");
			break;
		}
		default:{
			return;
		}
		}

		//build the save dialog
		RmPlugin parent = RmPlugin.getInstance();
		ImaFileChooser diaFileSave = new ImaFileChooser( lastDirectory, parent, 4, false, false, (short) 361 );

		//customize the file dialog
		diaFileSave.getChooser().setMultiSelectionEnabled(false);
		diaFileSave.setTitle( prompt );
		String s = RmPlugin.getString("REPORT_RENDERER_SAVE_MULTIPLE_APPROVE");
		diaFileSave.getChooser().setApproveButtonText( MnemonicUtil.stripMnemonics(s) );
		diaFileSave.getChooser().setApproveButtonMnemonic( MnemonicUtil.getMnemonic(s) );
		
		//keep track of our open dialogs
		host.onSaveDialogShown( diaFileSave );
		
		//now add the file filter
		diaFileSave.getChooser().setFileFilter( new FileNameExtensionFilter( desc, ext ) );

		//now ask for the file name, loop until a valid answer is given or the user cancels.
		boolean done = false;
		// This loop is left only by a return; each continue reopens the same dialog.
		for( ;done == false; ){
			
			//prompt for an output file name
			int option = diaFileSave.showDialog(host, MnemonicUtil.stripMnemonics(s));
			// Any result other than 0 is treated as cancel.
			ResolvedPath diaFile = diaFileSave.getSelectedFile();
	
			//if the user clicked the cancel button
			if( option != 0 ){
				
				//make a note that the user cancelled and return
				cancelled = true;
				// Setting cancelled makes buildFileEntries stop after this prompt, so the progress
				// dialog is never shown.
				return;
			}
			
			//otherwise the user said OK.  Make sure they really DID say OK!
			if( diaFile == null ){

				//put up an error page and make the user choose a file name
				WindowService appSvc = ImaContext.getService();
				appSvc.showInfoIn( host.ownerWindow,
						RmPlugin.getString("REPORT_RENDERER_VIEW_BAD_FILE_NAME"),
						RmPlugin.getString("REPORT_RENDERER_VIEW_INVALID_FILE_TITLE"),
						2 );
				// An OK with no selection shows a warning and asks again.
				continue;
			}
			
			//get the text for the operators input
			String folder = diaFile.getRoot();

			//look up the id of the selected folder
			DocumentUtils docMgr = DocumentUtils.getInstance();
			int folderId = docMgr.getIdByName( folder );

			//collect info about the file
			String fileName = diaFile.getPath();
			String path = diaFileSave.getChooser().getSelectedFile().getAbsolutePath();
			
			//make sure the folder of the selected file exists
			IcaFileSystemView input = new IcaFileSystemView( parent, diaFileSave );
			RemoteFile file = new RemoteFile( path, input );
			IcaFileSystemView output = new IcaFileSystemView( parent, diaFileSave );
			RemoteFile parentDir = new RemoteFile(file.getParent(), output);
			// The parent folder of the chosen path must exist before any name checks; otherwise an
			// error is shown and the user is asked again.
			if( parentDir.exists() ){
				
				//get a string token to search for, we use this later
				String token = "." + ext;
	
				//if there is no file extension, just do your best and add it.
				int loc = fileName.lastIndexOf( '.' );
				// fileName and path get the same suffix so they stay in step. Examples: "q1"
				// becomes "q1.html", "q1.txt" becomes "q1.txt.html", and "q1.html" is unchanged.
				// The comparison is case-sensitive, so "q1.HTML" becomes "q1.HTML.html".
				if( loc == -1 ){
					fileName = fileName + "." + ext;
					path = path + "." + ext;
				}

				//else if the file extension is incorrect
				else if( ! fileName.substring(loc).equals(token) ){
					fileName = fileName + "." + ext;
					path = path + "." + ext;
				}
				
				//map out the file name without its extension
				loc = fileName.lastIndexOf( '.' );
				// After the step above fileName always contains a '.', so loc is never -1.
				// "q1.html" gives rootName "q1".
				String rootName = fileName.substring(0,loc);
				
				//make sure this file name has not been already used
				boolean rename = false;
				// A name counts as a duplicate only if both the name and the folder id match; the
				// same name in another folder is accepted.
				for( int k=0; k < fileNames.size(); k++ ){
					String match = (String)fileNames.elementAt(k);
					Integer fldrId = (Integer)fldrIds.elementAt(k);
					if( match.equals(fileName) == true  &&  fldrId.intValue() == folderId ){
						rename = true;
						break;
					}
				}
				
				//if the file name has already been used
				if( rename ){
					
					//put up an error page and make the user choose a new file name
					WindowService appSvc = ImaContext.getService();
					appSvc.showInfoIn( host.ownerWindow,
							RmPlugin.getString("REPORT_RENDERER_VIEW_DUPLICATE_FILE_NAME"),
							RmPlugin.getString("REPORT_RENDERER_VIEW_INVALID_FILE_TITLE"),
							2 );
					continue;
				}
				
				//see if the file being specified refers to a currently existing file
                IcaFileSystemView input1 = new IcaFileSystemView( parent, diaFileSave );
				RemoteFile existingFile = new RemoteFile( path, input1 );
				int dialogResult = JOptionPane.OK_OPTION;
				// The overwrite question is asked only if the file already exists. YES_OPTION and
				// OK_OPTION are both 0, so Yes passes the check below. No leaves done false and
				// reopens the dialog.
				if( existingFile.exists() ){

					String args[] = new String[1];
					args[0] = fileName;
					
		            dialogResult = JOptionPane.showConfirmDialog(null,
		                    RmPlugin.getFormattedString("REPORT_RENDERER_OVERWRITE_MSG", args),
		                    RmPlugin.getString("REPORT_RENDERER_OVERWRITE_TITLE"),
		                    JOptionPane.YES_NO_OPTION,
		                    JOptionPane.QUESTION_MESSAGE,
		                    null);
				}

				//if they said yes to overwrite
                if( dialogResult == JOptionPane.OK_OPTION ){
                	
                	//put the file name and id into the vectors
                	fileNames.addElement( fileName );
					// The name and the id are added together to keep the indexes aligned. The next
					// default is folder + "\" + rootName; for example, folder "Reports" and
					// "q1.html" give "Reports\q1".
					fldrIds.addElement( new Integer(folderId) );
                	
					//update the folder the next dialog will default to
					lastDirectory = folder + "\\" + rootName;
					
					//now exit while the exit is good
					done = true;
					return;
                }
			}
			else{
				
				WindowService appSvc = ImaContext.getService();
				appSvc.setIntPropertyOn( host.ownerWindow,
						RmPlugin.getString("REPORTS_FILE_SELECTION_INVALID"),
						RmMessages.reportsSaveReportFailed );

				// give user another spin
				continue;
			}
		}
	}



	/**
	 * This method prompts the user to determine the folder that the file
	 * will be saved under and the file name.  We also collect the id of the
	 * folder and pass it along.
	 * Only one file name is collected; the names of all report files are built from it.
	 */
	protected void promptForSingleFile(){
		
		//these values are interdependent, but must be declared separately
		String prompt;
		String ext;
		String desc;

		//based on the format of the output file, collect appropriate defaults
		switch( format ){
		case 0 :{
			prompt = RmPlugin.getString("REPORT_RENDERER_SAVE_HTML_TITLE");
			ext = "html";
			desc = RmPlugin.getString("REPORT_RENDERER_HTML_FILTER_DESCRIPTION");
			break;
		}
		case 1:{
			prompt = RmPlugin.getString("REPORT_RENDERER_SAVE_CDF_TITLE");
			ext = "csv";
			desc = RmPlugin.getString("REPORT_RENDERER_CDF_FILTER_DESCRIPTION");
			break;
		}
		default:{
			return;
		}
		}

		//grab the current renderer
		String defaultDirectory = "";
		ReportRendererDoc doc = host.getReportModel();
		if( doc != null )
			defaultDirectory = doc.getLabel();

		//build the save dialog with defaults based on the doc object
		RmPlugin parent = RmPlugin.getInstance();
		ImaFileChooser diaFileSave = new ImaFileChooser( defaultDirectory, parent, 4, false, false, (short) 361 );

		//customize the file dialog
		diaFileSave.getChooser().setMultiSelectionEnabled(false);
		diaFileSave.setTitle( prompt );
		String s = RmPlugin.getString("REPORT_RENDERER_SAVE_APPROVE");
		diaFileSave.getChooser().setApproveButtonText( MnemonicUtil.stripMnemonics(s) );
		diaFileSave.getChooser().setApproveButtonMnemonic( MnemonicUtil.getMnemonic(s) );
		
		//keep track of our open dialogs
		host.onSaveDialogShown( diaFileSave );
		
		//now add the file filter
		diaFileSave.getChooser().setFileFilter( new FileNameExtensionFilter( desc, ext ) );

		//now ask for the file name, loop until a valid answer is given or the user cancels.
		String fileName = "";
		String folder = "";
		int folderId = -1;
		// The loop ends when every check passes or the user cancels. An OK with no selection, or a
		// list with no groups, never sets done, so only cancel ends the loop then.
		boolean done=false, cancelled=false;
		for( ;done==false&&cancelled==false; ){
			
			//prompt for an output file name
			int option = diaFileSave.showDialog(host, MnemonicUtil.stripMnemonics(s));
			ResolvedPath diaFile = diaFileSave.getSelectedFile();
	
			//if there is a file name
			if( option == 0 ){

				//if the name is not null
				if( diaFile != null ){
						
					//get the text for the operators input
					folder = diaFile.getRoot();
		
					//look up the id of the selected folder
					DocumentUtils docMgr = DocumentUtils.getInstance();
					folderId = docMgr.getIdByName( folder );
		
					//collect info about the file
					fileName = diaFile.getPath();
					
					//Make sure the file name has been decorated with the proper extension
					int loc = fileName.indexOf( '.' );
					// indexOf is used here, so any '.' in the name stops the extension being added
					// at this point. buildFileNames still appends ".ext" when the name does not
					// end with it.
					if( loc == -1 )
						fileName = fileName + "." + ext;
		
					//set up a test to see if this file already exists
					IcaFileSystemView input = new IcaFileSystemView( parent, diaFileSave );
					String path = diaFileSave.getChooser().getSelectedFile().getAbsolutePath();
					
					//look at all of the files that belong to the first group of this operation.
					//their names have the form <name><description>.<ext>.  Only the folder of
					//the first file is checked for existence.
					Integer [] groupIds = rendererList.getGroupIds();
					if( groupIds.length > 0 ){
					
						Vector reportIds = rendererList.getReports(groupIds[0]);
						// The existence checks use names built from the absolute path, and only
						// for the first group.
						Vector fileNames = buildFileNames( path, ext, reportIds );
			
						//this is a one pass loop, used to get a proper scope.
						boolean success = true;
						// This loop runs once, so only the first name's parent folder is checked
						// for existence.
						for( int k=0; k < 1; k++ ){

							//see if the path being checked refers to a valid folder or not.
							String test = (String)fileNames.elementAt(k);
							RemoteFile file1 = new RemoteFile( test, input );
							IcaFileSystemView input2 = new IcaFileSystemView( parent, diaFileSave );
							RemoteFile file2 = new RemoteFile( file1.getParent(), input2 );
							if( file2.exists() == false ){
								success = false;
								break;
							}
						}
						
						//if the path names are good so far
						if( success ){
		
							//loop through the file names looking for an existing file that would be overwritten
							int dialogResult = JOptionPane.OK_OPTION;
							// Each existing file gets its own confirmation. The first No stops the
							// loop and leaves done false, so the dialog is shown again.
							for( int k=0; k < fileNames.size(); k++ ){
			
								//see if this file already exists
								String test = (String)fileNames.elementAt(k);
								RemoteFile file1 = new RemoteFile( test, input );
								if( file1.exists() ){

									String args[] = new String[1];
									args[0] = test;
									
						            dialogResult = JOptionPane.showConfirmDialog(null,
						                    RmPlugin.getFormattedString("REPORT_RENDERER_OVERWRITE_MSG", args),
						                    RmPlugin.getString("REPORT_RENDERER_OVERWRITE_TITLE"),
						                    JOptionPane.YES_NO_OPTION,
						                    JOptionPane.QUESTION_MESSAGE,
						                    null);

									//get out of this loop if the user does not agree
									if( dialogResult != JOptionPane.OK_OPTION  )
										break;
								}
							}
							
							//if they said yes to overwrite
				            if( dialogResult == JOptionPane.OK_OPTION )
								done = true;
						}
						else{
							
							WindowService appSvc = ImaContext.getService();
							appSvc.setIntPropertyOn( host.ownerWindow,
									RmPlugin.getString("REPORTS_FILE_SELECTION_INVALID"),
									RmMessages.reportsSaveReportFailed );
							
							//give user another spin
							continue;
						}				
					}
				}
			}
			else
				cancelled = true;
		}

		//if the user did not cancel this operation.
		if( cancelled == false ){
			
			//since one file name governs all 
			addEntries( folderId, folder, fileName, ext );
			showDialog();
		}
		else
			this.cancelled=true;
	}


	/**
	 * This makes a vector of file names, one per report.  Each name is built
	 * from the supplied path without its extension, followed by the report
	 * description and the extension: <name><description>.<ext>.
	 */
	public Vector buildFileNames( String basePath, String ext, Vector reportIds ){

		//create a vector for the results
		Vector fileNames = new Vector();

		//a token to search for
		String token = "." + ext;

		//if the path does not end with the extension, add it.
		String check = basePath.substring( basePath.length() - token.length(), basePath.length() );
		// basePath must be at least as long as "." + ext, or substring throws.
		if( check.equals(token) == false ){
			basePath = basePath + "." + ext;
		}
		
		//map out the file name without its extension
		int loc = basePath.lastIndexOf( '.' );
		// lastIndexOf finds the extension dot just ensured above. For example, "C:\out\q1.html"
		// with description "Usage" gives "C:\out\q1Usage.html". "q1.txt" with csv becomes
		// "q1.txt.csv", with root "q1.txt".
		String path = basePath.substring(0,loc);

		//make a file name for each report
		for( int j = 0; j < reportIds.size(); j++ ){

			//create a new name
			ReportItem reportItem = (ReportItem)reportIds.elementAt(j);
			String desc = reportItem.getDescription();
			desc = host.sanitizeFileName( desc );

			String newFileName = path + desc + token;
			fileNames.addElement( newFileName );
		}
		
		//return the vector
		return fileNames;
	}


	/**
	 * This method adds entries into the local save state vector.
	 */
	protected void addEntries( int folderId, String folder, String fileName, String extension ){

		//get the list of report renderers.
		Integer [] groupIds = rendererList.getGroupIds();

		//We have been given one file name, but multiple renderers that could potentially
		//write files.  This converts the one file name into a unique name for each report.
		
		//now build the names for each group
		for( int j=0; j < groupIds.length; j++ ){
			
			//get the reports of this group
			Vector reportIds = rendererList.getReports(groupIds[j]);
			// Every group gets its own list of names built from the one file name, and all entries
			// share a single folderId.
			Vector fileMatrix = buildFileNames( fileName, extension, reportIds );

			//create a file name/id entry and add it to the files list
			//this class is where the interesting file manipulation occurs.
			SaveMultipleAsCsvHandler fileEntry =
					new SaveMultipleAsCsvHandler(
					        host,
					        format,
					        fileMatrix,
					        folderId,
					        groupIds[j].intValue(),
							reportIds,
							this );
			
			//remember the file name
			files.addElement( fileEntry );
		}
	}


	/**
	 * This causes the save oriented helper objects for this class to be checked.
	 * Returns true only if all of them are complete.
	 */
	protected boolean isFinished(){

		// ret is the AND of isComplete() and completed the AND of isSaved(), both recomputed
		// on every call. With no entries, completed stays true but ret is false, so run() keeps
		// polling until cancelled.
		boolean ret = true;
		
		//set the meta-state to "yes"
		completed = true;

		//and them all together
		for( int j=0; j < files.size(); j++ ){
			SaveMultipleAsCsvHandler file = (SaveMultipleAsCsvHandler)files.elementAt(j);
			ret &= file.isComplete();
			completed &= file.isSaved();
		}
		
		//if no files, return false
		if( files.size() == 0 )
			ret = false;
		
		//return the result
		return ret;
	}


	/**
	 * This method keeps looping until all operations are flagged complete or the
	 * user has cancelled.  Then the dialog is destroyed.
	 */
	public void run( ){
		
		try{
			
			//loop once a second until all entries are complete or the user cancelled
			while( isFinished() == false  &&  cancelled == false ){
				// Polling happens once a second with one progress step per poll; setRange(0, 60)
				// gives a bar of about a minute of polling.
				Thread.sleep( 1000 );
				incrementProgress();
			}
				
			//if some operation failed get the exception to go off
			if( completed == false )
				throw new InterruptedException();

			//if the preference for displaying saved report locations is true
			if( ReportRendererView.showSaveOptions ){
		
				//now build up a list of files that have been written, build two
				//data spaces in which the entries are matched according to their indices
				//(names.elementAt(2) or ids.elementAt(2))
				Vector names = new Vector();
				Vector ids = new Vector();
				for( int k=0; k < files.size(); k++ ){
					SaveMultipleAsCsvHandler file = (SaveMultipleAsCsvHandler)files.elementAt(k);
					file.copyIdsTo(names);
					file.copyStatusesTo(ids);
				}
				
				//show where the reports were saved
				new SavedReportsLocationViewer( host, names, ids ).showView();
			}
		}
		catch( InterruptedException exc ){
			// A failed save is raised as InterruptedException on purpose, so a failure and a real
			// interruption share this error dialog.
			showSaveError();
		}
		
		// The cleanup below runs after success and failure alike, with host.onFocus() last.
		host.reportList2.repaint();

		//This will make the progress bar go away and generally clean up.
		finishProgress();
		closeDialog();
		
		host.onFocus();
	}
	
		
	/**
	 * This method shows an error dialog on the screen if a save operation fails.
	 */
	protected void showSaveError(){
		
		WindowService appSvc = ImaContext.getService();
		appSvc.setIntPropertyOn( host.ownerWindow,
				RmPlugin.getString("REPORT_RENDERER_ERROR_SAVING_REPORTS"),
				RmMessages.reportRendererErrorSavingReports );
	}


	//------------------------------------
	// object methods
	//------------------------------------

	/**
	 * Display a nice name when the object is displayed.
	 */
	public String toString(){
		String ret = "";

		ret = ret + "ReportListRendererView -> SaveMultipleAsOperation : ";

		return ret;
	}

}
