package com.pelrino.arvindams;

public class WorldPopulation {
    private String id;
    private String storename;

    public void setId(String id) {
        this.id = id;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }
}
