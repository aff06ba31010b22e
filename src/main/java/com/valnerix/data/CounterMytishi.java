/*
 * Carries one counter and its readings between the counters table and the screens. TableReader
 * first builds one object per row with the twelve-argument constructor. It then merges the rows
 * that share a unique name into one object whose values string holds the whole history and whose
 * own date and value are empty. The public fields can be changed directly; the private ones are
 * fixed once built.
 */
package com.valnerix.data;

/**
 * Counter with one reading, or with its whole history merged into one string
 * Счетчик с одним показанием или со всей историей, собранной в одну строку
 */
public class CounterMytishi {

    public String ident, units, name, uniqueName, factoryNum;
    public int typeId;
    /**
     * nameExtended is a label derived from the type id, or "" when no label applies. values is ""
     * for an object that holds a single reading.
     */
    private String periodDate, value, isSent, nameExtended, values, sendError, errorText;

    /** One reading, as a row of the counters table holds it */
    public CounterMytishi(String ident, String units, String name, String uniqueName, int typeId, String factoryNum, String periodDate,
                          String value, String isSent, String nameExtended, String sendError, String errorText) {
        // Passes "" as values, so a single reading carries no history string.
        this(ident, units, name, uniqueName, typeId, factoryNum, periodDate, value, isSent, nameExtended, "", sendError, errorText);
    }

    /** values: the history "date---value---error---text" entries joined by ';' */
    public CounterMytishi(String ident, String units, String name, String uniqueName, int typeId, String factoryNum, String periodDate,
                          String value, String isSent, String nameExtended, String values, String sendError, String errorText) {
        // Every argument is stored exactly as given, so a null read from the table stays null.
        this.ident = ident;
        this.units = units;
        this.name = name;
        this.uniqueName = uniqueName;
        this.typeId = typeId;
        this.factoryNum = factoryNum;
        this.periodDate = periodDate;
        this.value = value;
        this.isSent = isSent;
        this.nameExtended = nameExtended;
        this.values = values;
        this.sendError = sendError;
        this.errorText = errorText;
    }

    public String getIdent() {
        return ident;
    }

    public String getUnits() {
        return units;
    }

    public String getName() {
        return name;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getFactoryNum() {
        return factoryNum;
    }

    public String getPeriodDate() {
        return periodDate;
    }

    public String getValue() {
        return value;
    }

    public String getIsSent() {
        return isSent;
    }

    public String getNameExtended() {
        return nameExtended;
    }

    public String getValues() {
        return values;
    }

    public String getSendError() {
        return sendError;
    }

    public String getErrorText() {
        return errorText;
    }
}
