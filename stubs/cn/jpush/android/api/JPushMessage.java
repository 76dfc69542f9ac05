/*
 * Stand-in for the JPush SDK's JPushMessage (not served): the result of an alias or tag operation.
 */
package cn.jpush.android.api;

public class JPushMessage {

    private final int errorCode;
    private final String alias;
    private final int sequence;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }
}
