/*
 * Describes one payment transaction of a business as Gson reads it: the business id, amount,
 * number, time and payee, plus a voucher number, voucher amount and trade name. Every field is
 * null until its key is read, and the getters and setters pass values through unchanged.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class LocalBusinessEmpayTransactionResource {
    @SerializedName("localBusinessId")
    private String localBusinessId = null;

    /**
     * Amounts are BigDecimal, and equals also compares scale: 25.0 and 25.00 are not equal while
     * compareTo returns 0, so compare amounts with compareTo.
     */
    @SerializedName("transactionAmount")
    private BigDecimal transactionAmount = null;

    /**
     * Held as a BigDecimal, so a long numeric transaction number keeps every digit that a double
     * would round away.
     */
    @SerializedName("transactionNumber")
    private BigDecimal transactionNumber = null;

    /**
     * Kept as the raw String from the JSON; no date format is parsed or checked here, so callers
     * have to parse it themselves.
     */
    @SerializedName("transactionTime")
    private String transactionTime = null;

    @SerializedName("payeeName")
    private String payeeName = null;

    @SerializedName("payeeMobileNumber")
    private PhoneNumber payeeMobileNumber = null;

    @SerializedName("dedVoucherNumber")
    private String dedVoucherNumber = null;

    /**
     * No rule ties this amount to transactionAmount; either one can be null, and the two can
     * differ.
     */
    @SerializedName("dedVoucherAmount")
    private BigDecimal dedVoucherAmount = null;

    @SerializedName("dedTradeName")
    private String dedTradeName = null;


    /**
     * The id of the owning business, returned exactly as read, with no check that it is set.
     */
    public String getLocalBusinessId() {
        return localBusinessId;
    }

    public void setLocalBusinessId(String localBusinessId) {
        this.localBusinessId = localBusinessId;
    }

    /**
     * Total transaction amount
     *
     * @return transactionAmount
     **/

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * Transaction number
     *
     * @return transactionNumber
     **/

    public BigDecimal getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(BigDecimal transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * Transaction date
     *
     * @return transactionTime
     **/

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * Payee name
     *
     * @return payeeName
     **/

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    /**
     * Payee phone number
     *
     * @return payeeMobileNumber
     **/

    public PhoneNumber getPayeeMobileNumber() {
        return payeeMobileNumber;
    }

    public void setPayeeMobileNumber(PhoneNumber payeeMobileNumber) {
        this.payeeMobileNumber = payeeMobileNumber;
    }

    /**
     * DED voucher number
     *
     * @return dedVoucherNumber
     **/

    public String getDedVoucherNumber() {
        return dedVoucherNumber;
    }

    public void setDedVoucherNumber(String dedVoucherNumber) {
        this.dedVoucherNumber = dedVoucherNumber;
    }

    /**
     * DED voucher amount
     *
     * @return dedVoucherAmount
     **/

    public BigDecimal getDedVoucherAmount() {
        return dedVoucherAmount;
    }

    public void setDedVoucherAmount(BigDecimal dedVoucherAmount) {
        this.dedVoucherAmount = dedVoucherAmount;
    }

    /**
     * DED trade name
     *
     * @return dedTradeName
     **/

    public String getDedTradeName() {
        return dedTradeName;
    }

    public void setDedTradeName(String dedTradeName) {
        this.dedTradeName = dedTradeName;
    }
}
