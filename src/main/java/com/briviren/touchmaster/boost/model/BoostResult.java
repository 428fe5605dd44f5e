/*
 * Carries one boost outcome between components through a Parcel. writeToParcel writes the fields
 * in a fixed order, and CREATOR hands the Parcel to the protected constructor, which reads them
 * back in that same order.
 */
package com.briviren.touchmaster.boost.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The outcome of a boost run for the result screen: its start and end colours, whether the phone
 * was already boosted, the message, and the bytes freed (negative when unknown).
 */
public class BoostResult implements Parcelable {
    public int color;
    public int targetColor;
    public boolean alreadyBoosted;
    public CharSequence message;
    public long freedBytes;

    public BoostResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, the flag as an int where non-zero
     * means true, the text through TextUtils, then the long. Changing one order without the other
     * shifts every later field.
     */
    protected BoostResult(Parcel in) {
        color = in.readInt();
        targetColor = in.readInt();
        alreadyBoosted = in.readInt() != 0;
        message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        freedBytes = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeInt(targetColor);
        // A boolean travels as 1 or 0, matching the != 0 test on read.
        dest.writeInt(alreadyBoosted ? 1 : 0);
        TextUtils.writeToParcel(message, dest, flags);
        dest.writeLong(freedBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoostResult> CREATOR = new Creator<BoostResult>() {
        @Override
        public BoostResult createFromParcel(Parcel in) {
            return new BoostResult(in);
        }

        @Override
        public BoostResult[] newArray(int size) {
            return new BoostResult[size];
        }
    };
}
