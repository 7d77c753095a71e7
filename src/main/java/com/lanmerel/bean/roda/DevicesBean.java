/*
 * Plain mutable record for one device: each private field has one getter that returns it and one
 * setter that overwrites it. There is no validation, default or conversion, so any value, null
 * included, is kept exactly as given, and an instance can be filled field by field in any order.
 */
package com.lanmerel.bean.roda;

public class DevicesBean {

    private String id;
    private String name;
    private String type;
    private String ipaddr;
    /**
     * A primitive int, so a bean whose setStatus was never called reports 0, while every String
     * field left unset stays null.
     */
    private int status;
    /**
     * Dates are kept as raw strings; nothing here parses or checks their format, so any comparison
     * or date arithmetic is up to the caller.
     */
    private String activate_date;
    private String expired_date;
    private String register_sn;
    private String activation_sn;
    private String id_code;
    private String function;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActivate_date() {
        return activate_date;
    }

    public void setActivate_date(String activate_date) {
        this.activate_date = activate_date;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getRegister_sn() {
        return register_sn;
    }

    public void setRegister_sn(String register_sn) {
        this.register_sn = register_sn;
    }

    public String getActivation_sn() {
        return activation_sn;
    }

    public void setActivation_sn(String activation_sn) {
        this.activation_sn = activation_sn;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
