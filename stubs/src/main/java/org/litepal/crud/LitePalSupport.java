// Stand-in for LitePal (org.litepal.crud): base class of stored entities.
package org.litepal.crud;

import org.litepal.Store;

public class LitePalSupport {

    /** Inserts this object, or rewrites its row when its id is already > 0; sets id after insert. */
    public boolean save() {
        return Store.save(this) > 0;
    }
}
