/*
 * Write side of a profile, adding setters, removers and save. The persist flag on putEntry and
 * removeEntry asks for the change to reach the backing store, and the id methods open named binary
 * streams.
 */
package com.pelvaro.ima.Ext.Profile;

import java.io.InputStream;
import java.io.OutputStream;

public interface ProfileStore extends ProfileReader {
        void             save          ();
        void             putValue      (String type, String value);
        void             putEntry      (String section, String entry, String subentry,
                                     String subvalue, boolean persist);
        void             removeKey     (String type);
        void             removeEntry   (String section, String entry, String subentry,
                                     boolean persist);
        String        allocateId    (String section, String entry);
        void             deleteStore   (String id);
        OutputStream     openOutputStream (String id);
        InputStream      openInputStream (String id);
}
