/*
 * Holds one configuration record: identifying strings, an enabled flag, a key, a token and an
 * optional JSON object of extra settings parsed from a string at construction. Typed getters read
 * single values from those extras and return the caller's default when the extras are absent, the
 * key is missing or JSON null, or the stored value cannot be converted.
 */
package com.appnext.base.registry.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ConfigEntry extends Record {

    private String appId;
    private String campaignId;
    private String sessionId;
    private String userId;
    private String deviceId;
    private String token;
    private boolean enabled;
    private String key;
    private JSONObject extras;

    /**
     * The parameter order differs from the field order: deviceId comes before userId, and token
     * comes after key.
     */
    public ConfigEntry(String appId, String campaignId, String sessionId, String deviceId, String userId, boolean enabled, String key, String token, String extras) {
        this.appId = appId;
        this.campaignId = campaignId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.userId = userId;
        this.key = key;
        this.enabled = enabled;
        this.token = token;
        // Null or empty text leaves extras null, and text that fails to parse also gives null
        // instead of an exception, so a bad extras string never stops construction.
        if (TextUtils.isEmpty(extras)) {
            this.extras = null;
        } else {
            JSONObject extrasJson;
            try {
                extrasJson = new JSONObject(extras);
            } catch (Throwable t) {
                extrasJson = null;
            }
            this.extras = extrasJson;
        }
    }

    private boolean hasValue(String key) {
        // A key holding JSON null counts as absent, so the getters return the default for it
        // rather than attempting a conversion.
        return this.extras != null && this.extras.has(key) && !this.extras.isNull(key);
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        if (hasValue(key)) {
            try {
                // JSONObject may coerce here; for example, a stored string "5" yields 5, while a
                // non-numeric string throws and the default is kept.
                result = this.extras.getInt(key);
            } catch (Throwable t) {
                result = defaultValue;
            }
        }
        return result;
    }

    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        if (hasValue(key)) {
            try {
                result = this.extras.getLong(key);
            } catch (Throwable t) {
                result = defaultValue;
            }
        }
        return result;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (hasValue(key)) {
            try {
                result = this.extras.getBoolean(key);
            } catch (Throwable t) {
                result = defaultValue;
            }
        }
        return result;
    }

    public String getAppId() {
        return appId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        if (hasValue(key)) {
            try {
                // A stored non-string value is turned into its text form here; for example, the
                // number 5 comes back as "5".
                result = this.extras.getString(key);
            } catch (Throwable t) {
                result = defaultValue;
            }
        }
        return result;
    }

    public String getKey() {
        return key;
    }
}
