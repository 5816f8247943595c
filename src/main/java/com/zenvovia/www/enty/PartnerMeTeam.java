package com.zenvovia.www.enty;

/**
 * One title tab built in code: name, the count shown with it, and the id sent as the filter.
 */
public class PartnerMeTeam {
    /**
     * Set once in the constructor and never changed. num is text, not a count to add to.
     */
    private String name;
    private String num;
    private String id;

    public PartnerMeTeam(String name, String num, String id) {
        this.name = name;
        this.num = num;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }
}
