package com.selvatra.brazildatingapp.bo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ChatMessage {

        /**
         * Room treats a zero key as unset on insert and assigns the next value, so new messages
         * can leave this field alone.
         */
        @PrimaryKey(autoGenerate = true)
        private int chatId;
        private String chatMessage;
        private boolean isSent;
        /**
         * Plain int link to the conversation partner, not a Room foreign key.
         */
        private int otherId;

        public int getChatId() {
            return chatId;
        }

        public void setChatId(int chatId) {
            this.chatId = chatId;
        }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public int getOtherId() {
        return otherId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }
}
