/*
 * Carries one ranking entry as eleven independent String properties with get/set pairs; nothing is
 * parsed, validated or derived, and unset values read as null.
 */
package com.zenvovia.www.enty;

public class InviteRank {

    /**
     * inviteTop, inviteMid and inviteBtm are three separate values; none is computed from the
     * others or from the fields below.
     */
    private String inviteTop;
    private String inviteMid;
    private String inviteBtm;
    private String head_img;
    private String nickname;
    /**
     * Stored apart from commission; nothing here links the two, so setting one leaves the other as
     * it was.
     */
    private String commission_sum;
    private String logo;
    /**
     * Held as text, so sorting entries by it as Strings misorders values, with "10" before "9";
     * parse before any numeric comparison.
     */
    private String num;
    private String reg_time;
    private String commission;
    private String orderSum;

    public String getInviteTop() {
        return inviteTop;
    }

    public void setInviteTop(String inviteTop) {
        this.inviteTop = inviteTop;
    }

    public String getInviteMid() {
        return inviteMid;
    }

    public void setInviteMid(String inviteMid) {
        this.inviteMid = inviteMid;
    }

    public String getInviteBtm() {
        return inviteBtm;
    }

    public void setInviteBtm(String inviteBtm) {
        this.inviteBtm = inviteBtm;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommission_sum() {
        return commission_sum;
    }

    public void setCommission_sum(String commission_sum) {
        this.commission_sum = commission_sum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
