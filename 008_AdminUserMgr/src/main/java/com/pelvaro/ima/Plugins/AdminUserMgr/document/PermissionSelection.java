package com.pelvaro.ima.Plugins.AdminUserMgr.document;

/**
 * A selection of objects or tasks, described by a kind flag and an array
 * of identifiers.
 */
class PermissionSelection
{
  /**
   * Owning document.
   */
  private final PermissionsDocument owner;

  /**
   * Flag telling what the identifiers stand for.
   */
  private short kind;
  
  /**
   * Array of object or task identifiers, read according to the 'kind' flag.
   */
  private int [] ids;
  
  /**
   * Creates a selection of the given kind holding the given identifiers.
   */
  public PermissionSelection(PermissionsDocument owner, short kind, int [] ids) {
    this.owner = owner;
    this.kind = kind;
    // The array is kept as given, so the caller and getIds share the same instance. This is why it
    // must be treated as read-only.
    this.ids = ids;
  }

  /**
   * Returns the value of supplied flag.  Treat as a read-only value.
   */
  public short getKind() {
    return kind;
  }

  /**
   * Returns the supplied array of identifiers.  Treat as a read-only value.
   */
  public int [] getIds() {
    return ids;
  }
}
