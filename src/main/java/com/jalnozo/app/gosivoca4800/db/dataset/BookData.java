/*
 * Carries a name string and an icon int across a Parcel; instances are built only from a Parcel,
 * through CREATOR or the constructor.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class BookData implements Parcelable {
    public String Name;
    public int Icon;

    public BookData(Parcel src)
    {
        readFromParcel(src);
    }

    /**
     * Reads in the order writeToParcel writes, string then int; changing one order without the
     * other puts the wrong data in each field.
     */
    private void readFromParcel(Parcel src)
    {
        Name = src.readString();
        Icon = src.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(Name);
        dest.writeInt(Icon);

    }

    @Override
    public int describeContents()
    {
        return 0;
    }



    public static final Creator CREATOR = new Creator()
    {
        @Override
        public BookData createFromParcel(Parcel in)
        {
            return new BookData(in);
        }

        @Override
        public BookData[] newArray(int size)
        {
            return new BookData[size];
        }
    };

}
