package com.zenvovia.www.enty;

/**
 * Sign-in page data; only the week days are parsed into beans.
 */
public class Sign {

    /**
     * Holds the week-day bean.
     */
    public static class DataBean {

        /**
         * One week day: name is its label, is_check "0" means not signed.
         */
        public static class WeekBean {
            private String name;
            /**
             * Kept as text, so a test must compare with the string "0" rather than a number. An
             * unset value stays null.
             */
            private String is_check;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIs_check() {
                return is_check;
            }

            public void setIs_check(String is_check) {
                this.is_check = is_check;
            }
        }
    }
}
