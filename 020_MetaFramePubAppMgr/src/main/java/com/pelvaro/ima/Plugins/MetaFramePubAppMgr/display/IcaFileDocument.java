/*
 * Drives a wizard that collects connection settings for one published application and writes the
 * server's reply to a file. onActivate asks the launcher to read the application. The reply,
 * routed by the mappings in setupViews, fills the fields in ReadApplicationCompleted and marks the
 * document loaded. The wizard pages read and write those fields through getter and setter pairs
 * whose names often differ from the field they touch. open then sends the fields with
 * setAppProperties, and ICAFileCompleted writes the returned lines to filePath, calls
 * super.open(), and may start the HTML wizard and notify the completion callback.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.BooleanHolder;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteFlagSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteHolder;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteSetting2;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CheckableSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IndexedStringStore;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IntegerRange;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PubAppSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.PathSelectionHandler;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.ImageIcon;

public class IcaFileDocument extends com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument
		implements CheckableSetting , IntegerRange ,
		           TextSetting , IndexedStringStore , ByteSetting2 , ByteHolder ,
		           ByteFlagSettings , ByteSetting , BooleanHolder , PubAppSettings 
{

	// title strings
	public static String titleChoosePath = ResourceManager.getString("Choose_Your_Path_ICA");
	public static String titleWindowSizeColors = ResourceManager.getString("ICA_File_Window_Size_And_Colors");
	public static String titleEncryption = ResourceManager.getString("ICA_File_Encryption");
	public static String titleCompress = ResourceManager.getString("ICA_File_Compress");
	public static String titleAudio = ResourceManager.getString("ICA_File_Audio");
	public static String titleFileName = ResourceManager.getString("ICA_File_Name");
	public static String titleHttpServer = ResourceManager.getString("ICA_File_HTTP_Server");
	public static String titleWriteHtml = ResourceManager.getString("Write_an_HTML_File");
	public static String titleWriteIca1 = ResourceManager.getString("Write_ICA_File1");
	public static String titleWriteIca2 = ResourceManager.getString("Write_ICA_File2");
	public static String titleSummary = ResourceManager.getString("ICA_File_Summary");
	/**
	 * Unlike the resource titles above, this literal is the key for increment and decrement around
	 * the file request, so both calls must keep using this same field.
	 */
	public static String createIcaFileTitle = "Create ICA File";
	
	// page statics
	public static final int PAGE_WIDTH = 425;
	public static final int PAGE_HEIGHT = 440; 
	
	/**
	 * constructor
	 * 
	 * @param parent [in] parent of this object
	 * @param launcher [in] the published application launcher object
	 * @param comp [in] the completion event handler
	 * @param createFile [in] initial create-file setting, used only when comp is set
	 * @param name [in] the name of the application
	 */
	public IcaFileDocument(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode parent,
	                       com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand launcher,
	                       PathSelectionHandler comp,
	                       boolean createFile,
	                       String name){
		
		super(parent);
		// Loaded once per document, and every page gets it through getWizardIcon.
		wizardIcon = ResourceUtils.loadIcon(this , "com/pelvaro/ima/Plugins/MetaFramePubAppMgr" ,
			                           "Resources/wizard.gif", "");
		appLauncher = launcher;
		completionCallback = comp;
		appName = name;
		// Without a callback the argument is ignored and createFile keeps its default of true.
		if (completionCallback != null)
			this.createFile=createFile;
	}
	
	/**
	 * send a read app message to the server
	 */
	protected void onActivate(){
		
		// Opens the read operation under the readAppAction key; ReadApplicationCompleted closes it
		// with decrement under the same key.
		increment(ApplicationDocument.readAppAction);

		// The reply arrives by event, and the mapping made in setupViews routes it to
		// ReadApplicationCompleted.
		appLauncher.readApplication(getDataSource().getPrimaryValue() , this);
		
	}
	
	/**
	 * Handle reply messages
	 * 
	 * @param m [in] smart message reply 
	 * 
	 * @return null
	 */
	public Object ReadApplicationCompleted(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent m){
		// Get data from m
		com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp app =
		    new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp();
		
		// The reply is decoded into the empty PublishedApp above, and the result code decides
		// whether any field is copied from it.
		OperationResult result =appLauncher.InterpretReadAppReply(m, app);
		if (result.value == OperationResult.IMA_RESULT_SUCCESS){
		    appName = app.getDisplayName();
		    // Options are bit flags: 2 sets isPublished and 8 sets isFolder, so options 10 sets
		    // both. These flags are only ever set to true here, never cleared.
		    if( (app.getOptions() & 2 )!=0)
		    	isPublished=true;
		    if( (app.getOptions() & 8 ) != 0)
		    	isFolder=true;
		    // The same window mode byte becomes both mediaType and, through setMode,
		    // encryptionLevel.
		    mediaType=app.getWindowMode();
			setMode(mediaType);
		    // The directory comes from the static filePath of an earlier run, or else from
		    // user.dir. The default name is that directory, the separator and the display name.
		    String fileName = getDefaultDirectory();
		    // default to the icaFile
			StringValue fName = 
				new StringValue(fileName+ResourceManager.getString("Path_Seperator")+ 
						appName);
			// Appends ".ica" in place when missing, so "report" becomes "report.ica" while "A.ICA"
			// is left as it is.
			setTypedValue(fName,0);
			// filePath is static, so this path is also what the next getDefaultDirectory call in
			// any instance starts from.
			filePath=fName.value;
			audioMode = app.getEnabled();
			
			String iPAddr = app.getCommandLine();
			String clientName = app.getWorkingDirectory();
			// Only when both strings are empty are isEmpty and useClientName changed; otherwise
			// they keep false and true.
			if(iPAddr.length()==0 && clientName.length()==0){
				isEmpty=true;
				useClientName = false;
			}
			// set summary page setting.
			if (app.getScaling()==0)
				windowMode=3;
			
			// Port and limit are the size unless the compression switch below overrides them.
			windowWidth = app.getPort();
			windowHeight = app.getLimit();
			imageQuality = app.getQuality();
			// Compression 1, 2, 3, 4 and 9 replace the size with a fixed one, so 3 gives 1024x768
			// whatever port and limit held. A value of 6 keeps port and limit as the size and
			// turns encryption off. Any other value changes nothing here.
			switch (app.getCompression()){
			case 1:
				windowWidth = 640;
				windowHeight = 480;
			break;
			case 2:
				windowWidth = 800;
				windowHeight = 600;
			break;
			case 3:
				windowWidth = 1024;
				windowHeight = 768;
			break;
			case 4:
				windowWidth = 1280;
				windowHeight = 1024;
			break;
			case 6:
				encryptionEnabled = false;
			break;
			case 9:
				windowWidth = 1600;
				windowHeight = 1200;
			break;
			}
			
		}
		else
			handleReadFailure();

		// Runs on failure too, so the operation is always closed and the pages load the settings.
		decrement(ApplicationDocument.readAppAction);
		// Notifies the framework that the views are ready before markLoaded, so pages see the
		// values just copied.
		AllViewsHaveBeenAdded();
		markLoaded();
		return null;
		
	}

	/**
	 * Handles a failed read of the application
	 * 
	 * @param reply [in] the SMART message reply received
	 * 
	 * @return null
	 */
	public Object readApplicationFailed(
			com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent reply){
		
		// handleReadFailure has an empty body, so this handler has no effect beyond returning
		// null.
		handleReadFailure();
		return null;
	
	}

	/**
	 * Called when reading an application fails; nothing to do
	 */
	private void handleReadFailure(){
	
	}
	
	/**
	 * request the content of an ICA file
	 */
	public void requestIcaFile(){

		// Paired with the decrement in ICAFileCompleted, under the same literal key.
		increment(createIcaFileTitle);
		
		// Sends the current field values in this fixed order; the reply is routed to
		// ICAFileCompleted by the mapping in setupViews.
		appLauncher.setAppProperties
			(getDataSource().getPrimaryValue(), encryptionEnabled, windowWidth, windowHeight , 
					imageQuality , audioMode, encryptionLevel , 
					windowMode , useClientName , isEnabled , summaryText , httpPort , useSsl , this);
	}
	
	/**
	 * Handle reply messages
	 * 
	 * @param m [in] smart message reply 
	 * 
	 * @return null
	 */
	public Object ICAFileCompleted(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent m){
		
		// Filled by interpretAppPropertiesReply with the file's lines, each read back as a String.
		Vector v = new Vector();
		OperationResult result =appLauncher.interpretAppPropertiesReply(m , v);
		if (result.value == OperationResult.IMA_RESULT_SUCCESS){

			// put strings into file
			try{
			    // Append mode is false, so an existing file is overwritten. getFirstValue ignores
			    // its index and returns the static filePath.
			    PrintWriter saveFile = new PrintWriter(new FileWriter(
			    	getFirstValue(1),false));
			    for (int i=0; i < v.size();i++){
			       (saveFile).println((String)(v.elementAt(i)));
				}
				saveFile.flush();
				saveFile.close();
				// PrintWriter hides its own IOExceptions, so checkError is the only sign of a
				// failed write. Throwing here sends that case to the same catch as a failed
				// FileWriter open.
				if (saveFile.checkError())
					throw new IOException();
			
			}
			catch(IOException ex){
				// Failures are reported through a service property: code 23 for write errors or
				// other failures, and code 38 for a timeout.
				ImaContext.getService().setIntProperty(
					ResourceManager.getString("FileWriteError"), ResultCodes.RESULT_23);
			}
		}
		else if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
			ImaContext.getService().setIntProperty(
				ResourceManager.getString("IcaFileTimeOut"), ResultCodes.RESULT_38);
		else
			ImaContext.getService().setIntProperty(
				ResourceManager.getString("FileWriteError"), ResultCodes.RESULT_23);
		
		// Clears the busy state set in open, whatever the result was.
		setBusy(false);
		// if the user has finished going through the process and
		// requested to write an html file, show the html file wizard.
		decrement(createIcaFileTitle);
		// The wizard closes only now, after the reply. open() in this class only starts the
		// request.
		super.open();
		// writeOnFinish is set by a page through setWriteOnFinish. The HTML wizard gets the final
		// path, createFile and the window size.
		if (writeOnFinish)
			MetaFramePubAppPlugin.getInstance().
					showHtmlFileWizard(getDataSource() , filePath , true , createFile,windowWidth,windowHeight);
		// Runs after a failed write or a timeout too, so the callback receives filePath on every
		// outcome of the reply.
		if (completionCallback!=null)
			completionCallback.onPathSelected(filePath);
			
		return null;
		
	}

	// maps the reply messages to their handler methods by name
 	protected void setupViews(){
		// Reply type 6 goes to ICAFileCompleted and type 1 to ReadApplicationCompleted. The
		// strings must match those method names exactly.
		super.createMapping(29,
				(short) 6,
		    "ICAFileCompleted");
		super.createMapping(29,
				(short) 1,
			"ReadApplicationCompleted");
	}

    /**
     * Overridden so that finishing the wizard only marks it busy and sends the request; the work
     * continues in ICAFileCompleted.
     */
    public void open(){
		 //set the extension dialog as busy
		setBusy(true);
		requestIcaFile();
		
	}
	
	public void close(){
		
  		// The callback gets null here, which tells the caller that no path was chosen.
  		if (completionCallback != null) {
			completionCallback.onPathSelected(null);
		}
		super.close();
	}
    
	public String toString(){
	  	return "ICAFileDocument";
	}
	
	/**
	 * createFile is exposed as the checkable setting that pages toggle.
	 */
	public boolean isChecked() {
	    return createFile;
	}
	    
	public void setChecked(boolean b) {
	    createFile = b;
	}
	
	/**
	 * The range bounds hold the window size: the minimum is the width and the maximum is the
	 * height.
	 */
	public int getMinValue() {
	    return windowWidth;
	}
	    
	public void setMinValue (int val) {
	    windowWidth = val;
	}
	    
	public int getMaxValue() {
	    return windowHeight;
	}
	    
	public void setMaxValue(int val){
	    windowHeight = val;
	}

	public boolean isEncryptionEnabled(){
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean v){
		encryptionEnabled = v;
	}

	public byte getStoredByte(){
		return imageQuality;
	}

	public void setStoredByte(byte val){
		imageQuality=val;
	}

	public byte getByteOption(){
		return audioMode;
	}

	public void setByteOption(byte val){
		audioMode = val;
	}

	/**
	 * Mode is encryptionLevel, which ReadApplicationCompleted also sets from the window mode.
	 */
	public byte getMode(){
		return encryptionLevel;
	}
	
	public void setMode(byte level){
		encryptionLevel = level;
	}
	
	/**
	 * Returns isFolder from options bit 8; the isEnabled field is reached through getBooleanOption
	 * instead.
	 */
	public boolean isEnabled(){
		return isFolder;
	}

	public byte getDefaultMode(){
		return mediaType;
	}
	
	/**
	 * Every indexed getter and setter ignores its index, so all indexes share one value per slot.
	 * The second value is always "" and its setter discards the input.
	 */
	public String getFirstValue(int index){
		return filePath;
	}
	
	public void setFirstValue(String val , int index) {
		filePath = val;
	}
	
	public String getSecondValue(int index){
		return "";
	}
	
	public void setSecondValue(String val , int index){
	}
	
	public String getThirdValue(int index){
		return htmlFileName;
	}
	
	public void setThirdValue(String val , int index) {
		htmlFileName = val;
	}
	
	/**
	 * The passed object is changed in place and not stored, so callers must read val.value
	 * afterwards.
	 */
	public void setTypedValue(StringValue val , int index){
		if(!val.value.toLowerCase().endsWith(".ica"))
			val.value = val.value + ".ica" ;
	}
	
	public void setFourthValue(String val , int index){// server url
		serverUrl = val;
	}

	public String getFourthValue(int index){// server url
		return serverUrl;
	}

	public boolean isWriteOnFinish(){
		return writeOnFinish;
	}
	
	public void setWriteOnFinish(boolean val){
		writeOnFinish=val;
	}
	
	public ImageIcon getWizardIcon(){
		return wizardIcon;
	}
	
	public String getValue(){
		return appName;
	}	

	public void setValue(String val){
	}
	
	/**
	 * Every string is accepted as valid, and none is reported as allowed.
	 */
	public boolean isValid(String val){
		return true;
	}

	public boolean isAllowed(String val) {
		return false;
	}

	/**
	 * True exactly when a completion callback was passed to the constructor.
	 */
	public boolean hasCompletionCallback(){
		if (completionCallback==null)
			return false;
		return true;
	}

	public boolean isUseClientName(){
		return useClientName;
	}
	
	public void setUseClientName(boolean val){
		useClientName = val;
	}

	public byte getByteValue(){
		return windowMode;
	}
	
	public void setByteValue(byte val){
		windowMode = val;
	}
	
	/**
	 * isFlagged returns the published bit from the read reply, while isPublished() below returns
	 * useSsl.
	 */
	public boolean isFlagged(){
		return this.isPublished;
	}
	
	public boolean getBooleanOption(){
		return isEnabled;
	}

	public void setBooleanOption(boolean val){
		isEnabled =val;
	}
	
	
	/**
	 * The path accessors hold summaryText, which requestIcaFile sends to the server.
	 */
	public String getPath(){
		return this.summaryText;
	}
	
	public void setPath(String val){
		this.summaryText=val;
	}
	
	public int getPort(){
		return httpPort;
	}
	
	public void setPort(int port){
		this.httpPort=port;
	}
	
	
	public boolean isSecure(){
		return sendCredentials;
	}

	
	public void setSecure(boolean val){
		this.sendCredentials=val;
	}
	
	
	public boolean isPublished(){
		return useSsl;
	}
	
	public void setPublished(boolean val){
		this.useSsl=val;
	}
	
	public boolean isEmpty(){
		return isEmpty;
	}

	/**
	 * Static and based on the static filePath: it keeps the part before the last separator, so
	 * with a "/" separator "out/app.ica" gives "out". If the separator is missing, or is the first
	 * character, the result is empty and user.dir is used instead.
	 */
	public static String getDefaultDirectory() {
		String fileDir="";
		if (filePath.length() != 0) {
			int index = filePath.lastIndexOf(ResourceManager.getString( "Path_Seperator"));
			if(index>0)
		    	fileDir = (filePath.substring(0,index));
		}
		if(fileDir.length()==0)
			fileDir = System.getProperty("user.dir");

		return fileDir;
	}
    
	/**
	 * These defaults, such as a 640x480 window, quality 75 and port 80, remain in effect when the
	 * read reply fails.
	 */
	private String              	appName = "";
	private boolean               	createFile = true;
	private int                   	windowWidth = 640;
	private int                   	windowHeight = 480;
	private byte             	    imageQuality = 75;
	private boolean               	encryptionEnabled = true;
	private byte                	audioMode = 2;
	private byte                	encryptionLevel = 1;
	private byte                	windowMode = 2;
	/**
	 * Shared by all instances, so a path chosen in one wizard becomes the default directory source
	 * for the next.
	 */
	private static String         	filePath = "";
	private boolean               	writeOnFinish = false;
	private String                	htmlFileName = null;
	private com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand appLauncher;
	private ImageIcon               wizardIcon;
	private PathSelectionHandler  	completionCallback;
	private String                	serverUrl = "";
	private boolean               	useClientName = true;
	private String 					summaryText = "";
	private int    					httpPort =80;
	private boolean           		sendCredentials = false;
	private boolean      			useSsl = false;
	private boolean 				isPublished=false;
	private boolean 				isFolder=false;
	private byte 					mediaType= 0;
	private boolean 				isEnabled=true;
	private boolean                 isEmpty=false;

	
}
