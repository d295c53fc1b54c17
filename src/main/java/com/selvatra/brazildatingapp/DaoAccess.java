/*
 * Room queries on the ChatMessage table that add a message, list one conversation, list every
 * party ever chatted with, read a conversation's newest text or empty the table.
 */
package com.selvatra.brazildatingapp;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.selvatra.brazildatingapp.bo.ChatMessage;

import java.util.List;

@Dao
public interface DaoAccess {

    @Insert
    void insertChat(ChatMessage chatMessage);

    /**
     * Messages come back oldest first, by ascending chatId.
     */
    @Query("SELECT * FROM ChatMessage WHERE otherId = :otherId ORDER BY chatId")
    List<ChatMessage> fetchChatsByOtherId(int otherId);

    @Query("SELECT DISTINCT otherId FROM ChatMessage")
    List<Integer> getChattedProfileIds();

    /**
     * The newest message is the one with the highest chatId; Room returns null when otherId has no
     * messages.
     */
    @Query("SELECT chatMessage FROM ChatMessage WHERE otherId = :otherId ORDER BY chatId DESC LIMIT 1")
    String getLatestChatMessage(int otherId);

    @Query("DELETE FROM ChatMessage")
    void nukeTable();
}
