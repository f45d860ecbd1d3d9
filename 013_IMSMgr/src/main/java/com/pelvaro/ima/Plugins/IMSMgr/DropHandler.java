/*
 * Handles drops whose payload is a single ImaObject, choosing a path by the drop target. Targets
 * of type 122 or 112, the same numbers as TYPE_SELECTION and TYPE_PACKAGE, move or copy the
 * package between folders. Targets of kind 59 and targets of type 116 queue a package job toward
 * the target's id. The checks run in that order, so a target matching more than one takes the
 * first path. Every path returns true, including rejected drops, other targets and array payloads,
 * which are left untouched.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DnDHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.core.FrameworkServices;

class DropHandler
implements DnDHandler
{
    private final IMSMgrPlugin pluginModule;

    DropHandler(final IMSMgrPlugin module) {
        this.pluginModule = module;
    }

    @Override
    public boolean dndPerformed(final ImaObject targetObject, final Object payload, final int dropAction) {
        if (fb.debugEnabled) {
            fb.log("\nIMSMgrPlugin::DnDPerformed");
        }
        if (payload instanceof ImaObject) {
            final ImaObject source = (ImaObject) payload;
            final ObjectId srcKey = source.getId();
            final short targetType = targetObject.getType();
            if (targetType == 122 || targetType == 112) {
                // The source's current parent becomes targetKey and the drop target becomes
                // parentKey. Either one equal to ZERO_KEY is replaced by DEFAULT_KEY before the
                // cache lookups and the move or copy call.
                final ObjectId destKey = ((ImaObject) payload).getParent().getId();
                ObjectId targetKey = destKey.equals(AppServices.ZERO_KEY) ? AppServices.DEFAULT_KEY : destKey;
                final ObjectId newParentKey = targetObject.getId();
                ObjectId parentKey = newParentKey.equals(AppServices.ZERO_KEY) ? AppServices.DEFAULT_KEY : newParentKey;
                // If the cache has no folder for the destination, the drop is ignored without any
                // message.
                if (AppServices.getCache().getFolder(parentKey) == null) {
                    return true;
                }
                // A package with the same name already in the destination folder stops the drop
                // after the name-exists error is shown.
                if (AppServices.getCache().isPackageInFolder(((ImaObject) payload).getName(), parentKey)) {
                    final String msgCaption = AppServices.localize("PastePackageCaption");
                    MessageBox.showPackageNameExistsError(msgCaption);
                    return true;
                }
                // Any dropAction other than 1 is passed as isMoving true.
                final boolean isMoving = dropAction != 1;
                IMSMgrPlugin.getConfigHandler(this.pluginModule).moveOrCopyPackage(srcKey, targetKey, parentKey, isMoving);
            }
            else if (targetObject.isOfKind((short)59)) {
                // The target id's value is copied into a new ObjectId for the destination list.
                // The wait state is cleared before the job is queued.
                final Package pkgRef = AppServices.getCache().getPackage(srcKey);
                final Vector dstKey = new Vector(1);
                dstKey.addElement(new ObjectId(targetObject.getId().getValue()));
                FrameworkServices.getInstance().setWaitState(false);
                IMSMgrPlugin.getObjectResolver(this.pluginModule).queuePackageJob(pkgRef, (Vector)dstKey, true);
            }
            else if (targetType == 116) {
                // Installation onto this target type is refused, with the empty server group
                // message, unless isInstalledPackage accepts the target. Otherwise the target's
                // own id object is queued.
                if (!IMSMgrPlugin.getObjectResolver(this.pluginModule).isInstalledPackage(targetObject)) {
                    MessageBox.showEmptyServerGroupInstallError();
                    return true;
                }
                final Package pkgRef2 = AppServices.getCache().getPackage(srcKey);
                final Vector dstKey2 = new Vector(1);
                dstKey2.add(targetObject.getId());
                FrameworkServices.getInstance().setWaitState(false);
                IMSMgrPlugin.getObjectResolver(this.pluginModule).queuePackageJob(pkgRef2, dstKey2, true);
            }
        }
        else if (payload instanceof ImaObject[]) {
        }
        return true;
    }
}
