/*
 * Mutable record of push state for one package. The package name is checked at construction; push
 * and package versions default to -1, and the black-list and push-enable flags default to false.
 * packageVersion and versionName have setters but no getters here, so they are read through the
 * public fields.
 */
package unnamed;

import android.text.TextUtils;

public final class PushPackageInfo {

    public String packageName;
    public long pushVersion = -1;
    public int packageVersion = -1;
    public String versionName;
    public boolean inBlackList = false;
    public boolean pushEnable = false;

    public PushPackageInfo(String packageName) {
        // TextUtils.isEmpty rejects both null and the empty string. The constructor then throws
        // IllegalAccessError, which is an Error rather than an Exception, so catch (Exception)
        // blocks do not catch it.
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        }

        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageVersion(int ver) {
        packageVersion = ver;
    }

    public final void setPushVersion(long ver) {
        pushVersion = ver;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public final long getPushVersion() {
        return pushVersion;
    }

    public final void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public final boolean isInBlackList() {
        return inBlackList;
    }

    public final boolean isPushEnable() {
        return pushEnable;
    }

    @Override
    public final String toString() {
        // versionName is left out of this text, and fields appear under m-prefixed labels.
        return "PushPackageInfo{" + "mPackageName=" + packageName
                + ", mPushVersion=" + pushVersion + ", mPackageVersion=" + packageVersion
                + ", mInBlackList=" + inBlackList + ", mPushEnable=" + pushEnable
                + '}';
    }
}
