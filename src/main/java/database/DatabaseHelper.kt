package database

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import r4.AppSettings
import java.io.IOException

/** The dictionary: table words, built once from the asset words.txt (one word per line). */
class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, word TEXT NOT NULL UNIQUE)")
        val insert = db.compileStatement("INSERT OR IGNORE INTO words (word) VALUES (?)")
        try {
            context.assets.open(WORD_LIST).bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.map { it.trim() }.filter { it.isNotEmpty() }.forEach { word ->
                    insert.bindString(1, word)
                    insert.executeInsert()
                }
            }
        } catch (e: IOException) {
            throw SQLException("cannot read $WORD_LIST", e)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Builds the database from the word list unless it exists. */
    fun createDatabase() {
        writableDatabase
    }

    /** Opens the dictionary; throws SQLException when it cannot. */
    fun openDatabase() {
        readableDatabase
    }

    /** Puts the words that start with [word] into AppSettings.suggestions, in word-list order. */
    fun searchWord(word: String): Boolean {
        AppSettings.suggestions.clear()
        readableDatabase.rawQuery(
            "SELECT word FROM words WHERE substr(word, 1, length(?)) = ? ORDER BY _id",
            arrayOf(word, word)
        ).use { cursor ->
            while (cursor.moveToNext()) AppSettings.suggestions.add(cursor.getString(0))
        }
        return AppSettings.suggestions.isNotEmpty()
    }

    private companion object {
        const val DB_NAME = "dictionary.db"
        const val WORD_LIST = "words.txt"
    }
}
