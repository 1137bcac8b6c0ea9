package com.belvovio.kegongchang.fragment.adapter;

/**
 * A skill point of the left catalogue: its id and name.
 */
public class Item {
    private long iId;
    private String iName;

    public Item(long iId, String iName) {
        this.iId = iId;
        this.iName = iName;
    }

    public long getiId() {
        return iId;
    }

    public String getiName() {
        return iName;
    }
}
