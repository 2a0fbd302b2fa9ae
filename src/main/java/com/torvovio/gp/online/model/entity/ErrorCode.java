/*
 * Int code constants grouped by context: general results at the top level, and nested interfaces
 * for execution results, payment results and login errors. Values repeat across groups (0 is OK in
 * three of them, -4 appears in two), so a code must be read against the group it came from.
 */
package com.torvovio.gp.online.model.entity;

public interface ErrorCode {

    int OK = 0;
    int UNKNOWN = 10001;
    int UPDATE_HISTORY_ID_IS_NULL = 10002;
    int UPDATE_HISTORY_SAVE_ERROR = 10003;
    int NULL_DATA = 10004;
    int WITHDRAW = 10005;
    int USER_TOKEN_INVALID = -4;

    interface ExecuteResultCode {
        int OK = 0;
        int STATE_ALREADY_CHANGED = -4;
        int ILLEAGAL_STATE = -5;
        int OVER_LIMIT = -6;
    }

    /**
     * 支付返回状态
     */
    interface PayError {
        int OK = 0;
        int FAILED = 1;
        int CANCEL = 2;
    }

    interface LoginError {
        int UNKNOWN = -1;
        int EMAIL_FORMAT_ERROR = 1000003;
        int USERNAME_PWD_MISMATCHED = 1000007;
        int USERNAME_EXISTED = 1000008;
        int USERNAME_UNEXISTED = 1000009;
        int SYSTEM_ERROR = 1000010;
        int EMAIL_UNBIND = 1000011;
        int APPLICATION_UNEXISTS = 1000006;

    }

}
