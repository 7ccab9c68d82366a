package com.ralteto;

/**
 * A word row of the favourites list, holding the word and the date it was recorded on. It is a
 * history row, so hRecyclerViewAdapter shows and opens it the same way (the row shows the word).
 */
public class MenuItem extends historyMenuItem {

    final String date;

    public MenuItem(String name, String date) {
        super(name);
        this.date = date;
    }
}
