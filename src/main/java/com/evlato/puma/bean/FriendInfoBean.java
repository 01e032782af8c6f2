package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 关心的人。random_friend is set only for the anonymous friend from init info.
 */
public class FriendInfoBean implements Parcelable {
    public long fid;
    public long uid;
    public String phone;
    public String alias;
    public String avatar;
    public long sid;
    public long tid;
    public double lat;
    public double lon;
    public long lastDate;
    public RandomFriend random_friend;

    public FriendInfoBean() {
    }

    /**
     * 备注名，没有备注时显示手机号；匿名好友显示其昵称
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(alias)) return alias;
        return isRandomFriend() && TextUtils.isEmpty(phone) ? random_friend.nick_name : phone;
    }

    public boolean isRandomFriend() {
        return random_friend != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fid);
        dest.writeLong(this.uid);
        dest.writeString(this.phone);
        dest.writeString(this.alias);
        dest.writeString(this.avatar);
        dest.writeLong(this.sid);
        dest.writeLong(this.tid);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeLong(this.lastDate);
        dest.writeParcelable(this.random_friend, flags);
    }

    protected FriendInfoBean(Parcel in) {
        this.fid = in.readLong();
        this.uid = in.readLong();
        this.phone = in.readString();
        this.alias = in.readString();
        this.avatar = in.readString();
        this.sid = in.readLong();
        this.tid = in.readLong();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.lastDate = in.readLong();
        this.random_friend = in.readParcelable(RandomFriend.class.getClassLoader());
    }

    public static final Creator<FriendInfoBean> CREATOR = new Creator<FriendInfoBean>() {
        @Override
        public FriendInfoBean createFromParcel(Parcel source) {
            return new FriendInfoBean(source);
        }

        @Override
        public FriendInfoBean[] newArray(int size) {
            return new FriendInfoBean[size];
        }
    };
}
