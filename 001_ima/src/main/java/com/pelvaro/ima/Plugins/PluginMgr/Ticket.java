package com.pelvaro.ima.Plugins.PluginMgr;

// internal class storing the ticket
class Ticket {
  // the maximum ticket length
  public static final int MAX_TICKET_LENGTH = 15;
  // the ticket length
  int length;
  // the ticket
  byte[] ticket;

  // the farm manager object this object belongs to
  private final IMAFarmMgr farmMgr;

  // constructor
  /**
   * Parameters
   * 	mgr - the farmMgr object
   */
  public Ticket(IMAFarmMgr mgr) {
    farmMgr = mgr;
    // The length starts equal to the buffer size, 15, so the whole array counts as the ticket.
    length = MAX_TICKET_LENGTH;
    ticket = new byte[MAX_TICKET_LENGTH];
  }
}
