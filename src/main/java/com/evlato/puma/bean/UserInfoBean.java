/*
 * User record that is passed around as a Parcel. It holds ids, phone, profile texts, a push alias,
 * VIP state, two map-service ids and a completeness flag. writeToParcel and the private Parcel
 * constructor handle the twelve fields in one fixed order, so a change to one method needs the
 * same change in the other. In Java code, instances come only from CREATOR, because no other
 * constructor exists.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    public long uid;// 用户ID
    public long create_time;// 用户创建时间
    public String phone;// 手机号

    public String avatar;// 头像
    public String nick_name;// 昵称
    public String gt_alias;// 个推
    /**
     * The empty default is overwritten when the Parcel constructor reads this field, and the value
     * read can be null.
     */
    public String open_uid = "";

    public long vip_expire_time;// vip过期时间
    public int vip;// vip状态
    public long amap_sid;// 高德
    public long amap_tid;// 高德

    public boolean complete;//信息是否完整

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.create_time);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeString(this.nick_name);
        dest.writeString(this.gt_alias);
        dest.writeString(this.open_uid);
        dest.writeLong(this.vip_expire_time);
        dest.writeInt(this.vip);
        dest.writeLong(this.amap_sid);
        dest.writeLong(this.amap_tid);
        // The boolean is stored as byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    private UserInfoBean(Parcel in) {
        this.uid = in.readLong();
        this.create_time = in.readLong();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.nick_name = in.readString();
        this.gt_alias = in.readString();
        this.open_uid = in.readString();
        this.vip_expire_time = in.readLong();
        this.vip = in.readInt();
        this.amap_sid = in.readLong();
        this.amap_tid = in.readLong();
        this.complete = in.readByte() != 0;
    }
}
