/*
 * Keeps a local store of reply messages, split by account and topic, through one shared DAO that
 * the singleton obtains once when it is built. Incoming JSON goes through parseModel, which stamps
 * the current account and an unread flag on it, before insert writes it. Reads and updates always
 * filter on that same account id, so each logged-in user only touches their own rows. Read-marking
 * writes only the isRead column from a blank template model. trimByTopic caps a topic at
 * MAX_CACHE_SIZE rows, in the same order getListByTopic returns them.
 */
package com.oblatia.message.ui.community.reply.cache;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ReplyMsgCache {

    /** 单页数据最大缓存数量，每个话题限制 */
    private static final int MAX_CACHE_SIZE = 100;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ReplyMsgCache instance;

    /**
     * Obtained once in the constructor; every query, update and delete in this class goes through
     * it.
     */
    protected BaseDAO dao;

    private ReplyMsgCache() {
        ICommunityMessage iCommunityMessage = ProtocolInterpreter.getDefault().create(ICommunityMessage.class);
        dao = iCommunityMessage.getCommunityDAO();
    }

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, keeps two racing threads from each building one.
     */
    public static ReplyMsgCache getInstance() {
        if (instance == null) {
            synchronized (ReplyMsgCache.class) {
                if (instance == null) {
                    instance = new ReplyMsgCache();
                }
            }
        }

        return instance;
    }

    /**
     * 根据话题ID获取数据库中的回复消息
     *
     * @param topic_id
     *         话题ID
     *
     * @return java.util.List<com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel>
     * 回复消息列表
     */
    public List<ReplyMsgDetailsModel> getListByTopic(int topic_id) {
        // Returns at most MAX_CACHE_SIZE rows for the current account and topic, in the same
        // updated_date order trimByTopic uses, so after a trim this query sees exactly the rows
        // that were kept.
        List<ReplyMsgDetailsModel> list = dao.query(ReplyMsgDetailsModel.class,
                SqlSelector.selectFrom(ReplyMsgDetailsModel.class)
                        .where("accountId", "=", getAccountId())
                        .and("topic_id", "=", topic_id)
                        .orderBy("updated_date", true)
                        .limit(MAX_CACHE_SIZE));

        // Callers always get a list: an empty one, not null, when the DAO returns nothing.
        return list == null ? new ArrayList<ReplyMsgDetailsModel>() : list;
    }

    /**
     * 解析JSON格式消息并存入数据库
     *
     * @param json
     *         JSON格式消息
     *
     * @return com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel 回复消息对象
     */
    public ReplyMsgDetailsModel insertFromJson(String json) {
        // Any failure, such as malformed JSON or a missing publisher object inside parseModel, is
        // caught and reported as null.
        try {
            final JSONObject obj = new JSONObject(json);
            ReplyMsgDetailsModel message = parseModel(obj);
            int insert = insert(message);
            // The message is returned only when the DAO reports at least one affected row; zero or
            // a negative count gives null.
            if(insert > 0){
                return message;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 插入数据库
     *
     * @return int 数据库影响行数
     */
    public int insert(ReplyMsgDetailsModel rm) {
        if (null != rm) {
            return dao.insert(rm);
        }
        // -1 tells a null argument apart from a DAO result of zero rows.
        return -1;
    }

    /**
     * 将某一话题下的所有数据设置为已读
     *
     * @param rm
     *         回复
     *
     * @return int 数据库影响行数
     */
    public int markTopicRead(ReplyMsgDetailsModel rm) {
        // Blank model used only as a template: with isRead named as the sole column, only that
        // flag is written to every matching row.
        ReplyMsgDetailsModel model = new ReplyMsgDetailsModel();
        model.setRead(true);
        // rm must be non-null and only its topic_id is read, so every reply in that topic for the
        // current account is marked, whichever row rm came from.
        return dao.update(model, SqlWhere.where("accountId", "=", getAccountId())
                .and("topic_id", "=", rm.getTopic_id()), "isRead");
    }

    /**
     * 通过JSON格式数据设置一条数据已读
     *
     * @param json
     *         JSON格式数据
     *
     * @return int 影响的数据库行数
     */
    public int markReadFromJson(String json) {
        // parseMessage returns null for any type other than the two reply types, for a missing
        // message object, or on any parse exception.
        ReplyMsgDetailsModel rm = parseMessage(json);
        if (rm == null) {       //如果为空，认为数据无效，直接返回-1
            return -1;
        }

        ReplyMsgDetailsModel model = new ReplyMsgDetailsModel();
        model.setRead(true);
        // The extra review_id condition means that, unlike markTopicRead, only the one matching
        // reply is marked read.
        return dao.update(model, SqlWhere.where("accountId", "=", getAccountId())
                .and("topic_id", "=", rm.getTopic_id())
                .and("review_id", "=", rm.getReview_id()), "isRead");
    }

    /**
     * 设置给定列表中对应的数据库中的消息为已读
     *
     * @return int 影响数据库行数
     */
    public int markListRead(List<ReplyMsgDetailsModel> list) {
        List<ReplyMsgDetailsModel> replyMsgDetailsModels = new ArrayList<ReplyMsgDetailsModel>();//转换list
        // list must be non-null, since size() is called before any check.
        int size = list.size();
        if (size <= 0) {    //如果传入数据为空，认为不做任何操作，直接返回-1
            return -1;
        }
        // Only the first element's topic_id is used; the where clause below matches every row of
        // that topic for the account, whatever the other elements hold.
        int topic_id = list.get(0).getTopic_id();
        // One read template per input element, so updateAll gets as many templates as the caller
        // passed; three replies give three identical templates.
        for (int ii = 0; ii < size; ii++) {
            ReplyMsgDetailsModel model = new ReplyMsgDetailsModel();
            model.setRead(true);
            replyMsgDetailsModels.add(model);
        }

        return dao.updateAll(replyMsgDetailsModels, SqlWhere.where("accountId", "=", getAccountId())
                .and("topic_id", "=", topic_id), "isRead");
    }

    /**
     * 删除某一条消息
     *
     * @param rm
     *         回复
     *
     * @return int 影响数据库行数
     */
    public int delete(ReplyMsgDetailsModel rm) {
        // Passes rm straight to the DAO with no account filter; which row is removed depends on
        // how the DAO matches the model.
        return dao.delete(rm);
    }


    /**
     * 删除某一话题的所有消息
     *
     * @param topic_id
     *         话题ID
     *
     * @return int 影响数据库行数
     */
    public int deleteByTopic(int topic_id) {
        // Removes every reply of the topic for the current account only; rows of other accounts
        // with the same topic_id stay.
        return dao.delete(ReplyMsgDetailsModel.class,
                SqlWhere.where("topic_id", "=", topic_id)
                        .and("accountId", "=", getAccountId()));
    }

    /**
     * 截取本地数据到 MAX_CACHE_SIZE 条，以限制缓存数量
     *
     * @param topic_id 话题ID
     *
     * @return int 影响数据库行数
     */
    public int trimByTopic(int topic_id) {
        // Same filter and order as getListByTopic but with no limit, so the whole topic is loaded
        // in order to count it.
        List<ReplyMsgDetailsModel> trimLst = dao.query(ReplyMsgDetailsModel.class,
                SqlSelector.selectFrom(ReplyMsgDetailsModel.class)
                        .where("accountId", "=", getAccountId())
                        .and("topic_id", "=", topic_id)
                        .orderBy("updated_date", true));
        if (trimLst == null) {
            // -1 signals that the DAO returned no list, as opposed to zero rows trimmed.
            return -1;
        }
        int count = trimLst.size();
        // Rows past index MAX_CACHE_SIZE are the ones getListByTopic would not return; for
        // example, 130 rows give subList(100, 130), which deletes 30 and keeps the first 100.
        if (count > MAX_CACHE_SIZE) {
            trimLst = trimLst.subList(MAX_CACHE_SIZE, count);
            return dao.deleteAll(trimLst);
        }
        // A topic at or under the cap is left untouched and reports zero rows.
        return 0;
    }

    /**
     * 将JSON格式数据转换为数据对象
     *
     * @param json
     *         JSON数据
     *
     * @return com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel 回复消息对象
     */
    private ReplyMsgDetailsModel parseMessage(String json) {
        try {
            MessageDO msgDo = new MessageDO(json);          //解析消息含有的数位
            int type = msgDo.getType();
            if (type == PeriodConstants.TYPE_REPLY_ONE || type == PeriodConstants.TYPE_REPLY_TWO) {     //如果消息类型为回复，解析JSON
                // The same raw string handed to MessageDO is Base64-decoded and turned into text
                // with the platform default charset; the reply body is read from its message key.
                String content = new String(Base64Util.decode(json.getBytes()));
                JSONObject obj = new JSONObject(content).optJSONObject("message");
                if (obj != null) {
                    return parseModel(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将JSON消息体解析为对象
     *
     * @param obj
     *         JSON对象
     *
     * @return com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel 回复消息对象
     */
    private ReplyMsgDetailsModel parseModel(JSONObject obj) {
        //解析JSON
        int type = obj.optInt("type");
        // The opt getters never throw for absent keys: a missing int becomes 0 and a missing
        // string becomes empty, so a sparse message still yields a model.
        int topic_id = obj.optInt("topic_id");
        int review_id = obj.optInt("review_id");
        int forum_id = obj.optInt("forum_id");
        String contentString = obj.optString("content");
        String uri = obj.optString("uri");
        String referenced_content = obj.optString("referenced_content");
        String update_date = obj.optString("updated_date");
        // Only the integer 1 counts as anonymous; 0, a missing key or any other value gives false.
        boolean is_anonymous = obj.optInt("is_anonymous") == 1;
        int parent_referenced_id = obj.optInt("parent_referenced_id");
        JSONObject user = obj.optJSONObject("publisher");
        // publisher is required: optJSONObject returns null when it is absent, and this call then
        // throws, which the callers' catch blocks turn into a null result.
        int uid = user.optInt("id");
        String screen_name = user.optString("screen_name");
        String avatar = user.optString("avatar");

        String more_uri = obj.optString("more_uri");

        //赋值
        ReplyMsgDetailsModel rm = new ReplyMsgDetailsModel();
        rm.setType(type);
        rm.setTopic_id(topic_id);
        rm.setReview_id(review_id);
        rm.setForum_id(forum_id);
        rm.setContent(contentString);
        rm.setUri(uri);
        rm.setReferenced_content(referenced_content);
        Date update = DateUtils2.parse(update_date);
        rm.setUpdated_date(update);
        rm.setUid(uid);
        rm.setScreen_name(screen_name);
        rm.setAvatar(avatar);
        // New rows always start unread and belong to the current account, whatever the JSON says.
        rm.setRead(false);
        rm.setAccountId(getAccountId());
        rm.setIs_anonymous(is_anonymous);
        rm.setParent_referenced_id(parent_referenced_id);
        rm.setMore_uri(more_uri);
        return rm;
    }

    /**
     * 获取当前登录的用户的ID
     *
     * @return int accountId
     */
    private int getAccountId() {
        // The user id is a long; intValue keeps only its low 32 bits, and that truncated value is
        // what is stored and filtered on as accountId.
        return Long.valueOf(FrameworkProxy.getInstance().getUserId()).intValue();
    }
}
