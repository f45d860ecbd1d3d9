/*
 * Holds the ICA file settings that the wizard pages read and change, first filled from the
 * server's stored application and then sent back to the service to build the file. startPage asks
 * the service to read the application, and the reply lands in ReadApplicationCompleted, which
 * copies flags, window size, encryption, audio and credential state into fields, builds the
 * default file path and refreshes the pages. startWizard then sets the busy state and sends every
 * collected setting to createIcaFile; ICAFileCompleted writes the returned lines to the path,
 * restarts the wizard, can open the HTML wizard and reports the outcome to any waiting host. The
 * file path is static, so all instances share it, and getDefaultDirectory derives the starting
 * folder from whatever path was last set.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringRef;
import com.pelvaro.ima.Ext.Framework.Tools.IconLoader;
import com.pelvaro.ima.Ext.Framework.Tools.MMCErrorMsg;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppData;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.constants.OperationNames;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.constants.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileStepListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNameInfo;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Completable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Helpable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.HttpConfigurable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.IcaFileSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Iconified;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Sized;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Titled;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Validatable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Windowed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *  Document holding the ICA file settings collected by the wizard
 */
public class IcaFileDocument extends WizardDocument implements
  IcaFileSettings,
  Titled,
  AppNameInfo,
  HttpConfigurable,
  Completable,
  Helpable,
  Windowed,
  Validatable,
  Sized,
  Iconified
{

  /**
   * The host may be null; hasCallback, cancel and ICAFileCompleted all test for that before using
   * it.
   */
  public IcaFileDocument(PluginContext context, 
                         PubAppService applicationService, 
                         HTMLFileStepListener host,
                         boolean useBuddyAsDefault,
                         String defaultPath)
  {
    super(context);
    icon = IconLoader.loadIcon(this,
      "com/pelvaro/ima/Plugins/MetaFramePubAppMgr",
      "Resources/wizard.gif", "");

    //save this
    this.applicationService = applicationService;
    this.host = host;

    // The given default path stands in as the application name until a successful read replaces it
    // with the server-side name.
    this.appName = defaultPath;

    if(this.host != null)
    {
      // Without a host, saveEnabled keeps its field default of true and useBuddyAsDefault is
      // ignored.
      saveEnabled = useBuddyAsDefault;
    }

  }


  public void startPage()
  {
    // The READ_APPLICATION operation stays open until ReadApplicationCompleted closes it, on
    // success or failure alike.
    beginOperation(OperationNames.READ_APPLICATION);
    applicationService.readApplication(
      getContext().getTargetId(),
      this);
  }


  public Object ReadApplicationCompleted(ReplyMessage reply)
  {
    PublishedAppData app = new PublishedAppData();
    // The service fills app from the reply and returns the result code; the fields below are only
    // touched when that code is success.
    ImaResult result = applicationService.InterpretReadAppReply(reply, app);
    if(result.code == ImaResult.IMA_RESULT_SUCCESS)
    {
      //server-side app name
      appName = app.getAppName();

      //to determine save password features and general info
      if((app.getFlags() & 2) != 0)
      {
        //save was enabled
        passwordSaved = true;
      }

      // Each flag is tested on its own bit, so a flags value of 10 sets both passwordSaved (bit 2)
      // and audioEnabled (bit 8), while 0 leaves both false.
      if((app.getFlags() & 8 ) != 0)
      {
        //audio enabled
        audioEnabled = true;
      }

      /////////////////////////////////////////////////////
      //save the protocol version
      protocolVersion = app.getProtocolVersion();

      setAudioMode(protocolVersion);

      //path for where to store the ICA file
    //delete the filename part of it if present
    String defaultPath = getDefaultDirectory();
    // The new path puts the server application name inside the folder of the previous shared path;
    // if that path was "/data/old.ica" and the separator resource is "/", an application named
    // "Calc" yields "/data/Calc", and the next step makes it "/data/Calc.ica".
    StringRef path =
        new StringRef(defaultPath + ResourceManager.getString("Path_Seperator") + appName);
      appendIcaExtension(path, 0 );

      setPath(path.value, 0);

      //encryption level
      encryptionLevel = app.getEncryptionLevel();

      //log on information
      String username = app.getUserName();
      String password = app.getPassword();

      //no stored credentials
      if((username.length() == 0) &&
      (password.length() == 0))
      {
      // Stored credentials count as absent only when both username and password are empty; having
      // just one of them keeps the summary enabled.
      noCredentials = true;
        summaryEnabled = false;
      }

      if(app.getAudioSetting() == 0)
      {
        // Only a stored audio setting of zero is mapped, to 3; any other stored value is not
        // copied, so audioSetting keeps its current value, which is 2 by default.
        audioSetting = 3;
      }

    //get the window settings
      windowWidth = app.getWindowWidth();
      windowHeight = app.getWindowHeight();
      // The width and height read just above stay in force unless the size type is one of the
      // preset cases below.
      imageQuality = app.getImageQuality();
      //preset window sizes override the stored width and height
      switch (app.getWindowSizeType())
      {
        // A preset type replaces the stored size; for example type 3 gives 1024 by 768 whatever
        // width and height the server stored, while a type with no case keeps the stored values.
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
        default:
          break;
      }
    }
    else
    {
      //give up and clean up a bit
      clearReadState();
    }

    // The operation is closed and the pages refreshed on both paths, so pages see either the
    // server values or the field defaults.
    endOperation(OperationNames.READ_APPLICATION);

    //all done
    updatePages();
    return null;
  } //end ReadApplicationCompleted



  public Object readFailed(ReplyMessage reply)
  {
    clearReadState();
    return null;
  } //end readFailed



  private void clearReadState()
  {
  } //end clearReadState


  public void requestIcaFile()
  {
    // The operation name here is the literal createIcaFileTitle, and ICAFileCompleted closes it
    // with the same string.
    beginOperation(createIcaFileTitle);
      applicationService.createIcaFile(getContext().getTargetId(),
        encryptionEnabled,
        windowWidth,
        windowHeight,
        imageQuality,
        encryptionLevel,
        audioMode,
        audioSetting,
        summaryEnabled,
        httpEnabled,
        summary,
        httpPort,
        finished,
        this);
  } //end requestIcaFile



  /**
   * Runs when the createIcaFile reply arrives; the service puts the file content into the vector,
   * one string per line, in order.
   */
  public Object ICAFileCompleted(ReplyMessage reply)
  {
    Vector ICAFileInfo = new Vector();
    ImaResult error = applicationService.interpretIcaFileReply(reply, ICAFileInfo);
    boolean written = false;

    if (error.code == ImaResult.IMA_RESULT_SUCCESS)
    {
      try
      {
        // The file at the shared path is opened with append set to false, so an existing file is
        // overwritten rather than extended.
        PrintWriter icaWriter =
          new PrintWriter(new FileWriter(getPath(1), false));

        for (int i = 0; i < ICAFileInfo.size(); i++)
          icaWriter.println((String)ICAFileInfo.elementAt(i));

        icaWriter.flush();
        icaWriter.close();
        // written turns true only after every line was printed and the writer closed without an
        // IOException; it decides what the host is told.
        written = true;
      }
      catch (IOException ioEx)
      {
        //the file could not be written
        MMCErrorMsg
          .getInstance().show(ResourceManager.getString("FileWriteError"),
            ResultCodes.FILE_WRITE_ERROR);
      } //end catch
    } //end if
    else if(error.code == ImaResult.IMA_RESULT_TIMEOUT)
    {
      // A timeout gets its own message and code, and any other failure code is reported as a file
      // write error.
      MMCErrorMsg.getInstance().show(
        ResourceManager.getString("IcaFileTimeOut"),
       ResultCodes.ICA_FILE_TIMEOUT);

    } //end else
    else
    {
      //an error has been reported
      MMCErrorMsg.getInstance().show(ResourceManager.getString("FileWriteError"),
      ResultCodes.FILE_WRITE_ERROR);
    } //end else

    // The steps from here run whatever the outcome, so the busy state set in startWizard is always
    // cleared and the operation closed before the wizard restarts.
    setBusy(false);

    endOperation(createIcaFileTitle);

    super.startWizard();

    //optionally continue with the HTML file wizard
    if(launchOnSave)
    {
      // The HTML wizard is handed the same shared path and the window size chosen here, with
      // saveEnabled passed on.
      PublishedAppPlugin.getInstance().showHtmlWizard(
        getContext(),
        path,
          true,
        saveEnabled,
        windowWidth,
        windowHeight);
    }

    //hand the file path back to the caller
    if(host != null)
    {
      // The host receives the path only when the file was written and null otherwise, so a null
      // result means either an error or a cancel.
      host.onIcaFileCreated(written ? path : null);
    }

    return  null;
  } //end ICAFileCompleted



  protected void registerCallbacks()
  {
    // The strings match the names of this class's two reply handlers, so renaming either method
    // means changing its string here too.
    super.registerCallback( 29,
             (short) 6,
           "ICAFileCompleted");
    super.registerCallback( 29,
             (short) 1,
           "ReadApplicationCompleted");
  } //end registerCallbacks


  /**
   * The base startWizard is not called here; it runs later from ICAFileCompleted once the service
   * has replied.
   */
  public void startWizard()
  {
    setBusy(true);
    requestIcaFile();

  }

  public void cancel()
  {
    //tell the caller that no file was written
    if(host != null)
    {
      // The host is told null before the base cancel runs, matching the failed case in
      // ICAFileCompleted.
      host.onIcaFileCreated(null);
    }

    super.cancel();
  }


  public String toString()
  {
    return "ICAFileDocument";
  }


  public boolean isSaveEnabled()
  {
    return saveEnabled;
  }


  public void setSaveEnabled( boolean saveEnabled)
  {
    this.saveEnabled = saveEnabled;
  }


  public int getWindowWidth()
  {
    return windowWidth;
  }


  public void setWindowWidth(int windowWidth)
  {
    this.windowWidth = windowWidth;
  }


  public int getWindowHeight()
  {
    return windowHeight;
  }


  public void setWindowHeight(int windowHeight)
  {
    this.windowHeight = windowHeight;
  }


  public boolean isEncryptionEnabled()
  {
    return encryptionEnabled;
  }



  public void setEncryptionEnabled(boolean encryptionEnabled)
  {
    this.encryptionEnabled = encryptionEnabled;
  }


  public byte getImageQuality()
  {
    return imageQuality;
  }


  public void setImageQuality(byte imageQuality)
  {
    this.imageQuality = imageQuality;
  }


  public byte getEncryptionLevel()
  {
    return encryptionLevel;
  }


  public void setEncryptionLevel(byte encryptionLevel)
  {
    this.encryptionLevel = encryptionLevel;
  }



  public byte getAudioMode()
  {
    return audioMode;
  }


  public void setAudioMode(byte audioMode)
  {
    this.audioMode = audioMode;
  }


  public boolean isAudioEnabled()
  {
    return audioEnabled;
  }


  public byte getProtocolVersion()
  {
    return protocolVersion;
  }


  /**
   * The index is not used; every caller gets the one static path.
   */
  public String getPath(int index)
  {
    return path;
  }


  public void setPath(String path, int index)
  {
    // Assigning to the static field changes the path seen by every instance and by
    // getDefaultDirectory.
    IcaFileDocument.path = path;
  }


  public String getHelpText(int index)
  {
    return "";
  }


  public void setHelpText(String help, int index)
  {
  }


  public String getPendingName(int index)
  {
    return pendingName;
  }


  public void setPendingName(String pendingName, int index)
  {
    this.pendingName = pendingName;
  }


  /**
   * The check ignores case, so "Report.ICA" stays as it is while "Report" becomes "Report.ica";
   * the StringRef passed in is changed in place.
   */
  public  void appendIcaExtension( StringRef path, int index)
  {
    //only add it if is not really there.
    if(!path.value.toLowerCase().endsWith(".ica"))
    {
      path.value += ".ica";
    }
  }


  public void setDescription(String description, int index)
  {
    this.description = description;
  }


  public String getDescription(int i)
  {
    return description;
  }


  public boolean isLaunchOnSave()
  {
    return launchOnSave;
  }


  public void setLaunchOnSave(boolean launchOnSave)
  {
    this.launchOnSave = launchOnSave;
  }


  public javax.swing.ImageIcon getIcon()
  {
    return icon;
  }


  public String getAppName()
  {
    return appName;
  }


  public void onStatus(String statusMessage)
  {
    //we don't do status in this wizard
  }


  public boolean validatePath(String path)
  {
    return true;
  }


  public boolean hasErrors( String path)
  {
    return false;
  }


  /**
   * IcaFileChoosePath uses this to follow the selected page path at once when a host is waiting
   * for the file.
   */
  public boolean hasCallback()
  {
    if(host == null)
    {
      return false;
    }
    return true;
  } //end hasCallback


  public boolean isSummaryEnabled()
  {
    return summaryEnabled;
  } //end isSummaryEnabled


  public void setSummaryEnabled(boolean newSummaryEnabled)
  {
    summaryEnabled = newSummaryEnabled;
  } //end setSummaryEnabled


  public byte getAudioSetting()
  {
    return audioSetting;
  } //end getAudioSetting


  public void setAudioSetting(byte newAudioSetting)
  {
    audioSetting = newAudioSetting;
  } //end setAudioSetting



  public boolean isPasswordSaved()
  {
    return passwordSaved;
  } //end isPasswordSaved



  public boolean hasNoCredentials()
  {
    return noCredentials;
  }


  public boolean isHttpEnabled()
  {
    return httpEnabled;
  }


  public void setHttpEnabled(boolean httpEnabled)
  {
    this.httpEnabled = httpEnabled;
  }


  public String getSummary()
  {
    return summary;
  }


  public void setSummary(String summary)
  {
    this.summary = summary;
  }


  public int getHttpPort()
  {
    return httpPort;
  }


  public void setHttpPort(int httpPort)
  {
    this.httpPort = httpPort;
  }


  public boolean isDirty()
  {
    return dirty;
  }


  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }


  public boolean isFinished()
  {
    return finished;
  }


  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }


  /**
   * Works from the shared static path, so the result reflects the last path set by any instance.
   */
  public static String getDefaultDirectory()
  {
    String defaultPath = "";

    //get the default path for the file browser
    //chop out the file name part
    if(path.length() != 0)
    {
      int index = path.lastIndexOf(
        ResourceManager.getString("Path_Seperator"));
      // A separator at position 0 is ignored just like a missing one; for "/x.ica" the index is 0,
      // defaultPath stays empty and the user.dir fallback below is used.
      if(index > 0 )
      {
        defaultPath = path.substring(0, index);
      }
    }

    //if there was none then set it up to something
    if(defaultPath.length() == 0)
    {
      // Also reached when no path has been set yet, since the static path starts empty.
      defaultPath = System.getProperty("user.dir");
    }

    return defaultPath;
  } //end getDefaultDirectory



  //wizard data values
  private String appName = "";  //server-side application name
  private boolean saveEnabled = true;


  /**
   * These defaults, 640 by 480, stay in effect when the server read fails or the size type has no
   * preset.
   */
  private int windowWidth = 640;
  private int windowHeight = 480;

    private byte imageQuality = 75;

    private boolean encryptionEnabled = true;
    private byte encryptionLevel = 2;

    private byte audioMode = 1;
    private byte audioSetting = 2;

  /**
   * Static, so one path is shared by all instances and usable from the static getDefaultDirectory.
   */
  private static String path = "";

  private boolean launchOnSave = false;

  private String pendingName = null;

  //service interface this object is connected to
  private PubAppService applicationService;

  private javax.swing.ImageIcon icon;
  //caller waiting for the finished file
  private HTMLFileStepListener host;

  private String description = "";

  private boolean summaryEnabled = true;
  private String summary = "";

  public static final int WIDTH = 475;
  public static final int HEIGHT = 440;

  //default is 80
  private int httpPort = 80;

  private boolean dirty = false;
  private boolean finished = false;

  private boolean passwordSaved = false;

  private boolean audioEnabled = false;

  private byte     protocolVersion = 0;

  private boolean httpEnabled = true;

  private boolean noCredentials = false;

    //the titles of the wizard pages
    public static String chooseYourPathTitle
        = ResourceManager.getString("Choose_Your_Path_ICA");
    public static String windowSizeTitle
        = ResourceManager.getString("ICA_File_Window_Size_And_Colors");
    public static String encryptionTitle
        = ResourceManager.getString("ICA_File_Encryption");
    public static String compressTitle
        = ResourceManager.getString("ICA_File_Compress");
    public static String audioTitle
        = ResourceManager.getString("ICA_File_Audio");
    public static String fileNameTitle
        = ResourceManager.getString("ICA_File_Name");
    public static String httpServerTitle
        = ResourceManager.getString("ICA_File_HTTP_Server");
    public static String writeHtmlTitle
        = ResourceManager.getString("Write_an_HTML_File");
    public static String writeIcaTitle1
        = ResourceManager.getString("Write_ICA_File1");
    public static String writeIcaTitle2
        = ResourceManager.getString("Write_ICA_File2");
    public static String summaryTitle
        = ResourceManager.getString("ICA_File_Summary");
    /**
     * Unlike the titles above, this one is a fixed literal, used only as the name that pairs
     * beginOperation with endOperation.
     */
    public static String createIcaFileTitle
        = "Create ICA File";

} //end class IcaFileDocument
