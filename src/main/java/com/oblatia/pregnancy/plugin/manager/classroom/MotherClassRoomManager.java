/*
 * Fetches mother classroom courses from the server one page at a time and caches them per user in
 * the local database through the inherited baseDAO. fetchClassRooms returns the raw, unparsed
 * HttpResult, or null on any HTTP, parse or I/O exception. saveClassRooms replaces a user's cached
 * rows, and loadClassRooms reads them back.
 */
package com.oblatia.pregnancy.plugin.manager.classroom;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MotherClassRoomManager extends ToolBaseManager {

    @Inject
    public MotherClassRoomManager() {
    }

    /**
     * 获取课堂课程
     */
    public HttpResult fetchClassRooms(HttpHelper httpHelper,int mode, int page_no) {
        Map<String, String> map = new HashMap<String, String>();
        HttpResult result = null;
        try {
            map.put("mode", String.valueOf(mode));
            map.put("page_no", String.valueOf(page_no));
            // The page size is fixed: mode 1 and page_no 3 send mode=1, page_no=3 and
            // page_size=20, all as string parameters.
            map.put("page_size", "20");
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM.getMethod(), new HttpParams(map));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public List<MotherClassRoomDO> loadClassRooms(long userId) {
    	return baseDAO.get().query(MotherClassRoomDO.class, SqlSelector.from(MotherClassRoomDO.class).where("userId", "=", userId));
    }
    
    public void saveClassRooms(List<MotherClassRoomDO> data, long userId) {
    	// Deleting first makes the save a replacement, so rows from an earlier, longer list do not
    	// linger. loadClassRooms returns the inserted rows for this user only if their own userId
    	// field equals userId, since userId is not set on them here.
    	baseDAO.get().delete(MotherClassRoomDO.class, SqlWhere.create("userId", "=", userId));
    	baseDAO.get().insertAll(data);
    }

}
