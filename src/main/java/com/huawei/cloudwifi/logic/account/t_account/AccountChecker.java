/*
 * Runs the check-account request for an account ID. When the reply carries one of two specific
 * result codes, it repeats the request once without an ID and returns that second result instead.
 */
package com.huawei.cloudwifi.logic.account.t_account;

public final class AccountChecker {
    private static final AccountChecker instance = new AccountChecker();

    private AccountChecker() {
    }

    public static CheckAccountResult checkAccount(String aID
    ) {
        CheckAccountReq localCheckAccountReq = new CheckAccountReq(aID);
        CheckAccountResult localCheckAccountResult = CheckAccountRequester.requestCheckAccount(localCheckAccountReq);
        // A missing reply and a reply without a result code both end the call with null.
        if (localCheckAccountResult == null) {
            return null;
        }
        String resultCode = localCheckAccountResult.getResultCode();
        if (resultCode == null) {
            return null;
        }

        // For these result codes, retry once without the account ID
        if (aID != null && resultCode.equals("302003")) {
            aID = null;
            // The recursive call passes a null aID, so both retry checks fail inside it and the
            // recursion stops after one level.
            localCheckAccountResult = checkAccount(aID);
        } else if (aID != null && resultCode.equals("302008")) {
            aID = null;
            localCheckAccountResult = checkAccount(aID);
        }
        return localCheckAccountResult;
    }

    public static AccountChecker getInstance() {
        return instance;
    }
}
