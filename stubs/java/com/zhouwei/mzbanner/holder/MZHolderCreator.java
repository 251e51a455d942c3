// Stand-in for MZBanner's holder.MZHolderCreator (library not served): makes a holder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
