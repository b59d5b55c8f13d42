// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): base class of the models,
// saved in a table of their own through org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id once saved or loaded, 0 otherwise. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it when this object is already saved. */
    public boolean save() {
        return LitePal.saveModel(this);
    }

    /** Deletes the row of a saved object; returns the number of rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Used by LitePal to record the row id. */
    public static void assignBaseObjId(LitePalSupport model, long id) {
        model.baseObjId = id;
    }
}
