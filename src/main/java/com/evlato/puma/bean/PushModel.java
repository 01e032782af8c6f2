/*
 * Carries six strings and one int as a Parcel. writeToParcel writes e, t, d, i, s, u, a in that
 * order, and the Parcel constructor reads them back in the same order. The public no-argument
 * constructor lets callers fill the fields directly instead.
 */
package com.evlato.puma.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable{
    public String e;
    public String t;
    public String d;
    public String i;
    public String s;
    public String u;
    public int a;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.e);
        dest.writeString(this.t);
        dest.writeString(this.d);
        dest.writeString(this.i);
        dest.writeString(this.s);
        dest.writeString(this.u);
        dest.writeInt(this.a);
    }


    public PushModel() {
    }

    /**
     * The reads must mirror writeToParcel. Moving a field in only one of the two methods shifts
     * every later value.
     */
    public PushModel(Parcel in) {
        this.e = in.readString();
        this.t = in.readString();
        this.d = in.readString();
        this.i = in.readString();
        this.s = in.readString();
        this.u = in.readString();
        this.a = in.readInt();
    }

    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };
}
