/*
 * Lists audio as MusicServiceHelper.MusicInfo entries, taken either from music files in the
 * external media store or from the sounds of a given RingtoneManager type. getMediaListFormSD
 * queries MediaStore, keeps only tracks whose file path exists on disk and closes its cursor.
 * getRingtoneListFormSD reads titles and content URIs through RingtoneManager.
 */
package Fast.Helper;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicHelper {

	// 获得SD卡中媒体多媒体文件列表
	public static List<MusicServiceHelper.MusicInfo> getMediaListFormSD(Context context) {
		List<MusicServiceHelper.MusicInfo> musics = new ArrayList<MusicServiceHelper.MusicInfo>();
		String[] mediaColumns = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST_ID,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.DURATION };
		Cursor cursor = null;
		try {
			// Selects rows flagged as music whose DURATION exceeds 100000 ms, sorted by display
			// name with localized collation; if the query throws, cursor stays null and the result
			// is an empty list.
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						mediaColumns, MediaStore.Audio.Media.IS_MUSIC + "!=0 AND " +MediaStore.Audio.Media.DURATION+" > ?", new String[]{String.valueOf(100000)}, MediaStore.Audio.Media.DISPLAY_NAME+ " COLLATE LOCALIZED ASC");
			if (null != cursor) {
				int recordCount = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		while (null != cursor && cursor.moveToNext()) {
			MusicServiceHelper.MusicInfo mInfo = new MusicServiceHelper.MusicInfo();
			mInfo.song_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
			mInfo.media_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			mInfo.lyric_path = "";
			mInfo.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
			// Rows with an empty or null path, or whose file no longer exists, are dropped, so the
			// result can be shorter than the cursor.
			if (!"".equals(mInfo.media_path) && null != mInfo.media_path) {
				
				File file = new File(mInfo.media_path);
				if (file.exists()) {
					musics.add(mInfo);
				}
				
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return musics;
	}
	
	/**
	 *  RingtoneManager.TYPE_ALARM
	 *  RingtoneManager.TYPE_NOTIFICATION
	 *  RingtoneManager.TYPE_RINGTONE
	 * @param TYPE_RINGTONE
	 * @return List<MusicInfo>
	 */
	public static List<MusicServiceHelper.MusicInfo> getRingtoneListFormSD(Context context, int TYPE_RINGTONE) {
		List<MusicServiceHelper.MusicInfo> musics = new ArrayList<MusicServiceHelper.MusicInfo>();
		RingtoneManager ringtoneManager = new RingtoneManager(context);
		// The parameter is whatever RingtoneManager type the caller passes, not necessarily the
		// ringtone type; it limits which sounds the cursor lists.
		ringtoneManager.setType(TYPE_RINGTONE);//RingtoneManager.TYPE_ALARM,RingtoneManager.TYPE_NOTIFICATION,RingtoneManager.TYPE_RINGTONE
		Cursor cursor = ringtoneManager.getCursor();
		int nCount = cursor.getCount();
				
		
		// Position i indexes the manager's cursor, so getRingtone(i) and getRingtoneUri(i) refer
		// to the same row; duration and lyric_path are left unset here.
		for (int i = 0; i < nCount; i++) {
			MusicServiceHelper.MusicInfo mInfo = new MusicServiceHelper.MusicInfo();
			mInfo.song_name = ringtoneManager.getRingtone(i).getTitle(context);
			mInfo.media_path = ringtoneManager.getRingtoneUri(i).toString();
			musics.add(mInfo);
		}
		if (cursor != null) {

			cursor.close();
		}
		
		return musics;
	}
}
