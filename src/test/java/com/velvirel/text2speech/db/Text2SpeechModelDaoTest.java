/*
 * Round-trip test of the Text2SpeechModel DAO on a Room database opened in the Robolectric
 * application context before each test and closed after it. It inserts two rows, reads them back
 * newest first, updates one, deletes the other and clears the table, checking the returned ids and
 * row counts at each step. The suspend DAO functions are called from Java through runBlocking,
 * which passes the lambda's continuation as their last argument.
 */
package com.velvirel.text2speech.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.velvirel.text2speech.db.dao.Text2SpeechModelDao;
import com.velvirel.text2speech.models.Text2SpeechModel;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writes and reads Text2SpeechModel rows through the hand-written Room DAO (file text22speech_database). */
@RunWith(RobolectricTestRunner.class)
public class Text2SpeechModelDaoTest {
    private AppDB db;
    private Text2SpeechModelDao dao;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the blocking calls run on the test thread without tripping
        // Room's main-thread check.
        db = Room.databaseBuilder(context, AppDB.class, "text22speech_database").allowMainThreadQueries().build();
        dao = db.modelDao();
    }

    @After
    public void close() {
        // Closing after each test releases the database before the next test opens one under the
        // same name.
        db.close();
    }

    @Test
    public void savedRowsComeBackNewestFirstAndDeleteAllEmptiesTheTable() throws Exception {
        long first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.insert(new Text2SpeechModel("hello", "English", "en_US"), cont));
        // Both insert and save return the new row id; second > first shows the later row gets the
        // higher id.
        long second = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.save(new Text2SpeechModel("bonjour", "French", "fr_FR"), cont));
        assertTrue(second > first);

        List<Text2SpeechModel> rows = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAll(cont));
        assertEquals(2, rows.size());
        // The later row, bonjour, comes first from getAll.
        assertEquals("bonjour", rows.get(0).getText());
        assertEquals("fr_FR", rows.get(0).getLanguageCode());
        assertEquals("hello", rows.get(1).getText());

        Text2SpeechModel edited = rows.get(1);
        edited.setText("hello again");
        // update and delete return how many rows they changed, 1 when the row's key matches a
        // stored row.
        int updated = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.update(edited, cont));
        assertEquals(1, updated);
        Text2SpeechModel newest = rows.get(0);
        int removed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.delete(newest, cont));
        assertEquals(1, removed);
        List<Text2SpeechModel> left = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAll(cont));
        assertEquals(1, left.size());
        assertEquals("hello again", left.get(0).getText());

        // deleteAll reports 1 because one row is left after the delete above.
        int deleted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.deleteAll(cont));
        assertEquals(1, deleted);
        List<Text2SpeechModel> none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAll(cont));
        assertTrue(none.isEmpty());
    }
}
