/*
 * Fetches and stores the prenatal-class list for one user. fetchClassRoomPage sends a paged
 * request and returns the raw HttpResult. It turns network and parse failures into a null result.
 * queryByUserId reads the user's stored rows, and replaceByUserId swaps them for a new list. Both
 * database methods use the inherited baseDAO, so the ToolBaseManager fields must be injected
 * before they are called.
 */
package com.oblatia.pregnancy.ybbtools.manager.classroom;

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

/**
 * 准妈妈课堂 的 数据操作
 */

public class MotherClassRoomManager extends ToolBaseManager {

    @Inject
    public MotherClassRoomManager() {
    }

    /**
     * 分页获取准妈妈课堂数据
     */
    public HttpResult fetchClassRoomPage(HttpHelper httpHelper, int mode, int pageNo) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mode", String.valueOf(mode));
        maps.put("page_no", String.valueOf(pageNo));
        // The page size is fixed at 20, so callers choose only mode and page. For example, mode 1
        // and page 2 send mode=1, page_no=2, page_size=20.
        maps.put("page_size", String.valueOf(20));
        try {

            return requestWithoutParse(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM.getUrl(), PregnancyToolAPI.MOTHER_CLASS_ROOM.getMethod(), new HttpParams(maps));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after any of the three caught exceptions, whose stack traces are only printed.
        // Callers must treat null as a failed fetch.
        return null;

    }


    /**
     * 根据用户查询准妈妈课堂数据
     */
    public List<MotherClassRoomDO> queryByUserId(long userId) {
        return baseDAO.get().query(MotherClassRoomDO.class, SqlSelector.from(MotherClassRoomDO.class).where("userId", "=", userId));
    }

    /**
     * 替换该用户的全部课堂数据
     */
    public void replaceByUserId(List<MotherClassRoomDO> classRoomDOS, long userId) {
        // The delete runs before the insert and matches on userId alone. An empty list therefore
        // leaves this user with no stored rows, while other users' rows stay untouched.
        baseDAO.get().delete(MotherClassRoomDO.class, SqlWhere.of("userId", "=", userId));

        baseDAO.get().insertAll(classRoomDOS);
    }
}
