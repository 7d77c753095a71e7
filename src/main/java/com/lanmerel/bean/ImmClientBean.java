/*
 * Holds a player's broadcast fields as strings, plus the password entered for it and a checked
 * flag for lists. The Parcelable part writes every field in a fixed order, and the Parcel
 * constructor reads them back in that same order. writeToParcel and the Parcel constructor must
 * therefore list the fields identically, or a value lands in the wrong field. A field added to the
 * class must be added at the same position in both.
 */
package com.lanmerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A LAN player as it answers the "IMM" broadcast (ReceiveThread), with the password the user gave
 * it and whether it is ticked in a list. Kept as JSON in the player groups and passed in intents.
 */
public class ImmClientBean implements Parcelable {

    private String version;
    private String id;
    private String name;
    private String status;
    private String schedule;
    private String program;
    private String free_space;
    private String server_ip;
    private String server_port;
    private String server_status;
    private String mqtt_status;
    /**
     * The password is written into the parcel, so it travels with the bean in every intent that
     * carries it.
     */
    private String password;
    /**
     * The checked state also goes into the parcel, so the ticked state survives being passed
     * between screens.
     */
    private boolean checked;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getFree_space() {
        return free_space;
    }

    public void setFree_space(String free_space) {
        this.free_space = free_space;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public String getServer_port() {
        return server_port;
    }

    public void setServer_port(String server_port) {
        this.server_port = server_port;
    }

    public String getServer_status() {
        return server_status;
    }

    public void setServer_status(String server_status) {
        this.server_status = server_status;
    }

    public String getMqtt_status() {
        return mqtt_status;
    }

    public void setMqtt_status(String mqtt_status) {
        this.mqtt_status = mqtt_status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The no-argument constructor builds an empty bean that code fills through the setters.
     */
    public ImmClientBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings from version to mqtt_status,
     * then the password, then one byte.
     */
    protected ImmClientBean(Parcel in) {
        version = in.readString();
        id = in.readString();
        name = in.readString();
        status = in.readString();
        schedule = in.readString();
        program = in.readString();
        free_space = in.readString();
        server_ip = in.readString();
        server_port = in.readString();
        server_status = in.readString();
        mqtt_status = in.readString();
        password = in.readString();
        // The flag is stored as one byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(schedule);
        dest.writeString(program);
        dest.writeString(free_space);
        dest.writeString(server_ip);
        dest.writeString(server_port);
        dest.writeString(server_status);
        dest.writeString(mqtt_status);
        dest.writeString(password);
        // Booleans go in as a byte, since this write order uses no boolean call; the constructor
        // above decodes it the same way.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the bean from a parcel and to make typed arrays of it.
     */
    public static final Creator<ImmClientBean> CREATOR = new Creator<ImmClientBean>() {
        @Override
        public ImmClientBean createFromParcel(Parcel in) {
            return new ImmClientBean(in);
        }

        @Override
        public ImmClientBean[] newArray(int size) {
            return new ImmClientBean[size];
        }
    };
}
