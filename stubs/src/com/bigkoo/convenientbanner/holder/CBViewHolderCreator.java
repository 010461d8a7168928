// Stand-in for ConvenientBanner (not served by any registry).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    int getLayoutId();

    Holder createHolder(View itemView);
}
