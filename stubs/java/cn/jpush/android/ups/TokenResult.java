// Stand-in for JPush's UPS TokenResult (push service, not served): the result of turning push on/off.
package cn.jpush.android.ups;

public class TokenResult {

    private final int returnCode;

    public TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "TokenResult{returnCode=" + returnCode + "}";
    }
}
