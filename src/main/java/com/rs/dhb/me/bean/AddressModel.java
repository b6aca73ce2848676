/*
 * Holds a form's city id as a plain string bean.
 */
package com.rs.dhb.me.bean;

public class AddressModel {
    private String cityId;

    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
}
