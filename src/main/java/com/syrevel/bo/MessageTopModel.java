package com.syrevel.bo;

import com.gotye.api.GotyeChatTargetType;

public class MessageTopModel {
    private long chatId;
    private String name;
    private boolean isTop;
    private GotyeChatTargetType mType;

    public MessageTopModel(long Id, String name, GotyeChatTargetType type) {
        this.chatId = Id;
        this.name = name;
        this.mType = type;
    }

    public GotyeChatTargetType getmType() {
        return mType;
    }

    public void setmType(GotyeChatTargetType mType) {
        this.mType = mType;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only this object's type is consulted. Group entries compare by chatId and user entries by
     * name. Any other type, including a null mType, equals only the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageTopModel model = (MessageTopModel) o;
        if (mType == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
            return chatId == model.chatId;
        } else if (mType == GotyeChatTargetType.GotyeChatTargetTypeUser) {
            return name.equals(model.name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit chatId into an int by XOR of its two halves. Group entries hash by that
        // alone, user entries by name alone, and any other type mixes in name. For
        // example, 0x100000002 gives 1 ^ 2 = 3. name must not be null except for group entries.
        int result = (int) (chatId ^ (chatId >>> 32));
        if (mType == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
            return result;
        } else if (mType == GotyeChatTargetType.GotyeChatTargetTypeUser) {
            return name.hashCode();
        }
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MessageTopModel{" +
                "chatId=" + chatId +
                ", name='" + name + '\'' +
                ", isTop=" + isTop +
                '}';
    }
}
