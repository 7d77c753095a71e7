package com.syrevel.retailplus.me;


/**
 * A user state offered by UserNew/GetUserStates; choose marks the one shown as current.
 */
public class Status {

    private String Description;
    private int StateValue;
    private boolean choose;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getStateValue() {
        return StateValue;
    }

    public void setStateValue(int StateValue) {
        this.StateValue = StateValue;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
