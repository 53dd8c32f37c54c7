/*
 * Reads and writes the app's local SQLite cache through DbOpenHelper: one settings row in t_init
 * plus cached recommend, header, picture, picture child, book and encyclopedia rows. Each method
 * gets a database from the helper, runs its statements and closes its cursors. Exceptions are
 * printed and swallowed, so callers see a fallback value instead of an error. The list writers
 * insert only rows whose key is not yet stored, so repeated syncs add new content without
 * duplicating or changing existing rows. The paged readers return rows newest first by listorder.
 */
package cn.calvebex.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.calvebex.model.BookEntity;
import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.model.PictureChildEntity;
import cn.calvebex.model.PictureEntity;
import cn.calvebex.model.RecommendEntity;
import cn.calvebex.model.ViewFlowEntity;

import java.util.ArrayList;
import java.util.List;

public class InitService {
	/**
	 * Every method gets its database from this helper, so the schema and the seeded t_init row
	 * come from DbOpenHelper.onCreate.
	 */
	private DbOpenHelper dbOpenHelper;
	
	public InitService(Context context) {
		dbOpenHelper = new DbOpenHelper(context);
	}
	//////////////////////////////////////////////读取设置//////////////////////////////////////////////////////////////////////
	public Integer getFontSize(){
		// Falls back to 0 when settings row id 1 is missing, but an exception yields null instead,
		// so a caller that unboxes the result must check for null.
		Integer fontSize = 0;
		try {
				SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
				Cursor cursor = activityDb.rawQuery("select font_size from t_init where id=?", new String[] { "1" });

				if(cursor.moveToFirst()){ 
					fontSize = cursor.getInt(cursor.getColumnIndex("font_size"));
				}
				cursor.close();
				activityDb.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return fontSize;
	}
	
	public void updateFontSize(Integer fontSize){
		try {
				SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();
				// Touches only row id 1, the one DbOpenHelper seeds; if that row is gone, the
				// update matches nothing and the value is not stored, with no error.
				activityDb.execSQL("update t_init set font_size=? where id=?",new Object[] { fontSize, 1 }); 
				activityDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public Integer getIsPictureLoad(){
		// Same lookup as getFontSize: 0 when the row is missing and null on an exception.
		Integer isPictureLoad = 0;
		try {
				SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
				Cursor cursor = activityDb.rawQuery("select is_picture_load from t_init where id=?", new String[] { "1" });

				if(cursor.moveToFirst()){ 
					isPictureLoad = cursor.getInt(cursor.getColumnIndex("is_picture_load"));
				}
				cursor.close();
				activityDb.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return isPictureLoad;
	}
	
	public void updateIsPictureLoad(Integer isPictureLoad){
		try {
				SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();
				// As in updateFontSize, a failure is only printed, so the caller gets no signal
				// that the setting was not saved.
				activityDb.execSQL("update t_init set is_picture_load=? where id=?",new Object[] { isPictureLoad, 1 }); 
				activityDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	//////////////////////////////////////////////推荐部分//////////////////////////////////////////////////////////////////////
	// 0: newest stored id equals the given id (or error), 1: differs, 2: table empty
	public int isRecommendUpdate(String id ){
		// Starts at 1 (differs); only a matching id turns it to 0, and only an empty table turns
		// it to 2.
		int flag = 1;
		String dbid = null;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase(); 
			
			// Takes the single top row by listorder. That column is varchar and holds the text it
			// was given, so values compare as text; for example, '9' sorts above '10'.
			Cursor cursor = activityDb.rawQuery("select id from t_recommend order by listorder desc limit ?,?",new String[]{"0","1"});
			if (cursor.moveToFirst()) {
				// getString yields the integer id as decimal text so it can be compared with the
				// caller's String id; a null id argument never matches and leaves the flag at 1.
				dbid = cursor.getString(cursor.getColumnIndex("id"));
			}
			cursor.close();
			activityDb.close(); 

			if(dbid != null){
				if(dbid.equals(id)){
					flag = 0;
				}
			}else{
				flag = 2;
			}
		} catch (Exception e) {
			// An error reports 0, so a failed check cannot be told apart from a matching id.
			flag = 0;
			e.printStackTrace();
		}
		return flag;
	}
	
	public void updateRecommend(List<RecommendEntity> recommendList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();
			for (RecommendEntity recommendEntity : recommendList) {
				// Existence is keyed on the id and type pair, so the same id with another type
				// becomes a separate row; a stored row is left unchanged even if its title or
				// cover now differs.
				cursor = activityDb.rawQuery("select id from t_recommend where id=? and type=?", new String[] { recommendEntity.id,recommendEntity.type });
				// Each insert is visible to the next select, so a list holding the same id and
				// type twice stores it only once.
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_recommend (id,title,author,cover,type,listorder) values(?,?,?,?,?,?)",new Object[] { recommendEntity.id,recommendEntity.title,recommendEntity.author,recommendEntity.cover,recommendEntity.type,recommendEntity.listorder });
				}
				cursor.close();
			}
			// No transaction wraps the loop: if a statement throws, rows inserted before it remain
			// and the rest of the list is skipped.
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void updateRecommendHeader(List<ViewFlowEntity> viewFlowList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();
			for (ViewFlowEntity viewFlowEntity : viewFlowList) {
				// Header rows use the same id and type key; the sample feed in ViewFlowListParser
				// repeats entry 3120 with type 0, which would end up as a single row here.
				cursor = activityDb.rawQuery("select id from t_recommend_header where id=? and type=?", new String[] { viewFlowEntity.id,viewFlowEntity.type });
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_recommend_header (id,title,cover,type,listorder) values(?,?,?,?,?)",new Object[] { viewFlowEntity.id,viewFlowEntity.title,viewFlowEntity.cover,viewFlowEntity.type,viewFlowEntity.listorder });
				}
				cursor.close();
			}
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	//////////////////////////////////////////////图片部分//////////////////////////////////////////////////////////////////////
	// 0: newest stored id equals the given id (or error), 1: differs, 2: table empty
	public int isPictureUpdate(String id ){
		// Same flag logic as isRecommendUpdate, applied to the newest t_picture row.
		int flag = 1;
		String dbid = null;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase(); 
			
			Cursor cursor = activityDb.rawQuery("select id from t_picture order by listorder desc limit ?,?",new String[]{"0","1"});
			if (cursor.moveToFirst()) {
				dbid = cursor.getString(cursor.getColumnIndex("id"));
			}
			cursor.close();
			activityDb.close(); 

			if(dbid != null){
				if(dbid.equals(id)){
					flag = 0;
				}
			}else{
				flag = 2;
			}
		} catch (Exception e) {
			flag = 0;
			e.printStackTrace();
		}
		return flag;
	}
	
	public void updatePicture(List<PictureEntity> pictureList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getWritableDatabase(); 
			for (PictureEntity pictureEntity : pictureList) {
				// Keyed on id alone, so a picture whose id is already stored keeps its old title
				// and cover.
				cursor = activityDb.rawQuery("select id from t_picture where id=? ", new String[] { pictureEntity.id});
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_picture (id,title,cover,listorder) values(?,?,?,?)",new Object[]{pictureEntity.id,pictureEntity.title,pictureEntity.cover,pictureEntity.listorder });
				}
				cursor.close();
			}
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void updatePictureChild(List<PictureChildEntity> pictureChildList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getWritableDatabase(); 
			for (PictureChildEntity pictureChildEntity : pictureChildList) {
				// Keyed on the id and image_url pair, so one picture id can own many child images,
				// while a repeat of the same image for that id is skipped.
				cursor = activityDb.rawQuery("select id from t_picture_child where id=? and image_url=? ", new String[] { pictureChildEntity.id,pictureChildEntity.image_url});
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_picture_child (id,image_url,introduction,listorder) values(?,?,?,?)",new Object[]{pictureChildEntity.id,pictureChildEntity.image_url,pictureChildEntity.introduction,pictureChildEntity.listorder });
				}
				cursor.close();
			}
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	//////////////////////////////////////////////图书部分//////////////////////////////////////////////////////////////////////
	// 0: newest stored id equals the given id (or error), 1: differs, 2: table empty
	public int isBookUpdate(String id ){
		// Same flag logic as isRecommendUpdate, applied to the newest t_book row.
		int flag = 1;
		String dbid = null;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase(); 
			
			Cursor cursor = activityDb.rawQuery("select id from t_book order by listorder desc limit ?,?",new String[]{"0","1"});
			if (cursor.moveToFirst()) {
				dbid = cursor.getString(cursor.getColumnIndex("id"));
			}
			cursor.close();
			activityDb.close(); 

			if(dbid != null){
				if(dbid.equals(id)){
					flag = 0;
				}
			}else{
				flag = 2;
			}
		} catch (Exception e) {
			flag = 0;
			e.printStackTrace();
		}
		return flag;
	}
	
	public void updateBook(List<BookEntity> bookList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getWritableDatabase(); 
			for (BookEntity bookEntity : bookList) {
				// Keyed on id alone, so an already stored book keeps its old title, author and
				// cover.
				cursor = activityDb.rawQuery("select id from t_book where id=? ", new String[] { bookEntity.id});
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_book (id,title,author,cover,listorder) values(?,?,?,?,?)",new Object[]{bookEntity.id,bookEntity.title,bookEntity.author,bookEntity.cover,bookEntity.listorder });
				}
				cursor.close();
			}
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	//////////////////////////////////////////////百科部分//////////////////////////////////////////////////////////////////////
	public void updateEncyclopedia(List<EncyclopediaEntity> encyclopediaList){
		try {
			Cursor cursor = null; 
			SQLiteDatabase activityDb = dbOpenHelper.getWritableDatabase(); 
			for (EncyclopediaEntity encyclopediaEntity : encyclopediaList) {
				// Only id is checked, not catid, so an entry whose id is already stored under one
				// catid is not added under another.
				cursor = activityDb.rawQuery("select id from t_encyclopedia where id=? ", new String[] { encyclopediaEntity.id});
				if(cursor.getCount() == 0){
					activityDb.execSQL("insert into t_encyclopedia (catid,id,title,cover,description,listorder) values(?,?,?,?,?,?)",new Object[]{encyclopediaEntity.catid,encyclopediaEntity.id,encyclopediaEntity.title,encyclopediaEntity.cover,encyclopediaEntity.description,encyclopediaEntity.listorder });
				}
				cursor.close();
			}
			activityDb.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	//////////////////////////////////////////////////////////读取推荐部分的更新内容//////////////////////////////////////////////////////////////
	public List<ViewFlowEntity> getRecommendViewFlowList() {
		List<ViewFlowEntity> viewFlowList = null;
		try {
			// An empty table gives an empty list, while an exception gives null.
			viewFlowList = new ArrayList<ViewFlowEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			String limitStart = "0";
			String maxResult = "4";
			ViewFlowEntity viewFlowEntity = null;
			// Returns at most the 4 header rows with the highest listorder (offset 0, count 4).
			// listorder itself is not selected, so it is not filled on the returned entities.
			Cursor cursor = activityDb.rawQuery("select id,title,cover,type from t_recommend_header order by listorder desc limit ?,?",new String[]{limitStart,maxResult});
			
			while (cursor.moveToNext()) {
				viewFlowEntity = new ViewFlowEntity();
				viewFlowEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				viewFlowEntity.title = cursor.getString(cursor.getColumnIndex("title"));
				viewFlowEntity.cover = cursor.getString(cursor.getColumnIndex("cover"));
				viewFlowEntity.type = cursor.getString(cursor.getColumnIndex("type"));
				viewFlowList.add(viewFlowEntity);
			}
			cursor.close();
			activityDb.close(); 
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return viewFlowList;
	}
	
	public Integer getRecommendListNum() {
		Integer quantity = 0;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// COUNT without GROUP BY yields exactly one row, so the limit does not change the
			// result; COUNT(id) skips rows whose id is null.
			Cursor cursor = activityDb.rawQuery("select COUNT( id) quantity from t_recommend limit ?,?",new String[]{"0","1"});
			if(cursor.moveToFirst()){ 
				quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			}
			cursor.close();
			activityDb.close(); 
		} catch (Exception e) {
			// On failure the count stays 0 rather than becoming null, unlike the list getters.
			e.printStackTrace();
		}
		return quantity;
	}
	
	public List<RecommendEntity> getRecommendList(int pageNo,int maxResult) {
		List<RecommendEntity> recommendList = null;
		try {
			recommendList = new ArrayList<RecommendEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// pageNo is 1-based: page 3 with maxResult 10 gives offset 20, returning rows 21 to 30
			// in descending listorder. SQLite treats a negative offset, such as the one from page
			// 0, as 0.
			int firstResult = (pageNo - 1) * maxResult;
			
			RecommendEntity recommendEntity = null;
			
			Cursor cursor = activityDb.rawQuery("select id,title,author,cover,type from t_recommend order by listorder desc limit ?,?",new String[]{String.valueOf(firstResult),String.valueOf(maxResult)});
			
			while (cursor.moveToNext()) {
				recommendEntity = new RecommendEntity();
				recommendEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				recommendEntity.title = cursor.getString(cursor.getColumnIndex("title"));
				recommendEntity.author = cursor.getString(cursor.getColumnIndex("author"));
				recommendEntity.cover = cursor.getString(cursor.getColumnIndex("cover"));
				recommendEntity.type = cursor.getString(cursor.getColumnIndex("type"));
				recommendList.add(recommendEntity);
			}
			cursor.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return recommendList;
	}

	//////////////////////////////////////////////////////////读取图片部分的更新内容//////////////////////////////////////////////////////////////
	public Integer getPictureListNum() {
		Integer quantity = 0;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// Same single-row COUNT query as getRecommendListNum, run over t_picture.
			Cursor cursor = activityDb.rawQuery("select COUNT( id) quantity from t_picture limit ?,?",new String[]{"0","1"});
			if(cursor.moveToFirst()){ 
				quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			}
			cursor.close();
			activityDb.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quantity;
	}
	
	public List<PictureEntity> getPictureList(int pageNo,int maxResult) {
		List<PictureEntity> pictureList = null;
		try {
			pictureList = new ArrayList<PictureEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// Same 1-based paging; for example, page 1 with maxResult 12 starts at offset 0.
			int firstResult = (pageNo - 1) * maxResult;
			
			PictureEntity pictureEntity = null;
			
			// listorder is used only for ordering and is not read into the entities.
			Cursor cursor = activityDb.rawQuery("select id,title,cover from t_picture order by listorder desc limit ?,?",new String[]{String.valueOf(firstResult),String.valueOf(maxResult)});
			
			while (cursor.moveToNext()) {
				pictureEntity = new PictureEntity();
				pictureEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				pictureEntity.title = cursor.getString(cursor.getColumnIndex("title"));
				pictureEntity.cover = cursor.getString(cursor.getColumnIndex("cover"));
				pictureList.add(pictureEntity);
			}
			cursor.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pictureList;
	}
	
	public List<PictureChildEntity> getPictureChildList(String id) {
		List<PictureChildEntity> pictureChildList = null;
		try {
			pictureChildList = new ArrayList<PictureChildEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();
			
			PictureChildEntity pictureChildEntity = null;
			
			// Returns every child of one picture id in ascending listorder, unlike the descending
			// lists, with no limit applied.
			Cursor cursor = activityDb.rawQuery("select id,image_url,introduction from t_picture_child where id=? order by listorder",new String[]{id});
			
			while (cursor.moveToNext()) {
				pictureChildEntity = new PictureChildEntity();
				pictureChildEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				pictureChildEntity.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
				pictureChildEntity.introduction = cursor.getString(cursor.getColumnIndex("introduction"));
				pictureChildList.add(pictureChildEntity);
			}
			cursor.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pictureChildList;
	}

	//////////////////////////////////////////////////////////读取图书部分的更新内容//////////////////////////////////////////////////////////////
	public Integer getBookListNum() {
		Integer quantity = 0;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// Same COUNT pattern, returning 0 both for an empty table and on an exception.
			Cursor cursor = activityDb.rawQuery("select COUNT( id) quantity from t_book limit ?,?",new String[]{"0","1"});
			if(cursor.moveToFirst()){ 
				quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			}
			cursor.close();
			activityDb.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quantity;
	}
	
	public List<BookEntity> getBookList(int pageNo,int maxResult) {
		List<BookEntity> bookList = null;
		try {
			bookList = new ArrayList<BookEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// 1-based paging as in getRecommendList; for example, page 2 with maxResult 20 starts
			// at offset 20.
			int firstResult = (pageNo - 1) * maxResult;
			
			BookEntity bookEntity = null;
			
			Cursor cursor = activityDb.rawQuery("select id,title,author,cover from t_book order by listorder desc limit ?,?",new String[]{String.valueOf(firstResult),String.valueOf(maxResult)});
			
			while (cursor.moveToNext()) {
				bookEntity = new BookEntity();
				bookEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				bookEntity.title = cursor.getString(cursor.getColumnIndex("title"));
				bookEntity.author = cursor.getString(cursor.getColumnIndex("author"));
				bookEntity.cover = cursor.getString(cursor.getColumnIndex("cover"));
				bookList.add(bookEntity);
			}
			cursor.close(); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bookList;
	}
	
	
	//////////////////////////////////////////////////////////读取百科部分的更新内容//////////////////////////////////////////////////////////////
	public Integer getEncyclopediaListNum(String catid) {
		Integer quantity = 0;
		try {
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// Counts only the entries under the given catid, so the total matches what
			// getEncyclopediaList pages through for that catid.
			Cursor cursor = activityDb.rawQuery("select COUNT( id) quantity from t_encyclopedia where catid=? limit ?,?",new String[]{catid,"0","1"});
			if(cursor.moveToFirst()){ 
				quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			}
			cursor.close();
			activityDb.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quantity;
	}
	
	public List<EncyclopediaEntity> getEncyclopediaList(String catid,int pageNo,int maxResult) {
		List<EncyclopediaEntity> encyclopediaList = null;
		try {
			encyclopediaList = new ArrayList<EncyclopediaEntity>();
			SQLiteDatabase activityDb = dbOpenHelper.getReadableDatabase();  
			// Same 1-based offset rule. catid binds to the first placeholder, and the offset and
			// count bind to the two limit placeholders.
			int firstResult = (pageNo - 1) * maxResult;
			
			EncyclopediaEntity encyclopediaEntity = null;
			
			Cursor cursor = activityDb.rawQuery("select id,title,cover,description from t_encyclopedia where catid=? order by listorder desc limit ?,?",new String[]{catid,String.valueOf(firstResult),String.valueOf(maxResult)});
			
			while (cursor.moveToNext()) {
				encyclopediaEntity = new EncyclopediaEntity();
				encyclopediaEntity.id = cursor.getString(cursor.getColumnIndex("id"));
				encyclopediaEntity.title = cursor.getString(cursor.getColumnIndex("title"));
				encyclopediaEntity.cover = cursor.getString(cursor.getColumnIndex("cover"));
				encyclopediaEntity.description = cursor.getString(cursor.getColumnIndex("description"));
				encyclopediaList.add(encyclopediaEntity);
			}
			cursor.close(); 
			
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
		return encyclopediaList;
	}
}
