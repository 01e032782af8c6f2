/*
 * Random-friend card data (avatar, description, nickname and a list of position strings) that
 * travels inside InitInfoBean as a Parcelable. The Parcel constructor reads the three strings and
 * then the list, in the order writeToParcel writes them.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 随机好友
 */
public class RandomFriend implements Parcelable {
    /**
     * 头像url
     */
    public String avatar;
    /**
     * 头像下文字描述
     */
    public String desc;
    /**
     * 昵称
     */
    public String nick_name;
    /**
     * 地址列表
     */
    public List<String> position;

    public RandomFriend(Parcel in) {
        avatar = in.readString();
        desc = in.readString();
        nick_name = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list, so
        // position may be null after unparceling.
        position = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.desc);
        dest.writeString(this.nick_name);
        dest.writeStringList(this.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RandomFriend> CREATOR = new Creator<RandomFriend>() {
        @Override
        public RandomFriend createFromParcel(Parcel in) {
            return new RandomFriend(in);
        }

        @Override
        public RandomFriend[] newArray(int size) {
            return new RandomFriend[size];
        }
    };
}
