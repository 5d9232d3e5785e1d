/*
 * Serializable book entry holding a long id and the book's name.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

public class BookData implements Serializable {
    private long id;
    private String book_name;

    public long getId() { return id; }
    public String getBook_name() { return book_name; }
}
