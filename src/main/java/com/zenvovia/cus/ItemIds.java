/*
 * Holds Android view resource ids in constant arrays of four entries each, so callers can reach a
 * row of similar widgets by index in a loop instead of naming each view.
 */
package com.zenvovia.cus;

public interface ItemIds {
    int[] incomeNums = {
            R.id.tv_total_income,
            R.id.tv_today_income,
            R.id.tv_year_income,
            R.id.tv_all_cost
    };
    int[] incometext = {
            R.id.coordinate1,
            R.id.coordinate2,
            R.id.coordinate3,
            R.id.coordinate4
    };


    /**
     * The four image-text arrays line up by index: entry i of each one names a view from the same
     * numbered block (one, two, three or four).
     */
    int[] ImgTextTilte = {
            R.id.iv_one_title,
            R.id.iv_two_title,
            R.id.iv_three_title,
            R.id.iv_four_title
    };

    int[] ImgTextContent = {
            R.id.tv_one_title,
            R.id.tv_two_title,
            R.id.tv_three_title,
            R.id.tv_four_title
    };

    int[] ImgTextGood = {
            R.id.iv_one_good,
            R.id.iv_two_good,
            R.id.iv_three_good,
            R.id.iv_four_good
    };
    int[] ImgTextLL = {
            R.id.image_text_one_ll,
            R.id.image_text_two_ll,
            R.id.image_text_three_ll,
            R.id.image_text_four_ll
    };

}
