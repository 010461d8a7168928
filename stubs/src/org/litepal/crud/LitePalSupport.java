// Stand-in for LitePal's LitePalSupport model base (LitePal is not served by any registry).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /**
     * LitePal names this field baseObjId and offers getBaseObjId; this stub has neither.
     */
    private long id;

    public boolean save() {
        return LitePal.save(this);
    }
}
