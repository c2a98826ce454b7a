/*
 * Keeps the viewing history in the playhistory table of PlayHistoryHelper and turns its rows into
 * PlayHistoryEntity objects. saveAHistory merges a new record into the rows already stored for the
 * same videoid, or for the same name when playType is 81 or 82, and the delete methods remove rows
 * by videoid and channelType, by channelType, by seriesID or all at once. Most query methods
 * combine rows of a requested channelType with LOCAL_TYPE rows, convert each through fromCursor
 * and sort the result by PlayHistoryEntity's natural ordering. Two static methods format a second
 * count as text.
 */
package galmevel.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import galmevel.base.NewChannel;
import galmevel.entity.PlayHistoryEntity;
import galmevel.net.NetStateController.ChannelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

public class PlayHistoryManager {
	
	private static PlayHistoryManager instance;
	/**
	 * One helper shared by every method; each call asks it for a readable or writable database
	 * rather than keeping one open.
	 */
	private PlayHistoryHelper database;
	
	private PlayHistoryManager(Context context) {
		database = PlayHistoryHelper.getInstance(context);
	}
	
	public static PlayHistoryManager getInstance(Context context) {
		
		// A null context yields null instead of an instance, so callers must check the result.
		if (context == null)
			return null;
		
		if (instance == null) {
			synchronized (PlayHistoryManager.class) {
				if (instance == null) {
					// The application context is kept because the instance outlives any single
					// screen; only the first caller's context is used.
					instance = new PlayHistoryManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
    
    /**
     * 格式化时间
     */
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        
        // The value is split as a count of seconds: 3725 gives "1:02:05" and 125 gives "02:05".
        int totalSeconds = timeMs;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    /**
     * 格式化重看时间
     */
	public static String stringForReplayTime(int timeMs) {

		// Same second-based split as stringForTime, but without zero padding and wrapped in
		// spaces: 3725 gives " 1h2m5s ", 125 gives " 2m5s ", 45 gives " 45s ".
		int seconds = timeMs % 60;
		int minutes = (timeMs / 60) % 60;
		int hours = timeMs / 3600;
		if (hours > 0) {
			return " " + hours + "h" + minutes + "m" + seconds + "s ";
		} else {
			// With hours at 0, a zero minute count is dropped while a zero second count still
			// prints, so 120 gives " 2m0s ".
			if (minutes == 0) {
				return " " + seconds + "s ";
			} else {
				return " " + minutes + "m" + seconds + "s ";
			}

		}

	}

    /**
     *  保存播放记录
     */
    public void saveAHistory(PlayHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return;
        }
        int videoId = historyEntity.getVideoid();
        int playerType = historyEntity.getPlayType();
        String name = historyEntity.getName(); //视频名称
        // playType 为 81 或 82 时按名称处理
        if (playerType == 82 ||
                playerType == 81) {
            // 按名称查询数据库，如果有，直接删除该条数据
            database.getWritableDatabase().delete("playhistory",
                    "name=?",
                    new String[]{name});
            
            // For these play types the name, not videoid, identifies the record: the delete above
            // removes earlier rows with that name, whatever their videoid or channelType, so the
            // new row replaces them.
            insertHistory(historyEntity);
            
            return;
        }
        // Other play types are matched by videoid; the stored rows for it are read first so each
        // one can be updated in place.
        String channelType = historyEntity.getChannelType();
        Cursor cursor = database.getReadableDatabase().rawQuery("select * from playhistory where videoid=?",
                new String[]{"" + videoId});
        
        ArrayList<PlayHistoryEntity> lists = new ArrayList<PlayHistoryEntity>();
        while (cursor.moveToNext()) {
            PlayHistoryEntity historyEntity1 = fromCursor(cursor);
            lists.add(historyEntity1);
        }
        if (cursor != null) {
            cursor.close();
        }
        // 如果数据库中没有该videoid的数据，直接插入历史数据
        if (lists.size() == 0) {
            insertHistory(historyEntity);
        } else {
            // 是否包含该channelType数据
            boolean isContained = false;
            
            // Every stored row for this videoid is updated with the new values, each through its
            // own channelType, so rows of other channel types also take the new progress and date;
            // a new row is added only when none had the incoming channelType.
            for (int i = 0; i < lists.size(); i++) {
                String oldChannelType = lists.get(i).getChannelType();
                isContained = isContained || TextUtils.equals(channelType, oldChannelType);
                
                String sql;
                int currentSecond = historyEntity.getCurrentSecond();
                int totalSecond = historyEntity.getTotalSecond();
                long timeMillis = historyEntity.getPlayDate();
                
                SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                // A totalSecond of 0 updates only playDate, leaving the stored currentSecond and
                // totalSecond as they were; otherwise both seconds and the date are overwritten.
                if (totalSecond != 0) {
                    sql = "update playhistory set currentSecond = "+currentSecond+",totalSecond = "+totalSecond+",playDate = "+timeMillis+" where videoid = "+videoId+" and channelType = ?";
                } else {
                    sql = "update playhistory set playDate = "+timeMillis+" where videoid = "+videoId+" and channelType = ?";
                }
                if (! TextUtils.isEmpty(sql)) {
                    sqLiteDatabase.execSQL(sql, new Object[]{oldChannelType});
                }
            }
            if (! isContained) {
                insertHistory(historyEntity);
            }
        }

    }

    /**
     * 根据videoid & channelType 删除一条历史记录
     */
    public void deleteOneHistoryByVideoidChannelType(PlayHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return;
        }

        int videoId = historyEntity.getVideoid();
        String channelType = historyEntity.getChannelType();
        // Removes the rows with this videoid and channelType; rows with the same videoid under
        // other channel types stay.
        database.getWritableDatabase().delete("playhistory",
                "videoid=? and channelType=?",
                new String[]{"" + videoId, channelType});

    }

    /**
     * 删除该类型的全部播放记录
     * @param channelType  节目类型
     */
    public void deleteHistoryByType(String channelType) {
    	if(TextUtils.isEmpty(channelType)) {
    		return;
    	}
        database.getWritableDatabase().delete("playhistory",
                "channelType=?",
                new String[]{channelType});
    }

    /**
     * 根据videoid & channelType 删除seriesID电视剧节下的所有历史记录
     */
    public void deleteOneSeriesBySeriesidChannelType(PlayHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return;
        }
        // The entity's videoid is matched against the seriesID column, so the rows removed are
        // those whose seriesID equals that number under the given channelType.
        int seriesId = historyEntity.getVideoid();
        String channelType = historyEntity.getChannelType();
        database.getWritableDatabase().delete("playhistory",
                "seriesID=? and channelType=?",
                new String[]{"" + seriesId, channelType});

    }

    /**
     * 清除数据库中的数据
     */
    public void clearTable() {
        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();

        sqLiteDatabase.execSQL("DELETE FROM playhistory");
        // This closes the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call on the helper opens a new one.
        sqLiteDatabase.close();
    }

    /**
     * 查询播放历史，按照时间排序
     */
    public ArrayList<PlayHistoryEntity> queryHistory() {
        // Reads every row regardless of channelType; the returned order is the one defined by
        // PlayHistoryEntity's compareTo, not the table order.
        Cursor cursor = database.getReadableDatabase().rawQuery("select * from playhistory", null);
        ArrayList<PlayHistoryEntity> lists = new ArrayList<PlayHistoryEntity>();
        while (cursor.moveToNext()) {
            PlayHistoryEntity historyEntity = fromCursor(cursor);
            lists.add(historyEntity);
        }
        if (cursor != null) {
            cursor.close();
        }
        // 重新排序
        Collections.sort(lists);
        return lists;

    }

	/**
	 * 根据videoId和channelType查询播放历史记录
	 */
	public PlayHistoryEntity queryOneHistoryByVideoIdAndChannelType(
			int videoId, String curChannelType) {

		// Looks up the requested channelType first and falls back to LOCAL_TYPE only when that
		// finds nothing; each lookup keeps just the first matching row.
		PlayHistoryEntity entity = queryEntityByVideoIdAndChannelType(videoId,
				curChannelType);
		if (entity == null) {
			entity = queryEntityByVideoIdAndChannelType(videoId,
					ChannelType.LOCAL_TYPE.name());
		}
		return entity;
	}

	/**
	 * 根据参数类型 和 LOCAL类型 查询对应的播放历史记录
	 * 如果参数类型为空 或者 NO_TYPE, 那么只查询LOCAL类型的电视台
	 */
	public ArrayList<PlayHistoryEntity> queryAllHistoryByATypeAndLocalType(
			String curChannelType) {

		// LOCAL_TYPE records are always included. Records of curChannelType are added unless it is
		// empty, LOCAL_TYPE or NO_TYPE.
		ArrayList<PlayHistoryEntity> localList = queryHistoryByChannelType(ChannelType.LOCAL_TYPE
				.name());
        ArrayList<PlayHistoryEntity> lists;
		// For these values the local list alone is returned, so LOCAL_TYPE rows aren't added
		// twice.
		if (TextUtils.isEmpty(curChannelType) ||
				TextUtils.equals(ChannelType.LOCAL_TYPE.name(), curChannelType) ||
				TextUtils.equals(ChannelType.NO_TYPE.name(), curChannelType)) {
			// 当前界面为NO_TYPE，查询LOCAL_TYPE记录
            lists = localList;
            // 重新排序
            Collections.sort(lists);
			return lists;
		}

		// 拿到的是当前界面类型的全部历史记录
        lists = queryHistoryByChannelType(curChannelType);

		// The freshly built list of the current type is extended in place; the sort below then
		// merges both sources into one order.
		lists.addAll(localList);
		// 重新排序
		Collections.sort(lists);
		return lists;
	}

	/**
	 * 查询LOCAL_TYPE中带有seriesID的播放内容，再与curChannelType的全部记录混合
	 */
	public ArrayList<PlayHistoryEntity> queryAllSeriesByChannalTypeAndLocalType(
			String curChannnelType) {

		String localType = ChannelType.LOCAL_TYPE.name();
		// Only LOCAL_TYPE rows that belong to a series (seriesID above 0) are taken here, whatever
		// curChannnelType is.
		Cursor cursor = database.getReadableDatabase().rawQuery("select * from playhistory where channelType=? and seriesID >0",
				new String[] {localType});
		ArrayList<PlayHistoryEntity> seriesLists = new ArrayList<PlayHistoryEntity>();

		while (cursor.moveToNext()) {
			PlayHistoryEntity historyEntity = fromCursor(cursor);
			seriesLists.add(historyEntity);
		}
		if (cursor != null) {
			cursor.close();
		}

		ArrayList<PlayHistoryEntity> list;
		// Only an empty value or NO_TYPE returns the local series rows alone; any other value,
		// LOCAL_TYPE included, adds every row of that type, series or not.
		if (TextUtils.isEmpty(curChannnelType) ||
				TextUtils.equals(ChannelType.NO_TYPE.name(), curChannnelType)) {
			Collections.sort(seriesLists);
			return seriesLists;
		}

		list = queryHistoryByChannelType(curChannnelType);
		list.addAll(seriesLists);

		// 重新排序
		Collections.sort(list);

		return list;

	}

    /**
     * 查询seriesId不同的剧目中播放时间最近的一条播放历史(此方法会过滤到电视剧同一频道不同集数的非最近观看记录)
     * 再把这个list和同类型seriesId为0的记录混合，按照时间排序
     */
    public ArrayList<PlayHistoryEntity> queryAllChannelsAndLastViewedEpisodesByChannelTypeAndLocalType(String curChannelType) {
        ArrayList<PlayHistoryEntity> seriesList;
        ArrayList<PlayHistoryEntity> nonSeriesList;
        // Empty, LOCAL_TYPE and NO_TYPE all mean local only: the latest row of each local series
        // plus the local rows outside any series.
        if(TextUtils.isEmpty(curChannelType)
        		|| TextUtils.equals(curChannelType, ChannelType.LOCAL_TYPE.name())
        		|| TextUtils.equals(curChannelType, ChannelType.NO_TYPE.name())) {
        	 String localType = ChannelType.LOCAL_TYPE.name();
             // SQLite fills the plain columns of a max() query from the row holding the maximum,
             // so each seriesID group yields its most recently played episode; fromCursor ignores
             // the extra playdate1 column, and the DESC order is replaced by the sort at the end.
             Cursor cursor = database.getReadableDatabase().rawQuery("select *, max(playDate) as playdate1 from playhistory where channelType=? and seriesID >0 GROUP BY seriesID ORDER BY playdate1 DESC",
                     new String[]{ localType});
             seriesList = new ArrayList<PlayHistoryEntity>();
             while (cursor.moveToNext()) {
                 PlayHistoryEntity historyEntity = fromCursor(cursor);
                 seriesList.add(historyEntity);
             }
             if (cursor != null) {
                 cursor.close();
             }
             nonSeriesList = queryNonSeriesByChannelType(ChannelType.LOCAL_TYPE.name());
           
        }else {
        	// Here series rows of the requested type and of LOCAL_TYPE are grouped together, so a
        	// series seen under both types yields a single latest row, while non-series rows come
        	// from both types separately.
        	seriesList = queryLatestSeriesByChannelType(curChannelType);
            nonSeriesList = queryNonSeriesByChannelType(curChannelType);
            nonSeriesList.addAll(queryNonSeriesByChannelType(ChannelType.LOCAL_TYPE.name()));
        }
       
        
        // 将所有类型混合后，总体进行排序
        if (seriesList == null) {
            seriesList = new ArrayList<PlayHistoryEntity>();
        }
        // The non-series rows are appended to the series list and the whole list is sorted once,
        // so the order of each query is not kept.
        seriesList.addAll(nonSeriesList);
        Collections.sort(seriesList);

        return seriesList;

    }

    /**
     * 根据seriesID查询剧集，再按照参数类型和LOCAL类型混合排序
     */
    public ArrayList<PlayHistoryEntity> querySeriesItemsByIdChanneltypeAndLocalType(int seriesId, String curChannelType) {

        // 拿到的是LOCAL_TYPE列表
        ArrayList<PlayHistoryEntity> localList = querySeriesItemsByIdAndChannelType(seriesId, ChannelType.LOCAL_TYPE.name());
        ArrayList<PlayHistoryEntity> lists;
        // Same shape as queryAllHistoryByATypeAndLocalType, limited to one seriesID: local-only
        // values return the local episodes, and any other type adds its own episodes of that
        // series.
        if (TextUtils.isEmpty(curChannelType) ||
                TextUtils.equals(curChannelType, ChannelType.LOCAL_TYPE.name()) ||
                TextUtils.equals(curChannelType, ChannelType.NO_TYPE.name())) {
            // 当前界面为NO_TYPE，查询LOCAL_TYPE记录
            lists = localList;
            // 重新排序
            Collections.sort(lists);
            return lists;
        }

        // 拿到的是当前界面类型的全部历史记录
        lists = querySeriesItemsByIdAndChannelType(seriesId, curChannelType);

        lists.addAll(localList);
        // 重新排序
        Collections.sort(lists);
        return lists;
    }
	
	/**
	 * 关闭播放历史数据库
	 */
	public void closeHistoryDb() {
		// getWritableDatabase returns the helper's connection, opening it first if needed, and
		// that connection is then closed for every user of the helper.
		if(database != null) {
			
			database.getWritableDatabase().close();
		}
	}

    /**
     * 插入一条播放历史记录
     */
    private void insertHistory(PlayHistoryEntity item) {
        SQLiteDatabase db = database.getWritableDatabase();
        String table = "playhistory";
        ContentValues values = new ContentValues();
        values.put("videoid", item.getVideoid());
        values.put("name", item.getName());
        values.put("playType", item.getPlayType());
        values.put("currentSecond", item.getCurrentSecond());
        values.put("totalSecond", item.getTotalSecond());
        values.put("channelLogoUrl", item.getChannelLogoUrl());
        values.put("playDate", item.getPlayDate());
        // seriesID and seriesName are read through getResItem(), while fromCursor sets them on the
        // NewChannel it hands to the PlayHistoryEntity constructor, so the two places must stay in
        // step.
        values.put("seriesID", item.getResItem().getSeriesID());
        values.put("seriesName", item.getResItem().getSeriesName());
        values.put("channelType", item.getChannelType());
        values.put("contentpic", item.getContentPictruesUrl());
        values.put("recommdesc", item.getRecommdesc());
        values.put("imagetvurl", item.getImageTvUrl());
        values.put("url", item.getUrl());
        db.insert(table, null, values);

    }

    /**
     * 查询具体类型的播放历史
     */
    private ArrayList<PlayHistoryEntity> queryHistoryByChannelType(String channelType) {
        // Returns a new list on each call, which lets callers append to it and sort it without
        // affecting other results.
        Cursor curType = database.getReadableDatabase().rawQuery("select * from playhistory where channelType=?",
                new String[]{channelType});
        ArrayList<PlayHistoryEntity> typeLists = new ArrayList<PlayHistoryEntity>();
        while (curType.moveToNext()) {
            PlayHistoryEntity entity = fromCursor(curType);
            typeLists.add(entity);
        }
        if (curType != null) {
            curType.close();
        }
        return typeLists;
    }

    /**
     * 根据videoid和channelType查询一条历史记录
     */
    private PlayHistoryEntity queryEntityByVideoIdAndChannelType(int videoId, String curChannelType) {
        PlayHistoryEntity entity = null;

        // Several rows may match; only the first is kept, and null is returned when none do.
        Cursor cursor = database.getReadableDatabase().rawQuery("select * from playhistory where videoid=? and channelType=?",
                new String[]{"" + videoId, curChannelType});
        while (cursor.moveToNext()) {
            entity = fromCursor(cursor);
            break;
        }
        if (cursor != null) {
            cursor.close();
        }

        return entity;
    }

    /**
     * 按照 seriesID=0 & channelType查询多类型视频
     */
    private ArrayList<PlayHistoryEntity> queryNonSeriesByChannelType(String channelType) {
        // seriesID = 0 selects rows outside any series; negative seriesID values fall into neither
        // this query nor the seriesID > 0 ones.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "select * from playhistory where channelType = ? and seriesID = 0 ",
                new String[]{channelType});
        ArrayList<PlayHistoryEntity> nonSeriesList = new ArrayList<PlayHistoryEntity>();
        while (cursor.moveToNext()) {
            PlayHistoryEntity entity = fromCursor(cursor);
            nonSeriesList.add(entity);
        }
        if (cursor != null) {
            cursor.close();
        }
        return nonSeriesList;
    }

