/*
 * Room database with the ChatMessage table at schema version 1; daoAccess supplies the queries
 * that read and write it.
 */
package com.selvatra.brazildatingapp;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.selvatra.brazildatingapp.bo.ChatMessage;

@Database(entities = {ChatMessage.class}, version = 1, exportSchema = false)
public abstract class ChatMessageDatabase extends RoomDatabase {

    public abstract DaoAccess daoAccess();
}
