// Stand-in for Aliyun number auth, old API (com.mobile.auth.gatewayauth), not served by any registry: there is no SIM or carrier gateway here, so no token is issued unless a test set one.
package com.mobile.auth.gatewayauth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Settings for the carrier sign-in page, kept by name (e.g. "navColor"); no page is shown here. */
public class AuthUIConfig {
    private final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /**
     * This stub keeps every setting in one read-only map filled by the Builder and read through
     * getSettings, while the library's AuthUIConfig holds them as separate fields with their own
     * getters, which this stub lacks.
     */
    public Map<String, Object> getSettings() {
        return settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        public AuthUIConfig create() {
            return new AuthUIConfig(settings);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            settings.put("appPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            settings.put("appPrivacyColor", new int[]{baseColor, protocolColor});
            return this;
        }

        public Builder setLogoImgPath(String value) {
            settings.put("logoImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            settings.put("checkedImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            settings.put("uncheckedImgPath", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            settings.put("privacyBefore", value);
            return this;
        }

        public Builder setPrivacyEnd(String value) {
            settings.put("privacyEnd", value);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            settings.put("logBtnBackgroundPath", value);
            return this;
        }

        public Builder setNavReturnImgPath(String value) {
            settings.put("navReturnImgPath", value);
            return this;
        }

        public Builder setSwitchAccText(String value) {
            settings.put("switchAccText", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("navText", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            settings.put("privacyState", value);
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            settings.put("checkboxHidden", value);
            return this;
        }

        public Builder setNavReturnHidden(boolean value) {
            settings.put("navReturnHidden", value);
            return this;
        }

        public Builder setLightColor(boolean value) {
            settings.put("lightColor", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.put("logBtnTextColor", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.put("navColor", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            settings.put("navTextColor", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            settings.put("numberSize", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.put("numberColor", value);
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            settings.put("switchAccTextColor", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            settings.put("statusBarColor", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.put("logoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.put("logoHeight", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            settings.put("logBtnHeight", value);
            return this;
        }

        public Builder setWebNavColor(int value) {
            settings.put("webNavColor", value);
            return this;
        }

        public Builder setWebNavTextColor(int value) {
            settings.put("webNavTextColor", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            settings.put("logoOffsetY", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("sloganOffsetY", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.put("numFieldOffsetY", value);
            return this;
        }
    }
}