    /**
     * 查询剧集中最新的一条播放记录
     */
    private ArrayList<PlayHistoryEntity> queryLatestSeriesByChannelType(String curChannelType) {
        // LOCAL_TYPE is written into the SQL in double quotes while curChannelType is bound;
        // grouping by seriesID across both types keeps one row per series, which SQLite takes from
        // the row with the latest playDate.
        Cursor cursor = database.getReadableDatabase().rawQuery("select *, max(playDate) as playdate1 from playhistory where (seriesID >0 and (channelType = ? or channelType = \""
                + ChannelType.LOCAL_TYPE.name() + "\")) group by seriesID order by playdate1 desc",
                new String[]{curChannelType});
        ArrayList<PlayHistoryEntity> seriesList = new ArrayList<PlayHistoryEntity>();
        while (cursor.moveToNext()) {
            PlayHistoryEntity entity = fromCursor(cursor);
            seriesList.add(entity);
        }
        if (cursor != null) {
            cursor.close();
        }
        return seriesList;
    }

    /**
     * 根据seriesID和channelType查询一个剧集的播放历史
     */
    private ArrayList<PlayHistoryEntity> querySeriesItemsByIdAndChannelType(int seriesId, String channelType) {
        // Returns every stored episode of one series under one channelType, unsorted; the caller
        // sorts after merging.
        Cursor cursor = database.getReadableDatabase().rawQuery("select * from playhistory where seriesID=? and channelType=?",
                new String[]{"" + seriesId, channelType});
        ArrayList<PlayHistoryEntity> seriesItemsLists = new ArrayList<PlayHistoryEntity>();
        
        while (cursor.moveToNext()) {
            PlayHistoryEntity entity = fromCursor(cursor);
            seriesItemsLists.add(entity);
        }
        if (cursor != null) {
            cursor.close();
        }
        return seriesItemsLists;
    }



