// Stand-in for JVerification's PrivacyBean (one-click sign-in service, not served): one privacy link
// of the auth page (name, url, separator before it).
package cn.jiguang.verifysdk.api;

public class PrivacyBean {

    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
