/*
 * Holds thirteen string attributes of a device, app and session, each tagged with a FieldAlias
 * whose short key stays visible to runtime reflection. Values enter only through public setters,
 * and every field is null until its setter runs. Of the getters, only getPackageName is public.
 * The private copy method builds a second profile from a subset of the fields.
 */
package com.ishumei.config;

public final class DeviceProfile {
    /**
     * FieldAlias is retained at runtime, so code reading fields by reflection can use these short
     * keys, such as a98 or e, in place of the Java names. Renaming a field leaves its key
     * unchanged, but editing an alias changes that key.
     */
    @FieldAlias(alias = "a98")
    private String sdkVersion;

    @FieldAlias(alias = "a6")
    private String appKey;

    @FieldAlias(alias = "a2")
    private String userName;

    @FieldAlias(alias = "a11")
    private String timestamp;

    @FieldAlias(alias = "a39")
    private String serverUrl;

    @FieldAlias(alias = "a10")
    private String regionCode;

    @FieldAlias(alias = "a96")
    private String packageName;

    @FieldAlias(alias = "a97")
    private String osVersion;

    @FieldAlias(alias = "a1")
    private String channelId;

    @FieldAlias(alias = "a7")
    private String sessionToken;

    @FieldAlias(alias = "a13")
    private String modelName;

    @FieldAlias(alias = "a38")
    private String buildTag;

    @FieldAlias(alias = "e")
    private String extra;

    private String getOsVersion() {
        return osVersion;
    }

    private String getSdkVersion() {
        return sdkVersion;
    }

    private String getUserName() {
        return userName;
    }

    private String getTimestamp() {
        return timestamp;
    }

    private String getRegionCode() {
        return regionCode;
    }

    private String getSessionToken() {
        return sessionToken;
    }

    private String getAppKey() {
        return appKey;
    }

    private String getChannelId() {
        return channelId;
    }

    private String getExtra() {
        return extra;
    }


    /**
     * Copies seven fields by reference, which is enough for immutable Strings; sdkVersion,
     * userName, serverUrl, osVersion, buildTag and extra stay null in the result.
     */
    private DeviceProfile copy() {
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.regionCode = this.regionCode;
        deviceProfile.modelName = this.modelName;
        deviceProfile.packageName = this.packageName;
        deviceProfile.timestamp = this.timestamp;
        deviceProfile.appKey = this.appKey;
        deviceProfile.sessionToken = this.sessionToken;
        deviceProfile.channelId = this.channelId;
        return deviceProfile;
    }


    private String getModelName() {
        return modelName;
    }


    /**
     * Setters store the value as given, with no null or format check.
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The only public getter; every other accessor is private.
     */
    final public String getPackageName() {
        return packageName;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }


    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public final void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public final void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
