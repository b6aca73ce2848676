/*
 * Read-only bean filled by Gson from the aipAddress answer: contact person and phone, province,
 * city, county, town and detail text, the three region codes, and longitude and latitude, all
 * strings.
 */
package rs.dhb.manager.order.model;

/**
 * The aipAddress answer, named as the server's JSON names it.
 */
public class AddressAipModel {
    /**
     * There are no setters, so values arrive only through Gson's field reflection, and field names
     * must match the JSON keys, underscores included.
     */
    private String person;
    private String phonenum;
    private String province;
    private String city;
    private String county;
    private String town;
    private String detail;
    private String province_code;
    private String city_code;
    private String county_code;
    private String lng;
    private String lat;

    public String getPerson() { return person; }
    public String getPhonenum() { return phonenum; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCounty() { return county; }
    public String getTown() { return town; }
    public String getDetail() { return detail; }
    public String getProvince_code() { return province_code; }
    public String getCity_code() { return city_code; }
    public String getCounty_code() { return county_code; }
    public String getLng() { return lng; }
    public String getLat() { return lat; }
}
