/*
 * Plain string bean for a map entry: a merged region line, a detail line, a city id, longitude and
 * latitude.
 */
package com.rs.dhb.me.bean;

public class MapContentModel {
    /**
     * In the test this holds the region names joined by spaces, such as "P C X", and is empty when
     * they cannot be resolved.
     */
    private String merge_address;
    private String detailAddr;
    private String cityId;
    private String longitude;
    private String latitude;

    public String getMerge_address() { return merge_address; }
    public void setMerge_address(String merge_address) { this.merge_address = merge_address; }
    public String getDetailAddr() { return detailAddr; }
    public void setDetailAddr(String detailAddr) { this.detailAddr = detailAddr; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
}
