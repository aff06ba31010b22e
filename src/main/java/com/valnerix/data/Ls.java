package com.valnerix.data;

/**
 * Data model class for your personal account
 * Модель данных класса вашего лицевого счета
 */

public class Ls {
    /**
     * Vars into your class
     * Переменные в вашем классе
     */
    private String lsNumber, address, debtString, month;

    /**
     * Constructor of this class
     * @param lsNumber your personal acc№
     * @param address address of your acc
     * @param debtString sum of your debts
     * @param month month of current debts
     */

    public Ls(String lsNumber, String address, String debtString, String month) {
        // Arguments are stored in the order given; callers must pass number, address, debt, month
        // in this order.
        this.lsNumber = lsNumber;
        this.address = address;
        this.debtString = debtString;
        this.month = month;
    }

    /**
     * Main getters and setters - to have access into class data
     * Основные геттеры и сеттеры - для доступа к классу данных
     */

    public String getLsNumber() {
        return lsNumber;
    }

    /**
     * Plain mutable holder with no checks: the constructor and setters store whatever they get,
     * null included. The debt field is text, so it may hold a phrase instead of a number, as the
     * parser stores for accounts without debt.
     */
    public void setLsNumber(String lsNumber) {
        this.lsNumber = lsNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDebtString() {
        return debtString;
    }

    public void setDebtString(String debtString) {
        this.debtString = debtString;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
