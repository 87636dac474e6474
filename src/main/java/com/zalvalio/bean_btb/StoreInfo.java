package com.zalvalio.bean_btb;

/**
 * One shop (group) of the business cart; choosed is its group check box.
 */
public class StoreInfo {

    private String id;
    private String name;
    private boolean choosed;

    public StoreInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
