package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * Asks the primary master whether a server it lost track of is still running; the listener is
 * told the answer.
 */
class PendingRequest
{
    private final RmServerCache owner;
    private final Integer id;
    private final ServerStateCallback listener;
    boolean flag;

    PendingRequest(RmServerCache owner, Integer id, ServerStateCallback listener)
    {
        this.owner = owner;
        this.id = id;
        this.listener = listener;
        if (RmServerCache.masterQuerySalOf(owner)
                .sendQueryWithData(new PrimaryMasterCheck(this), id.intValue(), this).isFailure())
            complete(false);
    }

    void complete(boolean success)
    {
        listener.onServerState(id.intValue(), success && flag);
    }

    static RmServerCache getOwner(PendingRequest entry)
    {
        return entry.owner;
    }
}
