/*
 * Holds one course record and lets Android carry it between components as a Parcelable.
 * writeToParcel writes eleven fields in a fixed order, and the Parcel constructor reads them back
 * in that same order; CREATOR is how the framework calls that constructor. The remaining members
 * are plain accessors. isM3u8 is the only derived value.
 */
package com.drarovik.main.chaosw.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassRecord implements Parcelable{
    /**
     * The string fields start as "" so that a freshly built record returns non-null text. A
     * setter, or a null that was parcelled, can still put null here, which is why isM3u8 checks
     * for it.
     */
    private boolean isOffline=false;
    private String payAddress="";
    /**
     * This is public and is also reached through isCheck()/setCheck(). Both paths touch this one
     * field, and it is parcelled like the others.
     */
    public boolean isCheck=false;


    private int last_learn_lesson;
    private int last_learn_time;
    private String last_lesson_name="";
    private String type="";
    private String rate="";
    private int class_id=0;
    private String product_name="";
    private String product_img="";


    public ClassRecord() {
    }

    /**
     * Each read must sit at the same position as its write in writeToParcel. If a field is added
     * or moved on one side only, every later field is read from the wrong bytes. A byte is turned
     * back into a boolean by treating any nonzero value as true.
     */
    protected ClassRecord(Parcel in) {
        isOffline = in.readByte() != 0;
        payAddress = in.readString();
        isCheck = in.readByte() != 0;
        last_learn_lesson = in.readInt();
        last_learn_time = in.readInt();
        last_lesson_name = in.readString();
        type = in.readString();
        rate = in.readString();
        class_id = in.readInt();
        product_name = in.readString();
        product_img = in.readString();
    }

    /**
     * The Parcelable contract needs this static field to rebuild instances. newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<ClassRecord> CREATOR = new Creator<ClassRecord>() {
        @Override
        public ClassRecord createFromParcel(Parcel in) {
            return new ClassRecord(in);
        }

        @Override
        public ClassRecord[] newArray(int size) {
            return new ClassRecord[size];
        }
    };

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public String getPayAddress() {
        return payAddress;
    }

    public void setPayAddress(String payAddress) {
        this.payAddress = payAddress;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getLast_learn_lesson() {
        return last_learn_lesson;
    }

    public void setLast_learn_lesson(int last_learn_lesson) {
        this.last_learn_lesson = last_learn_lesson;
    }

    public int getLast_learn_time() {
        return last_learn_time;
    }

    public void setLast_learn_time(int last_learn_time) {
        this.last_learn_time = last_learn_time;
    }

    public String getLast_lesson_name() {
        return last_lesson_name;
    }

    public void setLast_lesson_name(String last_lesson_name) {
        this.last_lesson_name = last_lesson_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a single byte, 1 or 0, and the constructor decodes that byte.
        dest.writeByte((byte) (isOffline ? 1 : 0));
        dest.writeString(payAddress);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(last_learn_lesson);
        dest.writeInt(last_learn_time);
        dest.writeString(last_lesson_name);
        dest.writeString(type);
        dest.writeString(rate);
        dest.writeInt(class_id);
        dest.writeString(product_name);
        dest.writeString(product_img);
    }

    public boolean isM3u8(){
        if(payAddress!=null){
            return payAddress.contains(".m3u8");
        }
        return false;
    }
}
