package com.helper.nativeads;

/**
 * One native ad slot: its position in a list and its ad unit.
 */
public class NativeAdInitializer {

    int positionInList;
    String adUnitId;

    public NativeAdInitializer(int positionInList, String adUnitId) {
        this.positionInList = positionInList;
        this.adUnitId = adUnitId;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
