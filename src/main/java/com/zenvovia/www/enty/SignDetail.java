/*
 * Wrapper class whose only member is the static nested record bean; the outer class has no fields
 * of its own. Each DataBean holds four strings: time, detail, interal and img.
 */
package com.zenvovia.www.enty;

/**
 * Sign-in record list.
 */
public class SignDetail {

    /**
     * One sign-in record.
     */
    public static class DataBean {
        private String time;
        private String detail;
        /**
         * Stays a string, so any total of these values needs parsing first.
         */
        private String interal;
        private String img;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getInteral() {
            return interal;
        }

        public void setInteral(String interal) {
            this.interal = interal;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
