/*
 * Holds one additional service as seven strings set by the constructor. Only the name is exposed.
 */
package com.valnerix.ui.additionalServices;

/**
 * Additional service offered to residents
 * Дополнительная услуга для жителей
 */
public class AdditionalService {

    /**
     * All fields are assigned only in the constructor.
     */
    private String id, name, address, text, url, phone, type;

    public AdditionalService(String id, String name, String address, String text, String url, String phone, String type) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.text = text;
        this.url = url;
        this.phone = phone;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
