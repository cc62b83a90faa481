/*
 * Holds one payment-ledger line as plain strings, all starting empty, for PaymentLedgerAdapter to
 * display. Nothing is parsed or checked here, so the amounts appear exactly as set.
 */
package com.solberix.util;

public class PaymentLedgerEntry {

    /**
     * PaymentLedgerAdapter expects hint text, then "::", then a date split by dashes into three
     * parts. The middle part must be a month from 01 to 12, and the last part is shown as the day.
     */
    private String dateInfo = "";
    private String saleAmount = "";
    private String pwtAmount = "";
    private String receivableAmount = "";
    private String receivedAmount = "";
    private String netBalance = "";

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getPwtAmount() {
        return pwtAmount;
    }

    public void setPwtAmount(String pwtAmount) {
        this.pwtAmount = pwtAmount;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getNetBalance() {
        return netBalance;
    }

    public void setNetBalance(String netBalance) {
        this.netBalance = netBalance;
    }
}
