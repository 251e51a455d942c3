// Stand-in for JVerification's JVerifyUIConfig (one-click sign-in service, not served): the style of
// the SDK's auth page as the app sets it, kept as name/value pairs plus the app's custom views. The
// stand-in opens no auth page (one-click login is unavailable), so nothing draws it.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {

    private final Map<String, Object> settings;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) { return put("setStatusBarColorWithNav", value); }
        public Builder setStatusBarDarkMode(boolean value) { return put("setStatusBarDarkMode", value); }
        public Builder setNavColor(int value) { return put("setNavColor", value); }
        public Builder setNavReturnImgPath(String value) { return put("setNavReturnImgPath", value); }
        public Builder setNavTransparent(boolean value) { return put("setNavTransparent", value); }
        public Builder setLogoImgPath(String value) { return put("setLogoImgPath", value); }
        public Builder setLogoWidth(int value) { return put("setLogoWidth", value); }
        public Builder setLogoHeight(int value) { return put("setLogoHeight", value); }
        public Builder setLogoOffsetY(int value) { return put("setLogoOffsetY", value); }
        public Builder setNumberColor(int value) { return put("setNumberColor", value); }
        public Builder setNumFieldOffsetY(int value) { return put("setNumFieldOffsetY", value); }
        public Builder setSloganTextColor(int value) { return put("setSloganTextColor", value); }
        public Builder setSloganOffsetY(int value) { return put("setSloganOffsetY", value); }
        public Builder setLogBtnImgPath(String value) { return put("setLogBtnImgPath", value); }
        public Builder setLogBtnTextColor(int value) { return put("setLogBtnTextColor", value); }
        public Builder setLogBtnText(String value) { return put("setLogBtnText", value); }
        public Builder setLogBtnOffsetY(int value) { return put("setLogBtnOffsetY", value); }
        public Builder setLogBtnWidth(int value) { return put("setLogBtnWidth", value); }
        public Builder setLogBtnHeight(int value) { return put("setLogBtnHeight", value); }
        public Builder setPrivacyState(boolean value) { return put("setPrivacyState", value); }
        public Builder setUncheckedImgPath(String value) { return put("setUncheckedImgPath", value); }
        public Builder setCheckedImgPath(String value) { return put("setCheckedImgPath", value); }
        public Builder setPrivacyCheckboxSize(int value) { return put("setPrivacyCheckboxSize", value); }
        public Builder setAppPrivacyColor(int a, int b) { return put("setAppPrivacyColor", new int[]{a, b}); }
        public Builder setPrivacyText(String a, String b) { return put("setPrivacyText", new String[]{a, b}); }
        public Builder setPrivacyTextCenterGravity(boolean value) { return put("setPrivacyTextCenterGravity", value); }
        public Builder setPrivacyTextSize(int value) { return put("setPrivacyTextSize", value); }
        public Builder setPrivacyTextBold(boolean value) { return put("setPrivacyTextBold", value); }
        public Builder setPrivacyCheckboxInCenter(boolean value) { return put("setPrivacyCheckboxInCenter", value); }
        public Builder setPrivacyOffsetX(int value) { return put("setPrivacyOffsetX", value); }
        public Builder setPrivacyOffsetY(int value) { return put("setPrivacyOffsetY", value); }
        public Builder setPrivacyWithBookTitleMark(boolean value) { return put("setPrivacyWithBookTitleMark", value); }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> value) { return put("setPrivacyNameAndUrlBeanList", value); }
        public Builder enablePrivacyCheckDialog(boolean value) { return put("enablePrivacyCheckDialog", value); }
        public Builder setPrivacyCheckDialogTitleText(String value) { return put("setPrivacyCheckDialogTitleText", value); }
        public Builder setPrivacyCheckDialogTitleTextSize(int value) { return put("setPrivacyCheckDialogTitleTextSize", value); }
        public Builder setPrivacyCheckDialogContentTextGravity(int value) { return put("setPrivacyCheckDialogContentTextGravity", value); }
        public Builder setPrivacyCheckDialogContentTextSize(int value) { return put("setPrivacyCheckDialogContentTextSize", value); }
        public Builder setPrivacyCheckDialogLogBtnImgPath(String value) { return put("setPrivacyCheckDialogLogBtnImgPath", value); }
        public Builder setPrivacyCheckDialoglogBtnTextColor(int value) { return put("setPrivacyCheckDialoglogBtnTextColor", value); }
        public Builder setPrivacyCheckDialogLogBtnText(String value) { return put("setPrivacyCheckDialogLogBtnText", value); }
        public Builder setPrivacyCheckDialogLogBtnWidth(int value) { return put("setPrivacyCheckDialogLogBtnWidth", value); }
        public Builder setPrivacyCheckDialogLogBtnHeight(int value) { return put("setPrivacyCheckDialogLogBtnHeight", value); }
        public Builder setPrivacyCheckDialogWidth(int value) { return put("setPrivacyCheckDialogWidth", value); }
        public Builder setPrivacyCheckDialogHeight(int value) { return put("setPrivacyCheckDialogHeight", value); }
        public Builder setprivacyCheckDialogGravity(int value) { return put("setprivacyCheckDialogGravity", value); }
        public Builder setPrivacyNavColor(int value) { return put("setPrivacyNavColor", value); }
        public Builder setPrivacyNavTitleTextColor(int value) { return put("setPrivacyNavTitleTextColor", value); }
        public Builder setPrivacyStatusBarColorWithNav(boolean value) { return put("setPrivacyStatusBarColorWithNav", value); }
        public Builder setPrivacyNavReturnBtnPath(String value) { return put("setPrivacyNavReturnBtnPath", value); }

        /**
         * The finishFlag and callback are dropped and the view is only stored, so clicks never
         * reach the callback, unlike JVerification, which adds the view to its auth page, calls
         * the callback when it is clicked and closes the page when finishFlag is true.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
