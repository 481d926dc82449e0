package com.torrolin.hime.zone.bean;

/**
 * EventBus event posted after a post has been released; type tells which composer released it
 * (2 outfits, 3 tree-hole).
 */
public class ReleaseSucceed {
    private int type;

    public ReleaseSucceed(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
