package com.raltavik.bowdabra.home;

/**
 * One cached category row of CategoryLocalDatabase or CategoryVIPLocalDb: the row id, and the
 * term id and name of the category it was stored from.
 */
public class ParentLocal {
    private int id;
    private Integer termId;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public Integer getTermId() {
        return termId;
    }

    public void setTermId(Integer termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
