/*
 * A plain value holder for a quiz record's id, name, score and category, set only through its
 * constructors and read through getters, with no setters.
 */
package com.AlleTro.LearnLikeABoss.util;

public class GlobalSetter {
    private int id;
    private String name;
    private String score;
    private String catagory;


    /**
     * The parameter order (id, category, score, name) differs from the field order, so callers
     * must pass category before score.
     */
    public GlobalSetter(int id, String catagory, String score, String name) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.catagory = catagory;
    }

    /**
     * Leaves score and category null, so callers of their getters must allow for null.
     */
    public GlobalSetter(int id, String name) {
        this.id = id;
        this.name = name;
    }
    public int getId(){return this.id;}

    public String getCatagory(){return this.catagory;}

    public String getScore(){return this.score;}

    public String getName(){return this.name;}
}
