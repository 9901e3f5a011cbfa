// Stand-in for the maker's statistics SDK (com.cs.statistic): an upload option (kind and value).
package com.cs.statistic.beans;

public class OptionBean {

    private final int option;
    private final boolean value;

    public OptionBean(int option, boolean value) {
        this.option = option;
        this.value = value;
    }

    public int getOption() {
        return option;
    }

    public boolean getValue() {
        return value;
    }
}
