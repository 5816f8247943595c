/*
 * Gives the ConvenientBanner library a new ImageHolder each time it asks for a page holder.
 */
package com.zenvovia.cus.weight.banner;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class HolderCreator implements CBViewHolderCreator<ImageHolder> {

    @Override
    public ImageHolder createHolder() {
        return new ImageHolder();
    }
}