	/**
	 * Columns are looked up by name, so the select * queries with an extra playdate1 column map
	 * the same way; videoid, name, playType, seriesID and seriesName go on the NewChannel, and the
	 * rest go on the PlayHistoryEntity built from it.
	 */
	private static PlayHistoryEntity fromCursor(Cursor cursor) {

		NewChannel item = new NewChannel(cursor.getInt(cursor.getColumnIndex("videoid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setType(cursor.getInt(cursor.getColumnIndex("playType")));
		item.setSeriesID(cursor.getInt(cursor.getColumnIndex("seriesID")));
		item.setSeriesName(cursor.getString(cursor.getColumnIndex("seriesName")));

		PlayHistoryEntity entity = new PlayHistoryEntity(item);
		entity.setCurrentSecond(cursor.getInt(cursor.getColumnIndex("currentSecond")));
		entity.setTotalSecond(cursor.getInt(cursor.getColumnIndex("totalSecond")));
		entity.setChannelLogoUrl(cursor.getString(cursor.getColumnIndex("channelLogoUrl")));
		entity.setPlayDate(cursor.getLong(cursor.getColumnIndex("playDate")));
		entity.setChannelType(cursor.getString(cursor.getColumnIndex("channelType")));
		entity.setContentPictruesUrl(cursor.getString(cursor.getColumnIndex("contentpic")));
		entity.setRecommdesc(cursor.getString(cursor.getColumnIndex("recommdesc")));
		entity.setImageTvUrl(cursor.getString(cursor.getColumnIndex("imagetvurl")));
		entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));

		return entity;

	}

}
