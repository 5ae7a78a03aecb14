/*
 * Exposes seven account-ledger fields to the ksoap2-style serializer through the KvmSerializable
 * index protocol. getProperty, setProperty and getPropertyInfo all use the same index constants,
 * so index i names the same field in all three. getPropertyCount bounds the indices the serializer
 * walks. setProperty turns each incoming value into a String, or into a long for MemberSep.
 * getPropertyInfo supplies the SOAP element name and type for each index.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class AccountLedgerInfo implements KvmSerializable {

    private String billType;
    private String transactionDate;
    private String accountStatus;
    private String systemDate;
    private String sourceSeqNo;
    private String transactionType;
    private long memberSep;

    /**
     * Must equal the number of index constants below. The indices run from 0 to 6 and do not
     * follow the order the fields are declared in: transaction type is 4 and source sequence
     * number is 5.
     */
    public static final int PARAM_COUNT = 7;
    public static final int BILL_TYPE = 0;
    public static final int TRAN_DATE = 1;
    public static final int ACC_STATUS = 2;
    public static final int SYS_DATE = 3;
    public static final int TRAN_TYPE = 4;
    public static final int SRC_SEQ_NO = 5;
    public static final int MBRSEP = 6;

    /**
     * An index outside 0 to 6 returns null. MemberSep is returned boxed as a Long.
     */
    @Override
    public Object getProperty(int index) {
        Object obj = null;

        switch (index) {
            case BILL_TYPE:
                obj = billType;
                break;
            case TRAN_DATE:
                obj = transactionDate;
                break;
            case ACC_STATUS:
                obj = accountStatus;
                break;
            case SYS_DATE:
                obj = systemDate;
                break;
            case TRAN_TYPE:
                obj = transactionType;
                break;
            case SRC_SEQ_NO:
                obj = sourceSeqNo;
                break;
            case MBRSEP:
                obj = memberSep;
                break;
        }
        return obj;
    }

    @Override
    public int getPropertyCount() {
        return PARAM_COUNT;
    }

    /**
     * Each value is converted through toString, so a null value throws NullPointerException.
     * MemberSep is parsed as a long and throws NumberFormatException on non-numeric text such as
     * "12-3". An unknown index changes nothing.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case BILL_TYPE:
                billType = value.toString();
                break;
            case TRAN_DATE:
                transactionDate = value.toString();
                break;
            case ACC_STATUS:
                accountStatus = value.toString();
                break;
            case SYS_DATE:
                systemDate = value.toString();
                break;
            case TRAN_TYPE:
                transactionType = value.toString();
                break;
            case SRC_SEQ_NO:
                sourceSeqNo = value.toString();
                break;
            case MBRSEP:
                memberSep = Long.parseLong(value.toString());
                break;
        }
    }

    /**
     * Both dates are declared as OBJECT_CLASS and the other text fields as STRING_CLASS, while
     * setProperty stores all of them as strings. An unknown index leaves info unchanged.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case BILL_TYPE:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BillType";
                break;
            case TRAN_DATE:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "TransactionDate";
                break;
            case ACC_STATUS:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AccountStatus";
                break;
            case SYS_DATE:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "SystemDate";
                break;
            case TRAN_TYPE:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TransactionType";
                break;
            case SRC_SEQ_NO:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SourceSeqNo";
                break;
            case MBRSEP:
                info.type = PropertyInfo.LONG_CLASS;
                info.name = "MemberSep";
                break;

        }
    }

}
