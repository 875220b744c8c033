/*
 * Holds one push notification's data, built either from a JSON payload by fromJson or rebuilt from
 * a Parcel. fromJson copies id, notify_id, type, url and the nested image url, takes title and
 * body from the "aps" object through ApsInfo, stamps the receive time and keeps the whole JSON as
 * content. writeToParcel and the Parcel constructor must handle fields in the same order, and
 * CREATOR lets Android recreate instances from a Parcel.
 */
package com.norlavio.mojito;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.ApsInfo;

public class PushMessage implements Parcelable {
    public String messageId;
    public String title;
    public String description;
    public String subtitle;
    public String imageUrl;
    public boolean notified = false;
    public int background = 0;
    public String url;
    public int type = -1;
    public float score = 0;
    public long createTime;
    public long clickTime;
    public String content;
    public int priority = 0;
    public int notifyId;
    public long expireTime;
    public String channel;

    /**
     * Used by fromJson; fields not set there keep their declared defaults, e.g. score 0 and
     * priority 0.
     */
    public PushMessage(){

    }

    public static PushMessage fromJson(JSONObject jsonObject, String channel){
        PushMessage result = new PushMessage();
        // optString returns an empty string, not null, when "id" is missing.
        result.messageId = jsonObject.optString("id");
        // Read as a long and cast, so a value above the int range keeps only its low 32 bits; a
        // missing key gives 0.
        result.notifyId = (int)jsonObject.optLong("notify_id", 0);
        result.channel = channel;
        // optInt without a fallback yields 0 for a missing "type", replacing the field default of
        // -1.
        result.type = jsonObject.optInt("type");
        result.url = jsonObject.optString("url");
        JSONObject imageObject = jsonObject.optJSONObject("image");
        if (imageObject != null) {
            result.imageUrl = imageObject.optString("url");
        }
        ApsInfo apsInfo =  new ApsInfo(jsonObject.optJSONObject("aps"));
        result.title = apsInfo.title;
        result.description = apsInfo.body;
        // Creation time is the local receive time in epoch milliseconds, not a value from the
        // payload.
        result.createTime = System.currentTimeMillis();
        // Keeps the full payload text, including keys not copied into fields above.
        result.content = jsonObject.toString();
        return result;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "id='" + messageId + '\'' +
                ", background=" + background +
                ", channel=" + channel +
                "', title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isNotified=" + notified +
                ", type=" + type +
                ", content=" + content +
                ", createTime=" + createTime +
                ", clickTime=" + clickTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the wire format read back by PushMessage(Parcel).
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        // Stored as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(notified ? (byte) 1 : (byte) 0);
        dest.writeInt(type);
        dest.writeFloat(score);
        dest.writeLong(createTime);
        dest.writeLong(clickTime);
        dest.writeLong(expireTime);
        dest.writeString(content);
        dest.writeString(channel);
        dest.writeInt(background);
        dest.writeInt(priority);
        dest.writeInt(notifyId);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * Reads must match writeToParcel's order exactly; a field added in one method must be added at
     * the same position in the other.
     */
    public PushMessage(Parcel in) {
        this.messageId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.subtitle = in.readString();
        this.imageUrl = in.readString();
        this.notified = in.readByte() != 0;
        this.type = in.readInt();
        this.score = in.readFloat();
        this.createTime = in.readLong();
        this.clickTime = in.readLong();
        this.expireTime = in.readLong();
        String tempMap = in.readString();
        try
        {
            // A null or empty string leaves content as null rather than an empty string.
            if(!TextUtils.isEmpty(tempMap)){
                this.content = tempMap;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.channel = in.readString();
        this.background = in.readInt();
        this.priority = in.readInt();
        this.notifyId = in.readInt();
        this.url = in.readString();
    }
}
