/*
 * Public-field data holder extending BaseData, with no behaviour of its own and serialVersionUID
 * pinned at 1.
 */
package com.obvalin.beside.model;

public class ShareCards extends BaseData {
    private static final long serialVersionUID = 1L;

    public long id;

    public int type, category;
    public String uri;

    public long sourceid;
    public String source;

    public String title;
    public String content;
    public String thumburi;
    public String author;

    public int range;

}
