/*
 * Migrates local progress data when course content is replaced. upgradeContent first copies each
 * enrollable level's unsynced lesson progress ids with state 4 or higher into a private
 * SharedPreferences file. It then deletes progress rows linked to non-module relations, and
 * finally empties the activity template, course item and relation tables. The order matters
 * because the first two steps read RELATION_ENTITY, which the last step wipes. The public
 * passed-lesson methods then read, reset or clear that preferences file, keyed by level id as a
 * decimal string.
 */
package com.ef.mobile.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ef.mobile.persistence.entity.CourseItemEntityType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContentUpdateHelper {

	private final SQLiteDatabase database;
	private final Context context;
	/**
	 * Opened once in the constructor under the same file name that migrateLocalPassedLessons
	 * writes to, so reads and writes share one store.
	 */
	private final SharedPreferences preferences;

	public  static final String MIGRATION_PROGRESS="migration_progress";

	public ContentUpdateHelper(Context context, SQLiteDatabase database) {
		this.context = context;
		this.database = database;
		this.preferences = context.getSharedPreferences(MIGRATION_PROGRESS, Context.MODE_PRIVATE);
	}
	
	private void clearContentTables()
	{
		String [] tables = {"ACTIVITY_TEMPLATE_ENTITY","COURSE_ITEM_ENTITY","RELATION_ENTITY"};
		for (String table: tables)
		{
			// A null where clause deletes every row; the tables themselves remain.
			database.delete(table, null, null);
		}
	}
	
	private void deleteUnusedProgresses()
	{
		// Selects progress rows that have any relation whose TYPE is not the MODULE ordinal, so a
		// progress linked to both a module and a lesson relation is still selected. The ordinal is
		// passed as a string argument, so reordering CourseItemEntityType changes which rows
		// match.
		Cursor cursor = database.rawQuery("SELECT PROGRESS_ID FROM RELATION_ENTITY R, PROGRESS_ENTITY T WHERE R.TYPE != ? AND R.ITEM_ID == T.PROGRESS_ID", 
				new String []{ ""+ CourseItemEntityType.MODULE.ordinal()});
		
		int size = cursor.getCount();
		List<String> progressIdList = new LinkedList<String>();
		
		if (size > 0)
		 {
		    cursor.moveToFirst();
		    for (int i = 0; i < size; i++) {
		    	progressIdList.add( ""+ cursor.getInt(0));
		        cursor.moveToNext();
		    }
		 }
		 cursor.close();
		 // Deletes run only after the cursor is closed, so the table is not changed while it is
		 // still being read.
		 for (String progressId: progressIdList)
		 {
			 database.delete("PROGRESS_ENTITY", " PROGRESS_ID == ? ", new String[]{progressId});
		 }
		
	}

	private List<Integer> toIntegerList(Collection<String> source) {
		List<Integer> result = new LinkedList<Integer>();
		for (String item: source){
			// Integer.valueOf throws NumberFormatException for any non-numeric entry; the ids
			// stored by migrateLocalPassedLessons come from getInt, so they are decimal.
			result.add(Integer.valueOf(item));
		}
		return result;
	}

	/**
	 * Migration method for local record:
	 * stores the unsynced passed lessons of each enrollable level in the preferences.
 	 */
	private void migrateLocalPassedLessons(){
	    SQLiteDatabase db = this.database;
	    final SharedPreferences preferences = context.getSharedPreferences(MIGRATION_PROGRESS, Context.MODE_PRIVATE);
		List<String> levelIds = new LinkedList<String>();
		Cursor cursor = db.rawQuery("SELECT LEVEL_ID from ENROLLABLE_LEVEL_ENTITY",null);
        int size = cursor.getCount();
        // On an empty result moveToFirst fails, but size is 0, so the loop body never runs.
        cursor.moveToFirst();
        for (int j=0; j<size;j++) {
            levelIds.add(cursor.getInt(0) + "");
            cursor.moveToNext();
        }
        cursor.close();
        for (String levelId: levelIds) {
			List<String> progressList = new LinkedList<String>();
			// For levelId "12" this keeps lesson progress rows with IS_SYNCED 0, STATE of at least
			// 4 and CONTAINER_ID 12; an id reached through two relations appears twice in the list
			// and collapses in the HashSet.
			cursor = db.rawQuery("SELECT PROGRESS_ID FROM RELATION_ENTITY R, PROGRESS_ENTITY T WHERE R.TYPE == ? AND R.ITEM_ID == T.PROGRESS_ID AND T.IS_SYNCED == 0 AND STATE >= 4 AND CONTAINER_ID == ?", new String[]{CourseItemEntityType.LESSON.ordinal() + "", levelId});
			size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				progressList.add(cursor.getInt(0) + "");
				cursor.moveToNext();
			}
			cursor.close();
			// Levels with no match leave any earlier stored set untouched rather than overwriting
			// it with an empty one.
			if (progressList.size()>0) {
				preferences.edit().putStringSet(levelId, new HashSet<String>(progressList)).commit();
			}
		}
	}
	
	public void clearAllLocalPassedRecord(){
		preferences.edit().clear().commit();
	}


	public void deleteLocalPassedLessons(int parentId){
		// Stores an empty set instead of removing the key; retrieveLocalPassedLessons yields an
		// empty list in both cases.
		preferences.edit().putStringSet("" + parentId, new HashSet<String>()).commit();
	}

	/**
	 * This method retrieve locally recorded passed lessons, which is not record in server yet.
	 */
	public List<Integer> retrieveLocalPassedLessons(int levelId) {
		// A missing key falls back to the empty set. The result follows the set's iteration order,
		// so {"5","9"} may come back as [9, 5].
		Set<String> progressIds = preferences.getStringSet("" + levelId, Collections.EMPTY_SET);
		return toIntegerList(progressIds);
	}

	
	public void upgradeContent() {
		
		System.out.println(">>> ContentUpdateHelper upgradeContent");

        migrateLocalPassedLessons();
        deleteUnusedProgresses();
        // PROGRESS_ENTITY and ENROLLABLE_LEVEL_ENTITY are not emptied here; only the progress rows
        // selected above are removed.
        clearContentTables();

	}
	
}
