/*
 * Starts the license-assignment wizard. When triggered, it checks the count reported by the
 * current license source and may ask for confirmation. It then sends two license-group requests
 * and opens the wizard after both replies are handled. Replies come back through compare, the
 * Scorer callback this class implements. The Byte payload 0 or 1 on each request decides whether
 * that reply fills exclusiveRows or pooledRows. Those two vectors and hasGroups are shared between
 * the request and the callbacks. actionPerformed resets all three before each run.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseService;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.LicenseMgr.model.WizardGroupRow;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AssignLicensesAction extends BaseAction implements Scorer {
  private final LicenseMenuBuilder manager;
  /**
   * Source fixed at construction. When it is null, resolveSource looks one up from the host on
   * every call.
   */
  LicenseInfo licenseSource;
  LicenseService licenseService;
  /**
   * Rows from the reply to the request sent with payload 1. Stays null until compare has handled
   * that reply.
   */
  Vector pooledRows;
  /**
   * Rows from the reply to the request sent with payload 0. Stays null until compare has handled
   * that reply.
   */
  Vector exclusiveRows;
  /**
   * Set when any reply succeeded with a non-empty group list, even if every group was later
   * filtered out. openWizard uses it to choose error 860 over 859.
   */
  boolean hasGroups;

  public AssignLicensesAction(LicenseMenuBuilder manager,
                              String label,
                              LicenseInfo source) {
    super(label,
            LicenseMenuBuilder.getAssignIcon(manager),
            LicenseMenuBuilder.getAssignDisabledIcon(manager));
    this.manager = manager;
    this.licenseService = LicenseMenuBuilder.getHost(this.manager).getLicenseSal();
    pooledRows = null;
    exclusiveRows = null;
    hasGroups = false;
    licenseSource = source;
  }

  /**
   * Tries, in order, the fixed source, the host's server licenses page and the product page. The
   * connection page replaces the product page when the product page is null or its count is 1. The
   * result can be null.
   */
  private LicenseInfo resolveSource() {

    if (licenseSource != null) {
      return licenseSource;
    }
    LicenseInfo source = LicenseMenuBuilder.getHost(manager).getServerLicensesPage();
    if (source != null) {
      return source;
    }
    if (((source = LicenseMenuBuilder.getHost(manager).getProductPage()) == null) ||
            (source.getCount() == 1)) {
      source = LicenseMenuBuilder.getHost(manager).getConnectionPage();
    }
    return source;
  }

  public void actionPerformed(ActionEvent event) {
    // Clearing both vectors makes compare wait for two new replies, so a reply from this run never
    // pairs with a vector left from an earlier run.
    exclusiveRows = null;
    pooledRows = null;
    hasGroups = false;
    LicenseInfo source = resolveSource();
    // A null source counts as 1. Like 0 and any count outside 2 to 4, it skips the confirmation
    // and goes straight to the requests.
    int status = (source != null ? source.getCount() : 1);
    if ((status == 2) ||
            (status == 3) ||
            (status == 4)) {
      String title = LicenseMenuBuilder.getHost(manager).getResourceString("CONFIRM_TITLE");
      String key;
      if (status == 2) {
        key = "NO_ASSIGNABLE_LICENSES_WARNING";
      } else if (status == 3) {
        key = "ALL_LICENSES_ASSIGNED_WARNING";
      } else {
        key = "UNLIMITED_LICENSE_WARNING";
      }
      String msg = LicenseMenuBuilder.getHost(manager).getResourceString(key);
      int selectedValue =
              ImaContext.getService().showChoice(
                      msg,
                      title,
                      0,
                      3);

      // Any answer other than 0 cancels before either request is sent.
      if (selectedValue != 0) {
        return;
      }
    }
    //  read pooled and exclusive groups; the cookie 0 collects exclusive rows, 1 pooled rows
    int siteId = LicenseMenuBuilder.getHost(manager).isMfCompatible() ? 1 : 0;

    // The two replies may arrive in either order; compare uses the cookie to decide where
    // each reply's rows go.
    licenseService.requestLicenseGroups(this, (byte) 0,
            siteId, new Byte((byte) 0));

    licenseService.requestLicenseGroups(this, (byte) 1,
            siteId, new Byte((byte) 1));
  }

  /**
   * Handles one reply. Payload byte 0 puts rows into a fresh exclusiveRows and any other value
   * into a fresh pooledRows. It keeps only groups whose serialNumber is not -1 and whose count
   * exceeds assigned. For example, count 10 with assigned 7 is kept and count 10 with assigned 10
   * is dropped. Returns the result's value.
   */
  public int compare(ImaEvent cookie) {
    List list = new ArrayList();
    Vector vector;

    byte mode = ((Byte) cookie.getPayload()).byteValue();
    if (mode == 0) {
      // The vector exists before the fetch, so it is non-null even if the fetch fails, and the
      // other reply can still open the wizard.
      vector = exclusiveRows = new Vector();
    } else {
      vector = pooledRows = new Vector();
    }

    OperationResult result = licenseService.Get_License_Groups_R(cookie, list);
    // Rows are built from the list whether or not isSuccess is true; only hasGroups depends on
    // success.
    if (result.isSuccess() && !list.isEmpty()) hasGroups = true;
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      LicenseGroup details = (LicenseGroup) it.next();

      // only valid groups that still have unassigned licenses
      if ((details.serialNumber != -1) &&
              (details.count > details.assigned)) {
        WizardGroupRow row = new WizardGroupRow(details);
        vector.add(row);
      }
    }
    // Only the second reply of a run finds both vectors set, so openWizard runs once per run.
    if ((exclusiveRows != null) && (pooledRows != null)) {
      openWizard();
    }
    return result.value;
  }


  private void openWizard() {
    if (exclusiveRows.isEmpty() && pooledRows.isEmpty()) {
      // Both lists are empty here. 860 means some reply had groups but none were still assignable;
      // 859 means no reply returned any group.
      LicenseMenuBuilder.getHost(manager).showErrorCode(hasGroups ?
              860 : 859);
    } else {
      LicenseInfo source = resolveSource();
      // Status is read again. A count of 0 passes the source to the model and jumps the wizard to
      // step 3; otherwise the model gets null and only the buttons are refreshed.
      int status = (source != null ? source.getCount() : 1);
      final WizardPanel wizard = new WizardPanel();
      String title = LicenseMenuBuilder.getHost(manager).getResourceString("NEW_ASSIGNMENT_WIZARD");

      final LicenseAssignModel model = new LicenseAssignModel(
              (status == 0) ? source : null,
              pooledRows,
              exclusiveRows);
      model.setNavigator(wizard);

      final AssignLicensePage page1 = new AssignLicensePage(model);
      final LicenseTablePage page2 = new LicenseTablePage(model);
      final LicenseListPage page3 = new LicenseListPage(model);
      final LicenseDetailsPage page4 = new LicenseDetailsPage(model);
      wizard.addPageComponent(LicenseStrings.getWizardStep1(), page1);
      wizard.addPageComponent(LicenseStrings.getWizardStep2(), page2);
      wizard.addPageComponent(LicenseStrings.getWizardStep3(), page3);
      wizard.addPageComponent(LicenseStrings.getWizardStep4(), page4);
      ComponentItem wizd = new ComponentItem(LicenseMenuBuilder.getHost(manager),
              title, wizard);
      // 0x20 is ORed into the current status, so the other status bits are kept.
      wizd.setStatus(wizd.getStatus() | 0x20);
      wizd.markDirty(true);
      model.setItem(wizd);
      if (status == 0) {
        wizard.navigate(LicenseStrings.getWizardStep3(), true);
      } else {
        wizard.refreshButtons();
      }
      model.closeForWindow(ImaContext.getService().getMainFrame());
    }
  }
}
