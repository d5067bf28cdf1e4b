/*
 * Holds one pincode entry parsed by ShippingPresenterImpl: a record id, a pincode value and the
 * city name it belongs to.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

public class PinCodeModel {
    String id;
    /**
     * Filled from the "PincodesID" key when CityName is "All", otherwise from the "Pincode" key.
     */
    String PincodesID;
    String CityName;

    public PinCodeModel(String id, String pincodesID, String cityName) {
        this.id = id;
        PincodesID = pincodesID;
        CityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincodesID() {
        return PincodesID;
    }

    public void setPincodesID(String pincodesID) {
        PincodesID = pincodesID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }


}
