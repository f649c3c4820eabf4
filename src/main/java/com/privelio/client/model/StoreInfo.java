/*
 * Holds one store's id, name, phone, logo, contact, address, city and district as plain strings,
 * and can be serialized, for example into an Intent. Three helpers build display text from the
 * app's format strings. Each takes a Context so that it can resolve the resources.
 */
package com.privelio.client.model;

import android.content.Context;
import android.text.SpannableString;

import com.privelio.client.R;
import com.privelio.common.util.StringUtil;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    private String id;
    private String name;
    private String tel;
    private String logo;
    private String contacts;
    private String adds;
    private String cityId;
    private String districtId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getLogo() {
        return logo;
    }

    public String getContacts() {
        return contacts;
    }

    public String getAdds() {
        return adds;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    /**
     * Fills the contact name into the home_store_contact_format string. A null contact goes into
     * the text through String.format's handling of null.
     */
    public String getContactText(Context context) {
        return String.format(context.getString(R.string.home_store_contact_format), contacts);
    }

    /**
     * Formats the phone number into home_store_tel_format, then hands the full text and the bare
     * number to StringUtil.highlightText. The number's occurrence is coloured with color_primary,
     * so tel must appear unchanged in the formatted text.
     */
    public SpannableString getTelText(Context context) {
        return StringUtil.highlightText(String.format(context.getString(R.string.home_store_tel_format), tel), tel,
                context.getResources().getColor(R.color.color_primary));
    }

    /**
     * Fills the stored address into the home_store_address_format resource string.
     */
    public String getAddressText(Context context) {
        return String.format(context.getString(R.string.home_store_address_format), adds);
    }
}
