/*
 * Declares the billing operations of the plugin as one interface with no implementation: fees,
 * report options, cost centres, billing reports, user and domain accounts, credit and totals. Each
 * method that takes a Scorer session has an overload with the same leading parameters plus a
 * trailing Object options argument. Replies, and a group of calls that take an ImaEvent instead of
 * a session, receive LongValue, BooleanValue, StringValue and IntValue holders or raw Vector and
 * List collections. Every method returns an OperationResult and none declares a checked exception,
 * so failure reaches callers only through that result or an unchecked exception.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing3;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;
import java.util.Vector;

// Request methods take a session and return at once; the matching *_R methods take the reply message.
public interface BillingService
{

    /**
     * Takes nothing but the session, so the request itself carries no fee figures. The matching
     * reply, GetFees_R, has eleven holders: five LongValue fees, three BooleanValue timeout flags
     * and three StringValue strings.
     */
    public OperationResult getFees(Scorer io_Session);

    public OperationResult getFees(Scorer io_Session,
                      Object i_Options);

    /**
     * Fees come here in the order Total, InitialTrans, ExtraUserAccount, Loc, Subscription, while
     * getFeeSchedule, addUserAccount and updateCostCentreSettings take Loc before
     * ExtraUserAccount. Copying these holders into the long parameters of those methods by
     * position therefore swaps the Loc and ExtraUserAccount fees, and since both are long the
     * compiler does not catch it. The three timeout flags follow, then cost centre ID, currency
     * and fee text as StringValue.
     */
    public OperationResult GetFees_R(ImaEvent i_rMessage,
                        LongValue io_fiTotalFees,
                        LongValue io_fiInitialTransFee,
                        LongValue io_fiExtraUserAccountFee,
                        LongValue io_fiLocFee,
                        LongValue io_fiSubscriptionFee,
                        BooleanValue io_iQuickResponseTimeout,
                        BooleanValue io_iAsyncResponseTimeout,
                        BooleanValue io_iTotalResponseTimeout,
                        StringValue io_sCostCentreId,
                        StringValue io_sCurrency,
                        StringValue io_sFeeText);

    /**
     * Takes the fee figures as plain long, boolean and String values rather than holders, in the
     * order Total, InitialTrans, Loc, ExtraUserAccount, Subscription. The three flags and three
     * strings carry only numbered names, i_b1 to i_b3 and i_s1 to i_s3, so nothing in the
     * signature says what each one means and callers depend on position alone.
     */
    public OperationResult getFeeSchedule(Scorer io_Session,
                             long i_fiTotalFees,
                             long i_fiInitialTransFee,
                             long i_fiLocFee,
                             long i_fiExtraUserAccountFee,
                             long i_fiSubscriptionFee,
                             boolean i_b1,
                             boolean i_b2,
                             boolean i_b3,
                             String i_s1,
                             String i_s2,
                             String i_s3);

    /**
     * Same parameters as the overload above plus a trailing Object; because the interface fixes no
     * type for it, any object or null type-checks here and in every other options overload.
     */
    public OperationResult getFeeSchedule(Scorer io_Session,
                             long i_fiTotalFees,
                             long i_fiInitialTransFee,
                             long i_fiLocFee,
                             long i_fiExtraUserAccountFee,
                             long i_fiSubscriptionFee,
                             boolean i_b1,
                             boolean i_b2,
                             boolean i_b3,
                             String i_s1,
                             String i_s2,
                             String i_s3,
                             Object i_Options);

    /**
     * Takes only the reply message. Nothing comes back except the OperationResult.
     */
    public OperationResult SetFees_R(ImaEvent i_rMessage);

    /**
     * GetReportOptions_R takes a single IntValue, so the reply side of this pair has room for one
     * int rather than a collection of options.
     */
    public OperationResult getReportOptions(Scorer io_Session);

    public OperationResult getReportOptions(Scorer io_Session,
                               Object i_Options);

    public OperationResult GetReportOptions_R(ImaEvent i_rMessage, IntValue i_ReportOptions);

    /**
     * Selects one option by int index. The interface fixes no range or base for index, so a
     * negative or oversized value compiles, and how it is handled is left to the implementation.
     */
    public OperationResult getReportOption(Scorer io_Session, int index);

    public OperationResult getReportOption(Scorer io_Session, int index, Object i_Options);

    /**
     * Like SetFees_R, it takes only the reply message and no holder, so no data comes back through
     * its arguments.
     */
    public OperationResult SetReportOptions_R(ImaEvent i_rMessage);

    /**
     * GetCostCentreNames_R takes the names in one raw Vector, so the compiler does not check that
     * its elements are Strings.
     */
    public OperationResult getCostCentreNames(Scorer io_Session);

    public OperationResult getCostCentreNames(Scorer io_Session,
                                 Object i_Options);

    public OperationResult GetCostCentreNames_R(ImaEvent i_rMessage, Vector io_CostCentreNames);

    /**
     * Identifies the cost centre by its name as a String, whereas AddCostCentre_R and
     * deleteCostCentre identify one by client ID.
     */
    public OperationResult getCostCentre(Scorer io_Session,
                            String i_sCostCentre);

    public OperationResult getCostCentre(Scorer io_Session,
                            String i_sCostCentre, Object i_Options);

    /**
     * These eight collections follow one fixed order, which listCostCentreMembers, editCostCentre,
     * addDomainAccount and updateDomainAccount reuse: Aliases and UserGroups as List, then
     * ClientBillingRules, DomainBillingRules, DomainPromotions, ApplicationPromotions, TimeClasses
     * and RequestClassRules as Vector. Vector implements List, so a Vector also compiles in the
     * Aliases or UserGroups slot, and the six Vectors are interchangeable to the compiler. Only
     * argument order keeps the collections apart.
     */
    public OperationResult GetCostCentreMembers_R(ImaEvent i_rMessage,
                                     List io_Aliases,
                                     List io_UserGroups,
                                     Vector io_ClientBillingRules,
                                     Vector io_DomainBillingRules,
                                     Vector io_DomainPromotions,
                                     Vector io_ApplicationPromotions,
                                     Vector io_TimeClasses,
                                     Vector io_RequestClassRules);

    /**
     * Sends the cost-centre name followed by the eight-collection block in the order set by
     * GetCostCentreMembers_R. The interface says nothing on whether a null or empty collection is
     * accepted in any slot.
     */
    public OperationResult listCostCentreMembers(Scorer io_Session,
                                    String i_sCostCentre,
                                    List i_Aliases,
                                    List i_UserGroups,
                                    Vector i_ClientBillingRules,
                                    Vector i_DomainBillingRules,
                                    Vector i_DomainPromotions,
                                    Vector i_ApplicationPromotions,
                                    Vector i_TimeClasses,
                                    Vector i_RequestClassRules);

    public OperationResult listCostCentreMembers(Scorer io_Session,
                                    String i_sCostCentre,
                                    List i_Aliases,
                                    List i_UserGroups,
                                    Vector i_ClientBillingRules,
                                    Vector i_DomainBillingRules,
                                    Vector i_DomainPromotions,
                                    Vector i_ApplicationPromotions,
                                    Vector i_TimeClasses,
                                    Vector i_RequestClassRules,
                                    Object i_Options);

    /**
     * Receives a single StringValue named for the client ID, the same key that deleteCostCentre
     * and DeleteCostCentre_R use.
     */
    public OperationResult AddCostCentre_R(ImaEvent i_rMessage, StringValue i_sClientID);

    /**
     * Its parameter list is identical to that of listCostCentreMembers, so calling one in place of
     * the other compiles without complaint. EditCostCentre_R takes only the reply message.
     */
    public OperationResult editCostCentre(Scorer io_Session,
                             String i_sCostCentre,
                             List i_Aliases,
                             List i_UserGroups,
                             Vector i_ClientBillingRules,
                             Vector i_DomainBillingRules,
                             Vector i_DomainPromotions,
                             Vector i_ApplicationPromotions,
                             Vector i_TimeClasses,
                             Vector i_RequestClassRules);

    public OperationResult editCostCentre(Scorer io_Session,
                             String i_sCostCentre,
                             List i_Aliases,
                             List i_UserGroups,
                             Vector i_ClientBillingRules,
                             Vector i_DomainBillingRules,
                             Vector i_DomainPromotions,
                             Vector i_ApplicationPromotions,
                             Vector i_TimeClasses,
                             Vector i_RequestClassRules,
                             Object i_Options);

    public OperationResult EditCostCentre_R(ImaEvent i_rMessage);

    /**
     * The old name comes before the new one, and both are String, so a swapped pair still
     * compiles. RenameCostCentre_R receives the two names back as StringValue in the same
     * old-then-new order.
     */
    public OperationResult renameCostCentre(Scorer io_Session,
                               String i_sOldCostCentre,
                               String i_sNewCostCentre);

    public OperationResult renameCostCentre(Scorer io_Session,
                               String i_sOldCostCentre,
                               String i_sNewCostCentre,
                               Object i_Options);

    public OperationResult RenameCostCentre_R(ImaEvent i_rMessage, StringValue io_sOldCostCentre, StringValue io_sNewCostCentre);

    /**
     * Takes one String client ID, and DeleteCostCentre_R holds that same value as a StringValue.
     */
    public OperationResult deleteCostCentre(Scorer io_Session,
                               String i_sClientID);

    public OperationResult deleteCostCentre(Scorer io_Session,
                               String i_sClientID,
                               Object i_Options);

    public OperationResult DeleteCostCentre_R(ImaEvent i_rMessage, StringValue io_sClientID);

    /**
     * The report requests share a leading sequence: folder HexId, int report type,
     * all-cost-centres flag, year and month as separate ints, then cost centre, report name and
     * comments. The interface fixes neither the month base nor the valid report types. ReportCodes
     * defines short constants 1 to 31, but every report type here is an int, so nothing links the
     * two at compile time. i_iBatchSize sits after the two Lists, with no range given.
     */
    public OperationResult generateDomainBillingReport(Scorer io_Session,
                                          HexId i_FolderId,
                                          int i_iReportType,
                                          boolean i_bAllCostCentres,
                                          int i_iYear,
                                          int i_iMonth,
                                          String i_sCostCentre,
                                          String i_sReportName,
                                          String i_sComments,
                                          List i_Domain,
                                          List i_ColumnConfig,
                                          int i_iBatchSize,
                                          String i_sCurrency,
                                          String i_sFeeDescription,
                                          List i_BillingClasses,
                                          List i_BillingClassValues,
                                          Vector i_Promotions,
                                          Vector i_TotalValues,
                                          Vector i_CostCentreRules,
                                          Vector i_DomainRules);

    public OperationResult generateDomainBillingReport(Scorer io_Session,
                                          HexId i_FolderId,
                                          int i_iReportType,
                                          boolean i_bAllCostCentres,
                                          int i_iYear,
                                          int i_iMonth,
                                          String i_sCostCentre,
                                          String i_sReportName,
                                          String i_sComments,
                                          List i_Domain,
                                          List i_ColumnConfig,
                                          int i_iBatchSize,
                                          String i_sCurrency,
                                          String i_sFeeDescription,
                                          List i_BillingClasses,
                                          List i_BillingClassValues,
                                          Vector i_Promotions,
                                          Vector i_TotalValues,
                                          Vector i_CostCentreRules,
                                          Vector i_DomainRules,
                                          Object i_Options);

    /**
     * Takes the field names as a List and the billing data values as a Vector, then two IntValue
     * holders for domain and cost-centre values. In GenerateBillingReportByCostCentre_R the values
     * slot is an IntValue instead.
     */
    public OperationResult GenerateBillingReportByDomain_R(ImaEvent i_rMessage,
                                              List io_BillingDataFields,
                                              Vector io_BillingDataValues,
                                              IntValue io_DomainValues,
                                              IntValue io_CostCentreValues);

    /**
     * Compared with generateDomainBillingReport, it takes a client ID in place of a cost-centre
     * name, a List of billing fields in place of domains, and a single fee text. Promotions is its
     * only rule collection, and it has no currency, billing-class, totals or rule-vector
     * arguments.
     */
    public OperationResult generateCostCentreBillingReport(Scorer io_Session,
                                              HexId i_FolderId,
                                              int i_iReportType,
                                              boolean i_bAllCostCentres,
                                              int i_iYear,
                                              int i_iMonth,
                                              String i_sClientID,
                                              String i_sReportName,
                                              String i_sComments,
                                              List i_BillingFields,
                                              List i_ColumnConfig,
                                              int i_iBatchSize,
                                              String i_sFeeText,
                                              Vector i_Promotions);

    public OperationResult generateCostCentreBillingReport(Scorer io_Session,
                                              HexId i_FolderId,
                                              int i_iReportType,
                                              boolean i_bAllCostCentres,
                                              int i_iYear,
                                              int i_iMonth,
                                              String i_sClientID,
                                              String i_sReportName,
                                              String i_sComments,
                                              List i_BillingFields,
                                              List i_ColumnConfig,
                                              int i_iBatchSize,
                                              String i_sFeeText,
                                              Vector i_Promotions,
                                              Object i_Options);

    /**
     * io_BillingDataValues here is an IntValue holding one int, whereas the domain report's reply
     * returns billing data values in a Vector. Code shared between the two replies cannot treat
     * this argument the same way.
     */
    public OperationResult GenerateBillingReportByCostCentre_R(ImaEvent i_rMessage,
                                                  List io_BillingDataFields,
                                                  Vector io_TransactionList,
                                                  IntValue io_BillingDataValues,
                                                  IntValue io_BillingDataPromotions);

    /**
     * Selects rows by folder and a single year and month. markBilledRange instead takes a report
     * type and an end year and month, and no start month appears among its arguments.
     */
    public OperationResult markBilled(Scorer io_Session,
                         HexId i_FolderId,
                         int i_iYear,
                         int i_iMonth);


    public OperationResult markBilled(Scorer io_Session,
                         HexId i_FolderId,
                         int i_iYear,
                         int i_iMonth,
                         Object i_Options);

    public OperationResult MarkAsBilled_R(ImaEvent i_rMessage);

    /**
     * Only the end of the range, i_iToYear and i_iToMonth, is passed, together with a report type
     * that markBilled does not take.
     */
    public OperationResult markBilledRange(Scorer io_Session,
                              HexId i_FolderId,
                              int i_iReportType,
                              int i_iToYear,
                              int i_iToMonth);

    public OperationResult markBilledRange(Scorer io_Session,
                              HexId i_FolderId,
                              int i_iReportType,
                              int i_iToYear,
                              int i_iToMonth,
                              Object i_Options);

    public OperationResult CancelReportGeneration_R(ImaEvent i_rMessage);

    /**
     * Takes the same folder, year and month triple as markBilled, so a caller holding those three
     * values can pass them unchanged to both calls.
     */
    public OperationResult releaseReportRows(Scorer io_Session,
                                HexId i_FolderId,
                                int i_iYear,
                                int i_iMonth);

    public OperationResult releaseReportRows(Scorer io_Session,
                                HexId i_FolderId,
                                int i_iYear,
                                int i_iMonth,
                                Object i_Options);

    public OperationResult ReportViewClosed_R(ImaEvent i_rMessage);

    /**
     * Takes nothing beyond the session, like getFees and getReportOptions.
     */
    public OperationResult getBillingStatus(Scorer io_Session);

    public OperationResult getBillingStatus(Scorer io_Session, Object i_Options);

    /**
     * Takes a ImaEvent instead of a session and has no Options overload. The same holds for
     * every method below that takes a ImaEvent without the _R suffix.
     */
    public OperationResult getAccountSummary(ImaEvent i_rMessage,
                                Vector io_Data,
                                Vector io_Balance);

    /**
     * Identifies the account by a String user ID. No reply method in this interface is named for
     * user accounts.
     */
    public OperationResult getUserAccount(Scorer io_Session,
                             String i_sUserId);

    public OperationResult getUserAccount(Scorer io_Session,
                             String i_sUserId,
                             Object i_Options);

    /**
     * The fee holders come in yet another order: InitialTrans, Subscription, ExtraUserAccount,
     * Loc, Total. All are LongValue, so filling them by position from GetFees_R mixes up the fees
     * without a compile error. Three template StringHolders follow, then one Vector and nine
     * Lists.
     */
    public OperationResult updateBillingSettings(ImaEvent i_rMessage,
                                    LongValue i_InitialTransFee,
                                    LongValue i_SubscriptionFee,
                                    LongValue i_ExtraUserAccountFee,
                                    LongValue i_LocFee,
                                    LongValue i_TotalFees,
                                    BooleanValue i_QuickResponseTimeout,
                                    BooleanValue i_AsyncResponseTimeout,
                                    BooleanValue i_TotalResponseTimeout,
                                    StringValue i_AnonymousUserTemplate,
                                    StringValue i_ApplicationDomainTemplate,
                                    StringValue i_ClientDomainTemplate,
                                    Vector i_ClientBillingRules,
                                    List i_AnonCABillRules,
                                    List i_AnonClientPromotions,
                                    List i_ClientDomCABillRule,
                                    List i_DomCAClientPromotions,
                                    List i_AnonDCABillRules,
                                    List i_AnonAppPromotions,
                                    List i_AppDCABillRules,
                                    List i_DomDCAAppPromotions,
                                    List i_AppDomDCABillRules);

    /**
     * Fees follow the getFeeSchedule order (Total, InitialTrans, Loc, ExtraUserAccount,
     * Subscription), not the order used by updateBillingSettings or GetFees_R. After the three
     * numbered flags come ID, password and alias as three adjacent Strings. Then come one Vector
     * of client billing rules and nine raw Lists, so any two of those Lists can be swapped without
     * a compile error.
     */
    public OperationResult addUserAccount(Scorer io_Session,
                             String i_sUserName,
                             long i_fiTotalFees,
                             long i_fiInitialTransFee,
                             long i_fiLocFee,
                             long i_fiExtraUserAccountFee,
                             long i_fiSubscriptionFee,
                             boolean i_b1,
                             boolean i_b2,
                             boolean i_b3,
                             String i_sID,
                             String i_sPassword,
                             String i_sAlias,
                             Vector i_ClientBillingRules,
                             List i_BillingRules,
                             List i_Promotions,
                             List i_DomCaBillingRules,
                             List i_DomCaPromotions,
                             List i_AnonBillingRules,
                             List i_AnonAppPromotions,
                             List i_AnonCaBillRules,
                             List i_AppDomCaPromotions,
                             List i_DomAppDomCaRules);

    public OperationResult addUserAccount(Scorer io_Session,
                             String i_sUserName,
                             long i_fiTotalFees,
                             long i_fiInitialTransFee,
                             long i_fiLocFee,
                             long i_fiExtraUserAccountFee,
                             long i_fiSubscriptionFee,
                             boolean i_b1,
                             boolean i_b2,
                             boolean i_b3,
                             String i_sID,
                             String i_sPassword,
                             String i_sAlias,
                             Vector i_ClientBillingRules,
                             List i_BillingRules,
                             List i_Promotions,
                             List i_DomCaBillingRules,
                             List i_DomCaPromotions,
                             List i_AnonBillingRules,
                             List i_AnonAppPromotions,
                             List i_AnonCaBillRules,
                             List i_AppDomCaPromotions,
                             List i_DomAppDomCaRules,
                             Object i_Options);

    /**
     * Source comes before destination, and both are StringValue, so position alone tells them
     * apart. transferCredit uses the same from-then-to order.
     */
    public OperationResult moveCostCentre(ImaEvent i_rMessage,
                             StringValue i_sFromCostCentre,
                             StringValue i_sToCostCentre);

    /**
     * Fee order matches getFeeSchedule. Three booleans follow the fees (low limit, high limit,
     * i_b1), but i_b2 and i_b3 come last, after the nine Lists, so the five flags sit in two
     * separate groups. i_sTimestamp is a plain String with no format fixed here, and a fee text
     * String comes just before it.
     */
    public OperationResult updateCostCentreSettings(Scorer io_Session,
                                       String i_sClientID,
                                       String i_sParentID,
                                       long i_fiTotalFees,
                                       long i_fiInitialTransFee,
                                       long i_fiLocFee,
                                       long i_fiExtraUserAccountFee,
                                       long i_fiSubscriptionFee,
                                       boolean i_bLowLimitEnabled,
                                       boolean i_bHighLimitEnabled,
                                       boolean i_b1,
                                       String i_sCurrency,
                                       String i_sFeeText,
                                       String i_sTimestamp,
                                       Vector i_ClientBillingRules,
                                       List i_AnonCAClientBillingRules,
                                       List i_AnonClientPromotions,
                                       List i_ClientDomCaRules,
                                       List i_DomCaClientPromotions,
                                       List i_AnonDomCaBillingRules,
                                       List i_AnonAppPromotions,
                                       List i_AppDomCaBillingRules,
                                       List i_DomAppDomCaPromotions,
                                       List i_AppAnonDomCaBillingRules,
                                       boolean i_b2,
                                       boolean i_b3);

    public OperationResult updateCostCentreSettings(Scorer io_Session,
                                       String i_sClientID,
                                       String i_sParentID,
                                       long i_fiTotalFees,
                                       long i_fiInitialTransFee,
                                       long i_fiLocFee,
                                       long i_fiExtraUserAccountFee,
                                       long i_fiSubscriptionFee,
                                       boolean i_bLowLimitEnabled,
                                       boolean i_bHighLimitEnabled,
                                       boolean i_b1,
                                       String i_sCurrency,
                                       String i_sFeeText,
                                       String i_sTimestamp,
                                       Vector i_ClientBillingRules,
                                       List i_AnonCAClientBillingRules,
                                       List i_AnonClientPromotions,
                                       List i_ClientDomCaRules,
                                       List i_DomCaClientPromotions,
                                       List i_AnonDomCaBillingRules,
                                       List i_AnonAppPromotions,
                                       List i_AppDomCaBillingRules,
                                       List i_DomAppDomCaPromotions,
                                       List i_AppAnonDomCaBillingRules,
                                       boolean i_b2,
                                       boolean i_b3,
                                       Object i_Options);

    public OperationResult listReports(ImaEvent i_rMessage);

    /**
     * Identifies a report by name and timestamp, both String, so swapping them compiles.
     * Timestamps here and in getBillingSummary, getAccountBalance, getCostCentreTotals,
     * getDomainTotals, updateCostCentreSettings and updateDomainAccount are all string-typed, and
     * no format is fixed by this interface.
     */
    public OperationResult getReportDetails(Scorer io_Session,
                               String i_sReportName,
                               String i_sTimestamp);

    public OperationResult getReportDetails(Scorer io_Session,
                               String i_sReportName,
                               String i_sTimestamp,
                               Object i_Options);

    /**
     * The timespan is a StringValue, so its form is not fixed by the type.
     */
    public OperationResult getCostCentreBalance(ImaEvent i_rMessage,
                                   StringValue i_sCostCentre,
                                   StringValue i_sTimespan);

    /**
     * Besides the user-group ID, it takes two raw Vectors. i_sCostCentre shares its name with
     * String cost-centre parameters elsewhere, but here it is a Vector.
     */
    public OperationResult getUserCostCentres(Scorer io_Session,
                                 String i_UserGroupId,
                                 Vector i_Ssessions,
                                 Vector i_sCostCentre);

    public OperationResult getUserCostCentres(Scorer io_Session,
                                 String i_UserGroupId,
                                 Vector i_Ssessions,
                                 Vector i_sCostCentre,
                                 Object i_Options);

    public OperationResult getCostCentreInfo(ImaEvent i_rMessage, StringValue i_sClientID);

    public OperationResult getDomainList(Scorer io_Session);

    public OperationResult getDomainList(Scorer io_Session, Object i_Options);

    /**
     * Takes three raw Vectors for transactions, time used and key used. The signature does not say
     * whether they are index-aligned.
     */
    public OperationResult getCostCentreUsage(ImaEvent i_rMessage,
                                 Vector io_TransactionList,
                                 Vector io_TimeUsed,
                                 Vector io_KeyUsed);

    public OperationResult getUserBilling(Scorer io_Session,
                             String i_sUserId);

    public OperationResult getUserBilling(Scorer io_Session,
                             String i_sUserId,
                             Object i_Options);

    /**
     * Search criteria arrive as two Lists, and six Vectors follow, named for the parent ID, cost
     * centre, total fee and the three timeout fields seen in GetFees_R. Because the Vectors are
     * raw, element types such as those held in i_TotalFees are not fixed here.
     */
    public OperationResult searchCostCentres(ImaEvent i_rMessage,
                                List i_Searchstrings,
                                List i_SearchID,
                                Vector i_ParentID,
                                Vector i_Costcentres,
                                Vector i_TotalFees,
                                Vector i_QuickResponseTimeout,
                                Vector i_AsyncResponseTimeout,
                                Vector i_TotalResponseTimeout);

    /**
     * The domain name comes first, then the shared eight-collection block, with the comment String
     * last. updateDomainAccount puts its comment before the block instead, so arguments moved
     * between the two calls must be reordered.
     */
    public OperationResult addDomainAccount(Scorer io_Session,
                               String i_sDomainName,
                               List i_Aliases,
                               List i_UserGroups,
                               Vector i_ClientBillingRules,
                               Vector i_DomainBillingRules,
                               Vector i_DomainPromotions,
                               Vector i_ApplicationPromotions,
                               Vector i_TimeClasses,
                               Vector i_RequestClassRules,
                               String i_sComment);

    public OperationResult addDomainAccount(Scorer io_Session,
                               String i_sDomainName,
                               List i_Aliases,
                               List i_UserGroups,
                               Vector i_ClientBillingRules,
                               Vector i_DomainBillingRules,
                               Vector i_DomainPromotions,
                               Vector i_ApplicationPromotions,
                               Vector i_TimeClasses,
                               Vector i_RequestClassRules,
                               String i_sComment,
                               Object i_Options);

    /**
     * The amount is a StringValue rather than a numeric type, so parsing, sign and precision are
     * not fixed by the interface. Source and destination are adjacent StringValues, so their order
     * is the only thing telling them apart.
     */
    public OperationResult transferCredit(ImaEvent i_rMessage,
                             StringValue i_sFromCostCentre,
                             StringValue i_sToCostCentre,
                             StringValue i_sAmount);

    /**
     * After the eight-collection block come a timestamp String and the two adjacent flags
     * i_bRemoveAliases and i_bRemoveUserGroups. Because both flags are boolean, swapping them
     * compiles.
     */
    public OperationResult updateDomainAccount(Scorer io_Session,
                                  String i_sGroupId,
                                  String i_sComment,
                                  List i_Aliases,
                                  List i_UserGroups,
                                  Vector i_ClientBillingRules,
                                  Vector i_DomainBillingRules,
                                  Vector i_DomainPromotions,
                                  Vector i_ApplicationPromotions,
                                  Vector i_TimeClasses,
                                  Vector i_RequestClassRules,
                                  String i_sTimestamp,
                                  boolean i_bRemoveAliases,
                                  boolean i_bRemoveUserGroups);

    public OperationResult updateDomainAccount(Scorer io_Session,
                                  String i_sGroupId,
                                  String i_sComment,
                                  List i_Aliases,
                                  List i_UserGroups,
                                  Vector i_ClientBillingRules,
                                  Vector i_DomainBillingRules,
                                  Vector i_DomainPromotions,
                                  Vector i_ApplicationPromotions,
                                  Vector i_TimeClasses,
                                  Vector i_RequestClassRules,
                                  String i_sTimestamp,
                                  boolean i_bRemoveAliases,
                                  boolean i_bRemoveUserGroups,
                                  Object i_Options);

    /**
     * Client ID, amount and latest date are three adjacent StringValues, so all three rely on
     * position, and the amount is not numerically typed.
     */
    public OperationResult refundCredit(ImaEvent i_rMessage,
                           StringValue i_sClientID,
                           StringValue i_Amount,
                           StringValue i_LatestDate);

    /**
     * Description, timing and value are all String, and the value is not numeric here, so an
     * argument in the wrong slot still compiles.
     */
    public OperationResult addFeeRule(Scorer io_Session,
                         String i_sRuleDescription,
                         String i_sTiming,
                         String i_sValue);

    public OperationResult addFeeRule(Scorer io_Session,
                         String i_sRuleDescription,
                         String i_sTiming,
                         String i_sValue,
                         Object i_Options);

    /**
     * Takes the cost centre and a last-update value, both as StringValue.
     */
    public OperationResult getCreditBalance(ImaEvent i_rMessage, StringValue i_sCostCentre,
            StringValue i_LastUpdate);

    public OperationResult getDomainBilling(Scorer io_Session,
                               String i_sGroupId);

    public OperationResult getDomainBilling(Scorer io_Session,
                               String i_sGroupId,
                               Object i_Options);

    public OperationResult getCostCentreCredit(ImaEvent i_rMessage,
                                  StringValue i_sClientId);

    /**
     * Matches generateDomainBillingReport parameter for parameter, except that i_sFileName is
     * inserted right after i_bAllCostCentres. A call copied from one method to the other needs
     * that String added or removed at that spot, since year, an int, follows it.
     */
    public OperationResult saveBillingReport(Scorer io_Session,
                                HexId i_FolderId,
                                int i_iReportType,
                                boolean i_bAllCostCentres,
                                String i_sFileName,
                                int i_iYear,
                                int i_iMonth,
                                String i_sCostCentre,
                                String i_sReportName,
                                String i_sComments,
                                List i_Domain,
                                List i_ColumnConfig,
                                int i_iBatchSize,
                                String i_sCurrency,
                                String i_sFeeDescription,
                                List i_BillingClasses,
                                List i_BillingClassValues,
                                Vector i_Promotions,
                                Vector i_TotalValues,
                                Vector i_CostCentreRules,
                                Vector i_DomainRules);

    public OperationResult saveBillingReport(Scorer io_Session,
                                HexId i_FolderId,
                                int i_iReportType,
                                boolean i_bAllCostCentres,
                                String i_sFileName,
                                int i_iYear,
                                int i_iMonth,
                                String i_sCostCentre,
                                String i_sReportName,
                                String i_sComments,
                                List i_Domain,
                                List i_ColumnConfig,
                                int i_iBatchSize,
                                String i_sCurrency,
                                String i_sFeeDescription,
                                List i_BillingClasses,
                                List i_BillingClassValues,
                                Vector i_Promotions,
                                Vector i_TotalValues,
                                Vector i_CostCentreRules,
                                Vector i_DomainRules,
                                Object i_Options);

    /**
     * i_ExtraFieldRow is named i_ but is a LongValue, so a long can come back through it.
     */
    public OperationResult exportBillingData(ImaEvent i_rMessage,
                                List i_BillingDataFields,
                                Vector io_TransactionList,
                                IntValue io_BillingDataValues,
                                IntValue io_BillingDataPromotions,
                                LongValue i_ExtraFieldRow);

    /**
     * Shares the leading report arguments but has no currency, billing-class, totals or
     * domain-rule parameters. It also takes i_BillingClassValues as a Vector, where
     * generateDomainBillingReport and saveBillingReport take a List.
     */
    public OperationResult printBillingReport(Scorer io_Session,
                                 HexId i_FolderId,
                                 int i_iReportType,
                                 boolean i_bAllCostCentres,
                                 int i_iYear,
                                 int i_iMonth,
                                 String i_sCostCentre,
                                 String i_sReportName,
                                 String i_sComments,
                                 List i_Domain,
                                 List i_ColumnConfig,
                                 int i_iBatchSize,
                                 String i_sFeeDescription,
                                 Vector i_BillingClassValues,
                                 Vector i_Promotions,
                                 Vector i_CostCentreRules);

    public OperationResult printBillingReport(Scorer io_Session,
                                 HexId i_FolderId,
                                 int i_iReportType,
                                 boolean i_bAllCostCentres,
                                 int i_iYear,
                                 int i_iMonth,
                                 String i_sCostCentre,
                                 String i_sReportName,
                                 String i_sComments,
                                 List i_Domain,
                                 List i_ColumnConfig,
                                 int i_iBatchSize,
                                 String i_sFeeDescription,
                                 Vector i_BillingClassValues,
                                 Vector i_Promotions,
                                 Vector i_CostCentreRules,
                                 Object i_Options);

    /**
     * Here three Vectors come before the fields List, while the two IntHolders and the LongValue
     * come last, as in exportBillingData.
     */
    public OperationResult exportCostCentreData(ImaEvent i_rMessage,
                                   Vector i_Aliases,
                                   Vector i_UsergroupId,
                                   Vector i_CostCentreIds,
                                   List i_BillingDataFields,
                                   Vector io_TransactionList,
                                   IntValue io_CostCentreValues,
                                   IntValue io_CostCentrePromotions,
                                   LongValue i_ExtraFieldRow);

    /**
     * Report name, summary and timestamp are three adjacent Strings, so their order is not checked
     * by the compiler.
     */
    public OperationResult getBillingSummary(Scorer io_Session,
                                String i_sReportName,
                                String i_sBillingSummary,
                                String i_sTimeStamp);

    public OperationResult getBillingSummary(Scorer io_Session,
                                String i_sReportName,
                                String i_sBillingSummary,
                                String i_sTimeStamp,
                                Object i_Options);

    /**
     * Cost centre, info and timestamp are three adjacent StringValues.
     */
    public OperationResult getCostCentreTotals(ImaEvent i_rMessage,
                                  StringValue i_sCostCentre,
                                  StringValue i_sInfo,
                                  StringValue i_sTimestamp);

    /**
     * Takes the cost centre and a timestamp, both String.
     */
    public OperationResult getAccountBalance(Scorer io_Session,
                                String i_sCostCentre,
                                String i_sTimeStamp);

    public OperationResult getAccountBalance(Scorer io_Session,
                                String i_sCostCentre,
                                String i_sTimeStamp,
                                Object i_Options);

    /**
     * Takes a domain name and a timestamp as StringValue. Unlike the other ImaEvent methods
     * without the _R suffix, both arguments carry the io_ prefix.
     */
    public OperationResult getDomainTotals(ImaEvent i_rMessage,
                              StringValue io_sDomainName,
                              StringValue io_sTimestamp);

};
