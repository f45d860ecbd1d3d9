package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This view is shown when printing a document.
 */
public class PrintProgressView extends BaseView implements StringEventListener, PageListener {
  /** Dialog for showing the current progress. */
  protected ComponentItem progressDialog;
  /** The current print job. */
  protected ResourceTreeNode printJob;
  /** The currently active print wrapper. */
  protected PrintingWrapper printController;
  /** The current progress bar. */
  protected PrintProgressBar progressBar;
  /** The number of pages that have been done so far. */
  protected int pagesDone;
  /** The total number of pages. */
  protected int totalPages;
  /** The last page to print. */
  protected int lastPage;
  /** The pages that have been printed. */
  protected Vector printedPages;
  /** View size. */
  protected Dimension viewSize = new Dimension(300, 80);

  /** Create a panel with widgets to be used in printing ************************ */
  public PrintProgressView(ResourceTreeNode aPrintJob, PrintingWrapper aPrintController) {
    this.printJob = aPrintJob;
    this.printController = aPrintController;
    this.pagesDone = 0;
    // totalPages is read once here. It feeds the progress label and the check that closes the
    // dialog.
    this.totalPages = printController.getPagesToPrint();
    this.lastPage = -1;
    this.printedPages = new Vector();

    // The panel must exist before the listener is registered, because pageStarting writes to
    // progressBar.
    buildPanel();

    // Listen for page events
    printController.getScaledPrint().addListener((PageListener) this);

    // Add to a dialog
    progressDialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("PRINTING_PROGRESS_TITLE"), this, this);
    progressDialog.setPriority(32);
    progressDialog.setPriority(1);
    progressDialog.setStatus(progressDialog.getStatus() & ~1);
    progressDialog.markDirty(true);
    setPendingAction(progressDialog);
    CancelPrintHandler abortHandler = new CancelPrintHandler(this, 4);
    progressDialog.setValidator(abortHandler);
    // Show the dialog
    ImaContext.getService().showDialog(progressDialog, printJob);
  }

  /** Create widgets ******************************* */
  protected void buildPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    progressBar = new PrintProgressBar(this, RmPlugin.getString("PRINTING_PROGRESS_PRINTING"), 0, 120);
    panel.add(progressBar, BorderLayout.CENTER);
    this.add(panel);
    this.setMinimumSize(viewSize);
    this.setPreferredSize(viewSize);
    this.setMaximumSize(viewSize);
  }

  // **************** PageListener interface *****************/
  @Override
  public void pageStarting(int aPageIndex) {
    // Listener indices start at zero, but printedPages and lastPage hold page numbers starting at
    // one. For example, index 0 is page 1.
    int realPageNo = aPageIndex + 1;

    boolean pageFound = false;

    // A page that is started again is already in printedPages and is ignored, so pagesDone counts
    // each page once.
    for (int i = 0; i < printedPages.size(); i++) {
      if (((Integer) printedPages.elementAt(i)).intValue() == realPageNo) {
        pageFound = true;
        break;
      }
    }

    if (!pageFound) {
      printedPages.add(new Integer(realPageNo));
      // lastPage ties the next completion event to this start. A value of -1 means no page is in
      // progress.
      lastPage = realPageNo;

      pagesDone++;
      String pages = new Integer(pagesDone).toString();
      String nofPages = new Integer(totalPages).toString();
      String progress = RmPlugin.getFormattedString("PRINTING_PROGRESS_PAGE", new String[] { pages, nofPages });

      progressBar.setLabelText(progress);
      progressBar.start();
    }
  }

  @Override
  public void pageCompleted(int aPageIndex) {
    // Completions for any other page are ignored, so a repeated page neither stops the bar nor
    // closes the dialog early.
    if ((aPageIndex + 1) == lastPage) {
      progressBar.stop();
      // Print job done ?
      if (pagesDone >= totalPages) {
        // If so, dismiss the print progress dialog
        close();
      }
      // Resetting lastPage makes a second completion for the same page a no-op.
      lastPage = -1;
    }
  }

  /** **************** Dialog listener callbacks *************************** */
  @Override
  public void setActive2(boolean isActive) {}

  @Override
  public boolean setExpanded(boolean userGesture) {
    return true;
  }

  @Override
  public void onFocus() {
  }

  @Override
  public void onAdd(String info) {
  }

  @Override
  public void onRename(String warning) {
  }

  @Override
  public void onDelete(String action) {
    onFocus();
    // Execute printing thread
    Thread printThread = new Thread(new PrintJobRunner(this, this, printController));
    // Printing runs on a new thread, not on the thread that delivered the dialog action.
    printThread.start();
  }

  public void showProgress() {
    ImaContext.getService().showDialog(progressDialog, printJob);
  }

  @Override
  public void onSelect(String aMessage) {
  }

  // Stops the progress bar, detaches from the print and dismisses the dialog
  public void close() {
    if (progressBar != null) {
      progressBar.stop();
    }
    if (printController != null) {
      // Once detached, later page events no longer reach this view.
      printController.getScaledPrint().removeListener(this);
    }
    if (printedPages != null) {
      printedPages.removeAllElements();
    }
    ImaContext.getService().closeDialog(progressDialog);
  }

  @Override
  public String toString() {
    return "PrintProgressView:";
  }
}
