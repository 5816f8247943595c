package com.zenvovia.cus.weight.banner;

import com.zenvovia.www.enty.LocalImageHolderView;

/**
 * The banner page of the home modules; it shows its picture URL as LocalImageHolderView does.
 */
public class ImageHolder extends LocalImageHolderView {
}
