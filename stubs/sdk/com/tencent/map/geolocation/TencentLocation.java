package com.tencent.map.geolocation;

/**
 * Stand-in for a location found by the Tencent location SDK. Its values come from System
 * properties: stub.location.latitude (default 39.908692), stub.location.longitude (116.397477),
 * stub.location.nation (中国), stub.location.province (北京市), stub.location.city (北京市),
 * stub.location.district (东城区), stub.location.street (东长安街) and stub.location.address
 * (北京市东城区东长安街).
 */
public class TencentLocation {

    private final double latitude;
    private final double longitude;
    private final String nation;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String address;

    private TencentLocation(double latitude, double longitude, String nation, String province, String city,
                            String district, String street, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nation = nation;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = address;
    }

    static TencentLocation fromSettings() {
        return new TencentLocation(Double.parseDouble(System.getProperty("stub.location.latitude", "39.908692")),
                Double.parseDouble(System.getProperty("stub.location.longitude", "116.397477")),
                System.getProperty("stub.location.nation", "中国"),
                System.getProperty("stub.location.province", "北京市"),
                System.getProperty("stub.location.city", "北京市"),
                System.getProperty("stub.location.district", "东城区"),
                System.getProperty("stub.location.street", "东长安街"),
                System.getProperty("stub.location.address", "北京市东城区东长安街"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }
}
