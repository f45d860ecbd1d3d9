package com.pelvaro.ima.Plugins.AdminUserMgr;

/*
   A container for the result of applying options on the 
   User Details Dialog.
*/
class OperationResult
{
    //
    // The end state of the operation.
    //
    public com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult result = new com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult(com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        
        
    //
    // This contains additional information on the failed operation,
    // such as an administrator's name.
    //
    private final AdminUserMgrPlugin owner;
    public String message = null;

    /**
     * result starts as an unknown failure, so a result the caller never sets reads as a failure.
     * message may be null.
     */
    public OperationResult (AdminUserMgrPlugin owner, final String message)
    {
        this.owner = owner;
        this.message = message;
    }
}
