/*
 * Startup settings and an optional random friend, passed between Android components as a Parcel.
 * writeToParcel and the private Parcel constructor handle the same eight fields in the same order,
 * so adding or moving a field means changing both. The nested RandomFriend goes through
 * writeParcelable and is read back with its own class loader.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 初始化信息bean
 */
public class InitInfoBean implements Parcelable {
    /**
     * 分享链接
     */
    public String share_url;
    /**
     * 主动上传轨迹间隔
     */
    public int collect_interval;
    /**
     * 主动上报地理位置轨迹间隔
     */
    public int report_interval;
    /**
     * 开通vip业务使用的渠道
     */
    public String pay_channel;
    /**
     * 搜索附近用户的距离
     */
    public int radius;
    /**
     * 是否有分享功能。1有，0无
     */
    public int share;
    public int open_vip;
    /**
     * 随机好友
     */
    public RandomFriend random_friend;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.share_url);
        dest.writeInt(this.collect_interval);
        dest.writeInt(this.report_interval);
        dest.writeString(this.pay_channel);
        dest.writeInt(this.radius);
        dest.writeInt(this.share);
        dest.writeInt(this.open_vip);
        // writeParcelable also records the class name, which is why readParcelable is given
        // RandomFriend's class loader. A null random_friend is written as null and read back as
        // null.
        dest.writeParcelable(this.random_friend, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitInfoBean> CREATOR = new Creator<InitInfoBean>() {
        @Override
        public InitInfoBean createFromParcel(Parcel source) {
            return new InitInfoBean(source);
        }

        @Override
        public InitInfoBean[] newArray(int size) {
            return new InitInfoBean[size];
        }
    };

    /**
     * This private constructor replaces the implicit no-argument one, so in Java code new
     * instances come only through CREATOR.
     */
    private InitInfoBean(Parcel in) {
        this.share_url = in.readString();
        this.collect_interval = in.readInt();
        this.report_interval = in.readInt();
        this.pay_channel = in.readString();
        this.radius = in.readInt();
        this.share = in.readInt();
        this.open_vip = in.readInt();
        this.random_friend = in.readParcelable(RandomFriend.class.getClassLoader());
    }
}
