/*
 * Checks that SQLiteHelper saves, lists, edits, deletes and searches apply drafts, on a fresh
 * database under Robolectric. Every row comes from the draft factory: insert returns the new row
 * id, update and delete take that id, and select and query return cursors that the tests read and
 * then close. The first test takes the second draft's id to be the first id plus one.
 */
package com.syrevel.retailplus.incomplete.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.syrevel.retailplus.incomplete.model.ApplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The incomplete-product apply drafts: saved, listed, edited and dropped as IncompleteApplyActivity does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteHelperTest {

    /**
     * Every draft gets the same fixed values except store name, problem text and accessory JSON.
     * The "Sho%" search depends on the "Shoe" value, and the RequestType assertion depends on the
     * 2.
     */
    private static ApplyBean draft(String store, String problem, String accessorise) {
        return new ApplyBean(0, "u1", "o1", "s1", store, "g1", "Shoe", 2, "2026-12-01", "1", "2", "3", 1,
                problem, "t1", "a.jpg", null, null, "cat", "type", "part", "{\"SkuCode\":\"SKU9\"}", accessorise);
    }

    @Test
    public void aDraftIsListedWithWhatWasSavedThenEditedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteHelper helper = new SQLiteHelper(app);
        // insert returns a long row id. It is narrowed to int to match the cursor's int "id"
        // column.
        int id = (int) helper.insert(draft("Store A", "Torn sole", "[]"));
        helper.insert(draft("Store B", "Loose heel", null));

        // update rewrites the whole first draft from a new bean, so the problem and accessory text
        // change while the other values stay the same.
        helper.update(id, draft("Store A", "Torn sole and lace", "[\"lace\"]"));
        // This deletes the second draft only if ids are handed out one after another.
        helper.delete(id + 1);

        // After the edit and the delete, select must return exactly one row, the edited draft.
        Cursor c = helper.select();
        assertTrue(c.moveToNext());
        assertEquals(id, c.getInt(c.getColumnIndex("id")));
        assertEquals("Store A", c.getString(c.getColumnIndex("StoreName")));
        assertEquals("Torn sole and lace", c.getString(c.getColumnIndex("ProblemDes")));
        assertEquals(2, c.getInt(c.getColumnIndex("RequestType")));
        assertEquals("[\"lace\"]", c.getString(c.getColumnIndex("Accessorise")));
        assertEquals("{\"SkuCode\":\"SKU9\"}", c.getString(c.getColumnIndex("ProdectMessage")));
        assertFalse(c.moveToNext());
        c.close();
    }

    @Test
    public void aSearchListsTheDraftsWhoseGoodsNameMatches() {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        helper.insert(draft("Store A", "Torn sole", null));
        helper.insert(draft("Store B", "Loose heel", null));

        // query takes its LIKE pattern as a selection argument. Both drafts share the goods name,
        // so "Sho%" finds 2 rows, and "Boot%" gives an empty cursor rather than null.
        Cursor c = helper.query(new String[]{"Sho%"});
        assertEquals(2, c.getCount());
        c.close();
        c = helper.query(new String[]{"Boot%"});
        assertEquals(0, c.getCount());
        c.close();
    }
}
