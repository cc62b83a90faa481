/*
 * Holds one retailer's credit details as strings, each defaulting to empty. CreditLimitAdapter and
 * SaleViewHolder display them, RetailerFilter and SaleFilter match on the name, and
 * CreditLimitClickListener sends the code to CreditLimitTask. With no equals override, lookups
 * such as indexOf match only this same instance.
 */
package com.solberix.util;

public class RetailerEntry {

    private String retailerCode = "";
    private String retailerName = "";
    private String stdCreditLimit = "";
    private String extCreditLimit = "";
    /**
     * CreditLimitAdapter parses this with Double.parseDouble, so it must hold a number before a
     * row is drawn.
     */
    private String currentBalance = "";
    /**
     * A trimmed, case-insensitive "N" counts as not blocked; every other value tints the card.
     */
    private String blockStatus = "";

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getStdCreditLimit() {
        return stdCreditLimit;
    }
    public void setStdCreditLimit(String stdCreditLimit) {
        this.stdCreditLimit = stdCreditLimit;
    }

    public String getExtCreditLimit() {
        return extCreditLimit;
    }

    public void setExtCreditLimit(String extCreditLimit) {
        this.extCreditLimit = extCreditLimit;
    }


    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }


}
