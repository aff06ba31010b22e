package com.valnerix.data;

/**
 * Webcam: where it stands and the address of its stream
 * Веб-камера: где она стоит и адрес ее трансляции
 */
public class Webcam {

    private String address, url;

    public Webcam(String address, String url) {
        this.address = address;
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }
}
