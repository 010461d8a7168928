// Stand-in for ConvenientBanner (not served by any registry).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
