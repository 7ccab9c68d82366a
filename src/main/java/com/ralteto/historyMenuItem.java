package com.ralteto;

/**
 * A word row of the history list. hRecyclerViewAdapter shows its name and, on a tap, opens the
 * word of that name.
 */
public class historyMenuItem {

    private final String name;

    public historyMenuItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
