// Stand-in for ConvenientBanner's holder.CBViewHolderCreator: gives a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
