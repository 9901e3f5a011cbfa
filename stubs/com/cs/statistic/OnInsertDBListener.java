// Stand-in for the maker's statistics SDK (com.cs.statistic): told when an upload has been kept.
package com.cs.statistic;

public interface OnInsertDBListener {

    void onInsertToDBFinish();
}
