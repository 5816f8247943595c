package com.zenvovia.cus.weight.banner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Sets up a home banner the usual way: one ImageHolder page per picture URL, the tap listener,
 * and a page turn every five seconds.
 */
public class BannerCreator {

    public static void setDefault(ConvenientBanner<String> banner, List<String> images, OnItemClickListener listener) {
        banner.setPages(new HolderCreator(), images).setOnItemClickListener(listener);
        // Turns the page every 5000 ms, which is five seconds. It runs after setPages, so the
        // pages already exist when turning starts.
        banner.startTurning(5000);
    }
}
